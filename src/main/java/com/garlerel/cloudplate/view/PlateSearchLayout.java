/*
 * A header bar with a create-folder icon and a search area. onFinishInflate binds both views to
 * one listener, which forwards each click, together with the clicked view, to its own separately
 * set callback.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlerel.yxteacher.jj.R;

public class PlateSearchLayout extends RelativeLayout {

    private ImageView createFloder;
    private LinearLayout searchLayout;
    private CreateFloderClick createFloderClick ;
    private SearchClick searchClick;
    public PlateSearchLayout(Context context) {
        super(context);
    }

    public PlateSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlateSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The views are looked up only after inflation, because the children come from the
        // inflated layout.
        super.onFinishInflate();
        createFloder = (ImageView) findViewById(R.id.create_floder);
        searchLayout = (LinearLayout)findViewById(R.id.search_layout);
        createFloder.setOnClickListener(onClick);
        searchLayout.setOnClickListener(onClick);
    }

    /**
     * Either callback can be set at any time, because the listener reads the field when the click
     * happens.
     */
    public void setCreateFloderClick(CreateFloderClick createFloderClick) {
        this.createFloderClick = createFloderClick;
    }

    public void setSearchClick(SearchClick searchClick) {
        this.searchClick = searchClick;
    }

    /**
     * Dispatches on view id; a click whose callback has not been set is dropped.
     */
    private View.OnClickListener  onClick= new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.create_floder){
                if(createFloderClick != null){
                    createFloderClick.createFloderClick(v);
                }
            }else if(v.getId() == R.id.search_layout){
                if(searchClick != null){
                    searchClick.searcheClick(v);
                }
            }
        }
    };

    public interface CreateFloderClick{
        /**
         * Receives the clicked icon view.
         */
        void createFloderClick(View view);
    }

    public interface SearchClick{
        /**
         * Receives the clicked search area view.
         */
        void searcheClick(View view);
    }
}
