/*
 * Pages through employees matched by a typed keyword and lets the user pick them, either one only
 * (radio mode, set by an intent flag) or several. The search button resets paging and loads page
 * 1. Scrolling to the end of the loaded rows requests the next page while no request is running.
 * Each loaded page is marked against selectedList, appended to inqueryList and handed to the
 * adapter, and setLoadFinish then updates the progress, load-more and no-data views. Row taps
 * update both the row's flag and selectedList. OK returns selectedList as the result, and the
 * counter opens ActContactSelected.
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
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ListUtils;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.CountryInquerySelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CountryDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ICountryDataManager;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActCountryInquerySelector extends BaseActYx {

    private static final String TAG = "ActCountryInquerySelector>>>>>>>>>>";
    private TextView mTvSelectedNums,mTvOk,mTvSearch,mTvNoData;
    private ClearEditText mEtKeyword;
    private ImageView mImgBack;
    private ProgressBar mProgressBar;
    private RecyclerView mRvCountryEmployee;
    private CountryInquerySelectorAdapter adapter;
    /**
     * Set from the intent in initData; true means single selection.
     */
    private boolean isRadio = false;
    /**
     * Blocks scroll-triggered loads; set in the listener's onStart and cleared in setLoadFinish.
     */
    private boolean isLoading = false;
    /**
     * Current page, reset to 1 by resetSearchConfig; it stays 0 until the first search.
     */
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Total match count from the latest response, used to decide whether more pages exist.
     */
    private int totalRecordCount;
    /**
     * Rows backing the adapter; replaced by an enlarged copy on each successful page.
     */
    private List<ContactEntity> inqueryList = new ArrayList<>();
    private String keyword;
    /**
     * Chosen contacts, taken from the intent or started empty, and returned on OK.
     */
    private List<ContactEntity> selectedList;
    ICountryDataManager countryDataManager = new CountryDataManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_inquery_country_layout);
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
        mTvOk = findViewById(R.id.ok_txt);
        mTvSearch = findViewById(R.id.title_right_btn);
        mTvSelectedNums = findViewById(R.id.selector_txt);
        mTvNoData = findViewById(R.id.search_uncontent);
        ViewUtils.setGone(mTvNoData);
        mImgBack = findViewById(R.id.title_left_btn);
        mEtKeyword = findViewById(R.id.filter_etxt);
        mProgressBar = findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mRvCountryEmployee = findViewById(R.id.inquery_rv);
        mRvCountryEmployee.setLayoutManager(new LinearLayoutManager(this));
        mImgBack.setOnClickListener(click);
        mTvSearch.setOnClickListener(click);
        mTvOk.setOnClickListener(click);
        mTvSelectedNums.setOnClickListener(click);
        mRvCountryEmployee.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) mRvCountryEmployee.getLayoutManager();
                //找到屏幕中最后一个完全可见的条目的位置
                int lastVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
                //滑到当前页末尾且还有下一页时加载下一页
                if (!isLoading) {
                    // Fires only when the last fully visible position equals pageIndex*pageSize,
                    // e.g. position 10 after page 1 with 10 per page, where positions 0-9 hold the
                    // first page's rows.
                    if (lastVisibleItemPosition == (pageIndex * pageSize)) {
                        // Integer division: with 25 records the bound is 25/10+1 = 3, so pages 2
                        // and 3 may be requested; with 30 it is 4.
                        if (pageIndex<(totalRecordCount/pageSize+1)) {
                            // Increased before the call so the request asks for the next page.
                            pageIndex++;
                            loadMoreCountryEmploee(keyword, pageIndex, pageSize);
                        }
                    }
                }
            }
        });

    }



    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_btn) {
                finish();
            } else if (v.getId() == R.id.title_right_btn) {
                // Reset first so the request uses the new keyword and page 1.
                resetSearchConfig();
                loadMoreCountryEmploee(keyword, pageIndex, pageSize);
            } else if (v.getId() == R.id.selector_txt) { //  进入已经选择的联系人
                intentToSelectedActivity();
            } else if (v.getId() == R.id.ok_txt) {
                Intent intent = new Intent();
                // Returns the whole selection, including contacts that were passed in, not only
                // those picked here.
                intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * 进入已经选中的列表
     */
    private void intentToSelectedActivity() {
        Intent intent_selected = new Intent(this,ActContactSelected.class);
        intent_selected.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER,(Serializable) selectedList);
        startActivity(intent_selected);
    }

    

    private void initData() {
        // Defaults to false, i.e. multiple selection.
        isRadio = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO,false);
        // Null when no extra is passed, so it is replaced by an empty list below.
        selectedList = (ArrayList<ContactEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
        if (selectedList==null){
            selectedList = new ArrayList<>();
        }
        mTvSelectedNums.setText(String.format(getString(R.string.selector_count),selectedList.size()));
        adapter = new CountryInquerySelectorAdapter(inqueryList);
        //隐藏加载更多
        adapter.hideLoadMoreItem();
        // The no-data text is shown before any search has run.
        mTvNoData.setText(String.format(getString(R.string.search_uncontent),keyword));
        mTvNoData.setVisibility(View.VISIBLE);
        //设置条目点击事件
        adapter.setOnItemClickListener(new CountryInquerySelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes inqueryList directly, so adapter rows must line up with
                // this list.
                ContactEntity contactEntity = inqueryList.get(position);
                // Radio mode: tapping an already selected row does nothing; otherwise the
                // selection is replaced by this contact and every other loaded row is unticked.
                if (isRadio){//如果单选
                    if (!contactEntity.isSelector()){
                        contactEntity.setIsSelector(true);
                        selectedList.clear();
                        setVisibilityOfNoData();
                        selectedList.add(contactEntity);
                        for (ContactEntity entity:inqueryList) {
                            if (contactEntity.getEmployeeId()==entity.getEmployeeId()){
                                entity.setIsSelector(contactEntity.isSelector());
                            }else{
                                entity.setIsSelector(false);
                            }
                        }
                    }
                }else {//如果多选
                    // Multiple mode toggles the row; removal matches by employee id because
                    // selected entries may be different objects passed in through the intent.
                    if (contactEntity.isSelector()) {
                        contactEntity.setIsSelector(false);
                        for (ContactEntity entity : selectedList) {
                            if (contactEntity.getEmployeeId()==(entity.getEmployeeId())) {
                                selectedList.remove(entity);
                                // Leaving the loop right after removal is required, since a
                                // for-each loop would throw ConcurrentModificationException on the
                                // next step after the list changed.
                                break;
                            }
                        }
                    } else {
                        contactEntity.setIsSelector(true);
                        selectedList.add(contactEntity);
                    }
                }
                // Refreshes the counter and only the tapped row.
                updataContact(position);
            }
        });
        mRvCountryEmployee.setAdapter(adapter);
    }

    /**
     * 根据关键字分页加载员工信息。
     */
    private void loadMoreCountryEmploee(String keyword, int pageIndex, int pageSize) {
        // onStart sets isLoading, and both onSuccess and onFailed end in setLoadFinish, so the
        // flag is cleared either way.
        countryDataManager.loadCountryEmployeesByKeywordFromNet(keyword, pageIndex,
                pageSize, new ICountryDataManager.OnLoadCountryEmployeeListener() {
                    @Override
                    public void onStart() {
                        isLoading=true;
                    }

                    @Override
                    public void onSuccess(RequestStringResult result) {
                        // Each response overwrites the total, so the latest search decides the
                        // paging bounds.
                        totalRecordCount = result.totalRecordCount;
                        List<ContactEntity> loadList = countryDataManager.getContactEntityList(result);
                        if (!loadList.isEmpty()) {
                            // Marks rows already in selectedList before they are appended, so
                            // earlier picks stay ticked across pages and new searches.
                            setSelected(loadList); //设置选中
                            // The list is copied, extended, and then passed to the adapter whole,
                            // not just the new page.
                            inqueryList = new ArrayList<>(inqueryList);
                            inqueryList.addAll(loadList);
                            adapter.addData(inqueryList); //向adapter中添加数据
                        }

                        // Runs for an empty page too, so the progress bar and flags are still
                        // reset.
                        setLoadFinish(); //完成加载之后的View控制
                    }

                    /**
                     * 失败的回调
                     */
                    @Override
                    public void onFailed() {
                        setLoadFinish(); //完成加载之后的View控制
                    }
                });
    }

    /**
     * 重置界面的查询条件，设置查询的keyword，pageIndex
     */
    private void resetSearchConfig() {
        // Prepares a fresh search: shows progress, reads the trimmed keyword, sets page 1, and
        // empties both the list and the adapter.
        hideSoftKeybord();
        ViewUtils.setVisible(mProgressBar);
        ViewUtils.setGone(mTvNoData);
        adapter.hideLoadMoreItem(); //隐藏加载更多
        keyword = mEtKeyword.getText().toString().trim();
        mTvNoData.setText(String.format(getString(R.string.search_uncontent),keyword));
        pageIndex = 1;
        totalRecordCount = 0;
        inqueryList.clear();
        adapter.updateAllData(inqueryList);
    }

    /**
     * 设置加载完成之后的View的控制
     */
    private void setLoadFinish() {
        isLoading = false;
        ViewUtils.setGone(mProgressBar);
        setVisibilityOfLoadMore();
        setVisibilityOfNoData();
    }

    /**
     * 设置加载到的数据中联系人的选中标志
     */
    private void setSelected(List<ContactEntity> loadList) {
        for (ContactEntity loadContact : loadList) {
            for (ContactEntity selectedContact : selectedList) {
                if (loadContact.getEmployeeId()==selectedContact.getEmployeeId()) {
                    loadContact.setIsSelector(true);
                }
            }
        }
    }

    /**
     * 设置加载更多的显示或者隐藏
     */
    private void setVisibilityOfLoadMore() {
        // Hides load-more once every record is loaded, e.g. 25 total after pages of 10, 10 and 5.
        if (inqueryList.size() == totalRecordCount) {
            adapter.hideLoadMoreItem();
        } else {
            adapter.showLoadMoreItem();
        }
    }

    /**
     * 设置网络请求无数据界面的显示还是隐藏
     */
    private void setVisibilityOfNoData() {
        // Shows the no-data text only when the result list is empty.
        if (ListUtils.containsData(inqueryList)){
            ViewUtils.setGone(mTvNoData);
        } else {
            ViewUtils.setVisible(mTvNoData);
        }
    }
    /**
     * Called after each row tap to refresh the selection counter and redraw that row.
     */
    public void updataContact(int position){
        mTvSelectedNums.setText(String.format(getString(R.string.selector_count),selectedList.size()));
        adapter.updateItemData(position);
    }
}
