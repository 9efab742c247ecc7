package cn.tormerio.base;

/**
 * 压入导航的普通页面(详情等)
 */
public class AppsNormalFragment extends AppsFragment {

	public AppsNormalFragment() {
	}

	public AppsNormalFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		super(navigationFragment, fragmentLevel);
	}
}
