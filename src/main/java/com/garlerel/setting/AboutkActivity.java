/*
 * This is the about screen built on the web setting screen. It supplies the layout and title and
 * creates its `AboutActInterface` from the class name in `aboutActInterface`. A tapped `tel:` link
 * is not loaded. Its number is decoded and shown in a confirm dialog, and only the dialog's call
 * button passes it to `service.dialTel`.
 */
package com.garlerel.setting;

import android.net.Uri;

import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxteacher.jj.R;

/**
 * 关于界面：显示 AboutActInterface.getUrl() 的页面；页面上的 tel: 链接先确认，再交给服务拨号。
 */
public class AboutkActivity extends BaseWebSettingAct<AboutActInterface> {

    private static final String TEL = "tel:";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    protected void initTitle(CommonTitleView titleView) {
        titleView.setTiteText(R.string.yx_setting_about);
        titleView.setLfetRight(true, false);
    }

    @Override
    protected AboutActInterface createService(SettingInterfaceParams params) throws Exception {
        // Needs a public no-argument constructor; anything thrown here is caught in the base
        // `initData`, which leaves `service` null.
        return (AboutActInterface) Class.forName(params.aboutActInterface).newInstance();
    }

    @Override
    protected boolean overrideUrlLoading(String url) {
        // Returning true keeps the WebView from loading the `tel:` URL. For example,
        // "tel:123%2D456" is shown and dialled as "123-456".
        if (url != null && url.startsWith(TEL)) {
            showCallDialog(Uri.decode(url.substring(TEL.length())));
            return true;
        }
        return false;
    }

    /** 拨打服务电话前确认 */
    private void showCallDialog(final String num) {
        final DialogCallForServe dialog = new DialogCallForServe(this);
        dialog.setItemClick(new DialogCallForServe.OnItemClick() {
            @Override
            public void call() {
                dialog.dismiss();
                // `service` is null when `createService` failed; the dialog still appears, but the
                // call button then only closes it.
                if (service != null) {
                    service.dialTel(AboutkActivity.this, num);
                }
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContent(getString(R.string.yx_setting_call_serve, num));
    }
}
