/*
 * Supplies the adapter that shows PageInfo items in a cell-style layout for a photo list fragment.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout5;

import cn.tormerio.base.AppsListAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 图片列表样式五，使用cell布局的列表
 * 
 */
public class Photo_Info_Tab_Level2Layout5Fragment_cell extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {

	/**
	 * Declared final, so subclasses cannot swap in another adapter.
	 */
	@Override
	final protected AppsListAdapter<PageInfo> createAdapter(List<PageInfo> list) {
		// Pairs the cell row layout with the activity and the given list.
		return new Photo_Info_Tab_Level2Layout5Adapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_layout5_cell, list);
	}

}
