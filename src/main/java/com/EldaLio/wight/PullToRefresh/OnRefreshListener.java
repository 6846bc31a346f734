/*
 * Neither callback takes an argument or returns a value, so the owner learns nothing of the list's
 * state from the call itself.
 */
package com.EldaLio.wight.PullToRefresh;

/**
 * What RefreshListView asks of its owner: a refresh when the header is pulled down and let go,
 * more rows when the list is at its bottom. The owner ends each with refreshComplete or
 * loadMoreComplete.
 */
public interface OnRefreshListener {
    void onDownPullRefresh();

    void onLoadingMore();
}
