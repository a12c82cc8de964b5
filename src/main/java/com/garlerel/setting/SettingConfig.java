package com.garlerel.setting;

/**
 * 设置模块的常量
 */
public class SettingConfig {
    /** Intent extra carrying the SettingInterfaceParams from screen to screen. */
    public static final String SETTING_ACT_PARAMS = "setting_act_params";
}
