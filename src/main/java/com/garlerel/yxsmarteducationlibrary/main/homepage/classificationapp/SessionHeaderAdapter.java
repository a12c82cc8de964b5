/*
 * A RecyclerView adapter that shows at most one header row with the title of a single
 * SessionHeaderEntity. The entity is held twice: once directly, for the row count and text, and
 * once as a one-element list, for the stable item id. The constructor and upateData always set
 * both together and then refresh. It implements the advrecyclerview draggable interface but
 * refuses every drag, so the header never moves.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class SessionHeaderAdapter
        extends RecyclerView.Adapter<SessionHeaderAdapter.MyViewHolder>
        implements DraggableItemAdapter<SessionHeaderAdapter.MyViewHolder>, View.OnClickListener {

    /**
     * Drives getItemCount and the bound text; the list below mirrors it so getItemId can index by
     * position.
     */
    private SessionHeaderEntity sessionHeaderEntity;
    private List<SessionHeaderEntity> sessionHeaderEntities = new ArrayList<>();

    public SessionHeaderAdapter(SessionHeaderEntity sessionHeaderEntitiers) {
        // Stable ids must be enabled before the adapter is attached, because RecyclerView rejects
        // the change once observers are registered.
        setHasStableIds(true);
        this.sessionHeaderEntity = sessionHeaderEntitiers;
        sessionHeaderEntities.clear();
        sessionHeaderEntities.add(sessionHeaderEntitiers);

    }

    @Override
    public int getItemCount() {
        // Hides the header when the entity's count is zero or negative; e.g. a count of 5 gives
        // one row and a count of 0 gives none.
        return sessionHeaderEntity.getCount() > 0 ? 1 : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session_header, parent, false);
        MyViewHolder holder = new MyViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        viewHolder.textView.setText(sessionHeaderEntity.getTitle());
    }

    @Override
    public long getItemId(int position) {
        System.out.println("dddddddddddddddddddddddddddsemp："+position);
        System.out.println("dddddddddddddddddddddddddddsemp："+sessionHeaderEntities.get(position).getId());
        // Position can only be 0 here because the count is at most 1, and the list holds exactly
        // one entity.
        return sessionHeaderEntities.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {

        // There is a single layout, so every row reports the same view type.
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void onItemDragStarted(int position) {

    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return false;
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Returning false refuses every drag start, so the empty drag callbacks around this method
        // only satisfy the interface.
        return false;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public MyViewHolder(View view) {
            super(view);
            // Looks up the title view inside item_session_header; onBindViewHolder writes the
            // entity title into it.
            textView = view.findViewById(R.id.app_tag);
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Replaces the entity in both places so the count, text and id stay consistent, then redraws
     * the whole adapter.
     */
    public void upateData(SessionHeaderEntity sessionHeaderEntities){
        this.sessionHeaderEntity = sessionHeaderEntities;
        this.sessionHeaderEntities.clear();
        this.sessionHeaderEntities.add(sessionHeaderEntities);
        notifyDataSetChanged();
    }
}
