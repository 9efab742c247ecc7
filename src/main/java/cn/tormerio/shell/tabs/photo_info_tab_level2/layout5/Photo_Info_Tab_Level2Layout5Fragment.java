/*
 * Style-five variant that reuses the style-one fragment and changes only the list row layout and
 * where clicks lead. A category click pushes a list fragment for that category's code. A list item
 * click pushes a detail fragment with the item's id passed in its arguments under "id".
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.layout5;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.PhotoInfoBaseListAdapter;
import cn.tormerio.shell.tabs.photo_info_tab_level2.layout1.Photo_Info_Tab_Level2Layout1Fragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.List;

/**
 * 图文二级样式五: 分类栏与所选分类的图文(箭头换分类), 点击分类进入该分类的图文列表, 点击图文进入详情
 */
public class Photo_Info_Tab_Level2Layout5Fragment extends Photo_Info_Tab_Level2Layout1Fragment {

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapyer(List<PageInfo> list) {
		return new PhotoInfoBaseListAdapter(getActivity(), R.layout.adapter_tabs_photo_info_tab_level2_base_list, list);
	}

	@Override
	public void didClick(View v, int position) {
		// position indexes mCategoryVOList, so it must lie within the category list.
		pushNext(new Photo_Info_Tab_Level2Layout5InfoListFragment(getCustomizeTabId(), mCategoryVOList.get(position)
				.getCode()), true);
	}

	@Override
	protected void onItemClick(PageInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("id", info.getId());
		Photo_Info_Tab_Level2Layout5DetailFragment fragment = new Photo_Info_Tab_Level2Layout5DetailFragment(this, 0);
		fragment.setArguments(bundle);
		pushNext(fragment, true);
	}
}
