package com.garlerel.setting.extrainterface;

import com.garlerel.baseframe.base.BaseAct;

/**
 * 帮助界面由宿主应用实现的接口
 */
public interface HelperActInterface {
    void actOncreate(BaseAct context);

    void actDestroy(BaseAct context);

    void actResume(BaseAct context);

    void actPause(BaseAct context);

    void accountException();

    /** 帮助页面地址 */
    String getUrl();
}
