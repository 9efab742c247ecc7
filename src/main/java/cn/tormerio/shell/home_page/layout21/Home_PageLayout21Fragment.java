/*
 * Root home page with a bottom tab bar: one text tab per module up to the count the home layout
 * allows, with the selected module's fragment placed in the home_content container. Selecting a
 * tab builds the module fragment, or a new More page for the module whose system name is More,
 * pops navigation back to root, swaps the content and recolours the tabs. tabFragment holds the
 * current module so shownFragment reports it instead of this page.
 */
package cn.tormerio.shell.home_page.layout21;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsMoreFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.config.LayoutUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 首页版式21: 底部标签栏, 模块多于标签栏时最后一格为"更多"
 */
public class Home_PageLayout21Fragment extends AppsRootFragment implements View.OnClickListener {

	/** "更多"页面 */
	public AppsFragment moreFragment;
	/** 当前标签的模块页面 */
	AppsFragment tabFragment;
	private LinearLayout tabBar;

	public Home_PageLayout21Fragment() {
	}

	public Home_PageLayout21Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_tabbar, container, false);
		tabBar = (LinearLayout) view.findViewById(R.id.home_tab_bar);
		AppsDataInfo.getInstance(getActivity()).initTabBar(tabBar, getActivity());
		// Tab count is the smaller of the layout's limit and the module count; e.g. a limit of 5
		// with 8 modules gives 5 tabs, while 3 modules give 3 tabs.
		int count = Math.min(LayoutUtils.getHomePageLayoutCount(AppsDataInfo.getInstance(getActivity()).getHomePageLayout()), fragmentList.size());
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getActivity());
			tab.setText(fragmentList.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			// The tag is the index into fragmentList that onClick hands back to select.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the bar evenly among the tabs.
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a page with no current tab selects tab 0; with no modules nothing is selected.
		if (tabFragment == null && !fragmentList.isEmpty()) {
			select(0);
		}
	}

	@Override
	public void onClick(View v) {
		select((Integer) v.getTag());
	}

	/** 切换到第 position 个标签 */
	public void select(int position) {
		AppsFragmentInfo info = fragmentList.get(position);
		AppsFragment fragment;
		// A new More page is built on each selection and its module info set here, since
		// createFragment is not used for it.
		if ("More".equals(info.getSysTabName())) {
			moreFragment = new AppsMoreFragment(this, AppsDataInfo.getInstance(getActivity()).getMoreTabList());
			fragment = moreFragment;
			fragment.fragmentInfo = info;
		} else {
			fragment = createFragment(info);
		}
		// A module that cannot be built leaves the current tab, content and colours as they were.
		if (fragment == null) {
			return;
		}
		popToRoot();
		tabFragment = fragment;
		getFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.LTGRAY);
		}
		showing(fragment);
	}

	/** 跳转到模块: 在标签栏上时切换标签, 否则从"更多"打开 */
	public void sendDirect(String customizeTabId, int position, boolean animated) {
		// Only modules shown as tabs are searched, because the loop stops at the tab count; a
		// target not among them is opened through the More tab found by the same loop. With
		// neither a match nor a More tab, nothing happens.
		int more = -1;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			AppsFragmentInfo info = fragmentList.get(i);
			if (info.getCustomizeTabId().equals(customizeTabId)) {
				select(i);
				return;
			}
			if ("More".equals(info.getSysTabName())) {
				more = i;
			}
		}
		if (more >= 0) {
			select(more);
			((AppsMoreFragment) moreFragment).sendDirect(customizeTabId, animated);
		}
	}

	@Override
	protected AppsFragment shownFragment() {
		return tabFragment != null ? tabFragment : this;
	}
}
