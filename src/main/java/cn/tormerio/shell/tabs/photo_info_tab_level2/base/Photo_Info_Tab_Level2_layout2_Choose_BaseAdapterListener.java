package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.view.View;

/**
 * 点击分类栏的一个分类
 */
public interface Photo_Info_Tab_Level2_layout2_Choose_BaseAdapterListener {

	/**
	 * @param v 分类名的 TextView
	 * @param position 分类的位置
	 */
	void didClick(View v, int position);
}
