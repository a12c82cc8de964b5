/*
 * Drives the card area of a home page: a banner of CardAppShowEntity items plus a network-state
 * notice. The constructor finds the views, sets up the banner and calls updateHeader with an empty
 * list, which hides the card layout. Later calls to updateHeader pass in a list that feeds the
 * banner, shows or hides the card layout and re-checks the notice. Tapping a banner item opens an
 * H5 page for its app key, and tapping the notice opens the Wi-Fi settings screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.yxsmarteducationlibrary.main.home.YxBannerAdapter;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

public class CardAppView {

    TextView tvNetWorkState;
    Banner mBanner;
    RelativeLayout cardLayout;
    List<CardAppShowEntity> cardAppShowEntityList;

    public CardAppView(View view) {
        tvNetWorkState = (TextView) view.findViewById(R.id.tv_net_state);
        cardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
        // Must run before the updateHeader call below, because initPage calls mBanner.update.
        initPageView(view);
        cardAppShowEntityList = new ArrayList<>();
        updateHeader(cardAppShowEntityList);
        tvNetWorkState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                tvNetWorkState.getContext().startActivity(intent);
            }
        });
    }


    private void initPageView(View view) {
        mBanner = (Banner) view.findViewById(R.id.banner);
        mBanner.setImageLoader(new YxBannerAdapter());
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(position -> {
            CardAppShowEntity item = cardAppShowEntityList.get(position);
            if (item.getAppKey() == null) return;
            String refId = item.getRefId();
            if (refId == null) {
                CommonUtils.startH5Activity(view.getContext(), item.getAppKey(), null);
            } else if (item.isTodoCenter()) {
                CommonUtils.startH5Activity(view.getContext(), item.getAppKey(), "index.html?businessId=" + refId);
            } else {
                CommonUtils.startH5Activity(view.getContext(), item.getAppKey(), CommonUtils.moduleMessageUrl(item.getAppKey()) + refId);
            }
        });

    }


    /**
     * Stores the raw list as given. A null list stays null in the field, while initPage
     * substitutes an empty list for the banner and the card layout.
     */
    public void updateHeader(List cardAppShowEntityList) {
        this.cardAppShowEntityList = cardAppShowEntityList;
        initPage(this.cardAppShowEntityList);
        setNetWorkState();
    }

    private void setNetWorkState() {
        // The notice shows while NetWorkUtils reports no connection, and is re-checked on each
        // updateHeader call.
        if (!NetWorkUtils.isConnected(tvNetWorkState.getContext())) {
            tvNetWorkState.setVisibility(View.VISIBLE);
        } else {
            tvNetWorkState.setVisibility(View.GONE);
        }
    }

    private void setCardLayout(List<CardAppShowEntity> cardAppShowEntityList) {
        // Hidden for a null or empty list, shown once there is at least one item.
        if (cardAppShowEntityList != null && cardAppShowEntityList.size() > 0) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    private void initPage(List<CardAppShowEntity> cardAppShowEntityList) {
        if (cardAppShowEntityList == null) {
            cardAppShowEntityList = new ArrayList<>();
        }
        mBanner.update(cardAppShowEntityList);
        setCardLayout(cardAppShowEntityList);
    }

    public Banner getBanner() {
        return mBanner;
    }
}
