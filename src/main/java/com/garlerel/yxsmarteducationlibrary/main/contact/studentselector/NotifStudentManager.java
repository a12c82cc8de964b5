/*
 * Loads the user's grades and classes and, on request, one class's students, and turns the server
 * JSON into the entities the selector lists. It also holds the selection that several screens
 * share. Results go out through one OnDataChangeListener: newData with a grade-only list, noData,
 * timeout, or getStudentSuccess. A single instance is shared, so its selected and removed lists
 * persist across activities until setSelectedList replaces them.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifGrade;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifSelected;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifStudent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotifStudentManager {
    public static final int GRADETYPE = 0;
    public static final int CLASSTYPE = 1;
    public static final int STUDENTTYPE = 2;
    private static final String TAG = "NotifStudentManager";
    /**
     * volatile, together with the second null check inside the lock, means concurrent first calls
     * create only one instance and every thread sees it fully built.
     */
    private static volatile NotifStudentManager instance;
    /**
     * Rebuilt on every formatData call. It holds only grade rows; each class is attached as a
     * sub-item of its grade rather than listed separately.
     */
    private List<MultiItemEntity> list;
    private List<NotifGrade> gradeList;
    private List<NotifClass> classList;
    private List<NotifStudent> studentList;
    private List<NotifSelected> selectedList;
    private List<NotifSelected> removeList;
    private OnDataChangeListener listener;

    public void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    public static NotifStudentManager getInstance() {
        if (instance == null) {
            synchronized (NotifStudentManager.class) {
                if (instance == null) {
                    instance = new NotifStudentManager();
                }
            }
        }
        return instance;
    }


    public void getClassData() {
        RequestHttp.inquireClassListByCurrentUserAccount(new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestId) {
                if (listener != null) {
                    listener.timeout();
                }
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestId) {
                formatData(requestStringResult.datas);
            }

        });
    }

    private void formatData(String datas) {
        List<GradeResultBean> beans = gradeFromJson(datas);
        list = new ArrayList<>();
        classList = new ArrayList<>();
        gradeList = new ArrayList<>();
        // Only the first element of the parsed array is used. A null or empty array leads to
        // noData instead of newData.
        GradeResultBean bean = (beans == null || beans.isEmpty()) ? null : beans.get(0);
        if (bean != null) {
            // Permission 1 puts the whole-school entry first, with gradeEnum -100, the value the
            // adapter styles specially. No classes are attached to it.
            if (bean.getSchoolNoticePermission() == 1) {
                NotifGrade gradeAll = new NotifGrade();
                gradeAll.setGradeEnum(-100);
                gradeAll.setGradeName("全校");
                list.add(gradeAll);
            }
            SparseArray<String> sparseArray = new SparseArray<>();
            for (GradeResultBean.GradeClassDtoListBean gradeClassDtoListBean : bean.getGradeClassDtoList()) {
                NotifGrade grade = new NotifGrade();
                grade.setGradeName(gradeClassDtoListBean.getGradeName());
                grade.setGradeEnum(gradeClassDtoListBean.getGradeEnum());
                grade.setClassNum(gradeClassDtoListBean.getClassNumber());
                sparseArray.put(grade.getGradeEnum(), grade.getGradeName());
                // Each class copies its grade's name and enum; the adapter later uses the enum to
                // find the parent grade when a student is ticked. Classes go into classList and
                // into the grade's sub-items.
                for (GradeResultBean.GradeClassDtoListBean.ClassBaseDtoListBean c : gradeClassDtoListBean.getClassBaseDtoList()) {
                    NotifClass nc = new NotifClass();
                    nc.setGradeName(gradeClassDtoListBean.getGradeName());
                    nc.setClassId(c.getClassId());
                    nc.setClassName(c.getClassName());
                    nc.setGradeEnum(gradeClassDtoListBean.getGradeEnum());
                    nc.setClassTypeEnum(c.getClassTypeEnum());
                    classList.add(nc);
                    grade.addSubItem(nc);
                }
                gradeList.add(grade);
                list.add(grade);
            }
            if (listener != null) {
                listener.newData(list);
            }
        } else {
            if (listener != null) {
                listener.noData("没有负责班级");
            }

        }
    }

    /**
     * Gson needs the TypeToken's runtime Type to build a list of GradeResultBean rather than a
     * list of generic maps.
     */
    public List<GradeResultBean> gradeFromJson(String s) {
        Type listType = new TypeToken<List<GradeResultBean>>() {
        }.getType();
        return new Gson().fromJson(s, listType);
    }

    /**
     * Created empty on first request, so this never returns null.
     */
    public List<NotifSelected> getSelectedList() {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }

    /**
     * Replacing the selection also starts a fresh, empty removal list.
     */
    public void setSelectedList(List<NotifSelected> selectedList) {
        this.selectedList = selectedList;
        this.removeList = new ArrayList<>();
    }

    /**
     * Moves the item from the selection into the removal list, creating that list if needed. The
     * selection must already exist through getSelectedList or setSelectedList.
     */
    public void remove(NotifSelected s) {
        selectedList.remove(s);
        if (removeList == null) {
            removeList = new ArrayList<>();
        }
        removeList.add(s);
    }

    /**
     * Null until setSelectedList or remove has run.
     */
    public List<NotifSelected> getRemoveList() {
        return removeList;
    }


    public void getStudent(final String classId, final String className, final String gradeName) {
        RequestHttp.inquireStudentListByClassTenant(classId, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestId) {
                ToastUtil.showShort(YxOaApplication.getContext(), requestStringResult.message);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestId) {
                // The class id and names passed in are written onto every returned student, so
                // each student carries its class and grade labels when handed to the listener.
                List<NotifStudent> students = JsonUtil.getList(requestStringResult.datas, NotifStudent.class);
                for (NotifStudent student : students) {
                    student.setClassId(classId);
                    student.setGradeName(gradeName);
                    student.setClassName(className);
                }
                listener.getStudentSuccess(students);

            }
        });
    }

    public interface OnDataChangeListener {
        void newData(List<MultiItemEntity> list);

        void getStudentSuccess(List<NotifStudent> students);

        void noData(String msg);

        void timeout();
    }


}
