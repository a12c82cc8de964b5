/*
 * Acts as the root configuration that the WebView's JavaScript reads through its
 * @JavascriptInterface getters. The constructor reads the asset component_class.conf, which holds
 * one class name per line, and instantiates each class. Every NativeService among them is
 * initialised with this Config and stored under its getName(). After all services are in, their
 * ActivityResultHandlers are collected by request code. The Activity must then forward
 * onActivityResult, onFinish and events here, and Config routes each of them to the matching
 * handler or to every service.
 */
package com.garlerel.h5frame.jscontext;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS配置型脚本的根配置
 */
public class Config {
    private String apiVersion = "v1.0";
    private String apiPath;
    private String htmlPath;
    private String basePath;
    private String fsPath;
    private String packgeName;
    private WebView webView;

    private Handler handler;
    private boolean debug;

    /**
     * Maps each request code to its handler. If two handlers report the same code, the one put
     * last replaces the earlier one.
     */
    private Map<Integer, ActivityResultHandler> activityResultHandlerMap = new ConcurrentHashMap<>();
    private Activity ctx;
    /**
     * Counter behind genRequestCode. It starts at 0, so codes handed out by one Config are 0, 1, 2
     * and so on, and are distinct within that instance.
     */
    private int requestCodeIdx = 0;
    private DbHelper dbHelper;
    private static final String TAG = Config.class.getSimpleName();

    /**
     * Keyed by service name. A later service with the same name replaces the earlier one.
     */
    private HashMap<String, NativeService> serviceMap = new HashMap<>();

    /**
     * 进度条，用于控制进度的视觉指示
     */
    private ProgressBar progressBar;


    /**
     * Without a basePath, apiPath and htmlPath stay null until their setters are called.
     */
    public Config(Activity ctx){
        this.ctx = ctx;
        this.dbHelper = DbHelper.getInstanceLocal(ctx);
        init();
    }


    public Config(Activity ctx,String basePath){
        this.ctx = ctx;
        this.basePath = basePath;
        // Plain concatenation, so basePath must end with a separator. For example "/www/" gives
        // "/www/api/" and "/www/html/".
        this.apiPath = basePath+"api/";
        this.htmlPath = basePath+"html/";
        this.dbHelper = DbHelper.getInstanceLocal(ctx);

        init();
    }


    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 初始化
     */
    public void init(){
        try {
            // If the asset cannot be opened, the IOException skips every remaining step, including
            // initActivityResultHandler. No services or result handlers are registered in that
            // case.
            String content = FileUtil.readAll(ctx.getAssets().open("component_class.conf"), "utf-8");
            // Runs of CR and LF characters collapse into one split, so blank lines and CRLF
            // endings produce no empty entries.
            String[] lines = content.split("[\r\n]+");
            for (String line : lines) {
                if(StringUtils.isBlank(line) || line.trim().startsWith("#")){
                    // 跳过此行
                }else{
                    Object su  = null;
                    try {
                        // Each line must be a fully qualified class name with a public no-arg
                        // constructor. The line is not trimmed, so surrounding spaces make loading
                        // fail. A failure is printed and the line is skipped.
                        su  = Class.forName(line).newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Classes that are not NativeService are instantiated and then discarded.
                    if(su instanceof NativeService){
                        ((NativeService) su).init(this);
                        // init runs before this service is stored, so during its own init a
                        // service can look up only the services from earlier lines.
                        serviceMap.put(((NativeService) su).getName(),(NativeService) su);
                    }

                }
            }

            // Must run after every service is registered, because it reads each service's handler
            // list.
            initActivityResultHandler();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void onFinish(){
        if(serviceMap.size()>0){
            for (NativeService nativeService : serviceMap.values()) {
                nativeService.onFinish(this);
            }
        }
    }

    @JavascriptInterface
    public String getApiPath() {
        return apiPath;
    }

    @JavascriptInterface
    public String getFsPath() {
        return fsPath;
    }

    @JavascriptInterface
    public String getApiVersion() {
        return apiVersion;
    }

    @JavascriptInterface
    public String getBasePath() {
        return basePath;
    }

    @JavascriptInterface
    public String getHtmlPath() {
        return this.htmlPath;
    }

    @JavascriptInterface
    public boolean isDebug() {
        return debug;
    }

    /**
     * Returns null for an unknown name; JavaScript receives the service object itself.
     */
    @JavascriptInterface
    public Object getService(String name){
        Logger.e(TAG, "getService:   "+name );
        return serviceMap.get(name);
    }

    @JavascriptInterface
    public String getPackgeName() {
        return packgeName;
    }

    public ArrayList<Object> getServiceList(){
        // Returns a new list, so changing it does not change the registered services.
        return new ArrayList<Object>(this.serviceMap.values());
    }


    public void setService(String key,NativeService object){
        this.serviceMap.put(key, object);
    }




    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public void setFsPath(String fsPath) {
        this.fsPath = fsPath;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Setting basePath afterwards does not recompute apiPath or htmlPath.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public int genRequestCode(){
        // Post-increment: the first call returns 0 and leaves the counter at 1.
        int current = requestCodeIdx++;
        return  current;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public Activity getCtx() {
        return ctx;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public void initActivityResultHandler(){
        for (NativeService nativeService : serviceMap.values()) {
            List<ActivityResultHandler> listResult = nativeService.getActivityResultHandler();
            // Services that return null or an empty list add nothing to the map.
            if (listResult != null && listResult.isEmpty() == false) {
                for (ActivityResultHandler activityResultHandler : listResult) {
                    activityResultHandlerMap.put(activityResultHandler.getRequestCode(), activityResultHandler);
                }
            }
        }

    }

    /**
     * Request codes with no handler are ignored. Exceptions thrown by a handler are printed
     * instead of propagating into the Activity callback.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        ActivityResultHandler handler = activityResultHandlerMap.get(requestCode);
        if(handler!=null){
            try {
                handler.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Broadcasts to every registered service, in the map's iteration order.
     */
    public void onEvent(String key,String data){
        for (NativeService object : this.serviceMap.values()) {
            object.onEvent(key, data);
        }
    }

    public void close(){
        dbHelper.close();
    }
}
