package com.garlerel.cloudplate.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.garlerel.application.BaseFragYx;

/**
 * 网盘（及通讯录中按层级打开的）Fragment 的基类。能逐层打开子目录的 Fragment 覆盖
 * {@link #showFragment} / {@link #removeFragment}，宿主 Activity 把返回键交给 {@link #onKeyDown}。
 */
public class BasePlateFragment extends BaseFragYx {

    /**
     * 打开下一层
     *
     * @param object  下一层的数据
     * @param panType 网盘类型
     */
    public void showFragment(Object object, int panType) {
    }

    /**
     * 返回上一层；没有上一层时关闭页面
     */
    public void removeFragment() {
        finishActivity();
    }

    /**
     * 宿主 Activity（或上一层）转来的按键，返回 true 表示已处理。返回键退出这一层：
     * 叠在上一层 Fragment 里时由上一层移除它，否则同 {@link #removeFragment}。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment parent = getParentFragment();
            if (parent instanceof BasePlateFragment) {
                ((BasePlateFragment) parent).removeFragment();
            } else {
                removeFragment();
            }
            return true;
        }
        return false;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
