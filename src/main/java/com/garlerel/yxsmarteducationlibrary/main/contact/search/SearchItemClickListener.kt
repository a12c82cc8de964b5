package com.garlerel.yxsmarteducationlibrary.main.contact.search

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlerel.application.SharePreferencesManagers
import com.google.gson.Gson
import org.litepal.crud.DataSupport

/**
 * Clicks on the search screen. A found person is remembered in the history and opened (a parent's card when
 * the row names a class and family, otherwise the colleague's card); as the H5 search selector ("isPlugin")
 * the person is handed back instead, as JSON in "data". A history entry opens (or hands back) its person again.
 */
class SearchItemClickListener(private val activity: ActSearch) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as SearchResultBean
        when (item.type) {
            1, 2 -> {
                if (item.type == 1) saveHistory(item)
                if (activity.isPlugin) {
                    val intent = Intent()
                    intent.putExtra("data", Gson().toJson(item))
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    open(item)
                }
            }
        }
    }

    private fun open(item: SearchResultBean) {
        if (!item.familyId.isNullOrEmpty()) {
            activity.intoClassDetail(item.classId, item.familyId)
        } else if (!item.employeeId.isNullOrEmpty()) {
            activity.intoDetail(item.employeeId.toLong(), item.schoolId)
        }
    }

    /**
     * Keeps one entry per person: an older entry of the same person is replaced.
     */
    private fun saveHistory(item: SearchResultBean) {
        val tenantId = SharePreferencesManagers.tenantId
        val accountId = SharePreferencesManagers.currentAccountId.toString()
        if (!item.familyId.isNullOrEmpty()) {
            DataSupport.deleteAll(HistoryBean::class.java, "fromTenantId = ? and accountId = ? and familyId = ?",
                    tenantId, accountId, item.familyId)
        } else {
            DataSupport.deleteAll(HistoryBean::class.java, "fromTenantId = ? and accountId = ? and employeeId = ?",
                    tenantId, accountId, item.employeeId ?: "")
        }
        HistoryBean(tenantId, accountId, System.currentTimeMillis(), item).save()
    }
}
