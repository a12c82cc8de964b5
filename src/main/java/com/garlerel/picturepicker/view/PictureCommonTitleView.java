/*
 * Title bar built entirely in code, with no layout file: the constructor creates three white
 * TextViews that share one style from newText. It places them on the left, in the centre and on
 * the right of the RelativeLayout, and routes each one's tap to the one OnTitleClickListener. The
 * setters change text, visibility, the left icon and the right colour after construction.
 */
package com.garlerel.picturepicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Title bar of the picture picker: a left button (an arrow), a centred title and a right text
 * button; taps are reported to an {@link OnTitleClickListener}.
 */
public class PictureCommonTitleView extends RelativeLayout {

    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();

        void onCenterClick();
    }

    private final TextView leftTxt;
    private final TextView centerTxt;
    private final TextView rightTxt;
    private OnTitleClickListener onTitleClickListener;

    public PictureCommonTitleView(Context context) {
        this(context, null);
    }

    public PictureCommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns 12 dp into pixels for the side padding; at density 2.0 that is 24 px, and the int
        // cast truncates any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftTxt = newText(context, padding);
        // Full height makes the whole bar height tappable for each button, not just the text.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftTxt, leftParams);

        centerTxt = newText(context, padding);
        // The title is set to 18 sp after newText has given it the shared 15 sp.
        centerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title is centred in the whole bar, not between the side buttons, so a long title can
        // overlap them.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTxt, centerParams);

        rightTxt = newText(context, padding);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTxt, rightParams);

        leftTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped, since each handler checks for null.
                if (onTitleClickListener != null) {
                    onTitleClickListener.onLeftClick();
                }
            }
        });
        centerTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onCenterClick();
                }
            }
        });
        rightTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onRightClick();
                }
            }
        });
    }

    private static TextView newText(Context context, int padding) {
        TextView textView = new TextView(context);
        // Centre gravity puts the text in the middle of the full-height view, both across and
        // down.
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return textView;
    }

    public void setTiteText(int resId) {
        centerTxt.setText(resId);
    }

    public void setTiteTxt(String text) {
        centerTxt.setText(text);
    }

    /**
     * Shows or hides the left and the right button.
     */
    public void setLfetRight(boolean showLeft, boolean showRight) {
        // GONE frees the button's space rather than just hiding it.
        leftTxt.setVisibility(showLeft ? VISIBLE : GONE);
        rightTxt.setVisibility(showRight ? VISIBLE : GONE);
    }

    public void setTitleLeftDrawableLfet(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is set here; a null drawable clears the left icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        leftTxt.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitleRightTxt(String text) {
        rightTxt.setText(text);
    }

    /**
     * @param colorRes a colour resource, e.g. android.R.color.white
     */
    public void setTitleRightTxtColor(int colorRes) {
        // The argument is a colour resource id that is resolved here; a raw colour value would not
        // name a resource and would fail the lookup.
        rightTxt.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }
}
