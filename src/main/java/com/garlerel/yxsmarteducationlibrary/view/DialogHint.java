/*
 * Builds a simple title, content and button dialog as soon as it is constructed, so its setters
 * can be chained right after new, before show(). Each setter returns the dialog for chaining. The
 * window is sized to a screen width value, animates in and out with a style, and can be cancelled
 * by touching outside it.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.yxteacher.jj.R;

public class DialogHint extends Dialog {
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private TextView btnOk;

    public DialogHint(Context context) {
        super(context, R.style.MyDialog);
        // Views are built in the constructor rather than onCreate, which is why the setters below
        // are safe before show().
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        tvDialogTitle =  contentView.findViewById(R.id.tv_dialog_title);
        // Placeholder text stays visible unless setTitle and setContent replace it.
        tvDialogTitle.setText("title");
        tvDialogContent =  contentView.findViewById(R.id.tv_dialog_content);
        btnOk =  contentView.findViewById(R.id.btn_ok);
        tvDialogContent.setText("content");
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
        // Width comes from ScreenUtil.screenWidth as it stands when the dialog is built.
        mWindowAttributes.width = ScreenUtil.screenWidth;
        window.setAttributes(mWindowAttributes);
        //触摸外面取消
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.popwin_anim_style); //设置窗口弹出动画
    }

    public DialogHint setContent(String content) {
        tvDialogContent.setText(content);
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this version and sets the
     * custom title view, while a non-String CharSequence goes to the base method.
     */
    public DialogHint setTitle(String title) {
        tvDialogTitle.setText(title);
        return this;
    }


    public DialogHint setBtnText(String btnOkText) {
        this.btnOk.setText(btnOkText);
        return this;
    }

    /**
     * The button has no listener until this is called, and tapping it does not dismiss the dialog
     * unless the listener does.
     */
    public DialogHint setBtnOkOnClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
        return this;
    }
}
