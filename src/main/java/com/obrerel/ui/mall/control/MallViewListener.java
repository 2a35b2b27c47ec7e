/*
 * Callbacks a mall view sends to its controller: tab selection, select mode, refresh and paging,
 * retry, item clicks, removals, position changes and a per-item playability query.
 */
package com.obrerel.ui.mall.control;

import com.obrerel.model.Item;

public interface MallViewListener {

    void onTabSelected(int tabIndex);

    void setSelectMode(boolean inSelectMode);

    void setRefreshEnabled(boolean enabled);

    void onRefresh();

    void onLoadMore();

    void onRetry();

    boolean isItemPlayable(Item item);

    void onItemClicked(int adapterPosition);

    void onItemRemoved(int position);

    void onPositionChanged(int position);

}
