/*
 * Lists by title the modules that do not fit in the tab bar. Tapping a row, or calling sendDirect
 * with a tab id, creates that module's page through the navigation root and pushes it onto the
 * stack. Titles are read from tabList when the view is created, so later changes to tabList show
 * only after the view is rebuilt.
 */
package cn.tormerio.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * "更多": 标签栏放不下的模块列表
 */
public class AppsMoreFragment extends AppsFragment implements AdapterView.OnItemClickListener {

	/**
	 * Starts empty, so a page built with the no-argument constructor shows an empty list.
	 */
	private List<AppsFragmentInfo> tabList = new ArrayList<AppsFragmentInfo>();

	public AppsMoreFragment() {
	}

	public AppsMoreFragment(AppsRootFragment navigationFragment, List<AppsFragmentInfo> tabList) {
		super(navigationFragment, 0);
		this.tabList = tabList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		List<String> titles = new ArrayList<String>();
		for (AppsFragmentInfo info : tabList) {
			titles.add(info.getTitle());
		}
		ListView listView = (ListView) view.findViewById(R.id.more_list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions match tabList indices because the titles were added in the same order.
		open(tabList.get(position));
	}

	public void sendDirect(String customizeTabId, boolean animated) {
		// Only the first module whose tab id matches opens; an unknown id opens nothing.
		for (AppsFragmentInfo info : tabList) {
			if (info.getCustomizeTabId().equals(customizeTabId)) {
				open(info);
				return;
			}
		}
	}

	private void open(AppsFragmentInfo info) {
		// Requires navigationFragment, which the two-argument constructor sets. createFragment
		// returns null when the module class cannot be instantiated, and then nothing is pushed.
		AppsFragment fragment = navigationFragment.createFragment(info);
		if (fragment != null) {
			navigationFragment.pushNext(fragment, true);
		}
	}
}
