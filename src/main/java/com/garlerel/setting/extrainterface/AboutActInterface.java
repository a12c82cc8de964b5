package com.garlerel.setting.extrainterface;

import android.content.Context;

/**
 * 关于界面由宿主应用实现的接口
 */
public interface AboutActInterface extends WebActInterface {

    /** 拨打页面上的服务电话 */
    String dialTel(Context context, String num);
}
