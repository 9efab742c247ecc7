/*
 * Binds PageInfo items into list rows that show a picture, a title and a brief description. Each
 * new row gets a background bitmap taken from the current skin. getView reuses recycled rows and
 * fills their widgets from the item at the requested position in items.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageCacheUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class PhotoInfoBaseListAdapter extends AppsBaseAdapter<PageInfo> {
	public PhotoInfoBaseListAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs, final View aAdView) {
		super(context, resource, textViewResourceId, objs, aAdView);
	}

	public PhotoInfoBaseListAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs) {
		super(context, resource, textViewResourceId, objs);
	}

	public PhotoInfoBaseListAdapter(final Context context,
			final int textViewResourceId, final List<PageInfo> objs) {
		super(context, textViewResourceId, objs);
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The skin background is loaded only when a row is first inflated, from the skin path plus
		// "/images/more-bg.png". Recycled rows keep the drawable they already have.
		if (convertView == null) {
			final LayoutInflater layoutflater = LayoutInflater.from(context);
			convertView = layoutflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_list, null);// 初始化布局文件
			Bitmap bitMap = LocalImageManager.getInstance().getBitmap(context, AppsDataInfo.getInstance(getContext()).getSkinPath()+"/images/more-bg.png");
			convertView.setBackgroundDrawable(new BitmapDrawable(bitMap));
		}
		final PageInfo vo = items.get(position);// 获得当前对象
		// 将布局文件中的控件实例化得到
		final ImageView pictureIV = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// A null item leaves a recycled row's picture, title and description exactly as the
		// previous item left them.
		if(vo!=null){
			// A null or empty picture URL clears the background instead of starting a download.
			// Otherwise the image cache loads the URL at 80 by 60.
			if (vo.getPicture1()!=null && !vo.getPicture1().equals(""))
				ImageCacheUtils.setBitmapWithURL(pictureIV, vo.getPicture1(), 80,
						60);
			else
				pictureIV.setBackgroundDrawable(null);
			// 标题
			final TextView titleTV = (TextView) convertView
					.findViewById(R.id.textview_title);
			titleTV.setText(vo.getTitle());// 在listview中设置标题
			// 简述
			final TextView descTV = (TextView) convertView
					.findViewById(R.id.textview_desc);
			descTV.setText(vo.getBriefDescription());
		}

		return convertView;
	}
}
