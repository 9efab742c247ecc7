/*
 * Builds list rows that show a thumbnail and a title for each PageInfo. getView reuses a recycled
 * cell or inflates a new one, tags its ImageView with the row position, and hands the picture to
 * one shared AsyncImageLoader2 for a 160x120 load, along with a callback bound to this adapter.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseArrayAdapter;
import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class PhotoInfoTabLevel1Layout5Adapter extends AppsBaseArrayAdapter<PageInfo> {

	/**
	 * Created once per adapter and shared by every row, so all image loads for this list go
	 * through the same loader.
	 */
	private AsyncImageLoader2 imageLoader = new AsyncImageLoader2();
	
	public PhotoInfoTabLevel1Layout5Adapter(Context context, int resource, List<PageInfo> objects) {
		super(context, resource, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null convertView means nothing can be recycled, so a fresh cell is inflated; otherwise
		// the recycled view is reused.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout5_cell, null);
		} else {
			view = convertView;
		}

		PageInfo item = list.get(position);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
		// The tag is set before the load starts, so a recycled view always carries the position it
		// now shows.
		iv.setTag(new Integer(position));
		imageLoader.synLimitedSizeImage(context, item.getPicture1(), 160, 120, position, iv, true,
				new PhotoInfoTabLevel1Layout5ImageCallback(this));

		TextView level1_layout5_cell_title = (TextView) view.findViewById(R.id.textview_title);
		level1_layout5_cell_title.setText(item.getTitle());
		return view;
	}
}
