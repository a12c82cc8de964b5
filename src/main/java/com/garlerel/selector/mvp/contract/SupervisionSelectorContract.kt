package com.garlerel.selector.mvp.contract

import com.garlerel.callback.YxResponse
import com.garlerel.mvpbase.BasePresenter
import com.garlerel.mvpbase.BaseView
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.selector.mvp.bean.SupervisionBean
import io.reactivex.Observable

/**
 * MVP contract of the supervisor selector: the supervisors of an area, A–Z with letter rows, multi-select.
 */
interface SupervisionSelectorContract {
    interface View : BaseView {
        fun loadDataSuccess(data: List<SelectorBean>)

        fun loadDataFail()

        fun showLoading(vi: Boolean)

        /**
         * true: everything is selected (the title offers "cancel").
         */
        fun setTitleRightTxt(isSelectAll: Boolean)

        fun setSelectedNum(size: Int)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * The area whose supervisors are listed.
         */
        var areaId: Long

        /**
         * The ticked supervisor rows.
         */
        val selectData: List<SelectorBean>

        fun loadDataFromNet()

        /**
         * Selects every supervisor, or clears them all when all are selected.
         */
        fun allSelect()

        /**
         * Shows the current count and title text.
         */
        fun updateView()
    }

    interface Model {
        fun inquireSupervisors(areaId: Long): Observable<YxResponse<List<SupervisionBean>>>
    }
}
