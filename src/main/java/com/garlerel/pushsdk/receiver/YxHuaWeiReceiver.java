/*
 * Handles Huawei push callbacks: it records the device token and turns pass-through payloads into
 * MessageEntity objects. onToken stores a non-empty token under the Huawei channel. onPushMsg
 * decodes the bytes as UTF-8 JSON and reads title and content. It also pulls the message UUID and
 * id out of an optional "extras" object, then passes everything to MessageReceiverManager to
 * archive and broadcast. Event and push-state callbacks are empty.
 */
package com.garlerel.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.util.JsonUtil;

public class YxHuaWeiReceiver extends PushReceiver {
    //通知打开的Receiver，外部接收并处理
    public final static String RECEIVER_MESSAGE = "com.garlerel.push.messageReceiver";
    public final static String PERMISSION_RECEIVER = ".permission.RECEIVER_MESSAGE";

    public static final String PARAM_STRING_MESSAGE = "pushMessage";

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        // belongId is only logged; this assumes the bundle is non-null.
        String belongId = bundle.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.e("push-message", content);
        // 判断token是否为空
        if (token != null && token.length() > 0) {

            PushMessageDeviceToken pushMessageToken = new PushMessageDeviceToken();
            pushMessageToken.setChannel(PushManager.HUA_WEI);
            pushMessageToken.setToken(token);
            PushMessageTokenHelper.getInstance().insert(pushMessageToken);
            System.out.println("huawei register:" + token);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            System.out.println("huawei receiverMessage:");
            JSONObject jsonObject = JsonUtil.getObject(content);
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setTitle(jsonObject.getString("title"));
            messageEntity.setText(jsonObject.getString("content"));
            // Huawei payloads have no separate ticker, so the content text doubles as the ticker.
            messageEntity.setTicker(jsonObject.getString("content"));
            // Defaults used when extras or its keys are absent: an empty UUID and message id 0.
            String pushUuid = "";
            Long messageId = 0l;
            if (jsonObject.containsKey("extras")) {
                // Extras are kept as the raw JSON string on the entity, and are also parsed as an
                // object to read the tracking fields.
                messageEntity.setExtras(jsonObject.getString("extras"));
                JSONObject jsonObject1 = jsonObject.getJSONObject("extras");
                if(jsonObject1.containsKey("pushMessageUuid")){
                    pushUuid = jsonObject1.getString("pushMessageUuid");
                }
                if(jsonObject1.containsKey("messageId")){
                    messageId = jsonObject1.getLong("messageId");
                }
            }
            //消息归档
            MessageReceiverManager messageReceiverManager = new MessageReceiverManager();
            messageReceiverManager.storeAndSendMessage(context,messageEntity,pushUuid,messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns false on success and on failure alike; parse errors are only printed.
        return false;
    }


    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {

    }

    @Override
    public void onPushState(Context context, boolean b) {

    }
}
