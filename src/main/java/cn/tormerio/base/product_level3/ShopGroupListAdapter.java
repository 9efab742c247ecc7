/*
 * Lists a shop's group-buy items with name and price, reusing recycled rows. Each row's click goes
 * to GroupBuyClickListener, which opens the order page for that item.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.vo.GroupShopListBean;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 商家详情中的团购商品列表, 点击进入下单
 */
public class ShopGroupListAdapter extends AppsListAdapter<GroupShopListBean> {

	public ShopGroupListAdapter(List<GroupShopListBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_product_level3_layout1_group_cell, null);
		}
		GroupShopListBean item = mList.get(position);
		((TextView) convertView.findViewById(R.id.group_item_name)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.group_item_price)).setText("\uffe5" + item.getPrice());
		// A fresh listener is set on every call, so a recycled row always opens the item at its
		// current position, not the item it first showed.
		convertView.setOnClickListener(new GroupBuyClickListener(this, position));
		return convertView;
	}
}
