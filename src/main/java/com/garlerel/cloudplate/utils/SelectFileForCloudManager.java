/*
 * Holds one process-wide set of state for picking cloud files: a stack of
 * SelectFileForCloudFragment pages in a FragmentManager, the selected entries keyed by file id,
 * and the current pan, origin, mode and depth. getInstance(fm) must run first, because the
 * no-argument getInstance returns null until then, and later calls ignore their fm. showFragment
 * pushes a page and removeFragment pops one, keeping currentDirectory equal to the page depth.
 * destroyInstance empties the lists and drops the instance, so the next getInstance(fm) binds a
 * new manager.
 */
package com.garlerel.cloudplate.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.SelectFileForCloudFragment;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFileForCloudManager {
    private static final String TAG = "SelectFileForCloudManager";

    public static int MAX_SIZE = 100;
    //来自其他页面
    public final static int FROM_OTHER = 0;
    //来自我的网盘
    public final static int FROM_MY_FILE = 1;
    //来自公共文件
    public final static int FROM_COMMON_FILE = 2;
    public final static int INTENT_SELECT_FILE_FOR_CLOUD_MODE_SELECT = 0;
    public final static int INTENT_SELECT_FILE_FOR_CLOUD_MODE_SAVE = 1;
    public final static int INTENT_SELECT_FILE_FOR_CLOUD_MODE_MOVE = 2;
    public int currentFrom = FROM_OTHER;

    /**
     * Page depth: 0 before any page, raised by showFragment and lowered by removeFragment.
     */
    public int currentDirectory = 0;
    public MyPlateList currentMyPlateList;
    //是不是管理员
    private boolean isAdmin;
    private List<SelectFileForCloudFragment> mFragmentList;
    /**
     * Keyed by file id, so selecting the same file twice keeps a single entry.
     */
    private Map<Long, PlateEntity> mSelectPlateEntityMap;
    private FragmentManager mFm;
    private int currentMode = INTENT_SELECT_FILE_FOR_CLOUD_MODE_SELECT;

    //懒汉 加锁
    private static SelectFileForCloudManager mInstance;
    private static final Object mLock = new Object();

    private SelectFileForCloudManager() {

    }

    private SelectFileForCloudManager(FragmentManager fm) {
        mFm = fm;
        mFragmentList = new ArrayList<>();
        mSelectPlateEntityMap = new HashMap<>();

    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public int getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(int currentDirectory) {
        this.currentDirectory = currentDirectory;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public List<SelectFileForCloudFragment> getFragmentList() {
        return mFragmentList;
    }

    public void setFragmentList(List<SelectFileForCloudFragment> fragmentList) {
        this.mFragmentList = fragmentList;
    }

    private OnDataChangeListener mListener;

    public OnDataChangeListener getListener() {
        return mListener;
    }

    public void setListener(OnDataChangeListener listener) {
        mListener = listener;
    }

    /**
     * Creation happens under the lock; once an instance exists, the fm passed in is not used.
     */
    public static SelectFileForCloudManager getInstance(FragmentManager fm) {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new SelectFileForCloudManager(fm);
            }
            return mInstance;
        }
    }

    public static SelectFileForCloudManager getInstance() {
        return mInstance;
    }

    public static void destroyInstance() {
        if (mInstance != null) {
            mInstance.clear();
        }
        mInstance = null;
    }

    private void clear() {
        mFragmentList.clear();
        mSelectPlateEntityMap.clear();
    }

    /**
     * Rejects once 100 entries are held, even for a file id that is already selected. For example,
     * with 99 held the put succeeds and the count becomes 100, and the next call returns false.
     */
    public boolean addPlateEntity(PlateEntity plateEntity) {

        if (mSelectPlateEntityMap.size() > 99) {
            return false;
        }
        mSelectPlateEntityMap.put(plateEntity.getFileId(), plateEntity);
        return true;
    }

    /**
     * All-or-nothing check on the plain sum, which counts ids already selected as new. For
     * example, 60 held plus 50 in the list is 110, so nothing is added even if some overlap.
     */
    public boolean addPlateEntity(List<PlateEntity> plateEntityList) {
        if (mSelectPlateEntityMap.size() + plateEntityList.size() > 100) {
            return false;
        }
        for (PlateEntity p : plateEntityList) {
            addPlateEntity(p);
        }
        return true;
    }

    public void removePlateEntity(PlateEntity plateEntity) {
        mSelectPlateEntityMap.remove(plateEntity.getFileId());
    }

    public int getSelectCount() {
        return mSelectPlateEntityMap.size();
    }

    /**
     * Returns the live map, so a caller's changes alter the selection directly.
     */
    public Map<Long, PlateEntity> getSelectPlateEntityMap() {
        return mSelectPlateEntityMap;
    }

    /**
     * Raises the depth before building the arguments, so the first page opened from depth 0
     * receives 1. The pan id and entity are added only when an entry is given, and the pan type
     * only when a current pan is set.
     */
    public void showFragment(PlateEntity plateEntity) {
        currentDirectory++;
        SelectFileForCloudFragment fragment = new SelectFileForCloudFragment();
        Bundle mBundle = new Bundle();
        if (currentMyPlateList != null) {
            mBundle.putInt(PlateDataManager.PANTYPE, currentMyPlateList.getPanType());
        }

        mBundle.putInt(PlateDataManager.DIRECTORY, currentDirectory);
        if (plateEntity != null) {
            mBundle.putLong(PlateDataManager.PANID, plateEntity.getPanId());
            mBundle.putSerializable(PlateDataManager.PLATEENTITY, plateEntity);
        }
        fragment.setArguments(mBundle);
        // Hides the current top page and then adds the new one at index 0, which is always the
        // visible top.
        if (mFragmentList.size() > 0) {
            mFm.beginTransaction().hide(mFragmentList.get(0)).commit();
        }
        mFm.beginTransaction().add(R.id.container, fragment).commit();
        mFragmentList.add(0, fragment);
    }

    /**
     * Does nothing on an empty stack, so the depth never drops below its start. Otherwise it
     * removes the top page and shows the one beneath it.
     */
    public void removeFragment() {
        if (mFragmentList.size() > 0) {
            currentDirectory--;
            mFm.beginTransaction().remove(mFragmentList.get(0)).commit();
            mFragmentList.remove(0);
            if (mFragmentList.size() > 0) {
                mFm.beginTransaction().show(mFragmentList.get(0)).commit();
            }
        }
    }

    public MyPlateList getCurrentMyPlateList() {
        return currentMyPlateList;
    }

    public void setCurrentMyPlateList(MyPlateList currentMyPlateList) {
        this.currentMyPlateList = currentMyPlateList;
    }

    public int getCurrentFrom() {
        return currentFrom;
    }

    public void setCurrentFrom(int currentFrom) {
        this.currentFrom = currentFrom;
    }

    public interface OnDataChangeListener {
        public void onCountChange();
    }

}
