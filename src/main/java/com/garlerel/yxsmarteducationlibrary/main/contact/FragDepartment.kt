/*
 * Shows one organization's sub-departments followed by its employees in a single vertical list,
 * for the org id and name passed in the fragment arguments. On view creation it builds the views,
 * fills two mutable lists from the local database and then requests fresh data from the network.
 * The network callbacks only drive the swipe spinner. When bus events report an employee or org
 * update, the matching list is reloaded from the database. The adapter holds the same two list
 * instances, so click positions are mapped back into them by subtracting the adapter's top item
 * count, and an empty-state view replaces the list whenever the adapter reports no items.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.cloudplate.fragment.BasePlateFragment
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxteacher.jj.R

class FragDepartment : BasePlateFragment() {

    internal var departmentAdapter: DepartmentAdapter? = null
    internal var depaartmentList: MutableList<DepartmentEntity>? = null
    internal var contactList: MutableList<ContactEntity>? = null
    internal var contactDataManager: ContactDataManager? = null
    @get:JvmName("getDepartment_rv") @set:JvmName("setDepartment_rv") var department_rv: RecyclerView? = null
    @get:JvmName("getRefresh_layout") @set:JvmName("setRefresh_layout") var refresh_layout: SwipeRefreshLayout? = null
    private var emptylist: View? = null
    private var txtEmpty: TextView? = null
    private var orgId: Long = 0
    /**
     * Never reassigned here, so it stays 0 and updateOrgAndEmp fetches departments from the
     * network only when orgId is 0.
     */
    private var DEPT_ROOT_ID: Long = 0
    private var orgName:String = ""
    override fun onBindView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onBindView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.frag_department, null)
        // Created before initData, which reads the database through it.
        contactDataManager= ContactDataManager()
        // initView must run first, because initData assigns the adapter to department_rv and a
        // listener to refresh_layout.
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {
        val linearLayoutManager = LinearLayoutManager(activity)
        refresh_layout = view.findViewById(R.id.refresh_layout)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        department_rv = view.findViewById(R.id.department_rv)
        department_rv!!.layoutManager = linearLayoutManager
        emptylist = view.findViewById(R.id.emptylayout)
        txtEmpty = emptylist!!.findViewById<View>(R.id.emptpy_txt) as TextView
        (emptylist!!.findViewById<View>(R.id.empty_img) as ImageView).setImageResource(R.drawable.person_empty)
        txtEmpty!!.setText("当前部门没有人员信息")
    }

    private fun initData() {
        // Missing arguments throw here; a missing ORGID key yields 0, which counts as the root
        // org.
        orgId= arguments!!.getLong(ActDepartments.ORGID)
        orgName= arguments!!.getString(ActDepartments.ORGNAME)
        depaartmentList = ArrayList()
        contactList = ArrayList()
        // The adapter receives these exact list instances, so later clear and addAll calls change
        // what it shows once updateListView runs.
        departmentAdapter = DepartmentAdapter(depaartmentList, contactList, false, true)
        departmentAdapter!!.setOnItemClickListener(object : DepartmentAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // With getTopItem() = 1 and 3 departments, positions 1 to 3 open departments 0 to
                // 2, position 4 opens contact 0, and position 0 does nothing.
                if (position >= departmentAdapter!!.getTopItem() && position < depaartmentList!!.size + departmentAdapter!!.getTopItem()) {
                    (activity as ActDepartments).intentToDetail(depaartmentList!![position - departmentAdapter!!.getTopItem()].orgId, depaartmentList!![position - departmentAdapter!!.getTopItem()].name)
                } else if (position >= depaartmentList!!.size + departmentAdapter!!.getTopItem()) {
                    (activity as ActDepartments).intentToOtherInfo(contactList!![position - departmentAdapter!!.getTopItem() - depaartmentList!!.size].employeeId)
                }
            }
        })
        // The string from the row's right-hand content is passed on as the number to dial.
        departmentAdapter!!.setOnItemRightClickListener(object : DepartmentAdapter.OnItemRightClickListener {
            override fun onRithContentClick(str: String) {
                CommonUtils.intentToDial(activity,str)
            }
        })
        department_rv!!.adapter = departmentAdapter
        // The title is set only for an ActDepartments host, while the click handler casts to it
        // unconditionally.
        if (activity is ActDepartments) {
            (activity as ActDepartments).setTitles(orgName)
        }
        // Negative ids skip both the cache and the network request.
        if (orgId >= 0) {
            loadDataFromDB()
        }
        refresh_layout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                updateOrgAndEmp()
            }
        })
    }

    override fun onEvent(event: MyEventBusUtil.MyEvent?) {
        super.onEvent(event)
        // A null event throws; only the string under "key_event" is checked.
        val key = event!!.bundle.getString("key_event")
        if (key == "act_empolyee_update") {
            // Each update replaces the whole list from the database and then refreshes the adapter
            // and the empty state.
            contactList!!.clear()
            contactList!!.addAll(contactDataManager!!.getEmployeeListByOrgIdFromDb(orgId))
            updataContact()
        } else if (key == "act_org_update") {
            depaartmentList!!.clear()
            depaartmentList!!.addAll(contactDataManager!!.getDepartmentListByOrgIdFromDb(orgId))
            updataContact()
        }
    }

    private fun loadDataFromDB() {
        // Only positive ids read the cache, so id 0 goes straight to the network.
        if (orgId > 0) {
            depaartmentList!!.addAll(contactDataManager!!.getDepartmentListByOrgIdFromDb(orgId))
            contactList!!.addAll(contactDataManager!!.getEmployeeListByOrgIdFromDb(orgId))
            // If both lists are empty, the adapter and empty view are left untouched until an
            // event or refresh arrives.
            if (depaartmentList!!.size <= 0 && contactList!!.size <= 0) {
                // nothing cached to show
            } else {
                updataContact()
            }

        }
        updateOrgAndEmp()
    }

    private fun updateOrgAndEmp() {
        // The root org also refreshes the department tree, and whichever request finishes first
        // stops the spinner.
        if (orgId == DEPT_ROOT_ID) {
            contactDataManager!!.getDepartmentListByOrgIdFromNet(object : ContactDataManager.NetCallBack {
                override fun success(datas: List<ContactEntity>?) {}
                override fun onStart() {}

                override fun onFinish() {
                    if (refresh_layout!!.isRefreshing()) {
                        refresh_layout!!.setRefreshing(false)
                    }
                }
            })
        }
        contactDataManager!!.getEmployeeListByOrgIdFromNet(orgId, object : ContactDataManager.NetCallBack {
            // Results are ignored here; the list only changes when onEvent reloads from the
            // database.
            override fun success(datas: List<ContactEntity>?) {}
            override fun onStart() {
                // Shows the spinner for requests not started by a swipe, where the layout is not
                // already refreshing.
                if (!refresh_layout!!.isRefreshing()) {
                    refresh_layout!!.setRefreshing(true)
                }
            }

            override fun onFinish() {
                if (refresh_layout!!.isRefreshing()) {
                    refresh_layout!!.setRefreshing(false)
                }
            }
        })
    }


    fun updataContact() {
        // Called after every list change, so the adapter and the empty view stay in step with the
        // lists.
        departmentAdapter!!.updateListView(depaartmentList, contactList)
        updateEmpty()
    }

    private fun updateEmpty() {
        // The choice rests on the adapter's own count, not on the sizes of the two lists.
        if (departmentAdapter!!.getItemCount() == 0) {
            emptylist!!.setVisibility(View.VISIBLE)
            department_rv!!.setVisibility(View.GONE)
        } else {
            emptylist!!.visibility = View.GONE
            department_rv!!.setVisibility(View.VISIBLE)
        }
    }

}
