/*
 * Fills in-progress upload rows from TransmitEntity items: header count, icon, name, a
 * completed/total size line, and a status shown through the size text and progress ring, chosen by
 * the item's status code. Finished rows only get an upload-specific header text on top of the base
 * adapter's binding.
 */
package com.garlerel.cloudplate.adapter;

import androidx.annotation.NonNull;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * Extends the raw TransmitAdapter type, so list elements are unchecked and are cast to
 * TransmitEntity when bound.
 */
public class UploadAdapter extends TransmitAdapter{
    public UploadAdapter(@NonNull List transminttingList, @NonNull List finishTansmitList) {
        super(transminttingList, finishTansmitList);
    }

    @Override
    public void onBindTransmittingViewHolder(ItemTransmittingViewHolder holder, int position) {
        super.onBindTransmittingViewHolder(holder, position);
        TransmitEntity transmitting = (TransmitEntity) transminttingList.get(position);
        setTopCurrentFileCount(holder.fileCountTxt, R.string.uploadfilecount, transminttingList.size());
        PlateCommonUtil.setFileIcon(holder.fileImg,1, transmitting.getFileName());
        holder.nameTxt.setText(transmitting.getFileName());
        // timeTxt shows progress as sizes, e.g. 1536 of 1,572,864 bytes reads "1.5KB/1.50MB".
        holder.timeTxt.setText(transform(transmitting.getCompletedSize()) + "/" + transform(transmitting.getTotalSize()));
        // The text color is reset to gray on every bind so the red error color from a recycled row
        // does not carry over.
        holder.sizeTxt.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_323232));
        // Codes 3, 6, 100, 1 and 0 show the not-started text with an empty ring; 2 shows speed and
        // percent; 4 shows the network error in red. Any other code leaves the text, ring and icon
        // as the previous binding of this holder set them.
        if (isPauseStatus(transmitting.getDownloadStatus()) || isStartStatus(transmitting.getDownloadStatus())){
            holder.sizeTxt.setText(R.string.un_start);
            holder.crpv.setPercent(0);
            holder.crpvImg.setImageResource(R.drawable.download_item_unselect);
        }else if (isUploadingStatus(transmitting.getDownloadStatus())){
            holder.sizeTxt.setText(transmitting.getSpeed());
            holder.crpv.setPercent(getProgressValue(transmitting.getCompletedSize(), transmitting.getTotalSize()));
            holder.crpvImg.setImageResource(R.drawable.upload_item_select);
        }else if (isErrorStatus(transmitting.getDownloadStatus())){
            holder.sizeTxt.setText(R.string.desc_error_net);
            holder.sizeTxt.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.color_red));
            holder.crpv.setPercent(0);
            holder.crpvImg.setImageResource(R.drawable.download_item_unselect);
        }
    }

    @Override
    public void onBindFinishTtransmitViewHolder(ItemTransmittingViewHolder holder, int position) {
        super.onBindFinishTtransmitViewHolder(holder, position);
        // Runs after the base class has set the download-finished header text, and replaces it
        // with the upload one.
        setTopCurrentFileCount(holder.fileCountTxt,R.string.uploadfilecountfinish, finishTansmitList.size());
    }


    // status codes shown as not started
    private boolean isPauseStatus(int downLoadStatus) {
        if (downLoadStatus == 3 || downLoadStatus == 6){
            return true;
        }
        return false;
    }

    private boolean isUploadingStatus(int downLoadStatus) {
        if (downLoadStatus == 2){
            return true;
        }
        return false;
    }

    private boolean isStartStatus(int downLoadStatus) {
        if (downLoadStatus == 100 || downLoadStatus == 1 || downLoadStatus == 0){
            return true;
        }
        return false;
    }

    private boolean isErrorStatus(int downLoadStatus) {
        if (downLoadStatus == 4){
            return true;
        }
        return false;
    }
}
