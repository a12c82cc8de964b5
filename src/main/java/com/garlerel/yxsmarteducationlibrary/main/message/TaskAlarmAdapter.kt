/*
 * Binds push messages into list rows showing an avatar, a title, a summary, the content, a time
 * and a right arrow. Each branch sets the views it touches both ways, because recycled rows
 * otherwise keep the previous message's state. Later steps can override earlier ones, so the
 * clickAction check at the end has the last word on the arrow and the content line limit.
 */
package com.garlerel.yxsmarteducationlibrary.main.message

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.BitmapUtil
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.baseframe.utils.JsonUtil
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxteacher.jj.R

/**
 * Title:TaskAlarmAdapter
 *
 *
 * Description:任务推送界面适配器
 *
 */
class TaskAlarmAdapter(layoutResId: Int) : BaseQuickAdapter<NewPushMessage, BaseViewHolder>(layoutResId) {

    /**
     * The avatar comes from the first source available: the module's own icon, then sourceImgUuid,
     * then sourceImageUuid read from the JSON in data2.
     */
    override fun convert(helper: BaseViewHolder, item: NewPushMessage) {
        //获取模块头像图标信息
        if (CommonUtils.getModuleMessageIcon(item.moduleName) != null) {
            helper.setImageBitmap(R.id.head_img, BitmapUtil.getRoundedCornerBitmap(
                    CommonUtils.getModuleMessageIcon(item.moduleName), 360.0f))
        } else {
            //没有来源头像时从data2中读取
            if (item.sourceImgUuid.isNullOrEmpty()) {
                // If data2 fails to parse or lacks the key, the error is printed and the
                // recycled view's image is cleared.
                try {
                    val jsonObject = JsonUtil.getObject(item.data2)
                    ImageLoaderUtil.displayHead(helper.getView(R.id.head_img),
                            RequestConfig.buildHeadImgUrl(jsonObject.getString("sourceImageUuid")), 360)
                } catch (e: Exception) {
                    e.printStackTrace()
                    helper.setImageBitmap(R.id.head_img, null)
                }
            } else {
                ImageLoaderUtil.displayHead(helper.getView(R.id.head_img),
                        RequestConfig.buildHeadImgUrl(item.sourceImgUuid), 360)
            }
        }
        // An empty sourceName falls back to the module's title. Otherwise, YX_DISK_APP messages
        // get the fixed label 云盘 in place of the sender name.
        if (StringUtils.isEmpty(item.sourceName)) {
            helper.setText(R.id.name_txt, CommonUtils.moduleMessageTitle(item.moduleName))
        } else {
            if ("YX_DISK_APP" == item.moduleName) {
                helper.setText(R.id.name_txt, "云盘")
            } else {
                helper.setText(R.id.name_txt, item.sourceName)
            }
        }

        //判断摘要是否为空,true不显示false其他显示
        if (StringUtils.isEmpty(item.summary)) {
            // Without a summary, the sub line is emptied and made gone, so the content can use two
            // lines. With a summary, the content is cut to one line above it.
            helper.setText(R.id.sub_content_txt, "")
            helper.getView<TextView>(R.id.content_txt).maxLines = 2
            helper.setGone(R.id.sub_content_txt,false)
        } else {
            helper.setText(R.id.sub_content_txt, item.summary)
            helper.getView<TextView>(R.id.content_txt).maxLines = 1
            helper.setGone(R.id.sub_content_txt,true)
        }

        //action code 为空时隐藏右箭头
        if(StringUtils.isEmpty(item.actionCode)){
            // setVisible(false) keeps the arrow's space (INVISIBLE). The clickAction check below
            // can still show or remove the arrow.
            helper.setVisible(R.id.right_arrow,false)
        }else{
            helper.setVisible(R.id.right_arrow,true)
        }


        //控制条目点击
        helper.addOnClickListener(com.garlerel.image.R.id.content_layout)

        // Taps on content_layout, registered just above, reach the adapter's item-child click
        // listener.
        helper.setText(R.id.content_txt, item.content)
        // Uses updateDatetime when present, otherwise createDate. A null createDate throws inside
        // the try, and time_txt is cleared.
        if (item.updateDatetime != null) {
            helper.setText(R.id.time_txt,
                    StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.updateDatetime!!.time))
        } else {
            try {
                helper.setText(R.id.time_txt,
                        StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.createDate!!.time))
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setText(R.id.time_txt, "")
            }

        }
        // This check runs last, so it overrides the actionCode and summary results. A null or 1
        // clickAction shows the arrow and lets the content grow to 100 lines; any other value
        // removes the arrow (GONE) and keeps the earlier line limit. For example, a message with a
        // summary and clickAction 1 gets 100 lines, not 1.
        if (item.clickAction == null || item.clickAction == 1) {
            helper.setGone(R.id.right_arrow, true)
            helper.getView<TextView>(R.id.content_txt).maxLines = 100
        } else {
            helper.setGone(R.id.right_arrow, false)
        }
    }
}
