/*
 * Shows the students of one class, lets the user mark one or several and filter by name, and
 * returns the marked students as JSON. initView reads the intent extras, wires the views and
 * starts getData(), whose success callback marks preselected ids, adds pinyin, sorts, and then
 * shows the whole list or reapplies the typed filter through getData(String). allData is the
 * shared state. Filtered lists hold the same Student objects, so flags set by clicks survive
 * filtering. submitData reads the flags back from allData. Filtering and submitting do nothing
 * until the first load succeeds.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.Student;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.StudentComparator;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentSelector extends BaseActYx {

    private CommonTitleView titleLayout;

    private RecyclerView contactRv;

    private StudentAdapter studentAdapter;

    private List<Student> allData;

    private String token;

    private String classId;

    private boolean isMultipleChoice;

    private ArrayList<String> selectedStudentArray;

    /**
     * Incremented in onSuccess for each preselected id that matches a loaded student.
     */
    private int selectCount = 0;

    /**
     * In single-choice mode, the index in allData of the last matched preselected student, taken
     * before the list is sorted.
     */
    private int selectPos = -1;

    private LinearLayout noContentLl;

    private TextView noContentTxt;

    private ProgressBar progressBar;

    private SwipeRefreshLayout refreshLayout;

    private ClearEditText filter_etxt;

    private String key;

    /**
     * Latest filter result; its elements are the same objects as in allData.
     */
    private ArrayList<Student> temp;

    /**
     * Created lazily on the first successful load and reused on refreshes.
     */
    StudentComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_selector);
        initView();
    }

    private void initView(){
        // Not used for the request; it is handed back unchanged in the result intent.
        token = getIntent().getStringExtra("token");

        classId = getIntent().getStringExtra("CLASSID");
        // Without a class id there is nothing to request, so the screen closes before any view is
        // wired.
        if (classId == null){
            finish();
            return;
        }

        isMultipleChoice = getIntent().getBooleanExtra("ISMULTIPLECHOICE",false);
        // May be null; onSuccess checks before using it.
        selectedStudentArray = getIntent().getStringArrayListExtra("SELECTEDSTUDENTARRAY");

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);

        contactRv = (RecyclerView)findViewById(R.id.contact_rv);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        noContentLl = (LinearLayout)findViewById(R.id.no_content_ll);
        noContentTxt = (TextView)findViewById(R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);

        filter_etxt = (ClearEditText)findViewById(R.id.filter_etxt);

        initTitle();

        studentAdapter = new StudentAdapter(R.layout.item_student_selector);
        // Attaching the adapter lets the filter later call setEmptyView with a layout id.
        studentAdapter.bindToRecyclerView(contactRv);
        contactRv.setHasFixedSize(true);
        contactRv.setAdapter(studentAdapter);
        contactRv.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // First load; later loads come from pull-to-refresh.
        getData();

        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isMultipleChoice){
                    // The new state is read before clearing, since clearing would make the clicked
                    // row read as unselected. For example, tapping the selected row yields false,
                    // so nothing stays selected.
                    boolean isSelect = !studentAdapter.getData().get(position).isSelect();
                    // Clears every loaded student, including ones hidden by the filter, so only
                    // one can be selected.
                    for (Student student:allData){
                        student.setSelect(false);
                    }
                    studentAdapter.getData().get(position).setSelect(isSelect);
                    studentAdapter.notifyDataSetChanged();
                } else {
                    // Multiple choice toggles only this row, so only that row is redrawn.
                    studentAdapter.getData().get(position).setSelect(!studentAdapter.getData().get(position).isSelect());
                    studentAdapter.notifyItemChanged(position);
                }
            }
        });

        filter_etxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters. An empty string matches every name, because contains("")
                // is true.
                getData(s.toString());
            }
        });
    }

    public void getData(@NonNull String key){
        // Stored so a later reload can reapply the same filter.
        this.key = key;
        // the list may not have been loaded yet
        if (allData == null) {
            return;
        }
        temp = new ArrayList<>();
        for (Student studnet : allData) {
            // Case-sensitive substring match on the name, not on the pinyin.
            if (studnet.getStudentName().contains(this.key)) {
                temp.add(studnet);
            }
        }

        if(temp.size()>0) {
            studentAdapter.setNewData(temp);
        }else {
            // No match clears the list and shows the empty layout.
            studentAdapter.setNewData(null);
            studentAdapter.setEmptyView(R.layout.empty);
        }

    }

    public void getData() {
        if (classId == null){
            finish();
        }
        // Requests the class's students; both callbacks stop the refresh spinner.
        RequestHttp.inquireStudentListByClassTenant(classId, new RequestStringCallback() {

            @Override
            public void onFailed(RequestStringResult result, int requestId) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showShort(getApplicationContext(), result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestId) {
                refreshLayout.setRefreshing(false);

                // Replaces the list with new objects, so earlier clicks are lost and only the
                // intent's preselected ids are marked again.
                allData = JsonUtil.getList(result.datas, Student.class);

                //根据A-Z排序
                CharacterParser characterParser = CharacterParser.getInstance();

                if(null != selectedStudentArray){
                    // Each id marks at most the first student with that id, because of the break.
                    for (String studentId:selectedStudentArray){
                        for (int i=0;i<allData.size();i++){
                            if (studentId.equals(allData.get(i).getStudentId())){
                                allData.get(i).setSelect(true);
                                selectCount++;
                                if (!isMultipleChoice){
                                    selectPos = i;
                                }
                                break;
                            }
                        }
                    }
                }

                if(pinyinComparator ==null) {
                    pinyinComparator = new StudentComparator();
                }
                //汉字转换成拼音
                for(Student student:allData){
                    // The pinyin is stored on each student for the comparator to sort by.
                    String selling =  characterParser.getSelling(student.getStudentName());
                    student.setPy(selling);
                }

                // 根据a-z进行排序源数据
                Collections.sort(allData, pinyinComparator);
                // Any filter text already typed is applied to the new list.
                if (key != null && key.length() > 0) {
                    getData(key);
                } else {
                    studentAdapter.setNewData(allData);
                }
            }

        });
    }

    public void submitData(){
        // the list may not have been loaded yet
        if (allData == null) {
            return;
        }
        List<Student> selectedData = new ArrayList<>();
        // Reads allData rather than the adapter, so selections hidden by the current filter are
        // still returned.
        for (Student student:allData){
            if (student.isSelect()){
                selectedData.add(student);
            }
        }

        String jsonData = JsonUtil.toJSON(selectedData);
        // A null or blank JSON string is normalised to an empty string.
        if (null == jsonData || jsonData.trim().length()<=0){
            jsonData = "";
        }

        Intent intent = new Intent();
        intent.putExtra("data",jsonData);
        intent.putExtra("token",token);
        // The caller receives RESULT_OK with the extras "data" and "token".
        setResult(RESULT_OK,intent);
        finishActivity();
    }

    private void initTitle(){
        titleLayout = (CommonTitleView)findViewById(R.id.common_title_view) ;
        titleLayout.setTiteText(R.string.select_student_tip);
        titleLayout.setLfetRight(true,true);
        titleLayout.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleLayout.setTitleRightTxt("确定");
        // The left button closes without setting a result; the right button submits the selection.
        titleLayout.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finishActivity();
            }

            @Override
            public void onRightClick() {
                submitData();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void finishActivity(){
        finish();
    }

}
