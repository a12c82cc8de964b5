/*
 * Lists the schools of the same region page by page, 30 per request, and opens one through the
 * host ActSchoolContacts activity. onBindView sets up the list, loads page 1 and sets the host's
 * title. The adapter's load-more listener asks for the page after the field page. On success, the
 * field page moves to the loaded page, and a page of fewer than 30 items ends loading. An empty
 * view appears whenever the adapter holds no schools after a response.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllSchoolAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultSchoolBean;
import com.garlerel.yxsmarteducationlibrary.utils.loadmore.CustomLoadMoreView;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class FragAllSchool extends BasePlateFragment {
    AllSchoolAdapter allSchoolAdapter;
    private RecyclerView recy;
    private ProgressBar progressBar;
    private View empty;
    /**
     * The last page loaded without error, counted from 1.
     */
    private int page = 1;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_allschool, null);
        initView(view);
        initData();
        ((ActSchoolContacts)getActivity()).setTitles("学校列表");
        return view;
    }

    private void initData() {
        getData(page);
        allSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The host cast and the data lookup can throw; the exception is printed and the
                // tap is ignored.
                try {
                    ((ActSchoolContacts) getActivity()).intoSchool(allSchoolAdapter.getData().get(position).getSchoolId(), allSchoolAdapter.getData().get(position).getSchoolName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        allSchoolAdapter.setLoadMoreView(new CustomLoadMoreView());
        allSchoolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is 1-based and is advanced only once the next page has loaded.
                getData(page + 1);
            }
        }, recy);
    }


    private void getData(int page) {
        // Page size 30 here must match the 30 used below to detect the last page.
        RequestHttp.inquireSameRegionSchoolListTenant(30, page, new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int reqId) {
                progressBar.setVisibility(View.GONE);
                allSchoolAdapter.loadMoreFail();
                if (allSchoolAdapter.getData().size() == 0) allSchoolAdapter.setEmptyView(empty);
            }

            @Override
            public void onSuccess(RequestStringResult result, int reqId) {
                try {
                    List<ResultSchoolBean> list = JsonUtil.getList(result.datas, ResultSchoolBean.class);
                    allSchoolAdapter.addData(list);
                    // The parameter shadows the field, and the field changes only after parsing
                    // succeeds. If page 2 fails, the field stays 1 and the next load-more asks for
                    // page 2 again.
                    FragAllSchool.this.page = page;
                    progressBar.setVisibility(View.GONE);

                    // A short page ends paging. With 42 schools, page 2 brings 12 and loadMoreEnd
                    // stops requests; if the last page holds exactly 30, one more request returns
                    // none and then ends it.
                    if (list.size() < 30) {
                        allSchoolAdapter.loadMoreEnd();
                    } else {
                        allSchoolAdapter.loadMoreComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    allSchoolAdapter.loadMoreFail();
                }
                // Runs after success and after a parse failure alike, so an empty adapter always
                // shows the empty view.
                if (allSchoolAdapter.getData().size() == 0) allSchoolAdapter.setEmptyView(empty);

            }
        });


    }

    private void initView(View view) {
        // Rows use the item_school layout; the progress bar and empty view set up below are used
        // by the request callbacks.
        allSchoolAdapter = new AllSchoolAdapter(R.layout.item_school);
        recy = view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        recy.setHasFixedSize(true);
        recy.setAdapter(allSchoolAdapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        TextView textView = empty.findViewById(R.id.emptpy_txt);
        textView.setText("当前区域没有其他单位");
    }
}
