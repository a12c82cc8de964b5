/*
 * Creates a push channel from a fully qualified class name by reflection and registers it before
 * returning it.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

/**
 * 推送渠道工厂
 * 通过ClassName转换
 */
public class PushCahnnelFactory {

    public static PushChannel createChannel(Context context, String className, boolean isDebug) {
        PushChannel channel = (PushChannel)loaderClassForName(className);
        channel.register(context, isDebug);
        return channel;
    }


    private static Object loaderClassForName(String className){
        Object object = null;
        try {
            Class<?> demo1 = Class.forName(className);
            // newInstance needs a public no-argument constructor; any failure is printed and
            // leaves the result null.
            object = demo1.newInstance();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return object;
    }



}
