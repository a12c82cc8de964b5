/*
 * Shows a full-width dialog pinned to the bottom of the screen with a phone number and actions to
 * dial it, send a message or cancel. The caller passes the number and whether the send-message
 * action appears; onCreate then inflates the layout, wires the views and sizes the window, in that
 * order. Every view shares one click listener, which forwards taps to the OnItemClick set through
 * setItemClick. The cancel view and the back key close the dialog itself.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

/**
 * 点击手机的提示弹框
 */
public class DialMobileDilog extends Dialog{
    private String phoneNum; //手机号
    /**
     * Read only in initUI, so it takes effect once, when the dialog is first created; the
     * constructor always overwrites this default.
     */
    private boolean isShowSendMessage = true; //是否显示发送短信，默认显示
    private TextView txtPhoneNum;
    private TextView txtDialPhone;
    private TextView txtSendMsm;
    private TextView cancleBtn;
    private LinearLayout lyTop;


    /**
     * Callback for the three item taps; cancel is not reported here.
     */
    public interface OnItemClick {
        void phoneNum();

        void dialPhone();

        void sendMessage();

    }

    /**
     * Stays null until setItemClick is called; the click handler checks for null, so item taps do
     * nothing without a callback.
     */
    private OnItemClick onItemClick;

    public DialMobileDilog(Context context,boolean isShowSendMessage, String phoneNum) {
        super(context, R.style.no_title_dialog);
        this.isShowSendMessage = isShowSendMessage;
        this.phoneNum = phoneNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dial_mobile);
        initUI();
        customParams();
        initData();

    }

    private void initUI() {
        lyTop = (LinearLayout) findViewById(R.id.ly_top);
        txtPhoneNum = (TextView) findViewById(R.id.txt_phone_num);
        txtDialPhone = (TextView) findViewById(R.id.txt_dial_phone);
        txtSendMsm = (TextView) findViewById(R.id.txt_send_message);
        cancleBtn = (TextView) findViewById(R.id.cancel_txt);
        // With the send-message row hidden, the top block gets a fixed height from a dimension
        // resource so the dialog shrinks instead of leaving a gap.
        if (!isShowSendMessage) {
            LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dialog_dial_mobile_height));
            lyTop.setLayoutParams(layoutParamsTop);
            txtSendMsm.setVisibility(View.GONE);
        }
        // A null number leaves the view empty.
        txtPhoneNum.setText(phoneNum);
        txtPhoneNum.setOnClickListener(click);
        txtDialPhone.setOnClickListener(click);
        txtSendMsm.setOnClickListener(click);
        cancleBtn.setOnClickListener(click);
    }


    // 设置参数
    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width plus bottom gravity makes the dialog span the screen width along the bottom
        // edge.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    // 初始化数据
    private void initData() {

    }


    /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false reports every key, back included, as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
        }
        return false;
    }


    /**
     * 撤销对话框
     */
    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * txtPhoneNum is assigned in initUI, so this must be called after the dialog has been created,
     * for example after show(); earlier it throws NullPointerException.
     */
    public void setTxtPhoneNum(String addressInfo) {
        txtPhoneNum.setText(addressInfo);
    }

    public void setItemClick(OnItemClick itemClick) {
        this.onItemClick = itemClick;

    }

    /**
     * A field initializer, so the listener exists before onCreate calls initUI and attaches it to
     * the four views.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txt_phone_num) {
                if (onItemClick != null) {
                    onItemClick.phoneNum();
                }
            } else if (v.getId() == R.id.txt_dial_phone) {
                if (onItemClick != null) {
                    onItemClick.dialPhone();
                }
            } else if (v.getId() == R.id.txt_send_message) {
                if (onItemClick != null) {
                    onItemClick.sendMessage();
                }
            } else if (v.getId() == R.id.cancel_txt) {
                // Cancel closes the dialog directly and does not notify onItemClick.
                cancel();
            }
        }
    };


}
