/*
 * Fetches the supervisors of `areaId` on an IO thread and turns them into one flat row list: a
 * letter row before each letter group, then one user row per supervisor, with first/end flags
 * inside its group. The list goes to the view on the main thread and is kept in `data`.
 * `allSelect` flips the select flags of the user rows in it, `updateView` counts them, and
 * `selectData` reads them back. Set `areaId` before calling `start` or `loadDataFromNet`, because
 * the request reads it when it is built.
 */
package com.garlerel.selector.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.selector.mvp.bean.SupervisionBean
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract
import com.garlerel.selector.mvp.model.SupervisionModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the supervisors of the area, sorts them A–Z ("#" last) and puts a letter row before each letter group.
 */
class SupervisionSelectorPresenter : RxPresenter<SupervisionSelectorContract.View>(), SupervisionSelectorContract.Presenter {

    /**
     * Read only when `loadDataFromNet` builds the request; if it is never set, 0 is sent as is.
     */
    override var areaId: Long = 0

    private val model = SupervisionModel()
    /**
     * Starts empty so that `selectData`, `allSelect` and `updateView` work before the first load;
     * each successful load replaces the whole list.
     */
    private var data: List<SelectorBean> = ArrayList()

    /**
     * Only user rows count; letter rows are skipped even if their select flag is set.
     */
    override val selectData: List<SelectorBean>
        get() = data.filter { it.type == SelectorBean.TYPE_USER && it.select }

    override fun start() {
        mView.showLoading(true)
        loadDataFromNet()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun loadDataFromNet() {
        model.inquireSupervisors(areaId)
                .subscribeOn(Schedulers.io())
                .map { response -> toRows(response.datas ?: emptyList()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SelectorBean>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(rows: List<SelectorBean>) {
                        // Stored before the view is told, so an `allSelect` or `updateView`
                        // triggered by the view already sees the new rows.
                        data = rows
                        mView.loadDataSuccess(rows)
                    }

                    override fun onError(e: Throwable) {
                        // On failure `data` keeps the rows of the last successful load.
                        mView.loadDataFail()
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun toRows(supervisors: List<SupervisionBean>): List<SelectorBean> {
        // The "#" group sorts after every other letter, other letters compare as strings, and
        // equal letters fall back to pinyin. For example, letters "B", "#", "A" sort to A, B, #,
        // and two "Z" entries with pinyin "zhao" and "zhang" put "zhang" first.
        val sorted = supervisors.sortedWith(Comparator { a, b ->
            val la = a.sortLetters
            val lb = b.sortLetters
            when {
                la == lb -> a.pinyin.compareTo(b.pinyin)
                la == "#" -> 1
                lb == "#" -> -1
                else -> la.compareTo(lb)
            }
        })
        val rows = ArrayList<SelectorBean>()
        for ((i, s) in sorted.withIndex()) {
            val letter = s.sortLetters
            // Equal letters sit next to each other after the sort, so comparing neighbours gives
            // each letter exactly one letter row. For example, sorted letters A, A, B give: row A,
            // user A (first), user A (end), row B, user B (first and end).
            val first = i == 0 || sorted[i - 1].sortLetters != letter
            val end = i == sorted.size - 1 || sorted[i + 1].sortLetters != letter
            if (first) {
                rows.add(SelectorBean(type = SelectorBean.TYPE_SORT_LETTERS, sortLetters = letter))
            }
            rows.add(SelectorBean(type = SelectorBean.TYPE_USER, isFirst = first, isEnd = end,
                    sortLetters = letter, supervisionBean = s))
        }
        return rows
    }

    /**
     * If any user row is unselected, all become selected; otherwise all become unselected. For
     * example, 2 of 3 selected gives 3 of 3, and 3 of 3 gives 0. With no user rows nothing
     * changes. The same list is sent again so the view redraws the flags.
     */
    override fun allSelect() {
        val users = data.filter { it.type == SelectorBean.TYPE_USER }
        val selectAll = users.any { !it.select }
        users.forEach { it.select = selectAll }
        mView.loadDataSuccess(data)
    }

    override fun updateView() {
        val users = data.count { it.type == SelectorBean.TYPE_USER }
        val selected = selectData.size
        mView.setSelectedNum(selected)
        // True only with at least one user and all of them selected, so an empty list never shows
        // the all-selected state.
        mView.setTitleRightTxt(users > 0 && selected == users)
    }
}
