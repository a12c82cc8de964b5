/*
 * Binds the conversation rows of the message tab. Each row takes its title and icon from the
 * module name and its text from the content, falling back to the title. The time comes from the
 * update date, falling back to the creation date. A badge shows either an unread count or an
 * unread dot. Clicks and long clicks are forwarded to the listeners of CommonRecyclerAdapter with
 * the row position. MessageFragment refills the list and calls updateDataChaged to redraw.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseprojectframelibrary.adapter.CommonRecyclerAdapter;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * The message tab's list: one row per app with messages (its newest message), plus the "小悦助手"
 * row that gathers the messages of other schools and of apps not on the home page.
 */
public class ConversationAdapter extends CommonRecyclerAdapter<NewPushMessage, ConversationAdapter.ConversationViewHolder> {

    /**
     * Compared with the module name to pick out the assistant row, so it must match the name the
     * messages are stored with.
     */
    private static final String ASSISTANT = "小悦助手";

    public ConversationAdapter(List<NewPushMessage> data) {
        super(data, R.layout.item_conversation);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, NewPushMessage item, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a long-click listener this returns false, so the event is not consumed
                // and normal handling continues.
                return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(holder.itemView, position);
            }
        });

        String moduleName = item.getModuleName();
        if (ASSISTANT.equals(moduleName)) {
            holder.nameTxt.setText(ASSISTANT);
            holder.headImg.setImageResource(R.drawable.icon_message_assistant);
        } else {
            // The disk module gets a fixed title. Every other module's title comes from
            // CommonUtils.moduleMessageTitle.
            holder.nameTxt.setText("YX_DISK_APP".equals(moduleName) ? "云盘" : CommonUtils.moduleMessageTitle(moduleName));
            // The icon is chosen in order: the module's own bitmap, then the disk drawable for the
            // disk module, then a default. Every branch sets an image, so a recycled row never
            // keeps the previous icon.
            Bitmap icon = CommonUtils.getModuleMessageIcon(moduleName);
            if (icon != null) {
                holder.headImg.setImageBitmap(icon);
            } else if ("YX_DISK_APP".equals(moduleName)) {
                holder.headImg.setImageResource(R.drawable.icon_plate);
            } else {
                holder.headImg.setImageResource(R.drawable.ic_app_default);
            }
        }
        // An empty content shows the title instead, so a message with only a title still has a
        // text line.
        holder.contentTxt.setText(StringUtils.isEmpty(item.getContent()) ? item.getTitle() : item.getContent());
        if (item.getUpdateDatetime() != null) {
            holder.timeTxt.setText(StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.getUpdateDatetime().getTime()));
        } else if (item.getCreateDate() != null) {
            holder.timeTxt.setText(StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.getCreateDate().getTime()));
        } else {
            // Clearing the text matters because rows are recycled. Without it, a row with no dates
            // would show the time of the message previously bound to it.
            holder.timeTxt.setText("");
        }
        // A count when one is known (the assistant row), otherwise a dot for an unread row.
        if (item.getUnreadCount() > 0) {
            // Example: 150 unread shows "99+", and 7 shows "7".
            holder.unreadCountTxt.setText(item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
            holder.unreadCountTxt.setVisibility(View.VISIBLE);
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadCountTxt.setVisibility(View.GONE);
            // With no count, the dot reflects the read flag alone.
            holder.unreadDot.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the given list (MessageFragment passes the same list object it refilled).
     */
    public void updateDataChaged(List<NewPushMessage> list) {
        // Replaces the list reference and redraws every row. No item-level change animations run.
        data = list;
        notifyDataSetChanged();
    }

    /**
     * Looks the views up once per row view, so binding only sets values.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        TextView contentTxt;
        TextView timeTxt;
        TextView unreadCountTxt;
        View unreadDot;

        ConversationViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            unreadCountTxt = (TextView) itemView.findViewById(R.id.unread_count_txt);
            unreadDot = itemView.findViewById(R.id.unread_dot);
        }
    }
}
