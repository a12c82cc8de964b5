/*
 * Lets the user search for units by keyword and pick some of them, with results fetched page by
 * page from SelectorDataManager into a RecyclerView. The picks live in the static
 * ActUnitSelector.selectedList, which this screen shares with the other selector screens. The
 * search button resets paging and increments searchSeq, so callbacks from an earlier search are
 * ignored when they arrive late. Scrolling to the row after the last loaded page requests the next
 * page. Each result row reuses the object already held in selectedList, so toggling a row changes
 * the same object that the selection holds.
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

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ListUtils;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.CountryInquerySelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActInquiryUnit extends BaseActYx  {
    private ImageView mImgBack;
    private TextView mTvSearch,mTvOk,mTvSelectedNums,mTvNoData;
    private ClearEditText mEtKeyword;
    private ProgressBar mProgressBar;
    private RecyclerView mRvCountryEmployee;

    /**
     * Holds every row loaded for the current search, in page order; resetSearchConfig clears it
     * and handlerData appends to it.
     */
    private List<ContactEntity> inqueryList;
    private String keyword = "",supOrSub;

    private int maxSelectNum;
    private int directly;
    private static final String SUPORSUB_SUP = "sup";
    private static final String SUPORSUB_SUB = "sub";
    /**
     * Set true by a request's onStart and back to false in stopRefresh; while true, scrolling does
     * not start another page request.
     */
    private boolean isLoading = false;

    /**
     * Pages are 1-based once a search starts; totalRecordCount comes from the latest successful
     * response and drives both further paging and the load-more row.
     */
    private int pageSize = 10;
    private int pageIndex;
    private int totalRecordCount;
    /**
     * Each request captures this value, and its callbacks do nothing if a newer search has
     * incremented it since.
     */
    private int searchSeq;//当前搜索序号
    private static final int DIRECTLY_NO = 0;
    private static final int DIRECTLY_YES = 1;
    private CountryInquerySelectorAdapter adapter;

    SelectorDataManager manager = new SelectorDataManager();
    CountryInquerySelectorAdapter.OnItemClickListener mOnItemClickListener = new CountryInquerySelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Index size()+1 is the same index that stopRefresh passes to updateItemData, and it
            // has no entity behind it, so clicks there are ignored.
            if(position == inqueryList.size()+1) { return; }
            ContactEntity countryEmployeeEntity = inqueryList.get(position);
            // Removal finds the entity because handlerData put the selectedList object itself into
            // inqueryList.
            if(countryEmployeeEntity.isSelector()) {
                countryEmployeeEntity.setIsSelector(false);
                ActUnitSelector.selectedList.remove(countryEmployeeEntity);
            }else {
                // maxSelectNum defaults to Integer.MAX_VALUE; with a limit of 3 and 3 already
                // picked, a fourth click only shows a toast.
                if(ActUnitSelector.selectedList.size() >= maxSelectNum) {
                    if(maxSelectNum == 1) { // 单选时，取消之前选中的，将新的选中
                        // Clearing the old flag matters because that same object may be a visible
                        // row in this list.
                        ActUnitSelector.selectedList.get(0).setIsSelector(false);
                        ActUnitSelector.selectedList.clear();
                        countryEmployeeEntity.setIsSelector(true);
                        ActUnitSelector.selectedList.add(countryEmployeeEntity);
                    }else {
                        ToastUtil.showShort(ActInquiryUnit.this,getString(R.string.selector_unit_has_reached_max));
                    }
                }else {
                    countryEmployeeEntity.setIsSelector(true);
                    ActUnitSelector.selectedList.add(countryEmployeeEntity);
                }
            }
            // The counter and every row flag are redrawn after each click, because a single-select
            // swap changes two rows.
            mTvSelectedNums.setText(String.format(getString(R.string.selector_unit_count),ActUnitSelector.selectedList.size()));
            adapter.updateAllData(inqueryList);
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button finishes with RESULT_OK, the confirm text finishes with 16385, and
            // the search button starts a fresh page-1 query.
            if(v.getId() == R.id.title_left_btn) {
                onBack(RESULT_OK);
            }else if(v.getId() == R.id.title_right_btn) {
                resetSearchConfig();
                getDataFromNet();
            }else if(v.getId() == R.id.selector_txt) {
                intentToSelectedActivity();
            }else if(v.getId() == R.id.ok_txt) {
                onBack(16385);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inquiry_tenant);
        // initView must run first, because initData writes to mTvSelectedNums and attaches the
        // adapter to the RecyclerView.
        initView();
        initData();
    }
    /**
     * 功能描述：初始化控件
     */
    private void initView() {
        mTvOk = (TextView)findViewById(R.id.ok_txt);
        mTvSearch = (TextView)findViewById(R.id.title_right_btn);
        mTvSelectedNums = (TextView)findViewById(R.id.selector_txt);
        mTvNoData = (TextView)findViewById(R.id.search_uncontent);
        ViewUtils.setGone(mTvNoData);
        mImgBack = (ImageView)findViewById(R.id.title_left_btn);
        mEtKeyword = (ClearEditText)findViewById(R.id.filter_etxt);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mRvCountryEmployee = (RecyclerView)findViewById(R.id.inquery_rv);
        mRvCountryEmployee.setLayoutManager(new LinearLayoutManager(this));

        mImgBack.setOnClickListener(mOnClickListener);
        mTvSearch.setOnClickListener(mOnClickListener);
        mTvOk.setOnClickListener(mOnClickListener);
        mTvSelectedNums.setOnClickListener(mOnClickListener);
        mRvCountryEmployee.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With pageSize 10 and pageIndex 1, this fires when position 10 (the row after ten
                // items) is fully visible; with 25 records the limit is 25/10+1 = 3, so pages 2
                // and 3 load and then paging stops.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCountryEmployee.getLayoutManager();//LinearLayoutManager可以获取firstVisibleItem和lastVisibleItem的位置
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading && lastVisibleItem == (pageIndex * pageSize) && pageIndex < (totalRecordCount / pageSize + 1)) {
                    pageIndex++;
                    getDataFromNet();
                }
            }
        });
    }

    private void initData(){
        // The extra keys come from string resources. Missing extras mean no selection limit,
        // DIRECTLY_YES, and a null supOrSub, which leads to the subordinate query.
        maxSelectNum = getIntent().getIntExtra(getString(R.string.max_select_num),Integer.MAX_VALUE);
        directly = getIntent().getIntExtra(getString(R.string.directly), DIRECTLY_YES);
        supOrSub = getIntent().getStringExtra(getString(R.string.sup_or_sub));
        inqueryList = new ArrayList<>();
        mTvSelectedNums.setText(String.format(getString(R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
        adapter = new CountryInquerySelectorAdapter(inqueryList);
        adapter.setIsSelectingTenant(true);
        adapter.hideLoadMoreItem();
        // The keyword is still empty here; resetSearchConfig reformats this text for each search.
        mTvNoData.setText(String.format(getString(R.string.search_uncontent),keyword));
        adapter.setOnItemClickListener(mOnItemClickListener);
        mRvCountryEmployee.setAdapter(adapter);
    }
    /**
     * 功能描述：网络请求数据
     */
    private void getDataFromNet() {
        // Only the exact value "sup" selects the superior query; any other value, including null,
        // fetches subordinate units.
        if(SUPORSUB_SUP.equals(supOrSub)) {
            getSupData();
        }else {
            getSubData();
        }
    }

    /**
     * 功能描述：得到上级数据
     */
    private void getSupData() {
        // A failure on a later page steps pageIndex back, so the next scroll asks for the same
        // page again; a failure on page 1 leaves it at 1.
        final int seq = searchSeq;
        manager.getSuperiorUnitList(directly,
                                    keyword,
                                    pageSize,
                                    pageIndex,
                                    new SelectorDataManager.UnitResultCallBack() {
                                        @Override
                                        public void onStart() {
                                            isLoading = true;
                                        }

                                        @Override
                                        public void onFailed() {
                                            if (seq != searchSeq) {
                                                return;
                                            }
                                            if (pageIndex > 1) {
                                                pageIndex--;
                                            }
                                            stopRefresh();
                                        }

                                        @Override
                                        public void onSuccess(List<UnitResult> list,int totalRecordCount) {
                                            if (seq != searchSeq) {
                                                return;
                                            }
                                            // Storing the total before handlerData matters,
                                            // because stopRefresh compares the list size against
                                            // it.
                                            ActInquiryUnit.this.totalRecordCount = totalRecordCount;

                                            handlerData(list);
                                        }
                                    }
        );
    }

    /**
     * 功能描述：得到下级数据
     */
    private void getSubData() {
        // Works the same way as getSupData, against the subordinate list endpoint.
        final int seq = searchSeq;
        manager.getSubordinateUnitList(directly,
                                        keyword,
                                        pageSize,
                                        pageIndex,
                                        new SelectorDataManager.UnitResultCallBack() {
                                            @Override
                                            public void onStart() {
                                                isLoading = true;
                                            }

                                            @Override
                                            public void onFailed() {
                                                if (seq != searchSeq) {
                                                    return;
                                                }
                                                if (pageIndex > 1) {
                                                    pageIndex--;
                                                }
                                                stopRefresh();
                                            }

                                            @Override
                                            public void onSuccess(List<UnitResult> list,int totalRecordCount) {
                                                if (seq != searchSeq) {
                                                    return;
                                                }
                                                ActInquiryUnit.this.totalRecordCount = totalRecordCount;

                                                handlerData(list);
                                            }
                                        }
        );
    }
    /**
     * 功能描述：处理数据
     */
    private void handlerData(List<UnitResult> unitResults) {
        // When a parsed unit equals one already selected, the selected object is added instead and
        // the parsed one is dropped. This keeps its isSelector flag and lets the click handler
        // remove it by identity.
        outer:
        for(UnitResult unitResult:unitResults) {
            UnitContactEntity entity = UnitContactEntity.parseUnitContactEntity(unitResult);

            // 已选中的单位沿用已选列表中的对象
            for(ContactEntity employee:ActUnitSelector.selectedList) {
                if(entity.equals(employee)) {
                    inqueryList.add(employee);
                    continue outer;
                }
            }
            inqueryList.add(entity);
        }
        // The adapter receives the whole accumulated list, not just this page.
        adapter.addData(inqueryList);
        stopRefresh();
    }
    /**
     * 功能描述：重置搜索配置
     */
    private void resetSearchConfig() {
        // Sets up a new search: it reads the trimmed keyword, returns to page 1 with a zero total,
        // and empties the rows. Incrementing searchSeq makes any request still in flight discard
        // its result.
        hideSoftKeybord();
        ViewUtils.setVisible(mProgressBar);
        ViewUtils.setGone(mTvNoData);
        adapter.hideLoadMoreItem();
        keyword = mEtKeyword.getText().toString().trim();
        mTvNoData.setText(String.format(getString(R.string.search_uncontent),keyword));
        pageIndex = 1;
        totalRecordCount = 0;
        searchSeq++;
        inqueryList.clear();
        adapter.updateAllData(inqueryList);
    }
    /**
     * 功能描述：停止刷新
     */
    private void stopRefresh() {
        isLoading = false;
        ViewUtils.setGone(mProgressBar);
        // The load-more row shows until the loaded count equals the total: with 25 records it
        // shows after 10 and 20 rows and hides at 25.
        if(inqueryList.size() == totalRecordCount){
            // 停止加载，底部提示加载完毕
            adapter.hideLoadMoreItem();
        }else {
            adapter.showLoadMoreItem();
        }
        adapter.updateItemData(inqueryList.size()+1);

        // The no-data text appears only when the search returned no rows at all.
        if(ListUtils.containsData(inqueryList)) {
            ViewUtils.setGone(mTvNoData);
        }else {
            ViewUtils.setVisible(mTvNoData);
        }
    }
    /**
     * 功能描述：跳转到已选单位activity
     */
    private void intentToSelectedActivity() {
        // Opened without waiting for a result; this screen reads the shared selectedList again
        // when it refreshes its counter.
        Intent intent = new Intent(ActInquiryUnit.this,ActTenantSelected.class);
        startActivity(intent);
    }
    /**
     * 功能描述：关闭界面
     */
    private void onBack(int resultCode) {
        // Returns an empty intent; the chosen units stay in ActUnitSelector.selectedList for the
        // caller to read.
        setResult(resultCode,new Intent());
        finish();
    }
}
