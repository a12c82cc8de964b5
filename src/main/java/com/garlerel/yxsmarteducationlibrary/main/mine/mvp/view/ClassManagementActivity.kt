/*
 * Shows the class list in a RecyclerView and opens a detail screen when a class is tapped. The
 * presenter returned by getPresenter reports results through getDataSuccess or getDataFail, and
 * both hide the progress bar. initDataAndView builds the adapter that those callbacks use, so it
 * has to run before any result arrives.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxteacher.jj.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.ClassManagementAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.ClassManagementPresenter

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

class ClassManagementActivity : BaseMvpAct<ClassManagementContract.Presenter>(), ClassManagementContract.View {
    /**
     * Looked up lazily on first use, which has to come after the layout from getLayout is set.
     */
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    private lateinit var adapter: ClassManagementAdapter

    override fun getDataSuccess(t: List<ClassManagementBean>) {
        // Replaces the whole list with the result instead of adding to it.
        adapter.setNewData(t)
        showLoading(false)
    }

    override fun getDataFail(e: Throwable) {
        ToastUtil.showLong(this, e.message ?: "")
        showLoading(false)
    }

    override fun showLoading(b: Boolean) {
        // GONE also removes the bar's space from the layout.
        progressBar.visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun getPresenter(): ClassManagementPresenter {
        return ClassManagementPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_class_management
    }

    override fun initDataAndView() {
        initTitle("班级管理")
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter = ClassManagementAdapter(R.layout.item_class_management)
        adapter.bindToRecyclerView(recycler_view)
        // The tapped class goes to ClassManagementDetailActivity as a Serializable extra under the
        // key "data"; the nullable cast lets a null item through as a null extra.
        adapter.setOnItemClickListener { _, _, position ->
            var item = adapter.getItem(position)
            var intent = Intent(this, ClassManagementDetailActivity::class.java)
            intent.putExtra("data", item as Serializable?)
            startActivity(intent)
        }
    }
}
