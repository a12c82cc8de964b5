package com.garlerel.baseprojectframelibrary.activity;

import com.garlerel.baseframe.base.BaseAct;

/**
 * Project-level base activity between BaseAct (tracking, event bus, slide-to-close) and the
 * app's own BaseActYx.
 */
public class BaseProjectAct extends BaseAct {
}
