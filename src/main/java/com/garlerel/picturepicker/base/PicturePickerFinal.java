/*
 * Static entry point for the picture picker, keeping its settings and listener in static fields
 * that the picker activities read back through the getters. `init` stores the application context
 * and directories and sets up the image loader. `startMulti`, `startSingle` and `openCrop` each
 * replace the shared `PictureConfig`; the first two also store the callback and request code, then
 * launch an activity. `init` must run before `openCrop`, which builds its output path from the
 * crop directory. `onDestroy` releases the config, drops the callback and resets the request code
 * to -1.
 */
package com.garlerel.picturepicker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.finalteam.toolsfinal.io.FilenameUtils;

import com.soundcloud.android.crop.Crop;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ImageUtils;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.activity.ActPictureMultiSelect;
import com.garlerel.picturepicker.activity.ActPictureSingleSelect;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.List;

public class PicturePickerFinal {

	public static final int EDIT_NONE = 0;
	public static final int EDIT_DIRECT = 1;
	public static final int EDIT_INDIRECT = 2;
	
	public static final String JPEG = "jpeg";
	public static final String JPG = "jpg";
	public static final String PNG = "png";
	public static final String CROP_NAME = "_crop_image.";
	
	
	private static String mCasheDir;
	private static String mCropDir;
	
	private static OnHanlderResultCallback mCallback;
	private static Context mContext;
	private static int mRequestCode;
	
	private static PictureConfig mPictureConfig;
	
	/**
	 * 初始化，必须调用
	 * @param context Activity.this 或者 Application
	 * @param casheDir 文件缓存目录
	 * @param cropDir 文件剪切目录
	 */
	public static void init(Context context, String casheDir, String cropDir) {
		// Only the application context goes into the static field, so an `Activity` passed in is
		// not kept alive by it.
		mContext = context.getApplicationContext();
		mCasheDir = casheDir;
		mCropDir = cropDir;
		// The image loader gets the application context, which is also the context that is
		// stored.
		ImageUtils.initImageLoader(mContext.getApplicationContext(), casheDir);
	}
	
	public static PictureConfig getPictureConfig() {
		// Lazily builds a default config when no start method has set one, for example when the
		// data source is queried first.
		if(mPictureConfig == null) {
			mPictureConfig = new PictureConfig.Builder().build();
		}
		return mPictureConfig;
	}
	
	public static String getCropDir() {
		return mCropDir;
	}
	
	public static int getRequestCode() {
		return mRequestCode;
	}
	
	public static OnHanlderResultCallback getCallback() {
		return mCallback;
	}
	
	/**
	 * 多图片选择入口
	 * @param context
	 * @param maxSize 最大可选数量
	 * @param requestCode Activity标识
	 * @param callback 回调接口
	 */
	public static void startMulti(Context context, int maxSize, int requestCode, OnHanlderResultCallback callback) {
		clearMultiDataTrasation();
		// A `maxSize` of zero or less falls back to the builder's default limit.
		if(maxSize > 0) {
			mPictureConfig = new PictureConfig.Builder().setMaxSize(maxSize).build();
		}else {
			mPictureConfig = new PictureConfig.Builder().build();
		}
		// Callback and request code are static, so starting a second picker replaces the first
		// one's listener.
		mCallback = callback;
		mRequestCode = requestCode;
		Intent intent = new Intent(context, ActPictureMultiSelect.class);
		context.startActivity(intent);
	}
	
	/**
	 * 单个进行图片单选入口
	 * @param context 上下文，Activity
	 * @param config 图片选择配置控制类
	 * @param requestCode
	 * @param callback
	 */
	public static void startSingle(Context context, PictureConfig config, int requestCode, OnHanlderResultCallback callback) {
		clearMultiDataTrasation();
		// A null config means the builder's defaults are used.
		if(config == null) {
			mPictureConfig = new PictureConfig.Builder().build();
		}else {
			mPictureConfig = config;
		}
		mCallback = callback;
		mRequestCode = requestCode;
		Intent intent = new Intent(context, ActPictureSingleSelect.class);
		context.startActivity(intent);
	}
	
	/**
	 * 对应单个进行图片进行剪切
	 * @param cropContext
	 * @param selectPicturePath 所要剪切的图片
	 * @param cropX 剪切的既定宽度
	 * @param cropY 剪切的既定高度
	 */
	public static void openCrop(Activity cropContext, String selectPicturePath, int cropX, int cropY) {
		clearMultiDataTrasation();
		// Both sizes must be positive to go into the config; otherwise defaults are used, although
		// `withAspect` below still receives the raw `cropX` and `cropY`.
		if (cropX > 0 && cropY > 0) {
			mPictureConfig = new PictureConfig.Builder().setCropX(cropX)
					.setCropY(cropY).build();
		} else {
			mPictureConfig = new PictureConfig.Builder().build();
		}
		// The extension check ignores case, so "a/photo.JPG" passes and crops into
		// `mCropDir/_crop_image.JPG`. Every crop with the same extension writes to that same file
		// name.
		String ext = FilenameUtils.getExtension(selectPicturePath);
		if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg")
				|| ext.equalsIgnoreCase("jpg")) {
			Uri sourceUri = Uri.fromFile(new File(selectPicturePath));
			Uri destinationUri = Uri.fromFile(new File(mCropDir, CROP_NAME + ext));
			Crop.of(sourceUri, destinationUri).withAspect(cropX, cropY)
					.start(cropContext);
		} else {
			// Any other extension only shows an error toast; no crop starts and the callback is
			// not called.
			ToastUtil.showLong(cropContext.getApplicationContext(),
					cropContext.getApplicationContext().getString(R.string.pp_un_crop),
					R.drawable.pp_ic_toast_error);
		}
	}
	
	public static void clearMultiDataTrasation() {
	}
	
	/**
	 * 必须要在Activity的onDestroy中调用
	 */
	public static void onDestroy() {
		// The config reference itself stays set after its own `onDestroy`, while the request code
		// -1 marks that no request is active.
		if(mPictureConfig != null) {
			mPictureConfig.onDestroy();
		}
		mCallback = null;
		mRequestCode = -1;
		clearMultiDataTrasation();
	}
	
	/**
	 * 回调
	 *
	 */
	public interface OnHanlderResultCallback {
		/**
		 * Receives the request code given to the start method, so one listener can tell several
		 * pickers apart.
		 */
		void onHanlderSuccess(int requestCode, List<PictureInfo> resultList);
		void onHanlderFailure(int requestCode, String errorMsg);
	}
}
