/*
 * Lists the departments that sit directly under a tenant, built from the shared tree in
 * ActOwn.ownTreeResultList, and lets the user open one in ActOwnTenantOrg. The selection itself
 * lives in the static ActOwn.selectedList, which the org screens change, so this screen only shows
 * how many are selected. The options read from the starting intent (cross-org flag, limit,
 * subOrSup) are passed unchanged to every child screen. When a child returns, the list is rebuilt,
 * and either the count is refreshed (RESULT_OK) or result 16385 is passed upward so the whole
 * chain of screens closes.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.app.Activity;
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
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActOwnTenant extends BaseActYx {

    private CommonTitleView mCommonTitleView;

    private TextView mTvOk;
    private TextView mTvSelectedNum;
    private RecyclerView mRvData;
    private LinearLayout noContentLl;   // 联系人为空时显示的内容

    /**
     * Holds only tree nodes of type "o" whose parent is a tenant. The adapter is given this same
     * list object, so initData clears and refills it rather than replacing it.
     */
    private List<DepartmentEntity> tenantOrgList;

    private SelectorAdapter adapter;

    private boolean isCross;// 是否跨组织选择
    private int allowSelect;// 最多允许选择人数,-1则为不限制人数
    private String subOrSup;

    /**
     * These prefixes are compared with a node's type and with the first character of its parentId.
     */
    private final static String TENANT_PREFIXION = "t";
    private final static String ORG_PREFIXION = "o";
    private final static String EMP_PREFIXION = "e";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_own_tenant);

        initData(getIntent(), true);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12294, sent by intendToOrg, is handled here. The list is rebuilt for
        // any result code, including -1 from a back press in the child.
        if (requestCode == 12294) {// 获取新生成的数据
            initData(data, false);
            if (resultCode == Activity.RESULT_OK) {
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {// 全部选择完成，关闭选择界面
                onBack(16385);
            }
        }
    }

    /**
     * The options are read only on the first call (isStart true), and always from the activity's
     * own starting intent. Later calls only rebuild the department list.
     */
    private void initData(Intent newIntent, boolean isStart) {
        if (isStart) {
            isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
            allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
            subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        }

        if (isStart) {
            tenantOrgList = new ArrayList<>();
        } else {// 重置list数据
            tenantOrgList.clear();
        }
        if (ActOwn.ownTreeResultList != null && ActOwn.ownTreeResultList.size() > 0) {
            for (OwnTreeResult treeResult : ActOwn.ownTreeResultList) {
                // Example: a node with type "o" and parentId "t12" is kept; one with parentId "o5"
                // is skipped, because it is nested under another department and is shown by
                // ActOwnTenantOrg instead.
                if (ORG_PREFIXION.equals(treeResult.getType()) && TENANT_PREFIXION.equals("" + treeResult.getParentId().charAt(0))) {
                    tenantOrgList.add(DepartmentEntity.parseDepartmentEntity(treeResult));
                }
            }
        }
    }

    private void initView() {
        initTitle();

        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);

        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));

        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        // The employee list is empty, so rows are departments only. Rows are offset by
        // adapter.getTopItem(), so with one top item, a tap at position 3 opens tenantOrgList
        // index 2.
        adapter = new SelectorAdapter(tenantOrgList, new ArrayList<>(), false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                intendToOrg(tenantOrgList.get(position - adapter.getTopItem()));
            }

            @Override
            public void onImageSeletorClick(int position) {

            }
        });
        mRvData.setAdapter(adapter);

        // The empty-state view is decided only here, when the screen is built.
        if (tenantOrgList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

        mCommonTitleView.setTiteText(getString(R.string.department));

        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Sends -1, the same result as the back key.
                onBack(-1);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void intendToOrg(DepartmentEntity org) {
        Intent mIntent = new Intent(this, ActOwnTenantOrg.class);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        mIntent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        mIntent.putExtra(AppConfig.PARAM_ACT_ORG, org);
        startActivityForResult(mIntent, 12294);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // tv_ok sends 16385, which every parent selector screen in this chain passes upward
            // with its own onBack.
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                // With no selection, tapping the count does nothing.
                if (ActOwn.selectedList == null || ActOwn.selectedList.isEmpty())
                    return;
                intendToSelectedActivity();
            }
        }
    };

    private void intendToSelectedActivity() {
        Intent mIntent = new Intent(this, ActContactSelected.class);
        startActivity(mIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and turned into result -1 instead of the default
        // RESULT_CANCELED (0).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // No data is put in the result intent; the selection stays in ActOwn.selectedList.
        setResult(resultCode, new Intent());
        finish();
    }
}
