/*
 * Shows a bottom-anchored dialog of share targets and shares one image through the UMeng share
 * SDK. onCreateView drops the title, onStart pins the window full-width at the bottom, and
 * onViewCreated fills a four-column grid from initData, builds the image and wires the clicks.
 * Tapping a cell passes that cell's SHARE_MEDIA to share and dismisses the dialog. Results arrive
 * later in the UMShareListener callbacks, which only log and show toasts.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.SnsPlatform
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.Logger
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.env.EnvUtils
import com.garlerel.h5frame.util.ToastUtil
import com.garlerel.yxteacher.jj.R

/**
 * Title:ShareDialogFragment
 *
 *
 * Description:分享dialog
 *
 */
class ShareDialogFragment : DialogFragment() {

    /**
     * 分享的图片
     */
    var img: UMImage? = null

    /**
     * These target ids are stored in ShareBean.id. The adapter and the click handler take the
     * platform from ShareBean.share, not from these ids.
     */
    companion object{
        /**
         * 朋友圈分享
         */
        val WECHAT_FRIENDS = 1
        /**
         * QQ
         */
        val QQ = 2
        /**
         * 微信
         */
        val WECHAT = 3
        /**
         * Q空间
         */
        val QZONE = 4
        /**
         * 微博
         */
        val SINA = 5
        /**
         * 支付宝
         */
        val ALIPAY = 6
    }

    private val TAG=ShareDialogFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This must run before the dialog's content view is set, which happens after onCreateView
        // returns; the window refuses feature requests once content has been added.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set in onStart because the dialog's window exists by then. Gravity
        // BOTTOM with MATCH_PARENT width gives a full-width panel on a solid scheme_main_white
        // background.
        val window: Window? = dialog!!.window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.width = width
        val height = lp.height
        window.attributes = lp
        val color = ContextCompat.getColor(YxOaApplication.context, R.color.scheme_main_white)
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shareRecyclerView = requireView().findViewById<RecyclerView>(R.id.share_recy)
        shareRecyclerView.setHasFixedSize(true)
        val shareRecycle = requireView().findViewById<RecyclerView>(R.id.share_recy)
        // With four columns, when both the WeChat and QQ ids are configured, the five cells take
        // two rows: four, then one.
        shareRecycle.layoutManager = GridLayoutManager(activity,4)
        val shareAdapter = ShareAdapter(R.layout.item_share)
        shareRecycle.adapter = shareAdapter
        shareAdapter.setNewData(initData())
        val cancelBtn = requireView().findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            dialog!!.dismiss()
        }
        // The image is built here, before any click, because share reads img when the user picks a
        // target.
        img = UMImage(activity, EnvUtils.getQrCode())
        UMConfigure.setLogEnabled(true)
        shareAdapter.onItemClickListener = (BaseQuickAdapter.OnItemClickListener { adapter, itemView, position ->
            val share_media = shareAdapter.data[position].share!!.mPlatform
            share(share_media)
            // Dismissing right after share starts leaves the callbacks running; their toasts use
            // the application context, not the fragment.
            dismiss()
        })
    }

    /**
     * Builds the list in display order. WeChat and Moments need a non-empty WEIXIN_APP_ID, QQ and
     * QZone need a non-empty QQ_APP_ID, and Sina is always added. For example, with only QQ_APP_ID
     * set, the grid shows QQ, QQ空间 and 新浪微博.
     */
    private fun initData(): List<ShareBean> {
        val list = ArrayList<ShareBean>()
        if (!StringUtils.isEmpty(YxOaApplication.getInstance().
                        getAppInfoString(YxOaApplication.context, "WEIXIN_APP_ID"))) {
            list.add(ShareBean(WECHAT, "微信",
                    R.drawable.icon_share_wechat, SHARE_MEDIA.WEIXIN.toSnsPlatform()))
            list.add(ShareBean(WECHAT_FRIENDS, "朋友圈",
                    R.drawable.icon_share_friends, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform()))
        }
        if (!StringUtils.isEmpty(YxOaApplication.getInstance().
                        getAppInfoString(YxOaApplication.context, "QQ_APP_ID"))) {
            list.add(ShareBean(QQ, "QQ",
                    R.drawable.icon_share_qq, SHARE_MEDIA.QQ.toSnsPlatform()))
            list.add(ShareBean(QZONE, "QQ空间",
                    R.drawable.icon_share_qzone, SHARE_MEDIA.QZONE.toSnsPlatform()))
        }
        list.add(ShareBean(SINA, "新浪微博",
                R.drawable.icon_share_sina, SHARE_MEDIA.SINA.toSnsPlatform()))
        return list
    }

    class ShareAdapter(layoutResId: Int) : BaseQuickAdapter<ShareBean, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: ShareBean) {
            helper.setText(R.id.text, item.shareName)
            // The icon is set as the view's background from the bean's drawable resource.
            helper.setBackgroundRes(R.id.icon, item.shareImg!!)
        }
    }

    private fun share(share_media: SHARE_MEDIA) {
        //share_media 可以是指定分享到的平台
        ShareAction(activity)
                .withMedia(img)
                .setPlatform(share_media)
                .setCallback(object : UMShareListener {
                    override fun onResult(share_media: SHARE_MEDIA?) {
                        Logger.e(TAG, share_media.toString())
                    }

                    // Error toasts depend on the message text. NotInstallALIPAY gives the Alipay
                    // notice. A message containing 没有安装应用 picks a notice by the platform's enum
                    // name: WEIXIN or WEIXIN_CIRCLE for WeChat, QQ for QQ. Other platforms, such
                    // as QZONE and SINA, are only logged.
                    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                        Logger.e(TAG, throwable!!.message)
                        when (throwable.message) {
                            "NotInstallALIPAY" -> ToastUtil.showShort(YxOaApplication
                                    .context, "未安装支付宝")
                        }
                        if (throwable.message!!.contains("没有安装应用", false)) {
                            when (share_media.toString()) {
                                "WEIXIN_CIRCLE", "WEIXIN" -> ToastUtil.showShort(YxOaApplication
                                        .context, "未安装该微信")
                                "QQ" -> ToastUtil.showShort(YxOaApplication
                                        .context, "未安装该QQ")
                            }
                        }
                        throwable.printStackTrace()
                    }

                    override fun onCancel(share_media: SHARE_MEDIA?) {
                        Logger.e(TAG, share_media.toString())
                    }

                    override fun onStart(share_media: SHARE_MEDIA?) {
                        Logger.e(TAG, share_media.toString())
                    }
                }).share()
    }

    /**
     * Holder for one grid cell: an id from the companion constants, a label, a drawable resource
     * and the UMeng platform to share to.
     */
    class ShareBean(id: Int, shareName: String, shareImg: Int, share: SnsPlatform) {
        var shareName: String? = shareName
        var shareImg: Int? = shareImg
        var id: Int? = id
        var share: SnsPlatform? = share
    }
}
