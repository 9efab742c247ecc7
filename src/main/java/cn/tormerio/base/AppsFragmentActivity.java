/*
 * Activity base that tracks the displayed page and passes an activity result to it when the
 * request code carries that page's tag.
 */
package cn.tormerio.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 承载模块页面的 Activity
 */
public class AppsFragmentActivity extends FragmentActivity {

	/** 当前显示的页面 */
	public Fragment currentFragment;

	/** 请求码为 页面编号*10+页面自己的请求码: 结果交给当前页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: tag "12" with page code 3 gives request code 123, and 123 / 10 = 12 matches;
		// 123 % 10 passes 3 to the page, so a page's own code must stay within 0–9.
		if (currentFragment instanceof AppsFragment && String.valueOf(requestCode / 10).equals(GetCurrentFragment().getUniqueTag())) {
			currentFragment.onActivityResult(requestCode % 10, resultCode, data);
		}
	}

	public AppsFragment GetCurrentFragment() {
		return (AppsFragment) currentFragment;
	}
}
