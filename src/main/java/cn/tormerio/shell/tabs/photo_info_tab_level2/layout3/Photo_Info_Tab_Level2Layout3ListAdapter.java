/*
 * Fills each row of a photo-info list from a PageInfo: thumbnail, rating, rating label, title,
 * price and currency/unit text. Rows are recycled, so the rating and label are set on every branch
 * to avoid showing a previous item's values.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.ImageCacheUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class Photo_Info_Tab_Level2Layout3ListAdapter extends AppsBaseAdapter<PageInfo> {

	public Photo_Info_Tab_Level2Layout3ListAdapter(Context context,
			int rcsId, int fieldId, List<PageInfo> objects,
			View progressBarLayout) {
		super(context, rcsId, fieldId, objects, progressBarLayout);
	}

	public Photo_Info_Tab_Level2Layout3ListAdapter(Context context,
			int rcsId, int fieldId, List<PageInfo> objects) {
		super(context, rcsId, fieldId, objects);
	}

	public Photo_Info_Tab_Level2Layout3ListAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered, and without a parent.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_layout3_list_cell, null);
		}
		PageInfo infoTabInfo = list.get(position);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.leve2_layout3_imageView1);
		// A non-empty picture URL is loaded through ImageCacheUtils at 160 by 120; an empty one
		// clears the background drawable.
		if (!infoTabInfo.getPicture1().equals("")) {
			ImageCacheUtils.setBitmapWithURL(imageView, infoTabInfo
					.getPicture1(), 160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}
		AppsRatingView rating_view = (AppsRatingView) convertView
				.findViewById(R.id.rating_view);
		// Both branches set the rating, so a zero rating resets a recycled row to 0.
		if (infoTabInfo.getRating1() != 0) {
			rating_view.setRating(infoTabInfo.getRating1());
		} else {
			rating_view.setRating(0f);
		}

		TextView tv_tag_title = (TextView) convertView
				.findViewById(R.id.textview_title);
		TextView priceView = (TextView) convertView
				.findViewById(R.id.textview_price);
		TextView ratingLabelView = (TextView) convertView
				.findViewById(R.id.textview_unit);
		TextView currencyView = (TextView) convertView
				.findViewById(R.id.textview_curreny);
		// A label such as "Taste" is shown as "Taste:"; with none the text is cleared.
		if (!TextUtils.isEmpty(infoTabInfo.getRating1Lable())) {
			ratingLabelView.setText(infoTabInfo.getRating1Lable() + ":");
		} else {
			ratingLabelView.setText("");
		}
		tv_tag_title.setText(infoTabInfo.getTitle());
		priceView.setText(infoTabInfo.getPrice());
		// Same currency/unit format as the detail page; an exception leaves the previous text on a
		// recycled row.
		try {
			if (!TextUtils.isEmpty(infoTabInfo.getUnit())) {
				currencyView.setText(AppsUtils.filterCurrency(infoTabInfo
						.getCurrency(), context)
						+ "/" + HtmlTextUtils.filterUnit(infoTabInfo.getUnit().toString(), ""));
			} else {
				currencyView.setText(AppsUtils.filterCurrency(infoTabInfo
						.getCurrency(), context));
			}
		} catch (Exception e) {
		}

		return convertView;
	}
}
