/*
 * Routes clicks on the category bar's two arrows to the fragment: a true left flag calls
 * leftImageClick, false calls RigthImageClick.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 分类栏两端的箭头: 选中左边或右边的分类
 */
final class ChooseArrowClickListener implements OnClickListener {

	private final Photo_Info_Tab_Level2Layout_Choose_BaseFragment fragment;
	/**
	 * true for the left arrow, false for the right; fixed for the listener's lifetime.
	 */
	private final boolean left;

	ChooseArrowClickListener(Photo_Info_Tab_Level2Layout_Choose_BaseFragment fragment, boolean left) {
		this.fragment = fragment;
		this.left = left;
	}

	@Override
	public void onClick(View v) {
		if (left) {
			fragment.leftImageClick(v);
		} else {
			fragment.RigthImageClick(v);
		}
	}
}
