package com.garlerel.yxsmarteducationlibrary.main.contact.search

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.YxResponse
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function

/**
 * An employee found by the keyword searches inquireEmployeeListByKeywordTenant (the schools of the region)
 * and inquireEmployeeListByOrgIdAndKeywordTenant (one school, below a department).
 */
class SearchEmployeeResult {
    var employeeId: Long = 0
    var accountId: Long = 0
    var tenantId: Long = 0
    var name: String? = null
    var photoId: String? = null
    var positionNames: String? = null
    var companyName: String? = null
}

/**
 * Answer type of the parent search in a class.
 */
class ClassTypeToken : TypeToken<YxResponse<List<ResultClassParentBean>>>()

/**
 * Answer type of the employee searches over schools.
 */
class SchoolKeywordTypeToken : TypeToken<YxResponse<List<SearchEmployeeResult>>>()

/**
 * The saved history as rows of the search screen: the title row, then the entries. No history ends the
 * stream with an error (the screen then shows nothing).
 */
object HistoryMapper : Function<List<HistoryBean>, List<SearchResultBean>> {
    override fun apply(history: List<HistoryBean>): List<SearchResultBean> {
        val rows = ArrayList<SearchResultBean>()
        rows.add(SearchResultBean(3, null, null, null, null, null, null, null, null, null, null))
        history.forEach { rows.add(it.toSearchResultBean()) }
        return rows
    }
}

/**
 * Parents found in a class: "child + relation" as the name, the parent's name below.
 */
object ClassKeywordMapper : Function<Any, Any> {
    override fun apply(o: Any): Any {
        @Suppress("UNCHECKED_CAST")
        val parents = (o as YxResponse<List<ResultClassParentBean>>).datas ?: emptyList()
        return parents.map {
            val name = (it.stuName ?: "") + (it.relation ?: "家长")
            SearchResultBean(1, it.familyPhotoUuid, name, it.familyName, null,
                    SharePreferencesManagers.tenantId, it.classId, it.familyId, "", name, null)
        }
    }
}

/**
 * Employees found over the schools of the region: each keeps its own school, whose name is shown.
 */
object SchoolKeywordMapper : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return employees(o).map { toRow(it, it.companyName) }
    }
}

/**
 * Employees found in one school: the school's name is not repeated on every row.
 */
object OrgKeywordMapper : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return employees(o).map { toRow(it, null) }
    }
}

@Suppress("UNCHECKED_CAST")
private fun employees(o: Any): List<SearchEmployeeResult> =
        (o as YxResponse<List<SearchEmployeeResult>>).datas ?: emptyList()

private fun toRow(e: SearchEmployeeResult, companyName: String?): SearchResultBean =
        SearchResultBean(1, e.photoId, e.name, e.positionNames ?: "", e.employeeId.toString(),
                if (e.tenantId != 0L) e.tenantId.toString() else null, null, null, companyName ?: "", e.name,
                e.accountId.toString())
