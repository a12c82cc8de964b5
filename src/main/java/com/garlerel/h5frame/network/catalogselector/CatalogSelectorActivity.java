/*
 * Lets the user pick one catalog from a tree and returns its name to the caller. The tree is a
 * flat JSON list of entries linked by parent id, cached in a single LitePal Catalog row keyed by
 * catalogId "0". onCreate shows the top level from that cache, then refreshes the cache from the
 * network and redraws. Tapping a row opens its children, the back button climbs one level using
 * the parent id kept in the title's tag, and a checkbox sets the single selection in the static
 * selectedCatalogList. The confirm button returns the chosen names as JSON in the data extra with
 * RESULT_OK.
 */
package com.garlerel.h5frame.network.catalogselector;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class CatalogSelectorActivity extends BaseActYx implements View.OnClickListener {
    /**
     * 默认目录ID
     */
    private static final String DEFUALT_CATALOG_ID = "0";
    private static final String DEFUALT_CATALOG_NAME = "目录选择";
    private static final String FORMAT = "已选%d个目录";
    /**
     * 已选中的目录列表
     */
    public static List<CatalogEntity> selectedCatalogList = new ArrayList<>();
    public static List<String> lists = new ArrayList<>();


    private RecyclerView mListView;
    private Button btnSure, btnPre;
    private Context mContext;
    private CatalogSelectorAdapter adapter;
    /**
     * Id of the level on screen; "0" is the root, where the title bar is hidden.
     */
    private String currentCatalogId; //当前目录ID
    private RelativeLayout rlCatalogName;
    private TextView tvCatalogName;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_selector);
        mContext = getApplicationContext();
        initView();
        // The cached tree is shown first so the list fills without waiting for the network;
        // getCatalogFromNet later reloads whichever level is current once fresh data is saved.
        currentCatalogId = "0";//默认第一级目录
        initDataSet(currentCatalogId, 0);
        getCatalogFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //每次选择完必须清空所有
        selectedCatalogList.clear();
        lists.clear();
    }

    private void initView() {
        /**
         * 关闭
         */
        TextView v = (TextView) findViewById(R.id.tvTitle);
        v.setOnClickListener(this);

        /**
         * 确定
         */
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        /**
         * 目录返回
         */
        btnPre = (Button) findViewById(R.id.btnPre);
        btnPre.setOnClickListener(this);

        rlCatalogName = (RelativeLayout) findViewById(R.id.rlCatalogName);
        tvCatalogName = (TextView) findViewById(R.id.tvCatalogName);

        /**
         * 目录列表
         */
        mListView = (RecyclerView) findViewById(R.id.listView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CatalogSelectorAdapter(R.layout.catalog_selector_item);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseAdapter, final View view, final int position) {
                final CatalogEntity catalog= (CatalogEntity) baseAdapter.getItem(position);
                List<CatalogEntity> dataList = baseAdapter.getData();
                // The checkbox works as a single choice: every row on this page is cleared first,
                // then the tapped row takes the opposite of its drawn state. Tapping a checked box
                // therefore leaves nothing checked and empties the selection, while tapping an
                // unchecked one makes it the only selection.
                for (CatalogEntity e : dataList) {
                    e.setIsChecked(0);
                }
                // view.isSelected() mirrors isChecked as bound by CatalogSelectorAdapter and is
                // read before the redraw on the next line.
                catalog.setIsChecked(view.isSelected() == true ? 0 : 1);
                baseAdapter.notifyDataSetChanged();
                if (catalog.getIsChecked() == 1) {
                    addCatalog(catalog);
                } else {
                    removeCatalog(catalog);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter baseAdapter, final View view, final int position) {
                final CatalogEntity catalog= (CatalogEntity) baseAdapter.getItem(position);
                // Leaf rows do not navigate; for the others, the title shows the opened catalog
                // and its tag stores that catalog's parent id, which goBack returns to.
                if (isHasChildCatalog(catalog.getCatalogId())) {
                    currentCatalogId = catalog.getCatalogId();
                    tvCatalogName.setText(catalog.getCatalogName());
                    tvCatalogName.setTag(catalog.getParentCatalogId());
                    initDataSet(currentCatalogId, catalog.getIsChecked());
                }
            }
        });
        adapter.bindToRecyclerView(mListView);
    }

    /**
     * 初始化目录列表
     */
    private void initDataSet(String catalogId, int type) {
        new MyTask().execute(catalogId, String.valueOf(type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                finish();
                break;
            case R.id.btnSure:
                if (selectedCatalogList.size() == 0) {
                    ToastUtil.showShort(mContext, "您未选择目录!");
                } else {
                    // Only catalog names are carried back to the caller; ids are not included.
                    List<SelectorCatalogResult> list = new ArrayList<>();
                    for (CatalogEntity entity : selectedCatalogList) {
                        SelectorCatalogResult selectorResult = new SelectorCatalogResult();
                        selectorResult.setDirectoryCategory(entity.getCatalogName());
                        list.add(selectorResult);
                    }
                    final Intent it = new Intent();
                    it.putExtra("data", JsonUtil.toJSON(list));
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
            case R.id.btnPre: //返回上一级目录
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Relies on the tag set by an earlier drill-in. Trace: opening "0", then A, then B leaves the
     * tag as A. goBack shows A's name and tags A's parent "0". A second goBack loads "0", where
     * getCatalogName yields "" unless some entry has id "0", and the header hides.
     */
    private void goBack() {
        currentCatalogId = (String) tvCatalogName.getTag();
        String catalogName = getCatalogName(currentCatalogId);
        tvCatalogName.setText(catalogName);
        tvCatalogName.setTag(getParentCatalogId(currentCatalogId));
        initDataSet(currentCatalogId, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mListView.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The list is disabled while paused and re-enabled in onResume.
        mListView.setEnabled(false);
        mListView.setClickable(false);
    }

    /**
     * 增加
     */
    private void addCatalog(CatalogEntity entity) {
        // Clearing before adding keeps the selection to one entry.
        synchronized (selectedCatalogList) {
            selectedCatalogList.clear();
            selectedCatalogList.add(entity);
        }
    }

    /**
     * 删除
     */
    private void removeCatalog(CatalogEntity entity) {
        synchronized (selectedCatalogList) {
            // Empties the whole selection whatever entity is passed, in line with the
            // single-choice rule.
            selectedCatalogList.clear();
        }
    }

    /**
     * Reparses the whole cached tree on every call, including from each helper below; with no
     * cached row it returns an empty list, so every level shows empty and every lookup finds
     * nothing.
     */
    List<CatalogEntity> getCatalogFromDb() {
        List<CatalogEntity> catalogList;
        Catalog catalog = DataSupport.where("catalogId = ?", "0").findFirst(Catalog.class);
        if (catalog != null) {
            catalogList = JsonUtil.getList(catalog.getContent(), CatalogEntity.class);
        } else {
            catalogList = new ArrayList<>();
        }
        return catalogList;
    }

    private boolean isHasChildCatalog(String catalogId) {
        boolean flag = false;
        List<CatalogEntity> catalogList = getCatalogFromDb();
        for (CatalogEntity e : catalogList) {
            // True as soon as any entry names catalogId as its parent.
            if (e.getParentCatalogId().equals(catalogId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private String getCatalogName(String catalogId) {
        String name = "";
        List<CatalogEntity> catalogList = getCatalogFromDb();
        for (CatalogEntity e : catalogList) {
            // Returns "" when no entry has this id; if ids repeat, the first match wins.
            if (e.getCatalogId().equals(catalogId)) {
                name = e.getCatalogName();
                break;
            }
        }
        return name;
    }

    private String getParentCatalogId(String catalogId) {
        String name = "";
        List<CatalogEntity> catalogList = getCatalogFromDb();
        for (CatalogEntity e : catalogList) {
            // Same lookup as getCatalogName, returning the parent id instead, or "" when not
            // found.
            if (e.getCatalogId().equals(catalogId)) {
                name = e.getParentCatalogId();
                break;
            }
        }
        return name;
    }

    private boolean isCatalogSelector(String catalogId) {
        boolean flag = false;
        // Locked like addCatalog and removeCatalog because MyTask calls this off the main thread.
        synchronized (selectedCatalogList) {
            for (CatalogEntity entity : selectedCatalogList) {
                if (catalogId.equals(entity.getCatalogId())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    class MyTask extends AsyncTask<String, Void, List<CatalogEntity>> {

        @Override
        protected List<CatalogEntity> doInBackground(String... params) {
            List<CatalogEntity> allDatas = getCatalogFromDb();
            List<CatalogEntity> datas = new ArrayList<>();
            List<String> arrays = new ArrayList<>();
            for (CatalogEntity e : allDatas) {
                // params[0] is the parent id to list; matching entries are changed in place and
                // get isChecked 1 when their id is in the selection.
                if (e.getParentCatalogId().equals(params[0])) {
                    if (isCatalogSelector(e.getCatalogId()))
                        e.setIsChecked(1);
                    arrays.add(e.getCatalogId());
                    datas.add(e);
                }
            }
            // A second pass marks children that are themselves parents, which the adapter uses for
            // tvNumber's visibility.
            for (CatalogEntity e : datas) {
                for (CatalogEntity e2 : allDatas) {
                    if (e.getCatalogId().equals(e2.getParentCatalogId())) {
                        e.setHasChild(true);
                        break;
                    }
                }
            }
            return datas;
        }

        @Override
        protected void onPostExecute(final List<CatalogEntity> catalogEntityList) {
            // onPostExecute already runs on the main thread, so this block executes immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setNewData(catalogEntityList);

                    rlCatalogName.setVisibility(currentCatalogId.equals(DEFUALT_CATALOG_ID) ? View.GONE : View.VISIBLE);
                }
            });

        }

    }

    private void getCatalogFromNet() {
        RequestHttp.inquireCatalogListAccount(new RequestStringCallback() {

            @Override
            public void onBefore(final Request request, final int id) {
                super.onBefore(request, id);

                // The progress bar stays visible from onBefore until onAfter.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(final int id) {
                super.onAfter(id);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {
                // Failures only print the message; whatever tree is cached stays on screen.
                System.out.println("ddddddddddddd:" + requestResult.message);
            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int id) {
                System.out.println("ddddddddddddd1:" + requestResult.datas);
                List<CatalogEntity> catalog1 = JsonUtil.getList(requestResult.datas, CatalogEntity.class);
                // An empty list leaves the cache untouched. Otherwise saveOrUpdate overwrites the
                // row matching catalogId "0", or inserts it, and the current level is reloaded so
                // the user's place in the tree is kept.
                if (catalog1.size() > 0) {
                    Catalog catalog = new Catalog();
                    catalog.setCatalogId("0");
                    catalog.setContent(requestResult.datas);
                    catalog.saveOrUpdate("catalogId = ?", "0");
                    initDataSet(currentCatalogId, 0);
                }
            }
        });
    }

}
