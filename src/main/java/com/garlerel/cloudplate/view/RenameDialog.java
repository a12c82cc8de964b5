/*
 * A centered dialog with an editable text field, OK and Cancel buttons and an optional progress
 * bar, which passes button taps to a caller-supplied OnItemClick. The caller reads the edited text
 * back with getContent. Views are looked up only in onCreate, so setContent, setTitle and
 * setHintContent need the dialog to have been created first, for example by show().
 * setProgressVisible checks for null, so it can be called at any time.
 */
package com.garlerel.cloudplate.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

public class RenameDialog extends Dialog{

    public static final int MAX_SIZE = 50;
    private TextView okBtn, cancelBtn;
    private OnItemClick onItemClick;
    protected EditText contentETxt;
    private TextView titleTxt;
    private ProgressBar progressBar;

    private Context mContext;
    /**
     * One listener serves both buttons and picks the action by view id; with no OnItemClick set,
     * taps do nothing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_ok) {
                if(null != onItemClick)
                    onItemClick.okClick();
            } else if(v.getId() == R.id.btn_cancel) {
                if(null != onItemClick)
                    onItemClick.cancelClick();
            }
        }
    };
    public RenameDialog(Context context) {
        super(context, R.style.no_title_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename_layout);
        // initUI must run first, because later steps and the public setters use the views it
        // finds.
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = (EditText) findViewById(com.garlerel.image.R.id.content);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        titleTxt = (TextView) findViewById(org.litepal.R.id.title);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Asks for the soft keyboard to be visible when the window opens, so typing can start at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentETxt, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void customParams(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // getDimension returns pixels as a float, and the cast drops the fraction, so 300.6
        // becomes 300.
        float width = getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        params.width = (int) width;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setProgressVisible(boolean visible){
        if(null != progressBar){
            if(visible)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the dialog, but returning false leaves the key event unmarked as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setContent(String content){
        contentETxt.setText(content);
        Editable etext = contentETxt.getText();
        // The cursor goes just before the last dot, so "report.pdf" puts it at 6, after "report"
        // and before the extension; with no dot it goes to the end.
        int position = etext.toString().lastIndexOf('.');
        if (-1 == position){
            position = etext.length();
        }
        Selection.setSelection(etext, position);
    }

    public void setTitle(String title){
        titleTxt.setText(title);
    }

    public String getContent(){
        return contentETxt.getText().toString();
    }

    /**
     * The dialog does not dismiss itself on OK or Cancel; the implementer decides what happens.
     */
    public interface OnItemClick {
        void okClick();

        void cancelClick();
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setHintContent(String hintContent){
        SpannableString ss = new SpannableString(hintContent);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18,true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, so only the hint is drawn at 18sp, not typed text.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentETxt.setHint(ss);

    }

    private void initData() {

    }


}
