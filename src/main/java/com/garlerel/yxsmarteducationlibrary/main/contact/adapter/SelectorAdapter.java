/*
 * Drives a selection list in a RecyclerView: an optional search row at the top, then department
 * rows, then contacts grouped by sort letter. topItem holds the number of rows before the
 * departments (1 by default, 0 when the header is hidden), and all position math subtracts it. The
 * SectionIndexer methods work on contact indices, not adapter positions. Binding uses them to put
 * a letter header on the first contact of each letter and a full-width divider before each new
 * letter group. A press on the search row goes to SearchTextClickListener; a tap on a department's
 * selector image goes to onImageSeletorClick.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer{
    private final static String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
    private List<ContactEntity> data;
    private List<DepartmentEntity> departmentList;
    /**
     * False hides the letter header on every contact row, whatever the grouping.
     */
    boolean isSideBar = true;
    /**
     * True shows the selector image on department rows; the selected or unselected icon is set
     * either way.
     */
    boolean isDepartmentSelect = false;
    private boolean isVisibleHeader=true;
    private SearchTextClickListener afterTextChangedListener;
    private OnItemClickListener onItemClickListener;

    /**
     * The first list holds departments and the second holds contacts. Only the department list is
     * swapped for an empty list when null. Turning the header off sets topItem to 0, so no
     * position is kept for the search row.
     */
    public SelectorAdapter(List<DepartmentEntity> data, List<ContactEntity> dataList, boolean isSideBar, boolean isDepartmentSelect,boolean isVisibleHeader) {
        this.data = dataList;
        this.departmentList = data;
        this.isSideBar = isSideBar;
        this.isVisibleHeader = isVisibleHeader;
        if(this.departmentList==null){
            this.departmentList = new ArrayList<DepartmentEntity>();
        }
        this.isDepartmentSelect = isDepartmentSelect;
        if(!isVisibleHeader){
            topItem = 0;
        }
    }

    /**
     * N_TOP_ITEM - 1 gives the default topItem of 1, which is the single search row.
     */
    public final static int N_TOP_ITEM = 2;
    public final static int ITEM_VIEW_TYPE_TOP = 1;
    public final static int ITEM_VIEW_TYPE_ITEM = 2;
    public final static int ITEM_VIEW_TYPE_SEARCH = 0;
    class SearchViewHolder extends RecyclerView.ViewHolder{
        ClearEditText searchTxt ;
        public SearchViewHolder(View itemView) {
            super(itemView);
            searchTxt = (ClearEditText) itemView.findViewById(R.id.filter_etxt);
            // Returning true consumes every touch, so the field's own touch handling never runs.
            // The row acts as a button that calls txtClick on press.
            searchTxt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN
                            && afterTextChangedListener != null) {
                        afterTextChangedListener.txtClick();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The search row has no data to bind.
     */
    public void onBindViewHolder( SearchViewHolder holder, int position) {

    }

    class TopViewHolder extends RecyclerView.ViewHolder{
        ImageView headImg ;
        TextView nameTxt ;
        LinearLayout lineLayout;
        ImageView selectorImg;
        public TopViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
        }
    }

    public void onBindViewHolder(final TopViewHolder holder, int position) {
        // Example: with topItem 1, position 3 reads department index 2.
        DepartmentEntity vo = departmentList.get(position-getTopItem());
        if(isDepartmentSelect){
            holder.selectorImg.setVisibility(View.VISIBLE);
        }else{
            holder.selectorImg.setVisibility(View.GONE);
        }

        if(vo.isSelected()){
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        }else{
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        holder.nameTxt.setText(vo.getName());
        holder.headImg.setImageResource(R.drawable.icon_department);
        // With one search row, departments fill positions 1..size. The last department's divider
        // runs full width.
        if(position - getTopItem() == departmentList.size() - 1){
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(0,0,0,0);
        }else{
           holder.lineLayout.setVisibility(View.VISIBLE);
            holder.lineLayout.setPadding(getLineLeftPadding(),0,0,0);
        }
    }

    private int getLineLeftPadding(){
        return (int)( YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14));
    }
    class ItemViewHolder   extends RecyclerView.ViewHolder{
        TextView catalog ;
        LinearLayout catalogLine;
        ImageView selectorImg ;
        ImageView headImg ;
        TextView nameTxt ;
        TextView nameCenterTxt ;
        TextView positionTxt ;
        LinearLayout linearLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            nameCenterTxt = (TextView) itemView.findViewById(R.id.name_center_txt);
            positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
            catalog = (TextView)itemView.findViewById(R.id.catalog);
            catalogLine = (LinearLayout)itemView.findViewById(R.id.catalog_line_layout);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.line_layout);

        }
    }
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.selectorImg.setVisibility(View.VISIBLE);
        ContactEntity vo = null;
        // Contact index = adapter position − topItem − department count. Example: topItem 1 and 2
        // departments give position 5 → contact 2.
        int realPosition = position-getTopItem()-departmentList.size();

        vo = data.get(realPosition);
        holder.nameTxt.setText(vo.getName());
        holder.nameCenterTxt.setText(vo.getName());
        // A non-empty decorated name takes the place of the position text in the second line.
        if(vo.getDecorateName()!=null&&vo.getDecorateName().length()>0){
            holder.positionTxt.setText(vo.getDecorateName());
        }else{
            holder.positionTxt.setText(vo.getPosition());
        }

        if(vo.isSelector()){
            holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
        }else{
            holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
        }
        Logger.unwritesdd(TAG,TAG + vo.getHeadImgUrl());
        // The default head is set first so a recycled view drops the previous contact's image
        // before any load starts.
        holder.headImg.setImageResource(R.drawable.icon_head_default);
        if(!TextUtils.isEmpty(vo.getHeadImgUrl())){
            ImageLoaderUtil.displayHead(holder.headImg ,RequestConfig.buildHeadImgUrl(vo.getHeadImgUrl()), -1);
        }
        // 如果是选择企业
        if(isSelectingTenant) { // 使用特别的头像
            // In company mode, the company icon is used only when there is no URL to load. The
            // name is shown alone, centred, with the two-line layout hidden.
            if(TextUtils.isEmpty(vo.getHeadImgUrl()))
                holder.headImg.setImageResource(R.drawable.ic_my_company);
            holder.positionTxt.setVisibility(View.GONE);
            holder.nameTxt.setVisibility(View.GONE);
            holder.nameCenterTxt.setVisibility(View.VISIBLE);
        } else {
            holder.positionTxt.setVisibility(View.VISIBLE);
            holder.nameTxt.setVisibility(View.VISIBLE);
            holder.nameCenterTxt.setVisibility(View.GONE);
        }
        // The header shows only when this contact is the first one whose sort letter matches its
        // own. Example: sort letters "A","A","B" show headers at index 0 and 2; at index 1 the
        // search returns 0, so the header is hidden.
        int  section = getSectionForPosition(realPosition);
        if(realPosition == getPositionForSection(section)){
            holder.catalog.setVisibility(View.VISIBLE);
            if(vo.getSortLetters()!=null&&vo.getSortLetters().length()>0){
                // Only the first character of the sort letters is shown in the header.
                holder.catalog.setText(vo.getSortLetters().substring(0,1));
            }
            holder.catalogLine.setVisibility(View.VISIBLE);
        }else{
            holder.catalog.setVisibility(View.GONE);
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }
        if(!isSideBar){
            holder.catalog.setVisibility(View.GONE);
            holder.catalogLine.setVisibility(View.INVISIBLE);
        }
        // The divider runs full width under the last contact and under a contact followed by a new
        // letter group; otherwise it is indented. Example: "A","A","B" gives index 1 a full-width
        // divider, because index 2 starts group B.
        if(realPosition == data.size()-1){
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.linearLayout.setPadding(0,0,0,0);
        }else{
            int section2 = getSectionForPosition(realPosition + 1);
            if(realPosition+1 == getPositionForSection(section2)){
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding(0,0,0,0);
            }else{
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.linearLayout.setPadding( getLineLeftPadding(),0,0,0);
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onImageSeletorClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == ITEM_VIEW_TYPE_SEARCH){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_editview, viewGroup, false);
            view.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));

            if(!isVisibleHeader){
                ViewGroup.LayoutParams cLp=view.getLayoutParams();
                cLp.height=0;
                cLp.width=0;
                view.setLayoutParams(cLp);
            }

            return new SearchViewHolder(view);
        }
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
        // Only positions below topItem are the search row; with topItem 0 no position goes this
        // way.
        if(position < getTopItem()){
            onBindViewHolder((SearchViewHolder)holder,position);
            if(!isVisibleHeader){
                ((SearchViewHolder)holder).itemView.setVisibility(View.GONE);
            }
        }else{
            // Department rows also wire the selector image to onImageSeletorClick. It passes the
            // adapter position, not the department index, so the receiver must subtract topItem.
            if(position < departmentList.size() + getTopItem()){
              // 添加部门点击
            if(onItemClickListener != null) {
                holder.itemView.findViewById(R.id.selector_img).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onImageSeletorClick(position);
                            }
                        });
            }
            onBindViewHolder((TopViewHolder)holder,position);
            }else{
                onBindViewHolder((ItemViewHolder)holder,position);
            }
        }


    }
    /**
     * Field initializers run before the constructor body, so the constructor's reset to 0 for a
     * hidden header takes precedence over this 1.
     */
    private int topItem = N_TOP_ITEM - 1;
    @Override
    public int getItemViewType(int position) {
        // Same boundaries as the bind dispatch, so each cast there matches the holder created for
        // the position.
        if (position < topItem) {
            return ITEM_VIEW_TYPE_SEARCH;
        }

        if (position < departmentList.size() + topItem) {
            return ITEM_VIEW_TYPE_TOP;
        }
        // else
        return ITEM_VIEW_TYPE_ITEM;
    }


    /**
     * 获取页面上要显示的数量：listview上的数量+header数量
     */
    @Override
    public int getItemCount() {
        // listview上的数量
        int listSize = 0;

        // The count is topItem plus both list sizes, with a null list counted as zero. Example:
        // topItem 1, 3 departments and 10 contacts give 14.
        if (data == null && departmentList == null) {
            listSize = getTopItem();
        } else if (data == null && departmentList != null) {
            listSize = getTopItem() + departmentList.size() ;
        } else if (data != null && departmentList == null) {
            listSize = getTopItem() + data.size();
        }else if(data != null && departmentList != null){
            listSize = getTopItem() + data.size() + departmentList.size();
        }

        // 返回页面上显示的数量
        return listSize;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * getCount
     *
     * @return int
     */

    public int getCount() {

        // Counts contacts only; it bounds the section search below.
        return data.size();
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan over the contacts in list order, returning the first whose uppercased
        // first sort letter equals the section's char code, or -1 if none does. Binding calls it
        // up to twice per contact row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 获取此位置的分类首字母Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as stored, with no case change. The index
        // is a contact index, not an adapter position.
        return data.get(position).getSortLetters().charAt(0);
    }


    public String getSortLettersForPosition(int position) {

        return data.get(position).getSortLetters();

    }

    /**
     * 获取字符串的大写首字母，不是英文字母时返回#
     */

    private String getAlpha(String str) {

        // The text must hold at least one non-blank character for substring(0,1). Example: " li"
        // gives "L", and "3x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母

        if (sortStr.matches("[A-Z]")) {

            return sortStr;

        } else {

            return "#";

        }

    }


    public interface SearchTextClickListener{
         void txtClick();
    }
    /**
     * The listener is called on each press of the search row.
     */
    public void setSearchTextClickListener(SearchTextClickListener listener){
        afterTextChangedListener = listener;
    }
    public void updateDepartmentListView(List<DepartmentEntity> list) {

        // Stores the list as given, without the constructor's null replacement, then rebuilds all
        // rows, because the department count shifts every contact position.
        departmentList = list;

        notifyDataSetChanged();

    }

    public void updateContactListView(List<ContactEntity> list) {

        // The sort letters of the contacts decide the grouping shown; the scans in the section
        // methods assume contacts with the same first letter sit next to each other.
        data = list;
        notifyDataSetChanged();

    }

    /**
     * The offset that every position calculation subtracts: 1 with the search row, 0 without it.
     */
    public int getTopItem() {
        return topItem;
    }

    private boolean isSelectingTenant = false;

    /**
     * Does not refresh by itself; rows switch between the centred-name and two-line layouts on
     * their next bind.
     */
    public void setIsSelectingTenant(boolean isSelectingTenant) {
        this.isSelectingTenant = isSelectingTenant;
    }
}
