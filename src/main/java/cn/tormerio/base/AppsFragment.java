/*
 * Base page for modules: it holds the module info, its navigation root and its depth, plus the
 * title, share button and progress bar state it wants on the shared navigation bar. Each setter
 * stores its state and calls updateBar, which paints the bar only while the hosting
 * AppsFragmentActivity reports this page as currentFragment; onResume repaints it. A per-instance
 * tag taken from a static counter lets the activity send activity results back to the right page.
 */
package cn.tormerio.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 模块页面的基类: 模块信息、所在的导航、标题与导航栏按钮
 */
public class AppsFragment extends Fragment {

	/** 页面所属模块 */
	public AppsFragmentInfo fragmentInfo;
	/** 页面所在的导航 */
	public AppsRootFragment navigationFragment;
	/** 页面在导航中的层级 */
	public int fragmentLevel;

	/** 页面的编号, 页面打开其他 Activity 时用作请求码的高位 */
	private static int tagCount;
	/**
	 * The counter goes up once per construction, so the first page gets "1" and the next "2";
	 * AppsFragmentActivity compares requestCode / 10 with this tag.
	 */
	private final String uniqueTag = String.valueOf(++tagCount);

	String title;
	boolean shareBtVisible;
	boolean progressBarVisible;
	AppsFragmentListener shareBtClickListener;

	public AppsFragment() {
	}

	public AppsFragment(AppsRootFragment navigationFragment, int fragmentLevel) {
		this.navigationFragment = navigationFragment;
		this.fragmentLevel = fragmentLevel;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBar();
	}

	public void setTitle(String title) {
		this.title = title;
		updateBar();
	}

	public void appsFragmentsetShareBtVisiable() {
		shareBtVisible = true;
		updateBar();
	}

	public void appsFragmentsetShareBtINVISIBLE() {
		shareBtVisible = false;
		updateBar();
	}

	/**
	 * Only stored; AppsFragmentContainerActivity reads it from the current page when the share
	 * button is clicked.
	 */
	public void appsFragmentsetShareBtClicktListener(AppsFragmentListener listener) {
		shareBtClickListener = listener;
	}

	public void appsFragmentProgressBarVisiable() {
		progressBarVisible = true;
		updateBar();
	}

	public void appsFragmentProgressBartINVISIBLE() {
		progressBarVisible = false;
		updateBar();
	}

	public String getUniqueTag() {
		return uniqueTag;
	}

	/** 当前页面的标题和按钮显示在导航栏上 */
	void updateBar() {
		// A hidden or detached page must not overwrite the bar of the page in front. The cast
		// requires the host to be an AppsFragmentActivity.
		if (getActivity() == null || ((AppsFragmentActivity) getActivity()).currentFragment != this) {
			return;
		}
		TextView titleView = (TextView) getActivity().findViewById(R.id.navbar_title);
		// A layout without a bar title returns here, before the other bar views are looked up.
		if (titleView == null) {
			return;
		}
		// An explicit title wins, then the module's title, else an empty string.
		titleView.setText(title != null ? title : fragmentInfo != null ? fragmentInfo.getTitle() : "");
		Button shareBt = (Button) getActivity().findViewById(R.id.share_but);
		shareBt.setVisibility(shareBtVisible ? View.VISIBLE : View.INVISIBLE);
		getActivity().findViewById(R.id.navbar_progress).setVisibility(progressBarVisible ? View.VISIBLE : View.INVISIBLE);
		// The back button shows only when the navigation stack holds more than its root.
		boolean canBack = navigationFragment != null && navigationFragment.canPop();
		getActivity().findViewById(R.id.back_but).setVisibility(canBack ? View.VISIBLE : View.INVISIBLE);
	}
}
