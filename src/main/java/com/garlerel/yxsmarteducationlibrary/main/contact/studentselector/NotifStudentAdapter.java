/*
 * Renders a three-level grade, class and student list with a check icon on every row, and keeps
 * each parent's check state in line with its children. Ticking a class sets all its loaded
 * students and then recomputes its grade; ticking a student recomputes its class and then the
 * grade, with one full refresh after each. Class rows expand or collapse when their students are
 * loaded, and otherwise ask the listener to fetch them. While allChose is true, selected rows show
 * the locked icon and class and student ticks are ignored.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifGrade;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifStudent;
import com.garlerel.yxteacher.jj.R;

import java.util.Iterator;
import java.util.List;

public class NotifStudentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "NotifStudentAdapter";
    /**
     * Each entity's item type must equal one of these values, because the constructor maps them to
     * layouts and convert switches on them.
     */
    public static final int TYPE_GRADE = 0;
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_STUDENT = 2;
    /**
     * When true, selected rows show the must-selected icon and the class and student tick handlers
     * return without changing anything. Setting it does not refresh the list by itself.
     */
    private boolean allChose;

    public boolean isAllChose() {
        return allChose;
    }

    public void setAllChose(boolean allChose) {
        this.allChose = allChose;
    }
    private OnDataListener listener;

    public interface OnDataListener {
        /**
         * getStudent is called when a class row is tapped whose students are not loaded, with the
         * tapped adapter position. allChose is called after a class is ticked on and after every
         * student tick.
         */
        void getStudent(int position,String classId, String className, String gradeName);
        void allChose();
    }

    public void setListener(OnDataListener listener) {
        this.listener = listener;
    }

    public NotifStudentAdapter(List<MultiItemEntity> list) {
        super(list);
        addItemType(TYPE_GRADE, R.layout.item_notif_grade);
        addItemType(TYPE_CLASS, R.layout.item_notif_class);
        addItemType(TYPE_STUDENT, R.layout.item_notif_student);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_GRADE:
                final NotifGrade grade = (NotifGrade) item;
                if (grade.isSelect()) {
                    // The whole-school row (-100) keeps the ordinary selected icon even while
                    // allChose is on; any other selected grade shows the locked icon.
                    if (allChose&&grade.getGradeEnum() > -100) {
                        helper.setImageResource(R.id.img_select, R.drawable.ic_parent_must_selected);
                    } else {
                        helper.setImageResource(R.id.img_select, R.drawable.ic_parent_selected);
                    }
                } else {
                    helper.setImageResource(R.id.img_select, R.drawable.ic_parent_unselected);
                }
                // The grade tick is not toggled here; registering the view only routes its taps to
                // the adapter's item-child click listener.
                helper.addOnClickListener(R.id.img_select);
                // grade enum -100 marks the whole-school entry
                if (grade.getGradeEnum() == -100) {
                    helper.setBackgroundColor(R.id.all,helper.getConvertView().getContext().getResources().getColor(R.color.scheme_main_white));
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.all).getLayoutParams();
                    // Heights are raw pixels: 156 for the whole-school row and 126 for ordinary
                    // grades. Width -1 is MATCH_PARENT. Both branches set every value because a
                    // recycled view may last have shown the other kind of row.
                    layoutParams.height = 156;
                    layoutParams.width = -1;
                    helper.getView(R.id.all).setLayoutParams(layoutParams);
                    // setGone with true makes the divider visible, so only the whole-school row
                    // shows all_line.
                    helper.setGone(R.id.all_line, true);
                } else {
                    helper.setGone(R.id.all_line, false);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.all).getLayoutParams();
                    layoutParams.height = 126;
                    layoutParams.width = -1;
                    helper.getView(R.id.all).setLayoutParams(layoutParams);
                    helper.setBackgroundColor(R.id.all,helper.getConvertView().getContext().getResources().getColor(R.color.gray_e1e1e1));
                }
                helper.setText(R.id.grade_name, grade.getGradeName());
                break;
            case TYPE_CLASS:
                final NotifClass notifClass = (NotifClass) item;
                if (notifClass.isSelect()) {
                    if (allChose) {
                        helper.setImageResource(R.id.img_class_select, R.drawable.ic_parent_must_selected);
                    } else {
                        helper.setImageResource(R.id.img_class_select, R.drawable.ic_parent_selected);
                    }
                } else {
                    helper.setImageResource(R.id.img_class_select, R.drawable.ic_parent_unselected);
                }
                if (notifClass.isExpanded()) {
                    helper.setBackgroundRes(R.id.img_status, R.drawable.notif_up);
                } else {
                    helper.setBackgroundRes(R.id.img_status, R.drawable.notif_down);
                }
                helper.setText(R.id.class_name, notifClass.getClassName());
                helper.getView(R.id.img_class_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (allChose) {
                            return;
                        }
                        // The class flag is flipped first and pushed down to its students, and
                        // only then is the parent grade recomputed from its classes, so the grade
                        // reflects the new class state.
                        notifClass.setSelect(!notifClass.isSelect());
                        selectStudentinClass(notifClass);
                        int parentPosition = getParentPosition(notifClass);
                        NotifGrade grade = (NotifGrade) getData().get(parentPosition);
                        selectClassInGrade(grade);
                        notifyDataSetChanged();
                    }
                });
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing other rows shifts positions after this row was bound.
                        int pos = helper.getAdapterPosition();
                        // A null sub-item list means the students were never loaded, so the tap
                        // requests them instead of expanding. An empty but loaded list still
                        // expands and collapses.
                        if (notifClass.getSubItems() == null) {
                            if (listener != null) {
                                listener.getStudent(pos, notifClass.getClassId(), notifClass.getClassName(),notifClass.getGradeName());
                            }
                            return;
                        }
                        if (notifClass.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_STUDENT:
                final NotifStudent notifStudent = (NotifStudent) item;
                if (notifStudent.isSelect()) {
                    if (allChose) {
                        helper.setImageResource(R.id.img_student_select, R.drawable.ic_parent_must_selected);
                    } else {
                        helper.setImageResource(R.id.img_student_select, R.drawable.ic_parent_selected);
                    }
                } else {
                    helper.setImageResource(R.id.img_student_select, R.drawable.ic_parent_unselected);
                }
                helper.setText(R.id.student_name, notifStudent.getStudentName());
                helper.getView(R.id.img_student_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (allChose) {
                            return;
                        }
                        notifStudent.setSelect(!notifStudent.isSelect());
                        // For a student, the parent position is its class row.
                        // setSelectedForStudent recomputes the class and then the grade before the
                        // single redraw.
                        int parentPosition = getParentPosition(notifStudent);
                        setSelectedForStudent(parentPosition);
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Copies the class's flag to each loaded student, so ticking off clears them all and ticking
     * on sets them all. A class with null sub-items changes only its own flag. The listener hears
     * only when the class ends up selected.
     */
    private void selectStudentinClass(NotifClass nc) {
        if (nc.getSubItems() != null) {
            for (NotifStudent student : nc.getSubItems()) {
                student.setSelect(nc.isSelect());
            }
        }
        if (nc.isSelect()) {
            listener.allChose();
        }

    }

    /**
     * The class counts as selected only if all its students are; with three students and one
     * unticked, it becomes unticked. Its grade is then found by scanning the flat list for the
     * first grade row with the same gradeEnum. If none is found, the grade is left unchanged. The
     * listener is notified every time.
     */
    private void setSelectedForStudent(int position) {
        NotifClass nc = (NotifClass) getData().get(position);
        NotifGrade g = null;
        boolean isHasUnSelect = false;
        for (NotifStudent student : nc.getSubItems()) {
            if (!student.isSelect()) {
                isHasUnSelect = true;
                break;
            }
        }
        if (isHasUnSelect) {
            nc.setSelect(false);
        } else {
            nc.setSelect(true);
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getItemType() == TYPE_GRADE) {
                NotifGrade grade = (NotifGrade) getData().get(i);
                if (grade.getGradeEnum() == nc.getGradeEnum()) {
                    g = grade;
                    break;
                }
            }
        }
        if (g != null) {
            selectClassInGrade(g);
        }
        listener.allChose();
    }

    /**
     * A grade is selected only when every class is selected, so a grade whose class list is empty
     * ends up selected because the loop finds nothing unticked.
     */
    private void selectClassInGrade(NotifGrade g) {
        boolean isHasUnSelectClass = false;
        for (NotifClass nc : g.getSubItems()) {
            if (!nc.isSelect()) {
                isHasUnSelectClass = true;
                break;
            }
        }
        if (isHasUnSelectClass) {
            g.setSelect(false);
        } else {
            g.setSelect(true);
        }
    }


}
