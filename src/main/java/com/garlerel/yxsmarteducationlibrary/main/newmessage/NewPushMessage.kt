/*
 * A push message record stored in a LitePal table and made Serializable so that lists of them can
 * travel in event-bus Bundles. Equality is by moduleName alone, which lets List.contains collapse
 * a module's messages into one summary row.
 */
package com.garlerel.yxsmarteducationlibrary.main.newmessage

import java.io.Serializable
import java.util.Date

import org.litepal.crud.DataSupport

class NewPushMessage : DataSupport(), Serializable {

    var title: String? = null
    var text: String? = null
    var ticker: String? = null
    var accountId: Long? = null
    var moduleName: String? = null
    var messageId: Long? = null
    var isRead: Boolean = false
    var content: String? = null
    var target: String? = null
    var actionCode: String? = null
    var summary: String? = null
    var sourceName: String? = null
    var sourceImgUuid: String? = null
    var tenantId: Long? = null
    var updateDatetime: Date? = null
    var createDate: Date? = null
    var data2: String? = null
    var data1: String? = null
    /**
     * In the shown code this is set only on the merged helper row, with the count of its unread
     * source messages.
     */
    var unreadCount: Int = 0
    var showNmae: String? = null
    var showImage: String? = null
    var cloudId: String? = null
    var extraJson: String?=null
    var clickAction:Int??=null

    /**
     * Two messages from the same module are equal whatever their ids or read state, and null
     * module names are equal to each other.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NewPushMessage) {
            return this.moduleName == other.moduleName
        }
        return false
    }

    override fun toString(): String {
        return "NewPushMessage(title=$title, text=$text, ticker=$ticker, accountId=$accountId, moduleName=$moduleName, messageId=$messageId, isRead=$isRead, content=$content, target=$target, actionCode=$actionCode, summary=$summary, sourceName=$sourceName, sourceImgUuid=$sourceImgUuid, tenantId=$tenantId, updateDatetime=$updateDatetime, createDate=$createDate, data2=$data2, data1=$data1, unreadCount=$unreadCount, showNmae=$showNmae, showImage=$showImage, cloudId=$cloudId, extraJson=$extraJson, clickAction=$clickAction)"
    }


}
