/*
 * Shows a full-screen, swipeable preview of pictures and lets the user select or unselect each one
 * before going back. initData copies both the picture list and the starting selection from the
 * static lists on ActPictureMultiSelect. The intent supplies the starting page and whether every
 * picture should start selected. Swiping updates currentItem, the "n/total" title and the select
 * icon, and tapping a picture shows or hides the title and bottom bar. Leaving always calls
 * completeSelect, which writes the working selection back into the shared static list and
 * finishes. The result is RESULT_OK from the title's right button, or RESULT_CANCELED from back or
 * the left arrow, and both carry the current page.
 */
package com.garlerel.picturepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.adapter.PicturePreviewAdapter;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;
import com.garlerel.picturepicker.view.PictureSeeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public class ActPicturePreview extends PictureBaseAct {

    public static final String PICTURE_INFO_LIST = "picture_info_list";

    public static final String PICTURE_INFO_SELECT_LIST = "picture_info_select_list";

    /**
     * This key is read for the starting page and is also the key under which completeSelect
     * returns the page being shown.
     */
    public static final String CURRENT_SELECT_POSITION = "current_select_position";

    /**
     * When this extra equals SELECT_ALL (1), every picture starts selected. Any other value,
     * including the default 0 when the extra is absent, copies the shared selection instead.
     */
    public static final String SELECT_ALL_PIC = "select_all_pic";

    // 所有图片
    public static final int SELECT_ALL = 1;

    // 图片资源中未被选中预览
    public static final int UN_SELECT_ALL = 0;

    /**
     * Platform dimen looked up in the "android" package; its height becomes the title's top
     * margin.
     */
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    /**
     * Kept parallel to mPictureInfoList: index i holds the path of picture i, so a pager index is
     * also a list index.
     */
    private List<String> mUrlList;
    private List<PictureInfo> mPictureInfoList = new ArrayList<>();

    /**
     * Working copy of the selection, in the order pictures were added; it reaches
     * ActPictureMultiSelect only in completeSelect.
     */
    private List<PictureInfo> mSelectPictureInfoList = new ArrayList<>();

    private PictureCommonTitleView commonTitleView;
    private PictureSeeView pictureSeeView;
    private RelativeLayout bottomRl;
    private ImageView selectImg;
    private LinearLayout selectLl;

    /**
     * Index into mPictureInfoList of the page on screen; the select toggle, the icon and the
     * returned result all read it.
     */
    private int currentItem;

    /**
     * Whether the title and bottom bar are visible; each tap flips it and showTopBottom applies it
     * to the window.
     */
    private boolean isShowTopBottom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_preview);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the window flags that match isShowTopBottom each time the activity comes back
        // to the front.
        showTopBottom();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through completeSelect(false), so the selection is still written back while
        // the result is RESULT_CANCELED. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     *初始化操作
     */
    private void initView() {
        initTitleView();
        pictureSeeView = findViewById(R.id.view_picture_preview);
        bottomRl = findViewById(R.id.bottom_rl);
        selectImg = findViewById(R.id.picture_select_img);
        selectLl = findViewById(R.id.select_ll);
        bottomRl.setOnClickListener(onClickListener);
        selectImg.setOnClickListener(onClickListener);
        selectLl.setOnClickListener(onClickListener);
    }

    private void initData() {
        mUrlList = new ArrayList<>();
        // Falls back to the first page when the extra is missing.
        currentItem = getIntent().getIntExtra(CURRENT_SELECT_POSITION, 0);
        int selectAllFlag = getIntent().getIntExtra(SELECT_ALL_PIC, 0);
        if (selectAllFlag == SELECT_ALL) {
            // 全部图片的预览
            // 得到当前的所有图片资源信息
            mPictureInfoList.addAll(ActPictureMultiSelect.mMultiTrasationPictrueInfos);
            // 所有图片均设为选中
            mSelectPictureInfoList.addAll(ActPictureMultiSelect.mMultiTrasationPictrueInfos);
        } else {
            // 得到当前的所有图片资源信息
            mPictureInfoList.addAll(ActPictureMultiSelect.mMultiTrasationPictrueInfos);
            // 设置当前图片选中状态
            mSelectPictureInfoList.addAll(ActPictureMultiSelect.mMultiTrasationSelectPictrueInfos);
        }

        // 加载图片地址
        for (PictureInfo pictureInfo : mPictureInfoList) {
            // Paths are added in list order, which keeps the parallel indexing with
            // mPictureInfoList.
            mUrlList.add(pictureInfo.getPicturePath());
        }

        pictureSeeView.setPictureUrlListAndCurrentItem(mUrlList, currentItem);
        pictureSeeView.setOnPictureTapListener(new PicturePreviewAdapter.OnPictureTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // 显示隐藏顶部底部布局
                if (isShowTopBottom) {
                    isShowTopBottom = false;
                } else {
                    isShowTopBottom = true;
                }
                showTopBottom();
            }
        });

        pictureSeeView.setPageChageListener(new PictureSeeView.PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title is 1-based, so page 0 of 12 shows "1/12".
                currentItem = position;
                setCurrentPage(position + 1);
                showSelect();
            }

        });

        // Paints the title, icon and finish count for the starting page; onPageSelected covers
        // later page changes.
        setCurrentPage(pictureSeeView.getCurrrentItem() + 1);
        showSelect();
        refreshSelectCount();
        isShowTopBottom = true;
        showTopBottom();
    }

    private void initTitleView() {
        commonTitleView = findViewById(R.id.picture_common_title_view);
        // 只显示左右值
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pp_ic_left_arrow));
        // 设置右侧选中文字
        commonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        commonTitleView.setOnTitleClickListener(onTitleClickListener);
    }

    private PictureCommonTitleView.OnTitleClickListener onTitleClickListener = new PictureCommonTitleView.OnTitleClickListener() {

        @Override
        public void onLeftClick() {
            finishActivity();
        }

        @Override
        public void onRightClick() {
            // The finish button ignores taps while nothing is selected, which matches the grey
            // plain label set in refreshSelectCount.
            if (mSelectPictureInfoList.size() <= 0) {
                return;
            }
            completeSelect(true);
        }

        @Override
        public void onCenterClick() {
        }
    };

    /**
     * Cancel path: the selection is still written back, but with RESULT_CANCELED.
     */
    protected void finishActivity() {
        completeSelect(false);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon and its row both toggle the current picture.
            if (v.getId() == R.id.picture_select_img || v.getId() == R.id.select_ll) {
                // 执行当前选中操作
                excuteIsSelect();
            }
        }
    };

    // 刷新当前选择的数量
    private void refreshSelectCount() {
        // With a selection, the label shows the count over a limit. For example, 2 selected with a
        // max of 9 gives 2 and 9, but with no max (<= 0) the total is used, giving 2 and 30 for a
        // 30-picture list.
        if (mSelectPictureInfoList.size() > 0) {
            commonTitleView.setTitleRightTxtColor(android.R.color.white);
            if (PicturePickerFinal.getPictureConfig().getMaxSize() > 0) {
                commonTitleView.setTitleRightTxt(getString(R.string.pp_finish_size, mSelectPictureInfoList.size(), PicturePickerFinal.getPictureConfig().getMaxSize()));
            } else {
                commonTitleView.setTitleRightTxt(getString(R.string.pp_finish_size, mSelectPictureInfoList.size(), mPictureInfoList.size()));
            }
        } else {
            // An empty selection gets the grey plain "finish" text.
            commonTitleView.setTitleRightTxtColor(R.color.gray_999999);
            commonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        }

    }

    private void setCurrentPage(int position) {
        // Expects the 1-based page number; callers add 1 to the pager index.
        commonTitleView.setTiteTxt(position + "/" + mPictureInfoList.size());
    }

    /**
     * The shared list is cleared and refilled in place, so ActPictureMultiSelect keeps the same
     * list object. Both result codes carry currentItem.
     */
    private void completeSelect(boolean isFinish) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 当前图片所在的位置
        bundle.putSerializable(CURRENT_SELECT_POSITION, currentItem);
        // 更新选中的图片资源信息
        ActPictureMultiSelect.mMultiTrasationSelectPictrueInfos.clear();
        ActPictureMultiSelect.mMultiTrasationSelectPictrueInfos.addAll(mSelectPictureInfoList);
        intent.putExtras(bundle);
        if (isFinish) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        Log.d("ActPicturePreview","completeSelect" + ActPictureMultiSelect.mMultiTrasationSelectPictrueInfos.size());
        finish();
    }

    /**
     * 显示隐藏相关title和底部栏
     */
    private void showTopBottom() {
        if (isShowTopBottom) {
            // Below Jelly Bean, full screen is toggled through window flags; newer versions use
            // system UI visibility flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                showStatusBar();
            }
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) commonTitleView.getLayoutParams();
            // Content is laid out under the status bar (LAYOUT_FULLSCREEN), so the title is pushed
            // down by the bar's height to stay visible.
            titleParams.topMargin = getStatusBar(this);
            commonTitleView.setLayoutParams(titleParams);
            commonTitleView.setVisibility(View.VISIBLE);
            bottomRl.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                hideStatusBar();
            }
            commonTitleView.setVisibility(View.GONE);
            bottomRl.setVisibility(View.GONE);
        }
    }

    /***
     * 显示状态栏
     */
    private void showStatusBar() {
        // Keeps the layout drawn under a visible status bar; the STABLE flag keeps insets fixed
        // when the bar toggles.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void hideStatusBar() {
        // Adds SYSTEM_UI_FLAG_FULLSCREEN to hide the bar while keeping the same layout flags, so
        // the picture does not shift.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /***
     * 获得状态栏的高度
     */
    public int getStatusBar(Context context) {
        // Returns 0 when the platform resource cannot be found.
        int height = getInternalDimensionSize(context.getResources(), STATUS_BAR_HEIGHT_RES_NAME);
        return height;
    }

    /**
     * Gets the value of an internal dimension by name.
     */
    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 for a missing resource, hence the > 0 check before reading the
        // pixel size.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /***
     * 执行当前的点击图标操作
     */
    private void excuteIsSelect() {
        // 集合中已有当前图片则移除并设置当前图片为未选中
        if (mSelectPictureInfoList.contains(mPictureInfoList.get(currentItem))) {
            // 删除图片
            mSelectPictureInfoList.remove(mPictureInfoList.get(currentItem));
            //设置当前图片未选中
            showSelect();
        } else {
            // 集合中未有当前图片则添加并设置当前图片为选中
            if (PicturePickerFinal.getPictureConfig().getMaxSize() > 0) {
                // The limit applies only when adding and only when max > 0. For example, with max
                // 9 and 9 already selected, a toast is shown and the method returns before
                // refreshSelectCount.
                if (mSelectPictureInfoList.size() >= PicturePickerFinal.getPictureConfig().getMaxSize()) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.pp_max_size, "" + PicturePickerFinal.getPictureConfig().getMaxSize()), R.drawable.pp_ic_toast_error);
                    return;
                }
            }
            // 设置当前图片为选中
            mSelectPictureInfoList.add(mPictureInfoList.get(currentItem));
            //设置当前图片选中
            showSelect();
        }
        // Runs after both removing and adding, so the title count always follows the list.
        refreshSelectCount();
    }

    private void showSelect() {
        // Membership uses List.contains, meaning PictureInfo's equals, on the picture at
        // currentItem.
        if (mSelectPictureInfoList.contains(mPictureInfoList.get(currentItem))) {
            selectImg.setImageResource(R.drawable.pp_ic_selector_selected);
        } else {
            selectImg.setImageResource(R.drawable.pp_ic_selector_nomal);
        }
    }
}
