/*
 * A static event hub for Android Handlers that carries named string events to whichever handlers
 * are registered at the time. reg and unReg add and remove handlers in one shared set. createEvent
 * packs the event name under "event" and the payload under "data" in a Bundle. One overload sends
 * that Bundle to every registered handler, and the other sends it to a single given handler.
 * Receivers tell events apart by comparing the "event" string with the constants declared here.
 */
package com.garlerel.h5frame.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;

public class HandlerCenter {
    /**
     * 选择员工
     */
    public static final String EVENT_EMPLOYEE_SELECTOR = "EVENT_EMPLOYEE_SELECTOR";
    /**
     * WEBVIEW后退键点击事件
     */
    public static final String EVENT_WEBVIEW_BACK = "EVENT_WEBVIEW_BACK";

    /**
     * 关闭标题
     */
    public static final String CLOSE_TITLE_TEXT = "close_title_text";
    /**
     * 标题
     */
    public static final String TITLE_TEXT = "title_text";

    /**
     * 跳转的类
     */
    public static final String INTO_CLASS = "into_class";
    /**
     * 更新进度
     */
    public static final String EVENT_APP_DOWNLOAD_PROGRESS = "event_app_download_progress";
    /**
     * 更新文件下载开始
     */
    public static final String EVENT_APP_DOWNLOAD_START = "event_app_download_start";
    /**
     * 更新文件下载完成
     */
    public static final String EVENT_DOWNLOAD_FILE_COMPLETE = "event_download_file_complete";

    public static final String EVENT_H5_PAUSE = "event_h5_pause";
    public static final String EVENT_SET_WEBVIEW_ZOOM = "event_set_webview_zoom";

    public static final String EVENT_WEBVIEW_HISTORY_CLEAR = "event_webview_history_clear";
    public static final String EVENT_SHOW_SOCIAL_SHARE = "event_show_social_share";
    public static final String EVENT_APPLICATION_UPDATE = "event_application_update";

    public static final String EVENT_AJAX_REQUEST = "event_ajax_request";

    /**
     * Receivers match on the string value, not on the constant's name, so compare against the
     * constant instead of retyping its value.
     */
    public static final String EVENT_AJAX_REQUEST_UPLOAD_FILE_INDIVIDUALLY = "event_ajax_request_upload_file_individualky";

    public static final String EVENT_CHECk_WIFI_PERMISSION = "event_check_wifi_permission";

    public static final String EVENT_CHECk_WIFI_LIST_PERMISSION = "event_check_wifi_list_permission";

    public static final String EVENT_CHECk_RECORD_PERMISSION = "event_check_record_permission";

    public static final String EVENT_GET_LOCATION_PERMISSION= "event_get_location_permission";

    public static final String EVENT_GET_CAMARA_PERMISSION= "event_get_camara_permission";
    public static final String EVENT_GET_STORAGE_PERMISSION= "event_get_stroage_permission";



    /**附件下载进度**/
    public static final String EVENT_URL_DOWNLOAD_PROGRESS ="EVENT_URL_DOWNLOAD_PROGRESS";


    /**
     * This set is shared by all callers in the process. Because it is a set, registering the same
     * Handler twice still delivers each event to it only once.
     */
    private static HashSet<Handler> handlers = new HashSet<>();


    public static void createEvent(String eventName,String value){
        // This Message is only a template and is never sent itself. If no handler is registered,
        // the event is dropped silently.
        Message msg = new Message();
        Bundle bundle  = new Bundle();
        bundle.putString("event",eventName);
        bundle.putString("data",value);
        msg.setData(bundle);
        for(Handler h:handlers){
            // Each handler gets its own Message, obtained as a copy of the template, because one
            // Message instance can only sit in one queue at a time.
            h.sendMessage(Message.obtain(msg));
        }
    }

    /**
     * Delivers to this handler only, whether or not it was registered with reg.
     */
    public static void createEvent(Handler handler, String eventName, String value){
        Message msg = new Message();
        Bundle bundle  = new Bundle();
        bundle.putString("event",eventName);
        bundle.putString("data",value);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public static void reg(Handler handler){
        handlers.add(handler);
    }

    public static void unReg(Handler handler){
        handlers.remove(handler);
    }

}
