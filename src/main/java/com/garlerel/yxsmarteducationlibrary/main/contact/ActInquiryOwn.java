/*
 * Searches employees by keyword through SelectorDataManager, one page at a time, and lets the user
 * toggle results into the static ActOwn.selectedList shared with the other selector screens. The
 * search button calls resetSearchConfig and then loads page 1. Scrolling to the end of the loaded
 * rows raises pageIndex and requests the next page. Each request captures searchSeq, so responses
 * from an earlier search are dropped. Results are appended to inqueryList, pre-marked from the
 * shared selection, and setLoadFinish then updates the progress bar, the load-more footer and the
 * no-data text.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ListUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.CountryInquerySelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按关键字搜索并选择人员
 */
public class ActInquiryOwn extends BaseActYx {
    private static final String TAG = "ActInquiryOwn>>>>>>>>>>";
    private TextView mTvOk;//底部确定按钮
    private TextView mTvSearch;//搜索按钮
    private TextView mTvSelectedNums;//已选人数返回
    private TextView mTvNoData;//底部无内容的文本内容
    private ImageView mImgBack;//标题返回按钮
    private ClearEditText mEtKeyword;//通讯录的搜索edittext
    private ProgressBar mProgressBar;//查询旋转状态
    private RecyclerView mRvCountryEmployee;//数据展示
    private CountryInquerySelectorAdapter adapter;//对应adapter
    /**
     * 1-based page number. resetSearchConfig sets it to 1, the scroll listener raises it, and a
     * failed load lowers it again.
     */
    private int pageIndex;
    private int totalRecordCount;//查询结果总数
    private boolean isRadio = false;//是否使用单选
    private boolean isCross;
    /**
     * Set in the request's onStart callback and cleared in setLoadFinish. While true, the scroll
     * listener starts no new request, which prevents duplicate page loads.
     */
    private boolean isLoading = false;//是否正在加载（即用户在滑动过程中所触发的事件）
    private int pageSize = 10;//每页显示数
    private int allowSelect;
    private String subOrSup;

    private String keyword;//查询name
    /**
     * Raised on each new search. Callbacks compare it with the value they captured to ignore stale
     * responses.
     */
    private int searchSeq;//当前搜索序号

    private List<ContactEntity> inqueryList = new ArrayList<>();//查询结果

    SelectorDataManager manager = new SelectorDataManager();

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_btn) {
                onBack(-1);
            } else if (v.getId() == R.id.title_right_btn) {
                // Must come first: it sets the keyword, pageIndex 1 and a new searchSeq that the
                // load then uses.
                resetSearchConfig();
                loadMoreCountryEmploee(keyword, pageIndex, pageSize);
            } else if (v.getId() == R.id.selector_txt) {
                intentToSelectedActivity();
            } else if (v.getId() == R.id.ok_txt) {
                onBack(16385);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_inquery_country_layout);
        // Views are bound first because initData writes to the counter and the no-data text.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTvOk =  findViewById(R.id.ok_txt);
        mTvSearch =  findViewById(R.id.title_right_btn);
        mTvSelectedNums =  findViewById(R.id.selector_txt);
        mTvNoData =  findViewById(R.id.search_uncontent);
        ViewUtils.setGone(mTvNoData);
        mImgBack =  findViewById(R.id.title_left_btn);
        mEtKeyword =  findViewById(R.id.filter_etxt);
        mProgressBar =  findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mRvCountryEmployee =  findViewById(R.id.inquery_rv);
        mRvCountryEmployee.setLayoutManager(new LinearLayoutManager(this));
        mImgBack.setOnClickListener(click);
        mTvSearch.setOnClickListener(click);
        mTvOk.setOnClickListener(click);
        mTvSelectedNums.setOnClickListener(click);
        mRvCountryEmployee.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //RecyclerView  当滚动状态改变时
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            //RecyclerView  当滚动时
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager =
                        (LinearLayoutManager) mRvCountryEmployee.getLayoutManager();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Triggers when the last fully visible position equals pageIndex*pageSize, one
                // past the last row of the full pages loaded so far. Example: after page 1 of 10
                // rows, position 10 triggers loading page 2.
                if (!isLoading && lastCompletelyVisibleItemPosition ==
                        (pageIndex * pageSize)) {
                    // Example: 25 results with pageSize 10 gives 25/10+1 = 3, so no page beyond 3
                    // is requested.
                    if (pageIndex >= (totalRecordCount / pageSize) + 1) {
                        return;
                    }
                    // Incremented before the request; a failed load steps it back.
                    pageIndex++;
                    loadMoreCountryEmploee(keyword, pageIndex, pageSize);//更多
                }
            }
        });
    }

    private void initData() {
        isRadio = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO,false);
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS,true);
        // -1 means no selection limit. Otherwise it caps ActOwn.selectedList in the click handler
        // below.
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT,-1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        mTvSelectedNums.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        adapter = new CountryInquerySelectorAdapter(inqueryList);
        adapter.hideLoadMoreItem();
        mTvNoData.setText(String.format(getString(R.string.search_uncontent), keyword));
        // The no-data text is visible until the first search starts, when resetSearchConfig hides
        // it.
        mTvNoData.setVisibility(View.VISIBLE);
        adapter.setOnItemClickListener(new CountryInquerySelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions are used directly as indexes into inqueryList.
                ContactEntity contactEntity = inqueryList.get(position);
                if(contactEntity.isSelector()){//已经选中的，取消选中
                    contactEntity.setIsSelector(false);
                    // Finds the shared copy by employeeId. The break right after remove avoids
                    // continuing iteration over the modified list.
                    for (ContactEntity entity:ActOwn.selectedList){
                        if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                            ActOwn.selectedList.remove(entity);
                            break;
                        }
                    }
                    updataContact(position);
                } else {//没选中，则是添加
                    // Example: with allowSelect 2 and two people already selected, a toast is
                    // shown and nothing changes. -1 never blocks.
                    if (ActOwn.selectedList.size() >= allowSelect&&allowSelect != -1){
                        ToastUtil.showShort(getApplicationContext(),getString(R.string.exceed_select));
                    } else {
                        contactEntity.setIsSelector(true);
                        ActOwn.selectedList.add(contactEntity);
                        updataContact(position);
                    }
                }
            }
        });
        mRvCountryEmployee.setAdapter(adapter);
    }

    /**
     *
     * @param keyword 搜索关键字
     * @param pageIndex 当前页
     * @param pageSize 每页显示数
     */
    private void loadMoreCountryEmploee(String keyword,final int pageIndex,final int pageSize){
        // Captures the search this request belongs to. A later resetSearchConfig changes
        // searchSeq, so the callbacks below recognise themselves as stale.
        final int seq = searchSeq;
        manager.getEduSystemEmpByKeywordFromNet(keyword, pageIndex, pageSize, new SelectorDataManager.OwnTreeCallBack() {
            @Override
            public void onStart() {
                ActInquiryOwn.this.isLoading=true;
            }
            @Override
            public void onFailed() {
                if (seq != searchSeq) {
                    return;
                }
                // Undoes the scroll listener's increment so the same page can be retried. Page 1
                // has nothing to undo. The parameter, not the field, holds the requested page.
                if (pageIndex > 1) {
                    ActInquiryOwn.this.pageIndex = pageIndex - 1;
                }
                setLoadFinish();
            }

            @Override
            public void onSuccess(List<OwnTreeResult> list, int totalCount) {
                if (seq != searchSeq) {
                    return;
                }
                // Used by the scroll listener's page limit and by the load-more footer check.
                totalRecordCount=totalCount;
                // Converts the page into ContactEntity objects and checks off those already in the
                // shared selection, by employeeId.
                List<ContactEntity> contactEntities=new ArrayList<>();
                for (OwnTreeResult result:list){
                    ContactEntity contactEntity = ContactEntity.parseContactEntity(result);
                    contactEntities.add(contactEntity);
                    setSelected(contactEntities);
                }
                // Appends to the existing results. Only resetSearchConfig clears the list.
                inqueryList.addAll(contactEntities);
                adapter.updateAllData(inqueryList);
                setLoadFinish();
            }
        });
    }

    /**
     * 重置集合，状态等
     */
    private void resetSearchConfig(){
        // Shows the spinner and hides the old results and no-data text before the new request
        // starts.
        hideSoftKeybord();
        ViewUtils.setVisible(mProgressBar);;
        ViewUtils.setGone(mTvNoData);
        adapter.hideLoadMoreItem();
        // The keyword is taken from the field at search time, trimmed. Later pages reuse it even
        // if the field text changes.
        keyword   = mEtKeyword.getText().toString().trim();
        mTvNoData.setText(String.format(getString(R.string.search_uncontent), keyword));
        pageIndex = 1;
        totalRecordCount = 0;
        // Invalidates any request still in flight for the previous keyword.
        searchSeq++;
        inqueryList.clear();
        adapter.updateAllData(inqueryList);
    }

    /**
     * 设置结束状态
     */
    private void setLoadFinish(){
        // Called on both success and failure, so the spinner is hidden and further scroll loads
        // are allowed either way.
        isLoading = false;
        ViewUtils.setGone(mProgressBar);
        setVisibilityOfLoadMore();
        setVisibilityOfNoData();
    }

    private void setSelected(List<ContactEntity> list){
        for (ContactEntity contactEntity:list){
            for(ContactEntity entity:ActOwn.selectedList){
                // Compares by employeeId because the shared list holds different instances from
                // the freshly parsed results.
                if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                    contactEntity.setIsSelector(true);
                }
            }
        }
    }

    /**
     * 底部显示 ，点击加载更多
     */
    private void setVisibilityOfLoadMore(){
        // Example: 10 of 25 loaded shows the footer, and 25 of 25 hides it. Zero results with a
        // total of 0 also hide it.
        if(inqueryList.size() == totalRecordCount) {
            adapter.hideLoadMoreItem();
        } else {
            adapter.showLoadMoreItem();
        }
    }

    /**
     * 显示底部无内容时的布局
     */
    private void setVisibilityOfNoData(){
        // The no-data text appears only while no results are loaded.
        if(ListUtils.containsData(inqueryList)) {
            ViewUtils.setGone(mTvNoData);
        } else {
            ViewUtils.setVisible(mTvNoData);
        }
    }

    /**
     * 转跳到已选人员详情
     */
    private void intentToSelectedActivity(){
        Intent intent = new Intent(this,ActContactSelected.class);
        startActivity(intent);
    }

    /**
     * 更新通讯录
     */
    public void updataContact(int position){
        // The counter shows the size of the whole shared selection, and only the tapped row is
        // redrawn.
        mTvSelectedNums.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        adapter.updateItemData(position);
    }

    /**
     * 调用onBack方法
     * @param resultCode 当前码
     */
    private void onBack(int resultCode){
        // The extras are left empty. Confirm returns 16385 and back returns -1, and the selection
        // itself travels through ActOwn.selectedList.
        Intent intent = new Intent();
        setResult(resultCode,intent);
        finish();
    }
}
