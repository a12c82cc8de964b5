/*
 * Shows one school's contact list inside ActSchoolContacts. That activity gets the school name as
 * its title, and this fragment hides its own title bar. The school id and name come from the
 * arguments set by newInstance. Reloading is requested from outside: creation calls the activity's
 * refresh and a pull calls listener.refresh, each with the school id and this fragment. refresh()
 * reads that school's employees from LitePal on an io thread, sorts them, and swaps them in on the
 * main thread. An empty result replaces the list with an "empty" view. Only row 0 is a fixed
 * shortcut (departments), and contacts follow the adapter's top-row count.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.FragSchoolContactAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;
import com.garlerel.yxteacher.jj.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

@SlideToClose(enable = false)
public class FragmentContact extends BaseFragYx {

    private static final String TAG = "ContactFragment>>>>>>>>>>>>>";
    private final static long ROOT_ORG_ID = 0;

    private boolean isInite = false;
    private boolean hasPermission;

    RecyclerView conversationRv;
    TextView dialogTxt;
    ImageView dialogImg;
    SideBar sideBar;
    SwipeRefreshLayout refreshLayout;

    LinearLayoutManager layout;


    FragSchoolContactAdapter contactAdapter;

    List<ContactEntity> contactList;
    ContactDataManager contactDataManager;
    /**
     * Receives pull-to-refresh requests. It is set by newInstance and is not stored in the
     * arguments Bundle.
     */
    private RefreshListener listener;
    private String schoolId;
    private String schoolName;
    /**
     * Shown instead of the RecyclerView whenever the current list is empty.
     */
    private View empty;
    /**
     * Created once and reused by every refresh to order the contacts.
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();


    /**
     * The school id and name are stored under "schoolid" and "schoolname", the same keys
     * onCreateView reads back.
     */
    public static FragmentContact newInstance(@NonNull String schoolid, @NonNull String schoolName, @NonNull RefreshListener listener) {
        Bundle args = new Bundle();
        args.putString("schoolid", schoolid);
        args.putString("schoolname", schoolName);
        FragmentContact fragment = new FragmentContact();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_contact, null);

        schoolId = getArguments().getString("schoolid");
        schoolName = getArguments().getString("schoolname");

        ((ActSchoolContacts) getActivity()).setTitles(schoolName);
        // The shared frag_contact layout carries its own title bar, which is hidden here because
        // the activity's title is used instead.
        view.findViewById(R.id.common_title_view).setVisibility(View.GONE);

        // Views and the adapter are set up before the activity is asked to refresh, so the loaded
        // data lands in a ready list.
        isInite = true;
        initContactManager();
        initView(view);
        initConversationData();
        ((ActSchoolContacts) getActivity()).refresh(schoolId, this);
        return view;

    }

    /**
     * Builds newList off the main thread from the local store, then emits a single "success "
     * value and no onComplete. onNext on the main thread swaps the list in. Because
     * Observable.create passes exceptions thrown in subscribe to onError, a gender value that
     * Integer.valueOf cannot parse ends in onError: the spinner stops and the old list stays.
     */
    public void refresh() {
        final List<ContactEntity> newList = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Only employees whose tenantId equals this fragment's schoolId are loaded.
                List<EmployeeListResult> employList = DataSupport.where("tenantId = ?", schoolId).find(EmployeeListResult.class);
                for (final EmployeeListResult employee : employList) {
                    ContactEntity c = new ContactEntity(employee.getEmployeeId(), employee.getPhotoId(), employee.getName(), employee.getPositionNames(),
                            employee.getAccountId(), employee.getMobile(), employee.getTelephone(), employee.getPy(), Integer.valueOf(employee.getGender()));
                    newList.add(c);
                }
                // Sorted on the io thread, so the main thread receives an already ordered list.
                Collections.sort(newList, pinyinComparator);
                e.onNext("success ");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the host activity through addDisposable;
                        // this step is skipped when the fragment is no longer attached.
                        if (getActivity() != null) {
                            ((ActSchoolContacts) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(String value) {
                        // Reassigned so that item clicks and intentToInquery read the new list.
                        contactList = newList;
                        contactAdapter.updateListView(contactList);
                        // An empty result shows the "no staff" view in place of the list. The
                        // spinner is stopped in both cases, and also in onError.
                        if (contactList.size() > 0) {
                            if (contactAdapter != null) {
                                contactAdapter.updateListView(contactList);
                                empty.setVisibility(View.GONE);
                                conversationRv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            conversationRv.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        String key = myEvent.getBundle().getString("key_event");
        if ("frag_contact_get_data_from_db".equals(key)) {
            List<ContactEntity> contactEntities = (List<ContactEntity>) myEvent.getBundle().getSerializable("key_frag_contact_get_data_from_db");
            contactList.clear();
            contactList.addAll(contactEntities);
            if (contactList.size() > 0) {
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                    conversationRv.setVisibility(View.VISIBLE);
                }
            } else {
                empty.setVisibility(View.VISIBLE);
                conversationRv.setVisibility(View.GONE);
            }
        }
    }

    private void initContactManager() {
        if (contactDataManager == null) {
            contactDataManager = new ContactDataManager();
        }
    }

    @SuppressWarnings("unchecked")
    private void initView(View view) {

        empty = view.findViewById(R.id.empty);
        // Sets the message shown when the school has no staff.
        TextView textView = (TextView) view.findViewById(R.id.emptpy_txt);
        textView.setText("当前学校没有人员信息");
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
                // -1 means no contact starts with that letter. Otherwise the contact index is
                // shifted past the top rows; for example, index 2 with 1 top row scrolls to row 3.
                // "*" and "&" map to fixed rows 1 and 0.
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
                // Row 0 gives side-bar index 0, and rows below the top-row count give index 1. A
                // contact row uses its sort letter, looked up at the row minus the top-row count.
                // If no letter matches, the current index is kept.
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
                // A pull does not reload by itself: it passes the school id and this fragment to
                // the listener.
                listener.refresh(schoolId, FragmentContact.this);
            }
        });
        // The spinner is shown at once and stopped only in refresh's onNext or onError.
        refreshLayout.setRefreshing(true);
    }


    private void initConversationData() {
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        contactAdapter = new FragSchoolContactAdapter(contactList);
        contactAdapter.setOnItemClickListener(new FragSchoolContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only row 0 acts as a shortcut. Any other row below the top-row count does
                // nothing.
                if (position == 0) {
                    intentToDepartment();
                }
                int n_top_items = contactAdapter.getN_TOP_ITEM();
                // For example, with 1 top row, position 1 opens contactList.get(0).
                if (position >= n_top_items) {
                    intentToOtherInfo(contactList.get(position - n_top_items).getEmployeeId());
                }
            }
        });
        conversationRv.setAdapter(contactAdapter);
    }


    private void intentToInquery() {
        Intent intent = new Intent(getActivity(), ActContactInquery.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        intent.putExtra("schoolid", schoolId);
        startActivity(intent);
    }

    /**
     * The activity opens the department view itself, from the root org id 0 and an empty string.
     */
    private void intentToDepartment() {
        ((ActSchoolContacts) getActivity()).intoDep(schoolId, schoolName, ROOT_ORG_ID, "");
    }


    /**
     * Same as the profile intent elsewhere, plus the school id so the profile screen knows which
     * school the employee belongs to.
     */
    private void intentToOtherInfo(long employeeId) {
        Intent intent = new Intent(getActivity(), ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId);
        intent.putExtra("schoolid", schoolId);
        startActivity(intent);
    }
}
