// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item with sub items that
// BaseQuickAdapter.expand/collapse insert into or remove from the list.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item in the tree (0 = top level). */
    int getLevel();
}
