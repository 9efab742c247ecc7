/*
 * Binds each PageInfo in the list to a cell showing a thumbnail loaded from its first picture URL
 * and its title. A recycled cell is reused when the list passes one in, so every call must reset
 * what the previous row left behind.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.utilities.ImageCacheUtils;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class Photo_Info_Tab_Level2Layout5Adapter extends AppsListAdapter<PageInfo> {
	public Photo_Info_Tab_Level2Layout5Adapter(Context context, int resource, List<PageInfo> objects) {
		super(context, resource, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A cell is inflated only when there is no view to recycle.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout5_list_cell, null);
		}

		PageInfo data = list.get(position);
		
		ImageView picture = (ImageView) view.findViewById(R.id.imageView1);
		// Clears any background left on a recycled view by the row it showed before, ahead of
		// requesting the new picture.
		picture.setBackgroundDrawable(null);
		// The image cache is asked for this URL at 160 by 120.
		ImageCacheUtils.setBitmapWithURL(picture, data.getPicture1(), 160, 120);
		
		TextView title = (TextView) view.findViewById(R.id.info_tab2_stextview_title);
		title.setText(data.getTitle());

		return view;
	}
}
