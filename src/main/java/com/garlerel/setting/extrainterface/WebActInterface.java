/*
 * `BaseWebSettingAct` calls the act hooks from its matching lifecycle steps and `accountException`
 * from its not-logged-in dialog. It calls `getUrl` once, right after `actOncreate`.
 */
package com.garlerel.setting.extrainterface;

import com.garlerel.baseframe.base.BaseAct;

/**
 * 显示一个网页的设置界面（帮助、关于）由宿主应用实现的接口
 */
public interface WebActInterface {
    void actOncreate(BaseAct context);

    void actDestroy(BaseAct context);

    void actResume(BaseAct context);

    void actPause(BaseAct context);

    void accountException();

    /** 页面地址 */
    String getUrl();
}
