/*
 * Checks the student form held by the view, then sends it through EditStuInfoModel to either add a
 * new student to a class or update an existing one. Callers pass in the class id, the existing
 * record and the temporary id through setters before calling submit. start must run first, because
 * it creates the model that submit and getTemporaryId use. Responses come back on the main thread,
 * and their disposables go to the base presenter's addSubscribe.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.callback.RxUtils
import com.garlerel.callback.YxResponse
import com.garlerel.h5frame.util.StringUtils
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.EditStuInfoContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.model.EditStuInfoModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EditStuInfoPresenter : RxPresenter<EditStuInfoContract.View>(), EditStuInfoContract.Presenter {

    /**
     * Sent along with a newly added student; a null value is sent as an empty string.
     */
    private var classId: String? = null
    /**
     * Either set from outside or filled in by getTemporaryId; an ID card equal to it gives a new
     * student the T prefix.
     */
    private var temporaryId: String? = null
    private var bean: ClassManagementDetailBean? = null
    private lateinit var model: EditStuInfoModel

    override fun setTemporaryId(temporaryId: String) {
        this.temporaryId = temporaryId
    }

    override fun setData(classManagementDetailBean: ClassManagementDetailBean) {
        bean = classManagementDetailBean
    }

    /**
     * Checks name, then ID card, then sex, and stops at the first missing one with its own error
     * message before any request starts.
     */
    override fun submit() {
        if (StringUtils.isBlank(mView.studentName)) {
            mView.showError("请输入学生姓名")
            return
        }
        if (StringUtils.isBlank(mView.studentIdCard)) {
            mView.showError("请输入身份证号")
            return
        }
        if (mView.studentSex == null) {
            mView.showError("请选择性别")
            return
        }
        mView.showLoading(true)
        val current = bean
        // Without an existing student id a new student record is added
        var observable = if (current == null || current.studentId == null) {
            // A fresh bean replaces the held one, so a held record without studentId adds none of
            // its other fields; only the form values below are sent.
            bean = ClassManagementDetailBean()
            bean!!.let {
                it.inClassNo = mView.inClassNo
                it.gender = mView.studentSex.toString()
                // Example: temporaryId "7001" with ID card "7001" gives studentNumber "T7001",
                // while card "3301", or a blank temporaryId, gives "G3301".
                if (StringUtils.isNotBlank(temporaryId) && mView.studentIdCard == temporaryId)
                    it.studentNumber = "T" + mView.studentIdCard
                else
                    it.studentNumber = "G" + mView.studentIdCard
                it.studentIDCard = mView.studentIdCard
                it.studentName = mView.studentName
                model.inquireAddStuInfo(it, classId ?: "")
            }
        } else {
            // The edit path changes the held bean in place, so its studentId and studentNumber are
            // sent unchanged.
            current.inClassNo = mView.inClassNo
            current.gender = mView.studentSex.toString()
            current.studentIDCard = mView.studentIdCard
            current.studentName = mView.studentName
            model.inquireSubmitStuInfo(current)
        }

        observable.compose(RxUtils.io2main())
            .subscribe(object : Observer<YxResponse<Any>>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                // Only the error path turns loading off here; on success the view's submitSuccess
                // takes over.
                override fun onNext(t: YxResponse<Any>) {
                    mView.submitSuccess()
                }

                override fun onError(e: Throwable) {
                    mView.showLoading(false)
                    mView.showError(e.message ?: "")
                }

            })
    }

    /**
     * Asks the model for a temporary id and unwraps the response's data field; in RxJava 2, a null
     * from map becomes an error and reaches onError.
     */
    override fun getTemporaryId() {
        mView.showLoading(true)
        model.getTemporaryId().compose(RxUtils.io2main())
            .map { it.data }
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }

                override fun onNext(t: String) {
                    // Kept so that a later submit with this ID card picks the T prefix.
                    temporaryId = t
                    mView.getTemporaryIdSuccess(t)
                }

                override fun onError(e: Throwable) {
                    mView.showLoading(false)
                    mView.showError(e.message ?: "")
                }

            })
    }

    override fun setClassId(classId: String) {
        this.classId = classId
    }

    /**
     * Must run before submit or getTemporaryId, since model is lateinit.
     */
    override fun start() {
        model = EditStuInfoModel()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }
}
