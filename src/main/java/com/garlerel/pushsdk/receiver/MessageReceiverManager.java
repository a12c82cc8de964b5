/*
 * Stores each incoming push message in the local database and then hands it to the host app.
 * storeAndSendMessage archives first and broadcasts second, so the record exists before any
 * app-side listener reacts. The archived record is marked neither received by the client nor
 * acknowledged. Delivery first starts a service whose class name comes from manifest meta-data,
 * then sends a broadcast limited by a permission built from the app's package name.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSON;
import com.garlerel.pushsdk.database.helper.PushMessageHelper;
import com.garlerel.pushsdk.database.module.PushMessageModel;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.util.JsonUtil;
import com.garlerel.pushsdk.util.ManifestConfig;

import java.util.Date;

public class MessageReceiverManager {

    //通知打开的Receiver，外部接收并处理
    public final static String RECEIVER_MESSAGE = "com.garlerel.push.messageReceiver";
    /**
     * Suffix only: sendMessage prefixes it with the running app's package name to form the full
     * permission name.
     */
    public final static String PERMISSION_RECEIVER = ".permission.RECEIVER_MESSAGE";

    public static final String PARAM_STRING_MESSAGE = "pushMessage";
    /**
     * Extras key that the Xiaomi receiver reads the message UUID from.
     */
    public static final String PUSH_MESSAGE_UUUID = "pushMessageUuid";

    /**
     * The message is serialized to JSON for the archive, and the same entity is broadcast. The
     * archive step is outside sendMessage's try, so a failing insert here stops delivery.
     */
    public  void storeAndSendMessage(Context mContext, MessageEntity messageEntity, String pushUuid,Long messageId) {
        //消息归档
        messageArchive(pushUuid,messageId, JsonUtil.toJSON(messageEntity));
        //发送给主程序
        sendMessage(mContext,messageEntity);
    }

    /**
     * Builds a fresh record with both status flags false and the current time as its creation
     * stamp, then inserts it through the shared helper instance.
     */
    public void messageArchive(String pusheMessageUuid,Long messageId, String content) {
        PushMessageModel pushMessage = new PushMessageModel();
        pushMessage.setMessageUuid(pusheMessageUuid);
        pushMessage.setContent(content);
        pushMessage.setMessageId(messageId);
        pushMessage.setIsReceiverByClient(false);
        pushMessage.setIsAck(false);
        pushMessage.setCreateDateTime(DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString());

        PushMessageHelper.getInstance().insert(pushMessage);
    }

    public void sendMessage(Context context,MessageEntity messageEntity) {
        try {
            try{
                // The target class name is read from the RECEIVER_MESSAGE_SERVICE meta-data entry.
                // Any failure is caught here on its own, so the broadcast below is still sent.
                context.startService(new Intent(context,loaderClassForName(ManifestConfig.getStringMetaValue(context, "RECEIVER_MESSAGE_SERVICE"))));
            }catch (Exception e){
                e.printStackTrace();
            }

            String pushMessageJson = JSON.toJSONString(messageEntity);
            Intent intent = new Intent(RECEIVER_MESSAGE);
            intent.putExtra(PARAM_STRING_MESSAGE, pushMessageJson);
            System.out.println("sen dMessage:getPackageName()" + context.getPackageName());
            // Only receivers holding "<packageName>.permission.RECEIVER_MESSAGE" get the
            // broadcast; the message travels as a JSON string under PARAM_STRING_MESSAGE.
            context.sendBroadcast(intent, context.getPackageName() + PERMISSION_RECEIVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the class can't be loaded; the exception is only printed.
     */
    private static Class loaderClassForName(String name) {
        Class pushServiceClass = null;
        try {
            //通过类名反射类
            pushServiceClass =  Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushServiceClass;
    }

}
