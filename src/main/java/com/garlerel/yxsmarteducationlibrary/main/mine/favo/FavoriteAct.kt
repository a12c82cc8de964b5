/*
 * Shows the user's saved web links in a swipe-to-refresh list, and lets the user open, edit, add
 * or delete them. Loading goes through getData, which bumps pageindex and calls the list query.
 * onNext replaces the adapter data when pageindex is 1 and appends otherwise, so every full reload
 * resets pageindex to 0 first. Row clicks go to the open, edit and delete handlers. Edit and add
 * start FavoriteDetailAct for a result, and onActivityResult either patches the edited row in
 * place or reloads the list. Deletion asks for confirmation in a reused DeleteDialog, then removes
 * the row locally once the server answers.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okrx2.adapter.ObservableBody
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.JsonConvert
import com.garlerel.callback.NetObserver
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.cloudplate.view.DeleteDialog
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxteacher.jj.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.UnknownHostException

/**
 * 自定义常用链接
 */
class FavoriteAct : BaseActYx(), FavoriteClickListener {

    private var recy: RecyclerView? = null
    private var refresh: SwipeRefreshLayout? = null
    private var progress: ProgressBar? = null
    private var dialog: DeleteDialog? = null
    /**
     * Placeholder built once in emptyView and given to the adapter whenever the list is still
     * empty after a load or a failed load.
     */
    private var empty : View? = null
    /**
     * Incremented before each request, so the first request after a reset sends 1; onNext treats 1
     * as a fresh list and any higher value as a page to append.
     */
    private var pageindex: Int = 0
    private var favoriteAdapter : FavoriteAdapter? = null
    /**
     * Row index of the last edit started; onActivityResult uses it to find the bean to update, so
     * the list must not change order while the detail screen is open.
     */
    private var editPosition : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_favorite)

        // Order matters: initView finds the views that initData dereferences with !!, and getData
        // needs the adapter and the empty view to exist before a response arrives.
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle()
        emptyView()

        refresh= findViewById(R.id.swipe)
        progress = findViewById(R.id.pro)
        recy= findViewById(R.id.recy)
    }

    private fun initData() {
        favoriteAdapter = FavoriteAdapter(R.layout.item_favorite)
        recy!!.adapter = favoriteAdapter
        recy!!.layoutManager = LinearLayoutManager(this)
        recy!!.setHasFixedSize(true)
        // Keeps touches from being split across two child views at once, so only one row takes a
        // touch sequence at a time.
        recy!!.setMotionEventSplittingEnabled(false)
        refresh!!.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Reset to 0 so the pre-increment in getData sends pageIndex 1 and onNext replaces
                // the data instead of appending duplicates.
                pageindex = 0
                getData()
            }
        })
        favoriteAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.content ->{
                    onContextClick(favoriteAdapter!!.data[position] as FavoriteBean)
                }
                R.id.favorite_edit ->{
                    onEditClick(favoriteAdapter!!.data[position] as FavoriteBean,position)
                }
                R.id.favorite_delete ->{
                    onDeleteClick(favoriteAdapter!!.data[position] as FavoriteBean,position)
                }
            }
        }
    }

    fun addfootView(){
        // addfootView runs on every first-page load, and this check keeps it to a single footer
        // hint.
        if (favoriteAdapter!!.footerLayoutCount == 0) {
            val tv = TextView(this)
            tv.text = "左滑进行更多操作"
            tv.setTextSize(13f)
            tv.setPadding(0, 30, 0, 30)
            tv.gravity = Gravity.CENTER
            tv.setTextColor(ContextCompat.getColor(YxOaApplication.context, R.color.gray_969696))
            favoriteAdapter!!.addFooterView(tv)
        }
    }

    override fun onContextClick(fb: FavoriteBean) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url:Uri
        if (fb.linkUrl.startsWith("http://")) {
            content_url = Uri.parse(fb.linkUrl)
        } else if (fb.linkUrl.startsWith("https://")) {
            content_url = Uri.parse(fb.linkUrl)
        } else {
            content_url = Uri.parse("http://" + fb.linkUrl)
        }
        intent.data = content_url
        // Wrapping the VIEW intent in a chooser lets the user pick which app opens the link.
        startActivity(Intent.createChooser(intent, "请选择浏览器"))
    }

    override fun onEditClick(fb: FavoriteBean, pos: Int) {
        editPosition = pos
        val layout = favoriteAdapter!!.getViewByPosition(recy,pos,R.id.es) as RelativeLayout
        // Only entries with tenantFlag 0 can be edited; any other value shows a no-permission
        // toast and starts nothing.
        if (fb.tenantFlag == 0) {
            val intent = Intent()
            intent.putExtra(Intent.EXTRA_SUBJECT, fb.linkName)
            intent.putExtra(Intent.EXTRA_TEXT, fb.linkUrl)
            intent.putExtra("linkId", fb.linkId)
            intent.setClass(this, FavoriteDetailAct::class.java)
            startActivityForResult(intent, EDIT)
        } else {
            ToastUtil.showShort(YxOaApplication.context, "您无权修改该链接")
        }
    }

    override fun onDeleteClick(fb: FavoriteBean, pos: Int) {
        val layout = favoriteAdapter!!.getViewByPosition(recy,pos,R.id.es) as RelativeLayout
        delete(fb, pos)
    }

    private fun initTitle() {
        var title = findViewById<CommonTitleView>(R.id.common_title_view)
        title.titeText = "常用链接"
        title.setLfetRight(true,true)
        title.setTitleLeftBg(R.drawable.icon_left_arrow)
        title.titleRightBg = R.drawable.icon_add
        title.setOnTitleButtonClickListener(object :CommonTitleView.OnTitleClickListener{
            override fun onCenterClick() {
            }

            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                add()
            }
        })
    }

    private fun add() {
        val intent = Intent()
        intent.setClass(this, FavoriteDetailAct::class.java)
        startActivityForResult(intent, ADD)
    }

    private fun getData() {
        val params = HttpParams()
        // pageSize Int.MAX_VALUE asks the server for all links in one page, so a reload normally
        // gets everything in the first response.
        params.put("pageSize", Int.MAX_VALUE)
        params.put("pageIndex", ++pageindex)
        params.put("sessionUuid", SharePreferencesManagers.sessionUuid)
        inQuireFavoriteLinkListAccount(params)
    }

    private fun delete(fb: FavoriteBean, pos: Int) {
        // The dialog is created once and reused, but its click listener is replaced on each call
        // so okClick captures the current bean and row position.
        if (null == dialog) {
            dialog = DeleteDialog(this)
        }
        dialog!!.setItemClick(object :DeleteDialog.OnItemClick{
            override fun cancelClick() {
                dialog!!.cancel()
            }
            override fun okClick() {
                val params = HttpParams()
                params.put("linkId", fb.linkId)
                params.put("sessionUuid", SharePreferencesManagers.sessionUuid)
                deleteFavoriteLinkAccount(params, pos)
                dialog!!.cancel()
            }
        })
        dialog!!.show()
        dialog!!.setContent("是否确定删除该连接")
    }

    private fun emptyView(){
        empty = layoutInflater.inflate(R.layout.empty_link, null)
        var refresh = empty!!.findViewById<TextView>(R.id.txt_refresh)
        refresh.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // The button on the empty placeholder opens the same add screen as the title bar's
                // right button.
                add()
            }
        })
        refresh.text = "  添加链接  "
        var emptyImg = empty!!.findViewById<ImageView>(R.id.img_un_app_data)
        emptyImg.setImageResource(R.drawable.link_null)
        var emptyTxt =  empty!!.findViewById<TextView>(R.id.txt_un_app_data)
        emptyTxt.text = "暂无链接,快去添加一个吧!"
    }

    private fun inQuireFavoriteLinkListAccount(params : HttpParams){
        OkGo.get<YxResponse<List<FavoriteBean>>>(RequestConfig.buildUrl("/v1.0/inquireFavoriteLinkListAccount.json"))
                .params(params)
                .converter(object : JsonConvert<YxResponse<List<FavoriteBean>>>() {})
                .adapt(ObservableBody())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // This sits below subscribeOn, so it runs on the thread that subscribes, which
                    // is the main thread for every caller here, so changing the view is allowed.
                    progress!!.visibility = View.VISIBLE
                }
                .map { it.data }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetObserver<List<FavoriteBean>>(){
                    override fun onNext(data: List<FavoriteBean>) {
                        // Page 1 replaces the list, stops the pull-to-refresh spinner and makes
                        // sure the footer hint is present. Later pages append to the list.
                        if (pageindex == 1) {
                            refresh!!.isRefreshing = false
                            favoriteAdapter!!.setNewData(data)
                            addfootView()
                        } else {
                            favoriteAdapter!!.addData(data)
                        }
                        // The empty view is set only when no rows remain after the merge, so an
                        // empty extra page leaves existing rows visible.
                        if (favoriteAdapter!!.data.size == 0) {
                            favoriteAdapter!!.setEmptyView(empty)
                        }
                    }

                    override fun onErrors(e: Throwable) {
                        e.printStackTrace()
                        // On failure, both indicators are cleared and any rows already loaded are
                        // kept. An UnknownHostException gets a generic network message, and any
                        // other error shows its own message.
                        progress!!.visibility = View.GONE
                        refresh!!.isRefreshing = false
                        if (favoriteAdapter!!.data.size == 0) {
                            favoriteAdapter!!.setEmptyView(empty)
                        }
                        if (e is UnknownHostException) {
                            ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                        } else {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }
                    }

                    override fun onComplete() {
                        // The progress bar is hidden here on success and in onErrors on failure,
                        // so one of the two always clears it.
                        progress!!.visibility = View.GONE
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    companion object {
        /**
         * Request codes for the detail screen; onActivityResult treats resultCode 100 as success
         * for both.
         */
        private const val EDIT = 100
        private const val ADD = 101
    }

    private fun deleteFavoriteLinkAccount(params : HttpParams, position : Int) {
        // The TypeToken captures the generic YxResponse<Void> type so the body parses without a
        // data payload.
        val type = object : TypeToken<YxResponse<Void>>() {}.type
        ServerApi.getData<Void>(type,RequestConfig.buildUrl("/v1.0/deleteFavoriteLinkAccount.json"),params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    progress!!.visibility = View.VISIBLE
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<YxResponse<Void>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: YxResponse<Void>) {
                        // Any response that reaches onNext counts as a successful delete. The row
                        // at the position captured when the dialog was confirmed is removed, and
                        // the server's message is shown as a toast.
                        favoriteAdapter!!.notifyItemRemoved(position)
                        favoriteAdapter!!.data.removeAt(position)
                        ToastUtil.showShort(YxOaApplication.context,response.message)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        progress!!.visibility = View.GONE
                        if (e is UnknownHostException) {
                            ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                        } else {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }
                    }

                    override fun onComplete() {
                        // Progress is hidden on both completion and error, because either one ends
                        // the request.
                        progress!!.visibility = View.GONE
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == EDIT) {
            if (resultCode == 100) {
                // An edit patches only the row at editPosition with the returned "url" and "name"
                // extras, with no reload; a success result must carry a non-null data intent.
                val fb = favoriteAdapter!!.data[editPosition]
                fb.linkUrl = data!!.getStringExtra("url")
                fb.linkName = data.getStringExtra("name")
                favoriteAdapter!!.notifyItemChanged(editPosition)
            }
        } else if (requestCode == ADD) {
            if (resultCode == 100) {
                // After an add, the whole list is reloaded from page 1 so the new link shows with
                // its server-side fields.
                pageindex = 0
                getData()
            }
        }
    }
}
