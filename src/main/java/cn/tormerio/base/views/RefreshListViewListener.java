/*
 * Receives the pull-to-refresh and load-more triggers from AppsRefreshListView. The list calls
 * each one once per trigger until stopRefresh or stopLoadMore resets it.
 */
package cn.tormerio.base.views;

/**
 * 列表下拉刷新、加载更多的监听
 */
public interface RefreshListViewListener {

	void onRefresh();

	void onLoadMore();
}
