package com.garlerel.setting.extrainterface;

/**
 * 帮助界面由宿主应用实现的接口
 */
public interface HelperActInterface extends WebActInterface {
}
