package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract;

import android.content.Context;

import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean;

import java.util.List;

/**
 * The students of one class, 20 a page, with deleting a student.
 */
public interface ClassManagementDetailContract {

    interface View extends BaseView {
        void showClassManagementDialog(Context context, ClassManagementDetailBean bean);

        /**
         * @param first true: the first page (replaces the list), false: a further page
         */
        void getDataSuccess(List<ClassManagementDetailBean> t, boolean first);

        void getDataFail(Throwable e);

        void showLoading(boolean isLoading);

        void deleteStuSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The class whose students are shown.
         */
        void setData(ClassManagementBean bean);

        /**
         * @param first true: reload from the first page, false: load the next page
         */
        void initData(boolean first);

        void deleteStu(ClassManagementDetailBean bean, String semesterCode);

        String getClassId();

        String getGradleName();

        String getClassName();

        String getSemesterCode();
    }
}
