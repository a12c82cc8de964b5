/*
 * Shows the cloud-plate upload list in two groups, uploads in progress and finished uploads, and
 * keeps it in step with the upload engine. When the view is built, the fragment registers a
 * broadcast receiver and creates the adapter over two lists. getData then loads every stored
 * Upload record, splits the records by size into the two lists, and attaches this fragment as
 * listener to live tasks. Task callbacks arrive through UploadTaskListener and are posted to a
 * Handler, so list and adapter changes run on the thread that built the view. Row actions open
 * finished files, delete records, toggle row menus and cancel or restart uploads, each followed by
 * an adapter refresh.
 */
package com.garlerel.cloudplate.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.UriUtils;
import com.garlerel.cloudplate.adapter.TransmitAdapter;
import com.garlerel.cloudplate.adapter.UploadAdapter;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.IntentEntity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.EmptyView;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.transmission.entity.UploadEntity;
import com.garlerel.transmission.upload.UploadManager;
import com.garlerel.transmission.upload.UploadTask;
import com.garlerel.transmission.upload.UploadTaskListener;
import com.garlerel.yxteacher.jj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 上传列表
 */
@SlideToClose(enable = false)
public class UploadFragment extends BasePlateFragment implements UploadTaskListener {
    private final static String TAG = "UploadFragment";

    /**
     * Speed text for any entry that is not actively transferring; every entry built from a
     * database record or a broadcast starts with it, and start and cancel events reset to it.
     */
    private final static String ZERO_SPEED = "0Kb/s";

    //文件列表
    List<TransmitEntity> uploadingList;
    /**
     * Both lists are the instances handed to the adapter in initData and are changed in place;
     * each updateListView call passes them back, so the adapter and the fragment share them.
     */
    List<TransmitEntity> finishuploadList;
    RecyclerView uploadRv;
    UploadAdapter uploadAdapter;

    /**
     * Shown instead of the list when both groups are empty; showOrGone and the receiver switch it.
     */
    EmptyView noContentLl;

    /**
     * Created in initData on the thread running onBindView. The start, progress, cancel,
     * completion and error callbacks post their work here, so list changes made by those callbacks
     * run on that thread.
     */
    Handler handler;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_down_up_list, null);

        // The null check stops a second onBindView call from registering another receiver for the
        // same action. RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by
        // other apps.
        if (addContentReceiver == null) {
            addContentReceiver = new AddContentReceiver() ;
            IntentFilter filter = new IntentFilter("UPLOAD_PLATE_INTENT_CONTENT");
            ContextCompat.registerReceiver(getActivity(), addContentReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED) ;
        }

        // The order matters: initView must find the RecyclerView before initData attaches the
        // adapter and getData fills it, and setListener needs the adapter that initData creates.
        initView(view);

        initData();
        setListener();

        return view;
    }

    AddContentReceiver addContentReceiver ;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onBindView and uses the same activity context the
        // receiver was registered on.
        getActivity().unregisterReceiver(addContentReceiver);
    }

    private void initView(View view) {
        uploadRv = (RecyclerView) view.findViewById(R.id.download_rv);
        noContentLl = (EmptyView) view.findViewById(R.id.no_content_ll);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        uploadRv.setLayoutManager(linearLayoutManager);

        //去掉 recyclerView updateList 闪动的问题
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) uploadRv.getItemAnimator();
        // Turning off change animations stops rows from flashing on the frequent notifyItemChanged
        // calls made while an upload reports progress.
        simpleItemAnimator.setSupportsChangeAnimations(false);

    }


    /**
     * The lists are allocated before the adapter so that the adapter holds the same instances;
     * getData then fills them from the database.
     */
    private void initData() {
        uploadingList = new ArrayList<>();
        finishuploadList = new ArrayList<>();

        uploadAdapter = new UploadAdapter(uploadingList, finishuploadList);
        uploadRv.setAdapter(uploadAdapter);

        handler = new Handler();

        getData();
    }

    private void setListener() {
        uploadAdapter.setOnItemClickListener(new TransmitAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int section, int postion) {
                // Section 1 is the finished group; taps on rows that are still in progress do
                // nothing.
                if (section == 1) { //已经完成
                    if (getActivity() == null) {
                        return;
                    }

                    TransmitEntity plateEntity = (TransmitEntity) uploadAdapter.getTransmitEntityByPostion(section, postion);

                    Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
                    intent.putExtra("comeForm", 3);
                    intent.putExtra("package", "YX_FILE-PREVIEW_APP");

                    // Only the file name is copied into a new PlateEntity for the preview extra;
                    // the file itself is opened from its saved folder and name.
                    PlateEntity plateEntity1 = new PlateEntity();
                    plateEntity1.setFileName(plateEntity.getFileName());
                    intent.putExtra("plateentity", plateEntity1);

                    try {
                        URLEncoder.encode(plateEntity.getFileName(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //上传完成后打开本地路径的文件
                    UriUtils.openFile(getContext(),plateEntity.getSaveDirPath(),plateEntity.getFileName(),intent,plateEntity.getObj());
                }

            }

            @Override
            public void onDeleteClick(int gIndex, int cIndex) {

                // The entry is resolved when the dialog opens and captured by its callbacks, so
                // the same record is deleted whatever the user does with the list in between.
                final TransmitEntity transmitEntity = (TransmitEntity) uploadAdapter.getTransmitEntityByPostion(gIndex, cIndex);
                final DeleteDialog dialog = new DeleteDialog(getActivity());
                dialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        String obj = transmitEntity.getTransmitId();
                        // The database row is removed by transmit id, and the same object is
                        // removed from the finished list. An event bus message then lets other
                        // screens refresh their transfer counts.
                        UploadDbHelper.getInstance().delete(obj);
                        finishuploadList.remove(transmitEntity);


                        Bundle bundle = new Bundle();
                        bundle.putString("key_event","event_update_downloading_or_updateloading_count1");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        uploadAdapter.updateListView(uploadingList, finishuploadList);
                        showOrGone();
                        dialog.cancel();

                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
                // The confirmation text is the plate_confirm_delete template filled with the file
                // name through String.format.
                dialog.setContent(String.format(getString(R.string.plate_confirm_delete), transmitEntity.getFileName()));



            }



            @Override
            public void onRenameClick(int gIndex, int cIndex) {

            }

            @Override
            public void onRightImgClick(int gIndex, int cIndex) {

                TransmitEntity plateEntity = (TransmitEntity) uploadAdapter.getTransmitEntityByPostion(gIndex, cIndex);
                //已经完成的列表
                if (gIndex == 1) {
                    // In the finished group the button toggles the clicked row's menu and closes
                    // every other row. With A open and B closed, clicking B gives A closed and B
                    // open; clicking A when it is open gives both closed.
                    for (TransmitEntity transmitEntity : finishuploadList) {
                        if (transmitEntity.getTransmitId().equals(plateEntity.getTransmitId())) {
                            if (transmitEntity.isOpen()) {
                                transmitEntity.setIsOpen(false);
                            } else {
                                transmitEntity.setIsOpen(true);
                            }
                        } else {
                            transmitEntity.setIsOpen(false);
                        }

                    }

                    uploadAdapter.updateListView(uploadingList, finishuploadList);
                } else { //上传中的列表
                    // In the in-progress group the same button cancels a task the manager still
                    // holds. Otherwise getUpload resets the record, and it goes to TransmitManager
                    // with this fragment as listener so progress callbacks reach the list.
                    if (UploadManager.getInstance().getTaskMap().containsKey(plateEntity.getTransmitId())) {
                        UploadManager.getInstance().cancel(UploadManager.getInstance().getTaskMap().get(plateEntity.getTransmitId()));


                    } else {
                        Upload upload = getUpload(plateEntity);
                        UploadDbHelper.getInstance().update(upload);
                        TransmitManager.sendAddUplodaTask(upload, UploadFragment.this, new UploadTransmitDbHelper());
                    }
                }
            }

            @Override
            public void onDeleteTransmiting(int gIndex, int cIndex) {
                final TransmitEntity transmitEntity = (TransmitEntity) uploadAdapter.getTransmitEntityByPostion(gIndex, cIndex);

                final DeleteDialog dialog = new DeleteDialog(getActivity());
                dialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                            // The manager deletes by id through the transmit database helper. The
                            // local list is then searched by id rather than by reference, and the
                            // break right after remove ends the loop over the list that was just
                            // changed.
                            UploadManager.getInstance().delete(transmitEntity.getTransmitId(), new UploadTransmitDbHelper());
                        for (TransmitEntity entity : uploadingList){
                            if(entity.getTransmitId().equals(transmitEntity.getTransmitId())){
                                uploadingList.remove(entity);
                                break;
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("key_event","event_update_downloading_or_updateloading_count1");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                        uploadAdapter.updateListView(uploadingList, finishuploadList);
                        showOrGone();
                        dialog.cancel();
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });

                dialog.show();
                dialog.setContent(String.format(getString(R.string.plate_download_delete), transmitEntity.getFileName()));
            }


        });

    }

    public void getData() {
        // A null result is treated as an empty table, so the empty view shows.
        List<Upload> uploadList = UploadDbHelper.getInstance().getAllData();
        if (uploadList == null) {
            uploadList = new ArrayList<>();
        }
        for (Upload upload : uploadList) {
            // An upload counts as finished when the completed bytes reach the total and the two
            // sizes are not both zero. So 500 of 500 is finished, while 300 of 500 and 0 of 0 stay
            // in progress.
            if ((upload.getCompletedSize() >= upload.getTotalSize() &&
                    (upload.getCompletedSize() != 0 || upload.getTotalSize() != 0))) {
                finishuploadList.add(getTransmitEntity(upload,ZERO_SPEED));
            } else {
                uploadingList.add(getTransmitEntity(upload,ZERO_SPEED));
            }
        }

        // Both lists are reversed after filling, so the last record getAllData returns shows at
        // the top of its group.
        Collections.reverse(uploadingList);
        Collections.reverse(finishuploadList);

        //判断上传列表的上传状态
        for (TransmitEntity transmitEntity : uploadingList) {
            String obj = transmitEntity.getTransmitId();
            // Only tasks the manager still holds get this fragment as listener, and only while
            // their status is 0, 1 or 2; other rows show their stored state.
            UploadTask uploadTask = UploadManager.getInstance().getTaskMap().get(obj);
            if (uploadTask != null) {
                int status = uploadTask.getUploadEntity().getDownloadStatus();
                //只为状态 0、1、2 的任务注册监听
                if (status == 0
                        || status == 1
                        || status == 2) {
                    uploadTask.addUploadListener(UploadFragment.this);
                }
            }
        }

        uploadAdapter.updateListView(uploadingList, finishuploadList);
        showOrGone();
    }

    /**
     * 根据内容的多少，在控制显示/隐藏
     */
    public void showOrGone() {
        // The empty view appears only when both groups are empty; one row in either group shows
        // the list.
        if (uploadingList.isEmpty() && finishuploadList.isEmpty()) {
            noContentLl.setVisibility(View.VISIBLE);
            uploadRv.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.GONE);
            uploadRv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause(UploadTask task) {

    }

    @Override
    public void onPrepare(final UploadTask task) {
        // The posted body is empty, so the prepare event changes nothing on screen.
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onStart(final UploadTask uploadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The row is looked up by upload id in the in-progress list only. Ids not found
                // there, and a fragment without a usable activity, are skipped.
                UploadEntity taskDownLoadEntity = uploadTask.getUploadEntity();

                TransmitEntity transmitEntity = getContainUploadEntity(taskDownLoadEntity.getUploadId());

                if (!can() || null == transmitEntity) {
                    return;
                }

                transmitEntity.setDownloadStatus(taskDownLoadEntity.getDownloadStatus());
                transmitEntity.setTotalSize(taskDownLoadEntity.getTotalSize());

                transmitEntity.setCompletedSize(taskDownLoadEntity.getCompletedSize());
                transmitEntity.setSpeed(ZERO_SPEED);

                uploadAdapter.updateListView(uploadingList, finishuploadList);

            }
        });
    }

    @Override
    public void onDownloading(final UploadTask uploadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other callbacks, progress refreshes only the matching row through
                // notifyItemChanged with its list index, instead of calling updateListView. The
                // speed text comes from PlateCommonUtil.transformX applied to the task's speed and
                // diff.
                for (int i = 0; i < uploadingList.size(); i++) {
                    UploadEntity taskDownLoadEntity = uploadTask.getUploadEntity();
                    TransmitEntity transmitEntity = uploadingList.get(i);

                    if (!taskDownLoadEntity.getUploadId().equals(transmitEntity.getTransmitId()) ||
                            !can()) {
                        continue;
                    }
                    transmitEntity.setDownloadStatus(taskDownLoadEntity.getDownloadStatus());
                    transmitEntity.setTotalSize(taskDownLoadEntity.getTotalSize());
                    transmitEntity.setCompletedSize(taskDownLoadEntity.getCompletedSize());
                    transmitEntity.setSpeed(PlateCommonUtil.transformX(uploadTask.getSpeed(), uploadTask.getDiff()));

                    uploadAdapter.notifyItemChanged(i);
                    break;
                }
            }
        });
    }

    @Override
    public void onCancel(final UploadTask uploadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadEntity taskDownLoadEntity = uploadTask.getUploadEntity();

                TransmitEntity transmitEntity = getContainUploadEntity(taskDownLoadEntity.getUploadId());

                if (!can() || null == transmitEntity) {
                    return;
                }

                transmitEntity.setDownloadStatus(taskDownLoadEntity.getDownloadStatus());
                transmitEntity.setTotalSize(taskDownLoadEntity.getTotalSize());

                // A cancelled upload shows zero completed bytes and zero speed but keeps its total
                // size. It stays in the in-progress group, where the right button can restart it.
                transmitEntity.setCompletedSize(0l);
                transmitEntity.setSpeed(ZERO_SPEED);

                uploadAdapter.updateListView(uploadingList, finishuploadList);

            }
        });
    }

    @Override
    public void onCompleted(final UploadTask uploadTask) {
        // The stored record is read before posting, outside the handler; it is the only source of
        // the obj value copied into the finished entry below.
        Upload upload1 = UploadDbHelper.getInstance().getDataById(uploadTask.getUploadEntity().getUploadId());

        handler.post(new Runnable() {
            @Override
            public void run() {

                UploadEntity taskDownLoadEntity = uploadTask.getUploadEntity();

                TransmitEntity transmitEntity = getContainUploadEntity(taskDownLoadEntity.getUploadId());

                if (!can() || null == transmitEntity) {
                    return;
                }

                //上传完成就移出上传中列表
                uploadingList.remove(transmitEntity);
                //将上传任务加入到上传完成列表
                Upload upload = new Upload();
                // A new Upload is built from the task's entity rather than reusing the in-progress
                // row; data1 to data3 and the update file name are not copied here.
                upload.setDownloadStatus(taskDownLoadEntity.getDownloadStatus());
                upload.setUploadId(taskDownLoadEntity.getUploadId());
                upload.setUrl(taskDownLoadEntity.getUrl());
                upload.setFileName(taskDownLoadEntity.getFileName());
                upload.setSaveDirPath(taskDownLoadEntity.getSaveDirPath());
                upload.setCompletedSize(taskDownLoadEntity.getCompletedSize());
                upload.setTotalSize(taskDownLoadEntity.getTotalSize());
                upload.setUpdateTime(taskDownLoadEntity.getUpdateTime());
                upload.setObj(upload1.getObj());
                // Inserted at index 0 so that the newest completion heads the finished group,
                // matching the reversed order from getData.
                finishuploadList.add(0,getTransmitEntity(upload, ZERO_SPEED));
                uploadAdapter.updateListView(uploadingList, finishuploadList);

                Bundle bundle = new Bundle();
                bundle.putString("key_event","event_update_downloading_or_updateloading_count1");
                // The same count event as the delete actions, since a row has moved from one group
                // to the other.
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

            }
        });
    }

    @Override
    public void onError(final UploadTask uploadTask, int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadEntity taskDownLoadEntity = uploadTask.getUploadEntity();

                TransmitEntity transmitEntity = getContainUploadEntity(taskDownLoadEntity.getUploadId());

                if (!can() || null == transmitEntity) {
                    return;
                }

                // Status and sizes come from the task, while the speed keeps its last value.
                transmitEntity.setDownloadStatus(taskDownLoadEntity.getDownloadStatus());
                transmitEntity.setTotalSize(taskDownLoadEntity.getTotalSize());
                transmitEntity.setCompletedSize(taskDownLoadEntity.getCompletedSize());

                uploadAdapter.updateListView(uploadingList, finishuploadList);

            }
        });
    }

    @Override
    public boolean onUploadCompleted(UploadTask uploadTask, String s) {
        // Completion handling is handed to TransmitManager along with the string the task reports;
        // the method returns true in every case.
        TransmitManager.operateUploadCompleted(uploadTask,s);
        return true;
    }

    /**
     * 是否可以刷新数据
     *
     * @return
     */
    public boolean can() {
        // Each task callback and the receiver check this before touching views. It is false when
        // the fragment has no activity, when the activity is finishing, or when the fragment is
        // not added.
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (!isAdded()) {
            return false;
        }
        return true;
    }

    /**
     * Duplicates by upload id are ignored, so a repeated broadcast for the same upload still
     * leaves one row. New rows are appended at the end of the in-progress list.
     */
    private void addUpload(Upload upload) {
        boolean flag = false;
        for (TransmitEntity transmitEntity : uploadingList) {
            if (transmitEntity.getTransmitId().equals(upload.getUploadId())) {
                flag = true;
                break;
            }
        }
        if (flag) return;
        uploadingList.add(getTransmitEntity(upload, ZERO_SPEED));
        uploadAdapter.updateListView( uploadingList,  finishuploadList) ;
    }


    /**
     * A linear search by id that returns null when the upload is not in the in-progress list;
     * every caller treats null as a reason to skip.
     */
    private TransmitEntity getContainUploadEntity(String uploadId) {
        for (TransmitEntity transmitEntity : uploadingList) {
            if (transmitEntity.getTransmitId().equals(uploadId)) {
                return transmitEntity;
            }
        }
        return null;
    }

    /**
     * Copies the stored record's fields onto a new list entry. The speed comes from the caller,
     * and every caller in this class passes ZERO_SPEED.
     */
    private TransmitEntity getTransmitEntity(Upload upload, String speed) {
        TransmitEntity transmitEntity = new TransmitEntity();

        transmitEntity.setTransmitId(upload.getUploadId());//文件id
        transmitEntity.setUrl(upload.getUrl());
        transmitEntity.setCompletedSize(upload.getCompletedSize());//已传输字节数
        transmitEntity.setData1(upload.getData1());
        transmitEntity.setData2(upload.getData2());
        transmitEntity.setData3(upload.getData3());
        transmitEntity.setDownloadStatus(upload.getDownloadStatus());//传输状态
        transmitEntity.setFileName(upload.getFileName());//文件名
        transmitEntity.setObj(upload.getObj());
        transmitEntity.setSaveDirPath(upload.getSaveDirPath());//文件所在文件夹路径
        transmitEntity.setSpeed(speed);//传输速度
        transmitEntity.setUpdateFileName(upload.getUpdateFileName());//更新文件名
        transmitEntity.setUpdateTime(upload.getUpdateTime());//更新时间
        transmitEntity.setTotalSize(upload.getTotalSize());//总的字节数

        return transmitEntity;
    }

    /**
     * Builds a restart record that keeps the id, folder, file name, url, total size, data1 and
     * data3. It zeroes the progress and update time, empties the update file name and sets status
     * 100, then writes the record to the database before returning it.
     */
    private Upload getUpload(TransmitEntity transmitEntity) {
        Upload upload = new Upload();
        upload.setUploadId(transmitEntity.getTransmitId());
        upload.setSaveDirPath(transmitEntity.getSaveDirPath());
        upload.setFileName(transmitEntity.getFileName());
        upload.setUrl(transmitEntity.getUrl());
        upload.setTotalSize(transmitEntity.getTotalSize()); //总的大小
        upload.setCompletedSize(0l); //已经上传的大小
        upload.setUpdateTime(0l); //更新时间
        upload.setUpdateFileName(""); //更新文件名
        upload.setDownloadStatus(100);  //上传状态
        upload.setData1(transmitEntity.getData1());
        upload.setData3(transmitEntity.getData3());
        //保存数据，准备上传
        UploadDbHelper.getInstance().update(upload);

        return upload;
    }




    /**
     * Handles the broadcast for a newly queued upload: it shows the list, adds the row, and
     * attaches this fragment to the task if the manager already holds one, with a toast naming the
     * file.
     */
    private class AddContentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.e(TAG,"BroadcastReceiver task intent is null");
                return;
            }
            IntentEntity intentEntity = null;
            // The action is checked again, although the filter passes only this action; a fragment
            // without a usable activity ignores the broadcast.
            if (intent.getAction().equals("UPLOAD_PLATE_INTENT_CONTENT")) {
                if(!can()){
                    return ;
                }
                // The views are switched here directly because addUpload does not call showOrGone.
                noContentLl.setVisibility(View.GONE);
                uploadRv.setVisibility(View.VISIBLE);
                intentEntity = (IntentEntity) intent.getSerializableExtra("UPLOAD_PLATE_INTENT_CONTENT_DATA");
                Upload upload = IntentEntity.parse2(intentEntity);
                addUpload(upload);

				// When the manager holds no task for this id, the row is still shown, but this
				// path attaches no listener to it.
				UploadTask task = UploadManager.getInstance().getTaskMap().get(upload.getUploadId());
				if (task != null) {
				    Logger.e(TAG,"BroadcastReceiver task !!!= null");
					task.addUploadListener(UploadFragment.this);
					ToastUtil.showShort(YxOaApplication.getInstance(), upload.getFileName() + "开始上传", R.drawable.icon_toast_success);
				} else {
                    Logger.e(TAG,"BroadcastReceiver task ==== null");
                }
            }

        }


    }
}
