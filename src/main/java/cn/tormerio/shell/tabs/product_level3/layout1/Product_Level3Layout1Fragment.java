/*
 * Shop detail screen whose shop id is this module's customize tab id, written into the arguments
 * under "Id".
 */
package cn.tormerio.shell.tabs.product_level3.layout1;

import android.os.Bundle;

import cn.tormerio.base.product_level3.Product_Level3Layout1ShopDetailFragment;

/**
 * 商家模块: 显示本模块的商家详情(商家按模块ID取)
 */
public class Product_Level3Layout1Fragment extends Product_Level3Layout1ShopDetailFragment {

	public Product_Level3Layout1Fragment() {
		// An empty Bundle is set at construction so that getArguments() in onCreate is not null.
		setArguments(new Bundle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getArguments().putString("Id", fragmentInfo.getCustomizeTabId());
		// The id is put first so it is already in the arguments when the parent's onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
