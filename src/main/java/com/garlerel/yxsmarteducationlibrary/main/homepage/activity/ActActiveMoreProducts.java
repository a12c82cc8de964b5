/*
 * Screen listing products not yet activated. It shows the database copy first, then asks
 * ProductDataManager to fetch from the network, spinning the SwipyRefreshLayout during the request
 * and reloading from the database when it finishes; pull-to-refresh repeats the fetch. The
 * rl_all_active panel is shown when the parsed list is null or empty and hidden otherwise. Tapping
 * the first row opens ActProductsActived.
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
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxsmarteducationlibrary.db.entity.UnActivedProductListResult;
import com.garlerel.yxsmarteducationlibrary.main.homepage.adapter.UnActivedProductAdapter;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.UnActivedProductList;
import com.garlerel.yxsmarteducationlibrary.main.homepage.util.ProductDataManager;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActActiveMoreProducts extends BaseActYx {
    private RecyclerView mRvActMoreProducts;
    private UnActivedProductAdapter adapter;

    private ProductDataManager manager;
    private SwipyRefreshLayout mRefreshLayout;
    private UnActivedProductListResult result;
    private RelativeLayout relativeLayout;
    public int progressBarVisibility;

    /**
     * The order matters: initData needs manager, and its loadDateFormDb call reaches
     * relativeLayout, which initView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initManager();
        initView();
        initData();
    }

    /**
     * Starts this screen from any Context.
     */
    public static void ActionStart(Context context) {
        Intent intent=new  Intent(context, ActActiveMoreProducts.class);
        context.startActivity(intent);
    }


    private void initManager() {
        if (manager == null) {
            manager = new ProductDataManager();
        }
    }


    private void initView() {
        setContentView(R.layout.act_active_more_products);
        initTitle(getString(R.string.active_more_prds));
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_all_active);
        // Hidden until showIsActiveAll has checked the data.
        relativeLayout.setVisibility(View.GONE);
        mRvActMoreProducts = (RecyclerView) findViewById(R.id.rv_active_more_products);
        mRvActMoreProducts.setLayoutManager(new LinearLayoutManager(this));
        DividerLineDecoration dividerLineDecoration = new DividerLineDecoration(1);
        // The dimension is cast to int, so a fractional pixel size is truncated, e.g. 1.5 px gives
        // a 1 px divider.
        dividerLineDecoration.setSize((int) getResources().getDimension(R.dimen.space_0_5));
        dividerLineDecoration.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), com.garlerel.image.R.color.gray_e1e1e1));
        mRvActMoreProducts.addItemDecoration(dividerLineDecoration);
        mRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                updateData();
            }

            // Loading more does nothing on this screen.
            @Override
            public void onLoad(int direction) {

            }
        });


    }

    /**
     * The database read runs before the adapter exists, so the adapter starts with stored data and
     * updateData is skipped inside loadDateFormDb on this first pass.
     */
    private void initData() {
        loadDateFormDb();
        adapter = new UnActivedProductAdapter(result);
        adapter.setOnItemClickListener(new UnActivedProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View pView, int position) {

                // Only the row at position 0 navigates; other taps do nothing.
                if (position==0){
                    ActProductsActived.ActionStart(ActActiveMoreProducts.this);
                }
            }

        });
        mRvActMoreProducts.setAdapter(adapter);
        updateData();

    }

    /**
     * Each callback changes the spinner only when its state differs. onFinish reloads from the
     * database, so the list shows whatever the fetch stored there.
     */
    private void updateData() {
        manager.getUnActivedProductsFromNet(new ProductDataManager.NetCallBack() {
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
     * The empty result built here is replaced at once by the database value, which may be null;
     * showIsActiveAll treats null as an empty list.
     */
    private void loadDateFormDb() {
        if (result == null) {
            result = new UnActivedProductListResult();
        }
        result = manager.getUnActivedProductsFromDb();
        if (adapter != null) {
            adapter.updateData(result);
        }
        showIsActiveAll();
    }


    /**
     * The product list is kept as a JSON string in result and parsed here; a null result, a null
     * parse or an empty list shows the panel.
     */
    private synchronized void showIsActiveAll(){
        List<UnActivedProductList>  unActivedProductLists=new ArrayList<>();
        if (result!=null ){
            unActivedProductLists= JsonUtil.getList(result.getUnActivedProductList(),UnActivedProductList.class);
        }
        if (unActivedProductLists==null || unActivedProductLists.isEmpty()){
            relativeLayout.setVisibility(View.VISIBLE);
        }else{
            relativeLayout.setVisibility(View.GONE);
        }
    }

}
