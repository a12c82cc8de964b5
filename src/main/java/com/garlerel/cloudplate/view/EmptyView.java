/*
 * A reusable placeholder that inflates an image and a message into itself and fills both from XML
 * attributes; setRes can change them later.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlerel.yxteacher.jj.R;

/**
 * desc: 空view -- 复用
 */
public class EmptyView extends LinearLayout {

    private  ImageView mEmptyImg;
    private  TextView mEmptyTv;
    private int res;
    private String info;
    public EmptyView(Context context) {
        // The constructors chain into the three-argument one, so every path inflates the layout
        // and reads the attributes.
        this(context,null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.common_empty_view_lay,this);
        mEmptyImg = (ImageView)findViewById(R.id.empty_img);
        mEmptyTv = (TextView)findViewById(R.id.empty_tv);
        TypedArray array = context.obtainStyledAttributes(attrs, com.garlerel.yxsmarteducation.R.styleable.EmptyView);
        // 下标1: 图片资源，下标0: 提示文字
        res = array.getResourceId(1,R.drawable.select_cloud_file_null);
        info = array.getString(0);
        // The TypedArray is recycled as soon as the values are read, since it is a pooled object.
        array.recycle();
        setRes(res,info);
    }

    /**
     * 设置 图片资源以及提示文字
     * @param resId
     * @param text
     * @return
     */
    @NonNull
    public EmptyView setRes(int resId, String text) {
        // The image is set as the view background, not as its source drawable; returning this lets
        // calls be chained.
        mEmptyImg.setBackgroundResource(resId);
        mEmptyTv.setText(text);
        return this;
    }

}
