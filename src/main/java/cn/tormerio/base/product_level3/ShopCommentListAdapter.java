/*
 * Fills each review row from a GroupShopCommentBean. It reuses convertView when the list hands one
 * back and otherwise inflates the comment cell layout.
 */
package cn.tormerio.base.product_level3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.GroupShopCommentBean;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 商家的点评列表: 点评人、评级、人均消费与点评内容
 */
public class ShopCommentListAdapter extends AppsListAdapter<GroupShopCommentBean> {

	public ShopCommentListAdapter(List<GroupShopCommentBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_product_level3_layout1_comment_cell, null);
		}
		// The rating view gets the first character of the trimmed rating, or '0' when the rating
		// is empty. For example, " 4.5" gives '4'. Spend shows with a currency sign and "/人", or
		// blank when missing. Every field is set on each call, so a reused row keeps no text from
		// its previous item.
		GroupShopCommentBean item = mList.get(position);
		((TextView) convertView.findViewById(R.id.shop_detail_group_tv_comment_member_name)).setText(item.getCommentator());
		((AppsRatingView) convertView.findViewById(R.id.shop_detail_group_liner_comment_star))
				.setRating(TextUtils.isEmpty(item.getRating()) ? '0' : item.getRating().trim().charAt(0));
		((TextView) convertView.findViewById(R.id.shop_detail_group_tv_comment_price))
				.setText(TextUtils.isEmpty(item.getCapitaConsumption()) ? "" : "\uffe5" + item.getCapitaConsumption() + "/人");
		((TextView) convertView.findViewById(R.id.shop_detail_group_tv_comment_content)).setText(item.getComment());
		return convertView;
	}
}
