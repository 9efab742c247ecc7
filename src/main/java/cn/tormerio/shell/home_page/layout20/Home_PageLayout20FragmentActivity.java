/*
 * Builds the layout-20 home screen: one root fragment goes in the content container and receives
 * every tab from the shared tab data. On resume, a pending tab name held in AppsUtils starts a
 * redirect, and sendDirectFromNormalTab resolves it by matching the tab's customize id. Shared
 * AppsUtils flags carry this state between screens.
 */
package cn.tormerio.shell.home_page.layout20;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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

public class Home_PageLayout20FragmentActivity extends AppsFragmentContainerActivity implements View.OnClickListener{
	private List<AppsFragmentInfo> tabList=new ArrayList<AppsFragmentInfo>();
	@Override
	public void init() {
		// The root fragment is built only once, so repeat calls keep the existing one.
		if (rootFragment == null) {
			rootFragment = new Home_PageLayout20Fragment(this, R.id.fragment_content);
			rootFragment.setFragmentListener(this);
			rootFragment.pushRoot(R.id.fragment_content, true, null);
		}
	}
	public void loadFragmetList(){

		// Clearing first keeps a reload from duplicating tabs.
		tabList.clear();
		List<AppsFragmentInfo>	data=AppsDataInfo.getInstance(this).getAllTabList();
		tabList.addAll(data);
		
		rootFragment.setFragmentList(data);
	}

	@Override
	public void onBackPressed() {
		super.back();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onCreate adds window content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// init must run before loadFragmetList, which dereferences rootFragment.
		this.init();
		this.loadFragmetList();
		test();
		getVersion();
	}
	@Override
	public void onResume() {
		String name = AppsUtils.lastTabName;
		if(!TextUtils.isEmpty(name)) {
			// Set before the redirect so the Flexi-Form branch below can read it.
			AppsUtils.hasShownDialog = true;
			sendDirect(name);
		}
		super.onResume();
	}
	@Override
	public void sendDirectFromNormalTab(String customizeTabId) {
		List<AppsFragmentInfo> data=AppsDataInfo.getInstance(this).getAllTabList();
		// The first tab whose customize id matches wins; break ends the scan.
		for (int i = 0; i < data.size(); i++) {
			AppsFragmentInfo fragmentInfo = data.get(i);
			AppsLog.e("===="+i, "|" + fragmentInfo.getCustomizeTabId());
			if (fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {
				AppsLog.e("====", "|" + customizeTabId);
				Home_PageLayout20Fragment fragment = (Home_PageLayout20Fragment) rootFragment;
				// The target tab is already showing: send at once; otherwise send after a delay
				if (currentFragment != null&&((AppsFragment) currentFragment).fragmentInfo!=null&&((AppsFragment) currentFragment).fragmentInfo.getCustomizeTabId().equals(customizeTabId)) {
					// A Flexi-Form tab that is already showing is told to jump to its list.
					if(((AppsFragment) currentFragment).fragmentInfo.getSysTabName().equals("Flexi-Form")){
						if(AppsUtils.hasShownDialog){
							((AppsFragment) currentFragment).fragmentInfo.setFlexiformlist("jumptoList");
							AppsUtils.isSyncing = true;
						}
					}
					AppsUtils.hasShownDialog = false;
					fragment.sendDirect(customizeTabId, i, false);
				} else {
					Handler handler = new Handler();
					// A tab not yet showing is switched to after 1000 ms, with its matched index
					// i.
					handler.postDelayed(new SendDirectRunnable(Home_PageLayout20FragmentActivity.this, fragment, customizeTabId, i),1000L);
				}
				break;
			}
		}
		// Cleared even when no tab matched, so onResume will not redirect again.
		AppsUtils.lastTabName = null;
	}

}
