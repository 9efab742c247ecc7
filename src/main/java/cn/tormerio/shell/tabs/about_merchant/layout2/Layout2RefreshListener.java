/*
 * Pull-to-refresh listener that reloads the merchant page by calling the fragment's initData on
 * every pull.
 */
package cn.tormerio.shell.tabs.about_merchant.layout2;

import cn.tormerio.base.views.AppsPullToRefreshScrollView.OnRefreshListener;

/**
 * 下拉时重新加载商家信息
 */
final class Layout2RefreshListener implements OnRefreshListener {

	private final About_MerchantLayout2Fragment fragment;

	Layout2RefreshListener(About_MerchantLayout2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.initData();
	}
}
