/*
 * Robolectric tests for the home activity's first tabs: the default about-merchant tab with
 * pull-to-refresh and cache, switching to tabs "102" and "103" through sendDirect, leaving with
 * back at a tab root, and HttpRequester on its own. Each test gets a started and reset
 * BackendServer. home() builds a new activity on every call, so one test can compare activities
 * built while the backend is up and while it is down.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FirstTabsTest {

	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * Every call creates and sets up another activity; nothing is shared between calls.
	 */
	private AppsFragmentContainerActivity home() {
		return Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// "" when the view is absent, so equals checks on a not-yet-shown screen simply fail.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	@Test
	public void aboutMerchantShowsTheMerchantAndFollowsItOnPull() {
		AppsFragmentContainerActivity home = home();
		Screens.waitFor(() -> text(home, R.id.company_name).equals("赣西旺商城"));
		assertEquals("关于我们", text(home, R.id.navbar_title));

		// The name changes only in the backend data; the new name appears after the pull refresh
		// that follows.
		BackendServer.data().getJSONObject("aboutMerchant").getJSONObject("101").put("name", "赣西旺新店");
		View scroll = home.findViewById(R.id.content_linear).getRootView().findViewById(R.id.home_content);
		View pull = ((android.view.ViewGroup) scroll).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A down at y 10 and an up at y 600 on the first child of home_content make a downward
		// drag of 590 pixels.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 600, 0));
		Screens.waitFor(() -> text(home, R.id.company_name).equals("赣西旺新店"));
	}

	@Test
	public void aboutMerchantShowsItsCacheWhenTheServerIsDownAndItsEmptyViewWithout() {
		// Cache on but the backend down before any load, so nothing is cached yet and the empty
		// view with the network message is shown.
		AppsConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "OpenCache", true, 2, true);
		BackendServer.stop();
		AppsFragmentContainerActivity first = home();
		// The condition builds another activity each time it is checked, while the visibility
		// check looks at the first one.
		Screens.waitFor(() -> home().findViewById(R.id.about_merchant_layout1_emptyview) != null
				&& first.findViewById(R.id.about_merchant_layout1_emptyview).getVisibility() == View.VISIBLE);
		AppsEmptyView empty = (AppsEmptyView) first.findViewById(R.id.about_merchant_layout1_emptyview);
		assertEquals("网络不给力,请稍后再试", ((TextView) empty.getChildAt(0)).getText().toString());

		// One online load fills the cache, so the activity built after the stop shows the same
		// merchant name.
		BackendServer.start();
		AppsFragmentContainerActivity online = home();
		Screens.waitFor(() -> text(online, R.id.company_name).equals("赣西旺商城"));
		BackendServer.stop();
		AppsFragmentContainerActivity offline = home();
		Screens.waitFor(() -> text(offline, R.id.company_name).equals("赣西旺商城"));
	}

	@Test
	public void sendDirectSwitchesTabsAndLinkWebOpensItsAddress() {
		AppsFragmentContainerActivity home = home();
		// "102" shows the merchant introduction with its address, and "103" loads the backend's
		// site page into the WebView.
		home.sendDirect("102");
		Screens.waitFor(() -> text(home, R.id.company_address).contains("安源区"));
		assertEquals("商家介绍", text(home, R.id.navbar_title));

		home.sendDirect("103");
		Screens.waitFor(() -> home.findViewById(R.id.webView) != null
				&& "http://127.0.0.1:18080/site/index.html".equals(shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl()));
		assertEquals("官网", text(home, R.id.navbar_title));
	}

	@Test
	public void backAtATabRootLeavesTheHomePage() {
		AppsFragmentContainerActivity home = home();
		// Back at a tab root finishes the home activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void httpRequesterDeliversResponsesAndFailures() {
		AtomicReference<String> result = new AtomicReference<String>();
		HttpRequestListener listener = new HttpRequestListener() {
			@Override
			public void httpRequestDidFinish(HttpRequester request, String url, String data) {
				result.set(data);
			}

			@Override
			public void httpRequestDidFail(HttpRequester request, String url) {
				result.set("failed");
			}
		};
		// Posts straight to the link-web action with customizeTabId 103; success delivers the
		// body, which contains the site page's name.
		HttpRequester requester = new HttpRequester(RuntimeEnvironment.getApplication());
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("customizeTabId", "103");
		requester.post(listener, BackendServer.ADDRESS + "/Apps123/tabs_getLinkWeb.action", params);
		Screens.waitFor(() -> result.get() != null);
		assertTrue(result.get(), result.get().contains("index.html"));

		// Cleared so the wait below sees only the callback of the second request.
		result.set(null);
		BackendServer.stop();
		// With the backend stopped, the request reports httpRequestDidFail, which the listener
		// records as "failed".
		requester.post(listener, BackendServer.ADDRESS + "/Apps123/tabs_getLinkWeb.action", new java.util.HashMap<String, String>());
		Screens.waitFor(() -> result.get() != null);
		assertEquals("failed", result.get());
	}
}
