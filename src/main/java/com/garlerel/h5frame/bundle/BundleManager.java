/*
 * Turns web-app bundle keys into unpacked directories on local storage. When a bundle is not
 * deployed yet, it is unzipped from an installed zip, from the built-in assets, or from the update
 * folder. Each deployment records its version, storage kind and source path through UpdateManager
 * and refreshes the scan database. A bundle counts as deployed only when its directory holds a
 * package_meta.json, which also supplies the key and version read by getAppKeyAndVersion.
 * Deployment always empties the target directory before unzipping.
 */
package com.garlerel.h5frame.bundle;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.appupdate.UpdateManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.h5frame.util.StringUtils;
import com.garlerel.h5frame.util.ThreadLocalFileUtil;
import com.garlerel.yxsmarteducationlibrary.main.homepage.scan.ScanManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BundleManager {
	private static final String TAG = BundleManager.class.getSimpleName();
	UpdateManager updateManager;
	PathConfigure pathConfigure;

	Context ctx;

	public BundleManager(Context context) {
		this.ctx = context;
		updateManager = new UpdateManager(context);
		pathConfigure = new PathConfigure(context);
	}

	/**
	 * Checks the sources in order (deploy directory, assets, installed zip, update folder) and
	 * returns true at the first one found.
	 */
	public boolean isAppShow(String bundleKey) {
		if (pathConfigure.getDeployFileDir(bundleKey).exists()) {
			return true;
		} else if (isAsset(bundleKey)) {
			return true;
		} else if (isExistInstalled(bundleKey)) {
			return true;
		} else if (isExitsUpdate(bundleKey)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDeploy(String bundleKey) {
		if (StringUtils.isBlank(bundleKey)) {
			return false;
		}
		// A blank key is never deployed; otherwise both the directory and its package_meta.json
		// must exist, so a half-unpacked directory without metadata is deployed again.
		return pathConfigure.getDeployFileDir(bundleKey).exists()&&getModuleMessageVersionFileIsExists(bundleKey);
	}

	public boolean getModuleMessageVersionFileIsExists(String appKey){
		PathConfigure pathConfigure = new PathConfigure(
				YxOaApplication.getInstance());
		File deployContentDir = new File(pathConfigure.getDeployFileDir(appKey),"package_meta.json");
		if(deployContentDir.exists()){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取应用的部署路径，未部署时先进行部署
	 */
	public String getBundlePathUnLocalUpdateCheck(String bundleKey) throws IOException {
		/**
		 * 释放数据库连接
		 */
		DbHelper.release();
		File deployContentDir = pathConfigure.getDeployFileDir(bundleKey);
		if (!this.isDeploy(bundleKey)) {
			deployBundle(bundleKey);
		}
		// The returned path always ends with a slash.
		return deployContentDir.getAbsolutePath() + "/";
	}

	public String getBundlePath(String bundleKey) throws IOException {
		return getBundlePathUnLocalUpdateCheck(bundleKey);
	}

	public void deployBundle(String bundleKey) throws IOException {
		Component component = updateManager.inquireApp(bundleKey);
		// If the component is unknown or its storage is 0, the bundle comes from assets: the key
		// names the asset when unknown, the component's path otherwise. A nonzero storage with a
		// missing zip file also falls back to assets by appkey.
		if (component == null || component.getStorage() == 0) {
			// 找不到，解析内置应用
			deployBundleAsset(null == component ? bundleKey : component
					.getPath());
		} else {
			File file = new File(component.getPath());
			if (!file.exists()) { // 安装包不存在，回退到内置应用
				deployBundleAsset(component.getAppkey());
				return;
			}
			deployBundleSDCARD(component.getAppkey(), component.getPath());
		}
	}

	public void deployBundleSDCARD(String bundleKey, String path)
			throws IOException {
		// The old contents are removed before unzipping, so no files from an earlier version
		// remain.
		FileUtil.deleteAll(pathConfigure.getDeployFileDir(bundleKey)); // 清空
		Logger.e("tbs", "path==" + path);
		FileUtil.unzipFile(new File(path),
				pathConfigure.getDeployFileDir(bundleKey));
		// A zip from outside the installed folder is copied there as key.zip, so isExistInstalled
		// finds it later and the database records the copy's path.
		if (!path.startsWith(pathConfigure.getInstalledPackagePath())) {
			File f = new File(pathConfigure.getInstalledPackagePath(), "/"
					+ bundleKey + ".zip");
			FileUtil.copyFile(new File(path), f);
			path = f.getAbsolutePath();
		}
		// update db
		Logger.i(TAG, "updated by zip " + path);
		updateDb(bundleKey, path);
		updateScanDb(bundleKey);
	}

	private void updateDb(String bundleKey, String path) {
		// Storage 1 marks a bundle unzipped from a zip file; deployBundleAsset records 0.
		updateDb(1, bundleKey, path);
	}

	public void deployBundleAsset(String bundleKey) throws IOException {
		FileUtil.deleteAll(pathConfigure.getDeployFileDir(bundleKey)); // 清空
		InputStream in = null;
		try {
			in = pathConfigure.getAssetFileInputstream("bundles" + "/"
					+ bundleKey + ".zip");
			// The asset stream is first written to a temp file, because unzipFile takes a File;
			// the temp file is deleted after unzipping.
			File f = ThreadLocalFileUtil.createTmpFile(ctx, "bundles");
			FileUtil.writeToFile(in, f);
			FileUtil.unzipFile(f, pathConfigure.getDeployFileDir(bundleKey));
			f.delete();
			// update db
			updateDb(0, bundleKey,
					bundleKey);
			updateScanDb(bundleKey);
		} catch (Exception e) {
			// If the asset fails, deployment tries the installed zip, then the update folder. If
			// that fallback throws, both zips are deleted and the method returns without error. If
			// no fallback exists, the original failure is rethrown as an IOException.
			try {
				if (isExistInstalled(bundleKey)) {
					deployBundleSDCARD(bundleKey, pathConfigure
							.getInstalledPackagePath() + bundleKey + ".zip");
					return;
				} else if (isExitsUpdate(bundleKey)) {
					LocalUpdateManager localUpdateManager = new LocalUpdateManager(
							ctx);
					localUpdateManager.unzipUpdate();
					return;
				}
			} catch (Exception e1) {
				FileUtil.deleteAll(new File(pathConfigure
						.getInstalledPackagePath() + bundleKey + ".zip"));
				FileUtil.deleteAll(new File(pathConfigure
						.getUpdatePackagePath() + bundleKey + ".zip")); // 清空
				return;
			}
			throw new IOException(e);
		} finally {
			if (null != in)
				in.close();
		}

	}

	public void updateDb(int storage, String bundleKey, String path) {
		// Reads the key and version from the freshly unpacked package_meta.json; a missing or
		// blank key records version "0.0".
		String[] meta = getAppKeyAndVersion(bundleKey);
		String metabundleKey = meta[0];
		String bundleVersion = meta[1];
		if (StringUtils.isBlank(metabundleKey))
			bundleVersion = "0.0";
		updateManager.createOrUpdateAppversion(bundleKey, bundleVersion, storage, path,
				5);
	}

	public void updateScanDb(String bundleKey) {
		ScanManager.updateDb(bundleKey);
	}

	/**
	 * Tells whether the bundle still needs unzipping or updating. Deployed at "1.2" with
	 * bundleVersion "1.3" gives true, while an equal version gives false. If the bundle is shown
	 * but not deployed, it returns true. If it is not shown at all, storage 1 is recorded with the
	 * key as path and true is returned.
	 */
	public boolean isUnzipAndCheckUpdate(String bundleKey, String bundleVersion) {
		boolean bShow = isAppShow(bundleKey);
		if (bShow) {
			if (isDeploy(bundleKey)) {
				return !bundleVersion.equals(getAppKeyAndVersion(bundleKey)[1]);
			}
		} else {
			updateDb(1, bundleKey,
					bundleKey);
		}
		return true;
	}

	private boolean compareToVersion(String version, String otherVersion) {
		try {
			String[] versionArray = version.split("\\.");
			String[] otherVersionArray = otherVersion.split("\\.");
			int checked = 0;
			for (int i = 0; i < versionArray.length; i++) {

				if (i < otherVersionArray.length) {
					if (Integer.valueOf(versionArray[i]) > Integer
							.valueOf(otherVersionArray[i])) {
						return true;
					} else if (Integer.valueOf(versionArray[i]) < Integer
							.valueOf(otherVersionArray[i])) {
						return false;
					} else {
						checked = 1;
					}

				}

			}
			if (checked != 0) {
				return otherVersionArray.length < versionArray.length;
			}
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns {"", ""} when package_meta.json is missing or does not load; otherwise {appkey,
	 * version}.
	 */
	public String[] getAppKeyAndVersion(String bundleKey) {
		String[] result = new String[] { "", "" };
		File packageMeta = new File(pathConfigure.getDeployFileDir(bundleKey),
				"package_meta.json");
		if (packageMeta.exists()) {
			PackageMetaDto packageMetaDto = FileUtil.loadObjectFromFile(
					PackageMetaDto.class, packageMeta, "utf-8");
			if (packageMetaDto != null) {
				result[0] = packageMetaDto.getAppkey();
				result[1] = packageMetaDto.getVersion();
			}
		}
		return result;
	}
	
	
	/**
	 * Reads the same metadata as getAppKeyAndVersion but returns only the version, or "" when none
	 * is found.
	 */
	public String getAppVersion(String bundleKey) {
		String[] result = new String[] { "", "" };
		File packageMeta = new File(pathConfigure.getDeployFileDir(bundleKey),
				"package_meta.json");
		if (packageMeta.exists()) {
			PackageMetaDto packageMetaDto = FileUtil.loadObjectFromFile(
					PackageMetaDto.class, packageMeta, "utf-8");
			if (packageMetaDto != null) {
				result[0] = packageMetaDto.getAppkey();
				result[1] = packageMetaDto.getVersion();
			}
		}
		return result[1];
		
	}
	/**
	 * Update files not named like name_version.ext are deleted as a side effect of this check. For
	 * matching names, the key is everything before the last underscore, so "a_b_1.0.zip" gives
	 * "a_b". A blank appKey matches any valid file.
	 */
	private boolean isExitsUpdate(String appKey) {
		String updatePackagePath = pathConfigure.getUpdatePackagePath();
		File f = new File(updatePackagePath);
		if (!f.exists()) {
			return false;
		}
		File[] fList = f.listFiles();
		if (fList.length == 0) {
			return false;
		}
		for (File subF : fList) {
			if (!subF.getName().matches("(.+)_(.+)\\.(.+)")) {
				FileUtil.deleteAll(subF);
			} else {
				String existsK = RegexUtil.getGroup(subF.getName(),
						"(.+)_(.+)\\.(.+)", 1);
				if (StringUtils.isNotBlank(appKey) && !appKey.equals(existsK)) {
					continue;
				} else {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isExistInstalled(String bundleKey) {
		File file = new File(pathConfigure.getInstalledPackagePath(),
				bundleKey + ".zip");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * An asset counts as present if its stream opens; the stream is closed at once.
	 */
	private boolean isAsset(String bundleKey) {
		InputStream in = null;
		try {
			in = pathConfigure.getAssetFileInputstream("bundles" + "/"
					+ bundleKey + ".zip");
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * 获取应用的图标
	 */
	public Bitmap getModuleMessageIcon(String appKey){
		// The icon is read from iconAndTitle/icon.png inside the deploy directory.
		PathConfigure pathConfigure = new PathConfigure(
				YxOaApplication.getInstance());
		File fileDir = pathConfigure.getDeployFileDir(appKey);
		String filePath = fileDir.getAbsolutePath()+"/"+"iconAndTitle";
		return BitmapUtil.getImageByPath(filePath+"/"+"icon.png");
	}
	public boolean isModuleMessageExist(String appKey){
		// This key always counts as present, without a file check; every other key needs a
		// deployed icon.png.
		if(appKey.equals("YX_TODOCENTER_APP")){
			return  true;
		}
		PathConfigure pathConfigure = new PathConfigure(
				YxOaApplication.getInstance());
		File fileDir = pathConfigure.getDeployFileDir(appKey);
		String filePath = fileDir.getAbsolutePath()+"/"+"iconAndTitle";
		File file = new File(filePath+"/"+"icon.png");
		if(file.exists()){
			return true;
		}else {
			return false;
		}
	}
	public String getPathDir(String appKey){
		return pathConfigure.getDeployFileDir(appKey).getAbsolutePath()+"/";
	}
}
