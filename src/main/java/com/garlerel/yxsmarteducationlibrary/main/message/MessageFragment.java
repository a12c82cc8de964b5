/*
 * Shows the message tab: a vertical list of push messages, an empty-state text and a progress bar.
 * onBindView builds the view, creates the list and adapter, and asks NewMessageDataManager for the
 * latest messages. The list itself is only filled in onEvent, when an event bus event named
 * event_frag_new_message_from_db carries the messages in its bundle. Several other events, and
 * showing the fragment again, just repeat the request. conversationList is one instance shared by
 * the adapter and the click listener, which opens TaskAlarmActivity with the tapped message.
 * onEvent's list handling relies on onBindView having run first.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.baseprojectframelibrary.adapter.CommonRecyclerAdapter;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewMessageDataManager;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */
@SlideToClose(enable = false)
public class MessageFragment extends BaseFragYx {

    final private static String TAG = "MessageFragment";
    /**
     * 没有聊天记录时显示
     */
    private TextView unMessageTxt;

    /**
     * 消息对话列表
     */
    ConversationAdapter conversationAdapter;

    /**
     * 对话列表
     */
    List<NewPushMessage> conversationList;
    /**
     * 对话列表视图
     */
    RecyclerView conversationRv;
    /**
     * 推送消息数据管理
     */
    NewMessageDataManager messageDataManager;
    ProgressBar progressBar;
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_message,null);
        // Created once and then reused by later view rebuilds, onHiddenChanged and updateData;
        // getData creates it the same way if it is still null.
        if (messageDataManager == null) messageDataManager = new NewMessageDataManager(YxOaApplication.context);

        initTitle(rootView);

        // 初始化暂无消息视图
        unMessageTxt = (TextView) rootView.findViewById(R.id.unmessage_txt);
        // INVISIBLE keeps the text's layout space while loading; once a list arrives it becomes
        // VISIBLE or GONE.
        setunMessageTxtVisible(View.INVISIBLE);

        // 初始化对话列表并获取数据
        conversationRv = (RecyclerView) rootView.findViewById(R.id.conversation_rv);
        // Sets up the list and adapter before requesting data, since the list event handler writes
        // into them.
        initConversationView();
        messageDataManager.getLastPushMessages();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Stays visible until the first event_frag_new_message_from_db event hides it.
        progressBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-requests messages each time the fragment is shown again; the null check skips the
        // request if no manager exists yet.
        if (!hidden) {
            if (messageDataManager != null) {
                messageDataManager.getLastPushMessages();
            }
        }
    }

    /**
     * Unlike onBindView, it also fetches from the network, and it can run before the view exists
     * because it creates the manager itself.
     */
    public void getData(){
        if (messageDataManager == null) messageDataManager = new NewMessageDataManager(YxOaApplication.context);
        messageDataManager.getLastPushMessages();
        // Fetches the newest message of each app from the server; the list is rebuilt when saved.
        messageDataManager.getMessageFormNet();
    }

    /**
     * 标题处理
     */
    private void initTitle(View rootView) {
        CommonTitleView commonTitleView = (CommonTitleView) rootView.findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.activity_tab_message);
    }

    /**
     * 初始化对话列表视图
     */
    private void initConversationView() {
        conversationList = new ArrayList<>();
        conversationRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        conversationAdapter = new ConversationAdapter(conversationList);
        conversationRv.setAdapter(conversationAdapter);
        conversationAdapter.setOnItemClickListener(new ConversationItemClickListener());
        conversationAdapter.setOnItemLongClickListener(new ConversationItemLongClickListener());
    }

    /**
     * 对话列表项长按监听
     */
    private class ConversationItemLongClickListener implements CommonRecyclerAdapter.OnItemLongClickListener{

        /**
         * Read when the listener is built in initConversationView, so the fragment must be
         * attached to an activity at that point.
         */
        private String[] menus = getActivity().getResources().getStringArray(R.array.message_long_act);

        @Override
        public boolean onItemLongClick(View view, int position) {
            // Returns true for every position and does nothing else.
            return true;
        }
    }

    /**
     * 对话列表项点击监听
     */
    private class ConversationItemClickListener implements CommonRecyclerAdapter.OnItemClickListener{

        @Override
        public void onItemClick(View view, int position) {
            // position indexes the same list the adapter was given; the null check only covers
            // null entries, not out-of-range positions.
            NewPushMessage pushMessage = conversationList.get(position); // 获取对话
            if (pushMessage == null) return;
            // 进入任务提醒页面
            Intent intent = new Intent(getActivity(), TaskAlarmActivity.class);
            intent.putExtra(AppConfig.TASKALARM_ACT_CONVERSATION, pushMessage);
            startActivity(intent);
        }
    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        Logger.e(TAG,"onEvent "+bundle.get("key_event"));
        if(bundle.get("key_event").equals("refresh_unread_count")){
            updateData();
        }else if (bundle.get("key_event").equals("frag_mine_clear_data")){
            updateData();
        }else if (bundle.get("key_event").equals("event_push_message_from_net_success")){
            updateData();
        }else if (bundle.get("key_event").equals("event_push_message_from_net_error")){
        }else if ("event_frag_message_from_db".equals(bundle.get("key_event"))) {// 刷新其父类消息头标的提示
            setParentUnreadTxt();
        }else if ("event_frag_new_message_from_db".equals(bundle.get("key_event"))) {
            // The messages are copied into the existing conversationList instead of replacing it,
            // so the adapter and click listener keep seeing the same instance.
            List<NewPushMessage> newMessages = (List<NewPushMessage>) bundle.getSerializable("key_event_frag_new_message_from_db");
            conversationList.clear();
            conversationList.addAll(newMessages);
            conversationAdapter.updateDataChaged(conversationList);
            if (conversationList.size() == 0) {
                setunMessageTxtVisible(View.VISIBLE);
            } else {
                setunMessageTxtVisible(View.GONE);
            }
            // Only this branch hides the progress bar.
            progressBar.setVisibility(View.GONE);
            setParentUnreadTxt();
        }else if("app_update_success".equals(bundle.get("key_event"))){//app升级成功后，刷新消息界面数据
            updateData();
        }

    }

    /**
     * 设置暂无消息View是否可见
     */
    private void setunMessageTxtVisible(int visibility) {
        unMessageTxt.setVisibility(visibility);
    }

    /**
     * Shared by four event branches; it only re-requests, and the list changes only when an
     * event_frag_new_message_from_db event later arrives.
     */
    private void updateData(){
        messageDataManager.getLastPushMessages();
    }
    /**
     * 刷新未读消息
     */
    public void setParentUnreadTxt() {
    }
}
