package com.garlerel.setting;

import com.garlerel.baseframe.base.BaseAct;

/**
 * 设置模块界面的基类：设置、帮助、关于、意见反馈等界面都继承它。
 */
public class BaseSettingAct extends BaseAct {
}
