/*
 * Home layout that reuses the tab bar page unchanged; both constructors only forward to the
 * parent.
 */
package cn.tormerio.shell.home_page.layout22;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21Fragment;

/**
 * 首页版式22: 与版式21相同的底部标签栏
 */
public class Home_PageLayout22Fragment extends Home_PageLayout21Fragment {

	public Home_PageLayout22Fragment() {
	}

	public Home_PageLayout22Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
	}
}
