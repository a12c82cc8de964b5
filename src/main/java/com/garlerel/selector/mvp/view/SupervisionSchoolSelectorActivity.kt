/*
 * Shows a list of schools and lets the user tick several, then returns the picks to the caller as
 * a JSON string. The presenter supplies the rows through loadDataSuccess or loadDataFail, which
 * fill the adapter and stop the loading indicators. Each row tap flips the bean's select flag and
 * asks the presenter to refresh the count and title text. On confirm, the selected beans are
 * reduced to id and name, serialized, and sent back with the incoming token through setResult.
 */
package com.garlerel.selector.mvp.view

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.EmptyView
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.selector.mvp.adapter.SupervisionSchoolAdapter
import com.garlerel.selector.mvp.bean.SchoolBean
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract
import com.garlerel.selector.mvp.presenter.SupervisionSchoolSelectorPresenter
import com.garlerel.yxsmarteducation.R

/**
 * @Title: SupervisionSchoolSelectorActivity
 * @Description: 学校选择界面
 */
class SupervisionSchoolSelectorActivity : BaseMvpAct<SupervisionSchoolSelectorContract.Presenter>(),
    SupervisionSchoolSelectorContract.View {

    private lateinit var commonTitleView: CommonTitleView
    private lateinit var recyclerView: RecyclerView
    private lateinit var selectorText: TextView
    private lateinit var contactAdapter: SupervisionSchoolAdapter

    /**
     * Read from the launching intent's "token" extra; stays null if that extra is absent, and is
     * passed back unchanged in the result.
     */
    private var token: String? = null


    override fun getPresenter(): SupervisionSchoolSelectorPresenter {
        return SupervisionSchoolSelectorPresenter()
    }

    override fun getLayout(): Int {
        return com.garlerel.yxteacher.jj.R.layout.activity_supervision_school_selector
    }

    /**
     * initView must run first: it assigns contactAdapter and commonTitleView, which are lateinit,
     * so initListener and setTitleRightTxt would throw if called before it.
     */
    override fun initDataAndView() {
        initView()
        initListener()
        setTitleRightTxt(false)
        token = intent.getStringExtra("token")
    }

    private fun initListener() {
        contactAdapter.setOnItemClickListener { adapter, view, i ->
            val chatGroupUserBean = adapter.data[i] as SupervisionSchoolBean
            // While checkMax returns true the tap is dropped before the select flag changes, so
            // the row stays as it was.
            if (mPresenter.checkMax()) {
                return@setOnItemClickListener
            }
            chatGroupUserBean.select = !chatGroupUserBean.select
            // Only the tapped row is redrawn; updateView then lets the presenter recompute the
            // summary from the new flags.
            contactAdapter.notifyItemChanged(i)
            mPresenter.updateView()
        }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener { confirmSelect() }
        // Pull-to-refresh asks the presenter to reload; the spinner is cleared again in
        // loadDataSuccess or loadDataFail.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPresenter.loadDataFromNet()
        }
    }

    private fun initView() {
        recyclerView = findViewById(com.garlerel.yxteacher.jj.R.id.contact_rv)
        selectorText = findViewById(com.garlerel.yxteacher.jj.R.id.selector_txt)
        commonTitleView = findViewById(com.garlerel.yxteacher.jj.R.id.common_title_view)
        initTitleView()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        contactAdapter = SupervisionSchoolAdapter((com.garlerel.yxteacher.jj.R.layout.item_department_con))
        contactAdapter.bindToRecyclerView(recyclerView)
    }

    /**
     * With nothing selected a toast is shown and the screen stays open. For example, two selected
     * beans become two SchoolBean entries holding only schoolId and schoolName, serialized as one
     * JSON string under "data".
     */
    private fun confirmSelect() {
        val selectData = mPresenter.getSelectData()
        val schoolList = ArrayList<SchoolBean>()
        if (selectData.isEmpty()) {
            ToastUtil.showLong(this, "至少选择一个")
            return
        }
        for (selectDatum in selectData) {
            val schoolBean = SchoolBean(selectDatum.schoolId, selectDatum.schoolName)
            schoolList.add(schoolBean)
        }
        val json = JsonUtil.toJSON(schoolList)
        // A null or blank serialization result is replaced by an empty string, so the "data" extra
        // is never null.
        val data = if (json != null && json.trim().isNotEmpty()) {
            json
        } else {
            ""
        }
        val intent = Intent()
        intent.putExtra("data", data)
        intent.putExtra("token", token)
        // "tag" is always 1 here, whatever was selected.
        intent.putExtra("tag", 1)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Hides both the progress bar and the swipe spinner but leaves the current list untouched.
     */
    override fun loadDataFail() {
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    private fun initTitleView() {
        commonTitleView.setTiteText("选择学校")
        commonTitleView.setLfetRight(true, true)
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        commonTitleView.setTitleRightTxt(getString(com.garlerel.yxteacher.jj.R.string.selected_all))
        commonTitleView.setOnTitleButtonClickListener(object :
            CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onCenterClick() {

            }

            // The right title button's action is left entirely to the presenter.
            override fun onRightClick() {
                mPresenter.onRightClick()
            }

        })
    }


    /**
     * setNewData replaces the whole list, and any previous select flags are lost with the old
     * beans.
     */
    override fun loadDataSuccess(data: List<SupervisionSchoolBean>) {
        contactAdapter.setNewData(data)
        if (data.isEmpty()) {
            // The empty view is attached only when the new data is empty.
            contactAdapter.emptyView = EmptyView(this).setRes(com.garlerel.yxteacher.jj.R.drawable.select_cloud_file_null, "")
        }
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        // Called last so the count and title reflect the freshly loaded rows.
        mPresenter.updateView()
    }

    override fun showLoading(vi: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = if (vi) View.VISIBLE else View.GONE
    }

    /**
     * True shows the cancel label, false the select-all label; initDataAndView starts it at false.
     */
    override fun setTitleRightTxt(isSelectAll: Boolean) {
        commonTitleView.setTitleRightTxt(getString(if (isSelectAll) com.garlerel.yxteacher.jj.R.string.cancel else com.garlerel.yxteacher.jj.R.string.selected_all))
    }

    override fun setSelectedNum(size: Int) {
        val string = getString(com.garlerel.yxteacher.jj.R.string.selector_person_count)
        // size fills the format placeholder in the selector_person_count string, e.g. 3 selected
        // rows gives that text with 3 inserted.
        selectorText.text = String.format(string, size)

    }


}
