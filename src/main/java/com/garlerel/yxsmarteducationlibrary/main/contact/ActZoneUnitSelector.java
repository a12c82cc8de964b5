/*
 * Shows the tenant-type zones under one parent, read from the local zone store, and lets the user
 * mark them for a selection held in the static ActUnitSelector.selectedList. onCreate runs
 * initView and then initData, which reads the intent extras, wires the adapter and builds the list
 * through getZoneData and handlerData. Row taps, the title's select-all button and result handling
 * all change the row flags, selectedList and selectedTenantCount together and then end in
 * updateView. selectedList can also hold entries picked in other lists, so selectedTenantCount
 * counts only the marked rows of this screen. Back returns RESULT_OK and confirm returns 16385,
 * both with an empty Intent.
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

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActZoneUnitSelector extends BaseActYx {
    private static final String TAG = ActZoneUnitSelector.class.getSimpleName();

    private static final int PAGE_SIZE = 1000;
    private static final int PAGE_INDEX = 1;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTvConfirmSelect, mTvSelectedNum;
    private SelectorDataManager mSelectorDataManager;
    private SelectorAdapter mSelectorAdapter;
    /**
     * Cap on the size of the shared selectedList, not on the rows of this screen. It comes from
     * the "maxSelecteNum" extra and is Integer.MAX_VALUE when that extra is missing or not
     * positive.
     */
    private int maxSelectNum;

    private List<ContactEntity> unitList;
    /**
     * Number of rows in unitList now marked selected. isAllUnitSelected compares it with
     * unitList.size(), so every path that flips a row flag must adjust it.
     */
    private int selectedTenantCount = 0;
    private CommonTitleView mCommonTitleView;
    private LinearLayout noContentLl;
    private TextView noContentTxt;
    private String treeName,treeId;

    /**
     * The confirm text closes the screen with the confirm code; the count text opens the screen
     * listing what is already selected.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if(view.getId() == R.id.selector_txt) {
                intentToSelected();
            }
        }
    };

    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Adapter positions include the adapter's top items before the rows, so these are
            // subtracted to get the unitList index; with one top item, position 3 is unitList
            // index 2.
            int index = position - mSelectorAdapter.getTopItem();
            ContactEntity contactEntity = unitList.get(index);
            if(contactEntity.isSelector()) {
                contactEntity.setIsSelector(false);
                ActUnitSelector.selectedList.remove(contactEntity);
                selectedTenantCount--;
            } else {
                // Once the cap is reached, a cap of 1 makes the tap swap the single selection to
                // this row; any larger cap only shows a toast and changes nothing.
                if(ActUnitSelector.selectedList.size() >= maxSelectNum) {
                    if(maxSelectNum == 1) {
                        // The earlier pick may come from another list, so indexOf can return -1;
                        // the count drops only when that pick is a row here.
                        int prevIndex = unitList.indexOf(ActUnitSelector.selectedList.get(0));
                        if(prevIndex >= 0) {
                            unitList.get(prevIndex).setIsSelector(false);
                            selectedTenantCount--;
                        }
                        // indexOf matches by equals, so the stored entry need not be the same
                        // object as the row; its own flag is cleared as well.
                        ActUnitSelector.selectedList.get(0).setIsSelector(false);
                        ActUnitSelector.selectedList.clear();
                        contactEntity.setIsSelector(true);
                        if(!ActUnitSelector.selectedList.contains(contactEntity)) {
                            ActUnitSelector.selectedList.add(contactEntity);
                        }
                        selectedTenantCount++;
                    } else {
                        ToastUtil.showShort(ActZoneUnitSelector.this, getString(R.string.selector_unit_has_reached_max));
                    }
                } else {
                    contactEntity.setIsSelector(true);
                    // The contains check keeps selectedList free of duplicates when an equal entry
                    // is already stored.
                    if(!ActUnitSelector.selectedList.contains(contactEntity)) {
                        ActUnitSelector.selectedList.add(contactEntity);
                    }
                    selectedTenantCount++;
                }
            }
            updateView();
        }

        @Override
        public void onImageSeletorClick(int index) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unit_unit);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView)findViewById(R.id.contact_rv);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The zone list is read within the same call chain in initData, so the loading indicator
        // stays hidden.
        ViewUtils.setGone(mProgressBar);

        mTvConfirmSelect = (TextView)findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView)findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt=(TextView) findViewById(R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.zone_school);
        mCommonTitleView.setLfetRight(true, true);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The left title button returns like the back key, with RESULT_OK.
                onBack(RESULT_OK);
            }

            @Override
            public void onRightClick() {

                // The right button toggles. When every row is marked, each row is unmarked and
                // removed from selectedList, while entries from other lists stay.
                if (isAllUnitSelected()) {
                    for (ContactEntity contactEntity:unitList){
                        if (contactEntity.isSelector()){
                            contactEntity.setIsSelector(false);
                            ActUnitSelector.selectedList.remove(contactEntity);
                            selectedTenantCount--;
                        }
                    }
                } else {
                    // Select-all is refused outright when adding the unselected rows would take
                    // selectedList past the cap. For example, 5 rows with maxSelectNum 3 and
                    // nothing selected only show the toast.
                    if(maxSelectNum - ActUnitSelector.selectedList.size() < unitList.size() - selectedTenantCount) {
                        ToastUtil.showShort(ActZoneUnitSelector.this, getString(R.string.selector_unit_has_reached_max));
                        return;
                    }
                    // Reached only when the rows still unmarked fit in the room left under the
                    // cap, so every row ends up marked.
                    for (ContactEntity contactEntity : unitList) {
                        if(!contactEntity.isSelector()) {
                            contactEntity.setIsSelector(true);
                            if(!ActUnitSelector.selectedList.contains(contactEntity)) {
                                ActUnitSelector.selectedList.add(contactEntity);
                            }
                            selectedTenantCount++;
                        }
                    }
                }
                updateView();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initData() {
        // The extra key is read as spelled here, so a caller must use the same spelling.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if(maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }

        treeName=getIntent().getStringExtra("treeName");
        treeId=getIntent().getStringExtra("treeId");
        Logger.unwritesdd(TAG, "maxSelectNum："+maxSelectNum);
        // Replaces the fixed title set in initTitle with the parent name, so initTitle must run
        // first because it assigns mCommonTitleView.
        mCommonTitleView.setTiteText(treeName);
        mSelectorDataManager = new SelectorDataManager();
        unitList = new ArrayList<>();
        // The adapter receives unitList itself. updateContactListView later passes the same list
        // after handlerData has refilled it.
        mSelectorAdapter = new SelectorAdapter(new ArrayList<ContactEntity>(), unitList, false, false, false);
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
        getDataFromNet();
    }

    private void getDataFromNet() {
        getZoneData();
    }

    private void getZoneData() {
        List<ZoneResult> listZone = new ArrayList<>();
        // Keeps only zones of type ActZone.TENANT_PREFIXION whose parent id equals treeId. With a
        // null treeId nothing is kept and the empty view is shown.
        List<ZoneResult> listZoneAll = mSelectorDataManager.getZoneListFromDb();
        for (ZoneResult zone : listZoneAll
                ) {
            if (ActZone.TENANT_PREFIXION.equals(zone.getType())){
                if (treeId!=null){
                    if (treeId.equals(zone.getParentId())){
                        listZone.add(zone);
                    }
                }
            }
        }
        handlerData(listZone);
    }

    /**
     * Rebuilds unitList and the count from scratch. It first marks the rows already in
     * selectedList, then applies the ids waiting in h5SelectedUnitIdList by tenant id. Matched ids
     * join selectedList and are dropped from the waiting list, so each is applied once; unmatched
     * ids wait for another list.
     */
    private void handlerData(List<ZoneResult> result) {
        unitList.clear();
        selectedTenantCount = 0;
        for(ZoneResult pzone : result) {
            ContactEntity contactEntity = UnitContactEntity.parseUnitContactEntity(pzone);
            if(ActUnitSelector.selectedList.contains(contactEntity)) {
                contactEntity.setSelector(true);
                selectedTenantCount++;
            }
            unitList.add(contactEntity);
        }
        List<String> removeList = new ArrayList<>();
        for(String selectedUnitId : ActUnitSelector.h5SelectedUnitIdList) {
            for (ContactEntity item : unitList) {
                if(selectedUnitId != null && selectedUnitId.equals(String.valueOf(item.getTenantId()))) {
                    // The count rises only if the row was not already marked, so an id that is
                    // also in selectedList is not counted twice.
                    if(!item.isSelector()) {
                        selectedTenantCount++;
                    }
                    item.setIsSelector(true);
                    if(!ActUnitSelector.selectedList.contains(item)) {
                        ActUnitSelector.selectedList.add(item);
                    }
                    removeList.add(selectedUnitId);
                    // Each waiting id marks at most the first row whose tenant id matches.
                    break;
                }
            }
        }
        // Matched ids are removed after both loops, since removing them while iterating
        // h5SelectedUnitIdList would throw ConcurrentModificationException.
        ActUnitSelector.h5SelectedUnitIdList.removeAll(removeList);
        updateView();
    }

    private void confirmSelect() {
        // 16385 is the confirm result code, kept apart from the RESULT_OK that back returns.
        onBack(16385);
    }

    private void intentToSelected() {
        Intent intent = new Intent(this,ActTenantSelected.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 12294, RESULT_OK re-syncs the row flags from selectedList, because entries
        // may have been removed there. A 16385 result passes the confirm on by closing this screen
        // with the same code.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // All flags are cleared before re-marking, so a row dropped from selectedList ends
                // up unmarked and is not counted.
                selectedTenantCount = 0;
                for (ContactEntity entity : unitList) {
                    entity.setIsSelector(false);
                }
                for (ContactEntity entity : unitList) {
                    if (ActUnitSelector.selectedList.contains(entity)) {
                        entity.setIsSelector(true);
                        selectedTenantCount++;
                    }
                }
                updateView();
            } else if (resultCode == 16385) {
                confirmSelect();
            }
        }
    }

    private void updateView() {
        // The right title text reads cancel when every row is marked and select all otherwise,
        // matching what onRightClick will do.
        mCommonTitleView.setTitleRightTxt(getString(isAllUnitSelected() ? R.string.cancel : R.string.selected_all));
        mSelectorAdapter.updateContactListView(unitList);
        // The count shows the size of the whole shared selection, including entries from other
        // lists.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
        if(unitList.size() >0) {
            //如果有数据
            noContentLl.setVisibility(View.GONE);
        } else {
            //如果没有数据显示默认界面
            noContentLl.setVisibility(View.VISIBLE);
        }

    }

    //判断是否全选
    private boolean isAllUnitSelected() {
       // An empty list never counts as fully selected, so the right button then reads select all.
       return unitList != null && !unitList.isEmpty() && selectedTenantCount == unitList.size();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key behaves like the left title button and consumes the event.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBack(RESULT_OK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void onBack(int code) {
        // The result carries no extras; the selection itself lives in
        // ActUnitSelector.selectedList.
        setResult(code, new Intent());
        finish();
    }

    private void intentToInquery() {
    }
}
