/*
 * Screen for adding or editing a saved link, where the user enters a name and an address, which
 * are checked and then sent to the server. The intent's linkId picks the mode: when it is absent
 * the screen creates a link, otherwise it updates that link. An address of 250 characters or more
 * is first sent to a shortening request, and the returned short address goes back into the create
 * or update call. Each request's subscription is handed to addDisposable and released by dispose()
 * in onDestroy. On success the screen sets result code 100 and finishes.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxteacher.jj.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

/**
 * The screen is its own click listener so the two clear icons share one onClick.
 */
class FavoriteDetailAct : BaseActYx(), View.OnClickListener {

    /**
     * The view fields start as null, are assigned in initView, and are then used with !!, so
     * nothing may touch them before onCreate has run initView.
     */
    var mNameEd: EditText? = null
    var mContextEd: EditText? = null
    /**
     * A null or empty value means create mode. Any other value means edit mode and is sent as the
     * linkId parameter of the update.
     */
    var linkId: String? = null
    var mNameClearImg: ImageView? = null
    var mContextClearImg: ImageView? = null
    var urlRule = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_favorite_detail)
        // This has to be read before initView, because initTitle picks the title text from it.
        linkId = intent.getStringExtra("linkId")
        initView()
        initData()
    }

    private fun initData() {
        if (linkId != null) {
            getInData()
        } else {
            getOutData()
        }
        // The fields are pre-filled from any shared subject and text extras. When an extra is
        // missing, getStringExtra returns null and the field stays empty.
        mNameEd!!.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT))
        mContextEd!!.setText(intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    fun handleSendText(intent: Intent) {
        intent.getStringExtra(Intent.EXTRA_TEXT)
    }


    override fun onDestroy() {
        super.onDestroy()
        // This releases the subscriptions registered through addDisposable in each request's
        // onSubscribe.
        dispose()
    }

    private fun getInData() {

    }

    private fun getOutData() {

    }

    private fun initView() {
        // The title bar is set up before the fields are looked up. Its button listener only reads
        // them on a later click.
        initTitle()
        mNameEd = findViewById(R.id.text_name) as EditText
        mContextEd = findViewById(R.id.text_context) as EditText
        mNameClearImg = findViewById(R.id.img_name_clear) as ImageView
        mContextClearImg = findViewById(R.id.img_context_clear) as ImageView
        mNameClearImg!!.setOnClickListener(this)
        mContextClearImg!!.setOnClickListener(this)
        mNameEd!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val txt = s.toString()
                // The limit is checked on the trimmed text but cut on the raw text. For example,
                // 31 letters are cut to 30 with the cursor at 30, while two leading spaces plus 30
                // letters (trimmed length 30) are kept.
                if (txt.trim().length > 30) {
                    // Setting the text here fires this watcher again. On that pass the length is
                    // 30, so the check fails and the cycle stops.
                    mNameEd!!.setText(s.toString().substring(0, 30))
                    mNameEd!!.setSelection(30)
                    ToastUtil.showShort(YxOaApplication.context, "标题最多输入30个字")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the field has text.
                if (s!!.length > 0) {
                    mNameClearImg!!.visibility = View.VISIBLE
                } else {
                    mNameClearImg!!.visibility = View.GONE
                }
            }
        })
        mContextEd!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s!!.length > 0) {
                    mContextClearImg!!.visibility = View.VISIBLE
                } else {
                    mContextClearImg!!.visibility = View.GONE
                }
            }
        })

    }

    private fun initTitle() {
        val textTitle = findViewById(R.id.common_title_view) as CommonTitleView
        // When linkId is empty by StringUtils.isEmpty, the title reads as adding a link; otherwise
        // it reads as editing one.
        textTitle.setTiteText(if (StringUtils.isEmpty(linkId)) "添加链接" else "编辑链接")
        textTitle.setLfetRight(true, true)
        textTitle.setTitleLeftTxt("取消")
        textTitle.setTitleRightTxt("确定")
        textTitle.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // The checks run in order: login session, then name, then address. The first one
                // that fails shows a toast and returns, so no request is sent.
                if (SharePreferencesManagers.sessionUuid.length == 0) {
                    ToastUtil.showShort(YxOaApplication.context, "请先登录")
                    return
                }
                if (mNameEd!!.text.isNullOrEmpty()) {
                    ToastUtil.showShort(YxOaApplication.context, "请输入链接名称")
                    return
                }
                if (mContextEd!!.text.isNullOrEmpty()) {
                    ToastUtil.showShort(YxOaApplication.context, "请输链接地址")
                    return
                }
                // The same emptiness rule as initData decides between creating and updating.
                if (linkId.isNullOrEmpty()) {
                    createFavoriteLinkAccount(mNameEd!!.text.toString(), mContextEd!!.text.toString())
                } else {
                    updateFavoriteLinkAccount(mNameEd!!.text.toString(), mContextEd!!.text.toString())
                }
            }

            override fun onCenterClick() {

            }
        })
    }

    override fun onClick(v: View?) {
        when {
            // Clearing the text fires afterTextChanged, which then hides the matching clear icon.
            v!!.id == R.id.img_name_clear -> {
                mNameEd!!.text.clear()
            }
            v.id == R.id.img_context_clear -> {
                mContextEd!!.text.clear()
            }
        }
    }


    private fun updateFavoriteLinkAccount(name: String, url: String) {
        // Only addresses shorter than 250 characters are sent directly. A 249-character address is
        // saved as is, while one of 250 characters goes to fomatToShotrUrl first.
        if (url.length < 250) {
            // The type is Void because the reply body is never read, and only its arrival counts
            // as success.
            val type = object : TypeToken<Void>() {}.type
            val params = HttpParams()
            params.put("linkUrl", url)
            params.put("linkName", name)
            params.put("linkId", linkId)
            ServerApi.getData<Void>(
                type, RequestConfig.buildUrl("/v1.0/updateFavoriteLinkAccount.json"), params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<YxResponse<Void>> {
                    override fun onSubscribe(d: Disposable) {

                        addDisposable(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: YxResponse<Void>) {
                        ToastUtil.showShort(YxOaApplication.context, "编辑成功")
                        val intent = Intent()
                        intent.putExtra("name", name)
                        intent.putExtra("url", url)
                        // The caller receives code 100 with the saved name and address. The
                        // address may be the shortened one if this call came through
                        // fomatToShotrUrl.
                        setResult(100, intent)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // An unresolved host gets a generic network-failure toast, and any other
                        // error shows its own message.
                        if (e is UnknownHostException) {
                            ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                        } else {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }
                    }
                })
        } else {
            fomatToShotrUrl(name, url)
        }


    }

    // Addresses of 250 characters or more are replaced by a short link before saving
    private fun fomatToShotrUrl(name: String, url: String) {
        // The reply is parsed as UrlForamt, and map then unwraps its data field. A null data makes
        // RxJava's map emit a NullPointerException, which lands in onError.
        val type = object : TypeToken<UrlForamt>() {}.type

        val params = HttpParams()
        params.put("linkAddress", url)
        ServerApi.getData<UrlForamt>(type, "http://shortlink.example/s/api/v1.0/transformedUrl.json", params)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { }
            .map { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UrlForamt> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    // This toast appears as soon as the request subscribes, before any reply,
                    // telling the user the long address is being switched to a short link.
                    ToastUtil.showShort(YxOaApplication.context, "地址太长,已自动切换为短连接,不影响使用")
                }

                override fun onComplete() {

                }

                override fun onNext(t: UrlForamt) {
                    // The short address is built from a fixed prefix plus chain. It then goes
                    // through create or update again, where the length check runs a second time.
                    val sourceUrl = "http://shortlink.example/s" + t.chain
                    if (linkId.isNullOrEmpty()) {
                        createFavoriteLinkAccount(name, sourceUrl)
                    } else {
                        updateFavoriteLinkAccount(name, sourceUrl)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    if (e is UnknownHostException) {
                        ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                    } else {
                        ToastUtil.showShort(YxOaApplication.context, e.message)
                    }
                }
            })
    }


    /**
     * UrlForamt is the parse target for the shortening reply. Only chain is used to build the
     * address; sourceChain appears only in toString.
     */
    class UrlForamt {
        var chain: String? = null
        var sourceChain: String? = null

        override fun toString(): String {
            return "UrlForamt(chain=$chain, sourceChain=$sourceChain)"
        }

    }


    private fun createFavoriteLinkAccount(name: String, url: String) {

        // The 250-character rule here matches updateFavoriteLinkAccount, so both paths shorten
        // long addresses in the same way.
        if (url.length < 250) {
            val type = object : TypeToken<CreateResultBean>() {}.type
            val params = HttpParams()
            params.put("linkUrl", url)
            params.put("linkName", name)
            ServerApi.getData<CreateResultBean>(
                type, RequestConfig.buildUrl("/v1.0/createFavoriteLinkAccount.json"), params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .observeOn(AndroidSchedulers.mainThread())
                .map { response -> response.data }
                .subscribe(object : Observer<CreateResultBean> {
                    override fun onSubscribe(d: Disposable) {

                        addDisposable(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: CreateResultBean) {
                        ToastUtil.showShort(YxOaApplication.context, "添加成功")
                        // Unlike an update, a create returns code 100 with no extras.
                        setResult(100)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (e is UnknownHostException) {
                            ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                        } else {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }
                    }
                })
        } else {
            fomatToShotrUrl(name, url)
        }


    }

    /**
     * CreateResultBean holds the linkId returned by a create, but onNext never reads it.
     */
    inner class CreateResultBean(val linkId: String)
}
