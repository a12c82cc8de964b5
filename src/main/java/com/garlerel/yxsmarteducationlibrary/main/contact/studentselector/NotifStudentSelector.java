/*
 * Lets the user pick notification recipients from an expandable tree of grades (item type 0),
 * classes (1) and students (2), in which a grade row with grade enum -100 stands for the whole
 * school. On start it reads the last saved grade, class and student lists from the LitePal NotifDb
 * table. If students were saved, it first refetches each of their classes through the shared
 * NotifStudentManager and asks for the class tree only after all those replies arrive. newData
 * then reapplies the saved selection to the tree and expands every grade, while a class's students
 * are fetched when the adapter asks for them. format turns the current rows into NotifSelected
 * entries kept on the manager, which the selected-list screen edits through the manager's remove
 * list; confirming rewrites the three NotifDb rows and returns RESULT_OK with the all-choose flag
 * and the incoming token.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.util.ToastUtil;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifGrade;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifSelected;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifStudent;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @Description : 通知选择学生
 */

public class NotifStudentSelector extends BaseActYx implements NotifStudentManager.OnDataChangeListener, View.OnClickListener {



    private RecyclerView recy;
    private List<MultiItemEntity> list;
    private View progress, empty;
    private NotifStudentManager studentManager;
    /**
     * Maps each class id of the saved students to one of those students, with later students
     * overwriting earlier ones, so its size is the number of distinct classes to refetch during
     * restore.
     */
    private HashMap<String, NotifStudent> last;
    /**
     * Class id to the refetched student list, filled during restore and attached to the matching
     * classes in newData.
     */
    private HashMap<String, List<NotifStudent>> lastMap;
    /**
     * Counts restore replies; when it reaches last.size() the class tree is requested.
     */
    private int lastflag;
    /**
     * True while replies belong to the restore phase, false when a student list was asked for by
     * opening a class row.
     */
    private boolean studentFlag;
    private NotifStudentAdapter mAdapter;
    /**
     * Adapter position of the class whose students were last requested; getStudentSuccess adds the
     * reply under the row at this position.
     */
    private int notifPos;
    private TextView emptyText;
    private ImageView emptyImg;
    private CommonTitleView titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notif_student_selector);
        // initView must run first, because initData uses studentManager and progress, which
        // initView sets up.
        initView();
        initData();
    }
    /**
     * Set when the refresh link starts a class-data request and cleared by newData or timeout, so
     * repeated taps send only one request.
     */
    boolean loading;
    private void initData() {
        // Rows are told apart by type: 1 holds grades, 2 holds classes and any other value holds
        // students, each stored as a JSON array written by submitData.
        List<NotifDb> arrayList = DataSupport.findAll(NotifDb.class);
        Gson gson = new Gson();
        for (NotifDb notifDb : arrayList) {
            if (notifDb.getType() == 1) {
                gradeList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifGrade>>() {}.getType());
            }else if (notifDb.getType() == 2){
                classList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifClass>>() {}.getType());
            }else {
                studentList = gson.fromJson(notifDb.getData(),new TypeToken<List<NotifStudent>>() {}.getType());
            }
        }
        last = new HashMap<>();
        // Example: five saved students from two classes leave two entries, so two student requests
        // are sent and the class tree is requested after the second reply.
        if (studentList != null && studentList.size() > 0) {
            for (NotifStudent student: studentList) {
                last.put(student.getClassId(), student);
            }
        }
        if (last.size() > 0){
            lastMap = new HashMap<>();
            for (NotifStudent student:last.values()){
                // Set before each request so that getStudentSuccess treats these replies as
                // restore data.
                studentFlag = true;
                studentManager.getStudent(student.getClassId(),student.getClassName(),student.getGradeName());
            }
        }else {
            // Nothing to restore, so the class tree is requested directly.
            progress.setVisibility(View.VISIBLE);
            studentManager.getClassData();
        }
    }

    /**
     * These lists hold the saved or current selection: initData loads them from NotifDb, format
     * rebuilds them and onActivityResult prunes them, and newData reads them to mark rows
     * selected.
     */
    ArrayList<NotifGrade> gradeList = new ArrayList<>();
    ArrayList<NotifClass> classList = new ArrayList<>();
    ArrayList<NotifStudent> studentList = new ArrayList<>();
    /**
     * Flips the given row, normally the whole-school grade, and copies its new state to the
     * adapter's all-choose flag and to every grade, class and student row in the flattened data,
     * including the students under class rows.
     */
    private void allChosee(NotifGrade grade){
        grade.setSelect(!grade.isSelect());
        mAdapter.setAllChose(grade.isSelect());
        for (MultiItemEntity entity:mAdapter.getData()){
            if (entity.getItemType() == 0){
                ((NotifGrade) entity).setSelect(mAdapter.isAllChose());
            }else if (entity.getItemType() == 1){
                ((NotifClass) entity).setSelect(mAdapter.isAllChose());
                if (((NotifClass) entity).getSubItems() != null){
                    for (NotifStudent student:((NotifClass) entity).getSubItems()){
                        student.setSelect(mAdapter.isAllChose());
                    }
                }
            }else if (entity.getItemType() == 2){
                ((NotifStudent) entity).setSelect(mAdapter.isAllChose());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载控件
     */
    private void initView() {
        progress = findViewById(R.id.progress);
        studentManager = NotifStudentManager.getInstance();
        studentManager.setListener(this);
        // chose opens the selected-list screen and comfirm submits; both clicks go through
        // onClick.
        findViewById(R.id.chose).setOnClickListener(this);
        findViewById(R.id.comfirm).setOnClickListener(this);
        recy = (RecyclerView) findViewById(R.id.rv);
        recy.setLayoutManager(new LinearLayoutManager(this));
        initTitle();
        mAdapter = new NotifStudentAdapter(list);
        // The all-choose state comes from the caller's isSelectAll extra, the same key that
        // submitData returns.
        mAdapter.setAllChose(getIntent().getBooleanExtra("isSelectAll",false));
        recy.setAdapter(mAdapter);
        mAdapter.setListener(new NotifStudentAdapter.OnDataListener() {
            @Override
            public void getStudent(int position, String classId, String className, String gradeName) {
                // Remembered so that the asynchronous reply is added under this class row.
                notifPos = position;
                progress.setVisibility(View.VISIBLE);
                studentFlag = false;
                studentManager.getStudent(classId,className,gradeName);
            }

            @Override
            public void allChose() {

                // Runs only when row 0 is the whole-school grade (enum -100).
                if (((NotifGrade) mAdapter.getData().get(0)).getGradeEnum() == -100){
                    int poss = -1;
                    NotifGrade grade1 = null;
                    // Scans the grade rows: grade1 picks up the whole-school row, and poss becomes
                    // 1 at the first real grade (enum above -100) that is not selected.
                    for (int i = 0;i < mAdapter.getData().size();i++){
                        if (mAdapter.getData().get(i) instanceof NotifGrade){

                            if (((NotifGrade) mAdapter.getData().get(i)).getGradeEnum() == -100) {
                                grade1 = (NotifGrade) mAdapter.getData().get(i);
                            }
                            if (((NotifGrade) mAdapter.getData().get(i)).getGradeEnum() > -100 && !((NotifGrade) mAdapter.getData().get(i)).isSelect()) {
                                poss = 1;
                                break;
                            }
                        }
                    }
                    // When every real grade is selected, allChosee flips the whole-school row and
                    // pushes its new state to all rows.
                    if (poss == -1 && grade1 != null && ((NotifGrade) mAdapter.getData().get(0)).getGradeEnum() == -100){
                        allChosee(grade1);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the select icon of grade rows is handled here; the row at position is cast
                // to NotifGrade.
                if (view.getId() == R.id.img_select){
                    NotifGrade grade = (NotifGrade) mAdapter.getData().get(position);
                    if (grade.getGradeEnum() == -100){
                        allChosee(grade);
                    }else {
                        // While all-choose is on, tapping a single grade changes nothing; only the
                        // whole-school row can clear it.
                        if (!mAdapter.isAllChose()){
                            grade.setSelect(!grade.isSelect());
                            // Same scan as in the allChose callback above, run after this grade
                            // has been flipped.
                            int poss = -1;
                            NotifGrade grade1 = null;
                            for (int i = 0;i < mAdapter.getData().size();i++){
                                if (mAdapter.getData().get(i) instanceof NotifGrade){
                                    if (((NotifGrade) mAdapter.getData().get(i)).getGradeEnum() == -100) {
                                        grade1 = (NotifGrade) mAdapter.getData().get(i);
                                    }
                                    if (((NotifGrade) mAdapter.getData().get(i)).getGradeEnum() > -100 && !((NotifGrade) mAdapter.getData().get(i)).isSelect()) {
                                        poss = 1;
                                        break;
                                    }
                                }
                            }
                            if (poss == -1 && grade1 != null && ((NotifGrade) mAdapter.getData().get(0)).getGradeEnum() == -100){
                                allChosee(grade1);
                            }else {
                                // Otherwise the grade's new state is copied to each of its classes
                                // and to the students already loaded under them.
                                for (NotifClass classItem : grade.getSubItems()) {
                                    classItem.setSelect(grade.isSelect());
                                    if (classItem.getSubItems() != null) {
                                        for (NotifStudent student : classItem.getSubItems()) {
                                            student.setSelect(classItem.isSelect());
                                        }
                                    }
                                }
                                mAdapter.getData().set(position, grade);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
    private void initTitle() {
        titleLayout = (CommonTitleView)findViewById(R.id.common_title_view);
        titleLayout.setTiteText("选择接收人");

        titleLayout.setLfetRight(true,false);
        titleLayout.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // The right title button shows only text and its click handler is empty, so submitting
        // goes through the comfirm view.
        titleLayout.setTitleRightTxt("确定");
        titleLayout.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {//设置监听
            @Override
            public void onLeftClick() {
                finishActivity();
            }
            @Override
            public void onCenterClick() {
            }
            @Override
            public void onRightClick() {
            }
        });
    }
    private void submitData() {
        // With no rows the screen just closes without a result.
        if (mAdapter.getData().size() > 0){
            // format rebuilds the three lists and the manager's selected list from the current
            // rows before anything is saved.
            format();
            Intent intent = new Intent();
            // A grade with fewer loaded classes than its classNum is saved as its classes instead.
            // Example: a grade with classNum 8 and 3 classes under it moves those 3 classes into
            // classList and drops the grade. The selected list built by format keeps the grade
            // entry.
            Iterator<NotifGrade> it = gradeList.iterator();
            while (it.hasNext()) {
                NotifGrade grade = it.next();
                if(grade.getSubItems().size() < grade.getClassNum()) {
                    classList.addAll(grade.getSubItems());
                    it.remove();
                }
            }
            Gson gson = new Gson();
            // The table is cleared and refilled with three rows, types 1, 2 and 3, which initData
            // reads on the next start.
            DataSupport.deleteAll(NotifDb.class);
            new NotifDb(1,gson.toJson(gradeList)).save();
            new NotifDb(2,gson.toJson(classList)).save();
            new NotifDb(3,gson.toJson(studentList)).save();
            intent.putExtra("isSelectAll",mAdapter.isAllChose());
            intent.putExtra("token",getIntent().getStringExtra("token"));
            // An empty selection shows a toast and keeps the screen open without setting a result.
            if (studentManager.getSelectedList().size() == 0){
                ToastUtil.showShort(this,"请选择学生");
                return;
            }
            setResult(RESULT_OK,intent);
            finishActivity();
        }else {
            finishActivity();
        }

    }
    /**
     * Reads only the rows currently in the adapter's data list and writes the result to the
     * manager.
     */
    private void format() {
        gradeList = new ArrayList<>();
        classList = new ArrayList<>();
        studentList = new ArrayList<>();
        List<NotifSelected> list = new ArrayList<>();
        // All-choose reduces the selection to a single whole-school entry and leaves the three
        // lists empty.
        if (mAdapter.isAllChose()){
            NotifSelected selected = new NotifSelected();
            selected.setType(0);
            selected.setGradeEnum(-100);
            selected.setShowname("全校");
            list.add(selected);
        }else {
            for (MultiItemEntity entity:mAdapter.getData()){
                if (entity.getItemType() == 0){
                    if (((NotifGrade) entity).isSelect()){
                        gradeList.add(((NotifGrade) entity));
                    }
                }else if (entity.getItemType() == 1){
                    // A selected class is kept only if its grade is not already in gradeList,
                    // which relies on a grade row coming before its classes in the flattened data.
                    if (((NotifClass) entity).isSelect()){
                        int poss = -1;
                        for (NotifGrade grade:gradeList){
                            if (((NotifClass) entity).getGradeEnum() == grade.getGradeEnum()) {
                                poss = 0;
                                break;
                            }
                        }
                        if (poss == -1){
                            classList.add(((NotifClass) entity));
                        }
                    }else {
                        // For a class that is not selected, its selected students are collected
                        // one by one; the students of a selected class are covered by the class
                        // entry.
                        if (((NotifClass) entity).getSubItems() != null){
                            for (NotifStudent student:((NotifClass) entity).getSubItems()){
                                if (student.isSelect()){
                                    studentList.add(student);
                                }
                            }
                        }
                    }

                }
            }

            // Entries are ordered grades, then classes, then students; each show name joins the
            // grade, class and student names as they apply.
            for (NotifGrade grade:gradeList){
                NotifSelected selected = new NotifSelected();
                selected.setType(0);
                selected.setGradeEnum(grade.getGradeEnum());
                selected.setShowname(grade.getGradeName());
                list.add(selected);
            }
            for (NotifClass classItem : classList) {
                NotifSelected selected = new NotifSelected();
                selected.setType(1);
                selected.setClassId(classItem.getClassId());
                selected.setShowname(classItem.getGradeName()+classItem.getClassName());
                list.add(selected);
            }
            for (NotifStudent student:studentList){
                NotifSelected selected = new NotifSelected();
                selected.setType(2);
                selected.setStudentId(student.getStudentId());
                selected.setShowname(student.getGradeName()+student.getClassName()+student.getStudentName());
                list.add(selected);
            }
        }
        // The manager holds the list, so NotifStudentSelected and submitData read the same
        // selection.
        studentManager.setSelectedList(list);
    }

    private void finishActivity() {
        finish();
    }




    @Override
    public void newData(List<MultiItemEntity> list) {
        // An empty tree shows the no-classes view and returns before loading is cleared.
        if(list==null||list.size()==0){
            noData("没有负责班级");
            return;
        }
        loading=false;
        // Restored student lists are attached to their classes by class id before the selection is
        // applied, so saved students can be marked.
        if (lastMap != null && lastMap.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof NotifGrade) {
                    if (((NotifGrade)list.get(i)).getSubItems() != null) {
                        for (NotifClass classItem : ((NotifGrade) list.get(i)).getSubItems()) {
                            if (lastMap.containsKey(classItem.getClassId())) {
                                classItem.setSubItems(lastMap.get(classItem.getClassId()));
                            }
                        }
                    }
                }
            }
        }
        // All-choose marks every grade and its classes; students are not touched here.
        if (mAdapter.isAllChose()){
            for (int i = 0;i < list.size();i++){
                if (list.get(i) instanceof NotifGrade){
                    ((NotifGrade) list.get(i)).setSelect(true);
                    if (((NotifGrade) list.get(i)).getSubItems() != null) {
                        for (NotifClass classItem : ((NotifGrade) list.get(i)).getSubItems()) {
                            classItem.setSelect(true);
                        }
                    }
                }
            }
        }else {
            // Each saved grade selects the grade row with the same grade enum and all of that
            // row's classes.
            if (gradeList != null) {
                for (NotifGrade grade : gradeList) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItemType() == 0) {
                            if (grade.getGradeEnum() == ((NotifGrade)list.get(i)).getGradeEnum()) {
                                ((NotifGrade)list.get(i)).setSelect(true);
                                for (NotifClass classItem : ((NotifGrade)list.get(i)).getSubItems()) {
                                    classItem.setSelect(true);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // Saved classes and students are matched with contains, so the match depends on the
            // entity classes' equals.
            if (classList != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof NotifGrade) {
                        if (((NotifGrade)list.get(i)).getSubItems() != null) {
                            for (NotifClass classItem : ((NotifGrade) list.get(i)).getSubItems()) {
                                if (classList.contains(classItem)) {
                                    classItem.setSelect(true);
                                    if (classItem.getSubItems() != null) {
                                        for (NotifStudent student : classItem.getSubItems()) {
                                            student.setSelect(true);
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            }
            if (studentList != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof NotifGrade) {
                        if (((NotifGrade)list.get(i)).getSubItems() != null) {
                            for (NotifClass classItem : ((NotifGrade) list.get(i)).getSubItems()) {
                                if (classItem.getSubItems() != null) {
                                    for (NotifStudent student : classItem.getSubItems()) {
                                        if (studentList.contains(student)) {
                                            student.setSelect(true);
                                        }
                                    }


                                }
                            }
                        }
                    }

                }
            }
        }
        mAdapter.setNewData(list);
        // After the rows are set, a grade whose classes are all selected is marked selected too; a
        // grade with an empty class list is also marked, because isall stays false.
        for (int i = 0;i < mAdapter.getData().size();i++){
            if (mAdapter.getData().get(i) instanceof NotifGrade){
                if (((NotifGrade) mAdapter.getData().get(i)).getSubItems() != null){
                    boolean isall = false;
                    for (NotifClass classItem:((NotifGrade) mAdapter.getData().get(i)).getSubItems()){
                        if (!classItem.isSelect()){
                            isall = true;
                            break;
                        }
                    }
                    if(!isall){
                        ((NotifGrade) mAdapter.getData().get(i)).setSelect(true);
                    }
                }
                // Each grade is expanded in place; the inserted class rows fail the instanceof
                // check, and because the size is re-read on every pass the later grades are still
                // reached.
                mAdapter.expand(i,true);
            }
        }
        progress.setVisibility(View.GONE);
    }

    @Override
    public void noData(String message) {
        progress.setVisibility(View.GONE);
        // A fresh empty view is inflated each time and replaces the adapter's previous one.
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        emptyText = empty.findViewById(R.id.emptpy_txt);
        emptyImg = empty.findViewById(R.id.empty_img);
        emptyText.setText(message);
        emptyImg.setImageResource(R.drawable.person_empty);
        mAdapter.setEmptyView(empty);
    }
    @Override
    public void timeout() {
        // Clears loading so that the refresh link can start a request again.
        loading=false;
        progress.setVisibility(View.GONE);
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        emptyText = empty.findViewById(R.id.emptpy_txt);
        emptyImg = empty.findViewById(R.id.empty_img);
        emptyText.setText("网络有问题,页面加载失败");
        emptyImg.setImageResource(R.drawable.loading_bg);


        TextView txt_refresh = empty.findViewById(R.id.txt_refresh);
        txt_refresh.setVisibility(View.VISIBLE);
        txt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while a request is still pending are dropped.
                if(!loading) {
                    loading=true;
                    progress.setVisibility(View.VISIBLE);
                    studentManager.getClassData();
                }
            }
        });
        mAdapter.setEmptyView(empty);
    }


    @Override
    public void getStudentSuccess(List<NotifStudent> students) {
        if (studentFlag) {
            // Restore phase: the class id is taken from the first student, so an empty response
            // is only counted.
            if (students.size() > 0) {
                lastMap.put(students.get(0).getClassId(), students);
            }
            // The class tree is requested only once the counter matches the number of classes
            // requested in initData.
            lastflag++;
            if (lastflag == last.size()) {
                progress.setVisibility(View.VISIBLE);
                studentManager.getClassData();
            }
        }else{
            // On-demand reply: each student takes the class row's selection, or is selected if its
            // id is in the saved studentList, and is added under the row at notifPos.
            for (NotifStudent student:students){
                student.setSelect(((NotifClass) mAdapter.getData().get(notifPos)).isSelect());
                if (studentList != null) {
                    for (NotifStudent studentitem : studentList) {
                        if (student.getStudentId().equals(studentitem.getStudentId())) {
                            student.setSelect(true);
                            break;
                        }
                    }
                }
                ((NotifClass) mAdapter.getData().get(notifPos)).addSubItem(student);
            }
            // Only a non-empty reply expands the class; an empty one shows a no-students toast
            // instead.
            if (students.size()>0){
                mAdapter.expand(notifPos);
            }else {
                ToastUtil.showShort(this,"该班级没有学生");
            }
            progress.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comfirm){
            submitData();
        }else if (v.getId() == R.id.chose){
            // format runs first, so the manager's selected list is current when the selected-list
            // screen opens.
            format();
            startActivityForResult(new Intent(NotifStudentSelector.this,NotifStudentSelected.class),101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the selected-list screen means entries were removed; the request
        // code is not checked.
        if (resultCode == 100){
            for (NotifSelected selected:studentManager.getRemoveList()){
                if (selected.getType() == 0){
                    // Removing the whole-school entry turns off all-choose and empties all three
                    // lists.
                    if (selected.getGradeEnum() == -100){
                        mAdapter.setAllChose(false);
                        gradeList = new ArrayList<>();
                        classList = new ArrayList<>();
                        studentList = new ArrayList<>();
                    }
                    Iterator<NotifGrade> iterator = gradeList.iterator();
                    while (iterator.hasNext()) {
                        NotifGrade grade = iterator.next();
                        if (grade.getGradeEnum() == selected.getGradeEnum()) {
                            iterator.remove();
                        }
                    }
                }else if (selected.getType() == 1){
                    // Classes and students are matched by their id strings.
                    Iterator<NotifClass> iterator = classList.iterator();
                    while (iterator.hasNext()) {
                        NotifClass classItem = iterator.next();
                        if (selected.getClassId().equals(classItem.getClassId())){
                            iterator.remove();
                        }
                    }
                }else if (selected.getType() == 2){
                    Iterator<NotifStudent> iterator = studentList.iterator();
                    while (iterator.hasNext()) {
                        NotifStudent student = iterator.next();
                        if (selected.getStudentId().equals(student.getStudentId())){
                            iterator.remove();
                        }
                    }
                }
            }
            // All rows are cleared, then newData reapplies whatever is left in the three lists to
            // the adapter's current rows.
            for (int i = 0;i < mAdapter.getData().size();i++){
                if (mAdapter.getData().get(i) instanceof NotifGrade){
                    ((NotifGrade) mAdapter.getData().get(i)).setSelect(false);
                }else if (mAdapter.getData().get(i) instanceof NotifClass){
                    ((NotifClass) mAdapter.getData().get(i)).setSelect(false);
                    if (((NotifClass) mAdapter.getData().get(i)).getSubItems() != null){
                        for (NotifStudent student:((NotifClass) mAdapter.getData().get(i)).getSubItems()){
                            student.setSelect(false);
                        }
                    }
                }else if (mAdapter.getData().get(i) instanceof NotifStudent){
                    ((NotifStudent) mAdapter.getData().get(i)).setSelect(false);
                }
            }
            newData(mAdapter.getData());

        }
    }
}
