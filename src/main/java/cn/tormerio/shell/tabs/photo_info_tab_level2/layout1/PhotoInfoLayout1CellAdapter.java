/*
 * Binds PageInfo items into text-only rows with a title, a description stripped of HTML and a
 * date. The list's getView reuses recycled rows and rewrites all three fields for each position,
 * so no text from a previous item survives.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public final class PhotoInfoLayout1CellAdapter extends AppsBaseAdapter<PageInfo> {

	public PhotoInfoLayout1CellAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs, final View aAdView) {
		super(context, resource, textViewResourceId, objs, aAdView);
	}

	public PhotoInfoLayout1CellAdapter(final Context context,
			final int resource, final int textViewResourceId,
			final List<PageInfo> objs) {
		super(context, resource, textViewResourceId, objs);
	}

	public PhotoInfoLayout1CellAdapter(final Context context,
			final int textViewResourceId, final List<PageInfo> objs) {
		super(context, textViewResourceId, objs);
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The cell layout is inflated only when no recycled row is supplied; recycled rows are
		// rebound below.
		if (convertView == null) {
			final LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_layout1_cell,
					null);// 初始化布局文件
		}
		final PageInfo vo = items.get(position);// 获得当前对象
		// 将布局文件中的控件实例化得到
		// 将数据设置到listview中的控件中显示
		TextView title = (TextView) convertView.findViewById(R.id.level2_layout1_textview_title);
		title.setText(vo.getTitle());
		TextView desc = (TextView) convertView.findViewById(R.id.level2_layout1_textview_desc);
		// HTML tags are removed before the description is shown. A null or empty description sets
		// "" explicitly, so a recycled row does not keep the previous item's text.
		if(!TextUtils.isEmpty(vo.getBriefDescription()))
			desc.setText(AppsUtils.delHTMLTag(vo.getBriefDescription()));
		else
			desc.setText("");
		TextView date = (TextView) convertView.findViewById(R.id.level2_layout1_textview_date);
		date.setText(vo.getDate());

		return convertView;
	}
}
