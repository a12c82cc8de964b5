/*
 * Binds each catalog row: the name, an emptied tvNumber whose visibility follows hasChild, and a
 * checkbox whose visibility follows getIsTerminal and whose selected state mirrors isChecked == 1.
 */
package com.garlerel.h5frame.network.catalogselector;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxteacher.jj.R;

public class CatalogSelectorAdapter extends BaseQuickAdapter<CatalogEntity,BaseViewHolder> {


    public CatalogSelectorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CatalogEntity catalog) {
        baseViewHolder.setText(R.id.tvName, catalog.getCatalogName());
        baseViewHolder.setText(R.id.tvNumber, "");
        baseViewHolder.setGone(R.id.tvNumber, catalog.isHasChild());
        baseViewHolder.setGone(org.litepal.R.id.checkbox, catalog.getIsTerminal());
        baseViewHolder.getView(org.litepal.R.id.checkbox).setSelected(catalog.getIsChecked() == 1);
        // Registering the checkbox sends its taps to the activity's item-child listener instead of
        // the row click listener.
        baseViewHolder.addOnClickListener(org.litepal.R.id.checkbox);
    }
}
