package cn.tormerio.base;

import cn.tormerio.base.utilities.AsyncImageLoader2;

/**
 * 压入导航的普通页面(详情等)
 */
public class AppsNormalFragment extends AppsFragment {

	/** 页面加载图片用的加载器 */
	protected AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

	public AppsNormalFragment() {
	}

	public AppsNormalFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}
}
