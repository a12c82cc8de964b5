/*
 * Searches remote files by keyword and shows the results in a paged list with pull-to-refresh at
 * both ends. It also keeps a local search history in a LitePal table, shown as a header row, the
 * stored keys and a footer row. Tapping a result of fileType 2 opens PlateSearchSecondActivity;
 * tapping any other result first asks the server for the file's UUID, then opens H5PreviewActivity
 * with a preview URL. plateEntityList, pageIndex and the lazily fetched isAdmin flag are shared by
 * the callbacks. initView must run before initData, because initData fills the history list and
 * adapter that initView creates.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.adapter.CommonPlateAdapter;
import com.garlerel.cloudplate.adapter.SearchHistoryAdapter;
import com.garlerel.cloudplate.db.entity.PersonOrCommonPlate;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.InqueryHistoryBean;
import com.garlerel.cloudplate.entity.IsAdminBean;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;
import com.garlerel.yxteacher.jj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

/**
 * Overrides setProgressBar, hasStorage and onEvent, which are declared by CloudEditParentActivity;
 * all network work goes through RequestHttp callbacks that update this activity's views.
 */
public class PlateSearchActivity extends CloudEditParentActivity {


    private static final String TAG = "PlateSearchActivity>>>>>>>>";
    private RecyclerView inqueryRv;
    int searchType = 1;
    SwipyRefreshLayout refreshLayout;
    private static final int SHAR_TO = 7;

    /**
     * Refresh codes passed to parsePlateEntity: TOP_REFRESH replaces the list with page 1, and
     * BOTTOM_REFRESH appends the next page.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;
    /**
     * Page size sent with every search. parsePlateEntity compares result sizes against the literal
     * 20, which equals this value, so both must change together.
     */
    private static final int PASE_SIZE = 20;
    /**
     * Next page to request on a bottom load. A top refresh sets it to 2 and each bottom load adds
     * one: page 1 loads, so it becomes 2; loading more requests page 2 and it becomes 3.
     */
    int pageIndex=1;
    ProgressBar progressBar;
    /**
     * Backing list for commonPlateAdapter. It is cleared and refilled in place, and adapter
     * positions map to it after subtracting getTopItem().
     */
    List<PlateEntity> plateEntityList;

    CommonPlateAdapter commonPlateAdapter;
    PersonOrCommonPlate personOrCommonPlate;
    PlateEntity currentPlateEntity;
    private ClearEditText clearEditTxt;
    private ImageView backImg;
    private TextView searchTxt;
    private RelativeLayout unSecrchTxtLay;
    private TextView unSecrchTxt;
    private RecyclerView mInqueryHistoryRv;
    private SearchHistoryAdapter mInqueryHistoryAdapter;
    /**
     * Tri-state admin flag: null until an admin query succeeds, then true only when the first
     * returned IsAdminBean has isDiskAdmin equal to 1.
     */
    private Boolean isAdmin;
    /**
     * Rows shown by the history RecyclerView, built by updateHiSstory as a header, then every
     * stored key, then a footer.
     */
    List<InqueryHistoryBean> mInqueryHistoryBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_search_layout);
        // initView creates the views and history list, initData then fills them, and the admin
        // query prefetches isAdmin without navigating anywhere.
        initView();
        initData();
        reqIsAdmin(null,false);
    }

    /**
     * Fetches the admin flag, showing the progress bar while the request runs. On success it
     * stores isAdmin and, when asked to, opens the folder screen for plateEntity. A failure is
     * ignored and leaves isAdmin null, so the next folder tap asks again.
     */
    private void reqIsAdmin(final PlateEntity plateEntity, final boolean isToPlateSearchSecondActivity) {
        RequestHttp.inquireCurrentOperationCodeAdminForAppAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(RequestStringResult result, int tag) {
                List<IsAdminBean> isAdminBeanList = JsonUtil.getList(result.datas, IsAdminBean.class);
                // Only the first entry of the returned list decides the flag.
                isAdmin = (isAdminBeanList.get(0).getIsDiskAdmin() == 1);
                if (isToPlateSearchSecondActivity){
                    toPlateSearchSecondActivity(plateEntity);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
            }
        });
    }

    /**
     * Variant used by intentToPreView when a non-personal file (panType not 1) is opened before
     * isAdmin is known. After storing the flag, it builds the same preview intent as
     * intentToPreView's success path, using the UUID list already fetched.
     */
    private void reqIsAdmin(final PlateEntity plateEntity, final List<DownloadUuidData> downloadUuidDatas) {
        RequestHttp.inquireCurrentOperationCodeAdminForAppAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(RequestStringResult result, int tag) {
                List<IsAdminBean> isAdminBeanList = JsonUtil.getList(result.datas, IsAdminBean.class);
                isAdmin = (isAdminBeanList.get(0).getIsDiskAdmin() == 1);

                Intent intent = new Intent(PlateSearchActivity.this, H5PreviewActivity.class);
                // comeForm is 0 for panType 1 and 1 for every other pan type.
                if (plateEntity.getPanType() == 1){
                    intent.putExtra("comeForm",0);
                }else {
                    intent.putExtra("comeForm",1);
                }
                intent.putExtra("package","YX_FILE-PREVIEW_APP");
                String urlParam = "";
                try {
                    // The file name is URL-encoded so characters such as & or # cannot break the
                    // fragment query; if encoding throws, the name stays empty.
                    urlParam = URLEncoder.encode(plateEntity.getFileName(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Builds the preview URL from the first UUID only. For example, UUID abc and name
                // "a b.txt" give index.html#?fileUuid=abc&fileName=a+b.txt, because URLEncoder
                // turns spaces into +.
                intent.putExtra("url","index.html#?fileUuid="+ downloadUuidDatas.get(0).getFileUuid() +"&fileName="+urlParam);
                Bundle bundle = new Bundle();
                bundle.putInt("pantype",plateEntity.getPanType());
                bundle.putSerializable("plateentity",plateEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
            }
        });

    }


    @Override
    public void setProgressBar(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Reacts only to events whose key_event is frag_file_upload. For each loaded result whose
        // fileId equals the event's file id, it reissues a first-page search with the current
        // search text.
        if ("frag_file_upload".equals(event.getBundle().getString("key_event"))) {
            event.getBundle().getInt("frag_file_upload_pantype");
            long receiverId = event.getBundle().getLong("frag_file_upload_fileid");
            Logger.unwritesdd(TAG,"PlateSearchActivity fileId: "+receiverId);
            for (int i = 0; i < plateEntityList.size(); i++) {
                Logger.unwritesdd(TAG,"PlateSearchActivity getFileId(): "+plateEntityList.get(i).getFileId());
                if (plateEntityList.get(i).getFileId() == receiverId) {
                    upDataFromNet(false, clearEditTxt.getText().toString().trim());
                }
            }
        }
    }

    @Override
    public void hasStorage(int requestCode, Object cc) {
        PlateEntity plateEntity;
        // cc is cast to PlateEntity; a null cc does nothing.
        if (cc != null) {
            plateEntity = (PlateEntity) cc;
            // Queues the download through TransmitManager, shows a toast starting with the file
            // name, then posts an event on the app's event bus carrying the key below.
            TransmitManager.addDownloadTask(this, plateEntity, TransmitManager
                    .getDownloadTaskListener(),new DownloadTransmitDbHelper());
            ToastUtil.showShort(YxOaApplication.getInstance(), plateEntity.getFileName() + "开始下载", R.drawable.icon_toast_success);
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        // Binds the title buttons, search box, history list, result list, progress bar, no-result
        // message and refresh layout, and wires their listeners.
        backImg = (ImageView) findViewById(R.id.title_left_btn);
        searchTxt = (TextView) findViewById(R.id.title_right_btn);
        clearEditTxt = (ClearEditText) findViewById(R.id.filter_etxt);
        mInqueryHistoryRv = (RecyclerView) findViewById(R.id.inquery_history_rv);
        mInqueryHistoryRv.setLayoutManager(new LinearLayoutManager(this));
        mInqueryHistoryBeanList = new ArrayList<>();
        mInqueryHistoryAdapter = new SearchHistoryAdapter(mInqueryHistoryBeanList);
        mInqueryHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                hideKeyboard();
                InqueryHistoryBean bean  =(InqueryHistoryBean) adapter.getData().get(position);
                // The header row deletes every stored history row and empties the list. Any other
                // row copies its key into the search box, hides the history and runs a first-page
                // search.
                if (bean.getItemType() == InqueryHistoryBean.Companion.getTYPE_HEAD()){
                    DataSupport.deleteAll(InqueryHistoryBean.class);
                    mInqueryHistoryBeanList.clear();
                    mInqueryHistoryAdapter.notifyDataSetChanged();
                }else{
                    clearEditTxt.setText(bean.getKey());
                    // Places the cursor after the trimmed text just set.
                    clearEditTxt.setSelection(clearEditTxt.getText().toString().trim().length());
                    mInqueryHistoryRv.setVisibility(View.GONE);
                    upDataFromNet(false, clearEditTxt.getText().toString().trim());
                }
            }
        });
        mInqueryHistoryRv.setAdapter(mInqueryHistoryAdapter);
        clearEditTxt.setHint(R.string.search);

        clearEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key and returns
                // true to consume it. Unlike the search button, this path does not save the key
                // into history.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    upDataFromNet(false, clearEditTxt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        inqueryRv = (RecyclerView) findViewById(R.id.inquery_rv);
        LinearLayoutManager myConcatLayoutManager = new LinearLayoutManager(this);
        myConcatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inqueryRv.setLayoutManager(myConcatLayoutManager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        unSecrchTxt = (TextView) findViewById(R.id.search_uncontent);
        unSecrchTxtLay = (RelativeLayout) findViewById(R.id.search_uncontent_lay);
        // INVISIBLE keeps the message's layout space, while GONE elsewhere releases it.
        unSecrchTxtLay.setVisibility(View.INVISIBLE);
        backImg.setOnClickListener(click);
        searchTxt.setOnClickListener(click);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        // Both pull directions start enabled; parsePlateEntity narrows this to TOP once a short
        // page shows there is nothing more to load.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // A top pull always reloads page 1 for the current text.
                upDataFromNet(false, clearEditTxt.getText().toString().trim());
            }

            @Override
            public void onLoad(int direction) {
                // A bottom pull requests page pageIndex and appends the results.
                upDataFromNet(true, clearEditTxt.getText().toString().trim());
            }
        });

        clearEditTxt.setOnDeleteVisibleListener(new ClearEditText.OnDeleteVisibleListener() {
            @Override
            public void onVisible(boolean isVisibled) {
                // When the listener reports false, the history list is shown again and the
                // no-result message is hidden.
                if (!isVisibled){
                    mInqueryHistoryRv.setVisibility(View.VISIBLE);
                    unSecrchTxtLay.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initData() {
        // Called with the initial, empty text, so nothing is saved; it only loads stored history
        // and, because isFirst is false, sets the history list's visibility.
        updateHiSstory(clearEditTxt.getText().toString().trim(), false);
        plateEntityList = new ArrayList<>();
        commonPlateAdapter = new CommonPlateAdapter(this, plateEntityList, false, -1, 1);
        commonPlateAdapter.setAdmin(false);
        commonPlateAdapter.setReadOnly(true);
        commonPlateAdapter.setSupervisor(true);
        commonPlateAdapter.setOnItemClickListener(new CommonPlateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, int position) {
                Logger.unwritesdd(TAG,"PlateSearchActivity>>>>>>>>item click position: "+position);
                // Adapter positions below getTopItem() belong to the adapter's leading rows and
                // are ignored. For example, with a top item count of 1, position 3 opens
                // plateEntityList index 2.
                if (position >= commonPlateAdapter.getTopItem()) {
                    intentToDetail(plateEntityList.get(position - commonPlateAdapter.getTopItem()));
                }
            }
        });
        inqueryRv.setAdapter(commonPlateAdapter);
    }

    /**
     * For a non-empty key, it first deletes any stored row with the same key and then saves it
     * again, so a repeated search never appears twice. It then rebuilds the displayed list from
     * every stored row. With isFirst true it stops before changing any visibility.
     */
    private void updateHiSstory(String key,boolean isFirst) {
        if (key != null && key.length()>0){
            InqueryHistoryBean bean = new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_BODY(),key);
            DataSupport.deleteAll(InqueryHistoryBean.class,"key = ?",key);
            bean.save();
        }
        List<InqueryHistoryBean> localBeans = DataSupport.findAll(InqueryHistoryBean.class);
        if (localBeans.size() > 0){
            // The header and footer rows are built in memory around the stored rows and are never
            // saved.
            InqueryHistoryBean headerBean = new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_HEAD(),key);
            mInqueryHistoryBeanList.clear();
            mInqueryHistoryBeanList.add(headerBean);
            mInqueryHistoryBeanList.addAll(localBeans);
            InqueryHistoryBean footerBean = new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_FOOT(),key);
            footerBean.setType(InqueryHistoryBean.Companion.getTYPE_FOOT());
            mInqueryHistoryBeanList.add(footerBean);
            mInqueryHistoryAdapter.notifyDataSetChanged();
        }

        Logger.e(TAG, "updateHiSstory:   "+mInqueryHistoryBeanList.size());
        if (isFirst){
            return;
        }
        // Shows the history only when rows are stored; showing it also hides the no-result
        // message.
        mInqueryHistoryRv.setVisibility(localBeans.size()>0?View.VISIBLE:View.GONE);
        if (localBeans.size()>0){
            unSecrchTxtLay.setVisibility(View.GONE);
        }
    }

    private void intentToDetail(PlateEntity plateEntity) {
        // fileType 2 results are opened as folders, and every other type goes to preview.
        if (plateEntity.getFileType() == 2) {

            if (isAdmin == null){
                // the admin request opens the folder once it has answered
                reqIsAdmin(plateEntity,true);
            } else {
                // isAdmin is known here, so the folder screen opens at once.
                toPlateSearchSecondActivity(plateEntity);
            }

        } else {
            intentToPreView(plateEntity);
        }
    }



    private void toPlateSearchSecondActivity(PlateEntity plateEntity) {
        // Passes mypanlist as 1 for panType 1; for other pan types it is 4 when visibleRange is 1
        // and 5 otherwise. Both callers reach this method only after isAdmin has been set, so its
        // unboxing into is_admin sees a value.
        Intent intent1 = new Intent(PlateSearchActivity.this, PlateSearchSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("plateentity", plateEntity);
        if (plateEntity.getPanType() == 1) {
            bundle.putInt("mypanlist", 1);
        }else {
            if (plateEntity.getVisibleRange() == 1){
                bundle.putInt("mypanlist", 4);
            }else {
                bundle.putInt("mypanlist", 5);
            }
        }
        bundle.putBoolean("is_admin", isAdmin);
        intent1.putExtras(bundle);
        startActivity(intent1);
    }


    /**
     * Handles the title bar: the left button closes the screen, and the right button saves the key
     * to history and searches.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_btn){
                finish();
            }else if (v.getId() == R.id.title_right_btn){
                hideKeyboard();
                // isFirst is true here, so history visibility is left alone; the search that
                // follows hides the history on success anyway.
                updateHiSstory(clearEditTxt.getText().toString().trim(), true);
                upDataFromNet(false, clearEditTxt.getText().toString().trim());
            }
        }
    };



    private void upDataFromNet(final boolean isBottomRefresh, final String key) {
        // The adapter receives the key before the request is sent, even if the request later
        // fails.
        commonPlateAdapter.setKey(key);
        int childIndex;
        if (isBottomRefresh) {
            // Bottom loads ask for pageIndex; every other search restarts at page 1.
            childIndex = pageIndex;
        } else {
            childIndex = 1;
        }
        RequestHttp.inquireSearchFile(RequestHttp.SORT_TYPE_File, key, PASE_SIZE, childIndex, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The central progress bar appears only when the swipe spinner is not already
                // showing.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
                // On failure both spinners are cleared and the server's message is shown as an
                // error toast; the current list stays as it was.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(PlateSearchActivity.this.getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int tag) {
                if (isBottomRefresh){
                    parsePlateEntity(result.datas, key, BOTTOM_REFRESH);
                }else{
                    parsePlateEntity(result.datas, key, TOP_REFRESH);
                }
                // Any successful search hides the history list, including one that returns no
                // results.
                mInqueryHistoryRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses the page into PlateEntity objects and updates the paging state. Fewer than 20 items
     * means the end has been reached, so bottom pulls are disabled and the adapter is marked
     * loadAll: a page of 20 keeps BOTH directions, while a page of 7 or 0 leaves only TOP.
     */
    private void parsePlateEntity(String result, String key, int refreshType) {
        List<PlateEntity> tempPlateEntityList = JsonUtil.getList(result, PlateEntity.class);
        switch (refreshType) {
            case TOP_REFRESH:
                // Together with the next line this leaves pageIndex at 2, the page that the next
                // bottom load will request.
                pageIndex = 1;
                pageIndex++;
                if (tempPlateEntityList.size() < 20) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    commonPlateAdapter.setLoadAll(true);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    commonPlateAdapter.setLoadAll(false);
                }
                topRefresh(tempPlateEntityList, key);
                break;
            case BOTTOM_REFRESH:
                pageIndex++;
                if (tempPlateEntityList.size() < 20) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    commonPlateAdapter.setLoadAll(true);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    commonPlateAdapter.setLoadAll(false);
                }
                bottomRefresh(tempPlateEntityList, key);
                break;
        }
    }



    /**
     * A non-empty page replaces the list. An empty page clears it and shows the no-result message
     * built from the key, so stale results never remain after a new search.
     */
    private void topRefresh(List<PlateEntity> tempPlateEntityList, String key) {
        if (tempPlateEntityList.size()>0){
            unSecrchTxtLay.setVisibility(View.INVISIBLE);
            plateEntityList.clear();
            plateEntityList.addAll(tempPlateEntityList);
        }else{
            plateEntityList.clear();
            unSecrchTxtLay.setVisibility(View.VISIBLE);
            unSecrchTxt.setText(String.format(getString(R.string.search_uncontent), key));
        }
        updataContact();
    }

    /**
     * Appends the page and shows the no-result message only when the whole list is empty. An empty
     * final page therefore keeps the earlier results visible.
     */
    private void bottomRefresh(List<PlateEntity> tempPlateEntityList, String key) {
        synchronized (plateEntityList) {
            plateEntityList.addAll(tempPlateEntityList);
            updataContact();
            Logger.unwritesdd(TAG,"parsePlateEntity plateEntityList.size():"+plateEntityList.size());
            if (plateEntityList.size() <= 0) {
                unSecrchTxtLay.setVisibility(View.VISIBLE);
                unSecrchTxt.setText(String.format(getString(R.string.search_uncontent), key));
            } else {
                unSecrchTxtLay.setVisibility(View.GONE);
            }
        }

    }



    /**
     * Asks the server for the file's UUIDs by fileId; an empty answer opens nothing. Personal
     * files (panType 1) open at once. Other files need isAdmin first, and if it is still null the
     * reqIsAdmin variant finishes the job.
     */
    private void intentToPreView(final PlateEntity plateEntity) {
        RequestHttp.inquireFileFileUUID(plateEntity.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult result, int tag) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(PlateSearchActivity.this.getApplicationContext(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int tag) {
                List<DownloadUuidData> downloadUuidDatas = JsonUtil.getList(result.datas, DownloadUuidData.class);
                if (downloadUuidDatas.size() > 0) {
                    // Opening the preview here when the flag is unknown would skip the admin
                    // query, so the method returns and lets the callback open the preview instead.
                    if (plateEntity.getPanType() != 1 && isAdmin == null){
                        reqIsAdmin(plateEntity,downloadUuidDatas);
                        return;
                    }
                    Intent intent = new Intent(PlateSearchActivity.this, H5PreviewActivity.class);
                    if (plateEntity.getPanType() == 1){
                        intent.putExtra("comeForm",0);
                    }else {
                        intent.putExtra("comeForm",1);
                    }
                    intent.putExtra("package","YX_FILE-PREVIEW_APP");
                    String urlParam = "";
                    try {
                        urlParam = URLEncoder.encode(plateEntity.getFileName(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Same URL format as in the reqIsAdmin variant, built from the first UUID and
                    // the encoded file name.
                    intent.putExtra("url","index.html#?fileUuid="+ downloadUuidDatas.get(0).getFileUuid() +"&fileName="+urlParam);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pantype",plateEntity.getPanType());
                    bundle.putSerializable("plateentity",plateEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard hides whichever view has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 刷新搜索结果列表
     */
    private void updataContact() {
        // Hands the same list instance back to the adapter after every change to plateEntityList.
        commonPlateAdapter.updateListView(plateEntityList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key, so the default back handling does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
