/*
 * Starts the backend, builds the splash activity and takes the home activity class from the intent
 * it started, loading that class by name and building it with the same intent. Each tab from the
 * all-tab list is then opened by its customize tab id, given a fixed pause for background loads,
 * and its screen is flattened into strings by shows. Nothing is asserted, but any wait that times
 * out throws.
 */
package cn.tormerio.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;
import cn.tormerio.stub.backend.BackendServer;

/**
 * Starts the app the way its launcher does (with the backend stand-in), prints what the home
 * screen shows, then opens each tab from the home screen and prints what it shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opened " + intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends AppsFragmentContainerActivity> type = (Class<? extends AppsFragmentContainerActivity>) Class
				.forName(intent.getComponent().getClassName());
		AppsFragmentContainerActivity home = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the work the home activity posted during setup, so the tab bar exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("home screen tabs: " + ShellTest.tabBarTitles(home));
		for (AppsFragmentInfo tab : AppsDataInfo.getInstance(home).getAllTabList()) {
			home.sendDirect(tab.getCustomizeTabId());
			// Compares by identity, so the open fragment must carry this very info object from the
			// list.
			Screens.waitFor(() -> home.GetCurrentFragment() != null && home.GetCurrentFragment().fragmentInfo == tab);
			// There is no condition to wait for, so each of the 40 rounds advances the looper
			// clock 50 ms and sleeps 50 ms, about 2 s of each per tab.
			for (int i = 0; i < 40; i++) {
				Screens.waitFor(() -> true);
				Thread.sleep(50);
			}
			System.out.println("tab " + tab.getTitle() + ": " + shows(home.GetCurrentFragment().getView()));
		}
		BackendServer.stop();
	}

	/**
	 * Depth-first in child order; a null or not-visible view adds nothing, which also drops its
	 * whole subtree.
	 */
	private static List<String> shows(View view) {
		List<String> shown = new ArrayList<String>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return shown;
		}
		// WebView is a ViewGroup, so it is tested first; one with neither a URL nor HTML loaded
		// falls through to the walk over its children.
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
			shown.add("web " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			shown.add("html " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.addAll(shows(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown;
	}
}
