/*
 * Shows a read-only list of the classes in the shared ActGradeSelector.selectedList, with a title
 * bar whose back arrow closes the screen. onCreate sets the layout, then wires the title, then the
 * RecyclerView layout manager, and only then builds the adapter from the shared list. So the list
 * reflects that list's contents at creation time only. Each row shows the class name with the
 * department icon and no selection mark.
 */
package com.garlerel.selector;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class ActClassSelected extends BaseActYx{

    private static final String TAG = "SelectorActivity>>>>>>>>>>>>>";

    CommonTitleView commonTitleView;
    RecyclerView selectorRv;

    SelectorAdapter selectorAdapter;

    ProgressBar mProgresssBar;

    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        pinyinComparator = new PinyinComparator();
        initTitle();
        initView();
        initConversationData();
    }


    /**
     * Only the left (back) button is shown, and only its click does anything: it finishes the
     * activity.
     */
    private void initTitle() {
        commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.selected_tip_class);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        CommonTitleView.OnTitleClickListener onTitleButtonClickListener = new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCenterClick() {

            }
        };

        commonTitleView.setOnTitleButtonClickListener(onTitleButtonClickListener);
    }

    /**
     * Must run before initConversationData, which sets the adapter on this RecyclerView.
     */
    private void initView() {

        selectorRv = findViewById(R.id.contact_rv);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        selectorRv.setLayoutManager(mLayoutManager);
    }

    /**
     * Reads the static selection shared with ActGradeSelector; an empty list gives an empty
     * screen. Rows get an empty avatar URL and subtitle, so the default icon is what is shown.
     */
    private void initConversationData() {
        List<SelectorShowEntity> lists= new ArrayList<>();
        for(SelectorEntity selectorEntity : ActGradeSelector.selectedList){
            SelectorShowEntity item = new SelectorShowEntity();
            item.setHeadImgDefault(R.drawable.icon_department);
            item.setHeadUrl( "");
            item.setName(selectorEntity.getClassName()) ;
            item.setSelector(false);
            item.setSubName("");
            lists.add(item);
        }

        // Built once here; later changes to the shared list are not reflected until the screen is
        // reopened.
        selectorAdapter = new SelectorAdapter(lists,false,false);
        selectorRv.setAdapter(selectorAdapter);

    }

}
