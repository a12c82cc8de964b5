/*
 * Fills banner pages for the banner library. createImageView inflates a new card view for a page,
 * and displayImage writes that page's object into the view. A page object that is not a
 * CardAppShowEntity leaves the view as it is.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoaderInterface;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppShowEntity;
import com.garlerel.yxteacher.jj.R;

/**
 * Draws one card of the home header banner: each banner page is a CardAppShowEntity (to-do center,
 * news, or the editing placeholder) shown with its background, icon, name, time and text.
 */
public class YxBannerAdapter implements ImageLoaderInterface<View> {

    @Override
    public View createImageView(Context context) {
        // Inflated without a parent, so the banner attaches the view itself, and the root's layout
        // params from the XML are not applied.
        return LayoutInflater.from(context).inflate(R.layout.item_banner_card, null);
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        if (!(path instanceof CardAppShowEntity)) {
            return;
        }
        CardAppShowEntity card = (CardAppShowEntity) path;
        ImageView bg = (ImageView) view.findViewById(R.id.card_bg_img);
        ImageView icon = (ImageView) view.findViewById(R.id.card_icon_img);
        TextView name = (TextView) view.findViewById(R.id.card_name_txt);
        TextView time = (TextView) view.findViewById(R.id.card_time_txt);
        TextView content = (TextView) view.findViewById(R.id.card_content_txt);
        // Both branches write the background. A card with no resource id clears any earlier image,
        // so a previous card's picture does not stay on a view that is filled again.
        if (card.getBgResourceId() != 0) {
            bg.setImageResource(card.getBgResourceId());
        } else {
            bg.setImageDrawable(null);
        }
        // A news card shows its article picture behind the title.
        if (!TextUtils.isEmpty(card.getPicUrl())) {
            ImageLoaderUtil.displayTopImage(bg, card.getPicUrl());
        }
        // An icon id of 0 means no icon, so the icon view is removed from the layout instead of
        // showing an empty image.
        if (card.getIconId() != 0) {
            icon.setImageResource(card.getIconId());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // Null fields are shown as empty text.
        name.setText(card.getName() == null ? "" : card.getName());
        time.setText(card.getTime() == null ? "" : card.getTime());
        content.setText(card.getContent() == null ? "" : card.getContent());
    }
}
