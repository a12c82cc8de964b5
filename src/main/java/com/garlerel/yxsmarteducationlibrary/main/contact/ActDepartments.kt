/*
 * Shows one organisation's departments as a breadcrumb trail, with a fixed root crumb and a first
 * level that is a FragDepartment built from the org id in the starting Intent. initData must run
 * before initView, because initView hands orgId to intentToDetail. Back moves one crumb up until
 * only the root and first level remain, then closes the screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch
import com.garlerel.yxteacher.jj.R

/**
 * 部门列表
 */
class ActDepartments : BaseActYx() {
    private var breadCrumLayout: BreadCrumLayout? = null

    private var commonTitleView: CommonTitleView? = null
    private var orgId: Long = 0
    private var orgName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        initData()
        initView()
    }

    private fun initView() {
        breadCrumLayout = findViewById(R.id.bread_crem_layout)
        // Index 0 is the root crumb, so tapping it closes the screen. Other crumbs only set the
        // title to their text t.
        breadCrumLayout!!.setOnItemClick { v, index, t, f ->
            if (index == 0) {
                finish()
            } else {
                setTitles(t)
            }

        }
        breadCrumLayout!!.addBreadCrum("通讯录", null)

        initTitleView()
        // An empty org name falls back to a generic department label so the first-level crumb has
        // text.
        if (orgName.length == 0) orgName = "部门"
        intentToDetail(orgId, orgName)
    }

    private fun initData() {
        // -1 stands for a missing extra. It is passed on unchanged to FragDepartment.
        orgId = intent.getLongExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, -1)
    }

    /**
     * 获取标题栏实体类
     */
    fun getCommonTitleView(): CommonTitleView? {
        return commonTitleView
    }

    fun setCommonTitleView(commonTitleView: CommonTitleView?) {
        this.commonTitleView = commonTitleView
    }

    /**
     * 创建统一标题栏
     *
     */
    private fun initTitleView() {
        commonTitleView = findViewById<View>(R.id.common_title_view) as CommonTitleView
        commonTitleView!!.setLfetRight(true, true)
        commonTitleView!!.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        commonTitleView!!.setTitleRightBg(R.drawable.icon_top_search)
        commonTitleView!!.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                //进入搜索界面
                val intent = Intent(this@ActDepartments, ActSearch::class.java)
                // Search type 3, with no id attached, unlike the class screen (1) and the school
                // screen (2).
                intent.putExtra("TITLE", 3)
                startActivity(intent)
            }

            override fun onCenterClick() {

            }
        })
    }

    /**
     * 设置标题文字
     *
     */
    fun setTitles(title: String) {
        commonTitleView!!.setTiteText(title)
    }

    /**
     * 添加一级目录，并显示部门集合
     *
     * @param orgId
     * @param orgName
     */
    fun intentToDetail(orgId: Long, orgName: String) {
        val fragDepartment = FragDepartment()
        val bundle = Bundle()
        bundle.putLong(ORGID, orgId)
        bundle.putString(ORGNAME, orgName)
        // Every crumb created here asks its fragment to load data.
        bundle.putBoolean("isLoadData", true)
        fragDepartment.setArguments(bundle)
        breadCrumLayout!!.addBreadCrum(orgName, fragDepartment)
    }

    /**
     * 跳转到学生、或者人员详情
     *
     * @param employeeId
     */
    fun intentToOtherInfo(employeeId: Long) {
        val intent = Intent(this, ActOtherInfo::class.java)
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId)
        startActivity(intent)
    }

    /**
     * Bundle keys that intentToDetail uses to store the org id and name.
     */
    companion object {
        val ORGID = "ORGID"
        val ORGNAME = "ORGNAME"
    }

    override fun onBackPressed() {
        if (breadCrumLayout != null) {
            // The root crumb plus the first level make a count of 2, so only a larger count has a
            // level to return to. For example, a count of 3 selects index 1. Otherwise the screen
            // closes.
            if (breadCrumLayout!!.beradCount > 2) {
                breadCrumLayout!!.notif(null, breadCrumLayout!!.beradCount - 2)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }
}
