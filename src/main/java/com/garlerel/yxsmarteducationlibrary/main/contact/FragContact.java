/*
 * Shows the contact list: a fixed block of shortcut rows, then people, plus a letter side bar for
 * jumping and pull-to-refresh. ContactDataManager is asked for the locally stored employees, and
 * an event keyed frag_contact_get_data_from_db delivers the list, which fills contactList and can
 * trigger a network reload. The adapter puts contacts after getN_TOP_ITEM() shortcut rows, so
 * every mapping between a row position and a contactList index adds or subtracts that count. A
 * server flag, fetched once per view creation, sets the adapter's permission state.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ContactAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SlideToClose(enable = false)
public class FragContact extends BaseFragYx {

    private static final String TAG = "ContactFragment>>>>>>>>>>>>>";
    /**
     * Passed as the org id extra to the department, whole-school and class screens.
     */
    private final static long ROOT_ORG_ID = 0;

    /**
     * Set once the view is built; setUserVisibleHint reads it, but only to decide whether to log.
     */
    private boolean isInite = false;
    /**
     * True from the arrival of the stored list until the network load finishes, so the automatic
     * reload after that event runs without showing the refresh spinner.
     */
    private boolean firstLoading = false;

    RecyclerView conversationRv;
    TextView dialogTxt;
    ImageView dialogImg;
    SideBar sideBar;
    SwipeRefreshLayout refreshLayout;

    LinearLayoutManager layout;


    ContactAdapter contactAdapter;

    /**
     * Handed to the adapter in initConversationData; the event path refills it in place, while a
     * network success replaces the reference and calls setData.
     */
    List<ContactEntity> contactList;
    ContactDataManager contactDataManager;

    private String schoolId;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_contact, null);
        isInite = true;
        initContactManager();
        initView(view);
        initConversationData();
        getPermission();
        return view;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The system can call this before onBindView, so the manager is created here as well;
        // initContactManager only creates it when it is null.
        initContactManager();
        // This return only skips the log line below; nothing else depends on the hint.
        if (isVisibleToUser && !isInite) {
            return;
        }
        Logger.e(TAG, "setUserVisibleHint:" + isVisibleToUser);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 通讯录
     */

    public void getPermission() {


        // Reads "flag" from the first object of the returned JSON array: 0 means no permission,
        // any other value means permission. For example, a response of [{"flag":1}] calls
        // hashPermission(true). An empty array or a missing flag throws inside the try, and the
        // exception is printed without changing the adapter. onFailed does nothing.
        RequestHttp.inquireAddressListRoleAccount(new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestCode) {
                String content = requestStringResult.datas;
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    JSONObject dataObject = jsonArray.getJSONObject(0);
                    int flag = dataObject.getInt("flag");
                    if (flag == 0) {
                        contactAdapter.hashPermission(false);
                    } else {
                        contactAdapter.hashPermission(true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestCode) {

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        String key = myEvent.getBundle().getString("key_event");
        if ("frag_mine_my_info_update".equals(key) || "frag_contact_update".equals(key)) {
            loadDateFormDb();
        } else if ("frag_contact_get_data_from_db".equals(key)) {
            List<ContactEntity> contactEntities = (List<ContactEntity>) myEvent.getBundle().getSerializable("key_frag_contact_get_data_from_db");
            // Refilled in place rather than reassigned, so the existing list object is kept and
            // notifyDataSetChanged is enough.
            contactList.clear();
            contactList.addAll(contactEntities);
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
            // Must be set before checkUpdateFromNet, because loadDataFromNet's onStart checks it
            // to keep the spinner hidden for this automatic reload.
            firstLoading = true;
            checkUpdateFromNet();
        }
    }

    private void initContactManager() {
        if (contactDataManager == null) {
            contactDataManager = new ContactDataManager();
        }
    }

    @SuppressWarnings("unchecked")
    private void initView(View view) {
        initTitle(view);

        conversationRv = (RecyclerView) view.findViewById(R.id.contact_rv);
        dialogTxt = (TextView) view.findViewById(R.id.dialog_txt);
        dialogImg = (ImageView) view.findViewById(R.id.dialog_img);
        sideBar = (SideBar) view.findViewById(R.id.side_bar);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        conversationRv.setHasFixedSize(true);
        conversationRv.setLayoutManager(layout);
        sideBar.setTextView(dialogTxt);
        sideBar.setImageView(dialogImg);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with that letter. In that case "*" scrolls to row 1
                // and "&" to row 0 among the shortcut rows. Otherwise the contact index is shifted
                // past the shortcuts: if the first "B" contact is at index 5 and there are 4 top
                // rows, the list scrolls to row 9.
                if (position != -1) {
                    layout.scrollToPositionWithOffset(position + contactAdapter.getN_TOP_ITEM(), 0);
                } else {
                    if (s.equals("*")) {
                        layout.scrollToPositionWithOffset(1, 0);
                    } else if (s.equals("&")) {
                        layout.scrollToPositionWithOffset(0, 0);

                    }
                }
            }
        });

        conversationRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the top visible row back to a side-bar index. Row 0 gives index 0, and rows
                // 1 up to the top-row count minus one give index 1. A contact row looks up its
                // sort letter, for example row 6 with 4 top rows means contact 2. If no entry in
                // indexLetters matches, the current index is left unchanged.
                int firstVisibleItem = layout.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    sideBar.setCurrentIndex(0);
                } else if (firstVisibleItem > 0 && firstVisibleItem < contactAdapter.getN_TOP_ITEM()) {
                    sideBar.setCurrentIndex(1);
                } else {
                    for (int i = 0; i < SideBar.indexLetters.length; i++) {
                        if (SideBar.indexLetters[i].equals(contactAdapter.getSortLettersForPosition(firstVisibleItem - contactAdapter.getN_TOP_ITEM()))) {
                            sideBar.setCurrentIndex(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull always goes to the network, whatever the date check says.
                loadDataFromNet();
            }
        });
    }

    /**
     * Sets the title text and the right-side text from resources and installs a click listener on
     * the title view.
     */
    private void initTitle(View view) {
        CommonTitleView commonTitleView = (CommonTitleView) view.findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.activity_tab_contact);
        commonTitleView.setLfetRight(false, false);
        commonTitleView.setTitleRightTxt(getString(R.string.contact_more));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {


            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initConversationData() {
        // Created only when null, so a rebuilt view keeps the existing list instance.
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        contactAdapter = new ContactAdapter(contactList);
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rows 0 and 1 are always the search and department shortcuts.
                if (position == 0) {
                    intentToInquery();
                }

                if (position == 1) {
                    intentToDepartment();
                }

                // With 4 top rows, row 2 opens classes and row 3 the whole school. With 3 top rows
                // there is a single row 2: it opens classes when the tenant type is "3" and the
                // whole school otherwise.
                if (contactAdapter.getN_TOP_ITEM() == 4) {
                    if (position == 2) {
                        intentToClass();
                    } else if (position == 3) {
                        intentToAllSchool();
                    }
                } else if (contactAdapter.getN_TOP_ITEM() == 3) {
                    if (position == 2 && SharePreferencesManagers.INSTANCE.getTenantType().equals("3")) {
                        intentToClass();
                    } else if (position == 2 && !SharePreferencesManagers.INSTANCE.getTenantType().equals("3")) {
                        intentToAllSchool();
                    }
                }
                // Rows at or past the top-row count are contacts. For example, with 3 top rows,
                // position 3 opens contactList.get(0). Shortcut positions are always below the
                // count, so they never reach this branch.
                int n_top_items = contactAdapter.getN_TOP_ITEM();
                if (position >= n_top_items) {
                    intentToOtherInfo(contactList.get(position - n_top_items).getEmployeeId());
                }
            }
        });
        // Tapping the search text opens the same search screen as row 0.
        contactAdapter.setSearchTextClickListener(new ContactAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        conversationRv.setAdapter(contactAdapter);
        // Runs after setAdapter, so the event that returns the stored list finds the adapter in
        // place.
        loadDateFormDb();
    }


    /**
     * Reloads from the network when the list has at most one entry (empty, or a single item), when
     * today's date string differs from the stored mail-list update time, or when no full employee
     * fetch has been recorded.
     */
    private void checkUpdateFromNet() {
        String nowDateString = DateUtil.getNowDateString();
        if (contactList.size() <= 1 || !nowDateString.equals(SharePreferencesManagers.INSTANCE.getMailListUpdateTime())
                || !SharePreferencesManagers.INSTANCE.getHasFullGetEmployee()) {
            loadDataFromNet();
        }
    }


    private void loadDateFormDb() {
        contactDataManager.getAllEmployeeFromDb();
    }

    /**
     * onStart shows the spinner only when it is not already spinning and this is not the automatic
     * first reload. onFinish stops it and clears firstLoading in every case.
     */
    private void loadDataFromNet() {
        contactDataManager.getAllEmployeeFromNet(new ContactDataManager.NetCallBack() {
            @Override
            public void onStart() {
                if (!refreshLayout.isRefreshing() && !firstLoading)
                    refreshLayout.setRefreshing(true);
            }

            @Override
            public void success(List<ContactEntity> finalContactList) {
                // Reassigned so that item clicks index into the same list the adapter now shows.
                contactList = finalContactList;
                if (contactAdapter != null) {
                    contactAdapter.setData(finalContactList);
                }

            }

            @Override
            public void onFinish() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                firstLoading = false;
            }
        });
    }

    private void intentToInquery() {
        Intent intent = new Intent(getActivity(), ActSearch.class);
        intent.putExtra("TITLE", 3);
        startActivity(intent);
    }

    private void intentToDepartment() {
        Intent intent = new Intent(getActivity(), ActDepartments.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ROOT_ORG_ID);
        startActivity(intent);
    }

    private void intentToAllSchool() {
        Intent intent = new Intent(getActivity(), ActSchoolContacts.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ROOT_ORG_ID);
        startActivity(intent);
    }

    private void intentToClass() {
        Intent intent = new Intent(getActivity(), ActAllClass.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ROOT_ORG_ID);
        startActivity(intent);
    }

    /**
     * Opens the profile screen for the employee id taken from the tapped contact.
     */
    private void intentToOtherInfo(long employeeId) {
        Intent intent = new Intent(getActivity(), ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId);
        startActivity(intent);
    }
}
