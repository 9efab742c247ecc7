/*
 * Opens the order-and-pay page for one group-buy item from ShopGroupListAdapter. A click reads the
 * item at the stored position, packs its fields into arguments and pushes a new
 * Product_OrderPayFragment onto the current fragment's navigation stack.
 */
package cn.tormerio.base.product_level3;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.order.Product_OrderPayFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.GroupShopListBean;

/**
 * 点击团购商品: 进入付款下单(数量1)
 */
final class GroupBuyClickListener implements View.OnClickListener {
	final ShopGroupListAdapter adapter;
	private final int position;

	GroupBuyClickListener(ShopGroupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		GroupShopListBean item = adapter.mList.get(position);
		Bundle bundle = new Bundle();
		// Quantity is fixed at one, so allMoney is simply the unit price.
		bundle.putInt("num", 1);
		bundle.putString("id", item.getId());
		bundle.putString("businessId", item.getBusinessId());
		bundle.putString("name", item.getProductName());
		bundle.putString("price", item.getPrice());
		bundle.putString("allMoney", item.getPrice());
		bundle.putString("from", "shop");
		Product_OrderPayFragment fragment = new Product_OrderPayFragment();
		fragment.setArguments(bundle);
		fragment.fragmentInfo = AppsDataInfo.getInstance(adapter.mContext).getMicroMall_for_ProductOrder();
		// mContext is cast to AppsFragmentActivity, so this listener works only when the adapter
		// was created with that kind of activity.
		AppsFragment current = ((AppsFragmentActivity) adapter.mContext).GetCurrentFragment();
		current.navigationFragment.pushNext(fragment, true);
	}
}
