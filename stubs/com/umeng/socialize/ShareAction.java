// Stand-in for Umeng share (com.umeng.socialize): a plain stand-in, the share service is not rebuilt.
// share() reports onStart and then onError ("share service not available") to the listeners on the
// main thread; open() shows a plain board: what is shared and the platforms set, and a tap on a
// platform reports onStart and onResult for it, as the platform answering.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /**
     * The extra image, like an image given to withMedia, is stored but never shown by open() or
     * sent by share(), unlike Umeng, which passes images on to the platform.
     */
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
        if (displayList == null || displayList.length == 0) return;
        final Dialog board = new Dialog(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        boolean each = contentList != null && contentList.length == displayList.length;
        if (!each) rows.addView(text(describe(content)));
        for (int i = 0; i < displayList.length; i++) {
            final SHARE_MEDIA target = displayList[i];
            if (each) rows.addView(text(describe(contentList[i])));
            TextView row = text(target.toSnsPlatform().mShowWord);
            row.setOnClickListener(v -> {
                board.dismiss();
                for (UMShareListener l : new ArrayList<>(listeners)) {
                    l.onStart(target);
                    l.onResult(target);
                }
            });
            rows.addView(row);
        }
        board.setContentView(rows);
        board.show();
    }

    private TextView text(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    private static String describe(ShareContent shared) {
        StringBuilder text = new StringBuilder(shared.mText == null ? "" : shared.mText);
        if (shared.mMedia instanceof UMWeb) text.append(text.length() > 0 ? "\n" : "").append(shared.mMedia);
        return text.toString();
    }
}
