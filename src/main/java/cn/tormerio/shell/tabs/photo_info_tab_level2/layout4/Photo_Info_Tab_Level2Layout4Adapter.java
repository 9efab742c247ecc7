/*
 * Binds PageInfo items to rows of the level-two category list. getView reuses or inflates a row
 * from the cell layout, then fills its picture, rating, rating label, title, price and
 * currency/unit text from the item at that position. The list and context reach
 * AppsBaseListAdapter through the constructors below.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseListAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.ImageCacheUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 
 * 
 *二级分类列表布局界面 适配器 
 */
public final class Photo_Info_Tab_Level2Layout4Adapter   extends AppsBaseListAdapter<PageInfo> {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so most fields below are set in both branches; a reused row then does
		// not keep the previous item's text or rating.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell, null);
		}
		PageInfo pageInfo = mList.get(position);/*装载数据*/
		ImageView logo;/*logo图片*/ 
		logo = (ImageView)convertView.findViewById(R.id.imageView1);
		if(!pageInfo.getPicture1().equals("")){
			// Loads the picture from its URL at 160 by 120. An empty picture string instead clears
			// the image view's background.
			ImageCacheUtils.setBitmapWithURL(logo, pageInfo.getPicture1(), 160, 120);
		}else{
			logo.setBackgroundDrawable(null);
		}
		AppsRatingView ratingview = (AppsRatingView) convertView.findViewById(R.id.rating_view);
		if(pageInfo.getRating1()!=0){
			ratingview.setRating(pageInfo.getRating1());
		}else{
			ratingview.setRating(0f);
		}
		TextView  title  = (TextView) convertView.findViewById(R.id.textview_title);
		TextView  price = (TextView) convertView.findViewById(R.id.textview_price);
		TextView	rating1LabelView = (TextView) convertView.findViewById(R.id.textview_unit);
		TextView	unitView = (TextView) convertView.findViewById(R.id.textview_curreny);
		//如果评分标签不为空就显示:不然就不显示
		if(!TextUtils.isEmpty(pageInfo.getRating1Lable())){
			rating1LabelView.setText(pageInfo.getRating1Lable()+":"); 
		}else{
			rating1LabelView.setText("");
		}
		title.setText(pageInfo.getTitle()); 
		price.setText(pageInfo.getPrice());
		// Shows the filtered currency, followed by "/" and the filtered unit when a unit is set.
		// Any exception here is swallowed, and the view keeps its previous text.
		try {
			if (!TextUtils.isEmpty(pageInfo.getUnit())) {
				unitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(),
						mContext)+"/"+HtmlTextUtils.filterUnit(pageInfo.getUnit().toString(), ""));
				
			} else {
				unitView.setText(AppsUtils.filterCurrency(pageInfo.getCurrency(),
						mContext));
			}
		} catch (Exception e) {

		}
		return convertView;  
	}
	/**
	 * The constructors only forward to AppsBaseListAdapter; this one also takes a list footer
	 * view.
	 */
	public  Photo_Info_Tab_Level2Layout4Adapter(Context context, int normalRes, int highlightRes, List<PageInfo> dataList, View listFooter) {
		super(context, normalRes, highlightRes, dataList,listFooter);
	}
	public  Photo_Info_Tab_Level2Layout4Adapter(Context context, int normalRes, int highlightRes, List<PageInfo> dataList) {
		super(context, normalRes, highlightRes, dataList);
	}
	public  Photo_Info_Tab_Level2Layout4Adapter(Context context, int normalRes, List<PageInfo> dataList) {
		super(context, normalRes, dataList);
	}
}
