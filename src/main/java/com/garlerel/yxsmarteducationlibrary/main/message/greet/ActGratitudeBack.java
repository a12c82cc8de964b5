/*
 * Lets the user write a thank-you reply of at most MAX_LEGTH characters to one blessing record, or
 * view an existing reply. The record's id and uuid come from the launching Intent, and the
 * activity closes at once if either is empty. A non-empty content extra switches the screen to
 * read-only display. Otherwise the title's right button calls create(), which validates the text
 * and sends it through RequestHttp. The isSubmit flag, set in the request's onBefore and cleared
 * in onAfter, blocks editing and repeat submits while a request is in flight.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxteacher.jj.R;

import okhttp3.Request;

/**
 * 反馈感恩页面
 */
public class ActGratitudeBack extends BaseActYx {
    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";
    /**
     * Upper bound shared by the live counter in afterTextChanged and the length check in create().
     */
    public final static int MAX_LEGTH = 100;

    private EditText contentEtxt;
    private TextView contentAmouttxt,maxAmoutTxt;
    CommonTitleView commonTitleView;

    private ProgressBar progressBar;
    /**
     * True only between the request's onBefore and onAfter; the touch listener and create() both
     * read it.
     */
    private boolean isSubmit = false;
    /**
     * Existing reply passed in by the caller; non-empty means read-only mode, and onRightClick
     * then never submits.
     */
    String content = "";

    /**
     * Both ids identify the blessing record being answered; initData finishes the activity unless
     * both are non-empty.
     */
    String historyUuid = "";
    String historyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gratitude_back);
        // initView must run first, because initData uses contentEtxt, the counter views and
        // commonTitleView found there.
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        contentEtxt = (EditText) findViewById(R.id.content_etxt);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        contentAmouttxt = (TextView) findViewById(R.id.content_txt);
        maxAmoutTxt = (TextView) findViewById(R.id.amout_txt);
        contentAmouttxt.setText("0");
        // Returning true consumes every touch while a submit is running, so the field cannot be
        // tapped into or edited until onAfter clears isSubmit.
        contentEtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSubmit) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        contentEtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Despite the name, this is the current raw length, spaces included, not a
                // remaining count.
                int remainNum = contentEtxt.getText().length();
                if (remainNum <= MAX_LEGTH) {
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.gray_333333));
                } else {
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.color_red));
                    // Over the limit the counter shows the negative overflow in red, e.g. 105
                    // characters gives 100 - 105 = -5.
                    remainNum = MAX_LEGTH - remainNum;
                }
                contentAmouttxt.setText("" + remainNum);
            }
        });
    }

    private void initData() {
        Intent intent =getIntent();
        if(intent != null){
            content = intent.getStringExtra("gratitude_back_content");
            historyId = intent.getStringExtra("gratitude_back_blessing_history_id");
            historyUuid = intent.getStringExtra("gratitude_back_blessing_history_uuid");
        }
        // A record id and uuid are mandatory; without them there is nothing to reply to, so the
        // user is told and the screen closes.
        if(StringUtils.isEmpty(historyId) || StringUtils.isEmpty(historyUuid)){
            ToastUtil.showShort(getApplicationContext(), getString(R.string.un_historyid_or_historyuuid));
            finish();
        }else{
            // Empty content is compose mode: the field takes focus and the soft keyboard is
            // requested after a delay.
            if(StringUtils.isEmpty(content)){
                contentEtxt.setFocusable(true);
                contentEtxt.setFocusableInTouchMode(true);
                contentEtxt.requestFocus();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延时0.5s显示软键盘
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(contentEtxt, 0);
                    }
                }, 500);
            }else{
                // Read-only mode: the field is disabled and shows the stored reply, and both
                // counter views are hidden.
                contentEtxt.clearFocus();
                contentEtxt.setFocusable(false);
                contentEtxt.setEnabled(false);
                contentEtxt.setText(content);
                contentAmouttxt.setVisibility(View.INVISIBLE);
                maxAmoutTxt.setVisibility(View.INVISIBLE);
                // The second flag is false here but true in initTitle, which hides the right-hand
                // title control that carries the submit text.
                commonTitleView.setLfetRight(true, false);
            }
            progressBar.setVisibility(View.GONE);
            isSubmit = false;
        }
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.gratitude_back_title);
        // Both title controls start visible; initData may hide the right one afterwards.
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(R.string.submit));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Submitting is only possible in compose mode; a stored reply is never resent.
                if(StringUtils.isEmpty(content)){
                    create();
                }
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void create() {
        // Checks run in order on trimmed text: empty, then over MAX_LEGTH, then already
        // submitting. Each failure shows a toast or returns silently. Example: 102 characters with
        // 3 trailing spaces trims to 99 and passes, even though the counter showed -2.
        if(contentEtxt.getText().toString().trim().length() > 0){
            if(contentEtxt.getText().toString().trim().length() <= MAX_LEGTH){
                if (isSubmit) {
                    return;
                } else {
                    RequestHttp.createGratitudeBackAccount(contentEtxt.getText().toString().trim(), historyId, historyUuid, new RequestStringCallback() {
                        @Override
                        public void onBefore(Request request, int requestCode) {
                            super.onBefore(request, requestCode);
                            progressBar.setVisibility(View.VISIBLE);
                            // From here on the touch listener and the isSubmit check above reject
                            // input until onAfter runs.
                            isSubmit = true;
                        }

                        @Override
                        public void onFailed(RequestStringResult result, int requestCode) {
                            // On failure the page stays open with the text intact; onAfter resets
                            // the flag so the user can retry.
                            ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_fail));
                        }

                        @Override
                        public void onSuccess(RequestStringResult result, int resultCode) {
                            ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_success));
                            Bundle bundle = new Bundle();
                            // Broadcasts on the app event bus under "key_event" so other screens
                            // can react to the new reply before this one closes.
                            bundle.putString("key_event", "event_greet_gratitude_back");
                            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                            finish();
                        }

                        @Override
                        public void onAfter(int requestCode) {
                            super.onAfter(requestCode);
                            // Runs after both success and failure, so the spinner and the isSubmit
                            // lock are always released.
                            progressBar.setVisibility(View.GONE);
                            isSubmit = false;
                        }
                    });
                }
            }else{
                ToastUtil.showLong(getApplicationContext(),getString(R.string.gratitude_back_exceed));
            }
        }else{
            ToastUtil.showLong(getApplicationContext(), getString(R.string.gratitude_back_content_null));
        }

    }
}
