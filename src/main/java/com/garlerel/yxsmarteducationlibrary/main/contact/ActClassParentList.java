/*
 * Shows the parents of one class as a list sorted by the pinyin of each student's name, and opens
 * a parent's details when a row is tapped. onBindView inflates the layout, then initView builds
 * the adapter, list, progress bar and empty view before initData reads the arguments, requests the
 * data and hooks up clicks. That order matters because the request callbacks and the click handler
 * use the adapter and progress bar. A response is parsed, each bean gets its pinyin, and the
 * sorted list is appended to the adapter, or the empty view is shown when nothing usable comes
 * back.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllClassParentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ClassParentComparator;
import com.garlerel.yxteacher.jj.R;

import java.util.Collections;
import java.util.List;

public class ActClassParentList extends BasePlateFragment {

    private View empty;
    AllClassParentAdapter allSchoolAdapter;
    private RecyclerView recy;
    /**
     * Created on the first successful response and reused by any later ones.
     */
    ClassParentComparator pinyinComparator;
    private ProgressBar progressBar;
    private String classId;
    private String className;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_allschool, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // classId selects the class for the request and is also forwarded to the detail screen on
        // a tap.
        classId=getArguments().getString("classId");
        className=getArguments().getString("className");

        getData();

        allSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                Intent intent = new Intent(getActivity(), ActParentInfo.class);
                intent.putExtra("classId", classId);
                // position indexes the adapter's own data, so the familyId comes from the row
                // actually shown, after sorting.
                intent.putExtra("familyId",((ResultClassParentBean) allSchoolAdapter.getData().get(position)).getFamilyId());
                startActivity(intent);

            }
        });
    }

    private void getData() {

        RequestHttp.inquireEmContactsClassFamilyListTenant(classId, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int reqCode) {
                progressBar.setVisibility(View.GONE);
                // A failure only hides the spinner and marks the adapter's load as failed; the
                // empty view is not attached, so the list just stays blank.
                allSchoolAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqCode) {
                try{
                    List<ResultClassParentBean> list= JsonUtil.getList(result.datas,ResultClassParentBean.class);
                    CharacterParser characterParser = CharacterParser.getInstance();
                    if (pinyinComparator == null) {
                        pinyinComparator = new ClassParentComparator();
                    }
                    for(ResultClassParentBean bean:list){
                        // Pinyin is computed for every bean first, so it is in place when the list
                        // is sorted on the next step.
                        String pinyin = characterParser.getSelling(bean.getStuName());
                        bean.setStuPy(pinyin);
                    }
                    Collections.sort(list, pinyinComparator);
                    // addData appends rather than replaces, so rows would accumulate if getData
                    // ran more than once; an empty response shows the prepared empty view instead.
                    if (list.size() > 0) {
                        allSchoolAdapter.addData(list);
                    } else {

                        allSchoolAdapter.setEmptyView(empty);
                    }
                    progressBar.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    allSchoolAdapter.setEmptyView(empty);
                }

            }
        });

    }


    private void initView(View view) {

        allSchoolAdapter = new AllClassParentAdapter(R.layout.item_classparent);
        recy = (RecyclerView) view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not change the size of the list view itself.
        recy.setHasFixedSize(true);
        recy.setAdapter(allSchoolAdapter);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The empty view is built once here with its own image and message, and only attached to
        // the adapter when a response has no rows or fails to parse.
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        TextView textViewpyt = (TextView) empty.findViewById(R.id.emptpy_txt);
        ImageView imageViewemt = (ImageView) empty.findViewById(R.id.empty_img);
        imageViewemt.setImageResource(R.drawable.person_empty);
        textViewpyt.setText("当前班级没有家长信息");

    }

}
