/*
 * Provides a list adapter and item-click navigation for a photo-info tab screen built on a shared
 * base fragment. Tapping an item builds a Bundle with that item's id, passes it through the
 * onPutArguments hook, and pushes a detail fragment carrying it.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout3;

import android.os.Bundle;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout3Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment {

	@Override
	protected AppsBaseAdapter getListViewAdapyer(List dataList) {
		return new Photo_Info_Tab_Level1Layout3Adapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level1_base_adapterlist, dataList);
	}
	@Override
	protected void onItemClick(VO vo) {
		// The cast assumes every list item is a PageInfo; any other VO type would throw
		// ClassCastException here.
		PageInfo pageInfo = (PageInfo) vo;

		Bundle bundle = new Bundle();
		bundle.putSerializable("id", pageInfo.getId());
		onPutArguments(bundle);
		Photo_Info_Tab_Level1Layout3DetailFragment fragment = new Photo_Info_Tab_Level1Layout3DetailFragment(this, 0);
		fragment.setArguments(bundle);
		this.pushNext(fragment, true);
	}
	
}
