/*
 * Lets the user pick one picture folder from a list passed in by the caller, and returns the
 * chosen index. The caller supplies the current folder index and the folder list as intent extras;
 * initData builds a vertical RecyclerView from them with FolderSelectAdapter. A tap on a row puts
 * that row's index in the result under CURRENT_SELECT_FOLDER with RESULT_OK and closes the screen.
 * The back key and the left title button close it without calling setResult, so the caller gets
 * Android's default RESULT_CANCELED.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.image.R;
import com.garlerel.picturepicker.adapter.FolderSelectAdapter;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class ActFolderSelect extends PictureBaseAct {
    private PictureCommonTitleView pictureCommonTitleView;
    RecyclerView folderSelectRv;
    /**
     * Index of the folder currently chosen, read from the CURRENT_SELECT_FOLDER extra in initData
     * and handed to the adapter; it stays 0 when the extra is absent.
     */
    int postion = 0;
    List<PictureFolderInfo> mAllPictureFolderList;
    FolderSelectAdapter folderSelectAdapter;
    public static final String CURRENT_SELECT_FOLDER = "current_select_folder";
    public static final String FOLDER_LSIT = "folder_lsit";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_folder_select);
        initView();
        initData();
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
        // Only the back key is handled here, and it closes the screen with no result; every other
        // key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            finishActivity();
            return
                    true;
        }
    }

    private void initView() {
        initTitleView();
        folderSelectRv = (RecyclerView) findViewById(R.id.folder_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderSelectRv.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        postion = getIntent().getIntExtra(CURRENT_SELECT_FOLDER, 0);
        // Unchecked cast of the serialized folder list; a caller that sends no list gets an empty
        // screen instead of a null adapter list.
        mAllPictureFolderList = (List<PictureFolderInfo>) getIntent().getSerializableExtra(FOLDER_LSIT);
        if (mAllPictureFolderList == null) {
            mAllPictureFolderList = new ArrayList<>();
        }
        // getDimension returns pixels as a float and the cast truncates, e.g. 48.75 becomes 48;
        // the same value is passed for both size arguments of the adapter.
        int height = (int) getResources().getDimension(R.dimen.folder_select_item_height);
        folderSelectAdapter = new FolderSelectAdapter(this, mAllPictureFolderList, postion, height, height);
        folderSelectAdapter.setOnItemClickListener(onItemClickListener);
        folderSelectRv.setAdapter(folderSelectAdapter);
    }

    private void initTitleView() {
        pictureCommonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        pictureCommonTitleView.setTiteText(R.string.pp_picture_folder);
        pictureCommonTitleView.setLfetRight(true, false);
        pictureCommonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable
                .pp_ic_left_arrow));
        pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        pictureCommonTitleView.setOnTitleClickListener(onTitleClickListener);
    }

    private void finishActivity() {
        finish();
    }

    private PictureCommonTitleView.OnTitleClickListener onTitleClickListener = new PictureCommonTitleView.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finishActivity();
        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onCenterClick() {

        }
    };


    FolderSelectAdapter.OnItemClickListener onItemClickListener = new FolderSelectAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int postion) {
            Intent intent = new Intent();
            intent.putExtra(CURRENT_SELECT_FOLDER, postion);
            // The tapped index is returned under the same key the caller used to send the current
            // index, so one constant serves both directions.
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    };

}
