/*
 * Vertical index strip that draws 29 slots, an icon for the first and text for the rest, and
 * reports which slot a finger is over. dispatchTouchEvent maps the touch height to a slot, stores
 * it in choose, notifies the listener and can preview the slot in an attached TextView or
 * ImageView. onDraw highlights choose. Lifting the finger clears the highlight and hides both
 * previews.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.yxteacher.jj.R;

public class SideBar extends View {
	public static final String FIRST_CHAR = "&";
	public static final String SECOND_CHAR = "*";
	public static final String THIRD_CHAR = "%";
	private Bitmap bitmap;
	private Context context;
	// 触摸事件
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Slot 0 is never drawn as text: onDraw and the preview show the bitmap instead, while the
	 * listener still receives "&".
	 */
	public static String[] indexLetters = { FIRST_CHAR, SECOND_CHAR, "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Index of the highlighted slot, or -1 for none.
	 */
	private int choose = -1;// 选中
	private Paint paint = new Paint();
	
	private float textSize = 10;
	private String commonColor = "#214162";
	private String selectedColor = "#3399ff";

	
	public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		bitmap = BitmapUtil.getBitmapBy(context.getResources(), R.drawable.icon_search_btn_small);
	}

	private TextView mTextDialog;
	private ImageView mImgDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}
	public void setImageView(ImageView mImgDialog){
		this.mImgDialog = mImgDialog;
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division, so with a height of 580 each of the 29 slots is 20 pixels and any
		// remainder stays blank at the bottom.
		int singleHeight = height / indexLetters.length;
		for (int i = 0; i < indexLetters.length; i++) {
			paint.setColor(Color.parseColor(commonColor));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// textSize is in sp and is converted on every draw, so it follows the font scale.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
			paint.setTextSize(px);

			if (i == choose) {
				paint.setColor(Color.parseColor(selectedColor));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2;
			// Baseline at the bottom of slot i, e.g. slot 2 ("A") at y = 60 when slots are 20
			// pixels; the icon's bottom edge sits on it.
			float yPos = singleHeight * i + singleHeight;
			if(i == 0){
				canvas.drawBitmap(bitmap, width / 2 - bitmap.getWidth()/2, yPos - bitmap.getHeight(), paint);
			} else {
				canvas.drawText(indexLetters[i], xPos, yPos, paint);
			}
			// Clears the highlight color and fake bold before the next slot.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// y = 45 on a 580-pixel view gives 45 / 580 * 29 = 2.25, so slot 2; the cast truncates
		// toward zero, so a touch slightly above the top still gives 0, and one below the bottom
		// gives 29 or more, which is ignored.
		final int c = (int) (y / getHeight() * indexLetters.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
				setBackgroundColor(Color.TRANSPARENT);
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				if(mImgDialog != null){
					mImgDialog.setVisibility(INVISIBLE);
				}
				break;
			// Every action except up shows the drag background, but work happens only when the
			// slot changes, so resting on one slot fires the listener once.
			default:
				setBackgroundColor(Color.parseColor("#99cce4ff"));//拖动的背景
				if (oldChoose != c) {
					if (c >= 0 && c < indexLetters.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(indexLetters[c]);
						}
						if (mTextDialog != null) {
							if(c != 0){
								mTextDialog.setText(indexLetters[c]);
								mTextDialog.setVisibility(View.VISIBLE);
							} else {
								mTextDialog.setVisibility(View.INVISIBLE);
							}
						}
						if(mImgDialog != null){
							if(c == 0){
								mImgDialog.setImageBitmap(bitmap);
								mImgDialog.setVisibility(VISIBLE);
							} else {
								mImgDialog.setVisibility(INVISIBLE);
							}
						}
						choose = c;
						invalidate();
					}
				}
				break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Only highlights and redraws; the listener and previews are not updated.
	 */
	public void setCurrentIndex(int index) {
		this.choose = index;
		invalidate();
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
