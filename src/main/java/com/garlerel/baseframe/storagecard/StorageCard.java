/*
 * Resolves and creates the app's storage folders across three places: the app's external files
 * directory, a list of internal card paths and the app's private files directory. getInstance
 * builds the single instance on first use, capturing those base paths, and on every call runs
 * makeAllDirectory, which creates the root folder and each DirConfig subfolder under the external
 * and private locations once per reset of the flags. init clears those flags so the next
 * getInstance creates the folders again. getDirPath builds candidate paths in priority order
 * (external, internal, private) and returns the first one that exists or can be created.
 */
package com.garlerel.baseframe.storagecard;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:  sd卡的操作
 */
public class StorageCard {

    public static StorageCard instance;

    private final long M = 1024 * 1024;
    private final long K = 1024;

    /*** 存储空间目录 0为sd卡 1为内置sd卡 2为手机数据空间*/
    private final int DIRECTORY_EXTERNAL_SDCARD = 0;
    private final int DIRECTORY_INTERNAL_SDCARD = 1;
    private final int DIRECTORY_PHONE = 2;
    /*** 是否做过目录创建标示 true已创建 false没创建（随着appcontext重置为false）*/
    private boolean isMakeExternalSDCardDirectory;
    private boolean isMakeInternalSDCardDirectory;
    private boolean isMakePhoneDataDirectroy;

    /*** 外置sd卡的存放目录(getExternalFilesDir) */
    private String mExternalSDCardPath = "";
    private String mExternalExportSDCardPath = "";

    /**
     * Starts empty; while it stays empty isInternalSDCardExist is false, so internal paths are
     * neither created nor returned.
     */
    private List<String> mInternalSDCardPath = new ArrayList<String>();
    /*** 手机存储控件的内部目录(getFilesDir) */
    private String mPhoneDataPath = "";

    /**
     * 初始化StorageCard 在有新的页面进入时调用，用来触发创建文件夹的相关工作
     *
     */
    public static void init(Context context) {

        // Resetting the flags before getInstance makes makeAllDirectory create again any folders
        // removed since the last call.
        if (instance != null) {
            instance.isMakeExternalSDCardDirectory = false;
            instance.isMakeInternalSDCardDirectory = false;
            instance.isMakePhoneDataDirectroy = false;
        }

        getInstance(context);

    }

    // 取得单例
    public static StorageCard getInstance(Context context) {

        if (instance == null) {
            instance = new StorageCard();
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                instance.mExternalSDCardPath = externalFilesDir.getAbsolutePath();
            }
            // Top of shared storage, used by addFilePath for the download and export-image
            // folders.
            instance.mExternalExportSDCardPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            instance.mPhoneDataPath = context.getFilesDir().getAbsolutePath();
        }

        // 外置SD卡优先
        instance.makeAllDirectory();
        return instance;
    }

    /**
     * sd及包名下目录创建
     */
    private void makeAllDirectory() {

        // 创建外置SD卡目录
        makeDirectory(DIRECTORY_EXTERNAL_SDCARD);
        // 创建手机数据空间目录
        makeDirectory(DIRECTORY_PHONE);
    }

    /**
     * 创建各个目录
     */
    private void makeDirectory(int directorytype) {

        List<String> pathList = new ArrayList<String>();

        // Each case fills pathList, then returns early if that location was already handled or is
        // unusable; the flag is set only when creation goes ahead, so a card that is absent now is
        // tried again on the next call.
        switch (directorytype) {
            case DIRECTORY_EXTERNAL_SDCARD:
                pathList.add(mExternalSDCardPath);
                // 是否已经创建过了
                if (isMakeExternalSDCardDirectory || !isExternalSDCardExist()) {
                    return;
                }
                isMakeExternalSDCardDirectory = true;
                break;
            case DIRECTORY_INTERNAL_SDCARD:
                for (String internalPath : mInternalSDCardPath) {
                    pathList.add(internalPath);
                }
                // 是否已经创建过了
                if (isMakeInternalSDCardDirectory || !isInternalSDCardExist()) {
                    return;
                }
                isMakeInternalSDCardDirectory = true;
                break;
            case DIRECTORY_PHONE:
                pathList.add(mPhoneDataPath);
                // 是否已经创建过了
                if (isMakePhoneDataDirectroy) {
                    return;
                }
                isMakePhoneDataDirectroy = true;
                break;
            default:
                return;
        }

        // 创建目录
        for (String path : pathList) {
            // 创建子目录
            String dirname = path + "/" + DirConfig.ROOT_DIRECTORY_NAME;
            mkdirs(dirname);

            // 创建jiaxiao目录
            for (int i = 0; i < DirConfig.dirList.size(); i++) {

                // No separator is inserted between the root and the entry, so any slash must come
                // from the dirList entry itself.
                String dirPath = dirname + DirConfig.dirList.get(i);
                mkdirs(dirPath);
            }
        }
    }

    /**
     * 创建制定目录
     */
    public boolean mkdirs(String path) {

        File home = new File(path);
        // Returns true only when this call created the folder; an existing folder gives false, so
        // the result does not tell whether the folder exists.
        if (!home.exists()) {

            return home.mkdirs();

        }

        return false;

    }

    /**
     * 创建制定文件
     */
    public boolean mkFile(String filename) {

        File file = new File(filename);
        File parent = file.getParentFile();
        // filename must include a folder part, since getParentFile returns null for a bare name
        // and this line would then throw.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // An existing file counts as success; false comes only from createNewFile failing or
            // throwing IOException.
            return true;
        }
        return false;
    }

    /**
     * 外部存储器存在且有效
     *
     * @return true外置SD卡存在并有效 false无效
     */
    public boolean isExternalSDCardExist() {
        // Both the mount state and non-zero free space at mExternalSDCardPath are required, so a
        // mounted card with no free space counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && getExternalSDCardSpace() > 0;
    }

    /**
     * 内存卡是否存在且有效
     *
     * @return true内置SD卡存在并有效 false无效
     */
    private boolean isInternalSDCardExist() {
        return mInternalSDCardPath != null && mInternalSDCardPath.size() > 0 && getInternalSDCardSpace() > 0;
    }

    /**
     * 外置SD卡是否存在
     *
     * @return true内外置SD卡存在并有效 false无效
     */
    public boolean isSDCardExist() {

        return isExternalSDCardExist() || isInternalSDCardExist();
    }

    /**
     * 外部存储卡空间
     *
     * @return b
     */
    public long getExternalSDCardSpace() {
        return getResidualSpace(mExternalSDCardPath);
    }

    /**
     * 内部存储卡空间
     *
     * @return b
     */
    public long getInternalSDCardSpace() {
        // 默认空间
        long space = 0;

        if (mInternalSDCardPath != null && mInternalSDCardPath.size() > 0) {
            for (String path : mInternalSDCardPath) {

                // Keeps the largest free space among the internal paths, e.g. 2 GB and 5 GB give 5
                // GB; a path StatFs cannot read counts as 0.
                long residual = getResidualSpace(path);
                if (residual > space) {
                    space = residual;
                }
            }
        }

        return space;
    }

    /**
     * 得到指定目录的剩余空间
     *
     * @return b
     */
    public long getResidualSpace(String path) {

        long blockSize = 0;
        long availBlocks = 0;

        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            availBlocks = statFs.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Free bytes are block size times available blocks, e.g. 4096 × 1000 = 4,096,000; both
        // values are held in long, so the product does not overflow int.
        return blockSize * availBlocks;
    }

    /**
     * 判断目录是否存在
     *
     * @return b
     */
    public boolean isDirPath(String dirname) {

        if (TextUtils.isEmpty(dirname)) {
            return false;
        }

        String rootPath = getDirPath(DirConfig.ROOT_DIRECTORY_NAME);

        File dir = new File(rootPath + dirname);
        if (dir.exists()) {
            return true;
        }
        return false;

    }

    /**
     * 得到目录名
     *
     * @return 唯一true的目录名
     */
    public String getDirPath(String dirname) {

        if (TextUtils.isEmpty(dirname)) {
            return "";
        }

        // 所有的SD卡路径
        ArrayList<String> filepath = new ArrayList<String>();

        // 获取根目录
        if (dirname.equals(DirConfig.ROOT_DIRECTORY_NAME)) {

            addFilePath(filepath, DirConfig.ROOT_DIRECTORY_NAME);
            return getFilePath(filepath);

        }

        // 获取子目录
        for (int i = 0; i < DirConfig.dirList.size(); i++) {

            // Only names listed in DirConfig.dirList are resolved; any other name leaves filepath
            // empty and getDirPath returns an empty string.
            if (dirname.equals(DirConfig.dirList.get(i))) {

                addFilePath(filepath, DirConfig.ROOT_DIRECTORY_NAME + dirname);
                break;

            }

        }

        return getFilePath(filepath);

    }

    /**
     * 添加目录 内/外置SD卡全路径
     */
    private void addFilePath(ArrayList<String> filepath, String dirname) {

        // 外置SD卡
        if (isExternalSDCardExist()) {
            // Download and export-image folders go under the top of shared storage, outside the
            // app-specific folder; every other folder goes under the app's external files
            // directory.
            if (dirname.contains(DirConfig.DOWNLOD_NAME) || dirname.contains(DirConfig.EXPORT_DIRECTORY_IMAGE)) {
                filepath.add(mExternalExportSDCardPath + "/" + dirname);
            } else {
                filepath.add(mExternalSDCardPath + "/" + dirname);
            }
        }

        // 内置SD卡
        if (isInternalSDCardExist()) {

            for (String internalPath : mInternalSDCardPath) {

                filepath.add(internalPath + "/" + dirname);
            }
        }

        // 手机数据空间，没有可用SD卡时使用
        filepath.add(mPhoneDataPath + "/" + dirname);
    }

    /**
     * 获取其中一个目录
     *
     * @return 目录名
     */
    private String getFilePath(ArrayList<String> filepath) {

        // Tries candidates in the order addFilePath added them and returns the first one that
        // exists or that mkdirs manages to create, so the private data folder is the fallback when
        // both cards fail.
        for (String path : filepath) {

            File dir = new File(path);
            if (dir.exists()) {
                return path;
            } else {
                // 重试
                dir.mkdirs();
                if (dir.exists()) {
                    return path;
                }
            }
        }

        // Reached only when filepath is empty or no candidate could be created.
        return "";
    }
}
