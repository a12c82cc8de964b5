/*
 * An action bar with five rows (rename, download, share, delete, save). initVisible chooses which
 * rows show from a location flag and, for some flags, the user's rights on the file. The rows are
 * looked up in onFinishInflate and share one click listener, which routes each row to the matching
 * OnClick callback. initVisible must be called after inflation, since it uses the row fields set
 * there.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

/**
 * 0-->根目录
 * 1-->他人也可见
 * 2-->个人空间
 * 3-->回收站
 * 4-->教师个人空间文件被转发
 * 5-->教师个人空间我分享的
 * 6-->教师个人空间我的分享
 */
public class PlateOperateLayout extends RelativeLayout {

    private ImageView ivRename, ivDownload, ivShare, ivDelete,ivSave;
    private TextView tvRename, tvDownload, tvShare, tvDelete,tvSave;
    LinearLayout secondLayout,renameLaout,downloadLaout,shareLaout,deleteLaout,saveLayout;

    /**
     * Null until setOnClick is called; clicks before that are ignored.
     */
    private OnClick onClick;

    public PlateOperateLayout(Context context) {
        super(context);
    }

    public PlateOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlateOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up here because they exist only once the layout XML has been
        // inflated.
        super.onFinishInflate();
        secondLayout = (LinearLayout) findViewById(R.id.second_layout);
        renameLaout = (LinearLayout) findViewById(R.id.rename_layout);
        downloadLaout = (LinearLayout) findViewById(R.id.download_layout);
        shareLaout = (LinearLayout) findViewById(R.id.share_layout);
        deleteLaout = (LinearLayout) findViewById(R.id.delete_layout);
        saveLayout = (LinearLayout) findViewById(R.id.save_layout);
        ivRename = (ImageView) findViewById(R.id.rename_img);
        tvRename = (TextView) findViewById(R.id.rename_txt);
        ivDownload = (ImageView) findViewById(R.id.download_img);
        tvDownload = (TextView) findViewById(R.id.download_txt);
        ivShare = (ImageView) findViewById(R.id.share_img);
        tvShare = (TextView) findViewById(R.id.share_txt);
        ivDelete = (ImageView)findViewById(R.id.delete_img);
        tvDelete = (TextView)findViewById(R.id.delete_txt);
        ivSave = (ImageView)findViewById(R.id.save_img);
        tvSave = (TextView)findViewById(R.id.save_txt);
        // The listener goes on the row containers, not on the individual icons or labels.
        setListener();
    }

    private void setListener() {
        renameLaout.setOnClickListener(onClickListener);
        downloadLaout.setOnClickListener(onClickListener);
        shareLaout.setOnClickListener(onClickListener);
        deleteLaout.setOnClickListener(onClickListener);
        saveLayout.setOnClickListener(onClickListener);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Sets all five rows for each flag from 0 to 6; any other flag leaves the current visibility
     * unchanged. showDelete is read only for flags 4 and 5, and isSupervisor and entity only for
     * flag 1, so entity may be null for the other flags.
     */
    public void initVisible(int flag,boolean showDelete,boolean isSupervisor,PlateEntity entity){
        switch (flag){
            // Root directory: every action except save is shown.
            case 0:
                renameLaout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(GONE);
                downloadLaout.setVisibility(View.VISIBLE);
                shareLaout.setVisibility(View.VISIBLE);
                deleteLaout.setVisibility(View.VISIBLE);
                break;
            case 1://他人也可见-- 用户都是监督人 && 文件都是 监督文件（是监督人必须是 监督文件）
                // 当前用户是监督人 & 并且文件是监督文件
                boolean isAuth = false;
                if(entity.getIsMyFile() == 1){
                    isAuth = true;
                }else if(isSupervisor && entity.getIsSupervisor() == 1){
                    isAuth = true;
                }
                if(isAuth){
                    renameLaout.setVisibility(View.VISIBLE);
                    saveLayout.setVisibility(GONE);
                    downloadLaout.setVisibility(View.VISIBLE);
                    shareLaout.setVisibility(View.VISIBLE);
                    deleteLaout.setVisibility(View.VISIBLE);
                }else {
                    renameLaout.setVisibility(GONE);
                    saveLayout.setVisibility(View.VISIBLE);
                    downloadLaout.setVisibility(View.VISIBLE);
                    shareLaout.setVisibility(View.VISIBLE);
                    deleteLaout.setVisibility(GONE);
                }
                break;
            // Personal space: only rename and delete are shown.
            case 2:
                renameLaout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(GONE);
                downloadLaout.setVisibility(GONE);
                shareLaout.setVisibility(GONE);
                deleteLaout.setVisibility(View.VISIBLE);
                break;
            case 3://回收站 -- 子目录
                // Recycle bin subfolder: all five actions are hidden.
                renameLaout.setVisibility(GONE);
                saveLayout.setVisibility(GONE);
                downloadLaout.setVisibility(GONE);
                shareLaout.setVisibility(GONE);
                deleteLaout.setVisibility(GONE);
                break;
            case 4:
                // 教师个人文件夹中的组件 -- 转发的文件
                renameLaout.setVisibility(GONE);
                saveLayout.setVisibility(View.VISIBLE);
                downloadLaout.setVisibility(View.VISIBLE);
                shareLaout.setVisibility(View.VISIBLE);
                if(showDelete){
                    deleteLaout.setVisibility(VISIBLE);
                }else {
                    deleteLaout.setVisibility(GONE);
                }
                break;
            case 5://我分享给他人的文件
                // 教师个人文件夹中的组件  -- 分享出去的
                renameLaout.setVisibility(GONE);
                saveLayout.setVisibility(GONE);
                downloadLaout.setVisibility(View.VISIBLE);
                shareLaout.setVisibility(View.VISIBLE);
                if(showDelete){
                    deleteLaout.setVisibility(VISIBLE);
                }else {
                    deleteLaout.setVisibility(GONE);
                }
                break;
            case 6:// 我的分享 -- 保存到空间中的文件
                // 教师个人文件夹中的组件 -- 我的分享
                renameLaout.setVisibility(GONE);
                saveLayout.setVisibility(View.VISIBLE);
                downloadLaout.setVisibility(View.VISIBLE);
                shareLaout.setVisibility(View.VISIBLE);
                deleteLaout.setVisibility(GONE);
                break;
        }
    }

    /**
     * Branches on the clicked view id; each callback runs only when a listener has been set.
     */
    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.rename_layout){
                if(onClick != null){
                    onClick.onRenameClick();
                }
            }else if(v.getId() == R.id.download_layout){
                if (onClick != null) {
                    onClick.onDownloadClick();
                }
            }else if(v.getId() == R.id.share_layout){
                 if (onClick != null) {
                     onClick.onShareClick();
                 }
            }else if(v.getId() == R.id.delete_layout){
                 if (onClick != null) {
                     onClick.onDeleteClick();
                 }
            }else if(v.getId() == R.id.save_layout){
                if (onClick != null) {
                    onClick.onSaveClick();
                }
            }
        }
    };

    public interface OnClick{
        public void onRenameClick();
        public void onDownloadClick();
        public void onShareClick();
        public void onDeleteClick();
        public void onSaveClick();
    }
}
