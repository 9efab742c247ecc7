/*
 * Shows PageInfo items through the layout5 adapter. A click puts the item's id into a Bundle and
 * opens a detail fragment with that Bundle as its arguments.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level1.layout5;

import android.os.Bundle;

import cn.tormerio.base.AppsBaseArrayAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.VO;
import cn.tormerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout5Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment {

	@Override
	protected AppsBaseArrayAdapter getListViewAdapyer(List list) {
			return new PhotoInfoTabLevel1Layout5Adapter(getActivity(), R.layout.fragment_tabs_photo_info_tab_level1_layout5_detail_view, list);
	}

	@Override
	protected void onItemClick(VO item) {
		PageInfo pageInfo = (PageInfo) item;
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", pageInfo.getId());
		// Called before setArguments, so anything added to the bundle here goes to the detail
		// fragment along with the id.
		onPutArguments(bundle);
		Photo_Info_Tab_Level1Layout5DetailFragment fragment = new Photo_Info_Tab_Level1Layout5DetailFragment(this, 0);
		fragment.setArguments(bundle);
		this.pushNext(fragment, true);
	}
}
