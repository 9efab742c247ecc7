/*
 * Launch screen: it records the screen size in its own static fields and in
 * AppsFragmentContainerActivity's, shows a splash bitmap when one loads, and saves a cache
 * setting. It then either calls AppsUtils.SetDevelopmentOrProduction or opens the home page
 * directly. initActivityData builds the home activity's class name from the home page's class name
 * plus "Activity", starts that activity and finishes this one.
 */
package cn.tormerio.shell.zhangshangganxiwangO2O;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.config.AppConstants;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.vo.AppsDataInfo;

/**
 * 启动页: 记下屏幕尺寸, 打开 data.info 所配首页版式的 Activity
 */
public class AppsSplashActivity extends Activity {

	public static int screenWidth;
	public static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android rejects it once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AppsFragmentContainerActivity.screenWidth = screenWidth;
		AppsFragmentContainerActivity.screenHeight = screenHeight;
		Bitmap splash = LocalImageManager.getInstance().getBitmap(this, AppsDataInfo.getInstance(this).getHomePageSplash());
		// When no splash bitmap loads, the layout's own image stays.
		if (splash != null) {
			((ImageView) findViewById(R.id.splash_image)).setImageBitmap(splash);
		}
		AppsConfig.saveConfig(this, "cache.data", "OpenCache", true, 2, true);
		// In development mode initActivityData is not called here, so the home page opens only if
		// the development path reaches it.
		if (AppConstants.DEV_URL_FLAG.equals("true")) {
			AppsUtils.SetDevelopmentOrProduction(this);
		} else {
			initActivityData();
		}
	}

	/** 打开首页 */
	public void initActivityData() {
		Intent intent = new Intent();
		// For example, a home page class name of "Home" starts the activity named "HomeActivity".
		intent.setClassName(this, AppsDataInfo.getInstance(this).getHomePage().getClassName() + "Activity");
		startActivity(intent);
		// finish removes the splash so that Back does not return to it.
		finish();
	}
}
