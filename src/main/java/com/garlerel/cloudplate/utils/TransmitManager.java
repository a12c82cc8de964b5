/*
 * Queues cloud-disk downloads and uploads and finishes uploads on the server side. A download
 * first asks the server for the file's UUID, builds the URL, target folder and an id, records a
 * row in the local download table, then hands a converted task to the download manager and
 * broadcasts an intent. An upload records a row under a random id and goes to the upload manager
 * together with an internal listener; when the raw transfer finishes, that listener registers the
 * file with the server and marks the row done or failed. After a network reconnect, unfinished
 * rows from both tables are queued again on a background thread. The parse overloads convert
 * between table rows and transmission entities, carrying folder, pan, file id, size and UUID
 * values inside the entity's JSON extra params, so each writer and its matching reader must agree
 * on that JSON.
 */
package com.garlerel.cloudplate.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.IntentEntity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.UploadCreateMidData;
import com.garlerel.cloudplate.entity.UploadMidData;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.remoteservice.Md5Generator;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.transmission.download.DownloadTask;
import com.garlerel.transmission.download.DownloadTaskListener;
import com.garlerel.transmission.entity.DownloadEntity;
import com.garlerel.transmission.entity.UploadEntity;
import com.garlerel.transmission.upload.UploadManager;
import com.garlerel.transmission.upload.UploadTask;
import com.garlerel.transmission.upload.UploadTaskListener;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

public class TransmitManager {

    private static final String TAG = "TransmitManager";

    /**
     * Returns at once: the UUID lookup is asynchronous, and every check, the insert and the
     * queuing happen later in onSuccess. A failed lookup only logs and shows the download-failed
     * toast.
     */
    public static void addDownloadTask(final Context context, final PlateEntity act, final DownloadTaskListener downloadListener, final YxTransmitDbInterface downloadDbInterface) {
        RequestHttp.inquireFileFileUUID(act.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                Logger.unwritesdd(TAG, TAG + "dl the fileuuid from server is error");
                ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getResources().getString(R.string.down_failed), R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                // An empty or unparsable reply ends the callback silently, with no toast; only the
                // first element of the list is used.
                List<DownloadUuidData> list = JsonUtil.getList(requestStringResult.datas, DownloadUuidData.class);
                if (list == null || list.isEmpty()) {
                    return;
                }
                DownloadUuidData downloadUuidData = list.get(0);
                if (TextUtils.isEmpty(downloadUuidData.getFileUuid())) {
                    Logger.unwritesdd(TAG, TAG + "the fileuuid from server is null");
                    return;
                }
                String downloadUrl = RequestConfig.buildDownloadUrl(downloadUuidData.getFileUuid());
                String saveDirPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance().getApplicationContext(), DirConfig.DOWNLOD_NAME);
                // Only the last path component of the server name is kept, so a name that carries
                // folders cannot place the file outside the download folder.
                String fileName = toLocalFileName(downloadUuidData.getFileName());
                // A null name passes this check and goes on unchanged; "", "." and ".." are
                // rejected because they would name the folder itself or its parent instead of a
                // file. For example, "a/../.." reduces to "..", which is rejected here.
                if (fileName != null && (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName))) {
                    Logger.unwritesdd(TAG, TAG + "the filename from server is invalid");
                    return;
                }
                // The id is the MD5 of URL + folder + name, so the same server file saved to the
                // same place always gets the same id. That id is checked first against tasks the
                // manager is already running and then against stored rows, which is how duplicates
                // are refused.
                String downloadId = Md5Generator.generate(downloadUrl + saveDirPath + fileName);
                if (DownloadManager.getInstance().getTaskMap().containsKey(downloadId)) {
                    ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getResources().getString(R.string.download_had_dlist), R.drawable.icon_toast_success);
                    return;
                }
                // A user who is not logged in is dropped silently, before any row is written.
                if (!CommonUtils.isLogin()) {  //用户未登录
                    Logger.unwritesdd(TAG, TAG + "the user un login");
                    return ;
                }
                // An existing row means this file was queued or downloaded before; the user only
                // gets a toast and no new task is created.
                Download downloadData = DownloadDbHelper.getInstance().getDataById(downloadId);
                if (downloadData != null) {
                    ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getResources().getString(R.string.download_had_file), R.drawable.icon_toast_success);
                    return;
                }
                Download dwnData = new Download();
                dwnData.setDownloadId(downloadId);
                dwnData.setSaveDirPath(saveDirPath);
                dwnData.setFileName(fileName);
                dwnData.setUrl(downloadUrl);
                // New rows start at status 100, the same starting value that addUploadTask uses.
                dwnData.setDownloadStatus(100);
                Logger.e(TAG, "" + act.getFileId());
                Logger.e(TAG, "" + fileName);
                // data1 repeats the file size, data3 holds the file id and obj holds the UUID;
                // parse(Download) copies these three into DownloadExtraParams, so the slots must
                // stay in step with it.
                dwnData.setTotalSize(downloadUuidData.getFileSize());
                dwnData.setCompletedSize(0l);
                dwnData.setUpdateTime(0l);
                dwnData.setUpdateFileName("");
                dwnData.setData3(act.getFileId());
                dwnData.setData1(downloadUuidData.getFileSize());
                dwnData.setObj(downloadUuidData.getFileUuid());
                // The row is written before the session check below. If the session is empty, the
                // row stays in the table without a task and can be picked up later by the
                // reconnect re-queue, provided its sizes show it as unfinished.
                DownloadDbHelper.getInstance().insert(dwnData);
                Logger.e(TAG, "" + downloadUuidData.getFileSize());
                if (SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty()) {
                    //sessionUuid为空，视为未登录
                    Logger.unwritesdd(TAG, TAG + "the user un login");
                    return;
                }
                sendAddDownloadTask(context, dwnData, downloadListener, downloadDbInterface);
            }
        });
    }

    /**
     * Turns backslashes into slashes and keeps only the final name. For example,
     * "docs\\report.pdf" becomes "report.pdf" and "a/b/" becomes "b". Null comes back as null, and
     * "" stays "", which the caller then rejects.
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }

    /**
     * The intent is built before the login check, but it is sent only after the manager has
     * accepted the task, so receivers never see a download the manager does not hold. When the
     * user is logged out, the stored row is kept and nothing is queued.
     */
    private static void sendAddDownloadTask(Context context, Download dwnData, DownloadTaskListener downloadListener, YxTransmitDbInterface downloadDbInterface) {
        Intent intent = new Intent("DOWNLOAD_PLATE_INTENT_CONTENT");
        intent.putExtra("DOWNLOAD_PLATE_INTENT_CONTENT_DATA", IntentEntity.parse(dwnData));
        if (!CommonUtils.isLogin()) {  //用户未登录
            Logger.unwritesdd(TAG, TAG + "the user un login");
            return;
        }
        DownloadManager.getInstance().addDownloadTask(parse(dwnData), downloadListener, downloadDbInterface);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike downloads, the id is a random UUID, so uploading the same file twice gives two
     * separate rows and two tasks. The row stores the parent folder and file.length() as the
     * total, which is 0 for a missing file.
     */
    public static void addUploadTask(File file, long parnentFileId, long panId, UploadTaskListener uploadListener, YxTransmitDbInterface uploadDbInterface) {
        String uploadUrl = RequestConfig.buildUploadUrl();
        String saveDirPath = file.getAbsolutePath();
        String fileName = file.getName();
        String uploadId = UUID.randomUUID().toString();
        Upload upData = new Upload();
        upData.setUploadId(uploadId);
        upData.setSaveDirPath(file.getParent());
        upData.setFileName(fileName);
        upData.setUrl(uploadUrl);
        upData.setTotalSize(file.length());
        upData.setCompletedSize(0l);
        upData.setUpdateTime(0l);
        upData.setUpdateFileName("");
        upData.setDownloadStatus(100);
        // data1 holds the parent folder id and data3 the pan id; parse(Upload) packs them into the
        // extra params that operateUploadCompleted reads back.
        upData.setData1(parnentFileId);
        upData.setData3(panId);
        UploadDbHelper.getInstance().insert(upData);
        // The row is already inserted at this point, so a failed login check inside the send
        // method still leaves it in the table.
        sendAddUplodaTask(upData, uploadListener, uploadDbInterface);
    }

    /**
     * Here the broadcast goes out before the manager is given the task, and through the
     * application context rather than a caller's context.
     */
    public static void sendAddUplodaTask(Upload upData, UploadTaskListener uploadListener, YxTransmitDbInterface uploadDbInterface) {
        Intent intent = new Intent("UPLOAD_PLATE_INTENT_CONTENT");
        intent.putExtra("UPLOAD_PLATE_INTENT_CONTENT_DATA", IntentEntity.parse(upData));
        if (!CommonUtils.isLogin()) {  //用户未登录
            Logger.unwritesdd(TAG, TAG + "the user un login");
            return;
        }
        YxOaApplication.getInstance().sendBroadcast(intent);
        UploadTask uploadTask = parse(upData);
        // The internal listener is attached to every task in addition to the caller's listener. It
        // is what calls operateUploadCompleted; without it a finished transfer would never be
        // registered with the file server. The reconnect path passes a null caller listener and
        // depends on this one alone.
        uploadTask.addUploadListener(getUploadTaskListener());
        UploadManager.getInstance().addUploadTask(uploadTask, uploadListener, uploadDbInterface);
    }

    /**
     * 网络连接成功开启上传下载
     */
    public static void tansmitFromWifiConneted(final Context context) {
        // Runs on its own thread because blockingFirst waits until the plugin list emits. Uploads
        // are queued before downloads, and downloads use the application instance, not the context
        // argument.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the school's apps as the home tab keeps them
                if (!PluginsManager.getMyAppNameList().blockingFirst().contains("YX_MEETING_APP")) {
                    //没有会议模块。直接返回
                    return;
                }
                uploadFromWifiConneted();
                downloadFromWifiConneted(YxOaApplication.getInstance());
            }
        }).start();
    }

    /**
     * wifi连接成功后开启上传任务
     */
    private static void uploadFromWifiConneted() {
        // Collects the rows to resume. A row is skipped when completedSize >= totalSize, unless
        // both are 0, and also when its status is 6 or 3. For example, 500/500 is skipped, while
        // 200/500 and 0/0 are queued again.
        List<Upload> list = new ArrayList<Upload>();
        List<Upload> uploadList = UploadDbHelper.getInstance().getAllData();
        // A null result from the table is treated as an empty list.
        if (uploadList == null) {
            uploadList = new ArrayList<Upload>();
        }
        for (Upload upData : uploadList) {
            if ((upData.getCompletedSize() >= upData.getTotalSize() //已经完成的
                    && !(upData.getCompletedSize() == 0 && upData.getTotalSize() == 0))) {
                continue;
            }
            // 跳过状态为6或3的任务
            if (upData.getDownloadStatus() == 6
                    || upData.getDownloadStatus() == 3) {
                continue;
            }
            list.add(upData);
        }
        // Reversing submits the rows in the opposite order to the one getAllData returned them in.
        Collections.reverse(list);
        for (Upload upData : list) {
            // Each task gets its own UploadTransmitDbHelper and no caller listener.
            sendAddUplodaTask(upData, null, new UploadTransmitDbHelper());
        }
    }

    /**
     * wifi连接成功后开启下载任务
     */
    private static void downloadFromWifiConneted(Context context) {
        // Uses the same filter as the upload resume, but every download is re-sent through
        // sendAddDownloadTask with a null listener, so it gets no listener from this class.
        List<Download> list = new ArrayList<Download>();
        List<Download> downloadList = DownloadDbHelper.getInstance().getAllData();
        for (Download dwnData : downloadList) {
            if ((dwnData.getCompletedSize() >= dwnData.getTotalSize() //已经完成的
                    && !(dwnData.getCompletedSize() == 0l && dwnData.getTotalSize() == 0l))) {
                continue;
            }
            // 跳过状态为6或3的任务
            if (dwnData.getDownloadStatus() == 6
                    || dwnData.getDownloadStatus() == 3) {
                continue;
            }
            list.add(dwnData);
        }
        Collections.reverse(list);
        for (Download download : list) {
            sendAddDownloadTask(context.getApplicationContext(), download, null, new DownloadTransmitDbHelper());
        }
    }

    //处理数据到服务器
    public static void operateUploadCompleted(UploadTask task, String result) {
        UploadEntity uploadEntity = task.getUploadEntity();
        UploadMidData uploadMidData = null;
        DownloadUuidData downloadUuidData;

        try {
            Logger.e(TAG, "" + result);
            uploadMidData = JsonUtil.getObject(result, UploadMidData.class);
            if (uploadMidData == null || !"SUCCESS".equals(uploadMidData.flag)) {
                uploadError(task);
                return;
            }
            if (uploadMidData.data == null || uploadMidData.data.isEmpty()) {
                uploadError(task);
                return;
            }
            // The first element supplies the UUID, name and size that the file-server record is
            // created with.
            downloadUuidData = uploadMidData.data.get(0);
        } catch (Exception e) {
            uploadError(task);
            e.printStackTrace();
            Logger.e(TAG, "Exception e1");
            return;
        }
        //原生上传成功。创建文件到文件服务器
        Logger.e(TAG, downloadUuidData.getFileUuid());
        Logger.e(TAG, "uploadEntity.getExtraParams()" + uploadEntity.getExtraParams());
        // The extra params are the JSON that parse(Upload) wrote, giving the parent folder and pan
        // chosen when the upload was queued.
        UploadExtraParams uploadExtraParams = JsonUtil.getObject(uploadEntity.getExtraParams(), UploadExtraParams.class);
        Long parnentFileId = uploadExtraParams.parnentFileId;
        // The call returns a Response directly, so the file record is created synchronously on
        // whichever thread invoked this method.
        Response response = RequestHttp.createFileTenant(parnentFileId, uploadExtraParams.panId, downloadUuidData.getFileName(), downloadUuidData.getFileSize(), downloadUuidData.getFileUuid());
        String text = "";
        if (response != null) {
            // An IOException while reading the body leaves text empty, which is then treated as a
            // failure.
            try {
                text = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.e(TAG, "RequestHttp.createFileNoUI:text:" + text);
        if (TextUtils.isEmpty(text)) {
            uploadError(task);
            Logger.e(TAG, "TextUtils.isEmpty(text)");
            return;
        }
        // This try covers the whole success branch, including the pan lookup and the event post
        // that run after task.onCompleted.
        try {
            UploadCreateMidData midData = JSON.parseObject(text, UploadCreateMidData.class);
            if ("SUCCESS".equals(midData.flag)) {
                // Status 5 and completed = total mark the row as finished. Because completed now
                // reaches total, the reconnect filter skips this row from then on.
                uploadEntity.setDownloadStatus(5);
                uploadEntity.setCompletedSize(uploadEntity.getTotalSize());
                // This four-argument parse keeps the server UUID; the one-argument
                // parse(UploadEntity) would overwrite obj with "".
                Upload upData = parse(uploadEntity, parnentFileId, uploadExtraParams.panId, downloadUuidData.getFileUuid());
                UploadDbHelper.getInstance().update(upData);
                task.onCompleted();
                MyPlateList plate = MyPlateListDbHelper.getInstance().getMyPanListBy(uploadExtraParams.panId);
                // 上传成功-》刷新界面列表
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_add_content");
                // The refresh event carries the pan type of the pan the file was uploaded into,
                // looked up by the pan id from the extra params.
                bundle.putInt("key_frag_add_content", plate.getPanType());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                Logger.e(TAG, "finally onCompleted thread");
            } else {
                Logger.e(TAG, "finally erroe thread");
                uploadError(task);
            }
        } catch (Exception e) {
            uploadError(task);
            e.printStackTrace();
            Logger.e(TAG, "Exception e2");
            return;
        }


    }

    /**
     * Writes status 4 to the entity and to the stored row, then calls onError(4); the internal
     * listener answers that by calling completedThread. Status 4 is not one of the statuses the
     * reconnect filter skips.
     */
    private static void uploadError(UploadTask task) {
        task.getUploadEntity().setDownloadStatus(4);
        UploadDbHelper.getInstance().updateStatusByUploadId(task.getUploadEntity().getUploadId(), 4);
        task.onError(4);
    }

    /**
     * Builds the complete row in one constructor call, passing the parent folder id, an empty
     * string, the pan id and the server file UUID after the entity's own fields.
     */
    private static Upload parse(UploadEntity entity, Long parnentFileId, Long panId, String fileUuid) {
        return new Upload(entity.getUploadId(), entity.getTotalSize(), entity.getCompletedSize(), entity.getUrl(),
                entity.getSaveDirPath(), entity.getFileName(), entity.getDownloadStatus(), entity.getUpdateTime(),
                entity.getUpdateFileName(), parnentFileId, "", panId, fileUuid);

    }

    /**
     * The shape of the upload extra-params JSON. parse(Upload) writes it, while
     * operateUploadCompleted and parse(UploadEntity) read it back, so its property names have to
     * stay the same on both sides.
     */
    private static class UploadExtraParams {
        Long parnentFileId;
        Long panId;

        public UploadExtraParams() {
        }

        public Long getPanId() {
            return panId;
        }

        public void setPanId(Long panId) {
            this.panId = panId;
        }

        public Long getParnentFileId() {
            return parnentFileId;
        }

        public void setParnentFileId(Long parnentFileId) {
            this.parnentFileId = parnentFileId;
        }
    }

    /**
     * The shape of the download extra-params JSON: fileSize comes from data1, fileId from data3,
     * data2 from data2 and fileUuid from obj, and parse(DownloadEntity) maps them back into the
     * same slots.
     */
    private static class DownloadExtraParams {
        long fileSize;
        Long fileId;
        String data2;
        String fileUuid;

        public DownloadExtraParams() {

        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public Long getFileId() {
            return fileId;
        }

        public void setFileId(Long fileId) {
            this.fileId = fileId;
        }

        public String getData2() {
            return data2;
        }

        public void setData2(String data2) {
            this.data2 = data2;
        }

        public String getFileUuid() {
            return fileUuid;
        }

        public void setFileUuid(String fileUuid) {
            this.fileUuid = fileUuid;
        }
    }

    /**
     * Converts a stored row into a manager task. A null status, size or time becomes 0, and the
     * four extra slots are packed into JSON on the entity.
     */
    public static DownloadTask parse(Download download) {
        DownloadTask task = new DownloadTask();
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setDownloadStatus(download.getDownloadStatus() == null ? 0 :download.getDownloadStatus());
        downloadEntity.setDownloadId(download.getDownloadId());
        downloadEntity.setUrl(download.getUrl());
        downloadEntity.setFileName(download.getFileName());
        downloadEntity.setSaveDirPath(download.getSaveDirPath());
        downloadEntity.setCompletedSize(download.getCompletedSize() == null ? 0l : download.getCompletedSize());
        downloadEntity.setTotalSize(download.getTotalSize() == null ? 0l : download.getTotalSize());
        downloadEntity.setUpdateTime(download.getUpdateTime() == null ? 0l : download.getUpdateTime());
        downloadEntity.setUpdateFileName(download.getUpdateFileName());
        DownloadExtraParams downloadExtraParams = new DownloadExtraParams();
        downloadExtraParams.setFileId(download.getData3());
        downloadExtraParams.setData2(download.getData2());
        downloadExtraParams.setFileSize(download.getData1());
        downloadExtraParams.setFileUuid(download.getObj());
        downloadEntity.setExtraParams(JsonUtil.toJSON(downloadExtraParams));
        task.setDownloadEntity(downloadEntity);
        return task;
    }

    /**
     * The reverse of the conversion above: scalar fields are copied straight across, and the
     * extras are unpacked from the entity's JSON back into data1, data2, data3 and obj.
     */
    public static Download parse(DownloadEntity entity) {
        Download download = new Download();
        download.setDownloadStatus(entity.getDownloadStatus());
        download.setDownloadId(entity.getDownloadId());
        download.setUrl(entity.getUrl());
        download.setFileName(entity.getFileName());
        download.setSaveDirPath(entity.getSaveDirPath());
        download.setCompletedSize(entity.getCompletedSize());
        download.setTotalSize(entity.getTotalSize());
        download.setUpdateTime(entity.getUpdateTime());
        download.setUpdateFileName(entity.getUpdateFileName());
        DownloadExtraParams downloadExtraParams = JsonUtil.getObject(entity.getExtraParams(), DownloadExtraParams.class);
        download.setData1(downloadExtraParams.getFileSize());
        download.setData2(downloadExtraParams.getData2());
        download.setData3(downloadExtraParams.getFileId());
        download.setObj(downloadExtraParams.getFileUuid());
        return download;
    }

    /**
     * Converts an upload row into a task. A null parent folder or pan id is stored as 0 in the
     * extras rather than left absent.
     */
    public static UploadTask parse(Upload upload) {
        UploadTask task = new UploadTask();
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.setDownloadStatus(upload.getDownloadStatus() == null ? 0 : upload.getDownloadStatus());
        uploadEntity.setUploadId(upload.getUploadId());
        uploadEntity.setUrl(upload.getUrl());
        uploadEntity.setFileName(upload.getFileName());
        uploadEntity.setSaveDirPath(upload.getSaveDirPath());
        uploadEntity.setCompletedSize(upload.getCompletedSize() == null ? 0l : upload.getCompletedSize());
        uploadEntity.setTotalSize(upload.getTotalSize() == null ? 0l : upload.getTotalSize());
        uploadEntity.setUpdateTime(upload.getUpdateTime() == null ? 0l : upload.getUpdateTime());
        uploadEntity.setUpdateFileName(upload.getUpdateFileName());
        UploadExtraParams uploadExtraParams = new UploadExtraParams();
        uploadExtraParams.setParnentFileId(upload.getData1() == null ? 0l : upload.getData1());
        uploadExtraParams.setPanId(upload.getData3() == null ? 0l : upload.getData3());
        uploadEntity.setExtraParams(JsonUtil.toJSON(uploadExtraParams));
        task.setUploadEntity(uploadEntity);
        return task;
    }

    /**
     * Reads the parent folder and pan back from the extras but sets data2 and obj to "", so any
     * UUID the row held is not carried over.
     */
    public static Upload parse(UploadEntity entity) {
        Upload upload = new Upload();
        upload.setDownloadStatus(entity.getDownloadStatus());
        upload.setUploadId(entity.getUploadId());
        upload.setUrl(entity.getUrl());
        upload.setFileName(entity.getFileName());
        upload.setSaveDirPath(entity.getSaveDirPath());
        upload.setCompletedSize(entity.getCompletedSize());
        upload.setTotalSize(entity.getTotalSize());
        UploadExtraParams uploadExtraParams = JsonUtil.getObject(entity.getExtraParams(), UploadExtraParams.class);
        upload.setData1(uploadExtraParams.getParnentFileId());
        upload.setData2("");
        upload.setData3(uploadExtraParams.getPanId());
        upload.setObj("");
        upload.setUpdateTime(entity.getUpdateTime());
        upload.setUpdateFileName(entity.getUpdateFileName());
        return upload;
    }

    /**
     * Start, cancel and completion each post the count-refresh event. Completion and error call
     * completedThread with the download id, while cancel does not.
     */
    public final static DownloadTaskListener getDownloadTaskListener() {
        return new DownloadTaskListener() {

            @Override
            public void onStart(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onPrepare(DownloadTask task) {
            }

            @Override
            public void onDownloading(DownloadTask task) {
            }

            @Override
            public void onPause(DownloadTask task) {
            }

            @Override
            public void onCancel(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onCompleted(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
                DownloadEntity downloadEntity = task.getDownloadEntity();
                DownloadManager.getInstance().completedThread(downloadEntity.getDownloadId());
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                DownloadEntity downloadEntity = task.getDownloadEntity();
                DownloadManager.getInstance().completedThread(downloadEntity.getDownloadId());
            }

        };
    }

    /**
     * The event carries only its key and no count, so receivers must work out the numbers
     * themselves.
     */
    private static void sendDownLoadingOrUpLoadingCount() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * onUploadCompleted hands the raw reply to operateUploadCompleted, which decides whether the
     * task completes or fails. onCompleted posts both the count event and the upload-complete
     * event. Cancel, completion and error each call completedThread with the upload id.
     */
    public final static UploadTaskListener getUploadTaskListener() {
        return new UploadTaskListener() {

            @Override
            public void onStart(UploadTask task) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onPrepare(UploadTask task) {
            }

            @Override
            public void onPause(UploadTask task) {
            }

            @Override
            public void onCancel(UploadTask task) {
                sendDownLoadingOrUpLoadingCount();
                UploadEntity uploadEntity = task.getUploadEntity();
                UploadManager.getInstance().completedThread(uploadEntity.getUploadId());
            }

            @Override
            public boolean onUploadCompleted(UploadTask task, String result) {
                TransmitManager.operateUploadCompleted(task, result);
                return true;
            }

            @Override
            public void onCompleted(UploadTask task) {
                sendDownLoadingOrUpLoadingCount();
                // 发送刷新上传管理列表
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_upload_file_complete");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                UploadEntity uploadEntity = task.getUploadEntity();
                UploadManager.getInstance().completedThread(uploadEntity.getUploadId());
            }

            @Override
            public void onError(UploadTask task, int errorCode) {
                UploadEntity uploadEntity = task.getUploadEntity();
                UploadManager.getInstance().completedThread(uploadEntity.getUploadId());
            }

            @Override
            public void onDownloading(UploadTask task) {
            }

        };
    }
}
