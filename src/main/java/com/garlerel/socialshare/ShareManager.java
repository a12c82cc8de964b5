/*
 * Wraps a social-share library. A Builder collects the activity, target platforms, text, title,
 * link, image resource and a listener, and share() hands it to open, which builds a ShareAction.
 * When per-platform contents are given and match the platform count one to one, each platform gets
 * its own text and image; otherwise one shared text, image or web link is used for all of them.
 * Library callbacks are mapped back to SharePlatform values before they reach the caller's
 * ShareListener. A separate path sends plain text straight to the QQ app through a system send
 * intent.
 */
package com.garlerel.socialshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;

import java.util.List;

/**
 * 分享管理类
 */
public class ShareManager {

    private static ShareManager instance;
    private ShareManager() {
    }

    /**
     * 检查QQ客户端包是否存在
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for an exact match on QQ's package name; a null list
        // counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mobileqq".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 分享到QQ
     */
    public static void shareQQ(Context context, String sharemsg) {
        if(isQQClientAvailable(context)){
            // Builds a plain-text send intent aimed at one explicit QQ activity, so no chooser is
            // shown.
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("text/plain");
            share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            share_intent.putExtra(Intent.EXTRA_TEXT, sharemsg);
            // Needed because the context may not be an Activity, as when the error callback calls
            // this with the application context.
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share_intent.setComponent(new ComponentName( "com.tencent.mobileqq",  "com.tencent.mobileqq.activity.JumpActivity"));
            context.startActivity(share_intent);
        }else{
            // Without QQ installed, only a short toast is shown.
            ToastUtil.showShort(context,"您需要安装QQ客户端");
        }
    }


    /**
     * 打开分享内容
     */
    private static void open(final Builder builder) {
        // The single-content branch is taken when no content list was set, the list is empty, or
        // its length differs from the platform list. For example, 3 platforms with 2 contents fall
        // here and the list is ignored. sharePlatforms is never null, because the Builder
        // constructor fills it.
        if (builder.myShareContents == null ||
                builder.myShareContents.length == 0 ||
                builder.myShareContents.length != builder.sharePlatforms.length) {
            // An image id of 0 means no image, so both the media and the extra are null.
            ShareAction shareAction = new ShareAction(builder.activity)
                    .setDisplayList(convertToShareMedias(builder.sharePlatforms))
                    .withText(builder.content)
                    .withMedia(builder.imgId == 0 ? null : new UMImage(builder.activity, builder.imgId))
                    .withExtra(builder.imgId == 0 ? null : new UMImage(builder.activity, builder.imgId))
                    .setListenerList(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (builder.shareListener != null)
                                builder.shareListener.onResult(convertToSharePlatform(share_media));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (builder.shareListener != null)
                                builder.shareListener.onError(convertToSharePlatform(share_media));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (builder.shareListener != null)
                                builder.shareListener.onCancel(convertToSharePlatform(share_media));
                        }

                        // onStart is left empty, so the caller is never told when a share begins.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    });
            // Title and link go out as a web page, which replaces the image as the shared media.
            if (builder.url != null) {
                UMWeb web = new UMWeb(builder.url);
                web.setTitle(builder.title);
                web.setDescription(builder.content);
                shareAction.withMedia(web);
            }
            shareAction.open();

        } else {
            // Contents are built in the same order as the platforms, and the branch check
            // guarantees that the two lengths are equal.
            new ShareAction(builder.activity)
                    .setDisplayList(convertToShareMedias(builder.sharePlatforms))
                    .setContentList(convertToContentList(builder.activity, builder.myShareContents))
                    .setListenerList(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (builder.shareListener != null)
                                builder.shareListener.onResult(convertToSharePlatform(share_media));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // A not-installed error shows a toast only for WeChat or QQ; other
                            // platforms get no message.
                            if(throwable.getMessage().contains("没有安装应用")) {
                                switch(share_media.toString()){
                                    case "WEIXIN":
                                        ToastUtil.showShort(YxOaApplication.context,"未安装该微信");
                                        break;
                                    case "QQ":
                                        ToastUtil.showShort(YxOaApplication.context,"未安装QQ");
                                        break;
                                }
                            }else if(throwable.getMessage().contains("不支持纯文本分享")){
                                if(share_media.toString().equals("QQ")){
                                    //QQ不支持纯文本分享时改用系统分享发送文本
                                    shareQQ(YxOaApplication.context,builder.content);
                                }
                            }
                            // The caller's listener still gets onError, even after a toast or the
                            // QQ plain-text fallback.
                            if (builder.shareListener != null)
                                builder.shareListener.onError(convertToSharePlatform(share_media));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (builder.shareListener != null)
                                builder.shareListener.onCancel(convertToSharePlatform(share_media));
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }
                    })
                    .open();
        }
    }

    /**
     * 转换分享的内容
     */
    private static ShareContent[] convertToContentList(Context context,MyShareContent... shareContents) {
        // Produces one ShareContent per input, in order. Text is copied as is; an image id of 0
        // leaves both media and extra null, and otherwise both hold an image built from the same
        // resource id.
        int length = shareContents.length;
        ShareContent[] contentList = new ShareContent[length];
        for (int i = 0; i < length; i++) {
            ShareContent ea = new ShareContent();
            ea.mText = shareContents[i].getContent();
            ea.mExtra = shareContents[i].getImgId() == 0 ? null : new UMImage(context, shareContents[i].getImgId());
            ea.mMedia = shareContents[i].getImgId() == 0 ? null : new UMImage(context, shareContents[i].getImgId());
            contentList[i] = ea;
        }
        return contentList;
    }

    /**
     * 转换分享的平台
     */
    private static SHARE_MEDIA[] convertToShareMedias(SharePlatform[] shareMedias) {
        // Maps each platform by position into an array of the same length; any platform without a
        // case here leaves its slot null.
        int length = shareMedias.length;
        SHARE_MEDIA[] medias = new SHARE_MEDIA[length];
        for (int i = 0; i < length; i++) {
            switch (shareMedias[i]) {
                case SMS:
                    medias[i] = SHARE_MEDIA.SMS;
                    break;
                case EMAIL:
                    medias[i] = SHARE_MEDIA.EMAIL;
                    break;
                case WEIXIN:
                    medias[i] = SHARE_MEDIA.WEIXIN;
                    break;
                case WEIXIN_CIRCLE:
                    medias[i] = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case QQ:
                    medias[i] = SHARE_MEDIA.QQ;
                    break;
                case QZONE:
                    medias[i] = SHARE_MEDIA.QZONE;
                    break;
            }
        }

        return medias;
    }

    /**
     * Inverse of convertToShareMedias, used by the callbacks. Any media without a case falls back
     * to SMS, so an unexpected platform is reported as SMS.
     */
    private static SharePlatform convertToSharePlatform(SHARE_MEDIA share_media) {
        SharePlatform sharePlatform = SharePlatform.SMS;
        switch (share_media) {
            case SMS:
                sharePlatform = SharePlatform.SMS;
                break;
            case EMAIL:
                sharePlatform = SharePlatform.EMAIL;
                break;
            case WEIXIN:
                sharePlatform = SharePlatform.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                sharePlatform = SharePlatform.WEIXIN_CIRCLE;
                break;
            case QQ:
                sharePlatform = SharePlatform.QQ;
                break;
            case QZONE:
                sharePlatform = SharePlatform.QZONE;
                break;
            default:
                break;
        }

        return sharePlatform;
    }

    /**
     * Collects the share settings. Only the activity and the platforms are set in the constructor;
     * everything else is optional and defaults to null or 0.
     */
    public static class Builder {
        private Activity activity;
        private MyShareContent[] myShareContents = null;
        private SharePlatform[] sharePlatforms;
        private String title = null;
        private String content = null;
        private String url = null;
        private int imgId = 0;
        private ShareListener shareListener = null;

        public Builder(Activity activity, SharePlatform[] sharePlatforms) {
            this.activity = activity;
            // A null or empty platform list becomes a single SMS entry, which keeps the later
            // length comparisons and conversions non-null.
            if (sharePlatforms == null || sharePlatforms.length == 0) {
                this.sharePlatforms = new SharePlatform[1];
                this.sharePlatforms[0] = SharePlatform.SMS;
            } else {
                this.sharePlatforms = sharePlatforms;
            }
        }

        /**
         * The varargs array is kept as given, and it only takes effect when its length equals the
         * platform count.
         */
        public Builder setContentList(MyShareContent... shareContents) {
            this.myShareContents = shareContents;
            return this;
        }

        public Builder setTitile(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Only the single-content branch reads the url, title and content set here. With
         * per-platform contents they go unused, except that content serves as the QQ plain-text
         * fallback.
         */
        public Builder setTargetUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Takes a resource id; 0 means no image.
         */
        public Builder setImg(int imgId) {
            this.imgId = imgId;
            return this;
        }

        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        /**
         * Builds and opens the share panel immediately; the builder can be shared again with the
         * same settings.
         */
        public void share(){
            ShareManager.open(this);
        }
    }

    /**
     * Receives results already mapped to SharePlatform; there is no start callback.
     */
    public interface ShareListener {
        public void onResult(SharePlatform share_media);

        public void onError(SharePlatform share_media);

        public void onCancel(SharePlatform share_media);
    }
}
