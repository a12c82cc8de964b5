/*
 * Has the same four lifecycle hooks and `accountException` as `WebActInterface`, without extending
 * it; instead of a page URL it supplies the feedback submit params.
 */
package com.garlerel.setting.extrainterface;

import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseprojectframelibrary.entity.FeedBackParams;

/**
 * 意见反馈界面由宿主应用实现的接口
 */
public interface FeedBackInterface {
    void actOncreate(BaseAct context);

    void actDestroy(BaseAct context);

    void actResume(BaseAct context);

    void actPause(BaseAct context);

    void accountException();

    /** 提交地址和会话，phone、content 由界面填写 */
    FeedBackParams getFeedBackParams();
}
