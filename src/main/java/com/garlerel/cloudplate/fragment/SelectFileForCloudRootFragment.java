/*
 * Shows the root choices of the cloud picker, "我的文件" (come-from 1) and "公共文件" (come-from 2),
 * chosen by the fragment's "from" and "mode" arguments. Tapping a row posts an "event_select_root"
 * event carrying the row's title and its come-from value. initListener must run after initData,
 * because it attaches to the adapter that initData creates.
 */
package com.garlerel.cloudplate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.cloudplate.adapter.SelectFileForCloudRootAdapter;
import com.garlerel.cloudplate.entity.SelectFileForCloudRootBean;
import com.garlerel.cloudplate.utils.SelectFileForCloudManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;

public class SelectFileForCloudRootFragment extends BaseSelectFileForCloudFragment {

    private RecyclerView mRecyclerView;
    private SelectFileForCloudRootAdapter mAdapter;
    private SelectFileForCloudManager mManager;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_file_for_cloud_root,null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        initView();
        initData();
        initListener();

        return view;
    }

    private void initData(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mManager = SelectFileForCloudManager.getInstance();
        mAdapter =new SelectFileForCloudRootAdapter(R.layout.item_select_file_for_cloud_root,mManager.getCurrentMode());
        mRecyclerView.setAdapter(mAdapter);

        ArrayList<SelectFileForCloudRootBean> list = new ArrayList<>();
        // Needs fragment arguments to be set; an absent key reads as 0, which shows both roots.
        int from = getArguments().getInt("intent_select_file_for_cloud_from");

        int mode = getArguments().getInt("intent_select_file_for_cloud_mode");

        // Modes 0 or 1 and mode 2 build the same rows, and any other mode leaves the list empty.
        // Within either branch, from 0 gives both rows, 1 or 2 gives just that row, and any other
        // value gives none.
        if(mode == 0||mode == 1) {
            if(from == 0) {//我的文件和公共文件都显示
                list.add(new SelectFileForCloudRootBean("我的文件", 1));
                list.add(new SelectFileForCloudRootBean("公共文件", 2));
            }
            else{
                switch (from) {
                    case 1://来自我的文件
                        list.add(new SelectFileForCloudRootBean("我的文件", 1));
                        break;
                    case 2://来自公共文件
                        list.add(new SelectFileForCloudRootBean("公共文件", 2));
                        break;
                }
            }
        }else if(mode == 2){
            if(from == 0) {//我的文件和公共文件都显示

                list.add(new SelectFileForCloudRootBean("我的文件", 1));
                list.add(new SelectFileForCloudRootBean("公共文件", 2));
            }
            else{
                switch (from) {
                    case 1://来自我的文件
                        list.add(new SelectFileForCloudRootBean("我的文件", 1));
                        break;
                    case 2://来自公共文件
                        list.add(new SelectFileForCloudRootBean("公共文件", 2));
                        break;
                }
            }
        }
        // setNewData replaces the adapter's list with these rows.
        mAdapter.setNewData(list);
    }


    private void initListener(){
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tap is turned into an event and not handled here; item.getComeForm() holds
                // the 1 or 2 given to the row in initData.
                SelectFileForCloudRootBean item = (SelectFileForCloudRootBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_select_root");
                bundle.putString("event_params_title",item.getTitle());//标题
                bundle.putInt("event_params_come_from",item.getComeForm());//文件来源 我的/公共
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
        });
    }

    private void initView(){

    }
}
