/*
 * Has the same four lifecycle hooks and `accountException` as the web screens' interface. In
 * addition, the host supplies the version name, plugin update checks, data clearing and the logout
 * params and steps.
 */
package com.garlerel.setting.extrainterface;

import android.content.Context;

import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;

/**
 * 设置界面由宿主应用实现的接口
 */
public interface SettingActInterface {
    void actOncreate(BaseAct context);

    void actDestroy(BaseAct context);

    void actResume(BaseAct context);

    void actPause(BaseAct context);

    /** 账号异常（未登录）时退出 */
    void accountException();

    String checkUpdatePlugin(Context context);

    String getVersionName();

    void afterPluginUpdate(String s);

    /** 清除数据，完成后发出 frag_mine_clear_data 事件 */
    void clearAppData();

    CheckUpdateParams getCheckUpdate();

    LogoutParams getLogoutParams();

    /** 注销成功后的处理 */
    void logoutSet();
}
