/*
 * Shows the parent contact directory as a breadcrumb trail: a fixed root crumb, a first level
 * holding FragAllClass, and one more level for each class opened. An "into_class" event that
 * reaches onEvent adds an ActClassParentList crumb for that class and stores its id. The search
 * button then passes this id to ActSearch. The title bar follows the selected crumb through
 * setTitles. The stored title decides whether the class id is sent.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garlerel.application.BaseActYx
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch
import com.garlerel.yxteacher.jj.R

/** *
 * 所有班级
 */
class ActAllClass : BaseActYx() {
    private var commonTitleView: CommonTitleView? = null
    var title: String? = null
    private var breadCrumLayout: BreadCrumLayout? = null
    /**
     * Id of the last class opened through intoClass. It stays set when the user goes back to a
     * higher crumb, so whether it reaches search depends only on the current title.
     */
    private var classId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        initView()
        initData()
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
        // Index 0 is the root crumb added below, so tapping it closes the screen. Any other crumb
        // only updates the title to that crumb's text t.
        breadCrumLayout!!.setOnItemClick { v, index, t, f ->
            if (index == 0) {
                finish()
            } else {
                setTitles(t)
            }

        }
        breadCrumLayout!!.addBreadCrum("通讯录", null)
        initTitleView()
        val fragDepartment = FragAllClass()
        val bundle = Bundle()
        fragDepartment.setArguments(bundle)
        //添加一级目录
        breadCrumLayout!!.addBreadCrum("家长通讯录", fragDepartment)
        setTitles("家长通讯录")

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
        commonTitleView!!.setRigtDrwablePadding(5)
        commonTitleView!!.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                //进入搜索界面
                val intent = Intent(this@ActAllClass, ActSearch::class.java)
                intent.putExtra("TITLE", 1)
                // The nullable equals treats a null title as not equal, which would send classId.
                // On the first level the title equals the first-level label, so no class id is
                // sent.
                if(!title.equals("家长通讯录",false)){
                    intent.putExtra("classId",classId)
                }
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
        this.title = title
        commonTitleView!!.setTiteText(title)
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
        super.onEvent(myEvent)
        // The event is force-unwrapped. For "into_class", missing classId or className extras
        // throw a NullPointerException.
        val keyEvent = myEvent!!.bundle.getString("key_event")
        if (keyEvent == "into_class") {
            val classId = myEvent.bundle.getString("classId")
            val className = myEvent.bundle.getString("className")
            intoClass(classId!!, className!!)
        }
    }

    private fun intoClass(classId: String, className: String) {
        val bundle = Bundle()
        this.classId = classId
        bundle.putString("classId", classId)
        bundle.putString("className", className)
        val actClassParentList = ActClassParentList()
        actClassParentList.arguments = bundle
        breadCrumLayout!!.addBreadCrum(className, actClassParentList)
        setTitles(className)
    }

    override fun onBackPressed() {
        if (breadCrumLayout != null) {
            // Passes the index of the second-to-last crumb. With root, first level and one class
            // open, that is 3 - 2 = 1, the first level.
            breadCrumLayout!!.notif(null, breadCrumLayout!!.beradCount-2)
        } else {
            finish()
        }
    }
}
