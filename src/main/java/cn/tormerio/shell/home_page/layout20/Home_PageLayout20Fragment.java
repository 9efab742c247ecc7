/*
 * Root home page that shows every module of fragmentList in a grid; tapping a cell creates that
 * module's fragment and pushes it onto the navigation stack above this page. sendDirect pops back
 * to this root first, so the chosen module always sits directly above the grid.
 */
package cn.tormerio.shell.home_page.layout20;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 首页版式20: 以列表格子显示全部模块, 选择后把模块压入导航
 */
public class Home_PageLayout20Fragment extends AppsRootFragment implements AdapterView.OnItemClickListener {

	public Home_PageLayout20Fragment() {
	}

	public Home_PageLayout20Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout20, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.homepage20_grid);
		gridView.setAdapter(new TabGridAdapter(getActivity(), fragmentList));
		gridView.setOnItemClickListener(this);
		// The title comes from the app-wide home page data, not from any module.
		setTitle(AppsDataInfo.getInstance(getActivity()).getHomePage().getTitle());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
	}

	/** 打开第 position 个模块 */
	public void select(int position) {
		AppsFragment fragment = createFragment(fragmentList.get(position));
		// When createFragment returns null the tap does nothing and the stack is unchanged.
		if (fragment != null) {
			pushNext(fragment, true);
		}
	}

	/**
	 * Position indexes fragmentList just as a grid tap does, so it must be within the module
	 * count; popping to root first discards any modules already pushed.
	 */
	public void sendDirect(String customizeTabId, int position, boolean animated) {
		popToRoot();
		select(position);
	}
}
