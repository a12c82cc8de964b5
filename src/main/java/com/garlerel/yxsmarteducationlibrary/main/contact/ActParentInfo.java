/*
 * Shows one parent's details for a class, fetched from the server using the classId and familyId
 * extras. It also lets the user save the parent to the system address book, share or copy the
 * phone number, dial or text it, and preview the head photo. The request callback passes the
 * single returned ParentDetailBean to setData, which stores it in bean and fills the views. Until
 * then bean is null and shareMessgae is empty, so actions that need data check bean first or are
 * only wired up inside setData. Saving a contact is posted through saveCantactHandler; insert
 * reports each outcome back to that handler as a message code, and the handler shows the matching
 * toast.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.socialshare.ShareManager;
import com.garlerel.socialshare.SharePlatform;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ParentDetailBean;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialMobileDilog;
import com.garlerel.yxsmarteducationlibrary.view.ShareCopyDialog;
import com.garlerel.yxteacher.jj.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 家长详情
 */
public class ActParentInfo extends BaseActYx {

    RelativeLayout commonTitleView;
    private ImageView tvtitleLeft;
    private ImageView imghead;
    private ImageView imgsex;
    private TextView txthead;
    private TextView txtname;
    private TextView txtphone;
    private TextView txtclass;
    private TextView txtchildname;
    private TextView txtposition;
    /**
     * Read from the launching intent in onCreate and sent unchanged as the two keys of the detail
     * request.
     */
    private String classId;
    private String familyId;
    private ProgressBar progressBar;
    private View phone_layout;

    private boolean open;
    private ImageView imgDownload;
    private ImageView imgShare;


    /**
     * Rebuilt by setData from the loaded bean. It stays empty until data arrives, so tapping share
     * before then passes an empty string.
     */
    String shareMessgae = "";
    /**
     * Null until a request succeeds with exactly one entry. The save runnable, the click listener
     * and intentToLookPhoto all return early or skip their work while it is null.
     */
    private ParentDetailBean bean;
    String imgDir;
    Uri photoUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_info);
        // Tints the status bar with the blue title color, passing 10 as the alpha argument.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.blue_5480db),10);
        classId = getIntent().getStringExtra("classId");
        familyId = getIntent().getStringExtra("familyId");
        // initView must run before initData, because initData immediately shows progressBar and
        // its callbacks write into the text views.
        initView();
        initData(savedInstanceState);
    }
    private void initView() {
        imghead = (ImageView) findViewById(R.id.head_img);
        // The head image and the phone text share the click listener, which tells them apart by
        // view id.
        imghead.setOnClickListener(click);
        imgsex = (ImageView) findViewById(R.id.sex);
        txthead = (TextView) findViewById(R.id.name_txt);
        txtname = (TextView) findViewById(R.id.name2_txt);
        txtphone = (TextView) findViewById(R.id.phone_txt);
        txtphone.setOnClickListener(click);
        txtclass = (TextView) findViewById(R.id.class_txt);
        txtchildname = (TextView) findViewById(R.id.children_txt);
        txtposition = (TextView) findViewById(R.id.position_txt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        phone_layout = findViewById(R.id.phone_layout);
        initTitle();
    }

    private void initTitle() {
        commonTitleView = (RelativeLayout) findViewById(R.id.rl_title_layout);
        tvtitleLeft = (ImageView) findViewById(R.id.title_left_btn);
        imgDownload = (ImageView) findViewById(R.id.img_save_contact);
        imgShare  = (ImageView) findViewById(R.id.img_share);
        tvtitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save work is posted to saveCantactHandler as saveCantactRunnable. Because of
                // this, the insert and the result messages it sends all go through the same
                // handler.
                checkPermission(() -> saveCantactHandler.post(saveCantactRunnable), Permission.Group.CONTACTS);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the summary text built in setData rather than reading the views.
                checkPermission(() -> share(shareMessgae), Permission.Group.SMS);
            }
        });

    }

    /**
     * 向系统通讯录插入联系人
     */
    public boolean insert(String name, String phoneNum, Bitmap bitmap) {
        // Phone is checked before name, so a bean missing both reports the phone message. For
        // SAVE_CONTACT_ERROR the handler shows a fixed failure toast and does not read
        // message.obj.
        if (TextUtils.isEmpty(phoneNum)) {
            Message message = new Message();
            message.what = SAVE_CONTACT_ERROR;
            message.obj = getString(R.string.phone_is_not_un_save);
            saveCantactHandler.sendMessage(message);
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            Message message = new Message();
            message.what = SAVE_CONTACT_ERROR;
            message.obj = getString(R.string.name_is_not_un_save);
            saveCantactHandler.sendMessage(message);
            return false;
        }

        try {
            // A match must agree on both number and display name. The same number under another
            // name is still inserted. A repeat returns false, so the runnable sends no success
            // message.
            boolean flag = isExitstContact(name,phoneNum);
            if (flag) {
                saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_REPEAT);
                return false;
            }

            ContentValues values = new ContentValues();
            //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
            Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();

            // Every Data row must carry the raw contact id and a MIME type. That pair tells the
            // provider which contact the row belongs to and which kind of data it holds.
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            //设置内容类型
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            //设置联系人名字
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
            //向联系人URI添加联系人名字
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();

            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            //设置联系人电话
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNum);
            //设置电话类型
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            //向联系人电话号码URI添加电话号码
            getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);


            // A photo row is written only when a bitmap was captured; otherwise the contact is
            // saved with name and phone only.
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                /**
                 * 将Bitmap压缩成PNG编码，质量为100%存储
                 * 参数1：压缩的格式
                 * 参数2：压缩的率，0-100，0意味着统统计压缩为最小体积，100意味着统统计压缩为最大体积。对于png这样的无损格式来说，会忽略此值。
                 * 参数3：压缩到指定的流中
                 */
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] bytes = baos.toByteArray();
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
                getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            }
        } catch (Exception e) {
            saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_FAILED);
            return false;
        }
        return true;
    }

    /**
     * Queries phone entries through the application's content resolver. A null cursor is treated
     * as "not found". For example, with "13800000000" and a display name of "Zhang", any row
     * matching both makes count at least 1 and returns true.
     */
    private boolean isExitstContact(String name, String phoneNum) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? and " +
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?";
        String[] selectionArgs = {phoneNum, name};

        Cursor cursor = YxOaApplication.getInstance().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, selectionArgs, null);

        if (cursor == null) {
            return false;
        }

        int count = cursor.getCount();
        cursor.close();
        return count > 0 ? true : false;
    }

    private void initData(final Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);

        RequestHttp.inquireEmContactsClassFamilyDetailTenant(classId, familyId, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult requestResult, int requestCode) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(ActParentInfo.this, requestResult.message);
            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int requestCode) {
                try {
                    List<ParentDetailBean> list = JsonUtil.getList(requestResult.datas, ParentDetailBean.class);
                    // Only a list of exactly one bean fills the screen. An empty list, several
                    // entries, or a parse exception leave the views blank with no message. The
                    // progress bar is hidden after the try block in every case.
                    if (list != null && list.size() == 1) {
                        setData(list.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private void setData(ParentDetailBean bean) {
        this.bean = bean;
        // The avatar is loaded only when a photo uuid exists; otherwise the layout's own image
        // stays.
        if(!StringUtils.isEmpty(bean.getFamilyPhotoUuid())){
            ImageLoaderUtil.displayHead(imghead, RequestConfig.buildHeadImgUrl(bean.getFamilyPhotoUuid()),360);
        }
        // Header is the student name followed by the relation, or "家长" when the relation is null.
        // For example, "小明" with "妈妈" gives "小明妈妈".
        txthead.setText(bean.getStuName()+(bean.getRelation()==null?"家长":bean.getRelation()));
        txtname.setText(bean.getFamilyName());
        txtphone.setText(bean.getMobile());
        // Grade and class names are joined with no separator, for example "三年级" + "2班" gives
        // "三年级2班".
        txtclass.setText(bean.getGradeName()+bean.getClassName());
        txtchildname.setText(bean.getStuName());
        txtposition.setText(bean.getRelation());
        // Reset first so that a second call to setData does not append to the previous summary.
        // Unlike the header, a null relation here is concatenated as the text "null".
        this.shareMessgae = "";
        shareMessgae += bean.getStuName() + bean.getRelation() + "的信息\n姓名:" + bean.getFamilyName() + "\n";
        // The phone row's listeners are attached only when a mobile number exists. They are
        // cleared otherwise so a row without a number reacts to no taps.
        if(!StringUtils.isEmpty(bean.getMobile())){
            this.shareMessgae += "手机号:" + bean.getMobile() + "\n";
            phone_layout.setOnClickListener(click );
            phone_layout.setOnLongClickListener(longClick);
        }else{
            phone_layout.setOnClickListener(null);
            phone_layout.setOnLongClickListener(null);
        }

    }

    private void share(String message) {
        SharePlatform[] sharePlatforms = new SharePlatform[]{SharePlatform.WEIXIN,
                SharePlatform.EMAIL,
                SharePlatform.SMS};
        SharePlatform[] temp = sharePlatforms;
        // WeChat is offered only when the app info has a non-empty WEIXIN_APP_ID; otherwise just
        // email and SMS are listed.
        if (StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(this, "WEIXIN_APP_ID"))){
            temp = new SharePlatform[]{SharePlatform.EMAIL,
                    SharePlatform.SMS};
        }
        ShareManager.Builder build = new ShareManager.Builder(this, temp);
        // All three share callbacks are empty, so the outcome of a share is not acted on.
        build.setContent(message).setShareListener(new ShareManager.ShareListener() {
            @Override
            public void onResult(SharePlatform sharePlatform) {

            }

            @Override
            public void onError(SharePlatform sharePlatform) {

            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {

            }
        })
                .share();

    }
    /**
     * 计算复制/分享弹窗的纵向位置
     */
    private int getRect(TextView v) {
        // Returns the vertical position for the dialog: the top of the view's visible rect minus
        // one item height. For example, a top of 800 and an item size of 120 give 680. Only below
        // KITKAT are the status and navigation bar heights subtracted as well.
        Rect r=new Rect();
        v.getGlobalVisibleRect(r);
        int y = r.left;
        int x = r.top - ScreenUtil.getStatusBar(this)-ScreenUtil.getNavigationBarHeight(this) - (int) getResources().getDimension(R.dimen.other_info_item_size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            x = r.top - (int) getResources().getDimension(R.dimen.other_info_item_size);
        }
        return x;
    }

    /**
     * 复制文本
     * @param message
     */
    public void copyTxt(String message) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("copy", message);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The clip label "copy" is fixed; only the message text matters to whatever pastes it.
        ToastUtil.showShort(this,"已复制");
    }


    private void intentToLookPhoto() {
        // Uses the shorter screen side so the square preview fits in either orientation. For
        // example, 1080×1920 and 1920×1080 both give 1080.
        int width =0;
        if(ScreenUtil.screenWidth>ScreenUtil.screenHeight){
            width = ScreenUtil.screenHeight;
        }else {
            width = ScreenUtil.screenWidth;
        }
        // Without loaded data there is no photo uuid to preview, so nothing is started.
        if (bean == null) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(bean.getFamilyPhotoUuid());
        PicturePreviewActivity.IntentBuilder builder = PicturePreviewActivity.IntentBuilder.newInstance(this, imageUrls);
        builder.setImageSize(width, width);
        builder.setImageDefault(R.drawable.icon_head_default_round);
        // The avatar currently shown is captured from the view's drawing cache and passed as the
        // preview's default image, so the preview can show it before the full image loads.
        imghead.setDrawingCacheEnabled(true);
        Bitmap bitmap = imghead.getDrawingCache();
        imghead.setDrawingCacheEnabled(true);
        builder.setImageDefault(bitmap);
        builder.start();
    }

    View.OnLongClickListener longClick = new View.OnLongClickListener(){

        @Override
        public boolean onLongClick(View view) {
            // Only the phone row opens the copy/share dialog. The method returns false in all
            // cases, reporting the long click as not consumed.
            if(view.getId()==R.id.phone_layout){
                ShareCopyDialog shareCopyDialog = new ShareCopyDialog(ActParentInfo.this,getRect(txtphone));
                shareCopyDialog.setItemClick(new ShareCopyDialog.OnItemClick() {
                    @Override
                    public void copyClick() {
                        copyTxt(txtphone.getText().toString());
                        shareCopyDialog.cancel();
                    }

                    @Override
                    public void shareClick() {
                        int[] location = new int[2];
                        txtphone.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        System.out.println("getLocationInWindow:" + location[0] + "," + location[1]);
                        // bean is non-null here because this listener is only attached inside
                        // setData. Unlike shareMessgae, this text always includes the mobile line.
                        share(bean.getStuName() + bean.getRelation() + "的手机号\n姓名:" + bean.getFamilyName() + "\n手机号:" + bean.getMobile());
                        shareCopyDialog.cancel();
                    }
                });
                shareCopyDialog.show();
            }
            return false;
        }
    };

    /**
     * Message codes exchanged between insert, the save runnable and saveCantactHandler; each has a
     * distinct value, and the handler matches on them.
     */
    private static final int SAVE_CONTACT_START = 0x1004;
    private static final int SAVE_CONTACT_SUCESS = 0x1001;
    private static final int SAVE_CONTACT_REPEAT = 0x1003;
    private static final int SAVE_CONTACT_FAILED = 0x1002;
    private static final int SAVE_CONTACT_ERROR = 0x1005;

    Runnable saveCantactRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing to save before the detail request has succeeded.
            if (bean == null) {
                return;
            }
            String name = bean.getFamilyName();

            // The drawing cache is enabled only around the capture and disabled right after the
            // insert.
            imghead.setDrawingCacheEnabled(true);
            boolean insertSucess = insert(name, bean.getMobile(),
                    BitmapUtil.getBitmapBy(imghead.getDrawingCache()));
            imghead.setDrawingCacheEnabled(false);
            // Success is sent here only when insert returns true, because every false path in
            // insert has already sent its own failure or repeat message.
            if (insertSucess) {
                saveCantactHandler.sendEmptyMessage(SAVE_CONTACT_SUCESS);
            }
        }
    };


    View.OnClickListener click = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.head_img) {
                checkPermission(() -> intentToLookPhoto(), Permission.Group.STORAGE);
            } else if (id == R.id.phone_txt && bean != null) {
                actionDialPhone(bean.getMobile());
            }
        }
    };

    Handler saveCantactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity starts finishing are dropped, so no toast
            // appears over another screen.
            if (isFinishing()) return;
            if (msg.what == SAVE_CONTACT_START) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (msg.what == SAVE_CONTACT_SUCESS) {
                // Every result code except START hides the progress bar before showing its toast.
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "已保存联系人到本地", R.drawable.icon_toast_success);
            } else if (msg.what == SAVE_CONTACT_FAILED) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "保存联系人失败", R.drawable.icon_toast_error);
            } else if (msg.what == SAVE_CONTACT_REPEAT) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "通讯录已存在该用户", R.drawable.icon_toast_error);
            } else if (msg.what == SAVE_CONTACT_ERROR) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLong(YxOaApplication.getInstance(), "保存联系人失败", R.drawable.icon_toast_error);
            }
        }
    };


    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    private void actionDialPhone(final String phone) {
        // Both dialog actions close the dialog after starting their intent. The phoneNum callback
        // does nothing.
        final DialMobileDilog mobileDilog = new DialMobileDilog(this, true, phone);
        mobileDilog.setItemClick(new DialMobileDilog.OnItemClick() {

            @Override
            public void phoneNum() {

            }


            // 拨打电话
            @Override
            public void dialPhone() {
                intentToDial(phone);
                mobileDilog.dismiss();
            }


            // 发送信息
            @Override
            public void sendMessage() {
                intentToSendMessage(phone);
                mobileDilog.dismiss();
            }
        });
        mobileDilog.show();
    }

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    private void intentToDial(String phone) {
        // Dialing is delegated to CommonUtils with this activity as the context.
        CommonUtils.intentToDial(this, phone);
    }

    /**
     * @param phone 接受者手机号
     * @Description 发送手机短信
     */
    private void intentToSendMessage(String phone) {
        // A null or empty number shows a toast instead of opening the messaging app. Otherwise an
        // "smsto:" Uri with ACTION_SENDTO opens a new message addressed to that number.
        if (phone != null && phone.length() > 0) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        } else {
            ToastUtil.showLong(YxOaApplication.getInstance(), getString(R.string.phone_is_not_un_send));
        }
    }

}
