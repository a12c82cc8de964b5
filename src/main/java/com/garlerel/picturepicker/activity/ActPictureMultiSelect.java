/*
 * Shows the pictures of the current folder in a three-column grid and lets the user check several
 * of them, capped by the configured max size when it is positive. Folder lists, the grid list and
 * the selection list live in the ActPictureSelect base class; the overrides refreshList and
 * refrshFolder rebind the adapter and counters when those change. Previews go to ActPicturePreview
 * through the two public static lists, which startActPicturePreview fills before launching with
 * request code 2, and actvityResult copies the static selection back into mSelectPhotoList on
 * return. The finish button, or an OK result from the preview, passes the selection to resultData,
 * but only when it is not empty.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;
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

import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.adapter.PictureSelectAdpter;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;

import java.util.ArrayList;

/**
 * 名称：图片多选
 */
public class ActPictureMultiSelect extends ActPictureSelect {
    private PictureCommonTitleView pictureCommonTitleView;
    ProgressBar progressBar;
    TextView emptyPicture;
    TextView previewTxt;
    TextView selectCacelTxt;
    LinearLayout selectFolderLl;
    TextView folderTxt;
    RecyclerView pictureSelectRv;
    PictureSelectAdpter pictureSelectAdpter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_multi_select);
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
        // The static preview lists outlive this activity, so they are emptied here to drop the
        // PictureInfo objects they still hold.
        mMultiTrasationPictrueInfos.clear();
        mMultiTrasationSelectPictrueInfos.clear();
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


    @Override
    protected void refreshList() {
        refreshSelectCount();
        if (mAllPictureFolderList.size() == 0) {
            emptyPicture.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (mAllPictureFolderList.get(0).getPictureList() == null || mAllPictureFolderList.get(0).getPictureList().size() == 0) {
            emptyPicture.setVisibility(View.VISIBLE);
        } else {
            folderTxt.setText(mAllPictureFolderList.get(0).getFolderName());
            emptyPicture.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
    }

    @Override
    protected void refrshFolder(int position) {
        pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
        folderTxt.setText(mAllPictureFolderList.get(position).getFolderName());
        refreshSelectCount();
    }

    @Override
    protected void finishActivity() {
        this.finish();
    }

    @Override
    protected void actvityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one startActPicturePreview uses, so only returns from the preview
        // screen are handled.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // On OK the static selection becomes the real selection and completeSelect runs,
                // which returns and closes only if that selection is not empty.
                mSelectPhotoList.clear();
                mSelectPhotoList.addAll(mMultiTrasationSelectPictrueInfos);
                mMultiTrasationSelectPictrueInfos.clear();
                mMultiTrasationPictrueInfos.clear();
                completeSelect();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the static selection still replaces the local one, so checks changed
                // inside the preview are kept, and the grid and counters are redrawn from it.
                mSelectPhotoList.clear();
                mSelectPhotoList.addAll(mMultiTrasationSelectPictrueInfos);
                pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
                mMultiTrasationSelectPictrueInfos.clear();
                mMultiTrasationPictrueInfos.clear();
                refreshSelectCount();
            }
        }
    }

    private void initView() {
        initTitleView();
        pictureSelectRv = (RecyclerView) findViewById(R.id.picture_rv);

        // Three columns; the item size comes from pictureWidth and pictureHeight in the base
        // class, passed to the adapter in initData.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        pictureSelectRv.setLayoutManager(gridLayoutManager);
        pictureSelectRv.addItemDecoration(decoration);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        emptyPicture = (TextView) findViewById(R.id.un_content_txt);
        emptyPicture.setVisibility(View.GONE);
        previewTxt = (TextView) findViewById(R.id.preview_txt);
        previewTxt.setOnClickListener(onClickListener);
        selectCacelTxt = (TextView) findViewById(R.id.cancel_txt);
        selectCacelTxt.setOnClickListener(onClickListener);
        selectFolderLl = (LinearLayout) findViewById(R.id.select_folder_ll);
        folderTxt = (TextView) findViewById(R.id.select_folder_txt);
        selectFolderLl.setOnClickListener(onClickListener);
        folderTxt.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Both lists start empty and are shared by reference with the adapter; getPictures then
        // loads the pictures with progressBar as its progress view.
        mAllPictureFolderList = new ArrayList<>();
        mPictureInfoList = new ArrayList<>();
        pictureSelectAdpter = new PictureSelectAdpter(mPictureInfoList, mSelectPhotoList, true, pictureWidth,
                pictureHeight);
        pictureSelectAdpter.setOnItemClickListener(onItemClickListener);
        pictureSelectRv.setAdapter(pictureSelectAdpter);
        // refreshSelectCount uses the title view and the list just created, so initView must run
        // before initData and this call must follow the list setup.
        refreshSelectCount();
        getPictures(progressBar, this);
    }

    private void initTitleView() {
        pictureCommonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        pictureCommonTitleView.setTiteText(R.string.pp_picture);
        pictureCommonTitleView.setLfetRight(true, true);
        pictureCommonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable
                .pp_ic_left_arrow));
        pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        pictureCommonTitleView.setOnTitleClickListener(onTitleClickListener);
    }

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

    private void completeSelect() {
        // An empty selection makes the finish action do nothing, leaving the screen open.
        if (mSelectPhotoList.size() <= 0)
            return;
        Log.d("ActPictureMultiSelect", "completeSelect");
        resultData(mSelectPhotoList);
        finishActivity();
    }

    /**
     * Shared with the preview screen: the first list holds the pictures to page through, the
     * second the selection going in and coming back; both are cleared on each launch and after
     * each return.
     */
    public static ArrayList<PictureInfo> mMultiTrasationPictrueInfos = new ArrayList<>();
    public static ArrayList<PictureInfo> mMultiTrasationSelectPictrueInfos = new ArrayList<>();

    PictureSelectAdpter.OnItemClickListener onItemClickListener = new PictureSelectAdpter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Tapping a picture previews the whole folder (type 1), starting at the tapped
            // position.
            startActPicturePreview(1, position);
        }

        @Override
        public void onChekClick(View view, int position) {
            excuteOnCheck(view, position);
        }
    };


    private void refreshSelectCount() {
        // A positive max size hides the select-all toggle. With no limit, the toggle reads "cancel
        // all" only when the selection holds exactly the current pictures.
        if (PicturePickerFinal.getPictureConfig().getMaxSize() > 0) {
            selectCacelTxt.setVisibility(View.GONE);
        } else {
            selectCacelTxt.setVisibility(View.VISIBLE);
            if (mSelectPhotoList.size() > 0) {
                if (mSelectPhotoList.size() == mPictureInfoList.size() && mSelectPhotoList.containsAll(mPictureInfoList)) {
                    selectCacelTxt.setText(R.string.pp_cancel_all);
                } else {
                    selectCacelTxt.setText(R.string.pp_select_all);
                }
            } else {
                selectCacelTxt.setText(R.string.pp_select_all);
            }
        }
        // With a selection the preview label shows its count and becomes tappable, and the finish
        // text shows the count against a total.
        if (mSelectPhotoList.size() > 0) {
            previewTxt.setClickable(true);
            previewTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            previewTxt.setText(String.format(getString(R.string.pp_preview_size), mSelectPhotoList.size()));

            pictureCommonTitleView.setTitleRightTxtColor(android.R.color.white);
            // With a max of 9 and 3 selected the finish text gets 3 and 9; with no max and 20
            // pictures in the folder it gets 3 and 20.
            if (PicturePickerFinal.getPictureConfig().getMaxSize() > 0) {
                pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish_size, mSelectPhotoList.size(),
                        PicturePickerFinal.getPictureConfig().getMaxSize()));
            } else {
                pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish_size, mSelectPhotoList.size(),
                        mPictureInfoList.size()));
            }
        } else {
            // setClickable(false) stops taps on the preview label, so a preview of an empty
            // selection cannot start.
            previewTxt.setClickable(false);
            previewTxt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_999999));
            previewTxt.setText(R.string.pp_preview);

            pictureCommonTitleView.setTitleRightTxtColor(R.color.gray_999999);
            pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        }
    }

    /**
     * 选择或者取消
     *
     * @param view
     * @param position
     */
    private void excuteOnCheck(View view, int position) {
        // position indexes the grid list, so it must match the adapter's current data.
        PictureInfo pictureInfo = mPictureInfoList.get(position);
        boolean isRemove = false;
        if (!mSelectPhotoList.contains(pictureInfo)) {
            isRemove = false;
            if (PicturePickerFinal.getPictureConfig().getMaxSize() > 0) {
                // At the cap nothing is added: with a max of 9 and 9 already selected, a tenth
                // check only shows the max-size toast and leaves the checkbox as it was.
                if (mSelectPhotoList.size() >= PicturePickerFinal.getPictureConfig().getMaxSize()) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.pp_max_size, "" + PicturePickerFinal
                            .getPictureConfig().getMaxSize()));
                    return;
                }
            }
            mSelectPhotoList.add(pictureInfo);
        } else {
            isRemove = true;
            try {
                // Removal matches on picture path, skipping null entries, and removes the first
                // match only.
                for (PictureInfo pictureInfo1 : mSelectPhotoList) {
                    if (pictureInfo1 == null) {
                        continue;
                    }
                    if (TextUtils.equals(pictureInfo1.getPicturePath(), pictureInfo.getPicturePath())) {
                        // Breaking right after remove keeps the for-each loop from calling next on
                        // the modified list, which would throw ConcurrentModificationException.
                        mSelectPhotoList.remove(pictureInfo1);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        refreshSelectCount();
        // With the tapped checkbox at hand only its icon is swapped, which assumes the view is an
        // ImageView; without one the whole grid is rebound.
        if (view != null) {
            if (isRemove) {
                ((ImageView) view).setImageResource(R.drawable.pp_ic_selector_nomal);
            } else {
                ((ImageView) view).setImageResource(R.drawable.pp_ic_selector_selected);
            }
        } else {
            pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
        }
    }


    /**
     * 打开预览
     *
     * @param type 0 预览已选中的  1.预览全部
     */
    private void startActPicturePreview(int type, int selectPostion) {
        Intent intent = new Intent(this, ActPicturePreview.class);
        Bundle bundle = new Bundle();
        bundle.putInt("current_select_position", selectPostion);
        mMultiTrasationSelectPictrueInfos.clear();
        mMultiTrasationPictrueInfos.clear();
        // Type 0, or a selection equal to the grid list, sends only the selected pictures with select_all_pic 1 and
        // leaves the static selection list empty. Otherwise all pictures plus the current
        // selection are sent with select_all_pic 0.
        if (type == 0) {
            mMultiTrasationPictrueInfos.addAll(mSelectPhotoList);
            bundle.putInt("select_all_pic", 1);
        } else if (mPictureInfoList.equals(mSelectPhotoList)) {
            mMultiTrasationPictrueInfos.addAll(mSelectPhotoList);
            bundle.putInt("select_all_pic", 1);
        } else {
            mMultiTrasationPictrueInfos.addAll(mPictureInfoList);
            mMultiTrasationSelectPictrueInfos.addAll(mSelectPhotoList);
            bundle.putInt("select_all_pic", 0);
        }
        intent.putExtras(bundle);
        // The result arrives through the base class and reaches actvityResult with this request
        // code 2.
        startActivityForResult(intent, 2);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.preview_txt) {
                startActPicturePreview(0, 0);
            } else if (v.getId() == R.id.cancel_txt) {
                // Same test as in refreshSelectCount: a selection equal to the folder's pictures
                // is cleared, otherwise every missing picture is added, e.g. 5 pictures with 2
                // checked gets the other 3 added.
                if (mSelectPhotoList.size() == mPictureInfoList.size() && mSelectPhotoList.containsAll(mPictureInfoList)) {
                    mSelectPhotoList.clear();
                } else {
                    // Adding here does not check the max size; the toggle is hidden whenever a
                    // positive max is set, so users can only reach this with no limit.
                    for (PictureInfo pictureInfo : mPictureInfoList) {
                        if (mSelectPhotoList.contains(pictureInfo)) {
                            continue;
                        } else {
                            mSelectPhotoList.add(pictureInfo);
                        }
                    }
                }
                pictureSelectAdpter.notifyDataChanged(mPictureInfoList, mSelectPhotoList);
                refreshSelectCount();
            } else if (v.getId() == R.id.select_folder_ll || v.getId() == R.id.select_folder_txt) {
                // Both the folder row and its label open the folder picker, launched by the base
                // class.
                startFolderActivity();
            }
        }
    };

}
