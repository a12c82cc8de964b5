/*
 * Full-screen image pager whose settings arrive as Intent extras, normally written by the nested
 * IntentBuilder. initData reads the image list, sizes, default image, start index and save flag,
 * and it finishes the activity at once when the list is missing or empty. initView turns each
 * entry into a URL, hands the list to PictureSeeView, and keeps an "n/total" label in step with
 * page changes. The save button either calls a hook registered on the ImageLibrary singleton or
 * writes the shown bitmap as a JPEG and asks the media scanner to index it. onDestroy clears the
 * singleton's hooks.
 */
package com.garlerel.imagelibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.imagelibrary.adapter.PictureSeeViewAdapter;
import com.garlerel.imagelibrary.utils.ImageUtils;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.imagelibrary.view.PictureSeeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends AppCompatActivity {

    /**
     * Also serves as a sentinel: when the default-image extra equals this id, no default drawable
     * is set at all.
     */
    private static final int NO_IMAGE_RES = R.drawable.loadingpic;
    private static final int ERROR_IMAGE_RES = R.drawable.image_library_error;
    public static final String PARAM_INT_IMAGE_DEFAULT = "imageDefault";
    public static final String PARAM_DRAWABLE_DEFAULT = "imageDrawableDefault";
    public static final String PARAM_INT_IMAGE_WIDTH = "imageWidth";
    public static final String PARAM_INT_IMAGE_HEIGHT = "imageHeight";
    public static final String PARAM_STRING_ARRAY_IMAGE = "imageUuidList";
    public static final String PARAM_INT_IMAGE_ORIGINAL = "iamge_original";
    public static final String PARAM_INT_IMAGE_CURRENT_ITEM = "imageCurrentItem";
    public static final String PARAM_INT_IMAGE_SAVE = "iamge_save";
    public static final String PARAM_IS_FULL_URL = "is_full_url";
    TextView pageIndexTxt;
    private PictureSeeView pictureSeeView;
    List<String> pictureUuidList;
    TextView saveTxt;
    private int imageWidth;
    private int imageHeight;
    private Bitmap bitmapDefault;
    private Drawable defaltDrawable;
    private int imageDefaultRes;
    /**
     * Kept within 0 to size - 1 by initData, then updated whenever the user selects a page.
     */
    private int currentItem;
    /**
     * The field starts false, but initData reads the extra with a default of true, so the save
     * button shows unless setIsSave(false) was used.
     */
    boolean isSave = false;
    ImageView backImg;
    private boolean isFullUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview_layout);
        initData();
        // initData may already have called finish(); returning here keeps initView from reading a
        // null or empty list.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    private void initData() {
        pictureUuidList = getIntent().getStringArrayListExtra(PARAM_STRING_ARRAY_IMAGE);
        if (pictureUuidList == null || pictureUuidList.isEmpty()) {
            finish();
            return;
        }
        imageWidth = getIntent().getIntExtra(PARAM_INT_IMAGE_WIDTH, 0);
        // Height falls back to width. Passing only width 300 gives 300 x 300, and passing neither
        // gives 0 x 0.
        imageHeight = getIntent().getIntExtra(PARAM_INT_IMAGE_HEIGHT, imageWidth);
        imageDefaultRes = getIntent().getIntExtra(PARAM_INT_IMAGE_DEFAULT, NO_IMAGE_RES);
        bitmapDefault = getIntent().getParcelableExtra(PARAM_DRAWABLE_DEFAULT);
        currentItem = getIntent().getIntExtra(PARAM_INT_IMAGE_CURRENT_ITEM, 0);
        isSave = getIntent().getBooleanExtra(PARAM_INT_IMAGE_SAVE, true);
        isFullUrl = getIntent().getBooleanExtra(PARAM_IS_FULL_URL, false);
        try {
            // A passed Bitmap takes precedence over a resource id, and the resource is used only
            // when it differs from NO_IMAGE_RES.
            if (bitmapDefault != null) {
                defaltDrawable = Bitmap2drawable(bitmapDefault);
            } else if (imageDefaultRes != NO_IMAGE_RES) {
                defaltDrawable = ContextCompat.getDrawable(this, imageDefaultRes);
            }
        } catch (OutOfMemoryError o) {
            // 内存不足时不设置默认图片
        }
        // Clamps the start index. For example, -1 becomes 0, and 7 with three images becomes 2.
        if (currentItem < 0) {
            currentItem = 0;
        } else if (currentItem >= pictureUuidList.size()) {
            currentItem = pictureUuidList.size() - 1;
        }
    }

    private void initView() {
        pictureSeeView = (PictureSeeView) findViewById(R.id.view_picture_see);
        pageIndexTxt = (TextView) findViewById(R.id.show_current_img);
        if (pictureUuidList.size() >= 1) {
            pageIndexTxt.setVisibility(View.VISIBLE);
        } else {
            pageIndexTxt.setVisibility(View.GONE);
        }
        List<String> imgUrlList = new ArrayList<>();
        for (String uuid : pictureUuidList) {
            // With the full-URL flag each entry is used as given; otherwise it is treated as an id
            // and turned into a URL by ImageUtils.buildImageUrl.
            if (isFullUrl) {
                imgUrlList.add(uuid);
            } else {
                imgUrlList.add(ImageUtils.buildImageUrl(uuid));
            }

        }
        Log.i("ImageLibrary", "fsTempDir():" + ImageUtils.getFsTmpDir());
        pictureSeeView.setTargetCacheDir(ImageUtils.getFsTmpDir());//原图片缓存文件夹
        if (defaltDrawable != null) {
            pictureSeeView.setDefalutDrawable(defaltDrawable);
        }
        pictureSeeView.setImageWidth(imageWidth);
        pictureSeeView.setImageHeght(imageHeight);
        pictureSeeView.setPictureUrlListAndCurrentItem(imgUrlList, currentItem);
        pictureSeeView.setOnPictureTapListener(new PictureSeeViewAdapter.OnPictureTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                //图片点击关闭视图
                finish();
            }
        });
        pictureSeeView.setPageChageListener(new PictureSeeView.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The label is 1-based, so position 0 shows as "1/total".
                setCurrentPage(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first label comes from the view's own current item; item 0 of 4 images shows "1/4".
        setCurrentPage(pictureSeeView.getCurrrentItem() + 1);
        saveTxt = (TextView) findViewById(R.id.save_btn);
        if (isSave) {
            saveTxt.setVisibility(View.VISIBLE);
        } else {
            saveTxt.setVisibility(View.GONE);
        }
        saveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = pictureSeeView.getCurrentShowBitmap();
                // A missing or recycled bitmap cannot be saved, so an error toast is shown and
                // nothing else happens.
                if (bitmap == null || bitmap.isRecycled()) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.save_bitmap_error), R.drawable.icon_toast_error);
                    return;
                }
                // A registered saveBitmapClick hook replaces the built-in save completely, and the
                // bitmap is not handed to it.
                if (ImageLibrary.getInstance().saveBitmapClick != null) {
                    ImageLibrary.getInstance().saveBitmapClick.saveBitmapClick();
                } else {
                    saveBitmap(bitmap, ImageLibrary.getInstance().getSaveDir());
                }

            }
        });
        backImg = (ImageView) findViewById(R.id.back_btn);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicturePreviewActivity.this.finish();
            }
        });
    }

    Drawable Bitmap2drawable(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        return bitmapDrawable;
    }

    /**
     * Creates dirName when it does not exist, then writes the file dirName + "yxexport" + current
     * millis + ".jpg" with no separator added, so "a/b/" at millis 123 gives
     * "a/b/yxexport123.jpg". A null dirName skips the folder step and becomes the text "null" in
     * the path.
     */
    public void saveBitmap(Bitmap bm, String dirName) {
        if (bm == null) {
            Log.i("imagelibrary：", "saveBitmap bitmap null");
            return;
        }
        try {
            if (null != dirName && dirName.length() > 0) {
                if (!new File(dirName).exists()) {
                    mkdirs(dirName);
                }
            }
            String filePath = dirName + "yxexport" + System.currentTimeMillis() + ".jpg";
            File savePhoto = new File(filePath);
            Log.i("imagelibrary:", " saveBitmap filePath:" + filePath);
            savePhoto.createNewFile();
            FileOutputStream fos = new FileOutputStream(savePhoto);
            try {
                // JPEG at quality 100; the finally block closes the stream even when compress or
                // flush throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // A registered click listener takes over the success message; otherwise a long toast
            // is shown through the library's stored context.
            if (ImageLibrary.getInstance().getClickListener() != null) {
                ImageLibrary.getInstance().getClickListener().saveSucessToast();
            } else {
                ToastUtil.showLong(ImageLibrary.getInstance().getmContext(), "保存成功", R.drawable.icon_toast_success);
            }
            //将新保存的图片添加到媒体库中刷新缓存
            // Android当前的MediaStore对应用程序生成的文件进行索引（保存的图片也是应用的文件）。
            // 我们可以通过广播来通知系统重新索引以便保证其他应用可以通过媒体库访问这个图片
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File f = new File(filePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(getApplicationContext(), getString(R.string.save_bitmap_error), R.drawable.icon_toast_error);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the folder already exists, otherwise the result of File.mkdirs; saveBitmap
     * ignores this value.
     */
    public boolean mkdirs(String dir) {
        File temp = new File(dir);
        if (!temp.exists()) {
            return temp.mkdirs();
        }
        return true;
    }

    private void setCurrentPage(int currentPage) {
        // Produces "current/total", for example "2/5".
        pageIndexTxt.setText(currentPage + "/" + pictureUuidList.size());
    }

    /**
     * activity 结束后还原为默认值，否则在不重启应用状态下，再次调用时使用的变量应当修改
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ImageLibrary.getInstance().saveBitmapClick != null) {
            ImageLibrary.getInstance().saveBitmapClick = null;
        }
        if (ImageLibrary.getInstance().getClickListener() != null ) {
            ImageLibrary.getInstance().setClickListener(null);
        }
    }

    /**
     * Every setter writes into one Intent created in the constructor, and build and getIntent
     * return that same object, so setters called after build still change it.
     */
    public static class IntentBuilder {
        private Context mContext;
        private Intent mIntent;

        /**
         * Accepting any Activity class lets other screens receive the same extras; newInstance
         * targets PicturePreviewActivity.
         */
        public IntentBuilder(@NonNull Context context, @NonNull Class<? extends Activity> activity, @NonNull final ArrayList<String> uuidList) {
            mContext = context;
            mIntent = new Intent(context, activity);
            mIntent.putStringArrayListExtra(PARAM_STRING_ARRAY_IMAGE, uuidList);
        }

        public static IntentBuilder newInstance(@NonNull Context context, @NonNull final ArrayList<String> uuidList) {
            return new IntentBuilder(context, PicturePreviewActivity.class, uuidList);
        }

        public void start() {
            mContext.startActivity(build());
        }

        public @NonNull
        Intent build() {
            return mIntent;
        }


        public @NonNull
        Intent getIntent() {
            return mIntent;
        }

        /**
         * Writes both keys, so the rule that height falls back to width does not apply when this
         * setter is used.
         */
        public void setImageSize(int imageWidth, int imageHeight) {
            mIntent.putExtra(PARAM_INT_IMAGE_WIDTH, imageWidth);
            mIntent.putExtra(PARAM_INT_IMAGE_HEIGHT, imageHeight);
        }

        public void setImageDefault(int imageDefault) {
            mIntent.putExtra(PARAM_INT_IMAGE_DEFAULT, imageDefault);
        }

        public void setIndex(int index) {
            mIntent.putExtra(PARAM_INT_IMAGE_CURRENT_ITEM, index);
        }

        public void setIsSave(boolean isSave) {
            mIntent.putExtra(PARAM_INT_IMAGE_SAVE, isSave);
        }

        public void setFullUrl(boolean fullUrl) {
            mIntent.putExtra(PARAM_IS_FULL_URL, fullUrl);
        }

        /**
         * Stored under PARAM_DRAWABLE_DEFAULT and read back as a Parcelable, this Bitmap takes
         * precedence over any resource id set with the int overload.
         */
        public void setImageDefault(Bitmap bitmap) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PARAM_DRAWABLE_DEFAULT, bitmap);
            mIntent.putExtras(bundle);
        }
    }
}
