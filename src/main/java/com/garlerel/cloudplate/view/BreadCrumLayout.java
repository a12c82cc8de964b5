/*
 * A horizontal breadcrumb bar: a RecyclerView of titles above a container that shows one Fragment
 * per crumb. Titles and fragments live in two parallel lists, where index i in one matches index i
 * in the other. addBreadCrum appends to both lists and shows the new fragment. A tap on a crumb,
 * routed from the adapter into notif, trims every crumb after it, removes their fragments and
 * shows the tapped one. The temp field tracks the fragment on screen so the next switch can hide
 * it. The views and adapter exist only after onFinishInflate, and the context must be a
 * FragmentActivity.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.adapter.BreadCrumTitleAdapter;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滚动面包屑导航条 布局
 */
public class BreadCrumLayout extends RelativeLayout {

    //布局中的控件
    private RecyclerView rlBreadCrum;
    /**
     * Created in onFinishInflate; addBreadCrum and notif dereference it, so they must not run
     * before inflation completes.
     */
    BreadCrumTitleAdapter adapter;
    private RelativeLayout container;

    private OnItemClick onItemClick;

    //分隔符默认使用列表的右侧小箭头图片
    int resSeparateId = R.drawable.icon_mine_item_right_arrow;

    //面包屑标题集合
    List<String> breadCrumTitles = new ArrayList<>();
    //面包屑标题对应的内容fragment集合 (要求和上面的集合一一对应)
    List<Fragment> breadCrumContents = new ArrayList<>();

    public BreadCrumLayout(Context context) {
        super(context);
    }

    public BreadCrumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreadCrumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 布局填充完成后初始化控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rlBreadCrum = (RecyclerView) findViewById(R.id.bread_crum_rl);
        container = (RelativeLayout) findViewById(R.id.bread_crum_container);
        //设置bread节点的适配器
        adapter = new BreadCrumTitleAdapter(breadCrumTitles,resSeparateId);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        //设置RecyclerView 布局方式为横向布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        rlBreadCrum.setLayoutManager(layoutManager);
        rlBreadCrum.setAdapter(adapter);
        adapter.setOnItemClickListener(new BreadCrumTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every title tap goes through notif, which updates the bar and then fires the
                // external callback.
                notif(view,position);
            }
        });
    }

    /**
     * 添加一个面包屑节点
     *
     * @param title
     * @param fragment
     * @return 返回刚添加的面包屑节点的位置
     */
    public int addBreadCrum(String title, Fragment fragment){
        breadCrumTitles.add(title);
        breadCrumContents.add(fragment);
        //更新adapter
        notifyDataChange(fragment);
        // Index of the new crumb: the first add returns 0, the third returns 2. A null fragment is
        // still stored, which keeps the lists aligned, but the fragment already on screen stays in
        // place.
        return breadCrumTitles.size() - 1;
    }

    /**
     * 添加面包屑节点的分隔符，默认使用列表的右侧小箭头样式，不喜欢可以自己指定，若未在此设置，则使用默认样式
     * @param rdId
     */
    public void addBreadSeperate(int rdId){
        // The id is stored so that an adapter created later in onFinishInflate picks it up; if the
        // adapter already exists, it is updated directly as well.
        resSeparateId = rdId;
        if (adapter != null) {
            adapter.setResSeparateId(rdId);
        }
    }

    /**
     * 推送面包屑节点位置更新条面包屑
     *
     * @param view
     * @param position
     */
    public void notif(View view, int position) {
        if (getBeradCount() == 1) { //面包屑节点数目为1 没有啥变化 直接返回
            return;
        }

        //节点没有对应的内容fragment 直接回调
        if (breadCrumContents.get(position) == null) {
            if (onItemClick != null) {
                onItemClick.onItemClick(view, position, breadCrumTitles.get(position), breadCrumContents.get(position));
            }
            return;
        }

        // 根据点击节点的位置依次减少末尾多余的 面包屑导航节点 且删除breadCrumContent对应的内容
        FragmentTransaction removeTransaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        // Example: with crumbs [A, B, C, D] and position 1, this queues removal of the fragments
        // for C and D. The loop runs before the lists are truncated. It resets temp if the shown
        // fragment is among those removed, so that fragment is not hidden again later.
        for (Fragment trimmed : breadCrumContents.subList(position + 1, breadCrumContents.size())) {
            if (trimmed != null) {
                removeTransaction.remove(trimmed);
                if (trimmed == temp) {
                    temp = null;
                }
            }
        }
        removeTransaction.commit();
        // Clearing a subList removes those elements from the backing list, so both lists shrink to
        // position + 1 entries ([A, B] in the example) and stay aligned.
        breadCrumTitles.subList(position + 1, breadCrumTitles.size()).clear();
        breadCrumContents.subList(position + 1, breadCrumContents.size()).clear();

        // Shows the tapped crumb's fragment and hides the one held in temp, if any.
        notifyDataChange(breadCrumContents.get(position));

        if (onItemClick != null) {
            onItemClick.onItemClick(view, position, breadCrumTitles.get(position), breadCrumContents.get(position));
        }
    }

    /**
     * @return 面包屑面包屑节点数目
     */
    public int getBeradCount() {
        return breadCrumTitles.size();
    }

    /**
     * 调用该方法后，这些对象将会被清空。
     */
    public void onDestroy() {
        // Requires onFinishInflate to have run, since container is set there; afterwards both
        // lists are empty and getBeradCount returns 0.
        container.removeAllViews();
        breadCrumTitles.clear();
        breadCrumContents.clear();
    }


    /**
     * 更新 由 布局内的面包屑标题集合控制的Adapter 及布局container中的fragment
     */
    private Fragment temp ;
    private void notifyDataChange(Fragment fragment) {
        // The adapter is refreshed even when fragment is null, so adding or trimming a crumb
        // without a fragment still redraws the bar.
        adapter.updateListView(breadCrumTitles);
        if (fragment != null) {
            //如果当前fragment   已经添加过--->直接显现
            // step 1: 将temp隐藏
            // step 2: 将 fragment 显现
            //如果当前fragment 没有 添加过 添加进去
            //如果temp 存在则 进行隐藏
            // yes: 隐藏 temp ,添加 fragment 并赋值给temp
            // no : 添加fragment并赋值给temp
            FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            // Each branch commits a single transaction, so hiding the old fragment and showing or
            // adding the new one take effect together.
            if (fragment.isAdded()) {
                if (temp != null) {
                    fragmentManager.beginTransaction()
                            .hide(temp)
                            .show(fragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .show(fragment)
                            .commit();
                }
                temp = fragment;
            } else {
                if (temp != null) {
                    fragmentManager.beginTransaction()
                            .add(R.id.bread_crum_container, fragment)
                            .hide(temp)
                            .show(fragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.bread_crum_container, fragment)
                            .show(fragment)
                            .commit();
                }
                temp = fragment;
            }
        }
    }

    public interface OnItemClick{
        public void onItemClick(View view, int position, String title, Fragment fragment);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
