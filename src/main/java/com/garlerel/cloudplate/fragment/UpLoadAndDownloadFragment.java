/*
 * Builds a two-tab screen that switches between a download fragment and an upload fragment placed
 * in one container, and shows a count badge on each tab. On view creation it reuses child
 * fragments the child manager already holds or creates new ones, adds both, then shows the tab
 * named by the "tab" argument and hides the other. It posts an event asking for the current
 * counts, and onEvent updates both badges when the reply event arrives. Header clicks switch tabs
 * through setCurrentItem.
 */
package com.garlerel.cloudplate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.cloudplate.entity.DownloadingOrUploadingCountBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载上传
 */
@SlideToClose(enable = false)
public class UpLoadAndDownloadFragment extends BasePlateFragment implements View.OnClickListener {


    RelativeLayout du_title_down_layout;
    RelativeLayout du_text_upload_layout;

    TextView du_title_down;
    TextView du_text_upload;

    View du_title_down_line;
    View du_text_upload_line;
    /**
     * Index 0 holds the download fragment and index 1 the upload fragment, so TAB_1 and TAB_2
     * double as list indices; onBindView must fill the list in this order before setCurrentItem
     * runs.
     */
    List<Fragment> tabFragList;

    DownloadFragment downloadFragment;
    UploadFragment uploadFragment;
    RelativeLayout titleLeftLayout;
    public final static int TAB_1 = 0;
    public final static int TAB_2 = 1;

    /**
     * Badge for the download tab (mDot1) and upload tab (mDot2), shown only while the matching
     * count is above zero.
     */
    private TextView mDot1;
    private TextView mDot2;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_load_layout, container, false);
        du_title_down_layout = view.findViewById(R.id.du_title_down_layout);
        du_text_upload_layout = view.findViewById(R.id.du_text_upload_layout);
        du_title_down = view.findViewById(R.id.du_title_down);
        du_text_upload = view.findViewById(R.id.du_text_upload);
        du_title_down_line = view.findViewById(R.id.du_title_down_line);
        du_text_upload_line = view.findViewById(R.id.du_text_upload_line);

        mDot1 = view.findViewById(R.id.dot1);
        mDot2 = view.findViewById(R.id.dot2);
        du_title_down_layout.setOnClickListener(this);
        du_text_upload_layout.setOnClickListener(this);
        tabFragList = new ArrayList<>();
        downloadFragment = null;
        uploadFragment = null;
        // Picks up fragments the child manager already holds, such as after a state restore, so a
        // second copy is not stacked in the container.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof DownloadFragment) {
                downloadFragment = (DownloadFragment) restored;
            } else if (restored instanceof UploadFragment) {
                uploadFragment = (UploadFragment) restored;
            }
        }
        if (downloadFragment == null) {
            downloadFragment = new DownloadFragment();
        }
        if (uploadFragment == null) {
            uploadFragment = new UploadFragment();
        }
        tabFragList.add(downloadFragment);
        tabFragList.add(uploadFragment);
        titleLeftLayout = (RelativeLayout) view.findViewById(R.id.title_left_layout);
        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Fragments reused from the manager are already added and are skipped here; only newly
        // created ones are added.
        if (!tabFragList.get(TAB_1).isAdded()) {
            // commitNow applies the add at once, so the show and hide in setCurrentItem act on
            // fragments already in the manager.
            childFragmentManager.beginTransaction().add(R.id.container, tabFragList.get(TAB_1)).commitNow();
        }
        if (!tabFragList.get(TAB_2).isAdded()) {
            childFragmentManager.beginTransaction().add(R.id.container, tabFragList.get(TAB_2)).commitNow();
        }
        // Needs arguments to be set on this fragment; a missing "tab" key falls back to the
        // download tab.
        setCurrentItem(getArguments().getInt("tab", TAB_1));

        // Only asks for the counts; the answer comes back under a different event key and is
        // handled in onEvent.
        sendDownLoadingOrUpLoadingCount();
        return view;
    }

    public void sendDownLoadingOrUpLoadingCount() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Reacts only to the count reply; every other event is left to the base class.
        if ("event_update_downloading_or_updateloading_count2".equals(event.getBundle().get("key_event"))) {
            DownloadingOrUploadingCountBean downloadingOrUploadingCountBean = (DownloadingOrUploadingCountBean) event.getBundle().get("event_data");

            // A null mDot1 returns before mDot2 is touched, so neither badge changes.
            if (mDot1 == null)
                return;
            // A missing bean hides the badge. Example: downloading 3 and uploading 0 shows "3" on
            // mDot1 and hides mDot2.
            if (downloadingOrUploadingCountBean == null || downloadingOrUploadingCountBean.getDownloadingCount() <= 0) {
                mDot1.setVisibility(View.GONE);
            } else {
                mDot1.setVisibility(View.VISIBLE);
                mDot1.setText(downloadingOrUploadingCountBean.getDownloadingCount() + "");
            }

            if (mDot2 == null)
                return;
            if (downloadingOrUploadingCountBean == null || downloadingOrUploadingCountBean.getUploadingCount() <= 0) {
                mDot2.setVisibility(View.GONE);
            } else {
                mDot2.setVisibility(View.VISIBLE);
                mDot2.setText(downloadingOrUploadingCountBean.getUploadingCount() + "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.du_title_down_layout:
                setCurrentItem(TAB_1);
                break;
            case R.id.du_text_upload_layout:
                setCurrentItem(TAB_2);
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than TAB_1 selects the upload tab. Example: tab 1 colours the download title
     * gray and the upload title blue, shows the upload underline, shows list entry 1 and hides
     * entry 0.
     */
    private void setCurrentItem(int tab) {
        du_title_down.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), tab == TAB_1 ? R.color.blue_5480db : R.color.gray_323232));
        du_text_upload.setTextColor(ResourceUtil.getColor(YxOaApplication.getInstance(), tab == TAB_1 ? R.color.gray_323232 : R.color.blue_5480db));
        du_title_down_line.setVisibility(tab == TAB_1 ? View.VISIBLE : View.GONE);
        du_text_upload_line.setVisibility(tab == TAB_1 ? View.GONE : View.VISIBLE);

        FragmentManager childFragmentManager1 = getChildFragmentManager();
        // The selected fragment is shown first and the other is hidden second, each in its own
        // immediate transaction.
        childFragmentManager1.beginTransaction().show(tabFragList.get(tab == TAB_1 ? TAB_1 : TAB_2)).commitNow();
        childFragmentManager1.beginTransaction().hide(tabFragList.get(tab == TAB_1 ? TAB_2 : TAB_1)).commitNow();

    }
}
