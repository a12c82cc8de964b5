// Stand-in for Umeng share (com.umeng.socialize): a plain stand-in, the share service is not rebuilt.
// share() reports onStart and then onError ("share service not available") to the listeners on the
// main thread; open() (the platform board) shows nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private ShareContent[] contentList;
    private final List<UMShareListener> listeners = new ArrayList<>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content.mMedia = web;
        return this;
    }

    public ShareAction withExtra(UMImage image) {
        content.mExtra = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setContentList(ShareContent... list) {
        this.contentList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners.clear();
        if (list != null) {
            for (UMShareListener l : list) {
                if (l != null) listeners.add(l);
            }
        }
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final List<UMShareListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UMShareListener l : targets) {
                    l.onStart(target);
                    l.onError(target, new UnsupportedOperationException("分享服务不可用"));
                }
            }
        });
    }

    public void open() {
    }
}
