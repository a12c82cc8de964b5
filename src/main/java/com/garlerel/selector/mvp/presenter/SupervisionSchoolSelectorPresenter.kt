/*
 * Drives the supervision school selector. start reads the selection cap from the launching intent,
 * shows loading and fetches the schools. The fetched list is kept in data, and checkMax,
 * updateView, onRightClick and getSelectData all read the select flags on those same objects. A
 * flag the view flips on a shown school is therefore seen by all four without copying.
 */
package com.garlerel.selector.mvp.presenter

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.mvpbase.RxPresenter
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract
import com.garlerel.selector.mvp.model.SupervisionModel
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the schools under supervision (inquireSupervisionSchools) for the supervision school selector.
 * The launching intent's maxSelecteNum (0 or less = no limit) caps the selection.
 */
class SupervisionSchoolSelectorPresenter : RxPresenter<SupervisionSchoolSelectorContract.View>(), SupervisionSchoolSelectorContract.Presenter {

    private val model = SupervisionModel()
    /**
     * Empty until a load succeeds; before then nothing can be selected and the title reports
     * not-all-selected.
     */
    private var data: List<SupervisionSchoolBean> = ArrayList()
    private var maxSelect: Int = 0

    override fun start() {
        // A missing extra gives 0, which means no cap.
        maxSelect = mView.getIntent().getIntExtra("maxSelecteNum", 0)
        mView.showLoading(true)
        loadDataFromNet()
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
    }

    override fun loadDataFromNet() {
        model.inquireSupervisionSchools()
                .subscribeOn(Schedulers.io())
                .map { response -> response.datas ?: emptyList() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<SupervisionSchoolBean>> {
                    override fun onSubscribe(d: Disposable) {
                        addSubscribe(d)
                    }

                    override fun onNext(schools: List<SupervisionSchoolBean>) {
                        // Stored before the view gets it, so flags the view sets land on the same
                        // list the presenter filters.
                        data = schools
                        mView.loadDataSuccess(schools)
                    }

                    override fun onError(e: Throwable) {
                        // On failure data keeps its previous contents.
                        mView.loadDataFail()
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun checkMax(): Boolean {
        // Example: with a cap of 3 and 3 selected this is true; with a cap of 0 it is always
        // false.
        return maxSelect > 0 && getSelectData().size >= maxSelect
    }

    override fun updateView() {
        val selected = getSelectData().size
        mView.setSelectedNum(selected)
        // Example: 5 schools with 5 selected gives true. With no schools loaded it gives false,
        // even though 0 equals 0.
        mView.setTitleRightTxt(data.isNotEmpty() && selected == data.size)
    }

    override fun onRightClick() {
        // Selects all when any school is unticked, and clears all when every one is ticked; an
        // empty list has none unticked, so it takes the clear path.
        val selectAll = data.any { !it.select }
        // Example: with a cap of 3 and 5 schools, some unticked, the tap changes nothing, because
        // ticking all would pass the cap. Clearing never hits this check.
        if (selectAll && maxSelect > 0 && data.size > maxSelect) {
            return
        }
        data.forEach { it.select = selectAll }
        // Resends the whole list so the rows redraw; updateView is not called here, so the count
        // and title are not refreshed by this method.
        mView.loadDataSuccess(data)
    }

    override fun getSelectData(): List<SupervisionSchoolBean> {
        // Built fresh on each call from the flags, in list order.
        return data.filter { it.select }
    }
}
