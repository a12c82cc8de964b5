/*
 * Lets the user pick classes within one grade, passed in as the "grade" extra, up to an optional
 * limit from "maxSelecteNum". SelectorClassDataManager fetches the classes and owns the per-grade
 * selection. Its start and finish events arrive through onEvent, which redraws the screen; the
 * finish event also stops the spinners. The selected count shown and checked against the limit is
 * the size of the shared ActGradeSelector.selectedList. Back and the back arrow return RESULT_OK,
 * and confirming returns 16386, both with an empty result intent.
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
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;

public class ActClassSelector extends BaseActYx {

    private static final String TAG = "ActClassSelector";

    private CommonTitleView mCommonTitleView;
    private SelectorAdapter mSelectorAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;
    private ProgressBar mProgressBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the fetched class rows and their selection state; the adapter only displays its list.
     */
    SelectorClassDataManager selectorClassDataManager;
    private LinearLayout noContentLl;
    private TextView noContentTxt;

    // Activity间传递的年级
    private String grade;
    /**
     * 限制最大可选数
     */
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grade_class_layout);
        selectorClassDataManager = new SelectorClassDataManager() ;

        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Event keys decide the update: "start" only redraws, while "finish" also hides the progress
     * bar and ends pull-to-refresh before redrawing.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        Bundle bundle = myEvent.getBundle();

        if(bundle.get("key_event").equals("event_get_class_start_selector")){
            updateView();
        }else if(bundle.get("key_event").equals("event_get_class_finish_selector")){
            stopRefresh();
            updateView();
        }
    }

    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView)findViewById(R.id.contact_rv);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = (TextView)findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);

        mTvSelectedNum = (TextView)findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        this.mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Pull-to-refresh fetches the same grade again; the spinner is cleared by the finish
        // event.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                selectorClassDataManager.getClassFromNet(grade);
            }
        });

        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }


    private void initTitle() {
        mCommonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        mCommonTitleView.setLfetRight(true, true);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));

        CommonTitleView.OnTitleClickListener mOnTitleButtonClickListener = new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onRightClick() {
                // Toggles between clearing and selecting all. Selecting all is refused when the
                // resulting shared selection would exceed the limit. Example: limit 5 with 6 classes shows a toast and
                // selects nothing.
                if(selectorClassDataManager.isAllClassSelected()){
                    selectorClassDataManager.clearSelect();
                }else{
                    // Counts how many shown classes are still unselected, to check the limit
                    // before selecting them all.
                    int unselected = 0;
                    for(SelectorShowEntity entity : selectorClassDataManager.getSelectorShowList()){
                        if(!entity.isSelector()){
                            unselected++;
                        }
                    }
                    if(maxSelectNum<ActGradeSelector.selectedList.size()+unselected){
                        ToastUtil.showShort(ActClassSelector.this, getString(R.string.selector_class_has_reached_max));
                        return;
                    }

                    selectorClassDataManager.selectAll();
                }
                updateView();
            }

            @Override
            public void onCenterClick() {

            }
        };

        mCommonTitleView.setOnTitleButtonClickListener(mOnTitleButtonClickListener);
    }


    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Adapter positions include header items, so getTopItem is subtracted to get the index
            // into the manager's list. For example, with one header row, tapping position 3
            // targets list index 2.
            if(!selectorClassDataManager.getSelectorShowList().get(position- mSelectorAdapter.getTopItem()).isSelector()){
                // The toast is a warning only; setSelect below still runs with the limit and
                // decides the outcome. A limit of 1 shows no toast.
                if(ActGradeSelector.selectedList.size()>=maxSelectNum && maxSelectNum !=1){
                    ToastUtil.showShort(ActClassSelector.this, getString(R.string.selector_class_has_reached_max));
                }
            }

            selectorClassDataManager.setSelect(position- mSelectorAdapter.getTopItem(), maxSelectNum);
            updateView();
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    private void initData() {
        // A missing extra means no limit, and zero or negative values are treated the same way.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if(maxSelectNum<=0){
            maxSelectNum = Integer.MAX_VALUE;
        }
        grade = getIntent().getStringExtra("grade");
        Logger.unwritesdd(TAG,"maxSelectNum："+maxSelectNum);

        // Without a grade there is nothing to fetch, so the screen closes before the adapter
        // exists.
        if(StringUtils.isEmpty(grade)){
            // 没有传入年级，不能显示班级数据
            com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(getApplicationContext(), getString(R.string.selected_grade_in_not_null));
            finish();
            return;
        }
        mCommonTitleView.setTiteText(grade);

        // The adapter starts empty; rows arrive through updateView once the manager reports its
        // events.
        mSelectorAdapter = new SelectorAdapter(new ArrayList<SelectorShowEntity>(),false,true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);


        mRecyclerView.setAdapter(mSelectorAdapter);

        // Stays visible until the finish event calls stopRefresh.
        ViewUtils.setVisible(mProgressBar);

        // 获取班级
        selectorClassDataManager.getClassFromNet(grade);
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


    private void intentToInquery() {
    }


    /**
     * 16386 is the confirm result, also reached when a child screen returns that code under
     * request 12295.
     */
    private void confirmSelect() {
        onBack(16386);
    }

    /**
     * Opens the read-only list of selected classes; it is started without a request code.
     */
    private void intentToSelected() {
        Intent intent = new Intent(ActClassSelector.this, ActClassSelected.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 12295: RESULT_OK re-syncs the selection marks from the shared state and
        // redraws, while 16386 forwards the confirmation by finishing with the same code.
        if (requestCode == 12295) {
            if(resultCode == RESULT_OK){
                selectorClassDataManager.updateSelect();
                updateView();
            }else if(resultCode == 16386){
                confirmSelect();
            }
        }
    }

    /**
     * The right title text reads "cancel" when every class is selected, and "select all"
     * otherwise. The count shown is the shared selectedList size, not this grade's row count. The
     * empty-state layout shows only when the manager's list is empty.
     */
    private void updateView(){
        mCommonTitleView.setTitleRightTxt(getString(selectorClassDataManager.isAllClassSelected()?R.string.cancel:R.string.selected_all));
        mSelectorAdapter.updateListView(selectorClassDataManager.getSelectorShowList());
        mTvSelectedNum.setText(String.format(getString(R.string.selector_class_count), ActGradeSelector.selectedList.size()));
        if(selectorClassDataManager.getSelectorShowList().size() >0){
            noContentLl.setVisibility(View.GONE);
        }else{
            noContentLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // The progress bar is hidden even when there is no refresh layout.
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_OK through onBack instead of the default cancel result; any
        // other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The result intent carries no extras.
     */
    private void onBack(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }
}
