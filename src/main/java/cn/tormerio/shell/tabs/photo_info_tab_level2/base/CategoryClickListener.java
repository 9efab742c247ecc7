/*
 * Bound to one category cell, it forwards each click with that cell's fixed position to the
 * adapter's listener, and does nothing while the listener is null.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击分类栏的一个分类: 交给分类栏的监听
 */
final class CategoryClickListener implements OnClickListener {

	private final Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter adapter;
	/**
	 * Captured at construction, so the index forwarded is the one the cell had when it was built.
	 */
	private final int position;

	CategoryClickListener(Photo_Info_Tab_Level2_layout2_Choose_BaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.didClick(v, position);
		}
	}
}
