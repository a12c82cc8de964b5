/*
 * Hosts three bottom-navigation tabs, each backed by its own fragment instance, and swaps them in
 * one frame container. The fragments are built once in initView and the first one is shown before
 * the tab listener is attached. After that, selecting a tab adds or replaces its fragment, and
 * leaving a tab removes that tab's fragment. Both callbacks ignore positions outside the list.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.cloudplate.fragment.FragPlatePersonal;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;

public class CloudStorageActivity extends BaseAct implements BottomNavigationBar.OnTabSelectedListener {

    BottomNavigationBar bottomNavigationBar;
    private ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudstorage);
        initView();
        initData();
    }

    private void initView() {
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.icon_personal,"我的文件").setInactiveIconResource(R.drawable.icon_personal_selected))
                .addItem(new BottomNavigationItem(R.drawable.icon_plate_unseleted,"公共文件").setInactiveIconResource(R.drawable.icon_plate_seleted))
                .addItem(new BottomNavigationItem(R.drawable.ic_transmission,"文件分享").setInactiveIconResource(R.drawable.ic_transmission_selected))
                .setFirstSelectedPosition(0)
                .initialise();

        // The list must exist before setDefaultFragment reads index 0. The listener is attached
        // only afterwards.
        fragments = getFragments();
        setDefaultFragment();
        bottomNavigationBar.setTabSelectedListener(this);
    }

    private void setDefaultFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Shows the first tab's fragment, matching setFirstSelectedPosition(0) above.
        transaction.replace(R.id.layFrame, fragments.get(0));
        transaction.commit();

    }

    private ArrayList<Fragment> getFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Each tab gets a separate FragPlatePersonal object, so the three tabs keep separate
        // fragment state.
        fragments.add(new FragPlatePersonal());
        fragments.add(new FragPlatePersonal());
        fragments.add(new FragPlatePersonal());
        return fragments;
    }

    private void initData() {

    }

    @Override
    public void onTabSelected(int position) {
        if (fragments != null) {
            // Protects against a position beyond the three fragments, for example if another tab
            // item were added without a fragment.
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                // An already-attached fragment is re-placed, while a detached one (such as one
                // removed by onTabUnselected) is added fresh.
                if (fragment.isAdded()) {
                    ft.replace(R.id.layFrame, fragment);
                } else {
                    ft.add(R.id.layFrame, fragment);
                }
                // This commit is allowed even after the activity state is saved, at the cost of
                // the change being lost if that state is restored.
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {
        if (fragments != null) {
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Removing the old tab's fragment keeps the frame from stacking added fragments.
                transaction.remove(fragments.get(position));
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onTabReselected(int position) {

    }
}
