/*
 * Shows the zones that can be browsed for unit selection, with the selected-unit count and a
 * confirm action. initData first fills the list from the database cache, then asks the network.
 * Both sources go through the same filter on ActZone.ZONE_PREFIXION and the same handlerData
 * rebuild of unitList. Tapping a zone opens ActZoneUnitSelector for that zone's tree and waits for
 * its result. The child's confirm code is passed on through confirmSelect, so one confirmation
 * finishes this screen too. The isUpdating flag, set in the callback's onStart and cleared in
 * stopRefresh, keeps a second network request from starting while one is running.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按区域选择单位
 */
public class ActParentZoneUnitSelector extends BaseActYx {


    private static final String TAG = ActParentZoneUnitSelector.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout noContentLl;
    private TextView noContentTxt;

    /**
     * Backing list for the adapter. handlerData clears and refills it in place, and onItemClick
     * indexes into it, so its order must match the adapter's zone rows.
     */
    public List<DepartmentEntity> unitList;

    private SelectorDataManager mSelectorDataManager;
    private SelectorAdapter mSelectorAdapter;

    private CommonTitleView mCommonTitleView;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;

    private boolean isUpdating = false; //是否正在更新数据

    /**
     * Selection limit taken from the launching Intent and forwarded unchanged to every
     * ActZoneUnitSelector opened from here.
     */
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_subordinate_unit);
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar starts hidden. initData shows it just before the network request, and
        // stopRefresh hides it on success or failure.
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A pull goes through getDataFromNet, so a pull made while a request is running is ignored
        // by the isUpdating guard.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();
            }
        });
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.zone_school);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The title's left arrow finishes with RESULT_OK, the same as the back key, so a
                // caller can tell it apart from a confirmation.
                onBack(android.app.Activity.RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
            }
        });
    }

    //设置监听
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm text finishes with the confirm result code. The count text opens the
            // list of units already selected.
            if (v.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (v.getId() == R.id.selector_txt) {
                intentToSelected();
            }
        }
    };


    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Adapter positions include the leading rows reported by getTopItem, so they are
            // shifted to unitList indexes. For example, with getTopItem() returning 1, a tap at
            // position 3 opens unitList.get(2).
            position = position - mSelectorAdapter.getTopItem();
            DepartmentEntity unit = unitList.get(position);
            intentToZoneUnitSelector(unit);
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    /**
     * 数据初始化
     */
    private void initData() {
        // A missing extra, or any value of zero or below, falls back to Integer.MAX_VALUE. For
        // example, an extra of 0 becomes 2147483647.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Logger.unwritesdd(TAG, "maxSelectNum：" + maxSelectNum);
        mSelectorDataManager = new SelectorDataManager();
        unitList = new ArrayList<DepartmentEntity>();
        // The adapter is given the same unitList instance that handlerData later refills in place.
        mSelectorAdapter = new SelectorAdapter<DepartmentEntity>(unitList, new ArrayList<>(), false, false, false);
        mSelectorAdapter.setIsSelectingTenant(true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mSelectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        mRecyclerView.setAdapter(mSelectorAdapter);
        updateView();
        // Cached zones are shown before the network reply arrives. A successful reply then
        // replaces them through handlerData.
        getZoneDataFromDb();
        ViewUtils.setVisible(mProgressBar);
        getDataFromNet();
    }

    /**
     * 请求网络数据，正在更新时不重复请求
     */
    private void getDataFromNet() {
        //是否请求数据了
        if (isUpdating) {
            return;
        }
        getZoneData();
    }

    private void getZoneData() {
        // isUpdating becomes true only when onStart fires and goes back to false in stopRefresh,
        // which both onFailed and onSuccess call.
        mSelectorDataManager.getZoneList(new SelectorDataManager.ZoneCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                // On failure the list is left untouched, so the cached zones stay on screen.
                stopRefresh();
            }

            @Override
            public void onSuccess(List<ZoneResult> data) {
                stopRefresh();
                // Only zones whose type equals ActZone.ZONE_PREFIXION are kept, the same filter
                // getZoneDataFromDb applies to the cached copy.
                List<ZoneResult> zoneResults = new ArrayList<>();
                for (ZoneResult temp : data) {
                    if (ActZone.ZONE_PREFIXION.equals(temp.getType())) {
                        zoneResults.add(temp);
                    }
                }
                handlerData(zoneResults);
            }
        });
    }

    private void getZoneDataFromDb() {
        List<ZoneResult> zoneResults = new ArrayList<>();
        List<ZoneResult> zoneResultList = mSelectorDataManager.getZoneListFromDb();
        for (ZoneResult temp : zoneResultList) {
            if (ActZone.ZONE_PREFIXION.equals(temp.getType())) {
                zoneResults.add(temp);
            }
        }
        handlerData(zoneResults);
    }

    private void handlerData(List<ZoneResult> data) {
        // Each ZoneResult becomes one DepartmentEntity. intentToZoneUnitSelector casts getObject()
        // back to ZoneResult, so the parsed entity must carry it.
        unitList.clear();
        for (ZoneResult result : data) {
            DepartmentEntity entity = DepartmentEntity.parseDepartmentEntity(result);
            unitList.add(entity);
        }
        updateView();
    }

    /**
     * 停止刷新/关闭等待框
     */
    private void stopRefresh() {
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Finishes with result code 16385. This is the same code onActivityResult watches for from the
     * child selector, so a confirmation in a child also closes this screen.
     */
    private void confirmSelect() {
        //确认选择的结果码
        onBack(16385);
    }

    private void intentToZoneUnitSelector(DepartmentEntity unit) {
        Intent intent = new Intent(this, ActZoneUnitSelector.class);
        // The child receives the same limit, plus the zone name and tree id read from the tapped
        // entity's ZoneResult. Request code 12294 links its reply to onActivityResult.
        intent.putExtra("maxSelecteNum", maxSelectNum);
        intent.putExtra("treeName", ((ZoneResult) unit.getObject()).getZoneName());
        intent.putExtra("treeId", ((ZoneResult) unit.getObject()).getTreeId());
        startActivityForResult(intent, 12294);
    }

    private void intentToSelected() {
        this.startActivity(new Intent(this, ActTenantSelected.class));
    }

    private void intentToInquery() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to request 12294 are handled. RESULT_OK refreshes the view so the selected
        // count is current, while 16385 means the child confirmed, and this screen confirms in
        // turn.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                //判断当前已经选择的列表数据
                updateView();
            } else if (resultCode == 16385) {
                //点击了确认选择
                confirmSelect();
            }
        }
    }

    private void updateView() {
        // The empty view is shown only when unitList has no entries. The selected count is read
        // from the static ActUnitSelector.selectedList, not from state held by this screen.
        noContentTxt.setText(String.format(getString(R.string.has_no_data), getString(R.string.zone_school)));
        if (unitList.size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }
        mSelectorAdapter.updateDepartmentListView(unitList);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and turned into a RESULT_OK finish, matching the title's left
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit passes through here. The Intent is empty, so the caller gets only the result
     * code.
     */
    private void onBack(int resultCode) {
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }
}
