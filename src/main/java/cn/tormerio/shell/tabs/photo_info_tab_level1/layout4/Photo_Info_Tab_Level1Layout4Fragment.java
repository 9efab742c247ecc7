/*
 * Like the layout3 screen, it opens a detail fragment for the tapped item. It also overrides
 * onPutArguments, so the detail bundle carries show_price set to true alongside the item id.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout4;

import android.os.Bundle;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout4Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment {
	@Override
	protected AppsBaseAdapter getListViewAdapyer(List dataList) {
		return new PhotoInfoTabLevel1Layout4Adapter(getActivity(),
				R.layout.adapter_tabs_photo_info_tab_level1_layout4_cell, dataList);
	}

	@Override
	protected void onPutArguments(Bundle args) {
		// This writes the flag into whatever bundle it is handed, so any bundle routed through
		// this hook asks for prices to be shown.
		args.putBoolean("show_price", true);
	}

	@Override
	protected void onItemClick(VO vo) {
		PageInfo pageInfo = (PageInfo) vo;

		Bundle bundle = new Bundle();
		bundle.putSerializable("id", pageInfo.getId());
		// The id is put first and then this hook is called, so the detail fragment receives both
		// the id and show_price=true.
		onPutArguments(bundle);
		Photo_Info_Tab_Level1Layout4DetailFragment fragment = new Photo_Info_Tab_Level1Layout4DetailFragment(
				this, 0);
		fragment.setArguments(bundle);
		this.pushNext(fragment, true);
	}
}
