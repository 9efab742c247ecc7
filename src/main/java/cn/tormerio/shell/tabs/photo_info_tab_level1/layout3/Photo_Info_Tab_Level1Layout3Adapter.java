/*
 * Binds one PageInfo to each list row: it reuses the recycled row view or inflates the cell
 * layout, sets the title and brief description, and hands the ImageView to an asynchronous loader
 * when the first picture is non-empty. Rows come from the dataList and context held by
 * AppsBaseAdapter.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class Photo_Info_Tab_Level1Layout3Adapter extends AppsBaseAdapter<PageInfo> {

	/**
	 * One loader instance serves every row this adapter builds.
	 */
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	public Photo_Info_Tab_Level1Layout3Adapter(Context context, int layoutId,
			int resource, List<PageInfo> objects, View root) {
		super(context, layoutId, resource, objects, root);
	}

	public Photo_Info_Tab_Level1Layout3Adapter(Context context, int resource,
			int layoutId, List<PageInfo> objects) {
		super(context, resource, layoutId, objects);
	}

	public Photo_Info_Tab_Level1Layout3Adapter(Context context, int layoutId,
			List<PageInfo> objects) {
		super(context, layoutId, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout3_cell,
					null);
		}
		PageInfo item = dataList.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		
		if (item != null) {
			
			if (item.getPicture1() != null && (!item.getPicture1().equals(""))) {
				// The position is set as the tag and also passed to the loader with the view, so a
				// recycled ImageView carries the row it was last bound to; the image is requested
				// at 160 by 120.
				imageView.setTag(new Integer(position));
				imageLoader.synLimitedSizeImage(context, item.getPicture1(), 160, 120,position, imageView, true,
						new CellImageCallback(this));
			} else {
				// Clearing tag and background keeps a reused view from showing a picture left from
				// an earlier row.
				imageView.setTag(null);
				imageView.setBackgroundDrawable(null);
			}

			((TextView) view.findViewById(R.id.textview_title)).setText(item.getTitle());
			((TextView) view.findViewById(R.id.textview_desc)).setText(item.getBriefDescription());
		}
		return view;
	}
}
