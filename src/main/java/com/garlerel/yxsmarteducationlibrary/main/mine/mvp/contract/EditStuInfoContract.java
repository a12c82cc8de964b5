package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract;

import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean;

/**
 * Adding a student to a class or editing one; a student without an ID card gets a temporary ID.
 */
public interface EditStuInfoContract {

    interface View extends BaseView {
        String getStudentName();

        String getStudentIdCard();

        /**
         * 1 boy, 2 girl, null when none is chosen.
         */
        Integer getStudentSex();

        String getInClassNo();

        void showError(String s);

        void updateView(ClassManagementDetailBean bean);

        void submitSuccess();

        void showLoading(boolean b);

        void showInterimDialog();

        void getTemporaryIdSuccess(String t);
    }

    interface Presenter extends BasePresenter<View> {
        void setTemporaryId(String temporaryId);

        /**
         * The student being edited; without it a new student is added.
         */
        void setData(ClassManagementDetailBean classManagementDetailBean);

        void setClassId(String classId);

        void submit();

        /**
         * Asks the server for a temporary ID; it arrives in View.getTemporaryIdSuccess.
         */
        void getTemporaryId();
    }
}
