/*
 * Binds a list of CompanyListAccountEntity rows to cards showing company name, employee name and a
 * logo loaded from a URL built out of logoUuid. A row tap first notifies the registered
 * IItemClick, if any. Then, only when the flag given to the constructor is false, it opens
 * ActCompanyDetail with the tapped entry and the whole list. A null list from the constructor is
 * replaced by an empty one, and updateData swaps the list and redraws every row.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActCompanyDetail;
import com.garlerel.yxteacher.jj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定后出现的公司列表的适配器
 */
public class SelectSchoolAdapter extends RecyclerView.Adapter<SelectSchoolAdapter.SelectSchoolAdapterHolder> {
    /**
     * Held by reference; updateData swaps it for whatever list it is given, null included, which
     * getItemCount allows for.
     */
    private List<CompanyListAccountEntity> entities;
    private Context context;
    private boolean isLogoShowRound = false; //为 false 时点击条目会进入公司详情页

    public SelectSchoolAdapter(Context context, List<CompanyListAccountEntity> data, boolean isShowRound) {
        if (data == null) {
            data = new ArrayList<>();
        }
        this.context = context;
        this.entities = data;
        this.isLogoShowRound = isShowRound;
    }


    @Override
    public SelectSchoolAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectSchoolAdapterHolder holder = new SelectSchoolAdapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_school_new, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final SelectSchoolAdapterHolder holder, final int position) {
        // Final so the click lambda acts on the entity bound at this moment rather than looking up
        // a position later.
        final CompanyListAccountEntity companyListAccountEntity = entities.get(position);
        holder.mCompanyName.setText(companyListAccountEntity.companyName);
        holder.mEmployeeName.setText(companyListAccountEntity.employeeName);      // 员工名字
        ImageLoaderUtil.displayHead(holder.mLogo, RequestConfig.buildHeadImgUrl(companyListAccountEntity.logoUuid), -1, R.drawable.ic_my_company);
        holder.mRoot.setOnClickListener(v -> {
            if (iItemClick != null) {
                iItemClick.onItemClick(companyListAccountEntity);
            }
            // Runs after the callback, so with the flag false a tap both notifies the listener and
            // opens the detail screen.
            if (!isLogoShowRound) {
                Intent intent = new Intent(context, ActCompanyDetail.class);
                intent.putExtra(AppConfig.PARAM_ACT_COMPANY_DETAIL_ENTITY, companyListAccountEntity);
                // The cast compiles against List; at runtime the list must really be Serializable,
                // as ArrayList is, or this throws ClassCastException.
                intent.putExtra(AppConfig.PARAM_ACT_COMPANY_DETAIL_ENTITY_LIST, (Serializable) entities);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Needed because updateData may store null, whereas the constructor never does.
        if (entities == null) return 0;

        return entities.size();
    }

    public class SelectSchoolAdapterHolder extends RecyclerView.ViewHolder {
        private TextView mCompanyName;  //公司名字
        private ImageView mLogo;      // 公司图标
        private TextView mEmployeeName;//员工名字
        private LinearLayout mRoot;

        public SelectSchoolAdapterHolder(View itemView) {
            super(itemView);
            mRoot = (LinearLayout) itemView.findViewById(R.id.ll_select_school_item_view);
            mCompanyName = (TextView) itemView.findViewById(R.id.company_name);
            mEmployeeName = (TextView) itemView.findViewById(R.id.employee_name);
            mLogo = (ImageView) itemView.findViewById(R.id.logo);
        }

    }

    public interface IItemClick {
        void onItemClick(CompanyListAccountEntity companyListAccountEntity);
    }

    public interface IUnBelongClick {
        void onUnBelogClick(CompanyListAccountEntity companyListAccountEntity);
    }

    /**
     * Both start null; setting IItemClick is optional because the click handler checks it for null
     * before calling.
     */
    private IItemClick iItemClick;
    private IUnBelongClick iUnBelongClick;

    public void setIItemClick(IItemClick iItemClick) {
        this.iItemClick = iItemClick;
    }

    public void setIUnBelongClick(IUnBelongClick iUnBelongClick) {
        this.iUnBelongClick = iUnBelongClick;
    }

    /**
     * notifyDataSetChanged redraws all rows; the list is kept by reference, so later changes by
     * the caller show only after the next refresh.
     */
    public void updateData(List<CompanyListAccountEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }
}
