/*
 * Holds a Context and an android.webkit.WebView, which is a different WebView class from the one
 * Config uses. fireLoadComplete has an empty body.
 */
package com.garlerel.h5frame.jscontext;

import android.content.Context;
import android.webkit.WebView;

public class LoadListener {
    Context ctx;
    WebView view;
    public LoadListener(Context ctx,WebView view){
        this.ctx = ctx;
        this.view = view;
    }
    public Context getCtx() {
        return ctx;
    }
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
    public WebView getView() {
        return view;
    }
    public void setView(WebView view) {
        this.view = view;
    }

    /**
     * 处理完成事件
     */
    public void fireLoadComplete(){
        //暂无实现代码
    }



}
