/*
 * Tab bar sizes by home layout name.
 */
package cn.tormerio.base.config;

/**
 * 首页版式的底部标签栏规则
 */
public final class LayoutUtils {

	/** 版式底部标签栏能放下的模块数,没有标签栏的版式为0 */
	public static int getHomePageLayoutCount(String homePageLayout) {
		if ("layout21".equals(homePageLayout) || "layout22".equals(homePageLayout)) {
			return 5;
		}
		return 0;
	}

	/** 模块数超过标签栏时,最后一格为"更多" */
	public static boolean hasMore(String homePageLayout, int tabCount) {
		int count = getHomePageLayoutCount(homePageLayout);
		// Example: layout21 with 6 modules gives 6 > 5, so the last tab becomes "more"; with 5
		// modules, or with an unknown layout, there is no "more" tab.
		return count > 0 && tabCount > count;
	}
}
