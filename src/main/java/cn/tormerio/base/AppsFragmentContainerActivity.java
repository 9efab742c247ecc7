/*
 * Base activity for the home screen. It inflates the container layout, records the screen size,
 * wires the bar's back and share buttons and initialises the image loader if needed. The back key
 * and the back button both call back, which pops rootFragment's stack or finishes the activity
 * once only the root is left. Share clicks go to the listener stored on the current page.
 */
package cn.tormerio.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 首页 Activity 的基类: 导航栏、页面容器、返回与跳转到模块
 */
public class AppsFragmentContainerActivity extends AppsFragmentActivity implements AppsFragmentListener, View.OnClickListener {

	/**
	 * Static and overwritten by each onCreate, so they hold the pixel size seen by the most
	 * recently created instance.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/** 首页根页面, 也是页面导航 */
	public AppsRootFragment rootFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		findViewById(R.id.back_but).setOnClickListener(this);
		findViewById(R.id.share_but).setOnClickListener(this);
		// The image loader is a process-wide singleton, so it is initialised only once, with
		// default settings built from the application context.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	public void onClick(View v) {
		// Only back and share are registered with this listener, so any id other than back is
		// handled as share.
		if (v.getId() == R.id.back_but) {
			back();
		} else {
			appsShareBtClickt((Button) v);
		}
	}

	public void init() {
	}

	/** 返回上一页; 已在模块根页面时离开首页 */
	public void back() {
		// With no rootFragment, back closes the activity.
		if (rootFragment != null && rootFragment.canPop()) {
			rootFragment.pop();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/** 跳转到模块 */
	public void sendDirect(String customizeTabId) {
		// sendDirectFromNormalTab is empty in this class, so nothing opens unless a subclass
		// overrides it.
		sendDirectFromNormalTab(customizeTabId);
	}

	public void sendDirectFromNormalTab(String customizeTabId) {
	}

	/** 检查网络, 无网络时提示 */
	public void test() {
		if (!AppsUtils.isConntected(this)) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void appsShareBtClickt(Button appsShareBt) {
		AppsFragment fragment = GetCurrentFragment();
		// Nothing happens when no page is current or the page registered no listener.
		if (fragment != null && fragment.shareBtClickListener != null) {
			fragment.shareBtClickListener.appsShareBtClickt(appsShareBt);
		}
	}
}
