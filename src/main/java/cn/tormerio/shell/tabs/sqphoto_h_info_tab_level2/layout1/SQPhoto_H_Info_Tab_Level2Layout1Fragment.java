/*
 * Info list screen that reuses the level-one photo-info list, draws its rows with the layout-three
 * adapter, and opens a detail fragment with comments on click. The click casts each item to
 * PageInfo, so every list entry must be a PageInfo.
 */
package cn.tormerio.shell.tabs.sqphoto_h_info_tab_level2.layout1;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.base.sqphoto_info.SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment;
import cn.tormerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;
import cn.tormerio.shell.tabs.photo_info_tab_level1.layout3.Photo_Info_Tab_Level1Layout3Adapter;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 资讯列表: 点击条目打开带评论的资讯详情
 */
public class SQPhoto_H_Info_Tab_Level2Layout1Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment {

	@Override
	protected AppsBaseAdapter getListViewAdapyer(List dataList) {
		return new Photo_Info_Tab_Level1Layout3Adapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level1_base_adapterlist, dataList);
	}

	@Override
	protected void onItemClick(VO vo) {
		SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment fragment = new SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment(this, 0,
				((PageInfo) vo).getId());
		// The detail fragment shares this list's fragmentInfo, so it works with the same module
		// data.
		fragment.fragmentInfo = fragmentInfo;
		pushNext(fragment, true);
	}
}
