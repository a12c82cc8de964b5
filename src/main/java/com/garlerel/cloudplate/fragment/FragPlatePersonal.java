/*
 * Hosts a personal file view built from two child containers: a root CommonPlateFragment and a
 * stack of SecondPlateFragment instances shown over it. showFragment pushes a child at index 0 of
 * secondPlateFragments and hides the previous top. removeFragment pops the top child and reveals
 * the next one, or hides the overlay; when nothing is left to pop, it finishes the activity. The
 * back key and activity results are routed to the top child, or to the root when the stack is
 * empty. The title bar shows the current entry's name and a badge with a transfer count received
 * through the event bus.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.cloudplate.CloudParentActivity;
import com.garlerel.cloudplate.UpLoadAndDownloadActivity;
import com.garlerel.cloudplate.entity.DownloadingOrUploadingCountBean;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的网盘
 */
@SlideToClose(enable = false)
public class FragPlatePersonal extends BasePlateFragment {
    private  static final String TAG = "FragPlatePersonal";
    /**
     * Created in initData; getPanId and onActivityResult rely on it existing.
     */
    CommonPlateFragment  commonPlateFragment;
    private RelativeLayout paltePersonContianer;
    private RelativeLayout fragmentContianer;
    private TextView mDot;
    private TextView mTitleTv;
    /**
     * Depth counter, 1 for the root; the first push passes 2 to its child, and each pop decrements
     * it.
     */
    int directory  = 1;
    /**
     * Navigation stack with the newest child at index 0.
     */
    ArrayList<SecondPlateFragment> secondPlateFragments = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Set once the view exists, so setUserVisibleHint skips preSelectMyPan before views are bound.
     */
    private boolean isInite = false;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_palte_personal,null);
        Logger.e(TAG, "PlateFragment onCreate");
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        isInite = true;
        initView(view);
        panExist();
        return view;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Only this event key is handled; a count above 0 shows the badge with the number, and
        // null data or 0 hides it.
        if ("event_update_downloading_or_updateloading_count2".equals(event.getBundle().get("key_event"))) {
            DownloadingOrUploadingCountBean data = (DownloadingOrUploadingCountBean) event.getBundle().get("event_data");
            if (mDot == null) {
                return;
            }
            if (data != null && data.getAllCount() > 0) {
                mDot.setVisibility(View.VISIBLE);
                mDot.setText(data.getAllCount() + "");
            } else {
                mDot.setVisibility(View.GONE);
            }
        }
    }

    public long getPanId(){
        // Only valid after initData has created the root fragment.
        return commonPlateFragment.getMyPlateList().getPanId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.e(TAG, "PlateFragment setUserVisibleHint:" + isVisibleToUser);

        if (isVisibleToUser) {
            if (!isInite)
                return;

            // preSelectMyPan runs both here and in onResume.
            preSelectMyPan();
            Logger.e(TAG, "PlateFragment setUserVisibleHint:" + isVisibleToUser);
        } else {
            Logger.e(TAG, "PlateFragment setUserVisibleHint:" + isVisibleToUser);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "PlateFragment onResume");
        preSelectMyPan();
    }

    /**
     * 预先选择我的网盘
     */
    private void preSelectMyPan() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((CloudMainActivity) getActivity()).preSelectMyPan(progressBar);
    }

    private void panExist() {
        initData();
        progressBar.setVisibility(View.GONE);
    }

    private void initView(View view) {
        initTitleView(view);
        paltePersonContianer = view.findViewById(R.id.fragment_person_container_layout);
        fragmentContianer = view.findViewById(R.id.fragment_container_layout);
        // The overlay container stays hidden until the first push.
        fragmentContianer.setVisibility(View.GONE);
    }

    private void initTitleView(View view) {
        ImageView leftIv = view.findViewById(R.id.left_iv);
        mTitleTv = view.findViewById(R.id.title_tv);
        mDot = view.findViewById(R.id.dot);
        //传输 图标
        ImageView rightIv2 = view.findViewById(R.id.right_iv_trans);
        //新增 图标
        ImageView rightIv3 = view.findViewById(R.id.right_iv_add);
        leftIv.setOnClickListener(v -> {
            //返回上一级
            removeFragment();
        });
        mTitleTv.setText("我的文件");
        rightIv2.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), UpLoadAndDownloadActivity.class);
            startActivity(intent);
        });
        rightIv3.setOnClickListener(v -> {
            if (getActivity() == null) {
                    return;
            }
            // 预先检测磁盘读写权限
            ((CloudParentActivity) getActivity()).verifyStorage(1, "");
        });
    }

    private void initData() {
        commonPlateFragment = new CommonPlateFragment();
        Bundle bundle = new Bundle();
        // The root always gets pantype 1 and directory 1.
        bundle.putInt("pantype", 1);
        bundle.putInt("directory", 1);
        commonPlateFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(R.id.fragment_person_container_layout, commonPlateFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes to the top child, or finishes the activity when
        // no child is pushed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(secondPlateFragments.size() > 0)
                secondPlateFragments.get(0).onKeyDown(keyCode,event);
            else
                finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the top child, or to the root fragment when the stack is empty.
        if(secondPlateFragments.size() > 0)
            secondPlateFragments.get(0).onActivityResult(requestCode,resultCode,data);
        else
            commonPlateFragment.onActivityResult(requestCode, resultCode, data);
    }

    public ArrayList<SecondPlateFragment> getSecondPlateFragments() {
        // Returns the live list, so a caller's changes alter the navigation stack itself.
        return secondPlateFragments;
    }

    public void setSecondPlateFragments(ArrayList<SecondPlateFragment> secondPlateFragments) {
        this.secondPlateFragments = secondPlateFragments;
    }

    @Override
    public void showFragment(Object plateEntity, int myPanList) {
        PlateEntity data =(PlateEntity)plateEntity;
        fragmentContianer.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getChildFragmentManager();
        SecondPlateFragment fragment = new SecondPlateFragment();
        directory++;
        Bundle bundle = new Bundle();
        bundle.putSerializable("plateentity",data);
        bundle.putInt("mypanlist",myPanList);
        bundle.putInt("directory",directory);
        // Every pushed child gets the same flags: is_admin true, readonly false, isSupervisor
        // false and comeForm 0.
        bundle.putBoolean("is_admin",true);
        bundle.putBoolean("readonly",false);
        bundle.putBoolean("isSupervisor", false);
        //我的文件
        bundle.putInt("comeForm",0);
        fragment.setArguments(bundle);
        // The current top is hidden in its own transaction before the new child is added, so only
        // the newest child is visible.
        if(secondPlateFragments.size() > 0)
            fragmentManager.beginTransaction().hide(secondPlateFragments.get(0)).commit();
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout,fragment).commit();
        // Inserting at 0 keeps the top of the stack at index 0, which back handling and
        // removeFragment read.
        secondPlateFragments.add(0,fragment);
        mTitleTv.setText(data.getFileName());
    }
    @Override
    public void removeFragment() {
        // Popping mirrors showFragment: decrement depth, remove the top child, then either hide
        // the overlay and restore the root title, or show the next child and use its name as the
        // title.
        if(secondPlateFragments.size() > 0) {
            directory--;
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().remove(secondPlateFragments.get(0)).commit();
            secondPlateFragments.remove(0);
            if (secondPlateFragments.size() == 0) {
                fragmentContianer.setVisibility(View.GONE);
                mTitleTv.setText("我的文件");
            } else{
                fragmentManager.beginTransaction().show(secondPlateFragments.get(0)).commit();
                mTitleTv.setText(secondPlateFragments.get(0).plateEntity.getFileName());
            }
        }else{
            finishActivity();
        }
    }

    /**
     * The stack is newest-first, and inserting each entity at 0 reverses it; a stack of [C, B, A]
     * yields [A, B, C], from the first pushed entry to the current one, without the root.
     */
    public List<PlateEntity> getCurrentPathEnties(){
        List<PlateEntity> plateEntities = new ArrayList<>();
        for (SecondPlateFragment secondPlateFragment : secondPlateFragments) {
            plateEntities.add(0, secondPlateFragment.getEntity());

        }
        return plateEntities;
    }
}
