package com.garlerel.setting.extrainterface;

import android.content.Context;

import com.garlerel.baseframe.base.BaseAct;

/**
 * 关于界面由宿主应用实现的接口
 */
public interface AboutActInterface {
    void actOncreate(BaseAct context);

    void actDestroy(BaseAct context);

    void actResume(BaseAct context);

    void actPause(BaseAct context);

    void accountException();

    /** 关于页面地址 */
    String getUrl();

    /** 拨打页面上的服务电话 */
    String dialTel(Context context, String num);
}
