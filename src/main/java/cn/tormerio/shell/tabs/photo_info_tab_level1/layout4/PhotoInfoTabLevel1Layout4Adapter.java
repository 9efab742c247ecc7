/*
 * Binds each PageInfo in the adapter's list to a list cell showing a thumbnail, a rating, a title,
 * a price and a currency/unit line. getView reuses the recycled convertView when one is given and
 * otherwise inflates the cell layout. It then sets every child view on each call, so values left
 * over from a reused row are overwritten. Thumbnail loading goes through one AsyncImageLoader2
 * owned by the adapter, with a callback built around this adapter.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseArrayAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class PhotoInfoTabLevel1Layout4Adapter extends AppsBaseArrayAdapter<PageInfo> {

	/**
	 * Created once per adapter and shared by every row's thumbnail request.
	 */
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();
	
	public PhotoInfoTabLevel1Layout4Adapter(Context context, int resource, int textViewResourceId, List<PageInfo> objects,
			View headerView) {
		super(context, resource, textViewResourceId, objects, headerView);
	}

	public PhotoInfoTabLevel1Layout4Adapter(Context context, int resource, int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public PhotoInfoTabLevel1Layout4Adapter(Context context, int resource, List<PageInfo> objects) {
		super(context, resource, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout4_cell, null);
		} else {
			view = convertView;
		}
		
		final PageInfo item = list.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		if (!item.getPicture1().equals("")) {
			// The row position is stored as the tag before the asynchronous request starts, and
			// rows without a picture get a null tag instead, so a reused view does not keep an
			// earlier row's position.
			imageView.setTag(new Integer(position));
			// Requests the picture limited to 160 by 120, passing the position and target view
			// along with it.
			imageLoader.synLimitedSizeImage(context, item.getPicture1(), 160, 120, position, imageView, true,
					new PhotoInfoTabLevel1Layout4ImageCallback(this));
		} else {
			imageView.setTag(null);
			// Clears any image a recycled cell was still showing.
			imageView.setBackgroundDrawable(null);
		}
		
		final AppsRatingView rating = (AppsRatingView) view.findViewById(R.id.rating_view);
		// Both branches set a rating, so a recycled row never shows the previous item's stars.
		if (item.getRating1() != 0) {
			rating.setRating(item.getRating1());
		} else {
			rating.setRating(0f);
		}

		TextView level1_layout4_cell_title = (TextView) view.findViewById(R.id.textview_title);
		
		TextView level1_layout4_price = (TextView) view.findViewById(R.id.textview_price);
		TextView level1_layout4_rating_label = (TextView) view.findViewById(R.id.textview_unit);
		TextView level1_layout4_money = (TextView) view.findViewById(R.id.textview_curreny);
		// A non-empty label gets a colon appended, for example "Score" becomes "Score:". An empty
		// label clears the text.
		if (!TextUtils.isEmpty(item.getRating1Lable())) {
			level1_layout4_rating_label.setText(item.getRating1Lable() + ":");
		} else {
			level1_layout4_rating_label.setText("");
		}
		level1_layout4_cell_title.setText(item.getTitle());
		level1_layout4_price.setText(item.getPrice());
		
		// With a unit such as "kg" the text becomes the filtered currency, then "/", then the
		// filtered unit. Without a unit it is the currency alone. If formatting throws, the view
		// keeps whatever text it already had.
		try {
			if (!TextUtils.isEmpty(item.getUnit())) {
				level1_layout4_money.setText(AppsUtils.filterCurrency(item.getCurrency(), context) + "/" + HtmlTextUtils.filterUnit(item.getUnit().toString(), ""));
			} else {
				level1_layout4_money.setText(AppsUtils.filterCurrency(item.getCurrency(), context));
			}
		} catch (Exception e) {
		}

		return view;
	}

}
