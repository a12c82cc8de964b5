/*
 * Lists the parent accounts bound to one student and lets the user unbind them. The "data" extra
 * is required: its bean goes to the presenter and fills a list header with the student's name and
 * a masked ID. The presenter delivers the list to getDataSuccess or an error to getDataFail, and
 * both stop the refresh spinner. Tapping an item child opens a confirm dialog that calls untied
 * with that parent's familyId. deleteSuccess then posts an event-bus message; the list itself is
 * not reloaded here.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.FamilyManagementAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.FamilyManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog.SimpleHintDialog
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.FamilyManagementPresenter

class FamilyManagementActivity : BaseMvpAct<FamilyManagementContract.Presenter>(), FamilyManagementContract.View {
    /**
     * Assigned in initDataAndView; getDataSuccess dereferences it with !!, so data must not arrive
     * before initDataAndView has run.
     */
    private var adapter: FamilyManagementAdapter? = null

    override fun getLayout(): Int = R.layout.activity_family_management

    override fun getPresenter(): FamilyManagementContract.Presenter = FamilyManagementPresenter()

    override fun showLoading(b: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun getDataFail(e: Throwable) {
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
        // A throwable without a message produces an empty toast.
        ToastUtil.showLong(this, e.message ?: "")
    }

    override fun initDataAndView() {
        initTitle("管理家长账号")
        // There is no null check, so a missing or wrongly typed "data" extra makes this cast
        // throw. The middle let hands the presenter the bean and passes it on unchanged.
        intent.getSerializableExtra("data").let { it as ClassManagementDetailBean }
                .let { mPresenter.setBean(it);it }.let {
                    findViewById<RecyclerView>(R.id.recycler_view).apply {
                        layoutManager = LinearLayoutManager(this@FamilyManagementActivity)
                        // The this@ qualifier is needed because inside RecyclerView.apply a plain
                        // adapter would mean the RecyclerView's own property, not this activity's
                        // field.
                        this@FamilyManagementActivity.adapter = FamilyManagementAdapter(R.layout.item_family_management).apply {
                            bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
                            addHeaderView(
                                    LayoutInflater.from(this@FamilyManagementActivity).inflate(R.layout.family_management_head, null).apply {
                                        findViewById<TextView>(R.id.stu_name).text = it.studentName
                                        // IDs longer than 7 characters keep the first 4 and last
                                        // 3, e.g. "ABCDEFGHIJ" becomes "ABCD****HIJ". Shorter IDs
                                        // are shown whole. A null ID throws at the !! here.
                                        if (it.studentIDCard!!.length > 7) {
                                            findViewById<TextView>(R.id.stu_id).text = it.studentIDCard!!.substring(0, 4) + "****" + it.studentIDCard!!.substring(it.studentIDCard!!.length - 3)
                                        } else {
                                            findViewById<TextView>(R.id.stu_id).text = it.studentIDCard.toString()
                                        }
                                    }
                            )
                            // The tapped row's data item is cast to FamilyInfoBean and shown in
                            // the unbind confirmation.
                            setOnItemChildClickListener { adapter, _, position -> showHintDialog(adapter.data[position] as FamilyInfoBean) }
                        }
                    }
                }
        // A pull-to-refresh reloads the list. The spinner is reset only in getDataSuccess or
        // getDataFail.
        findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            mPresenter.initData()
        }
    }

    override fun getDataSuccess(t: List<FamilyInfoBean>) {
        adapter!!.setNewData(t)
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
    }

    override fun showHintDialog(any: FamilyInfoBean) {

        val itemDialog = SimpleHintDialog(this)
        itemDialog.setInfo("提示", "即将接触手机号" + any.phone + "的家长与此学生的绑定关系，如有需要还可以通过邀请码重新绑定。", "取消", "确认解绑")
        itemDialog.setItemClick(object : SimpleHintDialog.OnItemClick {
            override fun onClickCancel() {
                itemDialog.dismiss()
            }

            override fun onClickOk() {
                // The dialog is dismissed before the request starts; the outcome is reported
                // through deleteSuccess.
                itemDialog.dismiss()
                mPresenter.untied(any.familyId)
            }

        })
        itemDialog.show()
    }

    override fun deleteSuccess() {
        showLoading(false)
        ToastUtil.showLong(this, "解绑成功")
        // The bundle carries the string under "key_event", so any event-bus subscriber can match
        // on that value and react to the unbinding.
        MyEventBusUtil.post(MyEventBusUtil.MyEvent(Bundle().apply { putString("key_event", "event_delete_family_success") }))
    }

}
