/*
 * Shows a birthday greeting card in a near full-screen dialog. A web view loads the page for the
 * given package name and url, and a row of buttons forwards voice, cancel, save, share and
 * thank-you clicks to an OnItemClick listener. Share and save both render the web view's current
 * contents into a bitmap. Share writes it as a PNG into the app's image config directory and
 * passes the path on; save inserts it into the system gallery and then asks the media scanner to
 * index it. Messages sent to getEventHandler are relayed to the web view as events.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.ScreenUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.view.MyWebView;
import com.garlerel.yxteacher.jj.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BirthDayGreetingCardDialog extends Dialog {
    RelativeLayout rlBottom;
    MyWebView myWebView;
    ImageView imgVoice, imgCacel, imgSave, imgShare;
    TextView txtGratitudeBack;

    String pakageName, url;
    private OnItemClick onItemClick;
    private Context context;

    public BirthDayGreetingCardDialog(Context context, String pakageName, String url) {
        super(context, R.style.no_title_dialog);
        this.context = context;
        this.pakageName = pakageName;
        this.url = url;
        // A no-argument Handler binds to the looper of the thread running this constructor, so the
        // dialog must be built on a thread that has one, normally the main thread.
        eventHandler = new EventHandler();
    }

    /**
     * This initializer runs before the constructor body, which then replaces the null, so
     * getEventHandler returns a handler once construction is done.
     */
    Handler eventHandler = null;

    public Handler getEventHandler() {
        return eventHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_greeting_card);
        // initUI must run before initData, because initData uses myWebView, which initUI looks up.
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        myWebView = (MyWebView) findViewById(R.id.rl_content);
        imgVoice = (ImageView) findViewById(R.id.img_voice);
        imgCacel = (ImageView) findViewById(R.id.img_cancel);
        imgSave = (ImageView) findViewById(R.id.img_save);
        txtGratitudeBack = (TextView) findViewById(R.id.txt_gratitude_back);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.voice();
                }
            }
        });
        imgCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog closes and the web view is destroyed.
                if (onItemClick != null) {
                    onItemClick.cancel();
                }
                dialogCancel();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // saveBitmap runs synchronously on the click and returns "" on any failure, so
                    // share receives an empty string rather than null.
                    onItemClick.share(saveBitmap());
                }
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The gallery insert is posted to run after this click finishes, so save()
                    // below is called before the image has been stored. The toast appears only
                    // when the insert returned a URI. Nothing is saved when no listener is set.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveBitmapToPhotoSystem() != null) {
                                ToastUtil.showShort(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.greet_save_photo_success));
                            }
                        }
                    });
                    onItemClick.save();
                }
            }
        });
        txtGratitudeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.txtGratitudeBack();
                }
            }
        });
    }

    private void customParams() {
        getWindow().setWindowAnimations(R.style.dialogScaleWindowAnim);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // getDimension returns pixels as a float, and the cast truncates it. For example, with a
        // screen width of 1080 and space_40 resolving to 40px, the dialog is 1040px wide. The
        // height is worked out the same way using space_90.
        wl.width = ScreenUtil.screenWidth - (int) getContext().getResources().getDimension(com.garlerel.image.R.dimen.space_40);
        wl.height = ScreenUtil.screenHeight - (int) getContext().getResources().getDimension(R.dimen.space_90);
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
    }

    private void initData() {
        myWebView.initData(context, pakageName, url);
    }

    /**
     * Draws the inner web view at its current size, so it must already be laid out: createBitmap
     * throws on a zero width or height. The PNG always goes to the same file name, so each share
     * overwrites the previous image. The method returns the absolute path only when compression
     * succeeds. A missing directory, a failed open, failed compression or running out of memory
     * all return "".
     */
    private String saveBitmap() {
        View contentViewPager = myWebView.findViewById(R.id.webview);
        Bitmap bitmap = Bitmap.createBitmap(contentViewPager.getWidth(), contentViewPager.getHeight(), Bitmap.Config.ARGB_8888); //创建一个相同大小的bitmap
        Canvas canvas = new Canvas(bitmap);//创建一个画布,画布大小为开始设置的画布，背景为bitmap
        contentViewPager.draw(canvas);//将contentViewPeger绘制到canvas上,同时也就绘制到了bitmap上。
        String imgPath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
        if (imgPath != null && imgPath.length() > 0) {
            String fileName = "/birthday_greeting.png";
            File file = new File(imgPath + fileName);
            try {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    try {
                        // PNG is lossless, so the quality value 50 is ignored.
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
                            return file.getAbsolutePath();
                        }
                    } finally {
                        // Runs on the success return as well, so the stream is closed on every
                        // path once it has been opened.
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Content URI string from the most recent gallery insert. The scanner callback reads it later,
     * on its own schedule.
     */
    String systemPhoto;

    private String saveBitmapToPhotoSystem() {
        View contentViewPager = myWebView.findViewById(R.id.webview);
        Bitmap bitmap = Bitmap.createBitmap(contentViewPager.getWidth(), contentViewPager.getHeight(), Bitmap.Config.ARGB_8888); //创建一个相同大小的bitmap
        Canvas canvas = new Canvas(bitmap);//创建一个画布,画布大小为开始设置的画布，背景为bitmap
        contentViewPager.draw(canvas);//将contentViewPeger绘制到canvas上,同时也就绘制到了bitmap上。

        // insertImage returns the new image's content URI as a string, or null if the insert
        // fails.
        systemPhoto = MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), bitmap, "", "");
        System.out.println("dddddddddddddddddddddddddddddddddddd:" + systemPhoto);
        if (systemPhoto != null) {
            // Connecting is asynchronous; onMediaScannerConnected fires later and reads
            // systemPhoto at that time.
            msc.connect();
        }
        return systemPhoto;
    }

    public void setTxtGratitudeBack(int resurgId) {
        txtGratitudeBack.setText(resurgId);
    }

    public void setVoicPlay(int resurgId) {
        imgVoice.setImageResource(resurgId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through dialogCancel so the web view is destroyed as well. The method returns
        // false without calling the base Dialog handling.
        if (keyCode == event.KEYCODE_BACK) {
            dialogCancel();
        }
        return false;
    }

    /**
     * Shared by the cancel button and the back key, so both close the dialog and release the web
     * view in the same order.
     */
    private void dialogCancel() {
        cancel();
        myWebView.onDestroy();
    }

    /**
     * Built in a field initializer, which runs after the Dialog constructor, so getContext() is
     * already usable here. On connect, it turns the saved content URI into a file path and scans
     * that path as image/png. It disconnects once the scan completes.
     */
    final MediaScannerConnection msc = new MediaScannerConnection(getContext().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            msc.scanFile(getFilePathByContentResolver(getContext().getApplicationContext(), Uri.parse(systemPhoto)), "image/png");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();

        }
    });

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Returns null for a null uri, and throws IllegalArgumentException when the query returns no
     * cursor. It gives the DATA column only when exactly one row matches; any other row count
     * yields null. The cursor is closed in every case.
     */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            if ((c.getCount() != 1) || !c.moveToFirst()) {
            } else {
                filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    public interface OnItemClick {
        void voice();      //播放语音事件

        void cancel();   //取消事件

        void save(); //保存到手机

        void share(String url);  //分享

        void txtGratitudeBack(); //感恩反馈
    }


    /**
     * Reads the "event" and "data" strings from the message bundle and passes them to the web
     * view. Messages must arrive after onCreate, because myWebView is set there.
     */
    public class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Bundle bundle = msg.getData();
                String eventId = bundle.getString("event");
                String data = bundle.getString("data");
                myWebView.onEvent(eventId, data);
            }
        }
    }
}
