package com.garlerel.selector.mvp.contract

import android.content.Intent
import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import io.reactivex.Observable

/**
 * MVP contract of the supervision school selector (the unit selector of the supervision app).
 */
interface SupervisionSchoolSelectorContract {
    interface View : BaseView {
        /**
         * The launching intent (extra "maxSelecteNum": the most schools that may be picked, 0 or less = any).
         */
        fun getIntent(): Intent

        fun loadDataSuccess(data: List<SupervisionSchoolBean>)

        fun loadDataFail()

        fun showLoading(vi: Boolean)

        fun setTitleRightTxt(isSelectAll: Boolean)

        fun setSelectedNum(size: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun loadDataFromNet()

        /**
         * true when the maximum number of schools is already selected; a tap then changes nothing.
         */
        fun checkMax(): Boolean

        fun updateView()

        /**
         * Title button: selects every school, or clears them all when all are selected.
         */
        fun onRightClick()

        fun getSelectData(): List<SupervisionSchoolBean>
    }

    interface Model {
        fun inquireSupervisionSchools(): Observable<YxResponse<List<SupervisionSchoolBean>>>
    }
}
