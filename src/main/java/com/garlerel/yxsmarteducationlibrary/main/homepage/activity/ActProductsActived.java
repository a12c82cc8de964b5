/*
 * Screen listing already activated products. It fills a list from the database, then asks
 * ProductDataManager to fetch from the network, with the refresh spinner on during the request and
 * a database reload when it ends; pull-to-refresh repeats the fetch. The rl_all_active panel is
 * shown when the list is empty. Row taps do nothing.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxsmarteducationlibrary.db.entity.ActivedProduct;
import com.garlerel.yxsmarteducationlibrary.main.homepage.adapter.ActivedProductAdapter;
import com.garlerel.yxsmarteducationlibrary.main.homepage.util.ProductDataManager;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActProductsActived extends BaseActYx {
    private RecyclerView mRvProductActived;
    private ActivedProductAdapter adapter;

    private ProductDataManager manager;
    private SwipyRefreshLayout mRefreshLayout;
    private List<ActivedProduct> products;

    private RelativeLayout relativeLayout;
    public int progressBarVisibility;

    /**
     * manager must exist before initData, and initView must run first because loadDateFormDb
     * reaches relativeLayout through showIsActiveAll.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initManager();
        initView();
        initData();
    }



    /**
     * Starts this screen from any Context; ActActiveMoreProducts uses it for its first row.
     */
    public static void ActionStart(Context context) {
        Intent intent=new Intent(context,ActProductsActived.class);
        context.startActivity(intent);
    }


    private void initManager() {
        if (manager == null) {
            manager = new ProductDataManager();
        }
    }


    private void initView() {
        setContentView(R.layout.act_products_actived);
        initTitle(getString(R.string.actived_prds));
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_all_active);
        // Hidden until the loaded list has been checked.
        relativeLayout.setVisibility(View.GONE);
        mRvProductActived = (RecyclerView) findViewById(R.id.rv_products_actived);
        mRvProductActived.setLayoutManager(new LinearLayoutManager(this));
        DividerLineDecoration dividerLineDecoration = new DividerLineDecoration(1);
        // The dimension is truncated to whole pixels by the int cast.
        dividerLineDecoration.setSize((int) getResources().getDimension(R.dimen.space_0_5));
        dividerLineDecoration.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), com.garlerel.image.R.color.gray_e1e1e1));
        mRvProductActived.addItemDecoration(dividerLineDecoration);
        mRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                updataData();
            }

            // Loading more is not handled here.
            @Override
            public void onLoad(int direction) {

            }
        });


    }

    /**
     * loadDateFormDb runs first so products is created and filled before being handed to the
     * adapter; the adapter holds that same list.
     */
    private void initData() {
        loadDateFormDb();

        adapter = new ActivedProductAdapter(products);
        // Row clicks are accepted but do nothing.
        adapter.setOnItemClickListener(new ActivedProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View pView, int position) {

            }

        });
        mRvProductActived.setAdapter(adapter);
        updataData();

    }

    /**
     * The spinner is toggled only when its state differs; onFinish refreshes the shown list from
     * the database.
     */
    private void updataData() {
        manager.getActivedProductsFromNet(new ProductDataManager.NetCallBack() {
            @Override
            public void onStart() {
                if (!mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFinish() {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                loadDateFormDb();
            }
        });
    }

    /**
     * The list is cleared and refilled in place rather than replaced, because the adapter keeps a
     * reference to this exact list; notifyDataSetChanged then redraws it.
     */
    private void loadDateFormDb() {
        if (products == null) {
            products = new ArrayList<>();
        }
        products.clear();
        products.addAll(manager.getActivedProductsFromDb());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showIsActiveAll();
    }


    /**
     * products is never null after loadDateFormDb, so in practice only an empty list shows the
     * panel.
     */
    private synchronized void showIsActiveAll(){
        if (products == null || products.isEmpty()){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);
        }
    }

}
