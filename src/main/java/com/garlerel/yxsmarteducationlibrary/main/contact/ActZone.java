/*
 * Lists entries from the zone and tenant records that SelectorDataManager reads from the local
 * database, in one of two modes chosen by an intent extra. In zone mode, the default, it shows
 * records of type "z"; tapping one opens another ActZone in tenant mode, titled with the zone's
 * name and given its tree id. That screen shows type "t" records whose parent id equals the tree
 * id, and tapping one opens ActEduSystemTenant. Children are started with request code 12294, and
 * result 16385 is passed upward so a confirmation closes the whole stack. Selection counts come
 * from ActOwn.selectedList.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区列表页：先列出分区，再列出分区下的单位
 */
public class ActZone extends BaseActYx {

    /**
     * These three are read from extras and only forwarded to child screens; allowSelect defaults
     * to -1 and isCross to true.
     */
    private boolean isCross;
    private int allowSelect;
    private String subOrSup;
    String title;
    String treeId;

    private boolean isUpdating = false;
    private SelectorDataManager manager;
    /**
     * Chooses both which record type is listed and what a tap opens.
     */
    private boolean isZone = true;

    private CommonTitleView mCommonTitleView;
    private TextView mTvOk;
    private TextView mTvSelectedNum;
    private RecyclerView mRvData;
    private DepartmentAdapter adapter;
    private LinearLayout noContentLl;
    private List<DepartmentEntity> zoneList;
    /**
     * Compared with ZoneResult.getType() to separate zone records from tenant records.
     */
    public static String ZONE_PREFIXION = "z";
    public static String TENANT_PREFIXION = "t";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zone);
        // Extras are read before initView because initTitle uses title.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE, true);
        treeId = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID);
        initView();
        initData();
        // Must follow initData, which creates zoneList and the adapter that paraseAllOrg fills.
        updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // A child's OK result only refreshes the count from ActOwn.selectedList.
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {
                // 下级页面已确认选择，继续向上返回
                onBack(16385);
            }
        }
    }

    private void initView() {
        initTitle();
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);

        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);

        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));

        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
    }

    private void initData() {
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        manager = new SelectorDataManager();
        zoneList = new ArrayList<>();

        adapter = new DepartmentAdapter(zoneList, new ArrayList<>(), false, false);
        adapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Subtracting adapter.getTopItem() converts an adapter position to a zoneList
                // index; with a top offset of 1, position 3 maps to index 2.
                intendToNext(zoneList.get(position - adapter.getTopItem()), isZone);
            }
        });
        mRvData.setAdapter(adapter);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(title);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                onBack(-1);
            }

            @Override
            public void onCenterClick() {
            }
        });
    }

    private void updateData() {
        paraseAllOrg(manager.getZoneListFromDb());
    }

    private void paraseAllOrg(List<ZoneResult> allOrgList) {
        // Cleared first so a repeated load does not duplicate rows.
        zoneList.clear();
        for (ZoneResult org : allOrgList) {
            if (isZone) {
                if (ZONE_PREFIXION.equals(org.getType())) {
                    zoneList.add(DepartmentEntity.zoneDepartmentEntity(org));
                }
            } else {
                if (TENANT_PREFIXION.equals(org.getType())) {
                    // In tenant mode a null treeId matches nothing, so the list stays empty and
                    // the no-content layout is shown.
                    if (treeId != null && treeId.equals(org.getParentId())) {
                        zoneList.add(DepartmentEntity.zoneDepartmentEntity(org));
                    }
                }
            }
        }
        // The adapter is refreshed before the empty check, so an empty result still clears the old
        // rows.
        adapter.updateListView(zoneList, new ArrayList<>());

        if (zoneList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    /**
     * The isZone parameter receives the field's value from the click listener. In zone mode the
     * entity's object is cast to ZoneResult to read the tree id that the next ActZone filters by.
     * In tenant mode the entity itself is passed to ActEduSystemTenant with the zone-or-other flag
     * set to true.
     */
    private void intendToNext(DepartmentEntity entity, boolean isZone) {
        if (isZone) {
            Intent intent = new Intent(this, ActZone.class);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME, entity.getName());
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE, false);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, ((ZoneResult)entity.getObject()).getTreeId());
            startActivityForResult(intent, 12294);
        } else {
            Intent intent = new Intent(this, ActEduSystemTenant.class);
            intent.putExtra(AppConfig.PARAM_ACT_TENANT, entity);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, true);
            startActivityForResult(intent, 12294);
        }
    }

    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // OK finishes with 16385 even when nothing is selected; the parent treats that code as
            // a confirmed selection.
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // The selected list screen is not opened when nothing is selected.
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    /**
     * The intent carries no extras, so parents read only the result code. -1 is
     * Activity.RESULT_OK, so backing out makes the parent refresh its count, while 16385 makes it
     * confirm or pass the result on.
     */
    private void onBack(int result) {
        Intent data = new Intent();
        setResult(result, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through onBack(-1), so the parent gets RESULT_OK
        // instead of a cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
