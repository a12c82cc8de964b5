/*
 * Lets the user search a contact list passed in the intent, pick one or several entries, and
 * return the picks to the caller. A search runs only on the keyboard search or enter action or the
 * title's right button, and replaces the shown rows with the sorted matches. Selection is kept as
 * a flag on each entry: a tap updates the shown entry, mirrors the flag onto the entry with the
 * same employee id in the full contact list, and keeps selectorList in step for the count label.
 * The OK button returns every flagged entry of the full list with RESULT_OK.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorInqueryAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActContactInquerySelector extends BaseActYx {
    private static final String TAG = "InqueryActivity>>>>>>>>";
    private ImageView backImg;
    private TextView searchTxt;
    private ClearEditText clearEditTxt;
    private TextView okTxt;

    private RecyclerView inqueryRv;
    private TextView selectorCountTxt;

    private TextView unSecrchTxt;

    SelectorInqueryAdapter inqueryAdapter;
    private List<ContactEntity> inqueryList;
    private PinyinComparator pinyinComparator;
    private List<ContactEntity> contactList = new ArrayList<>();
    /**
     * True means single choice, where a new tap replaces any earlier pick.
     */
    private boolean isRadio = false;   //单选多选

    /**
     * Selected entries among the current search results only; it is cleared on every search and
     * drives the count label, not the returned result.
     */
    List<ContactEntity> selectorList = new ArrayList<ContactEntity>();
    private long orgId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_inquery_layout);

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

    private void initView() {
        backImg = (ImageView) findViewById(R.id.title_left_btn);
        searchTxt = (TextView) findViewById(R.id.title_right_btn);
        clearEditTxt = (ClearEditText) findViewById(R.id.filter_etxt);
        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView) findViewById(R.id.selector_txt);


        inqueryRv = (RecyclerView) findViewById(R.id.inquery_rv);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        inqueryRv.setLayoutManager(linearLayout);
        unSecrchTxt = (TextView) findViewById(R.id.search_uncontent);

        unSecrchTxt.setVisibility(View.INVISIBLE);

        backImg.setOnClickListener(click);
        searchTxt.setOnClickListener(click);
        okTxt.setOnClickListener(click);

        clearEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // keyEvent is null for plain IME actions, hence the check before reading its key
                // code; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    filterData(clearEditTxt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        inqueryList = new ArrayList<>();
        // Defaults to multiple selection when the caller sets no flag.
        isRadio = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, false);

        contactList = (ArrayList)getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);

        // inqueryList is still empty here, so the screen shows no rows and a count of 0 until the
        // first search.
        inqueryAdapter = new SelectorInqueryAdapter(inqueryList);

        inqueryAdapter.setOnItemClickListener(new SelectorInqueryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                ContactEntity contactEntity = inqueryList.get(position);
                if (!isRadio) {
                    if (contactEntity.isSelector()) {
                        contactEntity.setIsSelector(false);
                        for (ContactEntity entity : selectorList) {
                            if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                                // Breaking right after remove stops the for-each over a list that
                                // was just changed, which would otherwise throw
                                // ConcurrentModificationException.
                                selectorList.remove(entity);
                                break;
                            }
                        }
                    } else {
                        contactEntity.setIsSelector(true);
                        selectorList.add(contactEntity);
                    }
                    // The flag is copied onto the full list by employee id because the OK button
                    // reads only contactList.
                    for(ContactEntity entity : contactList){
                        if(contactEntity.getEmployeeId() == entity.getEmployeeId()){
                            entity.setIsSelector(contactEntity.isSelector());
                            break;
                        }
                    }
                    updataContact();
                } else {
                    // Tapping the current pick does nothing in single mode, so a pick can be
                    // changed but not cleared.
                    if (!contactEntity.isSelector()) {
                        contactEntity.setIsSelector(true);
                        selectorList.clear();
                        selectorList.add(contactEntity);
                        // Every other entry of the full list is unflagged, so the earlier pick is
                        // dropped from the returned result.
                        for(ContactEntity entity : contactList){
                            if(contactEntity.getEmployeeId() == entity.getEmployeeId()){
                                entity.setIsSelector(contactEntity.isSelector());
                            }else{
                                entity.setIsSelector(false);
                            }
                        }
                    }
                    updataContact();
                }
            }
        });
        inqueryRv.setAdapter(inqueryAdapter);
        updataContact();
    }

    private void filterData(String filterStr) {
        // selectorList is rebuilt from the flags of the new matches, so picks from earlier
        // searches drop out of the count but stay flagged in contactList. Example in multiple
        // mode: pick A under one query, then B under another; the label shows 1 while OK returns
        // both A and B.
        selectorList.clear();

        List list = PinyinComparator.filterData(filterStr, contactList);
        // inqueryList is replaced by the filter result rather than refilled; the adapter receives
        // the new list through updataContact, and the sort below reorders this same list.
        inqueryList = (List<ContactEntity>) list;
        for (ContactEntity contactEntity : inqueryList) {
            if (contactEntity.isSelector()) {
                selectorList.add(contactEntity);
            }
        }
        Collections.sort(list, pinyinComparator);
        updataContact();
        if (list != null && list.size() > 0) {
            unSecrchTxt.setVisibility(View.INVISIBLE);
        } else {
            unSecrchTxt.setVisibility(View.VISIBLE);
            unSecrchTxt.setText(String.format(getString(R.string.search_uncontent), filterStr));
        }
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_left_btn) {
                finish();
            } else if (v.getId() == R.id.title_right_btn) {//查询
                filterData(clearEditTxt.getText().toString().trim());
            } else if (v.getId() == R.id.ok_txt) {
                List<ContactEntity> selList = new ArrayList<>();
                // Collected from the full list, not selectorList, so picks made under earlier
                // queries are included.
                for(ContactEntity entity : contactList){
                    if(entity.isSelector()){
                        selList.add(entity);
                    }
                }
                Intent result = new Intent();
                // The picks go back under the same extra key the input list arrived on.
                result.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER,(Serializable)selList);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    };


    /**
     * Refreshes the count text from selectorList's size through an HTML string resource, then
     * hands inqueryList to the adapter; every selection change and every search ends here.
     */
    public void updataContact() {

        selectorCountTxt.setText(Html.fromHtml(getString(R.string.selector_count1,
                "" + selectorList.size())));

        inqueryAdapter.updateListView(inqueryList);
    }

}
