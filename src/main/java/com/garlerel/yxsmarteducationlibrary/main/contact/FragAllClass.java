/*
 * Loads the current account's class list in one request and shows it grouped by grade. getData
 * inserts header rows (item type 1) before the first class and wherever the grade changes, then
 * hands the list to AllClassAdapter. Tapping a class row posts an event bus Bundle with key_event
 * "into_class", the class id and a display name. The progress bar shows until the request ends,
 * and an empty view appears when no data comes back or it cannot be parsed.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassBean;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class FragAllClass extends BasePlateFragment {
    AllClassAdapter allSchoolAdapter;
    private RecyclerView recy;
    private ProgressBar progressBar;
    private View empty;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_allschool, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        getData();
        // Rows without a class id are ignored. The display name joins the grade name and the class
        // name with no separator.
        allSchoolAdapter.setOnItemClickListener((adapter, view, position) -> {
            String classId = allSchoolAdapter.getData().get(position).getClassId();
            String classNamw = allSchoolAdapter.getData().get(position).getGradeName() + allSchoolAdapter.getData().get(position).getClassName();
            if (classId == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "into_class");
            bundle.putString("classId", classId);
            bundle.putString("className", classNamw);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        });
    }

    private void getData() {
        RequestHttp.inquireEmContactsCurrentSchedulingClassListListAccount(new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int reqId) {
                progressBar.setVisibility(View.GONE);
                // A failed request only hides the progress bar and marks load-more as failed; no
                // empty view is set here.
                allSchoolAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqId) {
                try {
                    List<ResultClassBean> data = JsonUtil.getList(result.datas, ResultClassBean.class);
                    // Headers go into this copy, while the loop reads the untouched data list by
                    // its own indexes.
                    List<ResultClassBean> beanList = new ArrayList<>(data);
                    // insert a grade header before the first class and wherever the grade changes
                    int a = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            ResultClassBean resultClassBean = new ResultClassBean();
                            resultClassBean.setGradeName(data.get(i).getGradeName());
                            resultClassBean.setItemType(1);
                            beanList.add(i, resultClassBean);
                            a++;
                        }
                        // A grade change is detected by the grade enum, while the header label
                        // takes the grade name of the next class; a null enum throws and lands in
                        // the catch.
                        if (i < data.size() - 1 && !data.get(i).getGradeEnum().equals(data.get(i + 1).getGradeEnum())) {
                            ResultClassBean resultClassBean = new ResultClassBean();
                            resultClassBean.setGradeName(data.get(i + 1).getGradeName());
                            resultClassBean.setItemType(1);
                            // a counts the headers already inserted, so i + 1 + a turns a data
                            // index into a beanList index. For grades A, A, B: i=0 puts header A
                            // at 0 and a=1; at i=1 the change to B inserts at 3, giving hA, A1,
                            // A2, hB, B1.
                            beanList.add(i + 1 + a, resultClassBean);
                            a++;
                        }
                    }
                    ArrayList<ResultClassBean> arrayList = new ArrayList<>(beanList);
                    // Only an empty response shows the empty view; otherwise the rows and headers
                    // are appended.
                    if (data.size() > 0) {
                        allSchoolAdapter.addData(arrayList);
                    } else {
                        allSchoolAdapter.setEmptyView(empty);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    allSchoolAdapter.setEmptyView(empty);
                }
            }
        });

    }

    private void initView(View view) {
        allSchoolAdapter = new AllClassAdapter(new ArrayList<>());
        recy = view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        recy.setHasFixedSize(true);
        recy.setAdapter(allSchoolAdapter);
        progressBar = view.findViewById(R.id.progressBar);
        // The progress bar is shown here and hidden in each request callback.
        progressBar.setVisibility(View.VISIBLE);
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        TextView textView = empty.findViewById(R.id.emptpy_txt);
        textView.setText("当前没有任课或负责的班级");
    }
}
