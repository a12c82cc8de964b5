package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract;

import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean;

/**
 * The invitation code parents use to join a class; the presenter asks for it when it starts.
 */
public interface InviteFamilyContract {

    interface View extends BaseView {
        String getInvite();

        void showLoading(boolean isShow);

        void inquireInviteSuccess(InviteBean t);

        void onError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        String getSchoolName();

        String getClassId();

        void setClassId(String classId);
    }
}
