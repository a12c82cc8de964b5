/*
 * Lists cloud-plate downloads in two groups, in-progress and finished, which one DownloadAdapter
 * renders together. When the view is built, the code loads stored Download rows from
 * DownloadDbHelper and sorts them into the two lists by byte progress. It then registers itself as
 * listener on any still-active task in DownloadManager's task map. Each task callback is posted
 * through a Handler, which updates the matching TransmitEntity and refreshes the adapter; on
 * completion a row moves from the in-progress list to the top of the finished one. A broadcast
 * adds newly started downloads, while event-bus events and row clicks handle rename, delete,
 * preview, pause and resume.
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

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.UriUtils;
import com.garlerel.cloudplate.adapter.DownloadAdapter;
import com.garlerel.cloudplate.adapter.TransmitAdapter;
import com.garlerel.cloudplate.db.dao.DownloadDao;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.entity.IntentEntity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.EmptyView;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.transmission.download.DownloadTask;
import com.garlerel.transmission.download.DownloadTaskListener;
import com.garlerel.transmission.entity.DownloadEntity;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives progress only from tasks it has been added to as a listener: getData, the broadcast
 * receiver, resume and addDownloadTask are the places that register it.
 */
@SlideToClose(enable = false)
public class DownloadFragment extends BasePlateFragment implements DownloadTaskListener {

    private static final String TAG = "DownloadFragment";

    /**
     * Speed label used whenever a row is not measuring transfer: rows built from the database, and
     * the start, pause and completion callbacks.
     */
    private static final String ZERO_SPEED = "0Kb/s";

    RecyclerView downloadRv;
    EmptyView noContentLl;

    /**
     * Unfinished downloads in display order; every task callback finds its row here by transmit
     * id, so a task missing from this list updates nothing.
     */
    List<TransmitEntity> downloadingList;
    /**
     * Finished downloads; getData fills it reversed and onCompleted inserts at index 0, so the
     * latest entries come first.
     */
    List<TransmitEntity> finishDownloadList;
    DownloadAdapter downloadAdapter;
    /**
     * Created in initData on the thread that runs it; all task callbacks post their work here, so
     * the lists and the adapter are changed from one looper.
     */
    Handler handler;

    /**
     * Registered at most once per fragment instance because of the null check in onBindView, even
     * if the view is rebuilt; onDestroy unregisters it.
     */
    AddContentReceiver addContentReceiver;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_down_up_list, null);
        // Guard keeps a second receiver from being registered when onBindView runs again for the
        // same fragment.
        if (addContentReceiver == null) {
            addContentReceiver = new AddContentReceiver();
            IntentFilter intentFilter = new IntentFilter("DOWNLOAD_PLATE_INTENT_CONTENT");
            // RECEIVER_NOT_EXPORTED makes the receiver accept only broadcasts sent from within
            // this app.
            ContextCompat.registerReceiver(getActivity(), addContentReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Order matters: initView finds the RecyclerView and empty view, initData attaches the
        // adapter and calls getData, which uses both, and setListener needs the adapter initData
        // creates.
        initView(view);
        initData();
        setListener();

        return view;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        String key = event.getBundle().getString("key_event");
        // The same event key serves two cases: with a name extra the matching finished row is
        // renamed; without it the row is removed.
        if ("event_update_download_file_name".equals(key) && event.getBundle().containsKey("name")) {
            String transmitId = event.getBundle().getString("transmitId");
            String name = event.getBundle().getString("name");
            // Only finished rows are searched, and the loop stops at the first id match.
            for (TransmitEntity transmitEntity : finishDownloadList) {
                if (transmitEntity.getTransmitId().equals(transmitId)) {
                    transmitEntity.setFileName(name);
                    break;
                }
            }
            downloadAdapter.updateListView(downloadingList, finishDownloadList);
        } else if ("event_update_download_file_name".equals(key)) {
            String transmitId = event.getBundle().getString("transmitId");
            for (TransmitEntity transmitEntity : finishDownloadList) {
                if (transmitEntity.getTransmitId().equals(transmitId)) {
                    // The break right after remove ends the for-each before its iterator is used
                    // again on the changed list.
                    finishDownloadList.remove(transmitEntity);
                    break;
                }
            }
            downloadAdapter.updateListView(downloadingList, finishDownloadList);
            // Removing a row can leave both lists empty, so the empty view is re-evaluated here
            // but not after a rename.
            showOrGone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(addContentReceiver);
    }

    @Override
    public void onPrepare(DownloadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onStart(final DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = downloadTask.getDownloadEntity();

                // Only in-progress rows are looked up; the lookup runs before the can() check, but
                // nothing is changed unless both pass.
                TransmitEntity transmitEntity = getContainDownloadEntity(entity.getDownloadId());
                // can() covers the gap between post and run, in which the fragment may be detached
                // or the activity may start finishing.
                if (!can() || transmitEntity == null) {
                    return;
                }

                transmitEntity.setDownloadStatus(entity.getDownloadStatus());
                transmitEntity.setTotalSize(entity.getTotalSize());
                transmitEntity.setCompletedSize(entity.getCompletedSize());
                // Start shows the zero label; onDownloading is the only callback that writes a
                // measured speed.
                transmitEntity.setSpeed(ZERO_SPEED);
                downloadAdapter.updateListView(downloadingList, finishDownloadList);
            }
        });
    }

    @Override
    public void onDownloading(final DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Walks by index instead of calling getContainDownloadEntity because the index is
                // needed for notifyItemChanged, which redraws one row per progress tick rather
                // than the whole list.
                for (int i = 0; i < downloadingList.size(); i++) {
                    DownloadEntity entity = downloadTask.getDownloadEntity();
                    TransmitEntity transmitEntity = downloadingList.get(i);
                    // A row is skipped when its id differs or the fragment can no longer touch
                    // views; the first match is updated and the loop ends.
                    if (!entity.getDownloadId().equals(transmitEntity.getTransmitId()) || !can()) {
                        continue;
                    }
                    transmitEntity.setDownloadStatus(entity.getDownloadStatus());
                    transmitEntity.setTotalSize(entity.getTotalSize());
                    transmitEntity.setCompletedSize(entity.getCompletedSize());
                    // The speed text comes from PlateCommonUtil.transformX, given the task's speed
                    // and diff.
                    transmitEntity.setSpeed(PlateCommonUtil.transformX(downloadTask.getSpeed(), downloadTask.getDiff()));
                    downloadAdapter.notifyItemChanged(i);
                    break;
                }
            }
        });
    }

    @Override
    public void onPause(final DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = downloadTask.getDownloadEntity();

                // Same lookup and guard as onStart; a pause keeps the byte counts reached and
                // resets the speed label.
                TransmitEntity transmitEntity = getContainDownloadEntity(entity.getDownloadId());
                if (!can() || transmitEntity == null) {
                    return;
                }

                transmitEntity.setDownloadStatus(entity.getDownloadStatus());
                transmitEntity.setTotalSize(entity.getTotalSize());
                transmitEntity.setCompletedSize(entity.getCompletedSize());
                transmitEntity.setSpeed(ZERO_SPEED);
                downloadAdapter.updateListView(downloadingList, finishDownloadList);
            }
        });
    }

    @Override
    public void onCancel(DownloadTask task) {
    }

    @Override
    public void onCompleted(final DownloadTask downloadTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = downloadTask.getDownloadEntity();
                // The manager is told the task's thread is done before the can() check, so this
                // happens even when the fragment is gone or the row is not listed.
                DownloadManager.getInstance().completedThread(entity.getDownloadId());

                TransmitEntity transmitEntity = getContainDownloadEntity(entity.getDownloadId());
                if (!can() || transmitEntity == null) {
                    return;
                }
                // The row object is dropped from the in-progress list and replaced by a freshly
                // built finished row rather than moved.
                downloadingList.remove(transmitEntity);
                // Status, id, url, name, path, sizes and time come from the task's entity; obj,
                // data1 to data3 and the updated file name come from the listed row.
                Download download = new Download();
                download.setDownloadStatus(entity.getDownloadStatus());
                download.setDownloadId(entity.getDownloadId());
                download.setUrl(entity.getUrl());
                download.setFileName(entity.getFileName());
                download.setSaveDirPath(entity.getSaveDirPath());
                download.setCompletedSize(entity.getCompletedSize());
                download.setTotalSize(entity.getTotalSize());
                download.setUpdateTime(entity.getUpdateTime());
                download.setObj(transmitEntity.getObj());
                download.setData1(transmitEntity.getData1());
                download.setData2(transmitEntity.getData2());
                download.setData3(transmitEntity.getData3());
                download.setUpdateFileName(transmitEntity.getUpdateFileName());

                // Index 0 puts the new completion at the head of the finished list, matching the
                // newest-first order getData sets up.
                finishDownloadList.add(0, getTransmitEntity(download, ZERO_SPEED));
                downloadAdapter.updateListView(downloadingList, finishDownloadList);

            }
        });
    }

    @Override
    public void onError(final DownloadTask downloadTask, int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadEntity entity = downloadTask.getDownloadEntity();
                // As in onCompleted, the manager is notified before the guard, so it always
                // happens for an error.
                DownloadManager.getInstance().completedThread(entity.getDownloadId());

                TransmitEntity transmitEntity = getContainDownloadEntity(entity.getDownloadId());
                if (!can() || transmitEntity == null) {
                    return;
                }

                // Status and byte counts are copied, but the speed label is left as the last value
                // onDownloading wrote.
                transmitEntity.setDownloadStatus(entity.getDownloadStatus());
                transmitEntity.setTotalSize(entity.getTotalSize());
                transmitEntity.setCompletedSize(entity.getCompletedSize());
                downloadAdapter.updateListView(downloadingList, finishDownloadList);

            }
        });
    }

    private void initView(View view) {
        downloadRv = view.findViewById(R.id.download_rv);
        noContentLl = view.findViewById(R.id.no_content_ll);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        downloadRv.setLayoutManager(linearLayoutManager);
        // A null item animator turns off change animations, so the frequent single-row refreshes
        // during downloads redraw without animating.
        downloadRv.setItemAnimator(null);

    }

    private void initData() {
        downloadingList = new ArrayList<>();
        finishDownloadList = new ArrayList<>();
        // The adapter is handed the same list objects this fragment mutates, and every refresh
        // passes them again through updateListView.
        downloadAdapter = new DownloadAdapter(downloadingList, finishDownloadList);
        downloadRv.setAdapter(downloadAdapter);
        // The no-argument Handler binds to the looper of the current thread, the one that runs
        // onBindView.
        handler = new Handler();
        // getData must run after the lists, adapter and handler exist, since it fills the lists
        // and refreshes the adapter.
        getData();
    }

    private void setListener() {
        // In each click callback, type tells which list the row belongs to; 1 is the finished
        // list, and onRightImgClick treats any other value as the in-progress list.
        downloadAdapter.setOnItemClickListener(new TransmitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int type, int position) {
                // type 1: finished downloads
                if (type == 1) {
                    if (getActivity() == null) {
                        return;
                    }
                    final TransmitEntity transmitEntity = (TransmitEntity) downloadAdapter.getTransmitEntityByPostion(type, position);
                    Intent intent = new Intent(getActivity(), H5PreviewActivity.class);

                    // These extras describe the preview screen; UriUtils.openFile receives the
                    // intent with the saved directory, file name and obj to open the file.
                    intent.putExtra("comeForm", 2);
                    intent.putExtra("package", "YX_FILE-PREVIEW_APP");
                    intent.putExtra("transmitEntity", transmitEntity);
                    PlateEntity plateEntity = new PlateEntity();
                    plateEntity.setFileName(transmitEntity.getFileName());
                    intent.putExtra("plateentity", plateEntity);

                    try {
                        URLEncoder.encode(transmitEntity.getFileName(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    UriUtils.openFile(getContext(), transmitEntity.getSaveDirPath(), transmitEntity.getFileName(), intent, transmitEntity.getObj());
                }
            }

            @Override
            public void onRenameClick(int type, int position) {
                if (type == 1) {
                    final TransmitEntity transmitEntity = (TransmitEntity) downloadAdapter.getTransmitEntityByPostion(type, position);
                    final RenameDialog dialog = new RenameDialog(getActivity());
                    dialog.setItemClick(new RenameDialog.OnItemClick() {
                        @Override
                        public void okClick() {
                            // Null or blank input shows a toast and returns, leaving the dialog
                            // open for another try.
                            if (dialog.getContent() == null || dialog.getContent().trim().length() <= 0) {
                                ToastUtil.showShort(getActivity().getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                                return;
                            }
                            // Length is checked before trimming, so surrounding spaces count: 48
                            // letters plus 2 spaces is 50 and passes, while 48 plus 3 is 51 and is
                            // rejected.
                            if (dialog.getContent().length() > 50) {
                                ToastUtil.showShort(getActivity(), getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                                return;
                            }
                            // The untrimmed text is compared, so an identical name closes the
                            // dialog without touching the file, the database or the list.
                            if (dialog.getContent().equals(transmitEntity.getFileName())) {
                                dialog.cancel();
                                return;
                            }
                            // The file on disk is renamed only if it exists, but the database row
                            // and the list are updated with the trimmed name either way.
                            File file = new File(transmitEntity.getSaveDirPath(), transmitEntity.getFileName());
                            if (file.exists()) {
                                file.renameTo(new File(transmitEntity.getSaveDirPath(), dialog.getContent().trim()));
                            }
                            DownloadDbHelper.getInstance().update(transmitEntity.getTransmitId(), dialog.getContent().trim());
                            // The row with the same id in finishDownloadList takes the new name,
                            // and the refresh below shows it.
                            for (TransmitEntity transmitEntity1 : finishDownloadList) {
                                if (transmitEntity1.getTransmitId().equals(transmitEntity.getTransmitId())) {
                                    transmitEntity1.setFileName(dialog.getContent().trim());
                                    break;
                                }
                            }
                            downloadAdapter.updateListView(downloadingList, finishDownloadList);
                            dialog.cancel();
                        }

                        @Override
                        public void cancelClick() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    // The current file name is filled in after show(), so the dialog opens with it
                    // as the editable text.
                    dialog.setContent(transmitEntity.getFileName());
                }
            }

            @Override
            public void onDeleteClick(int type, final int position) {
                // No type check here: the row is fetched by type and position, but the confirm
                // step removes it from finishDownloadList.
                final TransmitEntity transmitEntity = (TransmitEntity) downloadAdapter.getTransmitEntityByPostion(type, position);
                final DeleteDialog dialog = new DeleteDialog(getActivity());
                dialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {

                        // Steps run in order: the saved file is deleted if present, then the
                        // database row, then the list entry, then the count event is posted and
                        // the view refreshed.
                        File file = new File(transmitEntity.getSaveDirPath(), transmitEntity.getFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                        String transmitId = transmitEntity.getTransmitId();
                        DownloadDbHelper.getInstance().delete(transmitId);
                        finishDownloadList.remove(transmitEntity);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        downloadAdapter.updateListView(downloadingList, finishDownloadList);
                        showOrGone();
                        dialog.cancel();
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
                dialog.setContent(String.format(getString(R.string.plate_confirm_delete), transmitEntity.getFileName()));

            }

            @Override
            public void onRightImgClick(int type, final int position) {
                TransmitEntity transmitEntity = (TransmitEntity) downloadAdapter.getTransmitEntityByPostion(type, position);
                if (type == 1) {
                    // Toggles the tapped finished row's open flag and clears it on every other
                    // finished row, so at most one finished row is open at any time.
                    for (TransmitEntity entity : finishDownloadList) {
                        if (entity.getTransmitId().equals(transmitEntity.getTransmitId())) {
                            if (entity.isOpen()) {
                                entity.setIsOpen(false);
                            } else {
                                entity.setIsOpen(true);
                            }
                        } else {
                            entity.setIsOpen(false);
                        }
                    }
                    downloadAdapter.updateListView(downloadingList, finishDownloadList);
                } else {
                    // An in-progress row whose task is in the manager's map is toggled: resumed
                    // when paused, otherwise paused.
                    if (DownloadManager.getInstance().getTaskMap().get(transmitEntity.getTransmitId()) != null) {
                        // status 6: paused
                        if (transmitEntity.getDownloadStatus() == 6) {
                            // resume returns the task, and this fragment re-registers on it so its
                            // progress callbacks arrive here again.
                            DownloadManager.getInstance().resume(transmitEntity.getTransmitId(), new DownloadTransmitDbHelper()).addDownloadListener(DownloadFragment.this);
                        } else {
                            DownloadManager.getInstance().pause(transmitEntity.getTransmitId(), new DownloadTransmitDbHelper());
                        }
                    } else {
                        // With no task in the map, a new one is built from the row through
                        // getDownload and TransmitManager.parse and added with this fragment as
                        // listener.
                        DownloadTask downloadTask = TransmitManager.parse(getDownload(transmitEntity));
                        DownloadManager.getInstance().addDownloadTask(downloadTask, DownloadFragment.this, new DownloadTransmitDbHelper());
                    }
                }
            }

            @Override
            public void onDeleteTransmiting(int type, int position) {
                final TransmitEntity transmitEntity = (TransmitEntity) downloadAdapter.getTransmitEntityByPostion(type, position);
                // The Download is built when the dialog opens, so confirming cancels using the
                // row's values at that moment.
                final Download download = getDownload(transmitEntity);
                final DeleteDialog dialog = new DeleteDialog(getActivity());
                dialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Cancels by the download id that TransmitManager.parse gives for the
                        // row's Download, then removes the row with the same transmit id.
                        DownloadManager.getInstance().cancel(TransmitManager.parse(download).getDownloadEntity().getDownloadId(), new DownloadTransmitDbHelper());
                        for (TransmitEntity entity : downloadingList) {
                            if (entity.getTransmitId().equals(transmitEntity.getTransmitId())) {
                                downloadingList.remove(entity);
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
                        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                        downloadAdapter.updateListView(downloadingList, finishDownloadList);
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
        // A null result from getAllData is handled below as an empty list.
        List<Download> downloadList = DownloadDbHelper.getInstance().getAllData();
        Logger.e(TAG, "getData:   " + DownloadDbHelper.getInstance().getDownloadDao().queryBuilder().where(DownloadDao.Properties.CompletedSize.lt(String.valueOf(DownloadDao.Properties.CompletedSize))).list().size());
        if (downloadList == null) {
            downloadList = new ArrayList<>();
        }

        for (Download download : downloadList) {
            // A row is finished when completed is at least total and the two are not both zero:
            // 100 of 100 is finished, while 40 of 100 and 0 of 0 stay in progress.
            if (download.getCompletedSize() >= download.getTotalSize() && (download.getCompletedSize() != 0 || download.getTotalSize() != 0)) {
                finishDownloadList.add(getTransmitEntity(download, ZERO_SPEED));
            } else {
                downloadingList.add(getTransmitEntity(download, ZERO_SPEED));
            }
        }

        // Reversing flips the order getAllData returned, so its last rows are shown first in each
        // group.
        Collections.reverse(downloadingList);
        Collections.reverse(finishDownloadList);

        // Rows with no task in the manager's map stay listed with their stored progress and get no
        // callbacks until the right image starts a new task for them.
        for (TransmitEntity entity : downloadingList) {
            String id = entity.getTransmitId();
            DownloadTask task = DownloadManager.getInstance().getTaskMap().get(id);

            if (task != null) {
                int status = task.getDownloadEntity().getDownloadStatus();
                // listen only to tasks that are still active (status 0, 1 or 2)
                if (status == 0 || status == 1 || status == 2) {
                    task.addDownloadListener(this);
                }
            }
        }
        downloadAdapter.updateListView(downloadingList, finishDownloadList);
        // Runs after the refresh so the empty view matches what was just loaded.
        showOrGone();
    }

    /**
     * Maps a stored Download to a list row field by field and adds the given speed label;
     * getDownload performs the reverse mapping, without the speed.
     */
    private TransmitEntity getTransmitEntity(Download download, String speed) {
        TransmitEntity transmitEntity = new TransmitEntity();
        transmitEntity.setTransmitId(download.getDownloadId());
        transmitEntity.setUrl(download.getUrl());
        transmitEntity.setCompletedSize(download.getCompletedSize());
        transmitEntity.setData1(download.getData1());
        transmitEntity.setData2(download.getData2());
        transmitEntity.setData3(download.getData3());
        transmitEntity.setDownloadStatus(download.getDownloadStatus());
        transmitEntity.setFileName(download.getFileName());
        transmitEntity.setObj(download.getObj());
        transmitEntity.setSaveDirPath(download.getSaveDirPath());
        transmitEntity.setSpeed(speed);
        transmitEntity.setUpdateFileName(download.getUpdateFileName());
        transmitEntity.setUpdateTime(download.getUpdateTime());
        transmitEntity.setTotalSize(download.getTotalSize());

        return transmitEntity;
    }

    private Download getDownload(TransmitEntity transmitEntity) {
        Download download = new Download();
        download.setDownloadId(transmitEntity.getTransmitId());
        download.setUrl(transmitEntity.getUrl());
        download.setCompletedSize(transmitEntity.getCompletedSize());
        download.setData1(transmitEntity.getData1());
        download.setData2(transmitEntity.getData2());
        download.setData3(transmitEntity.getData3());
        download.setDownloadStatus(transmitEntity.getDownloadStatus());
        download.setFileName(transmitEntity.getFileName());
        download.setObj(transmitEntity.getObj());
        download.setSaveDirPath(transmitEntity.getSaveDirPath());
        download.setUpdateFileName(transmitEntity.getUpdateFileName());
        download.setUpdateTime(transmitEntity.getUpdateTime());
        download.setTotalSize(transmitEntity.getTotalSize());

        return download;
    }

    /**
     * Shows the empty view only when both lists are empty, and otherwise the list; the two are
     * never visible together.
     */
    public void showOrGone() {
        if (downloadingList.isEmpty() && finishDownloadList.isEmpty()) {
            noContentLl.setVisibility(View.VISIBLE);
            downloadRv.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.GONE);
            downloadRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only while the fragment is added to an activity that exists and is not finishing;
     * posted callbacks and the receiver check it before touching the lists or views.
     */
    public boolean can() {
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
     * Skips a download whose id is already in the in-progress list, so repeated broadcasts for one
     * task give one row; new rows go at the end.
     */
    private void addDownload(Download download) {

        boolean hasAdd = false;
        for (TransmitEntity transmitEntity : downloadingList) {
            if (transmitEntity.getTransmitId().equals(download.getDownloadId())) {
                hasAdd = true;
                break;
            }
        }
        if (hasAdd) {
            return;
        }
        downloadingList.add(getTransmitEntity(download, ZERO_SPEED));
        downloadAdapter.updateListView(downloadingList, finishDownloadList);
    }

    /**
     * Linear search by id in the in-progress list only; returns null when absent, and callers
     * treat that as nothing to update.
     */
    private TransmitEntity getContainDownloadEntity(String downloadId) {
        for (TransmitEntity entity : downloadingList) {
            if (entity.getTransmitId().equals(downloadId)) {
                return entity;
            }
        }
        return null;
    }

    private class AddContentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is logged and ignored.
            if (intent == null) {
                Logger.e(TAG, "BroadcastReceiver task intent is null");
                return;
            }

            if (intent.getAction().equals("DOWNLOAD_PLATE_INTENT_CONTENT")) {
                if (!can()) {
                    return;
                }
                // The list is made visible directly instead of through showOrGone, because a row
                // is about to be added.
                noContentLl.setVisibility(View.GONE);
                downloadRv.setVisibility(View.VISIBLE);
                // The payload is a serialized IntentEntity, and IntentEntity.parse turns it into
                // the Download whose row is added.
                IntentEntity intentEntity = (IntentEntity) intent.getSerializableExtra("DOWNLOAD_PLATE_INTENT_CONTENT_DATA");
                Download download = IntentEntity.parse(intentEntity);
                addDownload(download);
                Logger.e(TAG, "BroadcastReceiver task " + download.getDownloadId());
                // The fragment attaches as listener only if the manager already holds a task for
                // this id; otherwise the row is shown without progress updates.
                DownloadTask downloadTask = DownloadManager.getInstance().getTaskMap().get(download.getDownloadId());
                if (downloadTask != null) {
                    Logger.e(TAG, "BroadcastReceiver task !!!= null123");
                    downloadTask.addDownloadListener(DownloadFragment.this);
                    ToastUtil.showShort(YxOaApplication.getInstance(), download.getFileName() + "开始下载", R.drawable.icon_toast_success);
                } else {
                    Logger.e(TAG, "BroadcastReceiver task ==== null");
                }
            }
        }
    }

}
