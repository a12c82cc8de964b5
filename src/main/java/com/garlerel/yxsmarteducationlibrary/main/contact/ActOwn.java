/*
 * Shows a contact picker for the user's own organisation, with a search row, a few category rows
 * and a pinyin-sorted employee list with a letter side bar. onCreate resets the shared static
 * lists and wires the views. initConversationData then reads the launch extras, builds the
 * category rows, shows the cached tree from SelectorDataManager and asks the network for a fresh
 * one. Every parse rebuilds the employee list and re-marks the people already in the static
 * selectedList. That list is shared with the child screens opened under request code 12294, and
 * their results re-sync the checkmarks here. confirmSelected turns the selection into JSON,
 * returns it to the caller and clears the shared lists through finishActivity.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.TenantComparator;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录选择联动器：步骤：1、发送用public static List<ContactEntity> selectedList集合获取选择的人员；
 */
public class ActOwn extends BaseActYx {


    /**
     * Values of the sub/sup extra. initConversationData and intentToEduSystem compare them to
     * choose between the superior-unit and direct-unit labels, or to add neither.
     */
    public static final String NONE = "none";
    public static final String SUB = "sub";
    public static final String SUP = "sup";

    /**
     * Log tag used by the Logger calls in this class.
     */
    private static final String TAG = "ActContactSelector>>>>>>>>>>>>>";
    /**
     * paraseOwnTreeResult keeps only tree nodes whose type equals this value, and treats a node as
     * a direct unit member when its parentId contains TENANT_PREFIXION.
     */
    private static final String EMP_PREFIXION = "e";//人员前缀
    private static final String TENANT_PREFIXION = "t";//单位前缀
    private static final String ORG_PREFIXION = "o";//组织前缀

    /**
     * allowSelect holds either one of these two values or a positive cap; onItemClick treats 1 as
     * replace-on-select and -1 as unlimited.
     */
    public static final int ALLOW_SELECT_SIGLE = 1;//单选
    public static final int ALLOW_SELECT_DEFAULT = -1;//多选
    /**
     * View references are filled by initView and read by the scroll, side bar and refresh
     * listeners.
     */
    SwipeRefreshLayout refreshLayout;//下拉刷新
    ImageView dialogImg;
    TextView dialogTxt;
    RecyclerView selectorRv;
    SideBar sideBar;
    ProgressBar progerssBar;
    CommonTitleView commonTitleView;


    /**
     * Replaced by paraseOwnTreeResult with the last tree list it parsed, and cleared and set to
     * null by finishActivity.
     */
    public static List<OwnTreeResult> ownTreeResultList = new ArrayList<>();

    /**
     * Rows shown between the adapter's top items and the employees. Its size is part of every
     * position offset in the click, side bar and scroll handlers.
     */
    List<DepartmentEntity> departmentList;//个人人员选择中的分组数据包括教育体系和集团下属单位
    List<ContactEntity> tenantEmpList;//个人人员选择中所有单位的数据
    List<ContactEntity> tenantDirectEmpList;//个人人员选择中直属单位的数据
    /**
     * 已选人员的通用列表，多个选择器嵌套使用时，这个集合是通用的
     */
    public static List<ContactEntity> selectedList = new ArrayList<>();

    /**
     * pinyinComparator orders the employee list; tenantComparator orders the category rows after
     * each one is added.
     */
    private PinyinComparator pinyinComparator;
    private TenantComparator tenantComparator;

    /**
     * Set when the network callback starts and reset in setUnRefresh, so a pull-to-refresh during
     * a load does not start a second request.
     */
    private boolean isUpdating = false;//正在更新标志位
    /**
     * Must equal the number of tenantEmpList entries whose isSelector is true.
     * isAllTenantEmpSelected relies on it, and it is recomputed in paraseOwnTreeResult and
     * onActivityResult.
     */
    private int selectedTenantEmpCount = 0;//选择框内所有集团人员选中的数量
    private boolean isCross = true;//是否跨单位。默认为true
    /**
     * Either ALLOW_SELECT_DEFAULT, ALLOW_SELECT_SIGLE or a positive cap on the size of
     * selectedList.
     */
    private int allowSelect = ALLOW_SELECT_DEFAULT;//允许选中的人员数目,默认多选
    /**
     * Overwritten by initConversationData with the raw intent extra.
     */
    private String subOrSup = SUB;//上下级机构。有三个值，分别为none：没有教育机构，sub：直属机构，sup：上级机构
    private boolean isGroup = true;//是否包含集团

    private TextView okTxt;//确定按钮
    private TextView selectorCountTxt;//选择人数

    private boolean isZone = true;//是否包含区域管理

    SelectorAdapter selectorAdapter;

    String token;//token
    SelectorDataManager manager;//数据管理类
    /**
     * Ids of people allowed to stay selected. initConversationData drops every selectedList entry
     * whose employee id is not in this list.
     */
    private List<String> preSelectedEmpIdList;//已选择人员的id集合


    /**
     * Clearing the shared lists before initView and initConversationData means a new picker starts
     * with no selection. The null checks cover a previous picker whose finishActivity set them to
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_own);
        if (ownTreeResultList == null) {
            ownTreeResultList = new ArrayList<>();
        }
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        ownTreeResultList.clear();
        selectedList.clear();

        pinyinComparator = new PinyinComparator();
        tenantComparator = new TenantComparator();

        // initView must run first, because initConversationData attaches the adapter to
        // selectorRv.
        initView();
        initConversationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);

    }

    /**
     * Finds the views and installs the side bar, scroll and refresh listeners. All three read
     * selectorAdapter and departmentList, which exist only after initConversationData.
     */
    private void initView() {
        initTitle();
        selectorRv = findViewById(R.id.contact_rv);
        dialogTxt = (TextView) findViewById(R.id.dialog_txt);
        dialogImg = (ImageView) findViewById(R.id.dialog_img);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setVisibility(View.VISIBLE);
        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = findViewById(R.id.ok_txt);
        selectorCountTxt = findViewById(R.id.selector_txt);
        selectorCountTxt.setOnClickListener(click);
        okTxt.setOnClickListener(click);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(layout);
        // The side bar shows the touched letter in these dialog views.
        sideBar.setTextView(dialogTxt);
        sideBar.setImageView(dialogImg);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                //该字母首次出现的位置
                int position = selectorAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives an index into the employee list, so the header and
                // category row counts are added. For example, with 1 top item and 3 category rows,
                // a letter first found at employee 5 scrolls to adapter row 9.
                if (position != -1) {
                    //0，1之前有个头部。
                    layout.scrollToPositionWithOffset(position + selectorAdapter.getTopItem() + departmentList.size(), 0);
                } else {
                    // Letters not found among the employees fall through here, and only the two
                    // fixed symbols scroll: '*' to row 1 and '&' to row 0.
                    if (s.equals("*")) {
                        //点击*滑动到位置1
                        layout.scrollToPositionWithOffset(1, 0);
                    }
                    if (s.equals("&")) {
                        layout.scrollToPositionWithOffset(0, 0);
                    }
                }
            }
        });

        // Keeps the side bar highlight in step with the first visible row while the list scrolls.
        selectorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //第一个可见的item位置
                int fistVisible = layout.findFirstVisibleItemPosition();
                // A zero delta comes from layout passes rather than user scrolling, so the
                // highlight is left as it is.
                if (dx == 0 && dy == 0) {
                    return;
                }

                // Row 0 maps to the first side bar entry and the remaining rows before the first
                // employee map to the second; from the first employee row on, the letter of the
                // employee shown at fistVisible is highlighted.
                int empStart = selectorAdapter.getTopItem() + departmentList.size();
                if (fistVisible == 0) {
                    sideBar.setCurrentIndex(0);
                } else if (fistVisible < empStart) {
                    sideBar.setCurrentIndex(1);
                } else {
                    // Linear search of the side bar letters for the sort letter of the employee
                    // shown first. If no letter matches, the highlight stays unchanged.
                    for (int i = 0; i < sideBar.indexLetters.length; i++) {
                        if (sideBar.indexLetters[i].equals(selectorAdapter.getSortLettersForPosition(fistVisible - empStart))) {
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

        // A pull-down reloads the tree from the network. updateData ignores it while a load is
        // running.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });

    }

    /**
     * onCreate calls this before initConversationData reads allowSelect from the intent, so the
     * branch below sees the field's initial value. onRightClick checks allowSelect again when
     * tapped.
     */
    private void initTitle() {
        commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.selector_tip);
        if (allowSelect == ALLOW_SELECT_DEFAULT) {
            commonTitleView.setLfetRight(true, true);
            commonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        } else {
            commonTitleView.setLfetRight(true, false);
        }
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finishActivity();
            }


            @Override
            public void onCenterClick() {

            }

            // Toggles select-all over the employee list only. Items are added to or removed from
            // the shared selectedList, and selectedTenantEmpCount moves with each flag it changes.
            @Override
            public void onRightClick() {
                if (allowSelect != ALLOW_SELECT_DEFAULT) {
                    //单选模式不响应全选操作
                    return;
                }
                // When every employee is already marked, the tap clears them all. Otherwise only
                // the unmarked ones are added, so no entry is added to selectedList twice.
                if (isAllTenantEmpSelected()) {
                    for (ContactEntity contactEntity : tenantEmpList) {
                        if (contactEntity.isSelector()) {
                            contactEntity.setIsSelector(false);
                            selectedList.remove(contactEntity);
                            selectedTenantEmpCount--;
                        }
                    }

                } else {
                    for (ContactEntity contactEntity : tenantEmpList) {
                        if (!contactEntity.isSelector()) {
                            contactEntity.setIsSelector(true);
                            selectedList.add(contactEntity);
                            selectedTenantEmpCount++;
                        }
                    }
                }
                refreshView();
            }
        });
    }

    /**
     * Reads the launch options, prunes the shared selection, builds the category rows and adapter,
     * then shows cached data before requesting fresh data.
     */
    private void initConversationData() {
        // Every boolean option defaults to true and allowSelect defaults to multi-select when the
        // extra is absent.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, ALLOW_SELECT_DEFAULT);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        isGroup = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP,true);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS,true);
        System.out.println("subOrsup:" + subOrSup);
        // The id list is created here just before the pruning loop runs.
        preSelectedEmpIdList = new ArrayList<>();
        Logger.e(TAG, preSelectedEmpIdList + "");
        // For each selected contact, the nested loop compares its employee id as a string against
        // each kept id. Contacts with no match are unmarked and collected first, then removed
        // together, because removing inside the for-each would throw
        // ConcurrentModificationException.
        if (selectedList != null && preSelectedEmpIdList != null) {

            List<ContactEntity> unSelectedList = new ArrayList<>();
            for (ContactEntity contactEntity : selectedList) {
                boolean exist = false;
                for (String empId : preSelectedEmpIdList) {
                    if (String.valueOf(contactEntity.getEmployeeId()).equals(empId)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    contactEntity.setIsSelector(false);
                    unSelectedList.add(contactEntity);
                }
            }
            selectedList.removeAll(unSelectedList);
        }


        // Passed back unchanged in confirmSelected's result intent.
        token = getIntent().getStringExtra("token");

        manager = new SelectorDataManager();
        // Replaced again by paraseOwnTreeResult once a tree is parsed.
        ownTreeResultList = new ArrayList<>();

        // Both category rows use id 0L, so the comparator and onItemClick tell them apart by name
        // or position only.
        departmentList = new ArrayList<>();
        departmentList.add(new DepartmentEntity(0L, getString(R.string.department)));
        if (isGroup){
            departmentList.add(new DepartmentEntity(0L, getString(R.string.group)));
        }
        Collections.sort(departmentList, tenantComparator);


        tenantEmpList = new ArrayList<>();
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }


        tenantDirectEmpList = new ArrayList<>();
        // The adapter is built over the same list instances that paraseOwnTreeResult clears and
        // refills, so refreshView only has to notify it.
        selectorAdapter = new SelectorAdapter(departmentList, tenantEmpList, true, false,false);
        selectorRv.setAdapter(selectorAdapter);
        // Adapter positions are laid out as top items, then departmentList rows, then
        // tenantEmpList rows. Each branch subtracts the earlier blocks to get an index into its
        // own list.
        selectorAdapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onImageSeletorClick(int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                Logger.unwritesdd(TAG, TAG + "item click position: " + position);

                // Rows before getTopItem() are the header, and tapping them opens the search
                // screen.
                if (position < selectorAdapter.getTopItem()) {
                    intentToInquery();
                } else if (position < departmentList.size() + selectorAdapter.getTopItem()) {
                    // The row sorted to index 0 always opens the department screen, whatever its
                    // name. The remaining rows are routed by their label, and any other label goes
                    // to the education system screen.
                    if (position - selectorAdapter.getTopItem() == 0) {
                        ActOwn.this.intentToDepartment();
                    } else {
                        if (departmentList.get(position - selectorAdapter.getTopItem()).getName().equals(getString(R.string.group))) {
                            intentToGroup();
                        } else if (departmentList.get(position - selectorAdapter.getTopItem()).getName().equals(getString(R.string.zone_manger))) {
                            intentToZone();
                        } else {
                            ActOwn.this.intentToEduSystem();
                        }
                    }
                } else {
                    // For example, with 1 top item and 3 category rows, position 6 maps to
                    // employee index 2.
                    ContactEntity contactEntity = tenantEmpList.get(position - selectorAdapter.getTopItem() - departmentList.size());
                    // The checkmark toggles. Deselecting is always allowed and keeps the counter
                    // in step.
                    if (contactEntity.isSelector()) {
                        //已选中则取消选中
                        contactEntity.setIsSelector(false);
                        selectedList.remove(contactEntity);
                        selectedTenantEmpCount--;
                    } else {
                        // A positive allowSelect caps the size of the shared selectedList.
                        // ALLOW_SELECT_DEFAULT (-1) means no cap. Once the cap is reached, new
                        // selections are rejected with a toast, except in single mode, where the
                        // new selection replaces the previous one.
                        if (selectedList == null ||
                                selectedList.size() >= allowSelect &&
                                allowSelect!=ALLOW_SELECT_DEFAULT &&
                                allowSelect != ALLOW_SELECT_SIGLE) {
                            //超出可选择的人数上限
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                            return;
                        }

                        // In single mode, every flag in the list is cleared and the shared
                        // selectedList is emptied, which also drops people chosen on other picker
                        // screens. The counter is reset to 0 before the new pick counts as 1.
                        if (allowSelect == ALLOW_SELECT_SIGLE) {

                            //清掉之前选择的，只保留最近一次选择的结果
                            for (ContactEntity previous : tenantEmpList) {
                                previous.setIsSelector(false);
                            }
                            selectedList.clear();
                            selectedTenantEmpCount = 0;
                            contactEntity.setIsSelector(true);
                            selectedList.add(contactEntity);
                            selectedTenantEmpCount++;
                        } else {
                            contactEntity.setIsSelector(true);
                            selectedList.add(contactEntity);
                            selectedTenantEmpCount++;
                        }
                    }
                    refreshView();
                }

            }
        });
        selectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        // The same adapter is set again after its listeners are attached.
        selectorRv.setAdapter(selectorAdapter);
        // The progress bar stays visible until setUnRefresh runs after the network load ends.
        ViewUtils.setVisible(progerssBar);
        // A superior or direct unit row is added only for cross-unit mode with a value that is
        // neither empty nor NONE. Any value other than SUB gets the superior label.
        if (isCross && !(subOrSup.isEmpty() || subOrSup.equals(NONE))) {
            if (!subOrSup.isEmpty() && !subOrSup.equals(SUB)) {
                departmentList.add(new DepartmentEntity(0L, getString(R.string.sup_unit)));
                Collections.sort(departmentList, tenantComparator);
            } else {
                departmentList.add(new DepartmentEntity(0L, getString(R.string.direct_unit)));
                Collections.sort(departmentList, tenantComparator);
            }
        }
        // The list is re-sorted after each insert so row order comes from tenantComparator rather
        // than insertion order.
        if (isZone){
            departmentList.add(new DepartmentEntity(0L, getString(R.string.zone_manger)));
            Collections.sort(departmentList, tenantComparator);

        }

        // The first refresh draws the category rows and count before any employee data arrives.
        refreshView();
        // Shows the stored tree first so the list is filled before the network answers. updateData
        // then replaces it with the fresh tree.
        paraseOwnTreeResult(manager.getOwnTreeFromDb());
        updateData();
    }

    /**
     * 更新组织结构树数据
     */
    private void updateData() {

        // A second call while a load is in flight returns at once and does not start another
        // request.
        if (isUpdating) {
            return;
        }
        // Both outcomes end in setUnRefresh, which resets isUpdating and hides the spinners. Only
        // success replaces the list contents.
        manager.getOwnTreeFromNet(new SelectorDataManager.OwnTreeCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onSuccess(List<OwnTreeResult> ownTreeResultList, int resultCode) {
                setUnRefresh();
                paraseOwnTreeResult(ownTreeResultList);
            }

            @Override
            public void onFailed() {
                setUnRefresh();
            }
        });

    }

    /**
     * 解析组织结构数据
     */
    private void paraseOwnTreeResult(List<OwnTreeResult> ownTreeResultList) {

            // Clearing in place keeps the lists the adapter already holds. The counter restarts at
            // 0 and is rebuilt from the shared selection below.
            tenantEmpList.clear();
            tenantDirectEmpList.clear();
            selectedTenantEmpCount = 0;


            // Each node of type EMP_PREFIXION becomes a ContactEntity. Nodes of other types are
            // ignored.
            for (int i = 0; i < ownTreeResultList.size(); i++) {
                OwnTreeResult ownTreeResult = ownTreeResultList.get(i);
                if (EMP_PREFIXION.equals(ownTreeResult.getType())) {
                    ContactEntity contactEntity = ContactEntity.parseContactEntity(ownTreeResult);
                    // Checked before any add, so a person appearing twice in the tree is counted
                    // toward selectedTenantEmpCount only once.
                    boolean isNewEmp = !tenantEmpList.contains(contactEntity);
                    // Members of a unit node also go into tenantDirectEmpList. Every employee ends
                    // up in tenantEmpList either way, through the contains check at the end of the
                    // loop.
                    if (ownTreeResult.getParentId() != null && ownTreeResult.getParentId().contains(TENANT_PREFIXION)) {
                        //员工的父组织节点是tenant，则为单位机构的成员
                        tenantDirectEmpList.add(contactEntity);
                        if (!tenantEmpList.contains(contactEntity)) {

                            tenantEmpList.add(contactEntity);
                        }
                    }
                    //把已经选择的人员设为已选
                    if (selectedList != null) {
                        // The match uses ContactEntity equality, so a freshly parsed entity can
                        // match an entry chosen before the reload and gets its checkmark back.
                        if (selectedList.contains(contactEntity)) {//使用equals方法
                            contactEntity.setIsSelector(true);
                            if (isNewEmp) {
                                selectedTenantEmpCount++;
                            }
                        }
                    }
                    Logger.e(TAG, contactEntity.getName() + "===" + contactEntity.getEmployeeId());
                    // The contains check stops duplicate tree entries from producing duplicate
                    // rows.
                    if (!tenantEmpList.contains(contactEntity)) {

                        tenantEmpList.add(contactEntity);
                    }
                }
            }
            // The side bar and getPositionForSection depend on this pinyin ordering.
            Collections.sort(tenantEmpList, pinyinComparator);//集团人员排序
            // The parameter shadows the static field, so the class name is needed to store the
            // parsed list.
            ActOwn.ownTreeResultList = ownTreeResultList;
            refreshView();
    }

    /**
     * 设置刷新完成
     */
    private void setUnRefresh() {
        // Reset before the UI calls so a later refresh can start again even if the refresh layout
        // is missing.
        isUpdating = false;
        ViewUtils.setGone(progerssBar);
        if (refreshLayout == null) {
            return;
        }
        // Only stops the pull-to-refresh spinner if the user triggered one.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shared handler for the confirm button and the selected-count text.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The count text opens the selected-people screen only when the shared list has
            // entries.
            if (v.getId() == R.id.ok_txt) {
                confirmSelected();
            } else if (v.getId() == R.id.selector_txt) {
                //查看全部
                if (selectedList.isEmpty()) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    /**
     * 确定选中的人员
     */
    private void confirmSelected() {
        // Converts every shared selection, including ones made on child screens, into
        // SelectorEmployee records.
        List<SelectorEmployee> list = new ArrayList<>();

        if (selectedList != null) {
            for (ContactEntity t : selectedList) {
                OwnTreeResult ownTreeResult = null;
                // Organisation, company and position come from the OwnTreeResult attached to the
                // contact. When that object is missing or of another type, the three fields are
                // empty strings.
                if (t.getObject() != null && t.getObject() instanceof OwnTreeResult) {
                    ownTreeResult = (OwnTreeResult) t.getObject();
                }
                SelectorEmployee employee;
                // The constructor arguments are tenant id, employee id, name, account id, head
                // image URL, organisation name, company name and position name.
                employee = new SelectorEmployee(t.getTenantId(), t.getEmployeeId(), t.getName(), t.getAccountId(),
                        t.getHeadImgUrl(), ownTreeResult == null ? "" : ownTreeResult.getOrganizationName(), ownTreeResult == null ? "" : ownTreeResult.getCompanyName(), ownTreeResult == null ? "" : ownTreeResult.getPositionName());
                list.add(employee);
            }
        }
        String json = JsonUtil.toJSON(list);
        // A null or blank serialisation is returned as an empty string, so the caller never gets a
        // null "data" extra.
        if (json == null || json.trim().length() <= 0) {
            json = "";
        }

        Intent intent = new Intent();
        // The result carries the JSON under "data" and echoes back the token received at launch.
        intent.putExtra("data", json);
        Logger.unwritesdd(TAG, "data" + json);
        intent.putExtra("token", token);
        // The result is set before finishActivity clears the shared lists, so the JSON has already
        // been built.
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * All child screens share request code 12294, which onActivityResult uses to re-sync
     * selections.
     */
    private void intentToInquery() {
        startActivityForResult(new Intent(ActOwn.this, ActInquiryOwn.class), 12294);
    }

    /**
     * Passes on the cross-unit, selection-limit and sub/sup options, so the child enforces the
     * same rules on the shared selectedList.
     */
    private void intentToDepartment() {
        Intent intent = new Intent(ActOwn.this, ActOwnTenant.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        startActivityForResult(intent, 12294);
    }

    /**
     * Opens the group screen with the same three options as the department screen.
     */
    private void intentToGroup() {
        Intent intent = new Intent(ActOwn.this, ActGroup.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        startActivityForResult(intent, 12294);
    }
    //zone

    private void intentToZone() {
        // An empty stored zone list triggers a network fetch, and the zone screen opens only when
        // that succeeds. On failure nothing opens and no message is shown.
        if (manager.getZoneListFromDb().size() == 0) {
            manager.getZoneList(new SelectorDataManager.ZoneCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<ZoneResult> zoneResultList) {
                    // The list passed to this callback is not used here.
                    intentToZones();
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            intentToZones();
        }
    }

    /**
     * Opens the zone screen at its top level: the zone flag is set, the tree id is empty and the
     * title is the zone label.
     */
    private void intentToZones() {
        Intent intent = new Intent(ActOwn.this, ActZone.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME, getString(R.string.zone_manger));
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE, true);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, "");
        startActivityForResult(intent, 12294);
    }

    /**
     * Opens the education system screen, labelled to match the unit row added in
     * initConversationData.
     */
    private void intentToEduSystem() {
        Intent intent = new Intent(ActOwn.this, ActEduSystem.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        // An empty or SUB value gets the direct-unit title, and any other value gets the
        // superior-unit title.
        if (subOrSup.isEmpty() || subOrSup.equals(SUB)) {
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME, getString(R.string.direct_unit));
        } else {
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME, getString(R.string.sup_unit));
        }
        startActivityForResult(intent, 12294);
    }

    /**
     * Plain start with no result code, so returning from this screen does not run the re-sync in
     * onActivityResult.
     */
    private void intentToSelectedActivity() {
        startActivity(new Intent(ActOwn.this, ActContactSelected.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs finishActivity so the shared lists are cleared. The event is still passed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Child screens edit the shared selectedList directly, so this screen's checkmarks are rebuilt
     * from it on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {
            // The counter is rebuilt from scratch so it matches the flags exactly. For example, 2
            // of 5 employees found in selectedList leaves selectedTenantEmpCount at 2.
            if (resultCode == RESULT_OK) {

                selectedTenantEmpCount = 0;
                for (ContactEntity t : tenantEmpList) {
                    if (selectedList.contains(t)) {
                        t.setIsSelector(true);
                        selectedTenantEmpCount++;
                    } else {
                        t.setIsSelector(false);
                    }
                }
                refreshView();
            } else if (resultCode == 16385) {
                // A child returning result code 16385 makes this screen confirm the shared
                // selection and finish at once.
                confirmSelected();
            }
        }
    }

    /**
     * 所有当单位的人员是否选中
     */
    private boolean isAllTenantEmpSelected() {
        // An empty or missing list returns false, so the title button offers select-all rather
        // than cancel.
        if (tenantEmpList != null && !tenantEmpList.isEmpty()) {
            if (selectedTenantEmpCount == tenantEmpList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The right title button reads cancel when every employee is marked, otherwise select-all.
     */
    private void setTitleRightTxt() {
        if (isAllTenantEmpSelected()) {
            commonTitleView.setTitleRightTxt(getString(R.string.cancel));
        } else {
            commonTitleView.setTitleRightTxt(getString(R.string.selected_all));
        }
    }

    /**
     * Called after every change to the selection or the employee list, to keep the title button,
     * the rows and the selected count in step.
     */
    private void refreshView() {
        // Any exception from these updates, such as a shared list already set to null, is printed
        // and swallowed.
        try {
            setTitleRightTxt();
            selectorAdapter.updateContactListView(tenantEmpList);
            // The count shows the whole shared selection, including people chosen on child
            // screens, not just those in this list.
            selectorCountTxt.setText(String.format(getString(R.string.selector_count), selectedList.size()));

        } catch (Exception e) {
            // Swallowing the exception leaves the previous view state on screen.
            e.printStackTrace();
        }

    }

    /**
     * Finishes the screen and releases the shared static lists by clearing and nulling them.
     * onCreate recreates them for the next picker.
     */
    private void finishActivity() {
        finish();
        // Clearing before nulling also empties any other reference still held to the same list
        // object.
        if (ownTreeResultList != null) {
            ownTreeResultList.clear();
            ownTreeResultList = null;
        }
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }


    }


}
