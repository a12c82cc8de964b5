/*
 * Shows a centered, untitled dialog with a title, a text field for a name, a progress bar hidden
 * at start, and two buttons whose taps go to an OnItemClick listener. onCreate inflates the
 * layout, binds the views in initUI and then sizes the window. setContent, setTitle,
 * setLeftRightBtnTxt, setProgressBarVisible and getContent therefore need the dialog to have been
 * created first, since the view fields stay null until then. Neither button closes the dialog
 * itself; that is left to the listener's okClick or cancelClick.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

public class RenameVoiceDialog extends Dialog {
    private EditText contentETxt;
    private TextView okBtn, cancelBtn, titleTxt;

    private ProgressBar progressBar;
    private OnItemClick onItemClick;

    /**
     * Routes taps by view id; with no listener set, both buttons do nothing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_ok) {
                if (onItemClick != null)
                    onItemClick.okClick();

            } else if (view.getId() == R.id.btn_cancel) {
                if (onItemClick != null)
                    onItemClick.cancelClick();

            }
        }
    };

    /**
     * Uses the no_title_dialog style resource as the window theme.
     */
    public RenameVoiceDialog(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_rename_layout);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = (EditText) findViewById(R.id.content);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        titleTxt = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Stays hidden until a caller passes View.VISIBLE to setProgressBarVisible.
        progressBar.setVisibility(View.GONE);

        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
        // These are default labels; setLeftRightBtnTxt replaces them once the dialog has been
        // created.
        okBtn.setText(R.string.greet_store);
        cancelBtn.setText(R.string.greet_delete);
        // Asks for the soft keyboard to show when the window gets focus, then calls showSoftInput
        // on the edit field and toggleSoftInput.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(contentETxt, 0);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width comes from a dimension resource in pixels, cast to int.
        params.width = (int) getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls cancel directly and never calls cancelClick on the listener; returning false
        // reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            cancel();
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void initData() {

    }

    public void setContent(String name) {
        contentETxt.setText(name);
        Editable etext = contentETxt.getText();
        // place the cursor before the extension, or at the end if there is none
        int positionEnd = etext.toString().lastIndexOf('.');
        // For "memo.amr", lastIndexOf gives 4, so the cursor lands before ".amr"; for "memo" it
        // gives -1, so the cursor goes to the length, 4.
        if (-1 == positionEnd) {
            positionEnd = etext.length();
        }

        Selection.setSelection(etext, positionEnd);
    }

    public void setTitle(String name) {
        titleTxt.setText(name);
    }

    public void setLeftRightBtnTxt(String left, String right) {
        okBtn.setText(left);
        cancelBtn.setText(right);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setProgressBarVisible(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Returns the field's current text, including any edits the user made after setContent.
     */
    public String getContent() {
        return contentETxt.getText().toString();
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public interface OnItemClick {
        void okClick();

        void cancelClick();

    }


}
