package com.garlerel.cloudplate.fragment;

import com.garlerel.application.BaseFragYx;

/**
 * 选择网盘文件页（SelectFileForCloudActivity）中各层列表的基类。
 */
public abstract class BaseSelectFileForCloudFragment extends BaseFragYx {
}
