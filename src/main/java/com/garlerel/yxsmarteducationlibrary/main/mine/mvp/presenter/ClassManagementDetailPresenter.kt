package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.application.AppConfig
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementDetailContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.ClassManagementModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ClassManagementDetailPresenter : RxPresenter<ClassManagementDetailContract.View>(), ClassManagementDetailContract.Presenter {

    private val model = ClassManagementModel()
    private var bean: ClassManagementBean? = null
    /**
     * The page last loaded; a reload starts again at 1.
     */
    private var pageIndex = 1

    override fun setData(bean: ClassManagementBean) {
        this.bean = bean
    }

    override fun getClassId(): String? = bean?.classId

    override fun getGradleName(): String? = bean?.gradeName

    override fun getClassName(): String? = bean?.class_name

    override fun getSemesterCode(): String? = bean?.semesterCode

    override fun start() {
        initData(true)
    }

    override fun initData(first: Boolean) {
        val page = if (first) 1 else pageIndex + 1
        mView.showLoading(true)
        model.inquireStudentList(getClassId(), getSemesterCode(), page, PAGE_SIZE).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<List<ClassManagementDetailBean>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<List<ClassManagementDetailBean>>) {
                    pageIndex = page
                    mView.getDataSuccess(t.datas ?: emptyList(), first)
                }

                override fun onError(e: Throwable) {
                    mView.getDataFail(e)
                }

                override fun onComplete() {
                }
            })
    }

    override fun deleteStu(bean: ClassManagementDetailBean?, semesterCode: String?) {
        if (bean == null) return
        mView.showLoading(true)
        model.deleteStudent(bean.studentId, getClassId(), semesterCode).compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: YxResponse<Any>) {
                    mView.deleteStuSuccess()
                    initData(true)
                }

                override fun onError(e: Throwable) {
                    mView.getDataFail(e)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * A parent unbound on the family screen changes the student's parent count: reload.
     */
    override fun onEvent(event: MyEventBusUtil.MyEvent?) {
        if (AppConfig.EVENT_DELETE_FAMILY_SUCCESS == event?.bundle?.getString("key_event")) {
            initData(true)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
