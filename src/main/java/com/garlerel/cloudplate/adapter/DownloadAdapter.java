/*
 * Fills the in-progress rows of the transfer list for downloads after the base TransmitAdapter
 * binding: file name and icon, completed and total sizes, and a status text, progress percent and
 * indicator image chosen by the entity's download status. Four private predicates group the
 * integer status codes, and the first matching branch wins. A code matching none leaves status
 * text, percent and image as the recycled row had them; only the text color is reset to gray
 * first.
 */
package com.garlerel.cloudplate.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garlerel.application.YxOaApplication;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * 下载
 *
 */
public class DownloadAdapter extends TransmitAdapter {

    public DownloadAdapter(@NonNull List transmittingList, @NonNull List finishedList) {
        super(transmittingList, finishedList);
    }

    @Override
    public void onBindTransmittingViewHolder(ItemTransmittingViewHolder holder, int i) {
        // Calling the base first lets the settings below take precedence over anything it sets on
        // the same views.
        super.onBindTransmittingViewHolder(holder, i);
        TransmitEntity transmitEntity = (TransmitEntity) transminttingList.get(i);
        // The header count is rewritten on every row bind, using the current size of the
        // in-progress list.
        setTopCurrentFileCount(holder.fileCountTxt, R.string.downfilecount, transminttingList.size());
        PlateCommonUtil.setFileIcon(holder.fileImg,1,transmitEntity.getFileName());
        holder.nameTxt.setText(transmitEntity.getFileName());
        // Shows completed over total, each passed through the inherited transform.
        holder.timeTxt.setText(transform(transmitEntity.getCompletedSize())+"/"+transform(transmitEntity.getTotalSize()));
        // Reset to gray on each bind because the error branch turns it red and holders are
        // recycled.
        holder.sizeTxt.setTextColor(ContextCompat.getColor(YxOaApplication.getInstance(), R.color.gray_323232));
        if(isPauseStatus(transmitEntity.getDownloadStatus())){
            holder.sizeTxt.setText(R.string.download_start);
            // A paused row keeps showing the progress reached so far.
            holder.crpv.setPercent(getProgressValue(transmitEntity.getCompletedSize(),transmitEntity.getTotalSize()));
            holder.crpvImg.setImageResource(R.drawable.download_item_unselect);
        }else if(isStartStatus(transmitEntity.getDownloadStatus())){
            holder.sizeTxt.setText(R.string.download_stop);
            // A started row shows 0% whatever its completed size.
            holder.crpv.setPercent(0);
            holder.crpvImg.setImageResource(R.drawable.download_item_unselect);
        }else if(isDownloadingStatus(transmitEntity.getDownloadStatus())){
            // While downloading, the status text is the entity's speed string and the image
            // switches to the selected indicator.
            holder.sizeTxt.setText(transmitEntity.getSpeed());
            holder.crpv.setPercent(getProgressValue(transmitEntity.getCompletedSize(),transmitEntity.getTotalSize()));
            holder.crpvImg.setImageResource(R.drawable.download_item_select);
        }else if(isErrorStatus(transmitEntity.getDownloadStatus())){
            holder.sizeTxt.setText(R.string.desc_error_net);
            holder.sizeTxt.setTextColor(ContextCompat.getColor(YxOaApplication.getInstance(), R.color.color_red));
            holder.crpv.setPercent(getProgressValue(transmitEntity.getCompletedSize(),transmitEntity.getTotalSize()));
            holder.crpvImg.setImageResource(R.drawable.download_item_unselect);
        }
    }


    private boolean isErrorStatus(int downloadStatus) {
        if(downloadStatus == 4)//下载出错
            return true;
        return false;
    }

    private boolean isDownloadingStatus(int downloadStatus) {
        if(downloadStatus == 2)//下载中
            return true;
        return false;
    }

    private boolean isPauseStatus(int downloadStatus) {
        if(downloadStatus == 3 || downloadStatus == 6)//下载暂停
            return true;
        return false;
    }

    private boolean isStartStatus(int downloadStatus) {
        if(downloadStatus == 100 || downloadStatus == 1 || downloadStatus == 0)//下载开始
            return true;
        return false;
    }
}
