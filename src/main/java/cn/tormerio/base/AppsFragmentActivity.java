package cn.tormerio.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 承载模块页面的 Activity
 */
public class AppsFragmentActivity extends FragmentActivity {

	/** 当前显示的页面 */
	public Fragment currentFragment;

	public AppsFragment GetCurrentFragment() {
		return (AppsFragment) currentFragment;
	}
}
