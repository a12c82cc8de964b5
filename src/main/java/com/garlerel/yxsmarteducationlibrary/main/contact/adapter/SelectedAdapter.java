/*
 * Shows one RecyclerView list with department rows first and contact rows after them.
 * getItemViewType compares the position with the department count to pick the row type, and
 * onCreateViewHolder inflates the matching layout. The generic onBindViewHolder attaches the click
 * callback, then hands off to the typed overload. Contacts are reached by subtracting the
 * department count from the adapter position. Both lists are held by reference, and the update
 * methods swap them and refresh every row.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final static String TAG = "SelectedAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    private List<ContactEntity> data;
    private List<DepartmentEntity> departmentList;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, contact rows show the company icon in place of the person's head image; it takes
     * effect on the next bind.
     */
    private boolean isSelectingTenant;
    public void setIsSelectingTenant(boolean isSelectingTenant) {
        this.isSelectingTenant = isSelectingTenant;
    }

    /**
     * Null lists become empty lists here and in the update methods, so the size checks in counting
     * and binding never meet null.
     */
    public SelectedAdapter(List<DepartmentEntity> dataDepartment, List<ContactEntity> data) {
        this.data = data;
        this.departmentList = dataDepartment;
        if(this.data==null){
            this.data = new ArrayList<ContactEntity>();
        }
        if(this.departmentList==null){
            this.departmentList = new ArrayList<DepartmentEntity>();
        }
    }



    /**
     * Returned by getItemViewType and tested in onCreateViewHolder, so each holder cast in the
     * bind dispatch matches the layout that was inflated.
     */
    public final static int ITEM_VIEW_TYPE_TOP = 1;
    public final static int ITEM_VIEW_TYPE_ITEM = 2;


    class TopViewHolder extends RecyclerView.ViewHolder{
        ImageView headImg ;
        TextView nameTxt ;
        LinearLayout lineLayout;
        public TopViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }
    }

    /**
     * Departments fill positions 0..size-1, so the position is the department index as is. The
     * last department gets a full-width divider; the others are indented. Example: with 3
     * departments, position 2 has padding 0.
     */
    public void onBindViewHolder(final TopViewHolder holder, int position) {
        holder.nameTxt.setText(departmentList.get(position).getName());
        holder.headImg.setImageResource(R.drawable.icon_department);
        holder.lineLayout.setVisibility(View.VISIBLE);
        if(position==departmentList.size()-1){
            holder.lineLayout.setPadding(0,0,0,0);
        }else{
            holder.lineLayout.setPadding(getLineLeftPadding(),0,0,0);
        }
    }

    private int getLineLeftPadding(){
        // getDimension gives pixels as a float, and the cast truncates it for setPadding.
        return (int)( YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14));
    }
    class ItemViewHolder   extends RecyclerView.ViewHolder{
        TextView catalog ;
        LinearLayout catalogLine;
        ImageView selectorImg ;
       ImageView headImg ;
        TextView nameTxt ;
        TextView positionTxt ;
        LinearLayout linearLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
            catalog = (TextView)itemView.findViewById(R.id.catalog);
            catalogLine = (LinearLayout)itemView.findViewById(R.id.catalog_line_layout);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.line_layout);

        }
    }
    /**
     * The selector icon is still set to match the selection state, but it stays hidden, as does
     * the letter header, so these rows only list the chosen contacts.
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.selectorImg.setVisibility(View.GONE);
        holder.catalog.setVisibility(View.GONE);
        holder.catalogLine.setVisibility(View.INVISIBLE);
        ContactEntity vo = null;

        // Example: with 2 departments, position 5 reads contact index 3.
        vo = data.get(position-departmentList.size());
        holder.nameTxt.setText(vo.getName());
        holder.positionTxt.setText(vo.getPosition());

        if(vo.isSelector()){
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        }else{
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        Logger.unwritesdd(TAG,TAG + vo.getHeadImgUrl());
        // The default head is set first so a recycled view never keeps the previous contact's
        // image while the URL loads or when the URL is empty.
        holder.headImg.setImageResource(R.drawable.icon_head_default);
        if(!TextUtils.isEmpty(vo.getHeadImgUrl())){
            ImageLoaderUtil.displayHead(holder.headImg ,RequestConfig.buildHeadImgUrl(vo.getHeadImgUrl()), -1);
        }
        // 如果是选择企业，使用特别的头像
        if(isSelectingTenant) {
            holder.headImg.setImageResource(R.drawable.ic_my_company);
        }
        holder.linearLayout.setVisibility(View.VISIBLE);
        // Only the final row of the whole list gets a full-width divider. Example: 2 departments
        // and 4 contacts make position 5 the last.
        if(position ==departmentList.size()+ data.size()-1){
            holder.linearLayout.setPadding(0,0,0,0);
        }else{
            holder.linearLayout.setPadding( getLineLeftPadding(),0,0,0);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_TOP) {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_top, viewGroup, false);

            return new TopViewHolder(view);
        }
        // else
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false);
        return  new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The callback gets the position that was passed to this bind, not one looked up at click
        // time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });


        }
        // The same department-count test as getItemViewType, so each cast gets the holder type
        // made for this position.
        if(position < departmentList.size()){
            onBindViewHolder((TopViewHolder)holder,position);
        }else{
            onBindViewHolder((ItemViewHolder)holder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < departmentList.size()) {
            return ITEM_VIEW_TYPE_TOP;
        }
        // else
        return ITEM_VIEW_TYPE_ITEM;
    }


    /**
     * 获取页面上要显示的数量：部门数量+联系人数量
     */
    @Override
    public int getItemCount() {
        // listview上的数量
        int listSize = 0;

        // The count is departments plus contacts. When both lists are empty, none of the branches
        // match and it stays 0. Example: 0 contacts and 3 departments gives 3.
        if (data.size() == 0 && departmentList.size() > 0) {
            listSize = departmentList.size() ;
        } else if (data.size() > 0 && departmentList.size() == 0) {
            listSize = data.size();
        }else if(data.size() > 0 && departmentList.size() > 0){
            listSize = data.size() + departmentList.size() ;
        }

        // 返回页面上显示的数量
        return listSize;
    }

   
   

    /**
     * getCount
     *
     * @return int
     */

    public int getCount() {

        // Counts contacts only; departments are not included.
        return data.size();
    }


    /**
     * 更新列表
     */

    public void updateDepartmentListView(List<DepartmentEntity> list) {

        departmentList = list;
        if(this.departmentList==null){
            this.departmentList = new ArrayList<DepartmentEntity>();
        }

        // Every row is rebuilt, because the department count shifts the positions of all contacts.
        notifyDataSetChanged();

    }

    public void updateContactListView(List<ContactEntity> list) {

        data = list;
        if(this.data==null){
            this.data = new ArrayList<ContactEntity>();
        }
        notifyDataSetChanged();

    }
}
