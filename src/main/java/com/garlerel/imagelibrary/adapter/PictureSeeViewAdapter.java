/*
 * Backs a ViewPager that previews a list of image paths or URLs, building each page on demand as a
 * RelativeLayout with a zoomable PhotoView and a ProgressBar centred over it. For each page,
 * showPicture first puts in the placeholder and then picks a source. It uses the string itself if
 * it names an existing file, else a file in the cache directory named after the URL's last
 * segment, else the URL. Each source goes to ImageUtils.displayImage with a listener that toggles
 * that page's ProgressBar. photoViewList follows imageUrlList index for index, holding each built
 * page's PhotoView or null. The size, cache and placeholder setters only affect pages built after
 * they are called.
 */
package com.garlerel.imagelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览ViewPage适配器
 */

public class PictureSeeViewAdapter extends PagerAdapter {

    // ---------------------常量------------------------------
    public static final int IL_PHOTOVIEW_INDEX = 0;

    /**
     * Child indices inside each page layout. The ProgressBar is added after the PhotoView at the
     * higher index, so it is drawn on top of the image.
     */
    public static final int IL_PROGRESS_INDEX = 1;

    /**
     * Used only when no placeholder drawable has been set through setDefalutDrawable.
     */
    private static final int NO_IMAGE_RES = R.drawable.loadingpic;//默认图片

    private static final String URL_SEPERATE = "/";

    /**
     * Marker searched for in the last URL segment. Its length, 9 characters, is the offset
     * getLastSegementUrl adds to skip past it.
     */
    private static final String FILEUUID = "fileUuid=";

    // ----------------------成员变量------------------------------

    /**
     * 图片列表
     */
    private List<String> imageUrlList;

    /**
     * ImageView列表
     */
    private List<PhotoView> photoViewList;

    private Drawable mDefalutDrawable = null;

    private Drawable mDefalutErrorDrawable = null;

    /**
     * 图片缓存路径
     */
    private String mTargetCacheDir = null;

    Context mContext;

    /**
     * Target size passed with every load request. Both stay 0 unless the setters are called before
     * pages are built.
     */
    private int mImageWidth = 0;

    private int mImageHeight = 0;


    // ----------------------普通方法------------------------------

    /**
     * 构造方法
     *
     * @param context
     * @param imageUrlList
     */
    public PictureSeeViewAdapter(Context context, List<String> imageUrlList) {
        this.mContext = context;
        this.imageUrlList = imageUrlList;
        // The list must be non-null here because its size is read at once. Filling photoViewList
        // with one null per URL lets instantiateItem set any index.
        this.photoViewList = new ArrayList<>(imageUrlList.size());
        for (String url : imageUrlList) {
            photoViewList.add(null);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page layout itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return imageUrlList == null ? 0 : imageUrlList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every item as gone makes ViewPager destroy and rebuild all live pages after
        // notifyDataSetChanged, which is how setImageUrlList gets its new images shown.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RelativeLayout rl = new RelativeLayout(context);

        final PhotoView pv = initPhotoView(context);
        ProgressBar pb = initProgressBar(context);

        rl.addView(pv, IL_PHOTOVIEW_INDEX);
        rl.addView(pb, IL_PROGRESS_INDEX);

        // Loading starts before the layout is attached to the container. The ProgressBar, hidden
        // at creation, is shown by the listener once loading starts.
        showPicture(pv, pb, position);

        // Requires photoViewList to be at least getCount() long, which the constructor and
        // setImageUrlList keep true.
        photoViewList.set(position, pv);

        container.addView(rl);

        return rl;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The list may have been replaced by a shorter one before the old pages are torn down, so
        // an out-of-range position only skips clearing the slot.
        if (position < photoViewList.size()) {
            photoViewList.set(position, null);
        }
        container.removeView((View) object);
    }

    private PhotoView initPhotoView(@NonNull Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(params);
        // The listener field is read at tap time, so a listener set after pages exist still
        // receives their taps.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.i("imagelibrary: ", "OnViewTapListener");
                if (onPictureTapListener != null) {
                    onPictureTapListener.onViewTap(view, x, y);
                }
            }
        });

        return photoView;
    }

    @NonNull
    private ProgressBar initProgressBar(@NonNull Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(params);
        // Stays hidden until a load reports that it has started.
        progressBar.setVisibility(View.GONE);

        return progressBar;
    }

    /**
     * 处理图片
     * 如果本地有cache的图片，则直接展示cache中的图片
     * 如果没有，则再从网络上加载
     *
     * @param pv
     * @param pb
     * @param position
     */
    private void showPicture(@NonNull PhotoView pv, @NonNull ProgressBar pb, int position) {
        String url = imageUrlList.get(position);
        Log.i("ImageLibrary:", url);
        // The placeholder goes in first so that pv.getDrawable() below returns it and passes it on
        // as the loader's default image.
        showDefaultPicture(pv);
        // A string that is an existing path on disk is shown directly, before any URL handling.
        File file = new File(url);
        if (file.exists()) {
            showPictureFromLocalFile(pv, file, pv.getDrawable(), pb);
            return;
        }

        // A blank or whitespace-only string leaves just the placeholder, with no load and the
        // ProgressBar still hidden.
        if (url != null && url.trim().length() != 0) {
            if (this.mTargetCacheDir != null) {
                String pictureName = getLastSegementUrl(url);
                Log.i("ImageLibrary:", "pictureName:" + pictureName);
                if (pictureName != null && !pictureName.isEmpty()) {
                    File localFile = new File(mTargetCacheDir, pictureName);
                    if (localFile.exists()) {
                        Log.i("ImageLibrary:", "localfile is exists");
                        showPictureFromLocalFile(pv, localFile, pv.getDrawable(), pb);
                    } else {
                        showPictureFormNet(pv, url, pv.getDrawable(), pb);
                        Log.i("ImageLibrary:", "localfile is unexists");
                    }
                } else {
                    showPictureFormNet(pv, url, pv.getDrawable(), pb);
                    Log.i("ImageLibrary:", "url is lastindex is -1");
                }
            } else {
                Log.i("ImageLibrary:", "localfile is default");
                showPictureFormNet(pv, url, pv.getDrawable(), pb);
            }
        } else {
            Log.i("ImageLibrary:", "url is null");
        }
    }

    private void showDefaultPicture(@NonNull PhotoView pv) {
        if (mDefalutDrawable != null) {
            pv.setImageDrawable(mDefalutDrawable);
        } else {
            pv.setImageResource(NO_IMAGE_RES);
        }
    }

    /**
     * 返回路径的最后一截
     *
     * @param url
     * @return
     */
    private String getLastSegementUrl(String url) {
        int lastIndex = url.lastIndexOf(URL_SEPERATE);
        if (lastIndex != -1 && (lastIndex + 1) < url.trim().length()) {
            String lastSegementUrl = url.substring(lastIndex + 1);
            if (lastSegementUrl.contains(FILEUUID)) {
                if (lastSegementUrl.indexOf(FILEUUID) != -1 && lastSegementUrl.indexOf(FILEUUID) + 9 < url.length()) {
                    lastSegementUrl = lastSegementUrl
                            .substring(lastSegementUrl.indexOf(FILEUUID) + 9);
                } else {
                    return "";
                }
            }
            if (lastSegementUrl != null && lastSegementUrl.length() > 0) {
                return lastSegementUrl;
            }
        }
        return "";
    }

    /**
     * 从网络显示图片
     *
     * @param imageView
     * @param url
     * @param defaultDrawable
     * @param progressBar
     */
    private void showPictureFormNet(@NonNull PhotoView imageView,
                                    @NonNull String url,
                                    Drawable defaultDrawable,
                                    ProgressBar progressBar) {
        ImageUtils.displayImage(imageView, url, mImageWidth, mImageHeight,
                defaultDrawable, getImageLoadingListener(progressBar));
    }

    /**
     * 显示本地图片
     *
     * @param imageView
     * @param file
     * @param defaultDrawable
     * @param progressBar
     */
    private void showPictureFromLocalFile(@NonNull PhotoView imageView,
                                          @NonNull File file,
                                          Drawable defaultDrawable,
                                          ProgressBar progressBar) {
        ImageUtils.displayImage(imageView, "file://" + file.getAbsolutePath(),
                mImageWidth, mImageHeight, defaultDrawable,
                getImageLoadingListener(progressBar));
    }

    /**
     * Each page gets its own listener bound to its ProgressBar. The bar becomes visible when
     * loading starts and is hidden again on failure, completion or cancellation.
     */
    private ImageLoadingListener getImageLoadingListener(final ProgressBar progressBar) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
    }

    public void setDefalutDrawable(Drawable mDefalutDrawable) {
        this.mDefalutDrawable = mDefalutDrawable;
    }

    public void setDefalutErrorDrawable(Drawable mDefalutErrorDrawable) {
        this.mDefalutErrorDrawable = mDefalutErrorDrawable;
    }

    public void setImageHeight(int mImageHeight) {
        this.mImageHeight = mImageHeight;
    }

    public void setmImageWidth(int mImageWidth) {
        this.mImageWidth = mImageWidth;
    }

    public void setTargetCacheDir(String targetCacheDir) {
        this.mTargetCacheDir = targetCacheDir;
    }

    /**
     * Replaces the list and refills photoViewList with nulls to the new length. Together with
     * POSITION_NONE, notifyDataSetChanged then rebuilds every page. The list must be non-null.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
        this.photoViewList.clear();

        for (String url : imageUrlList) {
            photoViewList.add(null);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Entries for pages not currently built are null.
     */
    public List<PhotoView> getPhotoViewList() {
        return photoViewList;
    }

    /**
     * Receives taps on any page's PhotoView, with the tap coordinates.
     */
    public interface OnPictureTapListener {
        void onViewTap(View view, float x, float y);
    }
    OnPictureTapListener onPictureTapListener;
    public void setOnPictureTapListener(OnPictureTapListener listener) {
        this.onPictureTapListener = listener;
    }

}
