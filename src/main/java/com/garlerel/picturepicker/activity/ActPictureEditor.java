/*
 * Shows one picture and lets the user either return it as the selection or crop it first. initData
 * reads a PictureInfo from the SELECT_PICTURE_INFO extra and shows its path in a one-item
 * PictureSeeView list. The crop button launches the android-crop activity on PNG, JPG or JPEG
 * files, writing to a fixed name in the crop directory; when that activity returns OK, handleCrop
 * points the same PictureInfo at the cropped file and refreshes the preview. The select button
 * then hands that PictureInfo, cropped or not, to resultData as a one-element list and closes the
 * screen.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.finalteam.toolsfinal.io.FilenameUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;
import com.garlerel.picturepicker.view.PictureSeeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActPictureEditor extends PictureBaseAct {
    /**
     * The picture being edited; handleCrop replaces its path in place, so a later select returns
     * the cropped file rather than the original.
     */
    private PictureInfo pictureInfo;
    private PictureCommonTitleView commonTitleView;
    private RelativeLayout bottomRl;
    private LinearLayout selectLl;
    private LinearLayout corpLl;
    /**
     * Always holds exactly one path, the current path of pictureInfo, because PictureSeeView takes
     * a list of urls.
     */
    private List<String> mUrlList;
    private PictureSeeView pictureSeeView;
    public static final String SELECT_PICTURE_INFO = "select_picture_info";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_editor);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            finishActivity();
            return
                    true;
        }
    }

    private void removeCacheCropImg() {
        System.out.println("dddddddddddddddddddddddddddddddddddddddddddy: " + PicturePickerFinal.getCropDir() + "_crop_image.png");
        ImageLoader.getInstance().getDiskCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.png");
        ImageLoader.getInstance().getDiskCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.jpeg");
        ImageLoader.getInstance().getDiskCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.jpg");
        ImageLoader.getInstance().getMemoryCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.png");
        ImageLoader.getInstance().getMemoryCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.jpeg");
        ImageLoader.getInstance().getMemoryCache().remove(PicturePickerFinal.getCropDir() + "_crop_image.jpg");
    }

    private void initView() {
        initTitleView();
        pictureSeeView = (PictureSeeView) findViewById(R.id.view_picture_preview);
        bottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
        corpLl = (LinearLayout) findViewById(R.id.crop_ll);
        selectLl = (LinearLayout) findViewById(R.id.select_ll);
        // bottom_rl gets the same listener, but its id matches neither branch in onClick, so taps
        // on it do nothing.
        bottomRl.setOnClickListener(onClickListener);
        corpLl.setOnClickListener(onClickListener);
        selectLl.setOnClickListener(onClickListener);
    }

    private void initData() {
        // The caller must send a PictureInfo under SELECT_PICTURE_INFO; its path is read right
        // away to build the preview list.
        pictureInfo = (PictureInfo) getIntent().getSerializableExtra(SELECT_PICTURE_INFO);
        mUrlList = new ArrayList<>();
        mUrlList.add(pictureInfo.getPicturePath());
        pictureSeeView.setPictureUrlListAndCurrentItem(mUrlList, 0);
    }

    private void initTitleView() {
        commonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        commonTitleView.setTiteText(R.string.pp_picture_crop_tip);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable
                .pp_ic_left_arrow));
        commonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        commonTitleView.setOnTitleClickListener(onTitleClickListener);
    }

    protected void finishActivity() {
        this.finish();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.select_ll) {
                completeSelect();
            } else if (v.getId() == R.id.crop_ll) {
                crop();
            }
        }
    };


    private void completeSelect() {
        // Wraps the single picture in a list so the result has the same list form as a
        // multi-picture selection.
        List<PictureInfo> mSelectPhotoList = new ArrayList<>();
        mSelectPhotoList.add(pictureInfo);
        resultData((ArrayList<PictureInfo>) mSelectPhotoList);
        finishActivity();
    }

    private void crop() {
        // The check compares case-insensitively, so IMG.PNG passes with type "PNG"; a file such as
        // a.gif gets an error toast and no crop starts.
        String type = FilenameUtils.getExtension(pictureInfo.getPicturePath());
        if (!type.equalsIgnoreCase("png") && !type.equalsIgnoreCase("jpg") && !type.equalsIgnoreCase("jpeg")) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.pp_un_crop), R.drawable.pp_ic_toast_error);
            return;
        }
        // The output name is fixed per extension, so each new crop of a file with the same
        // extension writes over the previous one, e.g. every JPG crop lands in "_crop_image.jpg"
        // inside the crop directory.
        Uri destination = Uri.fromFile(new File(PicturePickerFinal.getCropDir(), "_crop_image." + type));
        // The aspect ratio comes from the global picture config; start(this) opens the crop
        // activity for a result, which comes back through onActivityResult with Crop.REQUEST_CROP.
        Crop.of(Uri.fromFile(new File(pictureInfo.getPicturePath())), destination).withAspect(PicturePickerFinal.
                getPictureConfig().getCropX(), PicturePickerFinal.getPictureConfig().getCropY()).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful crop is handled; a cancelled crop leaves pictureInfo and the preview
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        String imagePath = null;
        if (resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(result);
            // Crop.getOutput reads the output Uri from the result intent; a null Uri or null path
            // leaves the picture untouched.
            if (uri != null) {
                imagePath = uri.getPath();
            }
            if (imagePath != null) {
                // The cropped path replaces the original both in pictureInfo and in the one-item
                // preview list, keeping the two in step.
                pictureInfo.setPicturePath(imagePath);
                mUrlList.clear();
                mUrlList.add(pictureInfo.getPicturePath());
                pictureSeeView.setPictureUrlList(mUrlList);
            }
        }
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
}
