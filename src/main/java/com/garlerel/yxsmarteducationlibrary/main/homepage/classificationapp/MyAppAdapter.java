/*
 * Backs a RecyclerView that shows app tiles grouped under section title rows and divider rows.
 * getItemViewType reads each entity's type code and picks the view type. onCreateViewHolder and
 * onBindViewHolder depend on that same mapping so that their holder casts succeed. The shared
 * isEdit flag decides which icons, overlays and clicks are live, and the draggable-adapter
 * callbacks use it to allow reordering of type 1 tiles only. Tile taps and edit-button taps go
 * through one shared debounce timestamp, and their positions are unwrapped to this adapter's list
 * before the listeners are called.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.yxteacher.jj.R;

import java.util.List;

public class MyAppAdapter extends RecyclerView.Adapter<ViewHolder> implements DraggableItemAdapter<ViewHolder>,OnClickListener{
    private static final int EXCLUDE_TYPE_CONTENT_ITEM_ID = -4;
    /**
     * Time window in milliseconds. A tap that comes sooner than this after the last accepted tap
     * is ignored.
     */
    private static final long PRESS_TIME = 1000;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT_SPAN = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_DIVIDER=3;
    private static final int TYPE_OTHER_SPAN=4;
    /**
     * Edit-mode flag read during binding and by the drag checks. Changing it does not redraw
     * anything, so the caller must refresh the list afterwards.
     */
    boolean isEdit=false;
    boolean isTouch=false;
    private int pressPosition=-1;
    /**
     * Time of the last accepted tap. Tile clicks and edit-button clicks share it, so a tap on
     * either blocks both for PRESS_TIME.
     */
    private long preClickTime;
    /**
     * Every ordinary tile bind calls this without a null check, so it must be set before any such
     * tile is bound.
     */
    private DownloadListener downloadListener;

    /**
     * Holds titles, dividers and tiles in display order. Each entity's getType() decides how its
     * row is drawn.
     */
    private List<TagHybirdAppEntity>myAppListResultList;

    /**
     * Stable ids are switched on before any binding so that getItemId drives the item animations.
     * The list is kept as given, not copied.
     */
    public MyAppAdapter(List list){
        setHasStableIds(true);
        myAppListResultList=list;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Titles and dividers get their own layouts. Every other view type, TYPE_CONTENT included,
        // gets the app tile layout.
        if(viewType==TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_header, parent, false);
            return new MyHeaderViewHolder(view);
        }else if(viewType==TYPE_DIVIDER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_devider, parent, false);
            return new MyDividerViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_app, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(getItemViewType(position)==TYPE_TITLE){
            TagHybirdAppEntity entity=myAppListResultList.get(position);
            MyHeaderViewHolder myHeaderViewHolder=(MyHeaderViewHolder) holder;
            myHeaderViewHolder.textView.setText(entity.getParentTagName());
            // A title with no items is hidden. The exception is a type 0 title in edit mode, which
            // stays visible even when empty.
            if (entity.getSize() > 0) {
                myHeaderViewHolder.textView.setVisibility(View.VISIBLE);
            } else {
                myHeaderViewHolder.textView.setVisibility(View.GONE);
                if (isEdit && entity.getType() == 0) {
                    myHeaderViewHolder.textView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if(getItemViewType(position)==TYPE_DIVIDER){
               TagHybirdAppEntity entity=myAppListResultList.get(position);
                // An empty divider hides all three lines unless it is type 5 and edit mode is on.
                // A non-empty divider always shows the top line and shows the other two only for
                // type 5.
                if (entity.getSize() <= 0) {

                    MyDividerViewHolder myHeaderViewHolder=(MyDividerViewHolder) holder;
                    myHeaderViewHolder.bottomDivider.setVisibility(View.GONE);
                    myHeaderViewHolder.centerDivider.setVisibility(View.GONE);
                    myHeaderViewHolder.topDivider.setVisibility(View.GONE);
                    if (isEdit&&entity.getType()==5){
                        myHeaderViewHolder.topDivider.setVisibility(View.VISIBLE);
                        myHeaderViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                        myHeaderViewHolder.centerDivider.setVisibility(View.VISIBLE);
                    }
                }else{
                    MyDividerViewHolder myHeaderViewHolder=(MyDividerViewHolder) holder;
                    myHeaderViewHolder.topDivider.setVisibility(View.VISIBLE);
                    if (entity.getType()==5){
                        myHeaderViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                        myHeaderViewHolder.centerDivider.setVisibility(View.VISIBLE);
                    }else{
                        myHeaderViewHolder.bottomDivider.setVisibility(View.GONE);
                        myHeaderViewHolder.centerDivider.setVisibility(View.GONE);
                    }
                }
            }else{
                // Any row that is not a title or a divider is bound as an app tile.
                onBindAppViewHolder((MyViewHolder) holder, position);
            }
        }
    }

    public void onBindAppViewHolder(final MyViewHolder holder, int position){
        // A fresh listener is attached on every bind, but only when a listener was set before the
        // bind. A listener set later takes effect only after the row is rebound.
        if(onItemClickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        return;
                    }
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - preClickTime < PRESS_TIME) {
                        return;
                    }
                    preClickTime = System.currentTimeMillis();
                    // The position is read again at click time because the row may have moved
                    // since it was bound. It is then unwrapped through any wrapping adapter to
                    // give an index into this adapter's list.
                    RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
                    ViewHolder vh = rv.findContainingViewHolder(v);
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), MyAppAdapter.this, position);
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if(onEditClickListener!=null) {
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit button works the opposite way to the tile: it only reacts in edit
                    // mode.
                    if (!isEdit){
                        return;
                    }
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - preClickTime < PRESS_TIME) {
                        return;
                    }
                    preClickTime = System.currentTimeMillis();
                    RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
                    ViewHolder vh = rv.findContainingViewHolder(v);
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position = WrapperAdapterUtils.unwrapPosition(rv.getAdapter(), MyAppAdapter.this, position);
                    onEditClickListener.onEditClick(holder.imgEdit, position);
                }
            });
        }
        TagHybirdAppEntity entity=myAppListResultList.get(position);
        // Holders are recycled, so the old icon and progress bar are cleared before the new state
        // is applied.
        holder.imgApp.setImageBitmap(null);
        holder.progressBar.setVisibility(View.GONE);
        holder.txtApp.setText(entity.getAppName());
        // A type 4 entity is drawn as a blank tile with no name and no counts.
        if (entity.getType()!=4){
            // Two app keys get fixed icons, and these are checked before any logo. The logo bitmap
            // is used only when the update state is 0.
            if (ClassificationAppDataManager.isOrgDiskApp(entity.getAppKey()))
                holder.imgApp.setImageResource(R.drawable.icon_plate);
            else if (ClassificationAppDataManager.isOrgMettingApp(entity.getAppKey()))
                holder.imgApp.setImageResource(R.drawable.ic_conference);
            else {
                if (entity.getAppUpdateState()==0)
                {
                    if (entity.getLogoBitmap() != null)
                        holder.imgApp.setImageBitmap(entity.getLogoBitmap());
                    else holder.imgApp.setImageResource(R.drawable.ic_app_default);
                }else{
                    holder.imgApp.setImageResource(R.drawable.ic_app_default);
                }
                // The progress bar shows on the tile whose key matches the key that
                // downloadListener reports.
                if (TextUtils.equals(entity.getAppKey(), downloadListener.getAppkey())){
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Counts from 1 to 10 use the first badge and larger counts use the second. For
            // example, 7 shows "7", 42 shows "42", and 150 shows "99".
            int count=entity.getMessageCount();
            if (count<=0) {
                holder.txtUndoCount.setVisibility(View.GONE);
                holder.txtUndoCount2.setVisibility(View.GONE);
            } else if (count<=10) {
                holder.txtUndoCount.setVisibility(View.VISIBLE);
                holder.txtUndoCount2.setVisibility(View.GONE);
                holder.txtUndoCount.setText(""+count);
            } else if (count<100) {
                holder.txtUndoCount2.setVisibility(View.VISIBLE);
                holder.txtUndoCount.setVisibility(View.GONE);
                holder.txtUndoCount2.setText(""+count);
            }else{
                holder.txtUndoCount2.setVisibility(View.VISIBLE);
                holder.txtUndoCount.setVisibility(View.GONE);
                holder.txtUndoCount2.setText("99");
            }
        }else {
            holder.txtUndoCount.setVisibility(View.GONE);
            holder.txtUndoCount2.setVisibility(View.GONE);
            holder.txtApp.setText("");
        }
        // Edit mode swaps the overlay, shows the edit button and hides the progress bar and the
        // first badge.
        if(isEdit){
            holder.exCoverView.setVisibility(View.GONE);
            holder.caverEditView.setVisibility(View.VISIBLE);
            holder.imgEdit.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.txtUndoCount.setVisibility(View.GONE);
            // Type 1 tiles show a delete icon and all other tiles show an add icon.
            if(entity.getType()==1)
                holder.imgEdit.setImageResource(R.drawable.icon_app_delete);
            else
                holder.imgEdit.setImageResource(R.drawable.icon_app_add);

            // A type 4 tile shows no edit button and uses the end background in place of the plain
            // color.
            if (entity.getType()==4){
                holder.imgEdit.setVisibility(View.GONE);
                holder.caverEditView.setBackgroundResource(R.drawable.icon_my_app_end_bg);
            }else{
                holder.caverEditView.setBackgroundColor(ResourceUtil.getColor(holder.caverEditView.getContext(), R.color.color_f5f5f5));
            }

        }else {
            holder.exCoverView.setVisibility(View.VISIBLE);
            holder.caverEditView.setVisibility(View.GONE);
            holder.imgEdit.setVisibility(View.GONE);

        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to use a GridLayoutManager.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                // Title and divider rows take 4 spans and tiles take 1. With a 4-column grid, each
                // title or divider fills a whole row.
                return (type == TYPE_TITLE||type==TYPE_DIVIDER)? 4 : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        return myAppListResultList.size();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // Returns null, so no draggable range is supplied.
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {

    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

    }

    @Override
    public long getItemId(int position) {
        // Tiles use getAppId() so moves animate per app; title and divider rows report -4 minus
        // their position, so each of them gets its own id.
        int viewType=getItemViewType(position);
        if(viewType==TYPE_CONTENT){

            return myAppListResultList.get(position).getAppId();
        }else {
            // For example, a title at position 3 gets id -7 and a divider at position 0 gets id
            // -4.
            return EXCLUDE_TYPE_CONTENT_ITEM_ID - position;
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }



    /**
     * Type codes 0 and 2 are titles and 5 and 6 are dividers. All other codes, including 1 and 4,
     * are tiles.
     */
    @Override
    public int getItemViewType(int position) {
        if(myAppListResultList.get(position).getType()==0||myAppListResultList.get(position).getType()==2){
            return TYPE_TITLE;
        }else if (myAppListResultList.get(position).getType()==5 || myAppListResultList.get(position).getType()==6){
            return TYPE_DIVIDER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int i1, int i2) {
        // A drag can start only in edit mode and only from a type 1 tile.
        if(isEdit) {
            if(myAppListResultList.get(position).getType()==1)
                return true;
        }
        return false;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Only the type of the target row is checked. A drop is allowed when the target is a type
        // 1 tile and edit mode is on.
        if (isEdit) {
            if(myAppListResultList.get(dropPosition).getType()==1)
                return true;
        }
        return false;
    }

    @Override
    public void onMoveItem(int i, int i1) {
        if (i == i1) {
            return;
        }
        // The item is removed and then reinserted at the new index. For example, moving 0 to 2
        // turns [A,B,C] into [B,C,A].
        TagHybirdAppEntity item = myAppListResultList.remove(i);
        myAppListResultList.add(i1, item);
        notifyItemMoved(i, i1);
    }


    /**
     * Replaces the list and redraws every row.
     */
    public void updateList(List<TagHybirdAppEntity> list) {
        this.myAppListResultList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, so the new list must already match what is on screen.
     */
    public void moveUpdate(List<TagHybirdAppEntity> list) {
        this.myAppListResultList = list;
    }


    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getIsEdit(){return this.isEdit;}




    /**
     * The dimension is converted to pixels and truncated to an int.
     */
    private int getLeftRightPadding() {
        return (int) (YxOaApplication.getInstance().getResources()
                .getDimension(R.dimen.space_6));
    }
    private int getCenterPadding() {
        return (int) (YxOaApplication.getInstance().getResources()
                .getDimension(R.dimen.space_3));
    }

    /**
     * Reports the key of the app whose tile shows the progress bar.
     */
    public interface DownloadListener{
        String getAppkey();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The position passed is an index into this adapter's list, after unwrapping.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnEditClickListener {
        void onEditClick(View view, int position);
    }

    protected OnEditClickListener onEditClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public interface OnMovekListener {
        void onMoveItem( int fromPosition, int toPosition);
    }

    protected OnMovekListener onMovekListener;

    public void setOnMovekListener(OnMovekListener onMovekListener) {
        this.onMovekListener = onMovekListener;
    }

    @Override
    public void onClick(View v) {

    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.app_tag);
        }
    }

    /**
     * Holds the three divider lines that onBindViewHolder shows or hides by entity type and size.
     */
    class MyDividerViewHolder extends RecyclerView.ViewHolder {
        public View topDivider,centerDivider,bottomDivider;
        public LinearLayout dividerlayout;

        public MyDividerViewHolder(View itemView) {
            super(itemView);
            bottomDivider = (View) itemView.findViewById(R.id.app_divider_bottom);
            centerDivider = (View) itemView.findViewById(R.id.app_divider_center);
            topDivider = (View) itemView.findViewById(R.id.app_divider_top);
            dividerlayout= (LinearLayout)itemView.findViewById(R.id.divider_layout);
        }
    }

    /**
     * Extends AbstractDraggableItemViewHolder so that the drag manager can track tiles. Title and
     * divider holders do not.
     */
    class MyViewHolder extends AbstractDraggableItemViewHolder {
        RelativeLayout relativeLayout;
        ImageView imgEdit;
        LinearLayout imgAndTxtLayout;
        ImageView imgApp;
        TextView txtApp;
        TextView txtUndoCount;
        TextView txtUndoCount2;
        View caverEditView;
        ProgressBar progressBar;
        View exCoverView;

        public MyViewHolder(View itemView) {
            super(itemView);
            relativeLayout=(RelativeLayout) itemView.findViewById(R.id.app_layout);
            imgEdit=(ImageView)itemView.findViewById(R.id.img_edit);
            imgAndTxtLayout=(LinearLayout)itemView.findViewById(R.id.main_layout);
            imgApp = (ImageView) itemView.findViewById(R.id.app_icon_img);
            txtApp = (TextView) itemView.findViewById(R.id.app_name_txt);
            txtUndoCount = (TextView) itemView.findViewById(R.id.unread_count_txt);
            txtUndoCount2 = (TextView) itemView.findViewById(R.id.unread_count_txt2);
            caverEditView = itemView.findViewById(R.id.cover_edit_bg_layout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_progress_bar);
            exCoverView = (View) itemView.findViewById(R.id.ex_cover_edit_bg_layout);
        }
    }




}
