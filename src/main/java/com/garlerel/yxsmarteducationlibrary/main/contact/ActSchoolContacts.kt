/*
 * Shows school contacts as a breadcrumb trail: a fixed root crumb, a FragAllSchool list, then a
 * FragmentContact for each school and an ActSchoolDepartment for each department. intoSchool and
 * intoDep add these levels and record schoolid and orgId, which the search button sends to
 * ActSearch. As RefreshListener for each FragmentContact, the activity fetches that school's
 * employee list over HTTP. It then replaces the school's rows in the LitePal database and asks the
 * fragment to refresh. Back moves one crumb up until only the root and the school list remain,
 * then closes the screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch
import com.garlerel.yxteacher.jj.R
import org.litepal.crud.DataSupport

/** *
 * 学校联系人
 */
class ActSchoolContacts : BaseActYx(), RefreshListener {

    private var commonTitleView: CommonTitleView? = null
    private var breadCrumLayout: BreadCrumLayout? = null
    /**
     * Set by intoSchool and intoDep. It is not reset when the user goes back up the trail, so
     * search uses the last school entered.
     */
    var schoolid: String = ""
    /**
     * String form of the department id for search. "0" is the school level, written by intoSchool.
     */
    var orgId: String = "0"

    /**
     * fragmentContact is the instance registered through setListener in intoSchool, so the fetched
     * result refreshes that same fragment.
     */
    override fun refresh(schoolid: String, fragmentContact: FragmentContact) {
        getData(schoolid, fragmentContact)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
        breadCrumLayout!!.onDestroy()
    }

    private fun initData() {

    }


    private fun initView() {
        breadCrumLayout = findViewById(R.id.bread_crem_layout)
        // Index 0 is the root crumb, so tapping it closes the screen. Other crumbs only set the
        // title to their text t.
        breadCrumLayout!!.setOnItemClick{v, index, t, f ->
            if (index == 0) {
                finish()
            } else {
                setTitles(t)
            }

        }
        breadCrumLayout!!.addBreadCrum("通讯录", null)
        initTitleView()
        val fragDepartment = FragAllSchool()
        val bundle = Bundle()
        fragDepartment.setArguments(bundle)
        //添加一级目录
        breadCrumLayout!!.addBreadCrum("学校列表", fragDepartment)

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
                val intent = Intent(this@ActSchoolContacts, ActSearch::class.java)
                intent.putExtra("TITLE", 2)
                intent.putExtra("Id", schoolid)
                intent.putExtra("orgId", orgId)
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

    fun intoSchool(schoolid: String, schoolName: String) {
        val bundle = Bundle()
        bundle.putString("schoolid", schoolid)
        this.schoolid = schoolid
        // Clears any department id left by intoDep, so search sends "0" for the school level.
        this.orgId = "0"
        bundle.putString("schoolname", schoolName)
        val fragmentContact = FragmentContact()
        fragmentContact.setListener(this)
        fragmentContact.arguments = bundle
        breadCrumLayout!!.addBreadCrum(schoolName, fragmentContact)
    }

    fun intoDep(schoolid: String, schoolName: String, orgId: Long, orgName: String) {
        val bundle = Bundle()
        this.schoolid = schoolid
        bundle.putString("schoolid", schoolid)
        bundle.putString("schoolname", schoolName)
        // Stored as a string because search receives it as a String extra next to schoolid.
        this.orgId = orgId.toString()
        bundle.putString(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME, orgName)
        bundle.putLong(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, orgId)
        val actSchoolDepartment = ActSchoolDepartment()
        actSchoolDepartment.arguments = bundle
        // An empty department name falls back to a generic department-list label for the crumb.
        if (orgName.length == 0) {
            breadCrumLayout!!.addBreadCrum("部门列表", actSchoolDepartment)
        } else {
            breadCrumLayout!!.addBreadCrum(orgName, actSchoolDepartment)
        }

    }

    fun getData(schoolid: String, fragmentContact: FragmentContact) {
        RequestHttp.inquireEmployeePhoneListGlobal(schoolid, object : RequestStringCallback() {
            override fun onSuccess(result: RequestStringResult, id: Int) {
                // 将学校通讯录数据交给当前页面
                if (!isFinishing) {
                    val list = JsonUtil.getList(result.datas, EmployeeListResult::class.java)
                    // Each row is stamped with the school as tenantId. schoolid must parse as a
                    // Long ("12" gives 12), otherwise toLong throws. An empty list never reaches
                    // the parse.
                    list.forEach { it.setTenantId(schoolid.toLong()) }
                    // Old rows for this tenant are deleted only when new rows arrived, so an empty
                    // response keeps the existing cache.
                    if (list.isNotEmpty()) DataSupport.deleteAll(EmployeeListResult::class.java, "tenantId = ?", schoolid)
                    DataSupport.saveAll(list)
                    // The refresh is requested only after the new rows are saved.
                    fragmentContact.refresh()
                }
            }

            // A failed request leaves the cache untouched and never refreshes the fragment.
            override fun onFailed(result: RequestStringResult, id: Int) {

            }
        })
    }

    override fun onBackPressed() {
        if (breadCrumLayout != null) {
            // The root crumb plus the school list make a count of 2. Above that, index count - 2
            // (for example 1 when the count is 3) selects the parent crumb. Otherwise the screen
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
