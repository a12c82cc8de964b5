/*
 * Bottom-sheet dialog that lists CloudResultBean channels in a RecyclerView and reports the cloud
 * id of the tapped row through ChannelClickListener. The caller supplies rows with setData and a
 * listener with setChannelListener before the dialog's view is created, because onViewCreated
 * hands the stored list to the adapter once. A tap stores its position in isSelected and redraws
 * every row, and the inner adapter's convert colours the row at that position blue and the rest
 * black.
 */
package com.garlerel.yxsmarteducationlibrary.launch.newlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.CloudResultBean;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ChannelDialogFragment extends DialogFragment {

    private Context context;
    private RecyclerView recyclerView;
    private ChannelAdapter channelAdapter;
    /**
     * -1 matches no adapter position, so until a row is tapped every row is drawn black.
     */
    private int isSelected=-1;
    ChannelEntity oldChannel;
    //    RecyclerView数据
    private List<CloudResultBean> list;

    //    设置选择回调
    public void setChannelListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    ChannelClickListener listener;

    //    获取点击的位置
    int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is shown; dropping it
        // leaves only the inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉title
        return inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
    }

    public void setData(List<CloudResultBean> list) {
        this.list = list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the first stored ChannelEntity row, or null when the table is empty.
        oldChannel = DataSupport.findFirst(ChannelEntity.class);
        context = getActivity();
        recyclerView = view.findViewById(R.id.recy);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        channelAdapter = new ChannelAdapter(R.layout.item_url);
        recyclerView.setAdapter(channelAdapter);
        // The list is handed over only here, so a list passed to setData after the view exists is
        // not shown.
        channelAdapter.setNewData(list);
        DividerLineDecoration decoration = new DividerLineDecoration(1);
        decoration.setSize((int) context.getResources().getDimension(R.dimen.space_1));
        decoration.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), com.garlerel.image.R.color.gray_e1e1e1));
        recyclerView.addItemDecoration(decoration);

        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pos = position;
                isSelected = pos;
                // A full refresh is needed so the previously highlighted row turns black again as
                // well as the new one turning blue; the dialog stays open after the callback.
                channelAdapter.notifyDataSetChanged();
                if (listener!=null){
                    // The id is read from the adapter's own data at the tapped position, so it
                    // always matches the row the user saw.
                    listener.onChannelSelected(channelAdapter.getData().get(pos).getCloudId());
                }
            }
        });

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fts = manager.beginTransaction();
        fts.add(this, tag);
        // Committing with state loss allowed lets show be called after the host has saved its
        // state without throwing, at the cost of the dialog possibly not coming back after a
        // restore.
        fts.commitAllowingStateLoss();
    }


    public class ChannelAdapter extends BaseQuickAdapter<CloudResultBean, BaseViewHolder> {
        public ChannelAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, CloudResultBean channelEntity) {
            holder.setText(R.id.channel_name, channelEntity.getCloudName());//通道名字
            // Compares against the holder's current position, so with isSelected at 2 only the
            // third row gets blue text.
            if (isSelected==holder.getAdapterPosition()) {
                holder.setTextColor(R.id.channel_name,holder.itemView.getResources().getColor(R.color.scheme_main_blue));
            }else{
                holder.setTextColor(R.id.channel_name,holder.itemView.getResources().getColor(R.color.scheme_main_black));
            }
        }
    }
}
