/*
 * Hosts the tab fragment for this home-page layout and routes requests to open a tab by its
 * customize id. onCreate builds the root fragment, pushes it into the content container and gives
 * it the tab list that includes the more entry. onResume passes any pending name in
 * AppsUtils.lastTabName to sendDirect. sendDirectFromNormalTab finds the tab's index in the full
 * tab list, then either sends straight away when that tab is current or posts a delayed
 * pop-to-root and send.
 */
package cn.tormerio.shell.home_page.layout21;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsLog;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout21FragmentActivity extends AppsFragmentContainerActivity {
	private List<AppsFragmentInfo> tabList = new ArrayList<AppsFragmentInfo>();

	/**
	 * The list is cleared before refilling so repeated calls do not duplicate entries. This must
	 * run after rootFragment is assigned, because it calls setFragmentList on it.
	 */
	public void loadFragmetList() {

		tabList.clear();
		List<AppsFragmentInfo> data = AppsDataInfo.getInstance(this).getHomePageTabList();
		List<AppsFragmentInfo> tabsWithMore = AppsDataInfo.getInstance(this).getAllTabWithMoreList();

		tabList.addAll(data);
		rootFragment.setFragmentList(tabsWithMore);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This comes before super.onCreate because Android requires window features to be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		rootFragment = new Home_PageLayout21Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		rootFragment.pushRoot(R.id.fragment_content, true, null);

		this.loadFragmetList();
		
		test();
		getVersion();
	}

	@Override
	public void onResume() {
		// Null or empty names are skipped. hasShownDialog is raised so that the Flexi-Form branch
		// in sendDirectFromNormalTab can switch to its list.
		String name = AppsUtils.lastTabName;
		if (!TextUtils.isEmpty(name)) {
			AppsUtils.hasShownDialog = true;
			sendDirect(name);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromNormalTab(String customizeTabId) {
		// This local list shadows the field, and i is an index into the full tab list, not into
		// the home-page list.
		List<AppsFragmentInfo> tabList = AppsDataInfo.getInstance(this).getAllTabList();
		for (int i = 0; i < tabList.size(); i++) {
			AppsFragmentInfo fragmentInfo = tabList.get(i);
			AppsLog.e("====" + i, "|" + fragmentInfo.getCustomizeTabId());
			// Only the first match is used, because of the break. If no tab matches, nothing is
			// sent, but lastTabName is still cleared below.
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {
				AppsLog.e("====", currentFragment + " |" + customizeTabId);
				Home_PageLayout21Fragment fragment = (Home_PageLayout21Fragment) rootFragment;
				// The target tab is already showing: send at once; otherwise pop to root and send after a delay
				if (currentFragment != null && ((AppsFragment) currentFragment).fragmentInfo != null && ((AppsFragment) currentFragment).fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {

					// A current Flexi-Form tab reached after the dialog flag was raised is
					// switched to list mode and marks a sync as running.
					if (((AppsFragment) currentFragment).fragmentInfo.getSysTabName().equals("Flexi-Form") && AppsUtils.hasShownDialog) {
						((AppsFragment) currentFragment).fragmentInfo.setFlexiformlist("jumptoList");
						AppsUtils.isSyncing = true;
					}
					AppsUtils.hasShownDialog = false;
					fragment.sendDirect(customizeTabId, i, false);
				} else {
					Handler handler = new Handler();
					// After 1000 ms the runnable pops the root fragment to its root and then calls
					// sendDirect with true. hasShownDialog is left unchanged on this path.
					handler.postDelayed(new RootPopSendDirectRunnable(this, fragment, customizeTabId, i), 1000L);
				}
				break;
			}
		}
		// The name is cleared in every case so that the next onResume does not send to the same
		// tab again.
		AppsUtils.lastTabName = null;
	}

}
