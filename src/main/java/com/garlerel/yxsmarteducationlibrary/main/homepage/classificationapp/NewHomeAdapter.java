/*
 * Binds a sectioned app list through BaseSectionQuickAdapter. Header rows show the bean's header
 * text, and item rows draw the TagHybirdAppEntity wrapped in the bean. Item rows follow the same
 * icon, progress-bar and badge rules as the tiles in MyAppAdapter, but have no edit overlay and no
 * click handling here. getIsEdit always returns false and setIsEdit stores nothing, so edit mode
 * never turns on for this adapter.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class NewHomeAdapter extends BaseSectionQuickAdapter<NewAppBean, BaseViewHolder> {

    protected MyAppAdapter.OnItemClickListener onItemClickListener;
    protected MyAppAdapter.OnEditClickListener onEditClickListener;
    protected MyAppAdapter.OnMovekListener onMovekListener;
    /**
     * convert calls this for ordinary items without a null check, so it must be set before
     * binding.
     */
    private DownloadListener downloadListener;

    /**
     * Both layouts are handed to the base class. The item layout must contain the icon, name,
     * progress and badge ids that convert uses, and the header layout must contain app_tag.
     */
    public NewHomeAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, NewAppBean item) {
        baseViewHolder.setText(R.id.app_tag, item.header);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewAppBean item) {
        TagHybirdAppEntity t=item.t;
        ImageView imgApp = (ImageView) holder.getView(R.id.app_icon_img);
        // Recycled rows are cleared first, so an old icon or progress bar does not carry over.
        imgApp.setImageBitmap(null);
        holder.setVisible(R.id.item_progress_bar,false);
        holder.setText(R.id.app_name_txt, t.getAppName());
        // A type 4 entity becomes a blank row. Otherwise, fixed icons for the two special app keys
        // take priority over the logo bitmap.
        if (t.getType()!=4){
            if (ClassificationAppDataManager.isOrgDiskApp(t.getAppKey()))
                holder.setImageResource(R.id.app_icon_img,R.drawable.icon_plate);
            else if (ClassificationAppDataManager.isOrgMettingApp(t.getAppKey()))
                holder.setImageResource(R.id.app_icon_img,R.drawable.ic_conference);
            else {
                if (t.getAppUpdateState()==0)
                {
                    if (t.getLogoBitmap() != null)
                        holder.setImageBitmap(R.id.app_icon_img,t.getLogoBitmap());
                    else holder.setImageResource(R.id.app_icon_img,R.drawable.ic_app_default);
                }else{
                    holder.setImageResource(R.id.app_icon_img,R.drawable.ic_app_default);
                }
                if (TextUtils.equals(t.getAppKey(), downloadListener.getAppkey())){
                    holder.setVisible(R.id.item_progress_bar,true);
                }
            }
            // These are the same thresholds as in MyAppAdapter. For example, 10 uses the first
            // badge, 11 uses the second, and 100 or more shows "99".
            int count=t.getMessageCount();
            if (count<=0) {
                holder.setVisible(R.id.unread_count_txt,false);
                holder.setVisible(R.id.unread_count_txt2,false);

            } else if (count<=10) {
                holder.setVisible(R.id.unread_count_txt,true);
                holder.setVisible(R.id.unread_count_txt2,false);
                holder.setText(R.id.unread_count_txt,""+count);
            } else if (count<100) {
                holder.setVisible(R.id.unread_count_txt2,true);
                holder.setVisible(R.id.unread_count_txt,false);
                holder.setText(R.id.unread_count_txt2,""+count);
            }else{
                holder.setVisible(R.id.unread_count_txt2,true);
                holder.setVisible(R.id.unread_count_txt,false);
                holder.setText(R.id.unread_count_txt2,"99");
            }
        }else {
            holder.setVisible(R.id.unread_count_txt,false);
            holder.setVisible(R.id.unread_count_txt2,false);
            holder.setText(R.id.app_name_txt,"");
        }

    }

    /**
     * Takes MyAppAdapter's listener type, not the nested interface of the same name declared
     * below.
     */
    public void setOnItemClickListener(MyAppAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnEditClickListener(MyAppAdapter.OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public interface OnEditClickListener {
        void onEditClick(View view, int position);
    }

    public void setOnMovekListener(MyAppAdapter.OnMovekListener onMovekListener) {
        this.onMovekListener = onMovekListener;
    }

    public interface OnMovekListener {
        void onMoveItem(int fromPosition, int toPosition);
    }

    public interface DownloadListener {
        String getAppkey();
    }

    /**
     * Always false, so this adapter never reports edit mode.
     */
    public boolean getIsEdit() {
        return false;
    }

    public void setIsEdit(boolean isEdit) {

    }
}
