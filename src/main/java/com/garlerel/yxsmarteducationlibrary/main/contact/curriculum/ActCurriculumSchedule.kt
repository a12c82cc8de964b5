/*
 * Shows one employee's course schedule as a vertical list. initData reads employeeId and an
 * optional tenantId from the launching intent, calls one of two endpoints, and maps the response
 * to a CurriculumResult on an io thread. Back on the main thread, getDataSuccess puts a header row
 * in front of the result's course list and hands the list to the adapter. Each request's
 * Disposable is registered through addDisposable, and dispose runs in onDestroy. initView must run
 * before initData, because initData dereferences mRecy with !!.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.BaseActYx
import com.garlerel.application.YxOaApplication
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.ServerApi
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxteacher.jj.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 描述：课表详情
 */
class ActCurriculumSchedule : BaseActYx() {
    private var mRecy: RecyclerView? = null
    private var mAdapter: CurriculumAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_curriculum)
        initView()
        initData()
    }

    fun initView() {
        mRecy = findViewById(R.id.recy)
        mRecy!!.layoutManager = LinearLayoutManager(this)
        mRecy!!.setHasFixedSize(true)
        mRecy!!.isMotionEventSplittingEnabled = false
        initTitle()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addDisposable calls in the observers set up by initData.
        dispose()
    }

    private fun initTitle() {
        val titleView = findViewById<CommonTitleView>(R.id.common_title_view)
        titleView.setTiteText("课程详情")
        titleView.setLfetRight(true, false)
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        titleView.setTitleRightBg(R.drawable.icon_add)
        titleView.setOnTitleButtonClickListener(object :
                CommonTitleView.OnTitleClickListener {

            override fun onCenterClick() {

            }

            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
            }
        })

    }

    fun initData() {
        val datas = ArrayList<CurriculumBean>()

        // The adapter starts with an empty list, so nothing shows until a response arrives;
        // getDataSuccess then replaces the whole list.
        mAdapter = CurriculumAdapter(datas)
        mRecy!!.adapter = mAdapter

        val employeeId = intent.getStringExtra("employeeId")
        val tenantId = intent.getStringExtra("tenantId")
        val httpParams = HttpParams()
        httpParams.put("employeeId", employeeId)
        // The Gson TypeToken keeps the generic BaseDataResultBean<CurriculumResult?> type at
        // runtime so the body can be parsed into it; both branches share it.
        val type = object : TypeToken<BaseDataResultBean<CurriculumResult?>>() {

        }.type


        // A null or empty tenantId selects the Tenant endpoint with only employeeId. Otherwise
        // tenantId is added and the Global endpoint is called, and its response goes through a
        // different mapper.
        if (tenantId.isNullOrEmpty()) {
            ServerApi.getData<CurriculumResult>(type, RequestConfig.buildUrl("/v2.0/inquireEmployeeCourseScheduleListTenant.json"), httpParams)
                    .subscribeOn(Schedulers.io())
                    .map(CurriculumResultMapper())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CurriculumResult?> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: CurriculumResult) {
                            getDataSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            // An error ends the stream, so the list stays empty and only a short
                            // toast with the exception message appears.
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }

                        override fun onComplete() {

                        }
                    })
        } else {
            httpParams.put("tenantId", tenantId)
            ServerApi.getData<CurriculumResult?>(type, RequestConfig.buildUrl("/v2.0/inquireEmployeeCourseScheduleListGlobal.json"), httpParams)
                    .subscribeOn(Schedulers.io())
                    .map(CurriculumGlobalResultMapper())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<CurriculumResult?> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: CurriculumResult) {
                            getDataSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }

                        override fun onComplete() {

                        }
                    })
        }
    }

    /**
     * Builds the header row. Type 2 makes the adapter use the title layout, and inserting at index
     * 0 puts it above every course; for example, three courses become four rows with the header
     * first. courseScheduleDtoList must be non-null or !! throws.
     */
    fun getDataSuccess(item: CurriculumResult) {
        val title = CurriculumBean()
        title.name = item.name
        title.date = item.date
        title.dayOfWeek = item.dayOfWeek
        title.type = 2
        item.courseScheduleDtoList!!.add(0, title)
        mAdapter!!.setNewData(item.courseScheduleDtoList)
    }
}
