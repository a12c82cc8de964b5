/*
 * Lists the superior or subordinate units of the current unit in one network request and lets the
 * user tick them, keeping the ticks in step with the static lists `ActUnitSelector.selectedList`
 * and `h5SelectedUnitIdList`. `onCreate` runs `initView` before `initData`, because `initData`
 * uses the recycler view and title bar that `initView` finds. Each load goes through
 * `getDataFromNet` to `getSupDate` or `getSubDate`, and then to `handlerData`, which rebuilds
 * `unitList`. Every change to a tick updates the row flag, the shared list and
 * `selectedTenantCount` together, and then calls `updateView`. The page closes with `RESULT_OK` on
 * back, or with 16385 on confirm; the selection itself travels through the static lists.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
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
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.UnitSelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActSubOrSupUnitSelector extends BaseActYx {
    private static final String TAG = "ActSubOrSupUnitSelector";
    private static final String SUPORSUB_SUP = "sup";
    private static final String SUPORSUB_SUB = "sub";
    private static final String SUPORSUB_SUBANDDIRECTORY = "subAndDirectory";
    /**
     * Values of `directly`, which is passed to both unit requests; 1 asks for direct units only.
     */
    private static final int DIRECTLY_YES = 1;
    private static final int DIRECTLY_NO = 0;

    /**
     * A single request fetches up to 1000 units from page 1, and `handlerData` replaces the whole
     * list each time, so there is no paging.
     */
    private static final int PAGE_INDEX = 1;
    private static final int PAGE_SIZE = 1000;

    /**
     * Set in the callbacks' `onStart` and cleared only in `stopRefresh`, which runs on both
     * success and failure, so a failed load does not block later loads.
     */
    private boolean isUpdating = false;
    /**
     * Only ever null in this class, so both requests are sent without a keyword.
     */
    private String keyWord = null;
    /**
     * Counts ticked rows in `unitList` only, not the shared list. `isAllUnitSelected` compares it
     * with `unitList.size()`, so every path that flips a row flag must adjust it by one.
     */
    private int selectedTenantCount = 0;
    /**
     * Cap on the size of the shared `selectedList`, which may already hold units picked on other
     * pages.
     */
    private int maxSelectNum;
    private UnitSelectorAdapter mSelectorAdapter;
    private SelectorDataManager mSelectorDataManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private LinearLayout noContentLl;
    private TextView noContentTxt;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;
    private int directly;
    private String supOrSub;
    private String token;
    private CommonTitleView mCommonTitleView;
    //单位   列表
    private List<ContactEntity> unitList;
    private int flag = 0;//flag为 1表示是所有下级单位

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
     * The pull-to-refresh listener reloads through `getDataFromNet`, so it obeys the same
     * in-flight guard as the first load.
     */
    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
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
        mCommonTitleView.setLfetRight(true, true);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(Activity.RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
                // When every row is ticked, the right button works as "cancel". Each ticked row is
                // unticked and removed from the shared list, and the counter drops by one per row.
                if (isAllUnitSelected()) {
                    for (ContactEntity contactEntity : unitList) {
                        if (contactEntity.isSelector()) {
                            contactEntity.setIsSelector(false);
                            ActUnitSelector.selectedList.remove(contactEntity);
                            selectedTenantCount--;
                        }
                    }
                } else {
                    // Checked before anything changes, so select-all is refused as a whole and
                    // never applied partly. The rows still to be added are compared with the room
                    // left in the shared selection.
                    if (maxSelectNum - ActUnitSelector.selectedList.size() < unitList.size() - selectedTenantCount) {
                        ToastUtil.showShort(ActSubOrSupUnitSelector.this, getString(R.string.selector_unit_has_reached_max));
                        return;
                    }
                    for (ContactEntity contactEntity : unitList) {
                        if (!contactEntity.isSelector()) {
                            contactEntity.setIsSelector(true);
                            // The `contains` check keeps the shared list free of duplicates when
                            // an equal entity is already in it but this row's flag was still
                            // false.
                            if (!ActUnitSelector.selectedList.contains(contactEntity)) {
                                ActUnitSelector.selectedList.add(contactEntity);
                            }
                            selectedTenantCount++;
                        }
                    }
                }
                updateView();
            }
        });
    }

    private void initData() {
        // `flag` 1 overrides both `directly` and `supOrSub` for loading, for the search page and
        // for the title.
        token = getIntent().getStringExtra("token");
        flag = getIntent().getIntExtra("flag", 0);
        Logger.unwritesdd(TAG, "h5SelectedUnitIdList：" + ActUnitSelector.h5SelectedUnitIdList);

        // A missing cap, or one of 0 or less, becomes `Integer.MAX_VALUE`. For example,
        // `maxSelecteNum` = 0 means no limit.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Logger.unwritesdd(TAG, "maxSelectNum：" + maxSelectNum);
        // Defaults to 1 (direct units) when the extra is absent; `supOrSub` stays null when
        // absent, and null is treated as subordinate.
        directly = getIntent().getIntExtra("directly", DIRECTLY_YES);
        Logger.unwritesdd(TAG, "directly：" + directly);
        supOrSub = getIntent().getStringExtra("supOrSub");
        Logger.unwritesdd(TAG, "supOrSub：" + supOrSub);

        mSelectorDataManager = new SelectorDataManager();

        unitList = new ArrayList<>();
        mSelectorAdapter = new UnitSelectorAdapter<>(new ArrayList<>(), unitList, false, false, true);
        mSelectorAdapter.setIsSelectingTenant(true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mSelectorAdapter.setSearchTextClickListener(new UnitSelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        mRecyclerView.setAdapter(mSelectorAdapter);


        mCommonTitleView.setTiteText(getTitleStr());


        // Shown here for the first load only; `stopRefresh` hides it again.
        ViewUtils.setVisible(mProgressBar);
        getDataFromNet();
    }

    private void getDataFromNet() {
        // A second request is dropped while one is in flight. A pull-to-refresh made during the
        // first load is still ended, because `stopRefresh` turns off any running refresh spinner.
        if (isUpdating) {
            return;
        }

        // `flag` 1 loads all subordinates with `directly` 0, whatever `supOrSub` is. Otherwise
        // only "sup" loads superiors, and any other value, null included, loads subordinates with
        // the given `directly`.
        if (flag == 1) {
            getSubDate(0);
        } else {
            if (SUPORSUB_SUP.equals(supOrSub)) {   // 查看上级单位
                getSupDate();
            } else {// 查看下级单位
                getSubDate(directly);
            }
        }
    }

    /**
     * 拿上级单位数据
     */
    private void getSupDate() {
        // Unlike `getSubDate`, a failure here shows no toast; it only ends the loading state, and
        // the old list stays on screen.
        mSelectorDataManager.getSuperiorUnitList(directly, keyWord, PAGE_SIZE, PAGE_INDEX, new SelectorDataManager.UnitResultCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                stopRefresh();
            }

            @Override
            public void onSuccess(List<UnitResult> unitResultList, int totalCount) {
                // `stopRefresh` runs before `handlerData`, so `isUpdating` is already false when
                // the list is rebuilt.
                stopRefresh();
                handlerData(unitResultList);
            }
        });
    }

    /**
     * 拿下级单位信息
     *
     * @param directly 是否是直属
     */
    private void getSubDate(int directly) {
        mSelectorDataManager.getSubordinateUnitList(directly, keyWord, PAGE_SIZE, PAGE_INDEX, new SelectorDataManager.UnitResultCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                ToastUtil.showShort(YxOaApplication.context, "加载失败");
                stopRefresh();
            }

            @Override
            public void onSuccess(List<UnitResult> unitResultList, int totalCount) {
                stopRefresh();
                handlerData(unitResultList);
            }
        });
    }

    /**
     * The list is rebuilt in two passes. Rows equal to entries already in the shared list are
     * ticked first. Then each id waiting in `h5SelectedUnitIdList` ticks the first row whose
     * `tenantId`, as a string, matches it, and adds that row to the shared list. Example: the
     * pending ids are ["12"] and an unticked row has `tenantId` 12. The count rises by 1, the row
     * joins the shared list, and "12" is consumed. Ids that match no row stay pending for later
     * loads.
     */
    private void handlerData(List<UnitResult> unitResultList) {
        unitList.clear();
        selectedTenantCount = 0;
        for (UnitResult unitResult : unitResultList) {
            ContactEntity contactEntity = UnitContactEntity.parseUnitContactEntity(unitResult);
            if (ActUnitSelector.selectedList.contains(contactEntity)) {
                contactEntity.setSelector(true);
                selectedTenantCount++;
            }
            unitList.add(contactEntity);
        }

        List<String> removeList = new ArrayList<>();
        for (String oneId : ActUnitSelector.h5SelectedUnitIdList) {
            for (ContactEntity contactEntity : unitList) {
                try {
                    if (oneId.equals(String.valueOf(contactEntity.getTenantId()))) {
                        // The counter is raised only if the first pass has not ticked this row
                        // already, so a unit that is both in the shared list and pending is
                        // counted once.
                        if (!contactEntity.isSelector()) {
                            selectedTenantCount++;
                        }
                        contactEntity.setIsSelector(true);
                        if (!ActUnitSelector.selectedList.contains(contactEntity)) {
                            ActUnitSelector.selectedList.add(contactEntity);
                        }
                        removeList.add(oneId);
                        // Each id ticks at most one row.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Matched ids are removed after the loop, because removing them while iterating the same
        // list with for-each would throw `ConcurrentModificationException`.
        ActUnitSelector.h5SelectedUnitIdList.removeAll(removeList);
        updateView();
    }

    /**
     * Clears the in-flight flag, hides the progress bar and ends any running pull-to-refresh
     * spinner.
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

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (v.getId() == R.id.selector_txt) {
                intentToSelected();
            }
        }
    };

    /**
     * 选中列表 确定选择 返回原页面
     */
    private void confirmSelect() {
        // 16385 tells the caller that the selection was confirmed, as opposed to `RESULT_OK` from
        // back. The search page can also return it, and `onActivityResult` forwards it here.
        onBack(16385);
    }

    UnitSelectorAdapter.OnItemClickListener mOnItemClickListener = new UnitSelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Adapter position 0 is the search row. Other positions are mapped to `unitList` by
            // subtracting `getTopItem()`.
            if (position == 0) {
                intentToInquery();
            } else {
                ContactEntity contactEntity = unitList.get(position - mSelectorAdapter.getTopItem());
                if (contactEntity.isSelector()) {
                    contactEntity.setIsSelector(false);
                    ActUnitSelector.selectedList.remove(contactEntity);
                    selectedTenantCount--;
                } else {

                    // At the cap, a cap of 1 means the new tick replaces the old one; any larger
                    // cap only shows a toast.
                    if (ActUnitSelector.selectedList.size() >= maxSelectNum) {
                        if (maxSelectNum == 1) {
                            //单选时替换已选单位
                            ContactEntity previous = ActUnitSelector.selectedList.get(0);
                            // The previous unit may come from another page and be absent from
                            // `unitList`. Then `indexOf` is -1, and only the stored entity's flag
                            // is cleared, without touching the counter.
                            int prevIndex = unitList.indexOf(previous);
                            if (prevIndex >= 0 && unitList.get(prevIndex).isSelector()) {
                                unitList.get(prevIndex).setIsSelector(false);
                                selectedTenantCount--;
                            }
                            // The stored entity is unticked as well as the matching row, because
                            // `indexOf` matches by `equals` and the two may be different objects.
                            previous.setIsSelector(false);
                            ActUnitSelector.selectedList.clear();
                            contactEntity.setIsSelector(true);
                            if (!ActUnitSelector.selectedList.contains(contactEntity)) {
                                ActUnitSelector.selectedList.add(contactEntity);
                            }
                            selectedTenantCount++;
                        } else {
                            ToastUtil.showShort(ActSubOrSupUnitSelector.this, getString(R.string.selector_unit_has_reached_max));
                        }
                    } else {
                        contactEntity.setIsSelector(true);
                        if (!ActUnitSelector.selectedList.contains(contactEntity)) {
                            ActUnitSelector.selectedList.add(contactEntity);
                        }
                        selectedTenantCount++;
                    }
                }

                updateView();
            }
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    /**
     * 进入单位搜索页面
     */
    private void intentToInquery() {
        Intent intent = new Intent(this, ActInquiryUnit.class);
        intent.putExtra(getString(R.string.max_select_num), maxSelectNum);
        // Passes the same effective `directly` and `supOrSub` that `getDataFromNet` loads with, so
        // that with `flag` 1 the search covers all subordinates.
        intent.putExtra(getString(R.string.directly), flag == 1 ? DIRECTLY_NO : directly);
        intent.putExtra(getString(R.string.sup_or_sub), flag == 1 ? SUPORSUB_SUB : supOrSub);
        startActivityForResult(intent, 12294);
    }

    /**
     * 已选择单位列表
     */
    private void intentToSelected() {
        // Opens the read-only list of selected units; no result is expected.
        Intent intent = new Intent(this, ActTenantSelected.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The search page may have changed the shared list. All row flags are cleared, then
        // recomputed from the shared list, and the counter is rebuilt from 0.
        if (requestCode == 12294) {
            if (resultCode == Activity.RESULT_OK) {
                selectedTenantCount = 0;
                for (ContactEntity contactEntity : unitList) {
                    contactEntity.setIsSelector(false);
                }
                for (ContactEntity contactEntity : unitList) {
                    if (ActUnitSelector.selectedList.contains(contactEntity)) {
                        contactEntity.setIsSelector(true);
                        selectedTenantCount++;
                    }
                }
                updateView();
            } else if (resultCode == 16385) {
                confirmSelect();
            }
        }
    }

    /**
     * Refreshes the right button label, the empty-state text, the rows and the selected-count
     * label.
     */
    private synchronized void updateView() {
        //是否显示 全选
        int rightBtnText = isAllUnitSelected()
                ? R.string.cancel
                : R.string.selected_all;
        mCommonTitleView.setTitleRightTxt(getString(rightBtnText));


        //现在界面上可能显示的变化, 通知更新
        noContentTxt.setText(String.format(getString(R.string.has_no_data), getTitleStr()));
        if (unitList.size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }


        mSelectorAdapter.updateContactListView(unitList);
        // The count shows the size of the shared list, so it includes units picked outside this
        // page and can differ from `selectedTenantCount`.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
    }

    /**
     * `flag` 1 gives a fixed title. Otherwise `supOrSub` "sup" picks the superior titles, anything
     * else picks the subordinate titles, and `directly` 1 chooses the direct variant.
     */
    private String getTitleStr() {
        if (flag == 1) {//所有下级单位
            return "所有下级单位";
        } else {
            if (SUPORSUB_SUP.equals(supOrSub)) {
                return directly == 1
                        ? getString(R.string.sup_direct_unit)
                        : getString(R.string.sup_un_direct_unit);
            } else {
                return directly == 1
                        ? getString(R.string.sub_direct_unit)
                        : getString(R.string.sub_un_direct_unit);
            }
        }

    }


    /**
     * An empty or null list counts as not all selected, so the button then reads select-all.
     * Pressing it then adds nothing, because 0 rows remain to add.
     */
    private boolean isAllUnitSelected() {
        return unitList != null
                && !unitList.isEmpty()
                && selectedTenantCount == unitList.size();
    }

    //按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ends the page the same way as the title arrow, with `RESULT_OK`
        // and not the confirm code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // The result intent carries no extras; the caller reads the selection from the static
        // lists.
        setResult(resultCode, new Intent());
        finish();
    }

}
