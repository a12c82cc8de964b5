package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract;

import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean;

import java.util.List;

/**
 * The parents bound to a student, and unbinding one of them.
 */
public interface FamilyManagementContract {

    interface View extends BaseView {
        void getDataSuccess(List<FamilyInfoBean> t);

        void getDataFail(Throwable e);

        void showLoading(boolean b);

        void showHintDialog(FamilyInfoBean any);

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The student whose parents are shown.
         */
        void setBean(ClassManagementDetailBean bean);

        void initData();

        /**
         * Unbinds the parent with this family id from the student.
         */
        void untied(String familyId);
    }
}
