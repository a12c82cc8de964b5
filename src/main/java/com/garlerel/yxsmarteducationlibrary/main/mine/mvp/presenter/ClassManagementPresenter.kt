package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ClassManagementPresenter : RxPresenter<ClassManagementContract.View>(), ClassManagementContract.Presenter {

    private val model = ClassManagementModel()

    override fun start() {
        mView.showLoading(true)
        model.inquireClassManagement(1).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<List<ClassManagementBean>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<List<ClassManagementBean>>) {
                    mView.getDataSuccess(t.datas ?: emptyList())
                }

                override fun onError(e: Throwable) {
                    mView.getDataFail(e)
                }

                override fun onComplete() {
                }
            })
    }
}
