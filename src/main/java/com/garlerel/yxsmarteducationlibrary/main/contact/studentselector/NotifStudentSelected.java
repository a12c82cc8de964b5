/*
 * Shows the shared selection held by NotifStudentManager and lets the user delete entries one at a
 * time, with an empty view once nothing is left. Deletions go straight into the manager, so they
 * stay applied even if the user cancels; confirming differs only by returning result code 100.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifSelected;
import com.garlerel.yxteacher.jj.R;

public class NotifStudentSelected extends BaseActYx {
    private CommonTitleView titleLayout;
    private RecyclerView recy;
    private NotifStudentSelectedAdapter selectedAdapter;
    private NotifStudentManager studentManager;
    private View empty;
    private TextView emptyText;
    private ImageView emptyImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notif_student_selected);
        initView();
    }

    private void initView() {
        studentManager = NotifStudentManager.getInstance();
        recy = (RecyclerView) findViewById(R.id.rv);
        recy.setLayoutManager(new NewLinearlayoutManager(this));
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        emptyText = (TextView) empty.findViewById(R.id.emptpy_txt);
        emptyImg = (ImageView) empty.findViewById(R.id.empty_img);
        emptyText.setText("暂无已选择的学生");
        emptyImg.setImageResource(R.drawable.person_empty);
        initTitle();
        selectedAdapter = new NotifStudentSelectedAdapter(R.layout.item_notif_selected);
        recy.setAdapter(selectedAdapter);
        // With an empty selection, the adapter keeps its own empty data and shows the placeholder;
        // otherwise it is given the manager's list itself.
        if(studentManager.getSelectedList().size()==0){
            selectedAdapter.setEmptyView(empty);
        }else{
            selectedAdapter.setNewData(studentManager.getSelectedList());
        }

        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the manager's list is changed here, and the adapter is then told that a row
                // went away. This depends on the adapter holding the same list object it was given
                // above.
                studentManager.remove(selectedAdapter.getData().get(position));
                if(studentManager.getSelectedList().size()==0){
                    selectedAdapter.notifyItemRemoved(position);
                    // The empty view is set once the last row is removed, so the placeholder
                    // appears as soon as the selection runs out.
                    selectedAdapter.setEmptyView(empty);
                }else{
                    selectedAdapter.notifyItemRemoved(position);
                }
            }
        });

    }


    private void initTitle() {
        titleLayout = (CommonTitleView) findViewById(R.id.common_title_view);
        titleLayout.setTiteText("已选择");
        titleLayout.setLfetRight(true, true);
        titleLayout.setTitleLeftTxt("取消");
        titleLayout.setTitleRightTxt("确定");
        titleLayout.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Result code 100 marks confirmation; the left button finishes without setting any
                // result.
                setResult(100);
                finish();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }
}
