/*
 * Shows a selectable list of SelectorShowEntity rows, optionally preceded by one search row at
 * adapter position 0. The field topItem (1 with the header, 0 without) is the offset shared by
 * getItemViewType, getItemCount and onBindViewHolder, so adapter position minus topItem is always
 * the data index. The RecyclerView-facing onBindViewHolder attaches the click callback, then casts
 * the holder and hands it to one of two overloads by comparing the position with topItem. Touching
 * the search field fires the search listener. updateListView swaps in a new list and redraws
 * everything.
 */
package com.garlerel.selector.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.Logger;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducationlibrary.view.ClearEditText;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

/**
 * Description : 选择器 Adapter
 **/
public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * View-type codes; getItemViewType only ever returns SEARCH or ITEM, and onCreateViewHolder
	 * builds an ItemViewHolder for any code other than SEARCH.
	 */
	public static final int ITEM_VIEW_TYPE_SEARCH = 0;
	public static final int ITEM_VIEW_TYPE_TOP = 1;
	public static final int ITEM_VIEW_TYPE_ITEM = 2;
	private static final String TAG = "ContactAdapter>>>>>>>>>>>>>>>>>>>>>>>>>>>";
	private boolean isVisibleHeader=true;
	private boolean isVisibleSelector=true;
	/**
	 * Count of rows placed before the data; the constructor drops it to 0 when the header is
	 * hidden.
	 */
	private int topItem = 1;//Top Item 是否显示
	/**
	 * Held by reference, not copied, so changes made by the caller to this list show up on the
	 * next redraw.
	 */
	private List<SelectorShowEntity> data;     //当前所有显示的数据

	private OnItemClickListener onItemClickListener;
	/**
	 * Typed with the nested interface of the library's SelectorAdapter, not this class's own
	 * SearchTextClickListener, so callers must pass that library type.
	 */
	private com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter.SearchTextClickListener afterTextChangedListener;

	public SelectorAdapter(List<SelectorShowEntity> data,boolean isVisibleHeader,boolean isVisibleSelector)
	{
		this.data = data;
		this.isVisibleHeader=isVisibleHeader;
		this.isVisibleSelector=isVisibleSelector;
		if(!isVisibleHeader)
			topItem=0;
	}

	/**
	 * Needs no per-position data, because the search holder wires its touch listener once, in its
	 * constructor.
	 */
	public void onBindViewHolder(SearchViewHolder holder, int position) {

	}

	public void onBindViewHolder(final ItemViewHolder holder, final int position) {

		holder.catalog.setVisibility(View.GONE);
		holder.catalogLine.setVisibility(View.INVISIBLE);
		// Shift the adapter position back by the header offset; with the header shown, position 3
		// reads data index 2.
		final SelectorShowEntity contactShowEntity = data.get(position - getTopItem());


		if(isVisibleSelector)
			holder.selectorImg.setVisibility(View.VISIBLE);
		else
			holder.selectorImg.setVisibility(View.GONE);
		holder.nameTxt.setText(contactShowEntity.getName());
		holder.positionTxt.setVisibility(View.GONE);
		if (contactShowEntity.isSelector()) {
			holder.selectorImg.setImageResource(R.drawable.icon_selector_selected);
		} else {
			holder.selectorImg.setImageResource(R.drawable.icon_selector_nomal);
		}
        Logger.unwritesdd(TAG, ""+TAG+contactShowEntity.getHeadUrl());
		// Set a placeholder before any remote load, so a recycled row never keeps the previous
		// entry's picture; only a positive resource id counts as a custom default.
		if(contactShowEntity.getHeadImgDefault()>0)
		{
			holder.headImg.setImageResource(contactShowEntity.getHeadImgDefault());
		}else {
			holder.headImg.setImageResource(R.drawable.icon_head_default);
		}

		// The remote head is requested only for a non-empty URL, and then replaces the
		// placeholder.
		if (!TextUtils.isEmpty(contactShowEntity.getHeadUrl())) {
			ImageLoaderUtil.displayHead(holder.headImg, RequestConfig.buildHeadImgUrl(contactShowEntity.getHeadUrl()), -1);

		}
	}


	/**
	 * 获取分割线到左侧的边距
	 *
	 * @return int
	 */
	private int getLineLeftPadding() {
		int padding = (int) YxOaApplication.getInstance().getResources().getDimension(R.dimen.space_14);
		return padding;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_VIEW_TYPE_SEARCH) {
			View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_editview, parent, false);
			contactView.setBackgroundColor(ResourceUtil.getColor(YxOaApplication.getInstance(), R.color.gray_E1E3E7));
			if(!isVisibleHeader)
			{
				// A hidden header is shrunk to zero width and height, so it takes up no space.
				ViewGroup.LayoutParams layoutParams=contactView.getLayoutParams();
				layoutParams.width=0;
				layoutParams.height=0;
				contactView.setLayoutParams(layoutParams);
			}
			return new SearchViewHolder(contactView);
		} else {
			View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
			return new ItemViewHolder(contactView);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if (onItemClickListener != null) {

			// The listener captures the bound position and is attached only if a listener exists
			// at bind time, so a listener set later affects only rows bound afterwards.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.getPosition();
					onItemClickListener.onItemClick(holder.itemView, position);

				}
			});
		}


		// Positions below the offset hold the search row; every other position is a data row.
		if (position < getTopItem()) {
			onBindViewHolder((SearchViewHolder) holder, position);
			if(!isVisibleHeader)
			{
				((SearchViewHolder) holder).itemView.setVisibility(View.GONE);
			}
		} else {
			onBindViewHolder((ItemViewHolder) holder, position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position < topItem) {
			return ITEM_VIEW_TYPE_SEARCH;
		} else {
			return ITEM_VIEW_TYPE_ITEM;
		}
	}

	@Override
	public int getItemCount() {
		// Example: five entries with the header shown give 6 rows; without it they give 5.
		return getTopItem() + data.size();
	}

	/**
	 * Counts data entries only, leaving out the search row.
	 */
	public int getCount() {
		return data.size();
	}


	public void setSearchTextClickListener(com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter.SearchTextClickListener searchTextClickListener) {
		this.afterTextChangedListener = searchTextClickListener;
	}

	public void updateListView(List<SelectorShowEntity> data) {
		this.data = data;
		// Redraws every row rather than only the rows that changed.
		notifyDataSetChanged();
	}

	public int getTopItem() {
		return topItem;
	}

	class SearchViewHolder extends RecyclerView.ViewHolder {
		ClearEditText searchTxt;

		public SearchViewHolder(View itemView) {
			super(itemView);
			searchTxt = (ClearEditText) itemView.findViewById(R.id.filter_etxt);

			searchTxt.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Fires once per touch, on ACTION_DOWN only. Returning true consumes every
					// touch, so the field never handles touches itself and only reports them.
					if (event.getAction() == MotionEvent.ACTION_DOWN && afterTextChangedListener != null) {
						afterTextChangedListener.txtClick();
					}
					return true;
				}
			});
		}
	}

	class TopViewHolder extends RecyclerView.ViewHolder {
		ImageView headImg;
		TextView nameTxt;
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

	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView selectorImg;
		ImageView headImg;
		TextView nameTxt;
		TextView positionTxt;
		TextView catalog;
		LinearLayout linearLayout;
		LinearLayout catalogLine;

		public ItemViewHolder(View itemView) {
			super(itemView);
			selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
			headImg = (ImageView) itemView.findViewById(R.id.head_img);
			nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
			positionTxt = (TextView) itemView.findViewById(R.id.position_txt);
			catalog = (TextView) itemView.findViewById(R.id.catalog);
			catalogLine = (LinearLayout) itemView.findViewById(R.id.catalog_line_layout);
			linearLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);

		}
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onImageSeletorClick(int position);
	}

	public interface SearchTextClickListener {
		void txtClick();
	}

}
