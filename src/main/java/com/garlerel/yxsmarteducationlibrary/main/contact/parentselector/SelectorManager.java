/*
 * Holds a process-wide singleton tree for selecting parents, in which grades contain classes and
 * classes contain parents. Each level carries a selected flag and a select count that is compared
 * against its family count. inquireClassListForSelectorTenant fetches classes, groups them into
 * grades by name and collects every class id, then calls inquireClassParentListForSelectorTenant.
 * That call merges parents into the matching classes, reapplies the selections stored by
 * setSelectedBeen, and posts event-bus bundles under "key_event" for start, failure and success.
 * The select and query methods then read or change that shared list in place.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.h5frame.organization.GradeClassParentResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class SelectorManager {
    public static final int TYPE_FROM_ACT_PARENT_GRADE_SELECTOR = 1;
    public static final int TYPE_FROM_ACT_PARENT_SELECTED = 3;
    public static final int TYPE_FROM_NOMAL = 2;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile SelectorManager instance;
    /**
     * Set by selectAllGrade and by a full match in the parent query, cleared whenever a class or
     * parent is deselected; while true, isClassSelectAll and isClassParentSelectAll answer true
     * without looking at the tree.
     */
    private boolean allChose;
    private int count;
    /**
     * Grade, class and parent positions used by every method are indices into this list, so
     * replacing it through setList, clear or a class query invalidates positions a caller already
     * holds.
     */
    private List<GradeBean> list = new ArrayList();
    private List<ParentsBean> selectedParents;
    /**
     * Filled with every class id by a successful class query; getAllSelected sends it again to
     * refetch all parents.
     */
    private List<String> allClassId;
    /**
     * Selections applied after each successful parent query; while null, that step is skipped.
     */
    private List<GradeClassParentResult.SelectedBean> selectedBeen;

    private SelectorManager() {
    }

    /**
     * Assigns new lists rather than emptying the old ones, so a list obtained earlier from getList
     * keeps its contents; selectedBeen is left as it is.
     */
    public void clear() {
        this.allChose = false;
        this.selectedParents = new ArrayList();
        this.allClassId = new ArrayList();
        this.list = new ArrayList();
    }

    public void setSelectedBeen(List<GradeClassParentResult.SelectedBean> selectedBeen) {
        this.selectedBeen = selectedBeen;
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads from both creating one.
     */
    public static SelectorManager getInstance() {
        if (instance == null) {
            synchronized (SelectorManager.class) {
                if (instance == null) {
                    instance = new SelectorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the class ids from the last class query and an empty keyword, and the results are
     * merged into the current tree rather than replacing it.
     */
    public void getAllSelected(int type) {
        inquireClassParentListForSelectorTenant(type, "", this.allClassId);
    }

    /**
     * The parent's class must be present in the list, because the grade is found from the class id
     * and the class index from that grade. Only a parent matching both familyId and classId is
     * changed. Deselecting clears the grade flag, the class flag and allChose, and lowers both
     * counts by one. Selecting raises both counts, for example class 2 of 3 becomes 3 of 3; the
     * class is then flagged, and the grade is flagged only when its own count also reaches its
     * family total.
     */
    public void setParentsSelected(boolean isChose, ParentsBean parg1) {
        int grade = getGradeIndexForClassId(parg1.getClassId());
        int classPosition = getClassIndex(grade, parg1.getClassId());
        Iterator<ParentsBean> it = this.list.get(grade).getClassList().get(classPosition).getParentsList().iterator();
        while (it.hasNext()) {
            ParentsBean p = it.next();
            if (p.getFamilyId().equals(parg1.getFamilyId()) && p.getClassId().equals(parg1.getClassId())) {
                p.setSelected(isChose);
                if (!isChose) {
                    this.list.get(grade).setSelected(false);
                    this.list.get(grade).getClassList().get(classPosition).setSelected(false);
                    this.allChose = false;
                    this.list.get(grade).getClassList().get(classPosition).setSelectCount(this.list.get(grade).getClassList().get(classPosition).getSelectCount() - 1);
                    this.list.get(grade).setSelectCount(this.list.get(grade).getSelectCount() - 1);
                } else {
                    this.list.get(grade).getClassList().get(classPosition).setSelectCount(this.list.get(grade).getClassList().get(classPosition).getSelectCount() + 1);
                    this.list.get(grade).setSelectCount(this.list.get(grade).getSelectCount() + 1);
                    if (this.list.get(grade).getClassList().get(classPosition).getClassFamilyCount() == this.list.get(grade).getClassList().get(classPosition).getSelectCount()) {
                        this.list.get(grade).getClassList().get(classPosition).setSelected(true);
                        if (this.list.get(grade).getSelectCount() == this.list.get(grade).getClassFamilyCount()) {
                            this.list.get(grade).setSelected(true);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Rebuilt on every call by walking grades, then classes, then parents in list order, so the
     * result reflects the current flags and not earlier calls.
     */
    public List<ParentsBean> getSelectedParents() {
        this.selectedParents = new ArrayList();
        for (GradeBean grade : this.list) {
            for (ClassBean myclass : grade.getClassList()) {
                for (ParentsBean parents : myclass.getParentsList()) {
                    if (parents.isSelected()) {
                        this.selectedParents.add(parents);
                    }
                }
            }
        }
        return this.selectedParents;
    }

    /**
     * Sets allChose first; each grade is then handled by selectGrade, whose deselect path also
     * clears allChose through selectClass.
     */
    public void selectAllGrade(boolean isChose) {
        this.allChose = isChose;
        int p = 0;
        for (GradeBean g : this.list) {
            selectGrade(p, isChose);
            p++;
        }
    }

    /**
     * Recomputes rather than reporting the stored flag. A grade that is not flagged but has every
     * class selected is flagged as selected along the way, and the first unselected class in an
     * unflagged grade ends the scan with false. An empty list gives true.
     */
    public boolean isAllChose() {
        this.allChose = true;
        for (GradeBean g : this.list) {
            if (!g.isSelected()) {
                for (ClassBean c : g.getClassList()) {
                    if (!c.isSelected()) {
                        this.allChose = false;
                        return false;
                    }
                }
                g.setSelected(true);
            }
        }
        return this.allChose;
    }

    /**
     * A grade flag or all selected classes give true; a negative position, as returned by the
     * index lookups when nothing matches, gives false unless allChose is set.
     */
    public boolean isClassSelectAll(int position) {
        if (this.allChose) {
            return true;
        }
        if (position >= 0) {
            if (this.list.get(position).isSelected()) {
                return true;
            }
            for (ClassBean c : this.list.get(position).getClassList()) {
                if (!c.isSelected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks parent flags directly rather than the class flag or counts, so the answer follows the
     * per-parent state.
     */
    public boolean isClassParentSelectAll(int gradePosition, int classPosition) {
        if (this.allChose) {
            return true;
        }
        for (ParentsBean parents : this.list.get(gradePosition).getClassList().get(classPosition).getParentsList()) {
            if (!parents.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public List<GradeBean> getList() {
        return this.list;
    }

    public void setList(List<GradeBean> list) {
        this.list = list;
    }

    /**
     * Overwrites each grade's count with the sum of its classes' counts, so the class counts are
     * the source here; for example, classes with counts 2 and 3 give the grade 5, and the total is
     * summed across all grades.
     */
    public int getAllSelectedCount() {
        this.count = 0;
        for (GradeBean grade : this.list) {
            grade.setSelectCount(0);
            for (ClassBean myclass : grade.getClassList()) {
                grade.setSelectCount(myclass.getSelectCount() + grade.getSelectCount());
                this.count += myclass.getSelectCount();
            }
        }
        return this.count;
    }

    public int getGradeAllCount(int position) {
        return this.list.get(position).getClassFamilyCount();
    }

    /**
     * A grade count is set straight to the full family count or to 0. Each class is then set
     * through selectClass, with its index found again by class id, which is the first class
     * carrying that id.
     */
    public void selectGrade(int position, boolean select) {
        if (position < 0) {
            return;
        }
        GradeBean g = this.list.get(position);
        g.setSelected(select);
        if (!g.isSelected()) {
            g.setSelectCount(0);
        } else {
            g.setSelectCount(g.getClassFamilyCount());
        }
        for (ClassBean myclass : g.getClassList()) {
            selectClass(position, getClassIndex(position, myclass.getClassId()), select);
        }
    }

    /**
     * Deselecting a class also clears its grade flag and allChose, but selecting does not set the
     * grade flag; selectGrade sets that itself before reaching here.
     */
    public void selectClass(int position, int i, boolean select) {
        ClassBean myclass = this.list.get(position).getClassList().get(i);
        myclass.setSelected(select);
        if (!myclass.isSelected()) {
            myclass.setSelectCount(0);
            this.allChose = false;
            this.list.get(position).setSelected(false);
        } else {
            myclass.setSelectCount(myclass.getClassFamilyCount());
        }
        for (ParentsBean parents : myclass.getParentsList()) {
            parents.setSelected(select);
        }
    }

    /**
     * onBefore posts the grade-start event and onFailed posts the grade-end event; only onSuccess
     * builds the tree and starts the parent query.
     */
    public void inquireClassListForSelectorTenant(List<String> tipList, List<String> gradeEnumList) {
        Logger.e("selector", "开始查询年级");
        RequestHttp.inquireClassListForSelectorTenant(tipList, gradeEnumList, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Bundle b = new Bundle();
                b.putString("key_event", "event_act_parent_grade_start");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
            }

            @Override
            public void onAfter(int id) {
                Logger.e("selector", "查询年级结束");
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult customResult, int id) {
                Bundle b = new Bundle();
                b.putString("key_event", "event_act_parent_grade_end");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
            }

            @Override
            public void onSuccess(RequestStringResult customResult, int id) {
                List<GradeBean> result = JsonUtil.getList(customResult.datas, GradeBean.class);
                // The list and the class id list are replaced, not merged, so the parent lists of
                // any earlier tree are dropped.
                SelectorManager.this.list = new ArrayList();
                SelectorManager.this.allClassId = new ArrayList();
                // each result entry is one class; collect distinct grades by name
                for (GradeBean grade : result) {
                    SelectorManager.this.allClassId.add(grade.getClassId());
                    boolean exist = false;
                    for (GradeBean gradeBean : SelectorManager.this.list) {
                        if (grade.getGradeName().equals(gradeBean.getGradeName())) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        GradeBean g = new GradeBean();
                        g.setGradeName(grade.getGradeName());
                        g.setGradeEnum(grade.getGradeEnum());
                        SelectorManager.this.list.add(g);
                    }
                }
                // Second pass over the results builds the classes for each grade in result order.
                // It sums their family counts and joins their ids with commas; for example,
                // classes "a" with 20 families and "b" with 25 give the grade classId "a,b" and a
                // total of 45.
                for (GradeBean gradeNames : SelectorManager.this.list) {
                    gradeNames.setClassFamilyCount(0);
                    List<ClassBean> classList = new ArrayList<>();
                    for (GradeBean g2 : result) {
                        if (gradeNames.getGradeName().equals(g2.getGradeName())) {
                            ClassBean classb = new ClassBean();
                            classb.setClassFamilyCount(g2.getClassFamilyCount());
                            classb.setGradeName(g2.getGradeName());
                            classb.setClassId(g2.getClassId());
                            classb.setGradeEnum(g2.getGradeEnum());
                            classb.setClassTypeEnum(g2.getClassTypeEnum());
                            classb.setClassName(g2.getClassName());
                            gradeNames.setClassFamilyCount(gradeNames.getClassFamilyCount() + g2.getClassFamilyCount());
                            // The first class id is stored bare, so the joined string never starts
                            // with a comma, which getGradeIndexForClassId relies on when it wraps
                            // the string.
                            if (StringUtils.isEmpty(gradeNames.getClassId())) {
                                gradeNames.setClassId(g2.getClassId());
                            } else {
                                gradeNames.setClassId(gradeNames.getClassId() + "," + g2.getClassId());
                            }
                            classList.add(classb);
                        }
                    }
                    gradeNames.setClassList(classList);
                }
                // Parents are requested only after the grades and classes exist, because the
                // parent merge looks up each parent's grade and class by index.
                SelectorManager.this.inquireClassParentListForSelectorTenant(0, "", SelectorManager.this.allClassId);
            }
        });
    }

    /**
     * Returns the first grade whose name matches, or -1.
     */
    public int getGradeIndex(String gradeName) {
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getGradeName().equals(gradeName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches whole entries of a grade's comma-joined class ids, so the first grade that holds
     * classId is returned. Returns -1 when none does.
     */
    public int getGradeIndexForClassId(String classId) {
        for (int i = 0; i < this.list.size(); i++) {
            // Wrapping both sides in commas stops partial ids from matching: for class id "1" and
            // grade ids "12,3", ",12,3," does not contain ",1,", while ",1,3," does.
            if (("," + this.list.get(i).getClassId() + ",").contains("," + classId + ",")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A negative grade position, as the grade lookups return when nothing matches, gives -1
     * without touching the list.
     */
    public int getClassIndex(int gradePosition, String classId) {
        if (gradePosition < 0) {
            return -1;
        }
        for (int i = 0; i < this.list.get(gradePosition).getClassList().size(); i++) {
            if (this.list.get(gradePosition).getClassList().get(i).getClassId().equals(classId)) {
                return i;
            }
        }
        return -1;
    }

    private boolean getClassisSelect(int gradePosition, int p) {
        if (this.list.get(gradePosition).isSelected()) {
            return true;
        }
        if (this.list.get(gradePosition).getClassList().get(p).isSelected()) {
            return true;
        }
        return false;
    }

    public void inquireClassParentListForSelectorTenant(int fromType, String keyWord, List<String> classIds) {
        Logger.e("selector", "开始查询人员");
        // onBefore posts the person-start event and onFailed posts the person-fail event; success
        // posts the grade-success event.
        RequestHttp.inquireClassParentListForSelectorTenant(classIds, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Bundle b = new Bundle();
                b.putString("key_event", "EVENT_ACT_PARENT_PERSON_START");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                Logger.e("selector", "查询人员结束");
            }

            @Override
            public void onFailed(RequestStringResult customResult, int id) {
                Bundle b = new Bundle();
                b.putString("key_event", "EVENT_ACT_PARENT_PERSON_FAIL");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
            }

            @Override
            public void onSuccess(RequestStringResult customResult, int id) {
                // Everything is inside the try, so any exception, including an index lookup of -1
                // reaching list.get, posts the person-fail event instead of the success event.
                try {
                    List<ParentsBean> result = JsonUtil.getList(customResult.datas, ParentsBean.class);
                    for (ParentsBean parents : result) {
                        int p = SelectorManager.this.getGradeIndexForClassId(parents.getClassId());
                        // Parents not already in the class's list are appended to it. The list is
                        // not cleared first.
                        int cp = SelectorManager.this.getClassIndex(p, parents.getClassId());
                        // Duplicates are judged by familyId alone within a class, so the same
                        // family can still be present in two different classes.
                        boolean exist = false;
                        for (ParentsBean old : ((GradeBean) SelectorManager.this.list.get(p)).getClassList().get(cp).getParentsList()) {
                            if (old.getFamilyId().equals(parents.getFamilyId())) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            ((GradeBean) SelectorManager.this.list.get(p)).getClassList().get(cp).getParentsList().add(parents);
                        }
                    }
                    // Stored selections are matched on both classId and familyId. Only parents not
                    // already selected are counted, so running the query again does not raise the
                    // counts twice.
                    if (SelectorManager.this.selectedBeen != null) {
                        for (GradeClassParentResult.SelectedBean s : SelectorManager.this.selectedBeen) {
                            int p2 = SelectorManager.this.getGradeIndexForClassId(s.getClassId());
                            int cp2 = SelectorManager.this.getClassIndex(p2, s.getClassId());
                            for (ParentsBean p3 : ((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).getParentsList()) {
                                if (s.getClassId().equals(p3.getClassId()) && s.getFamilyId().equals(p3.getFamilyId()) && !p3.isSelected()) {
                                    p3.setSelected(true);
                                    ((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).setSelectCount(((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).getSelectCount() + 1);
                                    ((GradeBean) SelectorManager.this.list.get(p2)).setSelectCount(((GradeBean) SelectorManager.this.list.get(p2)).getSelectCount() + 1);
                                    // Unlike setParentsSelected, the grade check here does not
                                    // depend on the class check. For example, a grade with 45
                                    // families reaches 45 selected and is flagged even when the
                                    // last selection filled a different class from the one just
                                    // updated.
                                    if (((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).getSelectCount() == ((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).getClassFamilyCount()) {
                                        ((GradeBean) SelectorManager.this.list.get(p2)).getClassList().get(cp2).setSelected(true);
                                    }
                                    if (((GradeBean) SelectorManager.this.list.get(p2)).getSelectCount() == ((GradeBean) SelectorManager.this.list.get(p2)).getClassFamilyCount()) {
                                        ((GradeBean) SelectorManager.this.list.get(p2)).setSelected(true);
                                    }
                                }
                            }
                        }
                        // The grade family totals are summed across the whole tree; allChose is
                        // set when the number of stored selections equals that sum. This branch
                        // only ever sets allChose to true and never clears it.
                        int allCount = 0;
                        for (GradeBean g : SelectorManager.this.list) {
                            allCount += g.getClassFamilyCount();
                        }
                        if (SelectorManager.this.selectedBeen.size() == allCount) {
                            SelectorManager.this.allChose = true;
                        }
                    }
                    // The success event is posted whether or not there were stored selections to
                    // apply.
                    Bundle b = new Bundle();
                    b.putString("key_event", "event_act_parent_grade_success");
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
                } catch (Exception e) {
                    e.printStackTrace();
                    Bundle b = new Bundle();
                    b.putString("key_event", "EVENT_ACT_PARENT_PERSON_FAIL");
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(b));
                }
            }
        });
    }

    public void selectParents(String classId, String familyId, String studentId, boolean isSelect) {
    }
}
