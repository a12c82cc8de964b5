/*
 * Receives Umeng push messages as a JSON body in the intent. It reads title, text and ticker
 * through UMessage. From the optional "extra" object it reads the message UUID and id, which
 * default to an empty string and 0. MessageReceiverManager then archives and broadcasts the
 * result.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.garlerel.pushsdk.entity.MessageEntity;

import org.json.JSONObject;

public class YxUmengPushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {

        Log.d("onMessage:","receiverMessage");

        try {
            //可以通过MESSAGE_BODY取得消息体
            String message = intent.getStringExtra("body");
            org.json.JSONObject jo =  new org.json.JSONObject(message);
            final UMessage msg = new UMessage(jo);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setTitle(msg.title);
            messageEntity.setText(msg.text);
            messageEntity.setTicker(msg.ticker);
            String pushUuid = "";
            Long messageId = 0l;
            // Umeng uses the singular key "extra", unlike the Huawei payload's "extras".
            if (jo.has("extra")) {
                messageEntity.setExtras(jo.getString("extra"));
                org.json.JSONObject jsonObject = jo.getJSONObject("extra");
                if(jsonObject.has("pushMessageUuid")){
                    pushUuid = jsonObject.getString("pushMessageUuid");
                }
                if(jsonObject.has("messageId")){
                    messageId = jsonObject.getLong("messageId");
                }
            }
            //消息归档
            MessageReceiverManager messageReceiverManager = new MessageReceiverManager();
            messageReceiverManager.storeAndSendMessage(context,messageEntity,pushUuid,messageId);
        } catch (Exception e) {
            // A null body or malformed JSON ends up here, and nothing is archived or broadcast.
            Log.e("push-message e:",e.getMessage());
            e.printStackTrace();
        }
    }

}
