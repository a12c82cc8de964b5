/*
 * Text field that shows a clear icon at its right edge while it has text, and empties itself when
 * a touch is released over that icon. Focus changes and text changes both go through
 * setClearIconVisible. That method swaps the right compound drawable and reports the new state to
 * an optional OnDeleteVisibleListener. The field also sets the keyboard action to search and
 * offers a shake animation.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garlerel.yxteacher.jj.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    OnDeleteVisibleListener mOnDeleteVisibleListener;

    public ClearEditText(Context context) {
        // Every constructor passes editTextStyle so normal EditText styling applies, and all of
        // them reach init.
        this(context,null,android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnDeleteVisibleListener getOnDeleteVisibleListener() {
        return mOnDeleteVisibleListener;
    }

    public void setOnDeleteVisibleListener(OnDeleteVisibleListener onDeleteVisibleListener) {
        mOnDeleteVisibleListener = onDeleteVisibleListener;
    }

    private void init() {

        setImeOptions(EditorInfo.IME_ACTION_SEARCH);             //修改回车键功能
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.icon_btn_clear);
        }
        // setCompoundDrawables uses the drawable's own bounds rather than setting them, so the
        // bounds must be set here before it is first shown.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听

        addTextChangedListener(this);
    }
    /**

     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件

     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和

     *                    EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就不用考虑

     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing happens only while the icon is showing. For example, with a width of 600, right
        // padding of 20 and an icon 40 wide, a release at x between 540 and 580 clears the text.
        // The event still goes to super, so normal cursor handling goes on.
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
    /**

     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏

     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus, the icon's visibility follows whether the field has text; on losing focus,
            // it is always hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }
    /**

     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去

     */

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right slot changes; the other three drawables are passed back as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (mOnDeleteVisibleListener != null)
            mOnDeleteVisibleListener.onVisible(visible);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs whether or not the field has focus, so text set from code also shows the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /***
     * 晃动动画
     *
     * @param counts
     *            1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // The interpolator runs sin(2π·counts·t), so the offset swings between -10 and +10 px.
        // With counts 5, that is five full swings in the 1000 ms, each taking 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public interface OnDeleteVisibleListener {
        void onVisible(boolean isVisble);
    }
}
