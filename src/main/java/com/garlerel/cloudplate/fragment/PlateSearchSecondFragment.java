/*
 * Hosts a stack of read-only SecondPlateFragment children for browsing a search result entry.
 * secondPlateFragments keeps the visible child at index 0. showFragment hides the current top,
 * adds a new child one directory level deeper and puts it at the front. removeFragment drops the
 * top child, shows the next one and closes the activity once none are left. Back and activity
 * results go to the top child, and after recreation the stack is rebuilt from the child fragment
 * manager.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlerel.baseframe.utils.Logger;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;

public class PlateSearchSecondFragment extends BasePlateFragment {
    private static final String TAG = "PlateSearchSecondFragment";
    /**
     * Overwritten from the arguments; each pushed child raises it by one and each removal lowers
     * it by one.
     */
    int directory = 1;
    PlateEntity plateEntity;
    MyPlateList myPlateList;
    int panType;
    /**
     * Child stack with the visible fragment at index 0.
     */
    ArrayList<SecondPlateFragment> secondPlateFragments = new ArrayList<SecondPlateFragment>();
    private RelativeLayout fragmentContianer;
    private boolean mIsAdmin;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_plate_search_second_layout, null);
        Logger.e(TAG, "PlateFragment onCreate");
        plateEntity = (PlateEntity) getArguments().getSerializable("plateentity");
        directory = getArguments().getInt("directory");
        panType = getArguments().getInt("mypanlist");
        mIsAdmin = getArguments().getBoolean("is_admin", false);

        myPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(panType);

        // Without an entry there is nothing to show, so the activity closes and no view is
        // returned.
        if (plateEntity == null) {
            //如果是空，退出
            finishActivity();
            return null;
        }

        initView(view);
        // After recreation the child fragment manager has already restored the children, so adding
        // a first child again would duplicate it.
        if (savedInstanceState == null) {
            initData();
        } else {
            restoreFragments();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "PlateFragment onResume");
    }

    private void initView(View view) {
        fragmentContianer = (RelativeLayout) view.findViewById(R.id.fragment_container_layout);
        fragmentContianer.setVisibility(View.GONE);
    }

    private void initData() {
        showFragment(plateEntity, panType);
    }

    private void restoreFragments() {
        // Inserting each child at index 0 puts the last one the manager lists on top; directory
        // goes up once per restored child.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SecondPlateFragment) {
                secondPlateFragments.add(0, (SecondPlateFragment) fragment);
                directory ++;
            }
        }
        if (secondPlateFragments.size() > 0) {
            fragmentContianer.setVisibility(View.VISIBLE);
        } else {
            // No child survived recreation, so the first level is built again.
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With more than one level the top child handles back; with one level left the
            // activity closes.
            if (secondPlateFragments.size() > 1) {
                secondPlateFragments.get(0).onKeyDown(keyCode, event);
            } else {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the visible child.
        if (secondPlateFragments.size() > 0) {
            secondPlateFragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showFragment(Object object, int panType) {
        PlateEntity plateEntity = (PlateEntity) object;

        fragmentContianer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        SecondPlateFragment targetFragment = new SecondPlateFragment();
        directory ++;
        // Children are opened read-only with a fixed origin code of 6; for example, directory 1
        // from the arguments gives the first child directory 2.
        Bundle bundle = new Bundle();
        bundle.putSerializable("plateentity", plateEntity);
        bundle.putInt("mypanlist", panType);
        bundle.putInt("directory", directory);
        bundle.putBoolean("is_admin", mIsAdmin);
        bundle.putBoolean("isSupervisor", true);
        bundle.putBoolean("readonly", true);
        bundle.putInt("comeForm", 6);
        targetFragment.setArguments(bundle);
        // Hides the current top before the new child is added over it in the same container.
        if (secondPlateFragments.size() > 0) {
            fragmentManager.beginTransaction().hide(secondPlateFragments.get(0)).commit();
        }
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout, targetFragment).commit();
        secondPlateFragments.add(0, targetFragment);
    }

    @Override
    public void removeFragment() {
        // Does nothing on an empty stack; otherwise the removed child was the visible one, and the
        // next one is shown again.
        if (secondPlateFragments.size() > 0) {
            directory --;
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().remove(secondPlateFragments.get(0)).commit();
            secondPlateFragments.remove(0);
            if (secondPlateFragments.size() == 0) {
                fragmentContianer.setVisibility(View.GONE);
                finishActivity();
            } else {
                fragmentManager.beginTransaction().show(secondPlateFragments.get(0)).commit();
            }
        }
    }
}
