package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract;

import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean;

import java.util.List;

/**
 * The classes the current teacher heads; the presenter loads them when it starts.
 */
public interface ClassManagementContract {

    interface View extends BaseView {
        void getDataSuccess(List<ClassManagementBean> t);

        void getDataFail(Throwable e);

        void showLoading(boolean b);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
