// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not on Maven Central): a row that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
