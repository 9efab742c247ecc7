/*
 * Pull-to-refresh listener that reloads the merchant page by calling the fragment's initData on
 * every pull.
 */
package cn.tormerio.shell.tabs.about_merchant.layout1;

import cn.tormerio.base.views.AppsPullToRefreshScrollView.OnRefreshListener;

/**
 * 下拉时重新加载商家信息
 */
final class Layout1RefreshListener implements OnRefreshListener {

	private final About_MerchantLayout1Fragment fragment;

	Layout1RefreshListener(About_MerchantLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.initData();
	}
}
