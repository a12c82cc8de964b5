/*
 * Shows the account's companies in a pull-to-refresh list. The list is first filled from the
 * LitePal table, then replaced by a server request whose result is also written back to that
 * table. The listAccountEntities field is shared by the adapter updates, the server callback and
 * onEvent. When an act_company_detail_exit event arrives with a tenant id, onEvent drops that
 * company from the list. If only one company was left, it opens the no-school tip screen and
 * closes this activity instead.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.SelectSchoolAdapter;
import com.garlerel.yxsmarteducationlibrary.view.DividerLineDecoration;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class ActMyCompany extends BaseActYx {

    private TextView tvExchangeCompany;
    private ProgressBar progressBar;
    private RecyclerView rvMyCompany;
    private SwipyRefreshLayout swipyRefreshLayout;

    SelectSchoolAdapter selectSchoolAdapter;
    /**
     * Starts empty so the adapter can be built in initView before initData loads any rows; onEvent
     * reads its size to choose between closing the screen and removing one entry.
     */
    List<CompanyListAccountEntity> listAccountEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_company);
        // initView must run before initData, because initData calls updateData on the adapter that
        // initView creates.
        initView();
        initData();
    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        Bundle dataBundle = myEvent.getBundle();
        // equals is called on the literal, so a bundle without key_event gives null here and the
        // branch is skipped without an exception.
        if ("act_company_detail_exit".equals(dataBundle.get("key_event"))) {
            // An empty list matches neither size branch, so only the server query after them runs.
            if (listAccountEntities.size() == 1) {
                listAccountEntities.clear();
                startToActNoSchoolTip();
            } else if (listAccountEntities.size() > 1) {
                for (int i = 0; i < listAccountEntities.size(); i++) {
                    // Only the first entry with a matching tenant id is removed; break stops the
                    // loop right after remove(i) shifts the later elements down by one.
                    if (listAccountEntities.get(i).getTenantId() == dataBundle.getLong("key_act_company_detail_exit")) {
                        listAccountEntities.remove(i);
                        break;
                    }
                }
                selectSchoolAdapter.updateData(listAccountEntities);
                inquireCompanyListAccount();
            }
            inquireCompanyListAccount();
        }
    }

    private void initView() {
        initTitle();
        tvExchangeCompany = (TextView) findViewById(R.id.tv_exchange_company);
        rvMyCompany = (RecyclerView) findViewById(R.id.rv_my_company);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvExchangeCompany.setText(R.string.exchange_company);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        swipyRefreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        DividerLineDecoration item_decoration = new DividerLineDecoration(1);
        // The int cast truncates the pixel size, so a value such as 1.5 px becomes 1.
        item_decoration.setSize((int) getResources().getDimension(R.dimen.space_0_5));
        item_decoration.setColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.scheme_divider));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyCompany.setLayoutManager(layoutManager);
        rvMyCompany.addItemDecoration(item_decoration);
        // Only pulling from the top is enabled, so onLoad is left empty and onRefresh just
        // re-queries the company list.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int i) {
                inquireCompanyListAccount();
            }

            @Override
            public void onLoad(int i) {

            }
        });

        // Built over the still-empty field list; initData and onSuccess push real rows later
        // through updateData.
        selectSchoolAdapter = new SelectSchoolAdapter(this, listAccountEntities, false);
        rvMyCompany.addItemDecoration(new DividerLineDecoration());
        rvMyCompany.setAdapter(selectSchoolAdapter);
        rvMyCompany.setLayoutManager(new LinearLayoutManager(this));
        progressBar.setVisibility(View.GONE);
    }

    private void initData() {
        // The field starts with this database list. Server results in onSuccess replace it,
        // so onEvent's size checks use the latest list.
        listAccountEntities = DataSupport.findAll(CompanyListAccountEntity.class);
        selectSchoolAdapter.updateData(listAccountEntities);
        // The cached rows are shown before the request starts, so the list appears at once and is
        // swapped for the server list on success.
        inquireCompanyListAccount();
    }

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.mine_exchange_company);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }


    //查询单位列表
    private void inquireCompanyListAccount() {
        // onBefore shows the progress bar, onAfter resets both indicators, onFailed shows the
        // server message, and onSuccess replaces both the table and the list.
        RequestHttp.inquireCompanyListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress bar shows only if the swipe layout is not already in its refreshing
                // state.
                if (!swipyRefreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter runs for success and failure alike, so the swipe spinner and the
                // progress bar are both reset whatever the outcome.
                swipyRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
                // On failure the table and list are left untouched, so the cached rows stay on
                // screen.
                Toast.makeText(getApplicationContext(),response.message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                // The table is emptied before saving, so it ends up holding only the companies
                // just returned and no rows from an earlier list.
                DataSupport.deleteAll(CompanyListAccountEntity.class);
                List<CompanyListAccountEntity> companyListAccountEntities = JsonUtil.getList(response.datas, CompanyListAccountEntity.class);
                DataSupport.saveAll(companyListAccountEntities);
                listAccountEntities = companyListAccountEntities;
                selectSchoolAdapter.updateData(companyListAccountEntities);
            }
        });
    }

    private void startToActNoSchoolTip() {
        Intent noSchoolTipIntent = new Intent(this, ActNoSchoolTip.class);
        startActivity(noSchoolTipIntent);
        // finish closes this activity after the tip screen is launched, so it does not stay behind
        // that screen.
        finish();
    }
}
