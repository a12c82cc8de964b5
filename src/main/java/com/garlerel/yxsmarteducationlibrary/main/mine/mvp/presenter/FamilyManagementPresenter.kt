package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.application.AppConfig
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.FamilyManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FamilyManagementPresenter : RxPresenter<FamilyManagementContract.View>(), FamilyManagementContract.Presenter {

    private val model = ClassManagementModel()
    private var bean: ClassManagementDetailBean? = null

    override fun setBean(bean: ClassManagementDetailBean) {
        this.bean = bean
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        mView.showLoading(true)
        model.inquireFamilyList(bean?.studentId).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<List<FamilyInfoBean>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<List<FamilyInfoBean>>) {
                    mView.getDataSuccess(t.datas ?: emptyList())
                }

                override fun onError(e: Throwable) {
                    mView.getDataFail(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun untied(familyId: String?) {
        mView.showLoading(true)
        model.deleteFamily(bean?.studentId, familyId).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<Any>) {
                    mView.deleteSuccess()
                }

                override fun onError(e: Throwable) {
                    mView.getDataFail(e)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * deleteSuccess announces the unbinding; the list is reloaded from it.
     */
    override fun onEvent(event: MyEventBusUtil.MyEvent?) {
        if (AppConfig.EVENT_DELETE_FAMILY_SUCCESS == event?.bundle?.getString("key_event")) {
            initData()
        }
    }
}
