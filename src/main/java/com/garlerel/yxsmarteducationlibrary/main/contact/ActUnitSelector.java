/*
 * Shows a fixed menu of unit categories (superior or subordinate units, direct or indirect, all
 * subordinates, cross-zone schools) built from intent extras, and opens a child selector for
 * whichever row is tapped. initData reads the extras, seeds the static h5SelectedUnitIdList from
 * the tenantIds extra or from the first NotifDb record, and builds the rows in an order that
 * onItemClick decodes by position. Every child screen is started with request code 12294. An OK
 * result refreshes the selected count, and result 16385 makes this screen return its own selection
 * at once. The public static selectedList and h5SelectedUnitIdList outlive an instance, so they
 * are cleared and nulled on create and on destroy.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.organization.UnitSelectorResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorUnit;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 单位选择页：上级/下级单位、跨分区学校
 */
public class ActUnitSelector extends BaseActYx{

	private final static String TAG = "ActUnitSelector";
    private List<DepartmentEntity> unitList;
    private final static String SUPORSUB_SUB = "sub";                      //下级单位
    private final static String SUPORSUB_SUP = "sup";                      //上级单位
    private final static String SUPORSUB_SUBANDDIRECTORY = "subAndDirectory";    //下级和单位目录
    private final static int PAGE_SIZE = 1000;
    private final static int PAGE_INDEX = 1;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;

    private CommonTitleView mCommonTitleView;
    private SelectorAdapter mSelectorAdapter;
    private SelectorDataManager mSelectorDataManager;

    private String keyWord = null;
    private boolean isUpdating = false;
    private String token;
    private static final int DIRECTLY_YES = 1;                             //直接
    private static final int DIRECTLY_NO = 0;                              //间接
    /**
     * The values "sup", "sub" and "subAndDirectory" each add relation rows in initData; null or
     * any other value adds none, leaving at most the zone school row.
     */
    private String supOrSub;                                               //关系是下级还是上级
    private int directly;                                                  //关系是直接还是间接
    /**
     * Defaults to true when the zoneSchool extra is absent, so the zone school row is shown unless
     * the caller passes false.
     */
    private boolean isZoneSchool;                                          //"跨分区学校"是否展示
    /**
     * 已经被选中的ContactEntity
     */
    public static List<ContactEntity> selectedList =  new ArrayList<ContactEntity>();;

    /**
     * h5h5已经被选中的单位id
     */
    public static List<String> h5SelectedUnitIdList = new ArrayList<String>();;
    /**
     * Forwarded to every child selector; initData turns a missing, zero or negative extra into
     * Integer.MAX_VALUE.
     */
    private int maxSelectNum;
    /**
     * Only filled when the hasSelected extra is 1; its tenant ids then replace whatever the
     * tenantIds extra supplied.
     */
    private List<UnitSelectorResult.SelectedUnits> hasSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subordinate_unit);
        mSelectorDataManager = new SelectorDataManager(); 
        // selectedList stays null from here until initData assigns a new list, which happens
        // before updateView reads its size.
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }
        // initView must come first: initData sets the adapter on mRecyclerView and updateView
        // writes to mTvSelectedNum.
        initView();
        initData();
    }

    @Override
    public void onDestroy() { 
    	super.onDestroy();
        // After this both static lists are null, so any later reader of them must handle null.
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }

        if (h5SelectedUnitIdList != null) {
            h5SelectedUnitIdList.clear();
            h5SelectedUnitIdList = null;
        }
    }

    private void initView() {        
        initTitle();

        mRecyclerView = (RecyclerView) findViewById(R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView) findViewById(R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(R.string.selector_unit);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(R.string.selected_all));

        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                ActUnitSelector.this.finish();
            }

            @Override
            public void onCenterClick() {
            }
        });
    }

    private void initData() {
    	token = getIntent().getStringExtra("token");
        // A missing tenantIds extra yields null here, which is replaced by an empty list just
        // below.
        h5SelectedUnitIdList = (ArrayList<String>) getIntent().getSerializableExtra("tenantIds");
        if(h5SelectedUnitIdList == null){
            h5SelectedUnitIdList = new ArrayList<String>();
        }
        int hasSelected = getIntent().getIntExtra("hasSelected" , 0);
        // Reads the first NotifDb row and parses its data string with Gson as a list of
        // SelectedUnits.
        if(hasSelected == 1){
            NotifDb db = DataSupport.findFirst(NotifDb.class);
            Gson gson = new Gson();
            hasSelector = gson.fromJson(db.getData(), new TypeToken<List<UnitSelectorResult.SelectedUnits>>() {}.getType());
        }
        if ( hasSelector != null ) {
            // A fresh list of tenant ids is built, so two stored units give a two-element list
            // whatever tenantIds held.
            h5SelectedUnitIdList = new ArrayList<String>();
            for( UnitSelectorResult.SelectedUnits one : hasSelector ) {
                h5SelectedUnitIdList.add( one.getTenantId() );
            }
        }
        Logger.unwritesdd(TAG, "h5SelectedUnitIdList：" + h5SelectedUnitIdList);

        // An absent extra already yields Integer.MAX_VALUE; the check below maps 0 or a value like
        // -1 to the same "no limit" value.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum" , Integer.MAX_VALUE);
        // maxSelectNum必须大于0
        if ( maxSelectNum <= 0 ) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Logger.unwritesdd(TAG, "maxSelectNum：" + maxSelectNum);

        // Defaults to DIRECTLY_YES (1); any value other than 1 takes the indirect label branches
        // below.
        directly = getIntent().getIntExtra("directly", DIRECTLY_YES);
        Logger.unwritesdd(TAG, "directly：" + directly);
        supOrSub = getIntent().getStringExtra("supOrSub");
        Logger.unwritesdd(TAG, "supOrSub：" + supOrSub);
        isZoneSchool = getIntent().getBooleanExtra("zoneSchool",  true);

        unitList = new ArrayList<DepartmentEntity>();
        selectedList = new ArrayList<ContactEntity>();
        // All rows use id 0L, so they are told apart only by position. For example,
        // "subAndDirectory" with zoneSchool true gives three rows: the direct or indirect
        // subordinate row, 所有下级单位, then the zone school row.
        if (SUPORSUB_SUP.equals(supOrSub) ) {
            if(directly == DIRECTLY_YES){
                unitList.add(new DepartmentEntity(0L, getString(R.string.sup_direct_unit)));
            }else{
                unitList.add(new DepartmentEntity(0L, getString(R.string.sup_un_direct_unit)));
            }
        } else if(SUPORSUB_SUB.equals(supOrSub) ){
            if(directly == DIRECTLY_YES){
                unitList.add(new DepartmentEntity(0L, getString(R.string.sub_direct_unit)));
            }else{
                unitList.add(new DepartmentEntity(0L, getString(R.string.sub_un_direct_unit)));
            }
        }else if(SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)){
            if(directly == DIRECTLY_YES){
                unitList.add(new DepartmentEntity(0L, getString(R.string.sub_direct_unit)));
            }else{
                unitList.add(new DepartmentEntity(0L, getString(R.string.sub_un_direct_unit)));
            }
            unitList.add(new DepartmentEntity(0L, "所有下级单位"));
        }
        if( isZoneSchool ) {
            unitList.add(new DepartmentEntity(0L, getString(R.string.zone_school)));
        }
        mSelectorAdapter = new SelectorAdapter<>( unitList ,new ArrayList<>(), false, false, false);
        mSelectorAdapter.setIsSelectingTenant(true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);

        // The adapter's search text opens ActInquiryUnit instead of filtering this list.
        mSelectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        mRecyclerView.setAdapter(mSelectorAdapter);
        // Shows a count of 0 here, since selectedList was just recreated, and hands unitList to
        // the adapter.
        updateView();
    }

    private void stopRefresh(){
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
    }
    
    /**
     * Maps each selected ContactEntity to a SelectorUnit of tenant id and name and serialises the
     * list with JsonUtil. A null or blank JSON string becomes "". The JSON and the incoming token
     * are returned with RESULT_OK and the screen finishes. It iterates selectedList, so it needs
     * the list that initData created.
     */
    private void confirmSelect(){
    	List<SelectorUnit> list = new ArrayList<SelectorUnit>();
    	for ( ContactEntity one : selectedList ) {
    		SelectorUnit item = new SelectorUnit( one.getTenantId() , one.getName() );
    		list.add(item);
    	}
    	String data = JsonUtil.toJSON(list);
    	if ( data == null || data.trim().length() <= 0 ) {
    		data = "";
    	}
    	Intent intent = new Intent();
    	intent.putExtra("data", data);
    	Logger.unwritesdd(TAG, "ActUnitSelector-data：" + data);
        intent.putExtra("token", token);
    	setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * flag is DIRECTLY_NO for row 0 and DIRECTLY_YES for the "所有下级单位" row; the directly field is
     * sent separately, unchanged.
     */
    private void intentToSubOrSupUnit(int flag){
        Intent intent = new Intent(this, ActSubOrSupUnitSelector.class);
        intent.putExtra("supOrSub" , supOrSub);
        intent.putExtra("directly" , directly);
        intent.putExtra("flag"  , flag);
        intent.putExtra("maxSelecteNum" , maxSelectNum);
        intent.putExtra("zoneSchool" , isZoneSchool);
        startActivityForResult(intent, 12294);
    }

    /**
     * Only the selection limit is forwarded, not supOrSub or directly.
     */
    private void intentToZoneUnit() {
        Intent intent = new Intent(this, ActParentZoneUnitSelector.class);
        intent.putExtra("maxSelecteNum" , maxSelectNum);
        startActivityForResult(intent, 12294);
    }
    
    /**
     * These extra keys are read from string resources, unlike the literal keys used elsewhere, so
     * ActInquiryUnit has to read the same resource strings.
     */
    private void intentToInquery(){
        Intent intent = new Intent(ActUnitSelector.this, ActInquiryUnit.class);
        intent.putExtra(getString(R.string.max_select_num), maxSelectNum);
        intent.putExtra(getString(R.string.directly), directly);
        intent.putExtra(getString(R.string.sup_or_sub), supOrSub);
        startActivityForResult(intent, 12294);
    }
    
    /**
     * Started without a result, so returning from it does not pass through onActivityResult and
     * does not refresh the count.
     */
    private void intentToSelected(){
        Intent intent = new Intent(ActUnitSelector.this, ActTenantSelected.class);
        startActivity(intent);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm button returns the selection, and the count label opens the list of
            // selected units.
            if(v.getId() == R.id.ok_txt){
                confirmSelect();
            }else if(v.getId() == R.id.selector_txt){
                intentToSelected();
            }
        }
    };

    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions follow the row order built in initData. The zone school row is at 1 for
            // "sup" or "sub", at 2 for "subAndDirectory", and at 0 when supOrSub is none of these.
            if(position == 0 && (SUPORSUB_SUP.equals(supOrSub) || SUPORSUB_SUB.equals(supOrSub)
                    || SUPORSUB_SUBANDDIRECTORY.equals(supOrSub))){
                // Row 0 is a relation row whenever supOrSub is one of the three known values.
                intentToSubOrSupUnit(DIRECTLY_NO);
            }else if(position == 0){
                intentToZoneUnit();
            }else if(position == 1 && SUPORSUB_SUBANDDIRECTORY.equals(supOrSub) ){
                intentToSubOrSupUnit(DIRECTLY_YES);
            }else if(position == 1 && ! SUPORSUB_SUBANDDIRECTORY.equals(supOrSub) ){
                // For "sup" and "sub" the second row is the zone school row; with zoneSchool false
                // no such row exists and this branch is never reached.
                intentToZoneUnit();
            }else if(position == 2 && SUPORSUB_SUBANDDIRECTORY.equals(supOrSub) ){
                intentToZoneUnit();
            }
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result){
        // Other result codes, such as a cancel, leave this screen unchanged.
        if(requestCode == 12294){
            if(resultCode == RESULT_OK){
                updateView();
            }else if(resultCode == 16385){
                // 下级页面已确认选择，直接返回结果
            	confirmSelect();
            }
        }
    }

    private void updateView(){
        // The count comes from selectedList and is formatted into the selector_unit_count string
        // before the rows are handed to the adapter again.
        mTvSelectedNum.setText(String.format(getString(R.string.selector_unit_count), selectedList.size()));
        if(mSelectorAdapter != null ) {
            mSelectorAdapter.updateDepartmentListView(unitList);
        }
    }


}
