/*
 * Handles Xiaomi push callbacks. Pass-through messages are turned into a MessageEntity and given
 * to MessageReceiverManager. A successful "register" command stores the returned token under the
 * Xiaomi channel. The JSON content supplies title and text, and the description becomes the
 * ticker. The extra map is serialized into the entity and also supplies the message UUID and id.
 * Token storage runs from both onCommandResult and onReceiveRegisterResult, so a register result
 * reported through both inserts a row each time.
 */
package com.garlerel.pushsdk.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.garlerel.pushsdk.PushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.pushsdk.entity.MessageEntity;
import com.garlerel.pushsdk.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YxXiaomiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        try{
            System.out.println("Xiaomi receiverMessage:");
            MessageEntity messageEntity = new MessageEntity();
            // Content must be JSON with "title" and "content"; the ticker comes from the message
            // description, not the content.
            JSONObject jsonObject = JsonUtil.getObject(miPushMessage.getContent());
            messageEntity.setTitle(jsonObject.getString("title"));
            messageEntity.setText(jsonObject.getString("content"));
            messageEntity.setExtras(JsonUtil.toJSON(miPushMessage.getExtra()));
            messageEntity.setTicker(miPushMessage.getDescription());

            String pushUuid = "";
            Long messageId = 0l;
            Map<String,String> map = miPushMessage.getExtra();
            // Without an extra map, the UUID stays empty and the id stays 0.
            if(null!=map){
                if(miPushMessage.getExtra().containsKey(MessageReceiverManager.PUSH_MESSAGE_UUUID)){
                    pushUuid = miPushMessage.getExtra().get(MessageReceiverManager.PUSH_MESSAGE_UUUID);
                }
                if(miPushMessage.getExtra().containsKey("messageId")){
                    // The id arrives as a string; a non-numeric value throws
                    // NumberFormatException, the catch below logs it, and the message is neither
                    // archived nor sent.
                    messageId = Long.valueOf(miPushMessage.getExtra().get("messageId"));
                }
            }

            //消息归档
            MessageReceiverManager messageReceiverManager = new MessageReceiverManager();
            messageReceiverManager.storeAndSendMessage(context,messageEntity,pushUuid,messageId);
        }catch (Exception e){
            // The exception is logged with its stack trace.
            Log.e("push-message", "Xiaomi receiverMessage:error", e);
        }


    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("push-message","xiaomi onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // For a register command, the first argument carries the registration id that is stored as
        // the token.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 means success; on any other code nothing is stored.
            if (miPushCommandMessage.getResultCode() == 0L) {

                PushMessageDeviceToken pushMessageToken = new PushMessageDeviceToken();
                pushMessageToken.setChannel(PushManager.XIAO_MI);
                pushMessageToken.setToken(cmdArg1);
                PushMessageTokenHelper.getInstance().insert(pushMessageToken);
                System.out.println("xiao mi register:" + cmdArg1);
            }

        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("push-message","xiaomi onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {

                PushMessageDeviceToken pushMessageToken = new PushMessageDeviceToken();
                pushMessageToken.setChannel(PushManager.XIAO_MI);
                pushMessageToken.setToken(cmdArg1);
                PushMessageTokenHelper.getInstance().insert(pushMessageToken);
                System.out.println("xiao mi register:" + cmdArg1);
            }

        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
