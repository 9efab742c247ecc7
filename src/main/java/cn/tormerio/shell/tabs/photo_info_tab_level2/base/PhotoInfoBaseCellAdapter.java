/*
 * Binds one PageInfo per list row into a cell showing a picture, a rating, a title, a price and a
 * currency/unit line. The list views call getView for each visible position. getView reuses a
 * recycled row when one is given and fills every widget from the item at that position in items.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.ImageCacheUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class PhotoInfoBaseCellAdapter extends AppsBaseAdapter<PageInfo> {
	public PhotoInfoBaseCellAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs, final View aAdView) {
		super(context, resource, textViewResourceId, objs, aAdView);
	}

	public PhotoInfoBaseCellAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs) {
		super(context, resource, textViewResourceId, objs);
	}

	public PhotoInfoBaseCellAdapter(final Context context,
			final int textViewResourceId, final List<PageInfo> objs) {
		super(context, textViewResourceId, objs);
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A new cell layout is inflated only when the list has no recycled row to hand back, so
		// every widget below must be reset for each item.
		if (convertView == null) {
			final LayoutInflater layoutflater = LayoutInflater.from(context);
			convertView = layoutflater.inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_base_list_cell,
					null);
		}// 初始化布局文件
		final PageInfo vo = items.get(position);// 获得当前对象
		// 将布局文件中的控件实例化得到
		final ImageView pictureIV = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// A non-empty picture URL is loaded through the image cache at a size of 80 by 60. An
		// empty one only clears the view's background.
		if (!vo.getPicture1().equals(""))
			ImageCacheUtils.setBitmapWithURL(pictureIV, vo.getPicture1(), 80,
					60);
		else
			pictureIV.setBackgroundDrawable(null);
		final AppsRatingView rating = (AppsRatingView) convertView
				.findViewById(R.id.rating_view);
		rating.setRating(vo.getRating1());
		// 标题
		final TextView titleTV = (TextView) convertView
				.findViewById(R.id.textview_title);
		// 价格
		final TextView priceTV = (TextView) convertView
				.findViewById(R.id.textview_price);
		// 评分标签
		final TextView unitTV = (TextView) convertView
				.findViewById(R.id.textview_unit);
		// 货币/计量单位
		final TextView currencyTV = (TextView) convertView
				.findViewById(R.id.textview_curreny);
		// The rating label gets a trailing colon, so a label "Score" shows as "Score:".
		unitTV.setText(vo.getRating1Lable() + ":");
		titleTV.setText(vo.getTitle());// 在listview中设置标题
		priceTV.setText(vo.getPrice());
		// The filtered currency and the filtered unit are joined by a slash, so filtered values
		// "A" and "B" display as "A/B".
		currencyTV.setText(AppsUtils.filterCurrency(vo.getCurrency(), context)+"/"+AppsUtils.filterUnit(vo.getUnit(), context));
		return convertView;
	}
}
