// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not on Maven Central): a row with child rows.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
