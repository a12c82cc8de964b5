/*
 * Searches contacts as the user types and shows the hits in a grid list. Empty input reloads the
 * stored history from ContactDataManager. Non-empty input picks a source from the TITLE extra:
 * CLASS queries a remote class family list, SCHOOL queries remote employees across a tenant or
 * within one org, and DEP queries the local database. Every response is checked against the
 * current trimmed text so that an answer for older input is dropped. Every subscription is handed
 * to addDisposable in onSubscribe, and onDestroy calls dispose() for them.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.callback.ServerApi
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOtherInfo
import com.garlerel.yxsmarteducationlibrary.main.contact.ActParentInfo
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager
import com.garlerel.yxteacher.jj.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


/**
 * 搜索
 */
class ActSearch : BaseActYx(), View.OnClickListener {

    /**
     * HISTORYBODY and CLASS share the value 1. ALL_LINE is both the grid's span count and the span
     * of a full-width row.
     */
    companion object {
        const val TITLE = "TITLE"
        const val ID = "Id"
        const val HISTORYBODY = 1
        const val CLASS = 1
        const val SCHOOL = 2
        const val DEP = 3
        const val ALL_LINE = 4
    }

    /**
     * Holds the search mode read from the TITLE extra, and is compared against CLASS, SCHOOL and
     * DEP in goSearch.
     */
    var type: Int = 0
    var schoolIdOrClassId: String? = null
    /**
     * The last search term. setEmpty reads it to build the no-result message.
     */
    var key: String = ""
    var isPlugin: Boolean = false
    /**
     * empty and notif stay null until initEmpty first inflates the empty view.
     */
    var empty: View? = null
    var notif: TextView? = null
    var contactDataManager: ContactDataManager? = null
    var adapter: SearchAdapter? = null
    /**
     * These lazy lookups resolve on first access, so they must not be read before setContentView
     * in onCreate.
     */
    private val recy by lazy { findViewById<RecyclerView>(R.id.recy) }
    private val btn_cancel by lazy { findViewById<View>(R.id.btn_cancel) }
    private val edit_search by lazy { findViewById<EditText>(R.id.edit_search) }
    private val pro by lazy { findViewById<View>(R.id.pro) }
    /**
     * Only the cancel button is routed here; it closes the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search)
        // initView must run before initData, because initData attaches the click listener to the
        // adapter that initView creates.
        initView()
        initData()
    }


    private fun initView() {
        recy.setHasFixedSize(true)
        recy.layoutManager = GridLayoutManager(this, ALL_LINE)
        adapter = SearchAdapter(null)
        adapter!!.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, i: Int): Int {
                // This local type shadows the activity's type field. It only affects the first
                // test; the other tests read the item again.
                val type = adapter!!.data[i].type
                // types 3 and 1 take the full row, everything else a single cell
                return if (type == 3 || adapter!!.data[i].type != 2 && adapter!!.data[i].type == 1) ALL_LINE else ALL_LINE / ALL_LINE
            }
        })
        recy.adapter = adapter
    }

    private fun initData() {
        // If the TITLE extra is missing, the mode defaults to DEP, which is the local database
        // search.
        type = intent.getIntExtra(TITLE, DEP)
        schoolIdOrClassId = intent.getStringExtra(ID)
        contactDataManager = ContactDataManager()
        isPlugin = intent.getBooleanExtra("isPlugin", false)

        btn_cancel.setOnClickListener(this)

        edit_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Each edit starts a new search. The trim drops every leading and trailing char up
                // to and including the space char.
                goSearch(edit_search.text.toString().trim { it <= ' ' })
            }
        })
        adapter!!.setOnItemClickListener(SearchItemClickListener(this))
        // The history is the first content shown, before anything has been typed.
        getHistory()
    }

    internal fun intoClassDetail(classId: String?, familyId: String?) {
        val t = Intent(this, ActParentInfo::class.java)
        t.putExtra("classId", classId)
        t.putExtra("familyId", familyId)
        startActivity(t)
    }

    internal fun intoDetail(emloyeeId: Long, schoolId: String?) {
        val t = Intent(this, ActOtherInfo::class.java)
        t.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, emloyeeId)
        t.putExtra("schoolid", schoolId)
        startActivity(t)
    }

    private fun getHistory() {
        // HistoryMapper sits between subscribeOn and observeOn, so it runs on the io thread. Only
        // the delivery happens on the main thread.
        contactDataManager!!.history
                .subscribeOn(Schedulers.io())
                .map(HistoryMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onNext(o: Any) {
                        // This cast calls the List overload below, not itself, because Kotlin
                        // picks the more specific parameter type.
                        onNext(o as List<SearchResultBean>)
                    }

                    override fun onSubscribe(d: Disposable) {
                        try {
                            // notif is null until the empty view exists. In that case the !!
                            // throws and the catch ignores it; otherwise any earlier no-result
                            // text is cleared.
                            notif!!.text = ""
                        } catch (ignored: Exception) {

                        }

                        this@ActSearch.addDisposable(d)
                    }

                    fun onNext(searchResultBeans: List<SearchResultBean>) {
                        adapter!!.setNewData(searchResultBeans)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the list is cleared, not left showing stale rows.
                        adapter!!.setNewData(null)
                    }

                    override fun onComplete() {

                    }
                })
    }


    private fun goSearch(searchKey: String) {
        key = searchKey
        // Clearing the field hides the spinner and puts the history back instead of sending a
        // query.
        if (key.isEmpty()) {
            pro.visibility = View.GONE
            getHistory()
            return
        }
        pro.visibility = View.VISIBLE
        when (type) {
            CLASS -> {
                val params = HttpParams()
                params.put("keyword", searchKey)
                params.put("classId", intent.getStringExtra("classId"))
                // The classId sent comes from its own "classId" extra, not from schoolIdOrClassId.
                ServerApi.getData<Any>(ClassTypeToken().type, RequestConfig.buildUrl("/v1.0/inquireEmContactsSchedulingClassFamilyListAccount.json"), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map<Any>(ClassKeywordMapper)
                        .subscribe(object : Observer<Any> {
                            override fun onNext(o: Any) {
                                onNext(o as List<SearchResultBean>)
                            }

                            override fun onSubscribe(d: Disposable) {
                                addDisposable(d)
                            }

                            fun onNext(t: List<SearchResultBean>) {
                                // Results for text the user has since changed are dropped. The
                                // spinner stays visible until the response for the current text
                                // arrives.
                                if (searchKey != edit_search.text.toString().trim { it <= ' ' }) return
                                if (t.isEmpty()) {
                                    // An empty result goes through setEmpty with a plain
                                    // Exception, so it shows the same no-result view as a failure.
                                    setEmpty(Exception("no data"))

                                } else {
                                    adapter!!.setNewData(t)
                                }
                                pro.visibility = View.GONE
                            }

                            override fun onError(e: Throwable) {
                                setEmpty(e)
                                pro.visibility = View.GONE
                            }

                            override fun onComplete() {

                            }
                        })
            }
            SCHOOL -> {
                val params = HttpParams()
                params.put("keyword", searchKey)
                // Page size Integer.MAX_VALUE with page index 1 asks for every match in a single
                // page.
                params.put("pageSize", Integer.MAX_VALUE)
                params.put("pageIndex", 1)
                val type = SchoolKeywordTypeToken().type
                var url = "/v1.0/inquireEmployeeListByKeywordTenant.json"
                // With no school id the search covers the tenant-wide endpoint. Otherwise the else
                // branch narrows it by tenantId and the orgId extra.
                if (schoolIdOrClassId.isNullOrEmpty()) {
                    ServerApi.getData<Any>(type, RequestConfig.buildUrl(url), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).map<Any>(SchoolKeywordMapper)
                            .subscribe(object : Observer<Any> {
                                override fun onNext(o: Any) {
                                    onNext(o as List<SearchResultBean>)
                                }

                                override fun onSubscribe(d: Disposable) {
                                    addDisposable(d)
                                }

                                fun onNext(t: List<SearchResultBean>) {
                                    if (searchKey != edit_search.text.toString().trim { it <= ' ' }) return
                                    if (t.isEmpty()) {
                                        setEmpty(Exception("no data"))
                                    } else {
                                        adapter!!.setNewData(t)
                                    }
                                    pro.visibility = View.GONE

                                }

                                override fun onError(e: Throwable) {
                                    setEmpty(e)
                                    pro.visibility = View.GONE
                                }

                                override fun onComplete() {

                                }
                            })
                } else {
                    url = "/v1.0/inquireEmployeeListByOrgIdAndKeywordTenant.json"
                    // This branch keeps the same TypeToken but switches to the org endpoint and to
                    // OrgKeywordMapper.
                    params.put("tenantId", schoolIdOrClassId)
                    params.put("orgId", intent.getStringExtra("orgId"))
                    ServerApi.getData<Any>(type, RequestConfig.buildUrl(url), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).map<Any>(OrgKeywordMapper)
                            .subscribe(object : Observer<Any> {
                                override fun onNext(o: Any) {
                                    onNext(o as List<SearchResultBean>)
                                }

                                override fun onSubscribe(d: Disposable) {
                                    addDisposable(d)
                                }

                                fun onNext(t: List<SearchResultBean>) {
                                    if (searchKey != edit_search.text.toString().trim { it <= ' ' }) return
                                    if (t.isEmpty()) {
                                        setEmpty(Exception("no data"))
                                    } else {
                                        adapter!!.setNewData(t)

                                    }
                                    pro.visibility = View.GONE

                                }

                                override fun onError(e: Throwable) {
                                    setEmpty(e)
                                    pro.visibility = View.GONE
                                }

                                override fun onComplete() {

                                }
                            })

                }
            }
            // The local lookup has no mapper. An empty list is set directly, so setEmpty is not
            // called for it.
            DEP -> contactDataManager!!.getEmployeeForKeyFormDb(searchKey)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onNext(o: Any) {
                            onNext(o as List<SearchResultBean>)
                        }

                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        fun onNext(t: List<SearchResultBean>) {
                            // only show results that still match the current input
                            if (searchKey == edit_search.text.toString().trim { it <= ' ' }) {
                                adapter!!.setNewData(t)
                                pro.visibility = View.GONE
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            setEmpty(e)
                            pro.visibility = View.GONE
                        }

                        override fun onComplete() {

                        }
                    })
        }
    }

    private fun setEmpty(e: Throwable) {
        // A NullPointerException does not show the no-result view; it falls back to the history
        // list.
        if (e is NullPointerException) {
            getHistory()
            return
        }
        // Throwables that are not Exceptions leave the screen as it is.
        if (e is Exception) {
            if (empty == null)
                initEmpty()
            // Worked example: with key "abc", the search_uncontent format string is filled with
            // "abc".
            notif!!.text = String.format(getString(R.string.search_uncontent), key)
            adapter!!.setNewData(null)
            // The data is cleared before the empty view is attached, so the adapter displays the
            // empty view instead of rows.
            adapter!!.emptyView = empty
        }
    }

    private fun initEmpty() {
        // The view is inflated with no parent because the adapter takes ownership of it as its
        // empty view.
        empty = layoutInflater.inflate(R.layout.emptylist, null)
        (empty!!.findViewById<View>(R.id.empty_img) as ImageView).setImageResource(R.drawable.search_empty)
        notif = empty!!.findViewById<View>(R.id.emptpy_txt) as TextView

    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the subscriptions passed to addDisposable, so no late callback reaches
        // views of a destroyed activity.
        dispose()
    }
}
