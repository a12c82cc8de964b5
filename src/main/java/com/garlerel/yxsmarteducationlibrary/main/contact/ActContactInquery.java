/*
 * Searches a contact list handed over in the launching intent and keeps a per-employee history of
 * the names the user opened. Every text change runs filterData: an empty query shows the stored
 * history, anything else shows the matching contacts sorted by the pinyin comparator. History rows
 * and contact rows share one list and one adapter, and are told apart by the marker id that
 * getHisttory gives history rows. Opening a contact records its name through saveHisttory on a
 * background thread and then starts the detail screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.db.entity.HistorySearchEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.InqueryAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActContactInquery extends BaseActYx {

    private TextView searchTxt;
    private ClearEditText clearEditTxt;

    private RecyclerView inqueryRv;

    private TextView unSecrchTxt;

    InqueryAdapter inqueryAdapter;
    /**
     * The list handed to the adapter and read by the click handler by position, so filterData
     * refills it in place to keep positions matching the shown rows.
     */
    private List<ContactEntity> inqueryList;
    private PinyinComparator pinyinComparator;
    /**
     * Replaced in initData by the list from the intent extra; every non-empty query is matched
     * against it.
     */
    private List contactList = new ArrayList();

    private long orgId = -1;
    private String schoolId;

    private List<ContactEntity> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquery_layout);

        pinyinComparator = new PinyinComparator();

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

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
    }

    private void initView() {
        searchTxt = (TextView) findViewById(R.id.title_right_btn);
        clearEditTxt = (ClearEditText) findViewById(R.id.filter_etxt);

        // Only forwarded to the detail screen in intentToOtherInfo.
        schoolId = getIntent().getStringExtra("schoolid");

        inqueryRv = (RecyclerView) findViewById(R.id.inquery_rv);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        inqueryRv.setLayoutManager(linearLayout);
        unSecrchTxt = (TextView) findViewById(R.id.search_uncontent);
        unSecrchTxt.setVisibility(View.INVISIBLE);

        searchTxt.setOnClickListener(click);

        clearEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box and text set from code, so the
                // shown rows follow the box contents.
                filterData(clearEditTxt.getText().toString().trim());
            }
        });
    }

    private void initData() {
        inqueryList = new ArrayList<>();

        contactList = (ArrayList)getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);

// History is read synchronously here so the screen already shows it before any typing.
getHisttory();
        if(historyList.size()>0){
            inqueryList.addAll(historyList);
        }

        inqueryAdapter = new InqueryAdapter(inqueryList);
        inqueryAdapter.setOnItemClickListener(new InqueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // History entries carry tenantId -1: clicking one re-runs the search
                if (inqueryList.get(position).getTenantId() == -1) {
                    // Putting the name in the box makes it the new query, so the matching contacts
                    // replace the history rows.
                    clearEditTxt.setText(inqueryList.get(position).getName());
                    filterData(clearEditTxt.getText().toString().trim());
                }
                else {
                    // The history write is queued on the background pool and runs independently of
                    // the screen switch below.
                    saveHisttory(inqueryList.get(position).getName());
                    intentToOtherInfo(inqueryList.get(position).getEmployeeId());
                }
            }
        });
        inqueryRv.setAdapter(inqueryAdapter);
    }

    private void filterData(String filterStr) {
        // An empty query re-reads history from the database, so names saved since the last read
        // appear, and hides the not-found text.
        if (StringUtils.isEmpty(filterStr)) {
            inqueryList.clear();
            getHisttory();
            inqueryList.addAll(historyList);
            inqueryAdapter.updateListView(inqueryList);
            unSecrchTxt.setVisibility(View.INVISIBLE);
            return;
        }
        // Matching is delegated to PinyinComparator.filterData over the full contact list; the
        // result is then sorted with the comparator instance before it replaces the shown rows.
        List list = PinyinComparator.filterData(filterStr, contactList);

        Collections.sort(list, pinyinComparator);
        inqueryList.clear();
        inqueryList.addAll(list);

        inqueryAdapter.updateListView(inqueryList);
        if (list.size() > 0) {
            unSecrchTxt.setVisibility(View.INVISIBLE);
        } else {
            unSecrchTxt.setVisibility(View.VISIBLE);
            // The not-found text is the string resource with the query formatted into it; a search
            // for "li" with no match shows that message filled with "li".
            unSecrchTxt.setText(String.format(getString(R.string.search_uncontent), filterStr));
        }
    }

    /**
     * Loads the current employee's stored history, a JSON array of names, and rebuilds historyList
     * as marker rows built with id -1 and the name. A missing record or null contents leaves
     * historyList empty. Runs on the calling thread, here the UI thread.
     */
    private void getHisttory(){
        HistorySearchEntity historyEntity=
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                        .findById(new HistorySearchEntity(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());

        List <ContactEntity> list =new ArrayList();
        if(historyEntity!=null){
            String  contents=historyEntity.getContents();
            if(contents!=null){
                List<String> listHistroy = JsonUtil.getList(contents, String.class);
                for(String name:listHistroy){
                    list.add(new ContactEntity(-1,name));
                }
            }
        }
        // Clearing before adding means repeated calls replace the history rows instead of
        // duplicating them.
        historyList.clear();
        historyList.addAll(list);
    }

    private void saveHisttory(final String fromName){

        // All database work for saving runs off the UI thread; fromName is final so the Runnable
        // can capture it.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                HistorySearchEntity historyEntity=
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                                .findById(new HistorySearchEntity(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());

                if(historyEntity!=null){
                    String  contents=historyEntity.getContents();
                    List<String> list = JsonUtil.getList(contents, String.class);
                    boolean isTrue=false;
                    for(String name:list){
                        if(name.equals(fromName)){
                            isTrue=true;
                            break;
                        }
                    }
                    // Move an existing name to the front, otherwise keep at most 10 entries
                    if(isTrue){
                        // remove(Object) drops the first equal entry before the name is re-added
                        // at the front.
                        list.remove(fromName);
                    }
                    else{
                        if(list.size()==10){
                            list.remove(9);
                        }
                    }
                    // Example: history [A, B, C] and a click on B gives [B, A, C]; with ten names
                    // n0..n9 and a new X, n9 is dropped and the list becomes [X, n0..n8].
                    list.add(0,fromName);
                    historyEntity.setContents(JsonUtil.toJSON(list));
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(historyEntity);
                }else{
                    // First save for this employee: create the record keyed by the current
                    // employee id with a one-name list.
                    HistorySearchEntity entity=new HistorySearchEntity();
                    entity.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    List<String> list =new ArrayList();
                    list.add(fromName);
                    entity.setContents(JsonUtil.toJSON(list));
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(entity);
                }
            }
        });
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title's right button closes this screen; searching already follows each edit, so
            // no search runs here.
            if (v.getId() == R.id.title_right_btn) {
                finish();
            }
        }
    };


    /**
     * Opens the contact detail screen with the chosen employee id and the school id forwarded from
     * this screen's own intent.
     */
    private void intentToOtherInfo(long emplyid) {
        Intent intent = new Intent(ActContactInquery.this, ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, emplyid);
        intent.putExtra("schoolid", schoolId);
        startActivity(intent);

    }

}
