/*
 * Feedback screen where the user types a message of up to MAX_LEGTH characters and an optional
 * phone number, then submits from the title bar's right button. The screen depends on a
 * FeedBackInterface that initData builds by reflection from a class name in the launching Intent.
 * That object supplies the request parameters and receives lifecycle and account-error calls.
 * create validates the input, then feedBack posts a form with OkHttpUtils. The request callback
 * toggles the progress bar and the isSubmit flag, which blocks repeat submits, and a successful
 * submit closes the screen.
 */
package com.garlerel.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.FeedBackInterface;
import com.garlerel.yxteacher.jj.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * * @Description : 意见反馈界面
 **/


public class FeedBackActivity extends BaseSettingAct {

    private static final String TAG = "ModifyLoginPasswordActivity>>>>>>>>>>>>>>>>";

    private EditText contentEtxt;
    private EditText phoneEtxt;
    private ProgressBar progressBar;
    /**
     * Set only between the request's onBefore and onAfter; while it is true, create ignores taps.
     */
    private boolean isSubmit = false;
    private TextView contentAmouttxt;
    private ImageView clearImg;
    SettingInterfaceParams settingInterfaceParams;

    /**
     * Limit used both by the live counter and by the validation in create.
     */
    public static final int MAX_LEGTH = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_layout);
        // initView must run first, because initData sets visibility on views that initView looks
        // up.
        initView();
        initData();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Reacts only to the "unLoginError" event; confirming the dialog hands the exit to the
        // service, if one was loaded.
        if (event.getBundle().get("key_event").equals("unLoginError")) {
            DialogAccountException dialogAccountException = DialogAccountException.getInstance(FeedBackActivity.this);
            dialogAccountException.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    //退出到登录界面
                    if (service != null) {
                        service.accountException();
                    }
                }
            });
            dialogAccountException.show();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null)
            service.actResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null)
            service.actPause(this);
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
        phoneEtxt = (EditText) findViewById(R.id.account_etxt);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        clearImg = (ImageView) findViewById(R.id.clear_img);
        contentAmouttxt = (TextView) findViewById(R.id.content_txt);

        //限制输入的字数
        contentAmouttxt.setText("0");
        contentEtxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Up to 200 characters the raw length is shown in gray; above that it is shown in
                // red as 200 minus the length, so 215 characters display -15.
                int length = contentEtxt.getText().length();
                if (length <= MAX_LEGTH) {
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.gray_333333));
                } else {
                    contentAmouttxt.setTextColor(ResourceUtil.getColor(getApplicationContext(), R.color.color_red));
                    length = MAX_LEGTH - length;
                }
                contentAmouttxt.setText("" + length);
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        phoneEtxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Whitespace-only input counts as empty, so the clear icon stays hidden for it.
                if (phoneEtxt.getText().toString().trim().length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.INVISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        clearImg.setOnClickListener(click);

    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            settingInterfaceParams = (SettingInterfaceParams) intent.getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        }
        if (settingInterfaceParams == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));//参数错误
            finish();
            return;
        }
        try {
            // Needs an accessible no-argument constructor. Any failure, including a class of the
            // wrong type, is only printed and leaves service null; lifecycle forwarding and
            // submitting then do nothing.
            service = (FeedBackInterface) Class.forName(settingInterfaceParams.feedBackActInterface).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null)
            service.actOncreate(this);
        // Reset the screen to idle: no clear icon, no spinner, and submitting allowed.
        clearImg.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        isSubmit = false;
    }

    /**
     * Assigned only in initData; until then, and after a failed load, every call on it is guarded
     * by a null check.
     */
    FeedBackInterface service = null;

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.reback);
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(R.string.submit));
        // Left button closes the screen, right button submits, and the centre button does nothing.
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
                create();
            }
        });
    }


    /**
     * 添加
     */
    private void create() {

        if (isSubmit) {
            return;
        }

        // Both checks use the trimmed text, while the counter counts raw text, so leading and
        // trailing spaces affect only the counter.
        if (contentEtxt.getText().toString().trim().length() <= 0) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.reback_null));
            return;
        }
        if (contentEtxt.getText().toString().trim().length() > MAX_LEGTH) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.reback_exceed));
            return;
        }

        if (service != null) {
            // The service supplies the URL and session id. Phone and content are overwritten with
            // the raw, untrimmed field text, and the phone may be empty.
            FeedBackParams feedBackParams = service.getFeedBackParams();
            feedBackParams.phone = phoneEtxt.getText().toString();
            feedBackParams.content = contentEtxt.getText().toString();
            feedBack(feedBackParams);
        }
    }

    public void feedBack(FeedBackParams params) {
        // onBefore and onAfter bracket the request for both outcomes. A failure leaves the screen
        // open so the user can retry, while a success closes it.
        RequestStringCallback requestStringCallback = new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                isSubmit = true;

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                isSubmit = false;
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_fail));

            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int id) {
                ToastUtil.showLong(getApplicationContext(), getString(R.string.submit_success));
                finish();
            }
        };
        // A LinkedHashMap keeps insertion order, so the form fields are sent in exactly this
        // order, with "from" fixed to "android".
        Map<String, String> mParams = new LinkedHashMap<String, String>();
        mParams.put("phone", params.phone);
        mParams.put("from", "android");
        mParams.put("content", params.content);
        mParams.put("sessionUuid", params.sessiongUUUid);
        PostFormBuilder mPostFormBuilder = OkHttpUtils.post();
        mPostFormBuilder.url(params.url);
        mPostFormBuilder.params(mParams);
        // The request runs asynchronously; results arrive only through the callback above.
        mPostFormBuilder.build().execute(requestStringCallback);
    }


    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Shared handler that reacts only to the clear icon, emptying the phone field, which
            // in turn hides the icon through the phone watcher.
            if (id == R.id.clear_img) {
                phoneEtxt.setText("");
            }
        }

    };

}
