package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.InviteBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.InviteFamilyContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class InviteFamilyPresenter : RxPresenter<InviteFamilyContract.View>(), InviteFamilyContract.Presenter {

    private val model = ClassManagementModel()
    private var classId: String? = null

    override fun getClassId(): String? = classId

    override fun setClassId(classId: String?) {
        this.classId = classId
    }

    /**
     * The current school (tenant) name.
     */
    override fun getSchoolName(): String = SharePreferencesManagers.tenantName

    override fun start() {
        mView.showLoading(true)
        model.inquireInvitationCode(classId).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<InviteBean>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<InviteBean>) {
                    val invite = t.data
                    if (invite == null) {
                        mView.onError(IllegalStateException("没有邀请码"))
                    } else {
                        mView.inquireInviteSuccess(invite)
                    }
                }

                override fun onError(e: Throwable) {
                    mView.onError(e)
                }

                override fun onComplete() {
                }
            })
    }
}
