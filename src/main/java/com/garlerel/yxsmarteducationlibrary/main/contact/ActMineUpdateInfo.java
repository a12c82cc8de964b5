/*
 * Edits one contact field of an Employee, either the email or the TYPE_QQ number, chosen by the
 * TYPE extra and prefilled from VALUE. Saving sends the trimmed text through
 * RequestHttp.updateTeacherInfoTenant. On success it finishes with RESULT_OK and returns TYPE and
 * the new text; cancel and the back key finish with RESULT_CANCELED. A text watcher shows the
 * clear button while the field has text. It also tints the save button white only when the trimmed
 * text differs from the original value.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxteacher.jj.R;

public class ActMineUpdateInfo extends BaseActYx {
    private static final String TAG = ActMineUpdateInfo.class.getSimpleName();

    /**
     * These keys are read from the incoming intent, and TYPE and VALUE are also written back into
     * the result intent.
     */
    public static final String VALUE = "content_value";

    public static final String TYPE = "type";

    public static final String EMPLOYEE = "employee";

    /**
     * Any TYPE value other than TYPE_EMAIL is handled as TYPE_QQ.
     */
    public static final int TYPE_EMAIL = 0;

    public static final int TYPE_QQ = 1;

    CommonTitleView commonTitleView;

    ImageView imgClear;

    EditText editText;

    TextView titleRight;

    int type;//输入的类型(QQ or 邮箱)

    Employee employee;//雇员

    /**
     * Set to "" when the extra is missing, so the equals comparisons in the watcher and in
     * onUpdate never meet null.
     */
    String content;//原信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_update_info_layout);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("actotherinfo: onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("actotherinfo: onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("actotherinfo: onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("actotherinfo: ondestroy");
    }


    private void initView() {

        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftTxt(getString(R.string.cancel));//左侧标题
        commonTitleView.setTitleRightTxt(getString(com.garlerel.image.R.string.save_bitmap_tip));//右侧标题

        // Kept so the watcher can recolor the save text.
        titleRight = (TextView) commonTitleView.findViewById(R.id.title_right_btn);

        imgClear = (ImageView) findViewById(R.id.clear);//清除按钮
        editText = (EditText) findViewById(R.id.edit);
        // The listeners are attached before initData calls setText, so the watcher also runs for
        // the prefilled value. It shows the clear button and leaves the save text in the hint
        // color, because nothing has changed yet.
        initEvent();
    }

    private void initData() {
        employee = (Employee) getIntent().getSerializableExtra(EMPLOYEE);
        type = getIntent().getIntExtra(TYPE, TYPE_EMAIL);
        content = getIntent().getStringExtra(VALUE);
        if (content == null) {
            content = "";
        }
        if (type == TYPE_EMAIL) {//邮箱
            commonTitleView.setTiteText(R.string.email);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {//QQ
            commonTitleView.setTiteText(R.string.qq);
            // The TYPE_QQ field accepts only the digits 0 to 9 and at most 12 characters.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            //限制只能输入数字
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            //限制输入的长度
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        }

        editText.setText(content);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void initEvent() {
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onCancle();
            }

            @Override
            public void onRightClick() {
                onUpdate();
            }

            @Override
            public void onCenterClick() {
            }
        });
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.print("dddddddddddddddhasFocus:" + hasFocus);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every change the cursor moves to the end of the text.
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                    //设置mEditText的显示的内容的光标位置的。
                    editText.setSelection(s.length());
                } else {
                    imgClear.setVisibility(View.GONE);
                }

                if (!content.equals(editText.getText().toString().trim())) {
                    titleRight.setTextColor(ResourceUtil.getColor(ActMineUpdateInfo.this, R.color.scheme_main_white));
                } else {
                    titleRight.setTextColor(ResourceUtil.getColor(ActMineUpdateInfo.this, R.color.scheme_text_hint));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled as cancel, so it always returns RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onUpdate() {
        // Saving unchanged text does nothing and sends no request.
        if (content.equals(editText.getText().toString().trim())) {
            return;
        }
        // Without an Employee extra there is no one to update, so the save only logs and returns.
        if (employee == null) {
            Logger.d(TAG, "用户为空");
            return;
        }
        String upDateParamName = "";
        // Email text must pass StringUtils.isEmail before anything is sent. TYPE_QQ text is sent
        // as "QQNum" with no check beyond the input filters.
        if (type == TYPE_EMAIL) {
            upDateParamName = "email";
            if (!StringUtils.isEmail(editText.getText().toString().trim()) && !StringUtils.isEmail(editText.getText().toString().trim())) {
                ToastUtil.showShort(ActMineUpdateInfo.this, getString(R.string.setting_un_email_tip));
                return;
            }
        } else {
            upDateParamName = "QQNum";
        }
        RequestHttp.updateTeacherInfoTenant(upDateParamName, editText.getText().toString().trim(), employee, new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int httpRequestCode) {
                //返回结果
                Intent intent = new Intent();
                intent.putExtra(TYPE, type);
                // The request sends the trimmed text, but this result returns the field text as it
                // stands, untrimmed.
                intent.putExtra(VALUE, editText.getText() == null ? "" : editText.getText().toString());
                setResult(RESULT_OK, intent);
                onActFinish();
            }

            @Override
            public void onFailed(RequestStringResult result, int httpRequestCode) {
            }
        });
    }

    private void onCancle() {
        // Returns no data intent.
        setResult(RESULT_CANCELED);
        onActFinish();
    }

    /**
     * The only place these paths call finish().
     */
    private void onActFinish() {
        finish();
    }
}
