/*
 * Compound view for one banner carousel item. It inflates item_banner_child_view into itself and
 * exposes the image and text children as public fields, so an adapter can fill them directly. All
 * three constructors lead to the three-argument one, so the fields are set however the view is
 * created.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.yxteacher.jj.R;

/**
 * 轮播图子View
 */

public class BannerChildView extends RelativeLayout {
    public ImageView cardBg;
    public ImageView appImg;
    public TextView appTxt;
    public TextView appContent;
    public TextView time;
    public TextView newsTitle;
    public RelativeLayout root;
    public BannerChildView(Context context) {
        this(context,null);
    }

    public BannerChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children to it, which is why
        // the findViewById calls below can find them.
        View.inflate(context, R.layout.item_banner_child_view,this);
         cardBg = (ImageView)findViewById(R.id.card_bg);
         appImg = (ImageView)findViewById(R.id.app_img);
         appTxt = (TextView) findViewById(R.id.app_name_txt);
         appContent = (TextView) findViewById(R.id.app_content);
         time = (TextView) findViewById(R.id.app_time);
         newsTitle = (TextView) findViewById(R.id.news_title_txt);
        // The id comes from another module's R class; findViewById returns null unless the
        // inflated layout contains a view with that id.
        root = (RelativeLayout) findViewById(com.garlerel.umeng.R.id.root);
    }
}
