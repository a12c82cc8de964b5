/*
 * Shows one employee's contact card, with head picture, name, positions, mobile, email and QQ. The
 * viewer can copy or share fields, edit email and QQ, and replace the head picture. Data is first
 * rendered from the local database; a detail request then writes the server record into the
 * database and posts an event, which onEvent answers by re-reading the database and re-rendering
 * through addInfo. A new head picture goes from the camera (then a square crop) or from the
 * picker, then through a two-step upload: the file first, then the employee record, guarded by
 * isUpload. The title bar fades in and out as PersonScrollView reports scroll offsets.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestUploadResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.picturepicker.base.PictureConfig;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.socialshare.ShareManager;
import com.garlerel.socialshare.SharePlatform;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UploadResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.PersonScrollView;
import com.garlerel.yxsmarteducationlibrary.view.SelectorHeadDialog;
import com.garlerel.yxsmarteducationlibrary.view.ShareCopyDialog;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 通讯录 详情
 */
public class ActMineInfo extends BaseActYx implements PersonScrollView.OnScrollListener {
    /**
     * Width and height ratio handed to the picture picker's crop step; 1 by 1 asks for a square,
     * matching the asSquare crop used for camera shots.
     */
    private static final int CROP_X = 1;
    private static final int CROP_Y = 1;
    public static final int REQ_CODE_LOCALE_BG = 1;
    /**
     * Request code for the camera intent from takePhoto; onActivityResult matches it to start
     * cropping the shot.
     */
    public static final int REQ_CODE_PHOTO_BG = 3;
    /**
     * Id of the employee shown, read from the launch intent or from the saved state, and used for
     * both the database lookup and the detail request.
     */
    long employeeId;
    /**
     * Current record; replaced by addInfo and changed and saved by the email/QQ edit result and by
     * the head update.
     */
    Employee employee;
    /**
     * Used for the database lookups and for the refresh notification after local edits.
     */
    ContactDataManager contactDataManager = new ContactDataManager();
    private RelativeLayout mobilePhoneLayout, emailLayout, qqLayout;
    private TextView mobileTxt, emailTxt, qqTxt;
    private TextView nameTxt, positionsTxt;
    private ImageView headImg;
    private PersonScrollView scrollView;
    /**
     * True while the title bar shows its solid background, so onScroll animates only when the
     * offset crosses the threshold, not on each scroll event.
     */
    private boolean open;
    private ImageView imgShare;
    private ImageView tvtitleLeft;
    RelativeLayout commonTitleView;

    /**
     * Fallback id when neither the intent nor the saved state carries one.
     */
    public static final long EMPLOYEE_ID_DEFAULT = -1;

    private static final String TAG = "OtherInformationActivity>>>>>>>>>>";
    //上传图片等待框
    ProgressBar progerssBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_info_layout);
        StatusBarUtil.setColor(ActMineInfo.this, getResources().getColor(R.color.color_mine_info), 0);
        // initView must run before initData, because initData writes straight into the views it
        // finds and addInfo changes their listeners.
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("actotherinfo: onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("actotherinfo: onStop");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("actotherinfo: onSaveInstanceState");
        // Saved so a recreated activity shows the same employee and, after a camera round trip,
        // still knows the directory the shot was written to; initData reads these keys back.
        outState.putLong("employeeId", employeeId);
        outState.putString("photoUriString", imgDir + AVATOR_IMG);
        outState.putString("imgDir", imgDir);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("actotherinfo: onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("actotherinfo: ondestroy");
    }

    /**
     * 滑动超过一定高度时标题栏渐显，回到上方时渐隐
     */
    @Override
    public void onScroll(int scrollY) {
        // Threshold in pixels from a dimension resource. Example: with a threshold of 200 and the
        // bar hidden, a scrollY of 250 fades the bar in and sets open; further offsets above 200
        // do nothing until one of 200 or below fades it out and clears open.
        int y = (int) getResources().getDimension(R.dimen.other_scroll_height);
        if (scrollY > y && !open) {
            Animation fadeInAnim = AnimationUtils.loadAnimation(ActMineInfo.this, R.anim.alpha_in);
            fadeInAnim.setDuration(500);
            // Fill-after is set so the bar keeps the end state of the fade-in after the animation
            // finishes.
            fadeInAnim.setFillAfter(true);
            commonTitleView.clearAnimation();
            commonTitleView.startAnimation(fadeInAnim);
            commonTitleView.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.blue_5480db));
            open = true;
        } else if (scrollY <= y && open) {
            Animation fadeOut = AnimationUtils.loadAnimation(ActMineInfo.this, R.anim.alpha_out);
            fadeOut.setDuration(500);
            commonTitleView.clearAnimation();
            commonTitleView.startAnimation(fadeOut);
            commonTitleView.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.color_00000000));
            open = false;
        }
    }

    /**
     * 这个类主要用做接受其他页面修改，联系方式 使用
     * 本页面只处理一种 修改联系方式的刷新
     *
     * @param event
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Only this key is handled. The same key is posted by the detail request in initData and
        // passed to notifyUpdate after edits; each time the record is re-read from the database
        // rather than taken from the event.
        if ("frag_mine_my_info_update".equals(event.getBundle().getString("key_event"))) {
            employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
            addInfo(employee);
        }
    }

    private void initView() {
        initTitle();
        headImg = (ImageView) findViewById(R.id.head_img);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        positionsTxt = (TextView) findViewById(R.id.position_txt);
        mobilePhoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        mobileTxt = (TextView) findViewById(R.id.phone_txt);
        emailLayout = (RelativeLayout) findViewById(R.id.e_layout);
        emailTxt = (TextView) findViewById(R.id.email_txt);
        qqLayout = (RelativeLayout) findViewById(R.id.qq_layout);
        qqTxt = (TextView) findViewById(R.id.qq_txt);

        progerssBar = (ProgressBar) findViewById(R.id.progressBar);//上传图片的等待框
        // Hidden until an upload or update request starts; both request callbacks toggle it.
        progerssBar.setVisibility(View.GONE);
        scrollView = (PersonScrollView) findViewById(R.id.scrollview);

        // Email and QQ rows open the edit screen on a tap, while the mobile row only gets the
        // long-press handler below.
        emailLayout.setOnClickListener(click);
        qqLayout.setOnClickListener(click);

        mobilePhoneLayout.setOnLongClickListener(longClick);
        emailLayout.setOnLongClickListener(longClick);
        qqLayout.setOnLongClickListener(longClick);

        headImg.setOnClickListener(click);

        scrollView.setOnScrollListener(this);

    }

    private void initData(Bundle savedInstanceState) {
        System.out.println("actotherinfo: onCreate initData");
        // A non-null bundle means the activity is being recreated, so the id and the camera paths
        // come from onSaveInstanceState instead of the intent.
        if (savedInstanceState != null) {
            System.out.println("actotherinfo: onCreate initData bundle ie exsit");
            employeeId = savedInstanceState.getLong("employeeId", EMPLOYEE_ID_DEFAULT);
            String photoUriStr = savedInstanceState.getString("photoUriString");
            // The photo Uri is only restored when a path string was saved.
            if (!StringUtils.isEmpty(photoUriStr)) {
                photoUri = Uri.fromFile(new File(photoUriStr));
            }
            imgDir = savedInstanceState.getString("imgDir");
        } else {
            employeeId = getIntent().getLongExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, EMPLOYEE_ID_DEFAULT);//默认 -1
        }

        // First pass renders from the database so the card shows at once; a null record leaves the
        // layout defaults until the request below fills the database.
        employee = contactDataManager.getEmployeeByEmployeeIdFromDb(employeeId);
        if (employee != null) {
            // Gender value 2 picks the female placeholder; any other value picks the default one.
            if (employee.getGender() == 2) {
                headImg.setImageResource(R.drawable.ic_head_female_round);
            } else {
                headImg.setImageResource(R.drawable.icon_head_default_round);
            }
            // For the signed-in employee only, a locally stored head image is shown. Its file is
            // named by photoId inside the image/ directory, the same place and name that
            // updateEmployHead gives an uploaded crop.
            if (employeeId == SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() && !TextUtils.isEmpty(employee.getPhotoId())) {
                File file = new File(StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/"), employee.getPhotoId());
                Bitmap bitmap = BitmapUtil.getImageByPath(file.getPath());
                if (bitmap != null) {
                    headImg.setImageBitmap(bitmap);
                }
            }


            // addInfo may replace the picture just set by loading the remote head image when
            // photoId is set.
            addInfo(employee);
        }


        // Second pass: the server detail is written to the database and an event is posted, which
        // onEvent turns into a reload; a failure leaves the database values on screen.
        RequestHttp.inquireEmployeeDetail(String.valueOf(employeeId), new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int stateCode) {
                List<EmployeeListResult> list = com.garlerel.baseframe.utils.JsonUtil.getList(result.datas, EmployeeListResult.class);
                String cloduId = SharePreferencesManagers.INSTANCE.getCloudId();
                for (EmployeeListResult item : list) {
                    // saveOrUpdate matches on cloudId and employeeId, so a repeat fetch updates
                    // the existing row instead of adding a second one.
                    item.toDbRecord(cloduId).saveOrUpdate("cloudId = ? and employeeId = ?", cloduId, String.valueOf((item.getEmployeeId())));
                    //通知其他页面刷新
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "frag_mine_my_info_update");
                    // Posted once per returned item; an empty list posts nothing and the screen
                    // keeps the first-pass values.
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int stateCode) {

            }
        });
    }

    private void initTitle() {
        commonTitleView = (RelativeLayout) findViewById(R.id.rl_title_layout);
        tvtitleLeft = (ImageView) findViewById(R.id.title_left_btn);
        imgShare = (ImageView) findViewById(R.id.img_share);
        tvtitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the message last built by addInfo; before any record is rendered it is an
                // empty string.
                share(shareMessgae);
            }
        });
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = "";
            int id = v.getId();
            if (id == R.id.head_img) {
                // The chooser dialog is created on the first tap that passes the storage
                // permission check, then reused.
                checkPermission(() -> {
                    if (headDialog == null) {
                        headDialog = new SelectorHeadDialog(ActMineInfo.this);
                        headDialog.setItemClick(dialogClick);
                    }
                    headDialog.show();
                }, Permission.Group.STORAGE);
            } else if (id == R.id.qq_layout) {
                Intent intent = new Intent(ActMineInfo.this, ActMineUpdateInfo.class);
                // Type 1 means QQ and 0 means email; onActivityResult reads the same extra back
                // under request code 12305 to decide which field to store.
                intent.putExtra("type", 1);
                text = (qqTxt.getText() != null ? qqTxt.getText().toString() : "");
                intent.putExtra("content_value", text);
                intent.putExtra("employee", employee);
                startActivityForResult(intent, 12305);
            } else if (id == R.id.e_layout) {
                System.out.println("ddddddddddddddddddddddddggggg");
                Intent intent = new Intent(ActMineInfo.this, ActMineUpdateInfo.class);
                intent.putExtra("type", 0);
                text = (emailTxt.getText() != null ? emailTxt.getText().toString() : "");
                intent.putExtra("content_value", text);
                intent.putExtra("employee", employee);
                startActivityForResult(intent, 12305);
            }
        }
    };
    View.OnLongClickListener longClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ShareCopyDialog shareCopyDialog = null;
            int id = v.getId();
            if (id == R.id.phone_layout) {
                // The dialog gets the y value from getRect, which is the text's top minus one row
                // height.
                shareCopyDialog = new ShareCopyDialog(ActMineInfo.this, getRect(mobileTxt));
                final ShareCopyDialog finalShareCopyDialog = shareCopyDialog;
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(mobileTxt.getText().toString());
                        finalShareCopyDialog.cancel();
                    }

                    @Override
                    public void shareClick() {
                        int[] location = new int[2];
                        mobileTxt.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        System.out.println("getLocationInWindow:" + location[0] + "," + location[1]);
                        share(employee.getName() + "的手机号\n姓名:" + employee.getName() + "\n手机号:" + mobileTxt.getText().toString());
                        finalShareCopyDialog.cancel();
                    }
                });
                shareCopyDialog.show();

            } else if (id == R.id.qq_layout) {
                // Empty QQ text opens no dialog; addInfo also removes this listener in that case.
                if (StringUtils.isEmpty(qqTxt.getText().toString().toString())) {
                    return true;
                }
                shareCopyDialog = new ShareCopyDialog(ActMineInfo.this, getRect(qqTxt));
                final ShareCopyDialog finalShareCopyDialog1 = shareCopyDialog;
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(qqTxt.getText().toString());
                        finalShareCopyDialog1.cancel();
                    }

                    @Override
                    public void shareClick() {
                        share(employee.getName() + "的虚拟短号\n姓名:" + employee.getName() + "\nQQ:" + qqTxt.getText().toString());
                        finalShareCopyDialog1.cancel();
                    }
                });
                shareCopyDialog.show();
            } else if (id == R.id.e_layout) {
                if (StringUtils.isEmpty(emailTxt.getText().toString().toString())) {
                    return true;
                }
                shareCopyDialog = new ShareCopyDialog(ActMineInfo.this, getRect(emailTxt));
                final ShareCopyDialog finalShareCopyDialog2 = shareCopyDialog;
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(emailTxt.getText().toString());
                        finalShareCopyDialog2.cancel();
                    }

                    @Override
                    public void shareClick() {
                        share(employee.getName() + "的邮箱\n姓名:" + employee.getName() + "\n邮箱:" + emailTxt.getText().toString());
                        finalShareCopyDialog2.cancel();
                    }
                });
                shareCopyDialog.show();
            }
            return true;
        }
    };

    /**
     * 添加信息
     *
     * @param item
     */
    private void addInfo(Employee item) {
        // A null record changes nothing, so a failed lookup keeps what is on screen.
        if (item == null) {
            return;
        }
        employee = item;
        if (!TextUtils.isEmpty(item.getPhotoId())) {
            // A photoId takes priority over the gender placeholder; the remote image is requested
            // at size 360.
            ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(item.getPhotoId()), 360);
        } else if (item.getGender() == 2) {
            headImg.setImageResource(R.drawable.ic_head_female_round);
        } else {
            headImg.setImageResource(R.drawable.icon_head_default_round);
        }
        // The share text is rebuilt from scratch on each call, so repeated calls from onEvent do
        // not append fields twice; only non-empty fields are added, each on its own line.
        shareMessgae = "";
        shareMessgae += item.getName() + "的信息\n" + "姓名:" + item.getName() + "\n";
        if (!StringUtils.isEmpty(item.getMobile())) {
            mobileTxt.setText(item.getMobile());
            shareMessgae += "手机号:" + item.getMobile() + "\n";
        } else {
            // A field with no value loses its long-press copy/share menu. The mobile row never
            // gets it back, while email and QQ get theirs back once a value returns.
            mobilePhoneLayout.setOnClickListener(null);
            mobilePhoneLayout.setOnLongClickListener(null);
        }
        // Email and QQ clear their text and drop or re-attach the long-press handler, so each call
        // leaves these rows matching the latest record.
        if (!StringUtils.isEmpty(item.getEmail())) {
            emailTxt.setText(item.getEmail());
            shareMessgae += "邮箱:" + item.getEmail() + "\n";
            emailLayout.setOnLongClickListener(longClick);
        } else {
            emailTxt.setText("");
            emailLayout.setOnLongClickListener(null);
        }
        if (!StringUtils.isEmpty(item.getQQNum())) {
            qqTxt.setText(item.getQQNum());
            shareMessgae += "QQ:" + item.getQQNum() + "\n";
            qqLayout.setOnLongClickListener(longClick);
        } else {
            qqTxt.setText("");
            qqLayout.setOnLongClickListener(null);
        }
        nameTxt.setText(item.getName());
        positionsTxt.setText(item.getPositionNames());
    }

    /**
     * Built by addInfo and shared whole by the title share button.
     */
    String shareMessgae = "";

    private void share(String s) {
        // WeChat is offered only when the app info lookup returns a non-empty id; otherwise the
        // choice is email and SMS.
        SharePlatform[] platforms = new SharePlatform[]{
                SharePlatform.WEIXIN,
                SharePlatform.EMAIL,
                SharePlatform.SMS
        };
        String WX_PACKEGE_NAME = "WEIXIN_APP_ID";
        String WX_ID = YxOaApplication.getInstance().getAppInfoString(this, WX_PACKEGE_NAME);
        String appId = YxOaApplication.getInstance().getAppInfoString(this, WX_PACKEGE_NAME);
        if (StringUtils.isEmpty(appId)) {
            platforms = new SharePlatform[]{
                    SharePlatform.EMAIL,
                    SharePlatform.SMS
            };
        }
        // The listener callbacks do nothing, so this screen does not report how a share ended.
        new ShareManager.Builder(this, platforms)
                .setContent(s).setShareListener(new ShareManager.ShareListener() {
            @Override
            public void onCancel(SharePlatform platform) {

            }

            @Override
            public void onError(SharePlatform platform) {

            }

            @Override
            public void onResult(SharePlatform platform) {

            }
        }).share();
    }

    /**
     * 获取到控件全位置坐标
     *
     * @param textView
     * @return
     */
    private int getRect(TextView textView) {
        // Returns only a y value, not a rectangle.
        Rect mCurrentFrame = new Rect();//获取控件可见矩形的方法
        textView.getGlobalVisibleRect(mCurrentFrame);
        int x = mCurrentFrame.left;
        int y = mCurrentFrame.top;
        // Below API 19 the status bar and navigation bar heights are also subtracted. From 19 on,
        // the value is overwritten with the top minus one row height; for example, a top of 800
        // and a row height of 120 give 680.
        y = y - ScreenUtil.getStatusBar(this) - ScreenUtil.getNavigationBarHeight(this) - (int) getResources().getDimension(R.dimen.other_info_item_size);
        if (Build.VERSION.SDK_INT >= 19) {
            y = mCurrentFrame.top - (int) getResources().getDimension(R.dimen.other_info_item_size);
        }
        return y;
    }

    /**
     * 复制文字
     *
     * @param content
     */
    public void copyTxt(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", content);
        cmb.setPrimaryClip(clip);
    }

    /**
     * 跳转图片查看器
     */
    private void intentToLookPhoto() {
        int size;
        // Uses the shorter screen side as the square preview size, e.g. 1080 on a 1080 by 1920
        // screen.
        if (ScreenUtil.screenWidth > ScreenUtil.screenHeight) {
            size = ScreenUtil.screenHeight;
        } else {
            size = ScreenUtil.screenWidth;
        }
        //放大的图片信息
        ArrayList<String> photoIds = new ArrayList<>();
        // The preview gets a one-item list holding only this employee's photoId.
        photoIds.add(employee.getPhotoId());
        Logger.unwritesdd(TAG, "employee.getPhotoId():" + employee.getPhotoId());
        PicturePreviewActivity.IntentBuilder builder = PicturePreviewActivity.IntentBuilder.newInstance(ActMineInfo.this,
                photoIds);
        builder.setImageSize(size, size);
        builder.setImageDefault(R.drawable.icon_head_default);
        headImg.setDrawingCacheEnabled(true);
        // The head view's current drawing becomes the preview placeholder, so the viewer starts
        // from what is already on screen.
        Bitmap bitmap = headImg.getDrawingCache();
        headImg.setDrawingCacheEnabled(true);
        //采用当前头像作为默认图
        builder.setImageDefault(bitmap);
        builder.start();
    }

    /**
     * 弹出dialog
     * 拍摄图片
     * 选择图片
     * 查看大图
     */
    private SelectorHeadDialog headDialog;
    SelectorHeadDialog.OnItemClick dialogClick = new SelectorHeadDialog.OnItemClick() {
        @Override
        public void lookPhotoClick() {
            intentToLookPhoto();//查看大头贴图
            headDialog.cancel();
        }

        @Override
        public void takePhotoClick() {
            // The camera opens only after the camera permission check passes, while the dialog is
            // cancelled right away.
            checkPermission(() -> {
                takePhoto();
            }, Permission.Group.CAMERA);
            headDialog.cancel();
        }

        @Override
        public void getPictureClick() {
            PictureConfig config = new PictureConfig.Builder()
                    .setPictureEditType(1)
                    .setCropX(CROP_X)
                    .setCropY(CROP_Y)
                    .build();
            // Request code 1 is what mOnHanlderResultCallback switches on. The picker's own 1:1
            // crop applies here, so this path skips the Crop library step used for camera shots.
            PicturePickerFinal.startSingle(ActMineInfo.this, config, 1, mOnHanlderResultCallback);
            headDialog.cancel();
        }
    };

    /**
     * 图片选取返回回调
     */
    private PicturePickerFinal.OnHanlderResultCallback mOnHanlderResultCallback =
            new PicturePickerFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PictureInfo> resultList) {
                    switch (reqeustCode) {
                        case 1:
                            // Only the first picked picture is used; a null or empty list, or a
                            // null path, uploads nothing.
                            if (resultList != null && resultList.size() > 0) {
                                PictureInfo pictureInfo = resultList.get(0);
                                String path = pictureInfo.getPicturePath();
                                if (path != null)
                                    uplodaFile(path);  //上传
                            }
                            break;
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                }
            };

    /**
     * 拍照
     */
    private static final String AVATOR_IMG = "avatorTmep.jpg";
    /**
     * Where the camera writes its shot; set by takePhoto, or by initData on recreation.
     */
    Uri photoUri;
    String imgDir;

    public void takePhoto() {
        // Makes sure the image/ directory exists before the camera is asked to write into it.
        getPhotoDir();
        photoUri = CommonUtils
                .getUriFromFile(getApplicationContext(), new File(imgDir + AVATOR_IMG));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQ_CODE_PHOTO_BG);
    }

    private void getPhotoDir() {
        imgDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        // Creates the directory only when a non-empty path was returned and the directory does not
        // exist yet.
        if (imgDir != null && imgDir.length() > 0 && !new File(imgDir).exists()) {
            StorageUtils.makeDirBy(getApplicationContext(), imgDir);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs only for RESULT_OK; a cancelled camera, crop or edit screen leaves
        // everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_PHOTO_BG) {
                // imgDir is recomputed from storage, giving the same path takePhoto handed to the
                // camera.
                getPhotoDir();
                //剪切图片
                readPhoto(Uri.fromFile(new File(imgDir + AVATOR_IMG)));
            }
            // Crop.REQUEST_CROP is the code under which the crop started in beginCrop reports
            // back.
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            }
            if (requestCode == 12305) {
                String contentVlue;

                // The edit screen must return data carrying type and content_value; type 0 stores
                // email and any other value stores QQ.
                int type = data.getIntExtra("type", 0);

                // type 1 qq 0 email
                if (type == 0) {
                    contentVlue = data.getStringExtra("content_value");
                    employee.setEmail(contentVlue);
                } else {
                    contentVlue = data.getStringExtra("content_value");
                    employee.setQQNum(contentVlue);
                }
                // The cloud id is set before saving so the row carries the same cloudId key the
                // detail request writes with; notifyUpdate is then given the key onEvent reloads
                // on.
                employee.setCloudId(SharePreferencesManagers.INSTANCE.getCloudId());
                employee.save();
                //通知更新
                contactDataManager.notifyUpdate("frag_mine_my_info_update");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Set true in onBefore and false in onAfter of both the upload and the record update, so a
     * picture chosen while one of them runs is ignored.
     */
    private boolean isUpload = false;

    /**
     * 上传头像
     *
     * @param imageRealPath 压缩 裁剪之后的路径
     */
    private void uplodaFile(final String imageRealPath) {
        if (isUpload) {
            return;
        }

        final File file = new File(imageRealPath);
        // A missing file, such as a crop that wrote nothing, shows an error toast and sends no
        // request.
        if (!file.exists()) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.upload_head_error));
            return;
        }

        RequestUploadCallback callback = new RequestUploadCallback() {
            @Override
            public void onBefore(Request request, int stateCode) {
                super.onBefore(request, stateCode);
                progerssBar.setVisibility(View.VISIBLE);
                isUpload = true;
            }

            @Override
            public void onAfter(int stateCode) {
                super.onAfter(stateCode);
                progerssBar.setVisibility(View.GONE);
                isUpload = false;
            }

            @Override
            public void onSuccess(RequestUploadResult result, int stateCode) {
                List<UploadResult> listData = JsonUtil.getList(result.data, UploadResult.class);
                // Takes the first result's fileUuid as the new photoId and hands it to the second
                // request; the upload alone does not change the employee record.
                UploadResult uploadResult = listData.get(0);
                String photoID = uploadResult.fileUuid;
                updateEmployHead(imageRealPath, photoID);
            }

            @Override
            public void onFailed(RequestUploadResult result, int stateCode) {
            }
        };
        RequestHttp.uploadEmployeeHead(RequestConfig.buildUploadUrl(), file, callback);
    }

    /**
     * 更新 服务器 头像 更新本地的photoId 和重命名本地的头像 图片
     *
     * @param imageRealPath
     * @param photoID
     */
    private void updateEmployHead(final String imageRealPath, final String photoID) {
        // Second step of the head change: tells the server the new photoId; the local record
        // changes only on success.
        RequestHttp.updateEmployee(photoID, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int stateCode) {
                super.onBefore(request, stateCode);
                progerssBar.setVisibility(View.VISIBLE);
                isUpload = true;
            }

            @Override
            public void onAfter(int stateCode) {
                super.onAfter(stateCode);
                progerssBar.setVisibility(View.GONE);
                isUpload = false;
            }

            @Override
            public void onSuccess(RequestStringResult result, int stateCode) {
                //更新成功 逻辑 1.更新本地 2.重命名 3.加载本地
                employee.setPhotoId(photoID);
                // The record is saved before the file rename, so the database holds the new
                // photoId even if the rename fails.
                employee.save();
                //重命名
                File file = new File(imageRealPath);
                // Keeps the directory and swaps the file name for photoID; e.g.
                // .../image/_crop_image becomes .../image/ followed by photoID, which for a camera
                // crop is the path initData reads for the signed-in user.
                String split = imageRealPath.substring(0, imageRealPath.lastIndexOf("/") + 1);//去掉文件名
                String newPath = split + photoID;//加上新文件名
                file.renameTo(new File(newPath));
                // The local file is shown first at half scale, then the remote image for the new
                // photoId is requested over it.
                headImg.setImageBitmap(BitmapUtil.getHeadImageByPath(newPath, 0.5f));
                ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(employee.getPhotoId()), 360);
                //通知刷新
                contactDataManager.notifyUpdate("frag_mine_my_info_update");
            }

            @Override
            public void onFailed(RequestStringResult result, int stateCode) {
            }
        });
    }

//----------------   图片编辑 start

    /**
     * 图片裁剪
     */
    private void readPhoto(Uri take_chooserphotoUri) {
        // A null Uri starts no crop.
        if (take_chooserphotoUri == null) {
            return;
        }
        if (take_chooserphotoUri != null) {
            startPhotoCrop(take_chooserphotoUri);
        }

    }

    private void startPhotoCrop(Uri selectedImageUri) {
        beginCrop(selectedImageUri);
    }

    private void beginCrop(Uri source) {
        String path = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        if (path != null && path.length() > 0 && !new File(path).exists()) {
            StorageUtils.makeDirBy(getApplicationContext(), path);
        }
        // Crop output goes to one fixed file name in image/, so each crop writes to the same file.
        Uri destination = Uri.fromFile(new File(path, "_crop_image"));
        // asSquare forces a 1:1 crop; the result comes back to onActivityResult under
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Crop.getOutput gives the output Uri, whose file path is what gets uploaded; a null
            // Uri or path uploads nothing.
            Uri uri = Crop.getOutput(result);
            String path = null;
            if (uri != null) {
                path = uri.getPath();
            }
            Logger.unwritesdd(TAG, "path:" + path);
            if (path != null) {
                uplodaFile(path);
            }
        }
    }
    //----------------   图片编辑 end
}
