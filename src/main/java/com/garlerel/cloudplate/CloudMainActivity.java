/*
 * Hosts three cloud-drive file fragments behind a bottom navigation bar and turns picked photos,
 * local files, files shared in from other apps and chosen cloud files into upload or copy jobs.
 * Local paths gather in currentUploadUris from the picture picker, getUrl or isOutShare; uploadTo
 * then resolves a destination from the visible fragment and queues tasks through TransmitManager,
 * or opens a destination picker whose result reaches upload(). setTabChange sets currTab and
 * currFragment, and every destination lookup reads them, so it must run after initView has added
 * the fragments. Event-bus events carry transfer counts, completed uploads and share results
 * between this screen and other code.
 */
package com.garlerel.cloudplate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.umeng.socialize.UMShareAPI;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.dialog.UploadFileDialog;
import com.garlerel.cloudplate.entity.DownloadingOrUploadingCountBean;
import com.garlerel.cloudplate.entity.PanUsedEntity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.SchoolDetailTenantEntity;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.cloudplate.fragment.FragPlateCommon;
import com.garlerel.cloudplate.fragment.FragPlateFileShareRoot;
import com.garlerel.cloudplate.fragment.FragPlatePersonal;
import com.garlerel.cloudplate.fragment.SecondPlateFragment;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.pushsdk.util.JsonUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * Overrides the hooks hasStorage, canTakePhoto, onEvent and setProgressBar from
 * CloudEditParentActivity and adds its own request codes for results that return here.
 */
public class CloudMainActivity extends CloudEditParentActivity {

    private static final String TAG = CloudMainActivity.class.getSimpleName();

    /**
     * Request codes matched in onActivityResult; any code not matched there, SHARE_FILE included,
     * is passed on to the visible fragment.
     */
    public static final int TAKE_PHOTO = 1001;
    public static final int GET_LOCAL_IMG = 1002;
    public static final int GET_LOCAL_FILE = 1003;
    public static final int UPLOAD_TO = 1004;
    public static final int GET_CLOUD_FILE = 1005;
    public static final int MOVE_CLOUD_FILE = 1006;
    public static final int SAVE_CLOUD_FILE = 1007;

    public static final int SHARE_FILE = 1008;

    private FragmentManager mSupportFragmentManager;
    private RelativeLayout mContainer;
    private BottomNavigationBar mBottomNavigationBar;
    private ProgressBar mProgressBar;
    private ShapeBadgeItem mShapeBadgeItemOne;
    private ShapeBadgeItem mShapeBadgeItemTwo;
    private ShapeBadgeItem mShapeBadgeItemThree;
    private ArrayList<BasePlateFragment> mFragmentArrayList;
    private BasePlateFragment currFragment;
    /**
     * Index into mFragmentArrayList: 0 is FragPlatePersonal, 1 is FragPlateCommon, 2 is
     * FragPlateFileShareRoot. The casts in uploadTo, uploadToCommponent and uploadCloudFile depend
     * on this order.
     */
    private int currTab = 0;

    /**
     * Set by takePhoto before the camera starts and read by getUrl when TAKE_PHOTO returns,
     * because the camera writes to this URI rather than returning the image in the result intent.
     */
    private Uri photoUri = null;

    /**
     * Local file paths waiting to be uploaded. Filled by the picture picker callback, getUrl and
     * isOutShare; emptied after tasks are queued in uploadToCommponent or upload, and also when
     * checkPanSize fails or reports that the drive needs expansion.
     */
    ArrayList<String> currentUploadUris = new ArrayList<>();
    /**
     * 目标盘Id
     */
    private long targetPanId = 0;
    /**
     * 本次要上传的目标文件Id
     */
    private long targetFileId = 0;

    /**
     * Used only by preSelectMyPan.
     */
    PlateDataManager plateDataManager = new PlateDataManager();

    /**
     * Set only by isOutShare for a file arriving from another app; uploadToCommponent reads it to
     * open a destination picker instead of uploading into the current folder, then resets it to
     * false.
     */
    private boolean isShare;

    public static int currentPanType = 0;

    /**
     * 1 opens the common tab on the pan and folder passed in the intent and hides the navigation
     * bar, 2 opens the share tab, and any other value opens the personal tab.
     */
    private int comeFrom = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_main);
        mSupportFragmentManager = getSupportFragmentManager();

        // The pan, folder and readOnly extras are forwarded as fragment arguments only when
        // comeFrom is 1; other values start FragPlateCommon without arguments.
        Intent intent=getIntent();
        comeFrom = intent.getIntExtra("comeFrom", 0);
        FragPlateCommon fragPlateCommon=new FragPlateCommon();
        if(comeFrom==1){
            Bundle bundle=new Bundle();
            bundle.putInt("comeFrom",comeFrom);
            bundle.putLong("panId",intent.getLongExtra("panId",0));
            bundle.putLong("fileId",intent.getLongExtra("fileId",0));
            bundle.putBoolean("readOnly",intent.getBooleanExtra("readOnly",false));
            fragPlateCommon.setArguments(bundle);
        }

        // The insertion order here defines the tab indexes used by currTab and by the bottom bar
        // items added in initView.
        mFragmentArrayList = new ArrayList<>();
        mFragmentArrayList.add(new FragPlatePersonal());
        mFragmentArrayList.add(fragPlateCommon);
        mFragmentArrayList.add(new FragPlateFileShareRoot());

        // initView adds every fragment in mFragmentArrayList to the container, so the list must be
        // complete first, and setTabChange below can only show or hide fragments that are already
        // added.
        initView();


        // With comeFrom 2 the bar is also moved to tab 2, so its highlight matches the fragment
        // that setTabChange just showed.
        if(comeFrom==1){
            setTabChange(1);
            mBottomNavigationBar.setVisibility(View.GONE);
        }else if(comeFrom==2){
            setTabChange(2);
            mBottomNavigationBar.selectTab(2);
        }else {
            setTabChange(0);
        }
        // Runs after a tab is chosen, because a shared-in file goes through uploadTo, which reads
        // currTab and currFragment.
        isOutShare();
        inquireShareToMeCountAccount();

        // Broadcasts the first transfer counts; later refreshes arrive through onEvent.
        sendDownLoadingOrUpLoadingCount();

    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);

        // A count1 request is answered with a count2 event; this method reacts only to count1, so
        // posting count2 does not trigger it again.
        if ("event_update_downloading_or_updateloading_count1".equals(myEvent.getBundle().get("key_event"))) {
            sendDownLoadingOrUpLoadingCount();
        }else if ("event_upload_file_complete".equals(myEvent.getBundle().get("key_event"))) {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_upload_file_complete1");
            bundle.putLong("targetPanId", targetPanId);
            bundle.putLong("targetFileId", targetFileId);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        } else if ("event_share_file_success".equals(myEvent.getBundle().get("key_event"))) {
            // A successful share can change the inbox, so the badge on the third tab is queried
            // again.
            inquireShareToMeCountAccount();
        }
    }

    /**
     * 查询分享给我的文件个数
     */
    private void inquireShareToMeCountAccount() {
        // The server returns a JSON list whose first element is the count of files shared to this
        // account; a count of 5 shows the badge and 0 hides it. A failed request hides the badge,
        // and a null data field leaves it as it was.
        RequestHttp.inquireShareToMeCountAccount(new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int action) {
                hasInBox(false);
            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {
                if (result.datas != null) {
                    List<Integer> list = JsonUtil.getList(result.datas, Integer.class);
                    int count = list.get(0);
                    hasInBox(count > 0);
                }
            }
        });
    }

    @Override
    public void hasStorage(int actionTag, Object obj) {
        if (1 == actionTag) {
            checkPanSize(() -> {
                showBottomDialog();
            });

        } else {
            // 添加下载任务
            if (null != obj) {
                PlateEntity plateEntity = (PlateEntity) obj;
                TransmitManager.addDownloadTask(this, plateEntity, TransmitManager.getDownloadTaskListener(), new DownloadTransmitDbHelper());
                ToastUtil.showShort(YxOaApplication.getInstance(), plateEntity.getFileName() + "开始下载", R.drawable.icon_toast_success);

                // Posting count1 makes onEvent rerun sendDownLoadingOrUpLoadingCount, so the new
                // download is included in the broadcast counts.
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

            }

        }


    }

    /**
     * Reads all download and upload records on an IO thread and posts a count2 event on the main
     * thread with both counts. An exception while reading reaches onError, which posts nothing.
     */
    public void sendDownLoadingOrUpLoadingCount() {

        Observable<DownloadingOrUploadingCountBean> observable = Observable.create(new ObservableOnSubscribe<DownloadingOrUploadingCountBean>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadingOrUploadingCountBean> emitter) throws Exception {

                DownloadingOrUploadingCountBean downloadingOrUploadingCountBean=new DownloadingOrUploadingCountBean();

                List<Download> allDownload = DownloadDbHelper.getInstance().getAllData();
                int downloadingCount=0;
                for (Download downloadInfo : allDownload) {
                    // A record counts as unfinished when fewer bytes are completed than its total,
                    // or when both sizes are still 0. For example, 500 of 1000 and 0 of 0 are
                    // counted, while 1000 of 1000 is not.
                    if (downloadInfo.getCompletedSize() < downloadInfo.getTotalSize() || (downloadInfo.getCompletedSize() == 0 && downloadInfo.getTotalSize() == 0)) {

                        downloadingCount++;
                    }
                }
                downloadingOrUploadingCountBean.setDownloadingCount(downloadingCount);
                List<Upload> allUpload = UploadDbHelper.getInstance().getAllData();
                int uploadingCount=0;
                for (Upload uploadInfo : allUpload) {
                    if (uploadInfo.getCompletedSize() < uploadInfo.getTotalSize() || (uploadInfo.getCompletedSize() == 0 && uploadInfo.getTotalSize() == 0)) {
                        uploadingCount++;
                    }
                }
                downloadingOrUploadingCountBean.setUploadingCount(uploadingCount);
                emitter.onNext(downloadingOrUploadingCountBean);
                emitter.onComplete();
            }

        });

        Observer observer = new Observer<DownloadingOrUploadingCountBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DownloadingOrUploadingCountBean downloadingOrUploadingCountBean) {

                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_update_downloading_or_updateloading_count2");
                bundle.putSerializable("event_data", downloadingOrUploadingCountBean);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }

        };

        observable.subscribeOn(Schedulers.io())// 指定被观察者的操作在IO线程中进行
                .observeOn(AndroidSchedulers.mainThread())// 指定观察者的回调在主线程中进行
                .subscribe(observer);

    }


    /**
     * 展示底部选择窗
     */
    private void showBottomDialog() {
        // Each of the four buttons starts a different source: the camera through the parent's
        // verifyCamera, the picture picker, the system file chooser, or cloud file selection whose
        // result returns under GET_CLOUD_FILE.
        UploadFileDialog uploadFileDialog = new UploadFileDialog(CloudMainActivity.this, new UploadFileDialog.OnClickListener() {
            @Override
            public void onClickCamera() {
                verifyCamera();
            }

            @Override
            public void onClickPic() {
                // 图片
                getLocalImage(GET_LOCAL_IMG);

            }

            @Override
            public void onClickLocal() {
                // 文件
                getLocalFile(GET_LOCAL_FILE);
            }

            @Override
            public void onClickOnline() {
                Intent intent = new Intent(CloudMainActivity.this, SelectFileForCloudActivity.class);
                 // Maps the tab to the source value expected by SelectFileForCloudActivity: tab 0
                 // sends 2, tab 1 sends 1, and any other tab sends 0.
                 switch (currTab) {
                    case 0:
                        intent.putExtra("intent_select_file_for_cloud_from", 2);
                        break;
                    case 1:
                        intent.putExtra("intent_select_file_for_cloud_from", 1);
                        break;
                    default:
                        intent.putExtra("intent_select_file_for_cloud_from", 0);
                        break;
                }

                intent.putExtra("intent_select_file_for_cloud_mode", 0);
                startActivityForResult(intent, GET_CLOUD_FILE);
            }
        });
        uploadFileDialog.show();
    }


    @Override
    public void canTakePhoto() {
        super.canTakePhoto();
        takePhoto(TAKE_PHOTO);
    }

    public void takePhoto(int photo) {
        // The file name is built from the current time with DateUtil.PATTERN_4, and the file is
        // placed in the app's image config directory.
        String name = "img" + DateUtil.convertDate2Str(new Date(), DateUtil.PATTERN_4) + ".jpg";
        String path = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        File imgFile = new File(path + name);
        photoUri = CommonUtils.getUriFromFile(getApplicationContext(), imgFile);

        Intent tackPhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        tackPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera writes the picture to photoUri, so the result intent need not carry the
        // image; getUrl resolves the path from photoUri instead.
        tackPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(tackPhotoIntent, photo);
    }


    private void getLocalImage(int requestCode) {
        // Allows up to 9 pictures. The picker reports through mOnHanlderResultCallback, not
        // through onActivityResult.
        PicturePickerFinal.startMulti(this, 9, requestCode, mOnHanlderResultCallback);
    }

    /**
     * Only GET_LOCAL_IMG results are used. Each picked path is appended, and uploadTo runs only
     * when at least one path is pending; a failure leaves the list unchanged.
     */
    private PicturePickerFinal.OnHanlderResultCallback mOnHanlderResultCallback = new PicturePickerFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PictureInfo> resultList) {
            if (requestCode == GET_LOCAL_IMG) {

                if (resultList != null) {
                    for (PictureInfo pictureInfo : resultList) {
                        currentUploadUris.add(pictureInfo.getPicturePath());
                    }
                }

                if (currentUploadUris.size() > 0) {
                    uploadTo();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Asks for any MIME type, and the result comes back to onActivityResult under the given
     * request code. If no app can handle the intent, the exception is caught and nothing happens.
     */
    public void getLocalFile(int type) {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");   // 任意类型的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, type);
        } catch (Exception e) {
        }

    }

    private void isOutShare() {
        // An account id of 0 shows a login prompt and opens login; the activity stays open and no
        // shared file is handled.
        if (SharePreferencesManagers.INSTANCE.getCurrentAccountId() == 0) {
            ToastUtil.showShort(YxOaApplication.context, "请先登录");
            YxOaApplication.getInstance().gotoLogin();
            return;
        }

        // Handles only SEND or VIEW intents that carry a MIME type. SEND takes the file from
        // EXTRA_STREAM and VIEW takes it from the intent data.
        if ((Intent.ACTION_SEND.equals(getIntent().getAction()) || Intent.ACTION_VIEW.equals(getIntent().getAction()))
                && getIntent().getType() != null) {

            Uri uri = null;
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
                uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            } else {
                uri = getIntent().getData();
            }

            if (uri != null) {

                String path = null;
                // Path resolution is tried twice, first with getPath and then with getPaths if the
                // first attempt returns null or throws. If both fail, the activity shows a toast
                // and closes.
                try {
                     path = PlateCommonUtil.getPath(this, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (path == null) {
                    try {
                        path = PlateCommonUtil.getPaths(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    ToastUtil.showShort(YxOaApplication.context, "不支持该类型的文件分享");
                    finish();
                } else {

                    File outShareFile = new File(path);
                    // If the path does not exist on disk, nothing happens and the activity stays
                    // open. The pending list gets the path that was checked.
                    if (outShareFile.exists()) {
                        // isShare is set before uploadTo so that uploadToCommponent opens the
                        // destination picker. The pending list is replaced so that only this
                        // shared file is queued.
                        isShare = true;
                        currentUploadUris = new ArrayList<>();
                        currentUploadUris.add(path);
                        uploadTo();
                    }

                }

            } else {
                ToastUtil.showShort(YxOaApplication.context, "不支持该类型的文件分享");
                finish();
            }
        }


    }

    /**
     * Builds a breadcrumb list with a root entry of file id 0 at index 0 and passes the
     * destination to uploadToCommponent. On tab 1 with path [A(7), B(9)], the list becomes [root,
     * A, B] and the call gets the pan type, 9 and "B". Tab 0 always passes type 1, id 0 and the
     * personal root name whatever the depth. An empty path or any other tab passes -1, -1 and an
     * empty list.
     */
    private void uploadTo() {
        if (currTab == 1) {
            if (currFragment != null) {
                FragPlateCommon fragTran = (FragPlateCommon) currFragment;
                List<PlateEntity> pathEnties = fragTran.getCurrentPathEnties();
                if (pathEnties.size() > 0) {
                    int type = fragTran.getPanType();
                    PlateEntity plateEntity = new PlateEntity();
                    plateEntity.setFileId(0L);
                    // Pan type 4 gets the regional root name; every other type gets the unit root
                    // name.
                    if (type == 4) {
                        plateEntity.setFileName("区域共享文件");
                    } else {
                        plateEntity.setFileName("单位共享文件");
                    }
                    pathEnties.add(0, plateEntity);
                    PlateEntity plateEntity0 = pathEnties.get(pathEnties.size() - 1);
                    uploadToCommponent(type, plateEntity0.getFileId(), plateEntity0.getFileName(), pathEnties);
                } else {
                    uploadToCommponent(-1, -1, "", new ArrayList<>());
                }

            } else {
                uploadToCommponent(-1, -1, "", new ArrayList<>());
            }
        } else if (currTab == 0) {
            if (currFragment != null) {

                PlateEntity plateEntity = new PlateEntity();
                plateEntity.setFileId(0L);
                plateEntity.setFileName(getString(R.string.person_plate));
                List<PlateEntity> currentPathEnties = ((FragPlatePersonal) currFragment).getCurrentPathEnties();
                currentPathEnties.add(0, plateEntity);
                uploadToCommponent(1, 0, getString(R.string.person_plate), currentPathEnties);
            } else {
                uploadToCommponent(-1, -1, "", new ArrayList<>());
            }
        } else {
            uploadToCommponent(-1, -1, "", new ArrayList<>());
        }
    }

    /**
     * In share mode the upload waits for ActUploadToComponent, whose UPLOAD_TO result calls
     * upload() with the pending paths, which are still in the list. Otherwise each pending path is
     * queued straight into the folder shown by the current tab.
     */
    private void uploadToCommponent(int type, long id, String name, List<PlateEntity> pathEnties) {

        if (isShare) {
            Intent intent = new Intent(CloudMainActivity.this, ActUploadToComponent.class);
            Bundle bundle = new Bundle();
            bundle.putLong("file_id", id);
            bundle.putString("file_name", name);
            bundle.putBoolean("isShare", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, UPLOAD_TO);
            Logger.e(TAG, "uploadToCommponent:   " + type + "  " + id + "  " + name);
            isShare = false;
        } else {

            for (String currentUploadUrl : currentUploadUris) {
                File file = new File(currentUploadUrl);
                // At the pan root (empty path) the folder id is 0 and the pan comes from the
                // fragment. Otherwise both ids come from the entity of the first entry in
                // getSecondPlateFragments().
                if (currTab == 0) {
                    if (((FragPlatePersonal) currFragment).getCurrentPathEnties().size() == 0) {
                        targetFileId = 0;
                        targetPanId = ((FragPlatePersonal) currFragment).getPanId();
                    } else {
                        PlateEntity plateEntity = ((SecondPlateFragment) ((FragPlatePersonal) currFragment).getSecondPlateFragments().get(0)).getEntity();
                        targetPanId = plateEntity.getPanId();
                        targetFileId = plateEntity.getFileId();
                    }
                } else if (currTab == 1) {
                    if (((FragPlateCommon) currFragment).getCurrentPathEnties().size() == 0) {
                        targetFileId = 0;
                        targetPanId = ((FragPlateCommon) currFragment).getPanId();
                    } else {
                        PlateEntity plateEntity = ((SecondPlateFragment) ((FragPlateCommon) currFragment).getSecondPlateFragments().get(0)).getEntity();
                        targetPanId = plateEntity.getPanId();
                        targetFileId = plateEntity.getFileId();
                    }
                } else {
                    // Any tab other than 0 or 1 returns here, before the list is cleared, so the
                    // paths stay pending.
                    return;
                }

                Logger.unwritesdd(TAG, "CloudPlateActivity currentUploadUrl: " + currentUploadUrl);
                Logger.unwritesdd(TAG, "CloudPlateActivity targetFileId: " + targetFileId);
                Logger.unwritesdd(TAG, "CloudPlateActivity targetPanId: " + targetPanId);
                // 上传文件
                TransmitManager.addUploadTask(file, targetFileId, targetPanId, TransmitManager.getUploadTaskListener(), new UploadTransmitDbHelper());
            }

            // Clearing after the loop stops a later upload from sending the same paths again.
            currentUploadUris.clear();
            if (isShare) {
                ToastUtil.showShort(CloudMainActivity.this, "分享文件成功");
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_share_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so the default finish never runs. When a fragment is shown, its
        // removeFragment decides what happens, and the activity closes here only when no fragment
        // is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currFragment != null) {
                currFragment.removeFragment();
            } else {
                finishActivity();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void finishActivity() {
        finish();
    }


    /**
     * Adds at most one path per call. The camera branch ignores the intent and resolves photoUri
     * with getPath; the file branch resolves the intent's data URI with getPaths.
     */
    private void getUrl(Intent intent, boolean isTakePhoto) {
        Logger.unwritesdd(TAG, "getUrl:" + intent);
        if (isTakePhoto) {
            // A missing photo URI or result intent, or a result without data or a local path,
            // clears the whole pending list, including paths added earlier, and shows a toast.
            if (photoUri == null) {
                currentUploadUris.clear();
                ToastUtil.showShort(getApplicationContext(), getString(R.string.un_path));
            } else {
                currentUploadUris.add(PlateCommonUtil.getPath(getApplicationContext(), photoUri));
            }
        } else {
            if (intent != null) {
                Uri uri = intent.getData();
                Logger.unwritesdd(TAG, "getUrl:" + intent.getData());
                String localPath = uri != null ? PlateCommonUtil.getPaths(getApplicationContext(), uri) : null;
                if (localPath != null) {
                    currentUploadUris.add(localPath);
                } else {
                    currentUploadUris.clear();
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.un_path));
                }
            } else {
                currentUploadUris.clear();
                ToastUtil.showShort(getApplicationContext(), getString(R.string.un_path));
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, before it is dispatched by request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // File and photo results are used only on RESULT_OK, and uploadTo runs only if getUrl
            // left at least one pending path.
            case GET_LOCAL_FILE:
                // 本地文件
                if (resultCode == Activity.RESULT_OK) {
                    getUrl(data, false);

                    if (currentUploadUris.size() > 0) {
                        uploadTo();
                    }
                }
                break;
            case TAKE_PHOTO:
                // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    getUrl(data, true);

                    if (currentUploadUris.size() > 0) {
                        uploadTo();
                    }
                }
                break;
            case UPLOAD_TO:
                // 上传到所选位置
                if (resultCode == Activity.RESULT_OK) {
                    upload(data);
                }
                break;
            // The selected cloud files arrive as a serializable "list" extra and are copied into
            // the current folder.
            case GET_CLOUD_FILE:
                // 获取网盘文件
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    ArrayList<PlateEntity> serializableExtra = (ArrayList<PlateEntity>) data.getSerializableExtra("list");
                    uploadCloudFile(serializableExtra);
                }
                break;
            // Save and move run whatever the result code, as long as an intent came back; a null
            // intent ends the method.
            case SAVE_CLOUD_FILE:
                // 另存云盘文件
                if (data == null) {
                    return;
                }
                saveCloudFile(data);
                break;
            case MOVE_CLOUD_FILE:
                // 移动云盘文件
                if (data == null) {
                    return;
                }
                moveCloudFile(data);
                break;
            // Any other request code, SHARE_FILE included, goes to the visible fragment.
            default:
                if (currFragment != null) {
                    currFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Every pending path goes to the same pan_id and file_id from the picker's result, each
     * defaulting to 0 when absent. Afterwards the list is cleared and a share success event is
     * posted, which onEvent uses to refresh the inbox badge.
     */
    private void upload(Intent intent) {

        for (String currentUploadUrl : currentUploadUris) {
            File file = new File(currentUploadUrl);
            long panId = intent.getLongExtra("pan_id", 0);
            long fileId = intent.getLongExtra("file_id", 0);
            Logger.unwritesdd(TAG, "CloudPlateActivity currentUploadUrl: " + currentUploadUrl);
            Logger.unwritesdd(TAG, "CloudPlateActivity targetFileId: " + fileId);
            Logger.unwritesdd(TAG, "CloudPlateActivity targetPanId: " + panId);
            // 上传文件
            TransmitManager.addUploadTask(file, fileId, panId, TransmitManager.getUploadTaskListener(), new UploadTransmitDbHelper());
        }

        currentUploadUris.clear();

        ToastUtil.showShort(CloudMainActivity.this, "分享文件成功");
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_share_file_success");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        boolean isShare = intent.getBooleanExtra("isShare", false);
        // When the picker echoes isShare, the transfer screen is opened on tab 1.
        if (isShare) {
            Intent intentToMain = new Intent(CloudMainActivity.this, UpLoadAndDownloadActivity.class);
            intentToMain.putExtra("tab", 1);
            startActivity(intentToMain);
        }

    }


    private interface PanSizeCallback {
        void onSuccess();
    }

    /**
     * Asks the server for drive usage with the progress bar shown during the request. If the first
     * entry reports that expansion is needed, pending paths are dropped and the administrator
     * contact dialog is prepared; otherwise the callback runs. An empty result does neither, and a
     * failed request clears the pending paths and shows a toast.
     */
    private void checkPanSize(PanSizeCallback panSizeCallback) {


        RequestHttp.inquirePanUsedDetailAdminTenant(new RequestStringCallback() {


            @Override
            public void onBefore(Request request, int action) {
                super.onBefore(request, action);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int action) {
                super.onAfter(action);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int action) {
                currentUploadUris.clear();
                ToastUtil.showShort(CloudMainActivity.this, "分享文件失败");


            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {


                List list = JsonUtil.getList(result.datas, PanUsedEntity.class);
                if (list != null && list.size() > 0) {
                    PanUsedEntity panUsedEntity = (PanUsedEntity) list.get(0);
                    if (panUsedEntity.getExpansion()) {
                        currentUploadUris.clear();
                        inquireSchoolDetailTenant();
                    } else {
                        panSizeCallback.onSuccess();
                    }

                }


            }
        });


    }


    /**
     * Looks up administrator contact details for the expansion dialog. On failure the server
     * message is shown; appending "" turns a null message into the text "null".
     */
    private void inquireSchoolDetailTenant() {

        RequestHttp.inquireSchoolDetailTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int action) {
                super.onBefore(request, action);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int action) {
                super.onAfter(action);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int action) {
                ToastUtil.showLong(CloudMainActivity.this, result.message + "");
            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {
                List list = JsonUtil.getList(result.datas, SchoolDetailTenantEntity.class);
                // Built-in defaults are used when the list is empty or its fields are blank.
                String name = "李明";
                String tel = "13000000000";
                if (list != null && list.size() > 0) {

                    if (!StringUtils.isEmpty(((SchoolDetailTenantEntity) list.get(0)).getAdminName())) {
                        name = ((SchoolDetailTenantEntity) list.get(0)).getAdminName();
                    }

                    if (!StringUtils.isEmpty(((SchoolDetailTenantEntity) list.get(0)).getAdminPhone())) {
                        tel = ((SchoolDetailTenantEntity) list.get(0)).getAdminPhone();
                    }
                    // Mobile is checked after phone, so a non-empty mobile replaces the phone.
                    // With only a phone set, the phone is used; with both set, the mobile is used.
                    if (!StringUtils.isEmpty(((SchoolDetailTenantEntity) list.get(0)).getAdminMobile())) {
                        tel = ((SchoolDetailTenantEntity) list.get(0)).getAdminMobile();
                    }
                }

                showExpansionDialog(name, tel);

            }
        });

    }


    /**
     * Call opens the dialer with the number filled in, through ACTION_DIAL, without placing the
     * call; Cancel only dismisses the dialog.
     */
    private void showExpansionDialog(String name, String tel) {
        DialogCallForServe dialogCallForServe = new DialogCallForServe(this);
        dialogCallForServe.setItemClick(new DialogCallForServe.OnItemClick() {
            @Override
            public void call() {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void cancel() {
                dialogCallForServe.dismiss();
            }
        });
        dialogCallForServe.show();
        dialogCallForServe.setContent("云盘空间不足，请联系管理员" + name + "申请扩容\n" + "Tel:" + tel);
    }

    /**
     * 移动文件
     */
    private void moveCloudFile(Intent data) {
        // Both extras must be present, because newentity gives the destination pan and folder and
        // oldentity the single file to move. Success posts the same copy-success key that
        // saveCloudFile uses.
        PlateEntity oldentity = (PlateEntity) data.getSerializableExtra("oldentity");
        PlateEntity newentity = (PlateEntity) data.getSerializableExtra("newentity");

        long straPanId = newentity.getPanId();

        long straFileId = newentity.getFileId();

        String[] fileIds = new String[]{String.valueOf(oldentity.getFileId())};

        RequestHttp.inquireMoveFile(straPanId, straFileId, fileIds, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int action) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {
                ToastUtil.showShort(CloudMainActivity.this, "移动成功");
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onBefore(Request request, int action) {
                super.onBefore(request, action);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int action) {
                super.onAfter(action);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same flow as moveCloudFile, but sends a copy request for the one file in oldentity.
     */
    private void saveCloudFile(Intent data) {
        PlateEntity oldentity = (PlateEntity) data.getSerializableExtra("oldentity");
        PlateEntity newentity = (PlateEntity) data.getSerializableExtra("newentity");

        long straPanId = newentity.getPanId();

        long straFileId = newentity.getFileId();

        String[] fileIds = new String[]{String.valueOf(oldentity.getFileId())};

        RequestHttp.inquireCopyFile(straPanId, straFileId, fileIds, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int action) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {
                ToastUtil.showShort(CloudMainActivity.this, getString(R.string.save_success));
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onBefore(Request request, int action) {
                super.onBefore(request, action);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int action) {
                super.onAfter(action);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Copies the chosen cloud files into the folder shown by the current tab, resolving the
     * destination the same way uploadToCommponent does. On tab 2 both ids stay 0.
     */
    private void uploadCloudFile(ArrayList<PlateEntity> serializableExtra) {
        long straPanId = 0;

        long straFileId = 0;

        String[] fileIds = new String[serializableExtra.size()];


        if (currTab == 0) {
            if (((FragPlatePersonal) currFragment).getCurrentPathEnties().size() == 0) {
                straFileId = 0;
                straPanId = ((FragPlatePersonal) currFragment).getPanId();
            } else {
                PlateEntity plateEntity = ((SecondPlateFragment) ((FragPlatePersonal) currFragment).getSecondPlateFragments().get(0)).getEntity();
                straPanId = plateEntity.getPanId();
                straFileId = plateEntity.getFileId();
            }

        } else if (currTab == 1) {
            if (((FragPlateCommon) currFragment).getCurrentPathEnties().size() == 0) {
                straFileId = 0;
                straPanId = ((FragPlateCommon) currFragment).getPanId();
            } else {
                PlateEntity plateEntity = ((SecondPlateFragment) ((FragPlateCommon) currFragment).getSecondPlateFragments().get(0)).getEntity();
                straPanId = plateEntity.getPanId();
                straFileId = plateEntity.getFileId();
            }
        }

        // Each entity contributes its file id as a string; ids 5, 8 and 13 become ["5", "8",
        // "13"].
        for (int i = 0; i < serializableExtra.size(); i++) {
            fileIds[i] = String.valueOf(serializableExtra.get(i).getFileId());
        }

        RequestHttp.inquireCopyFile(straPanId, straFileId, fileIds, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int action) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult result, int action) {
                ToastUtil.showShort(CloudMainActivity.this, getString(R.string.save_success));

                Bundle bundle = new Bundle();
                bundle.putString("key_event", "evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onBefore(Request request, int action) {
                super.onBefore(request, action);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int action) {
                super.onAfter(action);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    public void initView() {
        // Finds the views and sets up one badge per tab. The first two badges start hidden, and
        // the third is shown or hidden later by hasInBox.
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);


        mShapeBadgeItemOne = new ShapeBadgeItem();
        mShapeBadgeItemOne.setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setSizeInDp(this, 9, 9)
                .setEdgeMarginInDp(this, 3)
                .setShapeColorResource(R.color.tab_oval)
                .setGravity(Gravity.TOP | Gravity.END);

        mShapeBadgeItemTwo = new ShapeBadgeItem();
        mShapeBadgeItemTwo.setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setSizeInDp(this, 9, 9)
                .setEdgeMarginInDp(this, 3)
                .setShapeColorResource(R.color.tab_oval)
                .setGravity(Gravity.TOP | Gravity.END);

        mShapeBadgeItemThree = new ShapeBadgeItem();
        mShapeBadgeItemThree.setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setSizeInDp(this, 9, 9)
                .setEdgeMarginInDp(this, 3)
                .setShapeColorResource(R.color.tab_oval)
                .setGravity(Gravity.TOP | Gravity.END);

        mShapeBadgeItemOne.hide();
        mShapeBadgeItemTwo.hide();

        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.tab_my_file_check, R.string.cloud_title_my_file).setInactiveIconResource(R.drawable.tab_my_file_def).setBadgeItem(mShapeBadgeItemOne))
                .addItem(new BottomNavigationItem(R.drawable.common_file_check, R.string.cloud_title_common_file).setInactiveIconResource(R.drawable.common_file_def).setBadgeItem(mShapeBadgeItemTwo))
                .addItem(new BottomNavigationItem(R.drawable.share_file_check, R.string.cloud_title_file_share).setInactiveIconResource(R.drawable.share_file_def).setBadgeItem(mShapeBadgeItemThree));
        mBottomNavigationBar.setInActiveColor(R.color.tab_color);
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setTabChange(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // The items and first position must be set before initialise builds the bar.
        mBottomNavigationBar.setFirstSelectedPosition(0);
        mBottomNavigationBar.initialise();

        // Removes plate fragments the FragmentManager restored after recreation, so only the fresh
        // instances in mFragmentArrayList sit in the container and tabs are not stacked twice.
        for (Fragment restored : mSupportFragmentManager.getFragments()) {
            if (restored instanceof BasePlateFragment) {
                mSupportFragmentManager.beginTransaction().remove(restored).commitNow();
            }
        }
        for (BaseFragYx fragment : mFragmentArrayList) {
            // commitNow adds each fragment synchronously, so setTabChange can show and hide them
            // straight after initView.
            mSupportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow();
        }
    }

    /**
     * Shows the fragment at index, hides all the others, and records it in currFragment and
     * currTab. The index must be 0 to 2: a larger index hides every fragment and then fails at
     * get(index).
     */
    private void setTabChange(int index) {
        for (int i = 0; i < mFragmentArrayList.size(); i++) {
            if (index == i) {
                mSupportFragmentManager.beginTransaction().show(mFragmentArrayList.get(i)).commitNow();
            } else {
                mSupportFragmentManager.beginTransaction().hide(mFragmentArrayList.get(i)).commitNow();
            }
        }
        currFragment = mFragmentArrayList.get(index);
        currTab = index;
    }

    /**
     * 预热 ‘我的云盘’
     */
    public void preSelectMyPan(ProgressBar mProgressBar) {
        // The parameter shadows the field, so the progress bar passed in, not mProgressBar, is
        // shown and hidden around the request.
        plateDataManager.preSelectMyPan(new PlateDataManager.NetCallBack() {
            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setProgressBar(boolean show) {
        // Lets the parent toggle the shared progress bar that the request callbacks in this class
        // also use.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hasInBox(boolean hasInBox) {
        if (hasInBox) {
            // Shows the badge dot on the third tab without animation; passing false skips the show
            // animation.
            mShapeBadgeItemThree.show(false);
        } else {
            mShapeBadgeItemThree.hide();
        }
    }
}
