/*
 * Shows the students of one class in a paged, swipe-refreshable list and lets the user add, edit
 * or delete students and invite family members. initDataAndView reads the class passed in the
 * "data" extra, hands it to the presenter, and wires the adapter, load-more, refresh and button
 * listeners. The presenter answers through getDataSuccess or getDataFail. Tapping a row opens an
 * action dialog for that student, and deleting goes through a second confirmation dialog before
 * the presenter is asked to delete. Screens started for a result trigger a full reload when they
 * return RESULT_OK.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.ClassManagementDetailAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementDetailContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.dialog.ClassManagementDialog
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.ClassManagementDetailPresenter
import com.garlerel.yxsmarteducationlibrary.view.DeleteVoiceDialog
import com.garlerel.yxteacher.jj.R

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.io.Serializable

class ClassManagementDetailActivity : BaseMvpAct<ClassManagementDetailContract.Presenter>(), ClassManagementDetailContract.View, View.OnClickListener {
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val swipe by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe) }
    private val add_stu by lazy { findViewById<View>(R.id.add_stu) }
    private val invite_family by lazy { findViewById<View>(R.id.invite_family) }
    private var adapter: ClassManagementDetailAdapter? = null
    /**
     * Holds the action dialog currently on screen, so that a new row tap can dismiss the old
     * dialog before creating another.
     */
    private var dialog: ClassManagementDialog? = null
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.add_stu -> {
                val intent = Intent(this, EditStuInfoActivity::class.java)
                // Request code 0 is shared with the edit flow; onActivityResult ignores the code
                // and reloads on any RESULT_OK.
                intent.putExtra("classId", mPresenter.getClassId())
                startActivityForResult(intent, 0)
            }
            R.id.invite_family -> {
                val intent = Intent(this, InviteFamilyActivity::class.java)
                // The display name is the grade name followed by the class name, joined with no
                // separator, the same way the title is built.
                intent.putExtra("className", mPresenter.getGradleName() + mPresenter.getClassName())
                intent.putExtra("classId", mPresenter.getClassId())
                startActivity(intent)
            }
        }
    }

    override fun getPresenter(): ClassManagementDetailPresenter {
        return ClassManagementDetailPresenter()
    }

    override fun showClassManagementDialog(context: Context, bean: ClassManagementDetailBean?) {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        dialog = ClassManagementDialog(this)
        // Long ID card numbers are shown with the middle part masked
        if (bean!!.studentIDCard!!.length > 7) {
            dialog!!.setInfo(bean.studentName + " " + bean.studentIDCard.substring(0, 4) + "****" + bean.studentIDCard.substring(bean.studentIDCard.length - 3))
        } else {
            dialog!!.setInfo(bean.studentName + " " + bean.studentIDCard)
        }
        dialog!!.setItemClick(object : ClassManagementDialog.OnItemClick {
            override fun editInfoClick() {
                val intent = Intent(context, EditStuInfoActivity::class.java)
                // The student bean is passed whole as a Serializable extra, so the editor gets the
                // existing values instead of a class id.
                intent.putExtra("data", bean as Serializable?)
                startActivityForResult(intent, 0)
                dialog!!.dismiss()
            }

            override fun managerFamilyClick() {
                val intent = Intent(context, FamilyManagementActivity::class.java)
                intent.putExtra("data", bean as Serializable?)
                startActivity(intent)
                dialog!!.dismiss()
            }

            // The confirmation dialog is opened before the action dialog is dismissed; both take
            // the same bean.
            override fun deleteStuClick() {
                showDeleteDialog(bean)
                dialog!!.dismiss()
            }
        })
        dialog!!.show()
    }

    private fun showDeleteDialog(bean: ClassManagementDetailBean?) {
        val dialog = DeleteVoiceDialog(this)
        dialog.content = "是否确认删除该学生？"
        dialog.itemClick = object : DeleteVoiceDialog.OnItemClick {
            override fun cancelClick() {
                dialog.dismiss()
            }

            override fun okClick() {
                // The delete request carries the presenter's current semester code along with the
                // student.
                mPresenter.deleteStu(bean, mPresenter.getSemesterCode())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * A first load replaces the list. Later pages are appended, and a page of fewer than 20 items
     * marks the end of paging.
     */
    override fun getDataSuccess(t: List<ClassManagementDetailBean?>, first: Boolean) {
        if (first) {
            adapter!!.setNewData(t)
        } else {
            adapter!!.addData(t)
            if (t.size < 20) {
                adapter!!.loadMoreEnd()
            } else {
                adapter!!.loadMoreComplete()
            }
        }
        // The loading bar and the swipe spinner are both cleared, whichever of the two started the
        // request.
        showLoading(false)
        swipe.isRefreshing = false
    }

    override fun getDataFail(e: Throwable) {
        ToastUtil.showLong(this, e.message ?: "")
        swipe.isRefreshing = false
        // This lets the adapter's load-more footer offer a retry instead of staying in the loading
        // state.
        adapter!!.loadMoreFail()
        showLoading(false)
    }

    override fun showLoading(isLoading: Boolean) {
        // While the swipe spinner is showing, the progress bar stays hidden so that only one
        // indicator is visible.
        if (swipe.isRefreshing) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun initDataAndView() {
        // The cast assumes the starting Intent put a ClassManagementBean under "data".
        val bean = intent.getSerializableExtra("data") as ClassManagementBean
        mPresenter.setData(bean)
        initTitle(bean.gradeName + bean.class_name)
        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter = ClassManagementDetailAdapter(R.layout.item_class_management_detail)
        adapter!!.bindToRecyclerView(recycler_view)
        // The outer adapter property is used, because the lambda's own adapter parameter shadows
        // it.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> showClassManagementDialog(this@ClassManagementDetailActivity, this@ClassManagementDetailActivity.adapter!!.getItem(position)) }
        adapter!!.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // With fewer than 20 rows loaded, the first page was already short, so load-more ends
            // instead of asking for a next page.
            if (adapter!!.data.size >= 20) {
                mPresenter.initData(false)
            } else {
                adapter!!.loadMoreEnd()
            }
        }, recycler_view)
        // A pull to refresh reloads from the first page, and getDataSuccess then replaces the
        // data.
        swipe.setOnRefreshListener { mPresenter.initData(true) }
        add_stu.setOnClickListener(this)
        invite_family.setOnClickListener(this)
    }

    override fun deleteStuSuccess() {
        // 删除成功
        ToastUtil.showLong(this, "删除成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child that returns RESULT_OK, whether from adding or editing a student, causes a
        // full reload from the first page.
        when (resultCode) {
            Activity.RESULT_OK -> mPresenter.initData(true)
            else -> {
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_class_management_datail
    }
}
