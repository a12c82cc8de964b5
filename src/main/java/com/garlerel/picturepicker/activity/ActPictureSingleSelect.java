/*
 * Shows a three-column grid of pictures and closes after a single pick, acting on the configured
 * edit type. A tapped picture is either sent to the crop screen, passed to ActPictureEditor, or
 * returned at once through resultData. Crop output comes back through onActivityResult and
 * handleCrop, which depend on cropPosition being set when the picture was tapped. onCreate runs
 * initView before initData, because initData attaches the adapter to the RecyclerView that
 * initView looks up. refreshList and refrshFolder redraw the grid and the folder label from the
 * base class's lists.
 */
package com.garlerel.picturepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.toolsfinal.io.FilenameUtils;

import com.soundcloud.android.crop.Crop;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.adapter.PictureSelectAdpter;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 单选模式 选择即返回
 */
public class ActPictureSingleSelect extends ActPictureSelect {

    RecyclerView pictureSelectRv;
    ProgressBar progressBar;
    TextView emptyPicture;
    LinearLayout selectFolderLl;
    TextView folderTxt;

    PictureSelectAdpter pictureSelectAdpter;

    private PictureCommonTitleView pictureCommonTitleView;

    /**
     * Index into mPictureInfoList of the picture being cropped, or -1 when no crop is pending. It
     * is set before the crop screen starts, read in handleCrop, and reset there.
     */
    private int cropPosition = -1;

    // 标题
    private PictureCommonTitleView.OnTitleClickListener onTitleClickListener = new PictureCommonTitleView.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finishActivity();
        }

        @Override
        public void onRightClick() {
            completeSelect();


        }

        @Override
        public void onCenterClick() {

        }
    };

    PictureSelectAdpter.OnItemClickListener onItemClickListener = new PictureSelectAdpter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // 1: 裁剪, 2: 编辑, 0: 直接返回
            if (PicturePickerFinal.getPictureConfig().getPictureEditType() == 1) {
                // Only png, jpg and jpeg can be cropped, and the check ignores case, so a path
                // ending in .JPG is cropped while .gif shows the error toast.
                String ext = FilenameUtils.getExtension(mPictureInfoList.get(position).getPicturePath());
                if (ext.equalsIgnoreCase("png") ||
                        ext.equalsIgnoreCase("jpg") ||
                        ext.equalsIgnoreCase("jpeg")) {

                    cropPosition = position;
                    String dir = PicturePickerFinal.getCropDir();
                    // The output name is fixed, so every crop writes the same file in the crop
                    // directory; a source with extension JPG gives _crop_image.JPG.
                    String fileName = "_crop_image" + "." + ext;
                    Uri outUri = Uri.fromFile(new File(dir, fileName));

                    String inputPath = mPictureInfoList.get(position).getPicturePath();
                    Uri imageURI = Uri.fromFile(new File(inputPath));

                    // The crop result returns to onActivityResult under Crop.REQUEST_CROP, and the
                    // aspect ratio comes from the config's cropX and cropY.
                    Crop.of(imageURI, outUri)
                            .withAspect(PicturePickerFinal.getPictureConfig().getCropX(), PicturePickerFinal.getPictureConfig().getCropY()).start(ActPictureSingleSelect.this);

                } else {
                    ToastUtil.showLong(getApplicationContext(), getString(R.string.pp_un_crop), R.drawable.pp_ic_toast_error);
                }

            } else if (PicturePickerFinal.getPictureConfig().getPictureEditType() == 2) {
                // Editor mode passes the chosen PictureInfo under the key select_picture_info and
                // then closes this screen, so the editor is not started for a result.
                Intent intent = new Intent(ActPictureSingleSelect.this, ActPictureEditor.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("select_picture_info", mPictureInfoList.get(position));
                intent.putExtras(bundle);
                ActPictureSingleSelect.this.startActivity(intent);
                ActPictureSingleSelect.this.finish();
            } else if (PicturePickerFinal.getPictureConfig().getPictureEditType() == 0) {
                // Direct return adds the picture to the shared selection and delivers it. An edit
                // type other than 0, 1 or 2 makes a tap do nothing.
                mSelectPhotoList.add(mPictureInfoList.get(position));
                resultData(mSelectPhotoList);
                finish();
            }
        }

        @Override
        public void onChekClick(View view, int position) {
            // Check-box taps toggle the selection without leaving the screen.
            excuteOnCheck(view, position);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.preview_txt) {
            } else if (v.getId() == R.id.cancel_txt) {
                // Cancel empties the selection and redraws every cell, so no item stays marked.
                mSelectPhotoList.clear();
                pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
                refreshSelectCount();
            } else if (v.getId() == R.id.select_folder_ll || v.getId() == R.id.select_folder_txt) {
                // Both the folder bar and its label open the folder chooser, because initView
                // wires both of them to this listener.
                startFolderActivity();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_single_select);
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
    protected void refreshList() {
        refreshSelectCount();

        // Folder 0 decides the empty state and the label, so mAllPictureFolderList must hold at
        // least one folder here. A null or empty picture list shows the empty text and leaves the
        // label unchanged.
        if (mAllPictureFolderList.get(0).getPictureList() == null ||
                mAllPictureFolderList.get(0).getPictureList().size() == 0) {
            emptyPicture.setVisibility(View.VISIBLE);
        } else {
            emptyPicture.setVisibility(View.GONE);
            folderTxt.setText(mAllPictureFolderList.get(0).getFolderName());
        }

        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden and the current lists go to the adapter for a full redraw.
        pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
    }

    @Override
    protected void refrshFolder(int position) {
        pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
        // position indexes mAllPictureFolderList. The grid is redrawn from mPictureInfoList as it
        // stands at the time of this call.
        folderTxt.setText(mAllPictureFolderList.get(position).getFolderName());
    }

    @Override
    protected void finishActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed through finishActivity and consumed by returning true, so the default
            // back handling never runs.
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        initTitleView();
        pictureSelectRv = (RecyclerView) findViewById(R.id.picture_rv);
        // The grid has three columns per row, and decoration comes from the base class.
        pictureSelectRv.setLayoutManager(new GridLayoutManager(this, 3));
        pictureSelectRv.addItemDecoration(decoration);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The progress bar and the empty text both start hidden, and refreshList sets the empty
        // text's state once data arrives.
        progressBar.setVisibility(View.GONE);
        emptyPicture = (TextView) findViewById(R.id.un_content_txt);
        emptyPicture.setVisibility(View.GONE);

        selectFolderLl = (LinearLayout) findViewById(R.id.select_folder_ll);
        folderTxt = (TextView) findViewById(R.id.select_folder_txt);

        selectFolderLl.setOnClickListener(onClickListener);
        folderTxt.setOnClickListener(onClickListener);
    }

    private void initData() {
        mAllPictureFolderList = new ArrayList<>();
        mPictureInfoList = new ArrayList<>();
        // The adapter receives the same list objects that the listeners and refreshList later pass
        // back through notifyDataChanged.
        pictureSelectAdpter = new PictureSelectAdpter(mPictureInfoList, mSelectPhotoList, false, pictureWidth, pictureHeight);
        pictureSelectAdpter.setOnItemClickListener(onItemClickListener);
        pictureSelectRv.setAdapter(pictureSelectAdpter);
        refreshSelectCount();
        // Picture loading starts last, after the adapter and its click listener are in place.
        getPictures(progressBar, this);
    }

    private void initTitleView() {
        pictureCommonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);

        pictureCommonTitleView.setTiteText(R.string.pp_picture);
        pictureCommonTitleView.setLfetRight(true, false);

        // The left arrow closes the screen through onLeftClick.
        pictureCommonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pp_ic_left_arrow));
        pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        pictureCommonTitleView.setOnTitleClickListener(onTitleClickListener);

    }

    private void completeSelect() {
        Log.d("ActPictureMultiSelect", "completeSelect");
    }

    /**
     * 用户点击图片时修改选定的数量
     */
    private void excuteOnCheck(View view, int position) {
        // Toggles the picture at position: it is added if absent, and otherwise the first selected
        // entry with the same path is removed. For example, tapping an unselected /a.jpg adds it
        // and shows the selected icon, and tapping it again removes it and shows the normal icon.
        boolean selectOrNot = false;
        PictureInfo pictureInfo = mPictureInfoList.get(position);
        if (!mSelectPhotoList.contains(pictureInfo)) {
            mSelectPhotoList.add(pictureInfo);
            selectOrNot = true;
        } else {
            try {

                // Removal matches by path rather than through the contains check, and it stops
                // after the first match. Any exception raised during removal is swallowed.
                Iterator<PictureInfo> it = mSelectPhotoList.iterator();
                while (it.hasNext()) {
                    PictureInfo pictureInfoTmp = it.next();
                    if (pictureInfoTmp != null && TextUtils.equals(pictureInfoTmp.getPicturePath(), pictureInfo.getPicturePath())) {
                        it.remove();
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
        // 修改数量
        refreshSelectCount();

        // When a view is given, it must be an ImageView, and its check icon is set directly. When
        // the view is null, the whole grid is redrawn instead.
        if (null != view) {
            if (selectOrNot) {
                ((ImageView) view).setImageResource(R.drawable.pp_ic_selector_selected);
            } else {
                ((ImageView) view).setImageResource(R.drawable.pp_ic_selector_nomal);
            }
        } else {
            pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
        }
    }

    private void refreshSelectCount() {

    }


    private void handleCrop(int resultCode, Intent result) {

        // On success, the picture's path is overwritten with the crop output path. A new one-item
        // list is returned, not mSelectPhotoList.
        if (resultCode == Activity.RESULT_OK) {
            final Uri resultUri = Crop.getOutput(result);
            String resultPhotoPath = resultUri == null ? null : resultUri.getPath();
            if (resultPhotoPath != null) {
                PictureInfo pictureInfo = mPictureInfoList.get(cropPosition);
                pictureInfo.setPicturePath(resultPhotoPath);
                ArrayList<PictureInfo> resultList = new ArrayList<>();
                resultList.add(pictureInfo);
                resultData(resultList);
            }

        }
        // Whether or not a path came back, the pending index is cleared and the screen closes.
        cropPosition = -1;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only crop results are handled here. A cancelled or failed crop closes the screen without
        // returning data, and other request codes go to super only.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            finish();
        }
    }
}
