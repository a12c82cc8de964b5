package com.garlerel.baseprojectframelibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.R;

/**
 * The screens' title bar: a left button (back arrow or text), the title in the middle (with an
 * optional drop-down mark) and a right button (text or icon), over a bottom divider. Taps reach
 * the OnTitleClickListener.
 */
public class CommonTitleView extends RelativeLayout {

    private View titleLayout;
    private TextView leftTxt;
    private TextView titleTxt;
    private ImageView sjImg;
    private TextView rightTxt;
    private View bottomLine;
    private OnTitleClickListener listener;
    private int titleRightBg;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_common_title, this, true);
        titleLayout = findViewById(R.id.base_title_layout);
        leftTxt = (TextView) findViewById(R.id.base_title_left);
        titleTxt = (TextView) findViewById(R.id.base_title_text);
        sjImg = (ImageView) findViewById(R.id.base_title_sj);
        rightTxt = (TextView) findViewById(R.id.base_title_right);
        bottomLine = findViewById(R.id.base_title_line);

        leftTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLeftClick();
            }
        });
        rightTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick();
            }
        });
        OnClickListener center = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCenterClick();
            }
        };
        titleTxt.setOnClickListener(center);
        sjImg.setOnClickListener(center);
    }

    public void setOnTitleButtonClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setTiteText(String title) {
        titleTxt.setText(title);
    }

    public String getTiteText() {
        return titleTxt.getText().toString();
    }

    public void setTiteText(int titleRes) {
        titleTxt.setText(titleRes);
    }

    /** Shows or hides the left and the right button. */
    public void setLfetRight(boolean showLeft, boolean showRight) {
        leftTxt.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        rightTxt.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }

    /** Icon of the left button (e.g. the back arrow). */
    public void setTitleLeftBg(int drawableRes) {
        leftTxt.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setTitleLeftTxt(String text) {
        leftTxt.setText(text);
    }

    /** Icon left of the left button's text; null removes it. */
    public void setTitleLeftDrawableLfet(Drawable drawable) {
        leftTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /** Icon of the right button (e.g. search). */
    public void setTitleRightBg(int drawableRes) {
        titleRightBg = drawableRes;
        rightTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public int getTitleRightBg() {
        return titleRightBg;
    }

    public void setTitleRightTxt(String text) {
        rightTxt.setText(text);
    }

    /** Icon right of the right button's text; null removes it. */
    public void setTitleRightDrawableRight(Drawable drawable) {
        rightTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /** Gap in px between the right button's text and its icon. */
    public void setRigtDrwablePadding(int padding) {
        rightTxt.setCompoundDrawablePadding(padding);
    }

    /** Whether the right button takes taps; a disabled one is shown dimmed. */
    public void setRightBtnClickable(boolean clickable) {
        rightTxt.setEnabled(clickable);
        rightTxt.setClickable(clickable);
        rightTxt.setAlpha(clickable ? 1f : 0.5f);
    }

    /** Shows the drop-down mark beside the title. */
    public void setSJVisible() {
        sjImg.setVisibility(View.VISIBLE);
    }

    public void setTitleLayoutBgColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /** Shows or hides the divider under the bar. */
    public void setTitleBgVisible(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnTitleClickListener {
        void onLeftClick();

        void onRightClick();

        void onCenterClick();
    }
}
