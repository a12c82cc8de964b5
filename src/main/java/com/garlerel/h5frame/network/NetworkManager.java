/*
 * Bridges a hybrid web page to native networking, upload, download, file-opening and
 * organisation-selection features, with the JavaScript-facing entry points each returning at once
 * (often with a fresh UUID token) while the real work finishes later. Finished ajax and upload
 * results come back through onEvent, are queued in responseList and signalled to the page with a
 * JavaScript callback that carries the token; the page then calls getData with that token to
 * collect the result. Download progress arrives the same way and is recorded in downMap, which
 * inquireDownloadUrlPath reads to decide whether a local copy is ready. The catalog selector keeps
 * its token in CatalogSelectResultHandler, so getData serves that token from the inherited
 * DataPool instead of the response queue. init must run first, because every method reads config
 * and the handler it creates.
 */
package com.garlerel.h5frame.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.callback.RequestCallback;
import com.garlerel.cloudplate.UriUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.media.FileSelectOption;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.network.catalogselector.CatalogSelectorActivity;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.h5frame.network.dto.DownloadOption;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.storage.KVStorageService;
import com.garlerel.h5frame.thread.NetThreadPool;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NetUtil;
import com.garlerel.yxsmarteducationlibrary.view.SelectorImageUploadDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * Acts both as a DataPool of ResultDataDto, fed with organisation-selection results under a token,
 * and as a NativeService that receives lifecycle calls and broadcast events from the hosting
 * frame.
 */
public class NetworkManager extends DataPool<ResultDataDto> implements NativeService {

    // 返回最大的未返回数据数
    public final static int MAX_DATA_LENGTH = 1000;

    /**
     * Assigned in init and used by almost every method for the context, handler, web view,
     * database and other services, so calls made before init fail.
     */
    private Config config;

    /**
     * Created in init; holds the request code used to launch the catalog selector and the token of
     * the selection currently in progress.
     */
    private CatalogSelectResultHandler mCatalogSelectResultHandler;

    /*--------------------------ajax----------------------------*/
    private List<AjaxResponseDto> responseList = new ArrayList<AjaxResponseDto>();
    /**
     * Single lock guarding every read and write of responseList, since events may add responses
     * while JavaScript calls getData to remove them.
     */
    private Object respLstLock = new Object();

    /**
     * 发起网络请求
     *
     * @param ajaxRequestObj
     * @return
     */
    public String execute(AjaxRequestDto ajaxRequestObj) {
        // The token is returned to the page at once and comes back in the completion callback,
        // letting the page match callbacks to its requests.
        String token = UUID.randomUUID().toString();
        // With caching on, a separate cache task is queued on NetThreadPool under the same token,
        // while the network request below still runs in every case.
        if (ajaxRequestObj.getUseCache()) {
            NetThreadPool.runCacheTask(new UseCacheTask(config, ajaxRequestObj, token));
        }
        new RequestTask(ajaxRequestObj, token).getRequestFormNet();
        return token;
    }

    /*--------------------------ajax----------------------------*/
    @JavascriptInterface
    public void savePictureToSDCard(String objectId) {
        // Only a ParentActivity can run the storage permission check, so from any other context
        // the call does nothing.
        if (config.getCtx() != null && config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).checkPermission(new BaseActYx.PermissionSuccessListener() {
                @Override
                public void onSuccess() {
                    // The image is saved under the ImageLibrary save directory with a timestamped
                    // name, so repeated saves of the same objectId produce separate files.
                    final String filePath = new File(ImageLibrary.getInstance().getSaveDir()).getAbsolutePath();
                    final String fileName = "yxexport" + System.currentTimeMillis() + ".jpg";
                    final String url = RequestConfig.buildHeadImgUrl(objectId);

                    RequestHttp
                            .downloadFile(url, filePath, fileName, null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestCallback<Response<File>>(this) {
                                @Override
                                public void onSuccess(Response<File> fileResponse) {
                                    // The callback runs on the main thread because of observeOn,
                                    // which allows the toast and the content resolver insert here.
                                    ToastUtil.showLong(NetworkManager.this.config.getCtx(), "保存成功");
                                    //把文件插入到系统图库
                                    ContentValues values = new ContentValues();
                                    File headFile = fileResponse.body();
                                    long time = System.currentTimeMillis();
                                    values.put(MediaStore.Images.Media.TITLE, headFile.getName());
                                    values.put(MediaStore.Images.Media.DISPLAY_NAME, headFile.getName());
                                    values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
                                    values.put(MediaStore.Images.Media.DATE_ADDED, time);
                                    values.put(MediaStore.Images.Media.DATA, headFile.getAbsolutePath());
                                    values.put(MediaStore.Images.Media.SIZE, headFile.length());
                                    values.put(MediaStore.Images.Media.DATE_TAKEN, time);
                                    values.put(MediaStore.Images.Media.ORIENTATION, 0);
                                    values.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(headFile.getAbsolutePath()));
                                    NetworkManager.this.config.getCtx().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }

                                @Override
                                public void onFail(Throwable t) {
                                    ToastUtil.showLong(NetworkManager.this.config.getCtx(), "保存失败");
                                }

                                @Override
                                public void onCompletes() {
                                }
                            });
                }
            }, Permission.Group.STORAGE);
        }
    }

    /**
     * 根据图片路径获取其mime类型
     *
     * @param filePath
     * @return
     */
    private String getPhotoMimeType(String filePath) {
        // Matching is on the lower-cased suffix without the dot, so "A.PNG" gives image/png and
        // "photo.jpeg" gives image/jpeg; any other ending, including none, falls back to
        // image/jpeg.
        String lowerPath = filePath.toLowerCase();
        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (lowerPath.endsWith("png")) {
            return "image/png";
        } else if (lowerPath.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    @JavascriptInterface
    public String selectImageFileAndCaptureImage() {
        // An empty string makes the full overload keep the default FileSelectOption instead of
        // parsing JSON.
        return selectImageFileAndCaptureImage("");
    }

    /**
     * 选择组织结构
     *
     * @return
     */
    @JavascriptInterface
    public String callCatalogSelect() {
        // The token goes to the handler after the activity starts, and getData later compares
        // incoming tokens against it to decide whether to read pooled selection data.
        String token = UUID.randomUUID().toString();

        Intent intent = new Intent(config.getCtx(), CatalogSelectorActivity.class);
        config.getCtx().startActivityForResult(intent, mCatalogSelectResultHandler.getRequestCode());

        mCatalogSelectResultHandler.setToken(token);
        return token;
    }

    @JavascriptInterface
    public String selectImageFileAndCaptureImage(String params) {
        final String token = UUID.randomUUID().toString();

        FileSelectOption option = new FileSelectOption();
        if (StringUtils.isNotBlank(params)) {
            // A non-blank params string replaces the default option entirely, so fields it leaves
            // out take whatever values FileSelectOption gives them by default.
            option = JSON.parseObject(params, FileSelectOption.class);
        }

        // The count is read once and shared by all four dialog actions; when it is 0 each action
        // only shows the limit-reached toast and leaves the dialog open.
        final int maxCount = maxCount(option);
        //如果maxCount为0，显示“上传的附件已达上限”
        final SelectorImageUploadDialog dialog = new SelectorImageUploadDialog((ParentActivity) config.getCtx(),
                isSelectFile(option), enableCloudFile(option));
        dialog.setItemClick(new SelectorImageUploadDialog.OnItemClick() {
            @Override
            public void takePhotoClick() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                } else {
                    // MediaManager is looked up by service name each time an action fires; the
                    // shared token and upload flag tell it to upload the captured photo and report
                    // under the token this method returned.
                    MediaManager manager = (MediaManager) config.getService("mediaManager");
                    FileSelectOption fso = new FileSelectOption();
                    fso.setUpload(true);
                    fso.setToken(token);
                    manager.captureImage(JsonUtil.toJSON(fso));
                    dialog.cancel();
                }
            }

            /**
             * 从图库选择上传
             */
            @Override
            public void getPictureClick() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                } else {
                    MediaManager manager = (MediaManager) config.getService("mediaManager");
                    FileSelectOption fso = new FileSelectOption();
                    fso.setUpload(true);
                    fso.setToken(token);
                    // Only the gallery and cloud actions pass the remaining count, so the camera
                    // and local-file actions do not forward a limit.
                    fso.setMaxcount(maxCount);
                    manager.selectImageFile(JsonUtil.toJSON(fso));
                    dialog.cancel();
                }
            }

            /**
             * 本地上传
             */
            @Override
            public void getFileClick() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                } else {
                    MediaManager manager = (MediaManager) config.getService("mediaManager");
                    FileSelectOption fso = new FileSelectOption();
                    fso.setUpload(true);
                    fso.setToken(token);
                    manager.selectFile(JsonUtil.toJSON(fso));
                    dialog.cancel();
                }
            }

            /**
             * 云盘文件
             */
            @Override
            public void getCloudFile() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                } else {
                    MediaManager manager = (MediaManager) config.getService("mediaManager");
                    FileSelectOption fso = new FileSelectOption();
                    // The cloud selection is capped at nine, so a remaining count of 12 becomes 9
                    // while 5 stays 5; this option carries neither the token nor the upload flag.
                    fso.setMaxcount(maxCount > 9 ? 9 : maxCount);
                    manager.selectFileAndCloud(JsonUtil.toJSON(fso));
                    dialog.cancel();
                }
            }
        });
        dialog.show();
        return token;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @param token    token
     * @param fileName 文件名称
     */
    public void uploadFile(String filePath, String token, String fileName) {
        // The file service address comes from the first stored ChannelEntity row, so a channel
        // must have been saved before any upload.
        ChannelEntity entity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask uploadTask = new UploadTask(entity.getFsapi(), token, filePath, fileName);
        config.getHandler().sendEmptyMessage(2);//开启loading
        uploadTask.doUpload();
    }

    /**
     * 文件上传
     *
     * @param filePath 文件路径
     * @param token    token
     */
    public void uploadFileByWaterMask(String filePath, String token, UploadTask.OnUploadListener listener) {
        // Same flow as uploadFile, except the caller's listener is attached before doUpload so it
        // receives the upload outcome.
        ChannelEntity entity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask uploadTask = new UploadTask(entity.getFsapi(), token, filePath);
        config.getHandler().sendEmptyMessage(2);//开启loading
        uploadTask.setOnUploadListener(listener);
        uploadTask.doUpload();
    }

    /**
     * 逐个上传一组文件
     *
     * @param files               文件
     * @param token               token
     * @param originFSdownloadUrl 文件云盘下载地址
     */
    public void uploadFileListIndividually(List<String> files, String token, List<String> originFSdownloadUrl) {
        ChannelEntity entity = DataSupport.findFirst(ChannelEntity.class);
        // Both lists go to one UploadTask, which uploads the files one at a time; its completion
        // events arrive in onEvent as the individual-upload event type.
        UploadTask uploadTask = new UploadTask(entity.getFsapi(), token, files, originFSdownloadUrl);
        config.getHandler().sendEmptyMessage(2);//开启loading
        uploadTask.doUploadIndividually();
    }

    /**
     * 是否可以选择文件
     *
     * @param option
     * @return
     */
    private boolean isSelectFile(FileSelectOption option) {
        // A null option allows file selection, so the dialog offers it by default.
        return option == null ? true : option.isSelectFile();
    }

    /**
     * 是否可以从云盘选择
     *
     * @param option
     * @return
     */
    private boolean enableCloudFile(FileSelectOption option) {
        // A null option enables the cloud source as well.
        return option == null ? true : option.isEnableCloud();
    }

    /**
     * maxcount
     *
     * @param option
     * @return
     */
    private int maxCount(FileSelectOption option) {
        // With no option the limit is 0, which turns every dialog action into the limit-reached
        // toast.
        if (option != null) {
            return option.getMaxcount();
        }
        return 0;
    }

    /**
     * Latest download percentage per source URL, written by progress events in onEvent and read by
     * inquireDownloadUrlPath; every access synchronizes on the map itself.
     */
    private HashMap<String, Integer> downMap = new HashMap<>();

    @JavascriptInterface
    public String inquireDownloadUrlPath(String url) {
        Logger.e(TAG, "inquireDownloadUrlPath : " + url);//判断是否为下载文件 + 返回文件本地路径
        // The key is the text after "fileUuid="; if the marker is missing indexOf gives -1, so the
        // key becomes everything from index 8 onward.
        String key = url.substring(url.indexOf("fileUuid=") + 9);
        UploadFileMapBean fileMapBean = DataSupport.where("fileUuid = ?", key).findFirst(UploadFileMapBean.class);
        // A recorded upload whose file still exists on disk wins over the download cache.
        if (fileMapBean != null && new File(fileMapBean.getPath()).exists()) {
            return fileMapBean.getPath();
        }

        // Otherwise the local path stored for this URL under the download component is used, but
        // only if that file exists.
        KVStorage storage = KVStorageService.get(config.getCtx(), DOWNLOAD_URL_COMPONENT_NAME, url);
        if (storage != null && new File(storage.getVal()).exists()) {
            Integer progress;
            synchronized (downMap) {
                progress = downMap.get(url);
            }
            // A URL with a recorded percentage below 100 is still downloading, so an empty string
            // is returned; one with no recorded progress is treated as already complete.
            if (progress != null) {
                if (progress >= 100) {
                    return storage.getVal();
                } else {
                    return "";
                }
            } else {
                return storage.getVal();
            }
        } else {
            return "";
        }
    }

    /**
     * Android支持的文件下载到本地sd卡功能
     */
    @JavascriptInterface
    public String downloadFileToSDCard(String obj) {
        DownloadOption optObj = JSON.parseObject(obj, DownloadOption.class);
        Logger.d(TAG, "the download optObj : " + optObj);
        // An empty SD card path ends the call with an empty result and no download.
        String executionPath = new PathConfigure(config.getCtx()).getSDCardPath();
        if (StringUtils.isBlank(executionPath)) {
            return "";
        }

        File dir = new File(executionPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File producedFile = new File(dir, optObj.getFilename());
        // The requested file name may carry path segments, so the resolved file must stay inside
        // the download directory or nothing is downloaded.
        if (!isInsideDir(dir, producedFile)) {
            return "";
        }
        if (producedFile.exists()) {
            Logger.d(TAG, "the download url : " + optObj.getUrl());
            KVStorage storage = KVStorageService.get(config.getCtx(), DOWNLOAD_URL_COMPONENT_NAME, optObj.getUrl());
            String path = storage == null ? "" : storage.getVal();

            // When the target name is taken and no local path is stored for this URL, a numbered
            // name is searched: "report.pdf" tries "report(1).pdf", then "report(2).pdf" until one
            // is free, while "notes" or "notes." (dot last) become "notes(1)" and "notes.(1)".
            if (StringUtils.isBlank(path)) {
                // 如果不存在，则自动在文件后面加上(1), (2), (3)等后缀
                int idx = 1;
                do {
                    int dotIdx = optObj.getFilename().lastIndexOf(".");
                    if (dotIdx > -1 && dotIdx < optObj.getFilename().length() - 1) {
                        String s = optObj.getFilename().substring(dotIdx);
                        String newPath = optObj.getFilename().substring(0, dotIdx) + "(" + idx++ + ")" + s;
                        producedFile = new File(dir, newPath);
                    } else {
                        String newPath = optObj.getFilename() + "(" + idx++ + ")";
                        producedFile = new File(dir, newPath);
                    }
                } while (producedFile.exists());
                // The numbered name is checked again because it is built from the same untrusted
                // file name.
                if (!isInsideDir(dir, producedFile)) {
                    return "";
                }
            }

            //创建文件下载任务
            new UrlDownloadProgressTask(config.getCtx(), optObj.getUrl(), producedFile.getAbsolutePath()).doDonwload();
            // Each branch returns an empty string; the page learns the outcome through the
            // progress and completion callbacks sent from onEvent.
            return "";
        } else {
            // 如果文件并不存在，则直接下载到目标文件
            new UrlDownloadProgressTask(config.getCtx(), optObj.getUrl(), producedFile.getAbsolutePath()).doDonwload();
        }
        return "";
    }

    /**
     * 判断文件是否位于指定目录之下
     */
    private static boolean isInsideDir(File dir, File file) {
        // Canonical paths resolve ".." and links before comparing, so with base "/sdcard/dl" a
        // name of "../x" resolves to "/sdcard/x" and is rejected.
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as "/sdcard/dl2/x" from passing as
            // inside "/sdcard/dl"; the directory itself also fails, because only paths below it
            // match.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the caller returns without
            // downloading.
            return false;
        }
    }

    /**
     * 通过ajax json对象的方式来发起网络请求...
     */
    @JavascriptInterface
    public String executeJSON(String url) {
        // Despite the parameter name, the string is a JSON form of AjaxRequestDto and goes through
        // the same execute path.
        return execute(JSON.parseObject(url, AjaxRequestDto.class));
    }

    @JavascriptInterface
    public String getData(String token) {
        // The token currently held by the catalog handler selects the DataPool branch; any other
        // token is looked up in the ajax response queue.
        if (token.equals(mCatalogSelectResultHandler.getToken())) {
            ResultDataDto resultDto = popData(token);
            // A missing result or an empty data list gives an empty string, not a JSON document.
            if (resultDto == null || resultDto.getData() == null || resultDto.getData().size() == 0) {
                return "";
            } else {
                // Only the first selected item is sent back, wrapped as a 200 response with the
                // token so the page can read it like an ajax result.
                AjaxResponseDto response = new AjaxResponseDto();
                response.setStatusCode(200);
                response.setToken(token);
                response.setContent(JSON.toJSONString(resultDto.getData().get(0)));
                AjaxRequestDto requestDto = new AjaxRequestDto();
                requestDto.setUseCache(true);
                response.setRequest(requestDto);
                return JSON.toJSONString(response);
            }
        } else {
            // The response is removed from the queue as it is read, so a second getData with the
            // same token finds nothing.
            return JSON.toJSONString(popResponse(token));
        }
    }

    @JavascriptInterface
    public int checkNetwork() {
        // 如果网络不可用， 则返回“0”，否则返回“1”
        return NetUtil.getNetWorkState(config.getCtx()) == -1 ? 0 : 1;
    }

    /**
     * 将缓存数据保存到全局缓存数据
     *
     * @param response
     */
    @JavascriptInterface
    public void putCache(String response) {
        // The cache key comes from the request echoed inside the response, and the content string
        // is stored as the value.
        AjaxResponseDto responseObj = JSON.parseObject(response, AjaxResponseDto.class);
        String key = responseObj.getRequest().getCacheKey();
        String json = responseObj.getContent();
        try {
            KVStorageDao scoreDao = config.getDbHelper().getWriteSession().getKVStorageDao();
            // An existing "netcache" row for the key is updated in place, otherwise a new one is
            // built, and insertOrReplace writes either case.
            KVStorage en = getEn(scoreDao, key);
            if (en == null) {
                en = new KVStorage();
                en.setComponent_name("netcache");
                en.setKey(key);
            }
            en.setVal(json);
            en.setUpdate_dt(new Date());
            scoreDao.insertOrReplace(en);
        } catch (Exception e) {
            // Any failure, such as a missing request or a database error, is only logged, and the
            // page gets no error signal.
            Logger.i(TAG, "putCache", e);
        }
    }

    /**
     * 使用系统自带程序打开文件
     *
     * @param hybridUrl
     */
    @JavascriptInterface
    public void openUrlSystem(String hybridUrl) {
        if (Build.VERSION.SDK_INT >= 24) {
            String fileHttpUrl = hybridUrl.replace("file://", "");
            File file = new File(fileHttpUrl);
            // The "http" prefix test also matches https; web links skip the file handling and go
            // straight to a chooser.
            if (hybridUrl.startsWith("http")) {
                // 跳过其他逻辑， 直接使用默认程序打开
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(hybridUrl);
                intent.setData(uri);
                config.getCtx().startActivity(Intent.createChooser(intent, "选择程序打开"));
            } else if (file.exists()) {
                String type = UriUtils.getMime(file.getPath());
                Uri contentUri = CommonUtils.getUriFromFile(config.getCtx(), file);

                Intent intent = new Intent(Intent.ACTION_VIEW, contentUri);
                intent.setDataAndType(contentUri, type);
                UriUtils.grantUriPermission(config.getCtx(), contentUri, intent);
                config.getCtx().startActivity(Intent.createChooser(intent, "选择程序打开"));
            }
        } else {
            //老版本安卓,做兼容
            Uri uri = Uri.parse(hybridUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // On older versions the URI is used as given, and only file URIs get an explicit MIME
            // type so a suitable viewer is offered.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                intent.setDataAndType(uri, UriUtils.getMime(uri.getPath()));
            }
            config.getCtx().startActivity(Intent.createChooser(intent, "选择程序打开"));
        }

    }

    /**
     * Static copy of openUrlSystem for callers that have a Context but no NetworkManager; it
     * follows the same version and scheme rules.
     */
    public static void openUrlBySystem(Context context, String hybridUrl) {
        if (Build.VERSION.SDK_INT >= 24) {
            String fileHttpUrl = hybridUrl.replace("file://", "");
            File file = new File(fileHttpUrl);
            if (hybridUrl.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hybridUrl));
                context.startActivity(Intent.createChooser(intent, "选择程序打开"));
            } else if (file.exists()) {
                String type = UriUtils.getMime(file.getPath());
                Uri contentUri = CommonUtils.getUriFromFile(context, file);
                Intent intent = new Intent(Intent.ACTION_VIEW, contentUri);
                intent.setDataAndType(contentUri, type);
                UriUtils.grantUriPermission(context, contentUri, intent);
                context.startActivity(Intent.createChooser(intent, "选择程序打开"));
            }
        } else {
            //老版本安卓,做兼容
            Uri uri = Uri.parse(hybridUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                intent.setDataAndType(uri, UriUtils.getMime(uri.getPath()));
            }
            context.startActivity(Intent.createChooser(intent, "选择程序打开"));
        }

    }

    /**
     * 上传文件
     *
     * @param filePath
     * @return
     */
    @JavascriptInterface
    public String uploadFile(String filePath) {
        // Unlike uploadFileLoading, no loading message is sent to the handler, so the upload runs
        // without the loading indicator.
        String token = UUID.randomUUID().toString();
        ChannelEntity entity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask uploadTask = new UploadTask(entity.getFsapi(), token, filePath);
        uploadTask.doUpload();
        return token;
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     * @return
     */
    @JavascriptInterface
    public String uploadFileLoading(String filePath) {
        String token = UUID.randomUUID().toString();
        ChannelEntity entity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask uploadTask = new UploadTask(entity.getFsapi(), token, filePath);
        config.getHandler().sendEmptyMessage(2);//开启loading
        uploadTask.doUpload();
        return token;
    }

    @Override
    public void init(Config config) {
        this.config = config;
        // The handler keeps a reference back to this manager, through which catalog results reach
        // the DataPool read by getData.
        mCatalogSelectResultHandler = new CatalogSelectResultHandler(config, this);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // The handler is created in init, so before init this list holds a single null entry.
        return Arrays.asList(mCatalogSelectResultHandler);
    }

    @Override
    public void onFinish(Config config) {
    }


    /**
     * Upload and ajax events both close the loading indicator, queue a successful response and
     * signal the page by token; download events forward completion and progress to the page.
     */
    @Override
    public void onEvent(String eventType, String arg) {
        //上传逐个文件的后的回调
        if (eventType.equals("event_ajax_request_upload_file_individualky")) {
            // Message 1 is the counterpart of the message 2 sent when an upload starts.
            config.getHandler().sendEmptyMessage(1);
            WebView web = config.getWebView();
            JSONObject jsonobj = JSON.parseObject(arg);
            String token = jsonobj.getString("token");
            String flag = jsonobj.getString("flag");
            // Only "success" queues a response; any other flag just calls the fail callback, so
            // getData for that token finds nothing.
            if (flag.equals("success")) {
                AjaxResponseDto res = JSON.parseObject(jsonobj.getJSONObject("response").toString(), AjaxResponseDto.class);
                addToResponseList(res);
                web.loadUrl("javascript:_android_ajax_complete('" + token + "')");
            } else {
                String exception = jsonobj.getString("exception");
                web.loadUrl("javascript:_android_ajax_fail('" + token + "')");
            }
        }
        if (eventType.equals("event_ajax_request")) {
            try {
                // Failure and timeout events reach this branch too, which is why the loading
                // indicator is closed before the flag is checked.
                config.getHandler().sendEmptyMessage(1);//关闭loading，超时或者fail时都要关闭
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebView web = config.getWebView();
            JSONObject jsonobj = JSON.parseObject(arg);
            String token = jsonobj.getString("token");
            String flag = jsonobj.getString("flag");
            if (flag.equals("success")) {
                AjaxResponseDto res = JSON.parseObject(jsonobj.getJSONObject("response").toString(), AjaxResponseDto.class);
                addToResponseList(res);
                web.loadUrl("javascript:_android_ajax_complete('" + token + "')");
            } else {
                String exception = jsonobj.getString("exception");
                web.loadUrl("javascript:_android_ajax_fail('" + token + "')");
            }
        }
        if (eventType.equals("event_download_file_complete")) {
            WebView web = config.getWebView();
            JSONObject jsonobj = JSON.parseObject(arg);
            String sourceurl = jsonobj.getString("sourceUrl");
            String filepath = jsonobj.getString("filePath");
            // The source URL is escaped because it is placed inside a single-quoted JavaScript
            // string literal.
            web.loadUrl("javascript:_android_download_complete('" + escapeJsString(sourceurl) + "')");
        }
        if (eventType.equals("EVENT_URL_DOWNLOAD_PROGRESS")) {
            WebView web = config.getWebView();
            JSONObject jsonobj = JSON.parseObject(arg);
            String sourceurl = jsonobj.getString("sourceUrl");
            String percent = jsonobj.getString("percent");
            synchronized (downMap) {
                // Recording the percentage lets inquireDownloadUrlPath hide a local file until its
                // download reaches 100.
                downMap.put(sourceurl, Integer.valueOf(percent));
            }
            web.loadUrl("javascript:_android_download_progress('" + escapeJsString(sourceurl) + "','" + percent + "')");
        }
    }

    /**
     * 转义用于单引号JS字符串中的内容
     */
    private static String escapeJsString(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; for example it's becomes it\'s.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public String getName() {
        return "ajaxClient";
    }

    /**
     * Component name under which KVStorageService keeps download URL to local path entries, read
     * by inquireDownloadUrlPath and downloadFileToSDCard.
     */
    public static final String DOWNLOAD_URL_COMPONENT_NAME = "download_cache";

    private static final String TAG = "NetworkManager";

    /**
     * 添加的响应结果添加到列表中
     *
     * @param e
     */
    public void addToResponseList(AjaxResponseDto e) {
        // When the queue is full the oldest responses are dropped first: with 1000 entries queued,
        // the entry at index 0 is removed before the new one is added, so the size stays at 1000.
        synchronized (respLstLock) {
            while (responseList.size() >= MAX_DATA_LENGTH) {
                responseList.remove(0);
            }
            responseList.add(e);
        }
    }

    /**
     * 返回token为特定标识的对象
     *
     * @param token
     * @return AjaxResponseDto
     */
    public AjaxResponseDto popResponse(String token) {
        // Only the first response with a matching token is removed; null is returned when none
        // matches, including after it has already been taken.
        synchronized (respLstLock) {
            int respIdx = -1;
            for (int i = 0; i < responseList.size(); i++) {
                if (token.equals(responseList.get(i).getToken())) {
                    respIdx = i;
                    break;
                }
            }
            if (respIdx < 0) {
                return null;
            }
            AjaxResponseDto e = responseList.get(respIdx);
            responseList.remove(respIdx);
            return e;
        }
    }

    /**
     * Looks up the cached row for a key within the "netcache" component and returns the first
     * match, or null when there is none.
     */
    private KVStorage getEn(KVStorageDao scoreDao, String key) {
        List<KVStorage> entityList =
                scoreDao.queryRaw("where component_name=?  and key =?", "netcache", key);
        if (entityList.isEmpty()) {
            return null;
        }
        return entityList.get(0);
    }
}
