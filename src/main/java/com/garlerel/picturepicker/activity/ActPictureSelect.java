/*
 * Base activity for picture grids that subclasses fill in through hooks. onCreate builds the item
 * spacing decoration and a square cell size for a 3-column grid. getPictures loads the folders on
 * a worker thread, then on the main thread fills mAllPictureFolderList and shows the first folder
 * in mPictureInfoList. It then posts message 1001, whose handler calls refreshList.
 * startFolderActivity opens ActFolderSelect with request code 1, and onActivityResult updates the
 * folder positions and reloads the pictures before calling refrshFolder. Subclasses must assign
 * both lists before these run and override refreshList, refrshFolder, finishActivity and
 * actvityResult.
 */
package com.garlerel.picturepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.utils.PictureDataSourceUtil;
import com.garlerel.picturepicker.view.PictureSelectItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *图片选择自定基础页面
 *
 */
public class ActPictureSelect extends PictureBaseAct {

    /**
     * Not created here, so a subclass must assign it; loading and folder switching clear and
     * refill it in place.
     */
    protected List<PictureInfo> mPictureInfoList;

    protected List<PictureFolderInfo> mAllPictureFolderList;

    protected static final int GRID_NUM = 3;

    protected PictureSelectItemDecoration decoration;

    /**
     * Set from the screen width in initCloumnWidthHeight; pictureHeight matches it, so cells are
     * square.
     */
    protected int pictureWidth = 0;

    protected int pictureHeight = 0;

    /**
     * Passed to the folder loader. On a folder switch it is cleared only when no max size is set.
     */
    protected ArrayList<PictureInfo> mSelectPhotoList = new ArrayList<>();

    /**
     * Index into mAllPictureFolderList of the shown folder; preFolderPosition keeps the one before
     * the last switch.
     */
    protected int currentFolderPosition = 0;

    protected int preFolderPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dimension is truncated to whole pixels and used both for the decoration and the cell
        // width.
        int space = (int) getResources().getDimension(R.dimen.space_2);
        decoration = new PictureSelectItemDecoration(space);
        initCloumnWidthHeight(space);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the finishActivity hook, which is empty here. Returning true means the
        // activity stays open unless a subclass finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * count is the spacing in pixels. With 1080 px and count 4, (1080 - 8) / 3 gives 357 px cells.
     */
    private void initCloumnWidthHeight(int count) {
        pictureWidth = (getApplicationContext().getResources().getDisplayMetrics().widthPixels - count * 2) / GRID_NUM;
        pictureHeight = pictureWidth;
    }

    /***
     * 得到全部的图片选择
     */
    protected void getPictures(ProgressBar progressBar,final Context context) {
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs off the main thread and is given the current selection.
                List<PictureFolderInfo> pictureFolderInfoList = PictureDataSourceUtil.getAllPictureFolder(context, mSelectPhotoList);
                // The lists the grid and the folder taps read are changed on the main thread only.
                runOnUiThread(() -> {
                    mAllPictureFolderList.clear();
                    mAllPictureFolderList.addAll(pictureFolderInfoList);

                    mPictureInfoList.clear();
                    // When no folder comes back, the grid list stays empty; otherwise the first
                    // folder's pictures are shown.
                    if (pictureFolderInfoList.size() > 0 && pictureFolderInfoList.get(0).getPictureList() != null) {
                        mPictureInfoList.addAll(pictureFolderInfoList.get(0).getPictureList());
                    }

                    // The grid is refreshed through message 1001 after DELAY_TIME ms.
                    refreshAdapter();
                });
            }
        }.start();
    }

    protected void refreshAdapter() {
        // Delays the grid refresh by DELAY_TIME ms through message 1001.
        mHanlder.sendEmptyMessageDelayed(1001, DELAY_TIME);
    }

    protected static final long DELAY_TIME = 100;

    /**
     * Message 1001 is the only one handled; it leads to the refreshList hook.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                refreshList();
            }
        }
    };


    protected void refreshList() {
    }

    protected void finishActivity() {
    }

    /***
     * 开始调用相册选择相关操作
     */
    protected void startFolderActivity() {
        // Shows an error toast instead of opening the folder screen when no folders are loaded.
        if (mAllPictureFolderList.size() < 1) {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.pp_un_folder), R.drawable.pp_ic_toast_error);
            return;
        }
        // 跳转到相册选择
        Intent mIntent = new Intent(this, ActFolderSelect.class);
        Bundle mBundle = new Bundle();
        // The cast needs a Serializable list implementation.
        mBundle.putSerializable("folder_lsit", (Serializable) mAllPictureFolderList);
        mBundle.putInt("current_select_folder", currentFolderPosition);
        mIntent.putExtras(mBundle);
        // Request code 1 is the one onActivityResult treats as a folder result.
        startActivityForResult(mIntent, 1);
    }

    protected void refrshFolder(int position) {

    }

    /***
     * 结果返回
     */
    private void resultFormFolder(int resultPostition) {
        mPictureInfoList.clear();
        mPictureInfoList.addAll(mAllPictureFolderList.get(resultPostition).getPictureList());

        // With a max size set, the selection is kept across folders.
        if (PicturePickerFinal.getPictureConfig().getMaxSize() <= 0) {
            // 切换到不同相册时清除已选择的图片
            if (preFolderPosition != currentFolderPosition) {
                mSelectPhotoList.clear();
            }
        }

        refrshFolder(resultPostition);
    }

    /***
     * 处理当前的回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int selectPostition = data.getIntExtra("current_select_folder", 0);
                    // The old position is saved before it is overwritten, so resultFormFolder can
                    // detect a real switch. For example, going from 0 to 2 clears the selection,
                    // while choosing 2 again keeps it.
                    preFolderPosition = currentFolderPosition;
                    currentFolderPosition = selectPostition;
                    resultFormFolder(selectPostition);
                }
            }
        } else {
            // Any other request code goes to the actvityResult hook.
            actvityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 处理其他当前的回调数据
     */
    protected void actvityResult(int requestCode, int resultCode, Intent data) {

    }
}
