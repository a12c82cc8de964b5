/*
 * Shows a tappable list of grade names loaded through SelectorGradeDataManager, and hands each
 * chosen grade to ActClassSelector, where classes are picked. The manager posts start and finish
 * events on MyEventBusUtil, and onEvent answers them by redrawing the list and stopping the
 * progress indicators. Picked classes gather in the static selectedList, which
 * SelectorClassDataManager reads and edits, so this activity and the class screen share one
 * selection. confirmSelect turns that list into a JSON result with the token and finishes.
 * onCreate must build the manager before initView, whose refresh listener calls it, and initView
 * must run before initData, which attaches the adapter to the RecyclerView.
 */
package com.garlerel.selector;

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
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorResultEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActGradeSelector extends BaseActYx {
    private static final String TAG = ActGradeSelector.class.getSimpleName();

    private CommonTitleView mCommonTitleView;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout noContentLl;
    private TextView noContentTxt;
    SelectorGradeDataManager selectorDataManager;
    private SelectorAdapter mSelectorAdapter;
    private String token;
    private int maxSelectNum;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.ok_txt){
                confirmSelect();
            }else if(view.getId() == R.id.selector_txt){
                intentToSelected();
            }
        }
    };

    /**
     * Subtracting getTopItem() from the adapter position gives the index into the manager's entity
     * list; for example, position 3 with getTopItem() returning 1 reads entity 2. Only the grade
     * name is forwarded to the class screen.
     */
    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            SelectorEntity selectorEntity = selectorDataManager.getSelectorEntity(position-mSelectorAdapter.getTopItem());
            intentToZoneUnitSelector(selectorEntity.getGradeName());
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_class_layout);

        selectorDataManager = new SelectorGradeDataManager();

        initView();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        if(bundle.get("key_event").equals("event_get_grade_start_selector")){
            updateView();
        } else if(bundle.get("key_event").equals("event_get_grade_finish_selector")){
            stopRefresh();
            updateView();
        }
    }

    /**
     * The progress bar starts hidden and the empty-state block starts gone; initData later shows
     * the bar for the first load. A swipe-to-refresh calls the manager again, which ignores the
     * call while a request is still running.
     */
    private void initView() {
        initTitle();
        mRecyclerView = findViewById(R.id.contact_rv);
        mProgressBar = findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectorDataManager.getGradeFromNet();
            }
        });

        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.selector_grade);
        mCommonTitleView.setLfetRight(true,false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Each start makes a fresh, empty selectedList. A missing classIds extra becomes an empty
     * list. A missing or non-positive maxSelecteNum becomes Integer.MAX_VALUE, so 0 or -1 means no
     * limit. updateView runs before the request, so the empty-state text and a zero count show
     * until data arrives.
     */
    private void initData() {
        token = getIntent().getStringExtra("token");

        selectedList = new ArrayList<SelectorEntity>();
        h5SelectedClassIdList = (List<String>) getIntent().getSerializableExtra("classIds");
        if (h5SelectedClassIdList == null) {
            h5SelectedClassIdList = new ArrayList<String>();
        }
        Logger.unwritesdd(TAG,"h5SelectedClassIdList：" + h5SelectedClassIdList);
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum",Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Logger.unwritesdd(TAG, "maxSelectNum：" + maxSelectNum);
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum",Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Logger.unwritesdd(TAG,"maxSelectNum：" + maxSelectNum);

        mSelectorAdapter = new SelectorAdapter(selectorDataManager.getSelectorShowList(), false,false);
        mRecyclerView.setAdapter(mSelectorAdapter);

        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);

        mRecyclerView.setAdapter(mSelectorAdapter);

        updateView();
        ViewUtils.setVisible(mProgressBar);
        selectorDataManager.getGradeFromNet();
    }

    /**
     * The progress bar is hidden on every call; the swipe spinner is cleared only if it is still
     * spinning.
     */
    private void stopRefresh(){
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * maxSelectNum goes with the grade so the class screen can enforce the same cap, and the
     * request code is matched again in onActivityResult.
     */
    private void intentToZoneUnitSelector(String gardeName) {
        Intent intent = new Intent(this, ActClassSelector.class);
        intent.putExtra("maxSelecteNum", maxSelectNum);
        intent.putExtra("grade", gardeName);
        startActivityForResult(intent, 12295);
    }

    private void intentToInquery() {
    }

    private void intentToSelected() {
        startActivity(new Intent(this, ActClassSelected.class));
    }

    /**
     * RESULT_OK from the class screen only redraws, which picks up the changed selection count.
     * Result code 16386 confirms straight away as if the user pressed OK here. Any other request
     * code or result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12295:
                if (resultCode == RESULT_OK) {
                    updateView();
                }else if(resultCode == 16386){
                    // 完成
                    confirmSelect();
                }
                break;
        }
    }

    /**
     * The adapter is given the manager's live list again, because the manager replaces that list's
     * contents in place. The count label reads selectedList, which holds classes picked across
     * every grade and not only those in this list.
     */
    private void updateView() {
        noContentTxt.setText(String.format(getString(R.string.has_no_data), getString(R.string.selector_grade)));
        if (selectorDataManager.getSelectorShowList().size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }
        mSelectorAdapter.updateListView(selectorDataManager.getSelectorShowList());
        mTvSelectedNum.setText(String.format(getString(R.string.selector_class_count), selectedList.size()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The static lists are cleared and set to null only when they hold items; empty lists are left
     * in place. finish() runs in every case.
     */
    private void onBack() {
        if(null != selectedList && !selectedList.isEmpty()) {
            selectedList.clear();
            selectedList = null;
        }
        if(null != h5SelectedClassIdList && !h5SelectedClassIdList.isEmpty()) {
            h5SelectedClassIdList.clear();
            h5SelectedClassIdList = null;
        }
        finish();
    }

    /**
     * Each selected class becomes a result entry holding only its class id and name; for example,
     * two selected classes serialize to a two-element JSON array. A null or blank JSON string is
     * sent as "". The result is set before onBack, which then clears the shared lists and
     * finishes.
     */
    private void confirmSelect() {
        List<SelectorResultEntity> selectorResultEntities = new ArrayList<SelectorResultEntity>();

        for(SelectorEntity selectorEntity : selectedList) {
            SelectorResultEntity selectorResultEntity = new SelectorResultEntity(selectorEntity.getClassId(),selectorEntity.getClassName());
            selectorResultEntities.add(selectorResultEntity);
        }

        String selectString = JsonUtil.toJSON(selectorResultEntities);

        if(selectString==null||selectString.trim().length()<=0){
            selectString="";
        }
        Intent intent=new Intent();
        intent.putExtra("data",selectString);
        Logger.unwritesdd(TAG,"ActUnitSelector-data：" + selectString);
        intent.putExtra("token",token);

        setResult(RESULT_OK,intent);
        onBack();
    }

    /**
     * Holds the picked classes for the whole selector flow; SelectorClassDataManager adds and
     * removes entries directly and matches them by class id plus school id.
     */
    public static List<SelectorEntity> selectedList;
    public static List<String> h5SelectedClassIdList;
}
