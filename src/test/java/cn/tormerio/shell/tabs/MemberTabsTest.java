/*
 * Robolectric tests for the member tabs opened from the home page: the member code screen with its
 * balance and records, the rules and recharge screens, and the Card No coupon list with its
 * detail. Each test seeds or changes the stub backend's JSON data, opens a tab by its customize id
 * through the home activity, and polls the views with Screens.waitFor until the asynchronous loads
 * land. The tests then check both the screen and the backend data the app wrote. Sign-in is faked
 * by saving a member id in config and setting the login flag before the home activity is built.
 * The paid or unpaid answer of PayClient decides whether a recharge credits the balance.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.base.alipay.PayClient;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1LoginActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

/** Member (code screen, records, rules, recharge) and Card No (coupons), opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class MemberTabsTest {

	/**
	 * Shared by the config writes, the login flag, the broadcast and the started-activity checks,
	 * so all of them act on the same application the activities run in.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts the stub server and resets it to its seed data, so each test sees the same members,
	 * records and coupons. Payment is set to unpaid, so a recharge fails unless a test calls
	 * PayClient.setPaid(true).
	 */
	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
		PayClient.setPaid(false);
	}

	/**
	 * Stops the server after each test, which lets the next test's start and reset begin from a
	 * stopped server.
	 */
	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * Same as start but hands back the activity, for tests that never need to pause or resume it.
	 */
	private AppsFragmentContainerActivity open(String member, String tabId) {
		return start(member, tabId).get();
	}

	/**
	 * The member id and login flag must be written before the activity is set up, because the tab
	 * reads them when it loads. A null member skips both writes, so the screen opens with whatever
	 * sign-in state the app already holds. sendDirect switches the home page to the tab with that
	 * customize id; these tests use 401 for the member code screen and 402 for Card No.
	 */
	private ActivityController<Home_PageLayout21FragmentActivity> start(String member, String tabId) {
		if (member != null) {
			AppsConfig.saveConfig(app, "loginFile", "memberId", member, 5, true);
			AppsUtils.setLogin(true, app);
		}
		ActivityController<Home_PageLayout21FragmentActivity> home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup();
		home.get().sendDirect(tabId);
		return home;
	}

	/**
	 * Returns an empty string while the view is not inflated yet, so waitFor conditions can poll
	 * without a NullPointerException or a cast on null.
	 */
	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/**
	 * Subtracts the load-more footer so only data rows count: 10 records plus one footer give
	 * getCount 11 and a result of 10. A missing list gives -1, which never equals an expected
	 * count.
	 */
	private static int rows(ListView list) {
		return list == null ? -1 : list.getCount() - list.getFooterViewsCount();
	}

	/**
	 * Reads the server's live data, so a put on the returned object changes what the server
	 * answers on the next request.
	 */
	private static JSONObject entry(String name, String key) {
		return BackendServer.data().getJSONObject(name).getJSONObject(key);
	}

	/**
	 * Reads the message of the most recent dialog, or returns an empty string when that dialog has
	 * no message view.
	 */
	private static String dialogMessage() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		return message == null ? "" : message.getText().toString();
	}

	/**
	 * The first page shows 10 rows, and the footer's click loads the rest: 12 rows in total, after
	 * which the footer is hidden. A pull-down gesture then reloads from page one and shows the new
	 * balance, the prepended record and a visible footer again. The broadcast makes the screen
	 * fetch the balance once more.
	 */
	@Test
	public void memberCodeShowsTheBalanceAndPagesRefreshesAndFollowsItsRecords() {
		AppsFragmentContainerActivity home = open("zhangsan", "401");
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("120.0")
				&& rows((ListView) home.findViewById(R.id.car_no_code_integration_listView_pre)) == 10);
		ListView list = (ListView) home.findViewById(R.id.car_no_code_integration_listView_pre);
		assertEquals("预存码交易", text(home, R.id.navbar_title));

		// The footer is the adapter's last position.
		View more = list.getAdapter().getView(list.getCount() - 1, null, list);
		more.performClick();
		Screens.waitFor(() -> rows(list) == 12);
		assertEquals(View.GONE, more.getVisibility());

		// Changes the server's balance and prepends a record, so the pull-down refresh below must
		// fetch both again to pass.
		entry("members", "zhangsan").put("preMoney", 99.5);
		JSONObject record = new JSONObject();
		record.put("money", "-20.5");
		record.put("remark", "扫码付款");
		BackendServer.data().getJSONObject("moneyRecords").getJSONArray("zhangsan").add(0, record);
		long now = SystemClock.uptimeMillis();
		// A touch-down at y 10 and a touch-up at y 600 a tenth of a second later form the downward
		// drag that the list treats as pull-to-refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 600, 0));
		// Back to 10 rows means the refresh dropped the second page and loaded page one again.
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("99.5") && rows(list) == 10);
		assertEquals(View.VISIBLE, more.getVisibility());
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.member_record_remark);
		assertEquals("扫码付款", first.getText().toString());

		// An integer 50 is stored here, yet the screen shows 50.0, so the balance is formatted as
		// a decimal number.
		entry("members", "zhangsan").put("preMoney", 50);
		app.sendBroadcast(new Intent("mircroMember1001"));
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("50.0"));
	}

	/**
	 * Under the German locale the balance uses the device's decimal comma, both on the first load
	 * and after a pause and resume.
	 */
	@Test
	@Config(qualifiers = "de")
	public void memberCodeShowsTheBalanceWithTheDevicesDecimalComma() {
		ActivityController<Home_PageLayout21FragmentActivity> member = start("zhangsan", "401");
		Screens.waitFor(() -> text(member.get(), R.id.car_no_code_use).equals("120,0")
				&& rows((ListView) member.get().findViewById(R.id.car_no_code_integration_listView_pre)) == 10);
		member.pause().resume();
		Screens.waitFor(() -> text(member.get(), R.id.car_no_code_use).equals("120,0"));
	}

	/**
	 * Before the screen opens, the second recharge option's costMoney is blanked. The asserts then
	 * pin which option rows the recharge screen hides with that data. The rules page loads its
	 * HTML into a WebView, so the check reads the data last passed to loadDataWithBaseURL.
	 */
	@Test
	public void rulesAndRechargeOptionsComeFromTheSettingsAndAnUnpaidRechargeChangesNoBalance() {
		BackendServer.data().getJSONObject("preExisting").getJSONObject("1001").getJSONArray("preMoneys").getJSONObject(1).put("costMoney", "");
		AppsFragmentContainerActivity home = open("zhangsan", "401");
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("120.0"));
		home.findViewById(R.id.micro_mall_member_layout1_vip_adress).performClick();
		Screens.waitFor(() -> home.findViewById(R.id.member_rules_webview) != null
				&& shadowOf((WebView) home.findViewById(R.id.member_rules_webview)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) home.findViewById(R.id.member_rules_webview)).getLastLoadDataWithBaseURL().data.contains("预存100元送10元"));
		assertEquals("预存规则", text(home, R.id.navbar_title));
		// Returns to the member code screen so that its recharge button can be clicked.
		home.back();

		home.findViewById(R.id.car_no_recharge).performClick();
		Screens.waitFor(() -> text(home, R.id.tv_textView3_2).equals("充500元送100元"));
		assertEquals("会员充值", text(home, R.id.navbar_title));
		assertEquals(View.GONE, home.findViewById(R.id.re_member_recharge4).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.re_member_recharge5).getVisibility());
		home.findViewById(R.id.re_member_recharge3).performClick();
		assertEquals(View.GONE, home.findViewById(R.id.re_member_recharge2).getVisibility());
		// With payment unpaid the app still records an order, in the waiting-for-payment state,
		// with the chosen option's price of 500. The balance stays at 120.
		home.findViewById(R.id.btn_recharge).performClick();
		Screens.waitFor(() -> "充值失败:未付款".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject order = BackendServer.data().getJSONArray("recharges").getJSONObject(0);
		assertEquals("500", order.getString("price"));
		assertEquals("WAIT_BUYER_PAY", order.getString("status"));
		assertEquals("zhangsan", order.getString("memberId"));
		assertEquals(120.0, entry("members", "zhangsan").getDoubleValue("preMoney"), 0);
	}

	/**
	 * The first option is a 100 recharge with a gift of 10, so a paid recharge takes the balance
	 * from 120 to 120 + 100 + 10 = 230. Back on the code screen, the newest record shows the sum
	 * as +110.
	 */
	@Test
	public void aPaidRechargeCreditsPriceAndGiftAndTheCodeScreenShowsIt() {
		PayClient.setPaid(true);
		AppsFragmentContainerActivity home = open("zhangsan", "401");
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("120.0"));
		home.findViewById(R.id.car_no_recharge).performClick();
		Screens.waitFor(() -> text(home, R.id.tv_textView1_2).equals("充100元送10元"));
		home.findViewById(R.id.btn_recharge).performClick();
		Screens.waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(230.0, entry("members", "zhangsan").getDoubleValue("preMoney"), 0);
		home.back();
		ListView list = (ListView) home.findViewById(R.id.car_no_code_integration_listView_pre);
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("230.0"));
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.member_record_money);
		assertEquals("+110", first.getText().toString());
	}

	/**
	 * The higher index is removed first, so that index 3 still names the original fourth entry;
	 * three options are left. The chosen third option must keep its mark and stay selected through
	 * a pause and resume, so the order still carries its price of 500.
	 */
	@Test
	public void rechargeWithThreeAmountsKeepsTheChosenOneMarkedAndPaidAfterAPause() {
		JSONArray options = BackendServer.data().getJSONObject("preExisting").getJSONObject("1001").getJSONArray("preMoneys");
		options.remove(4);
		options.remove(3);
		ActivityController<Home_PageLayout21FragmentActivity> member = start("zhangsan", "401");
		AppsFragmentContainerActivity home = member.get();
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("120.0"));
		home.findViewById(R.id.car_no_recharge).performClick();
		Screens.waitFor(() -> text(home, R.id.tv_textView3_2).equals("充500元送100元"));
		assertEquals(View.GONE, home.findViewById(R.id.re_member_recharge4).getVisibility());
		home.findViewById(R.id.re_member_recharge3).performClick();
		member.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageivew03).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.imageView01).getVisibility());
		home.findViewById(R.id.btn_recharge).performClick();
		Screens.waitFor(() -> "充值失败:未付款".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("500", BackendServer.data().getJSONArray("recharges").getJSONObject(0).getString("price"));
	}

	/**
	 * Clearing preExisting leaves the screen without recharge settings. It shows the empty view,
	 * hides the option background, and refuses to recharge with a toast and without writing an
	 * order.
	 */
	@Test
	public void rechargeWithoutSettingsShowsEmptyAndAsksForAnAmount() {
		BackendServer.data().getJSONObject("preExisting").clear();
		AppsFragmentContainerActivity home = open("zhangsan", "401");
		Screens.waitFor(() -> text(home, R.id.car_no_code_use).equals("120.0"));
		home.findViewById(R.id.car_no_recharge).performClick();
		Screens.waitFor(() -> home.findViewById(R.id.myforum_emptyview) != null
				&& home.findViewById(R.id.myforum_emptyview).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.member_intager_bg).getVisibility());
		home.findViewById(R.id.btn_recharge).performClick();
		assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());
		assertTrue(BackendServer.data().getJSONArray("recharges").isEmpty());
	}

	/**
	 * Clicks a row built by the adapter for that position, then waits until the coupon detail
	 * shows the expected title.
	 */
	private static void openCoupon(AppsFragmentContainerActivity home, ListView list, int position, String title) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.waitFor(() -> text(home, R.id.title_show).equals(title));
	}

	/**
	 * Two coupons are listed. Using the first asks for confirmation, and dialog_left confirms. The
	 * detail and the server's coupon status then both switch to used, and after a reopen the use
	 * button is disabled.
	 */
	@Test
	public void cardNoListsTheMembersCouponsAndUsesOneAfterItsConfirm() {
		AppsFragmentContainerActivity home = open("zhangsan", "402");
		Screens.waitFor(() -> rows((ListView) home.findViewById(R.id.cardno_layout1_listview)) == 2);
		ListView list = (ListView) home.findViewById(R.id.cardno_layout1_listview);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_title);
		assertEquals("满100减20元券", title.getText().toString());

		openCoupon(home, list, 0, "满100减20元券");
		assertEquals("未使用", text(home, R.id.level2_layout4_textview_user_status));
		assertEquals("2030-12-31", text(home, R.id.level2_layout4_textview_date));
		home.findViewById(R.id.level2_layout4_textview_user_integral).performClick();
		assertEquals("确定使用该优惠券吗?", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		Screens.waitFor(() -> "使用成功".equals(dialogMessage()));
		assertEquals("已使用", text(home, R.id.level2_layout4_textview_user_status));
		assertEquals(1, entry("memberCoupons", "11").getIntValue("status"));

		home.back();
		openCoupon(home, list, 0, "满100减20元券");
		Screens.waitFor(() -> text(home, R.id.level2_layout4_textview_user_status).equals("已使用"));
		assertFalse(home.findViewById(R.id.level2_layout4_textview_user_integral).isEnabled());
	}

	/**
	 * The coupon is marked used on the server after its detail is open, so the app's use request
	 * is refused and the button stays enabled. With the login flag cleared, both the use button
	 * and a fresh Card No tab start the login activity, and the signed-out list is empty.
	 */
	@Test
	public void aCouponUsedMeanwhileIsRefusedWithTheReasonAndSignedOutUsersAreSentToSignIn() {
		AppsFragmentContainerActivity home = open("zhangsan", "402");
		Screens.waitFor(() -> rows((ListView) home.findViewById(R.id.cardno_layout1_listview)) == 2);
		ListView list = (ListView) home.findViewById(R.id.cardno_layout1_listview);
		openCoupon(home, list, 0, "满100减20元券");
		entry("memberCoupons", "11").put("status", 1);
		View use = home.findViewById(R.id.level2_layout4_textview_user_integral);
		use.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
		Screens.waitFor(() -> "该优惠券已使用".equals(dialogMessage()));
		assertTrue(use.isEnabled());

		AppsUtils.setLogin(false, app);
		use.performClick();
		assertEquals(MemberLayout1LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		AppsFragmentContainerActivity signedOut = open(null, "402");
		Screens.waitFor(() -> signedOut.findViewById(R.id.cardno_layout1_listview) != null);
		assertEquals(MemberLayout1LoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ((ListView) signedOut.findViewById(R.id.cardno_layout1_listview)).getCount());

		// A member code tab built while signed out starts the login activity and shows no balance.
		// Signing in there fills the balance once the tab resumes.
		ActivityController<Home_PageLayout21FragmentActivity> member = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup();
		member.get().sendDirect("401");
		Screens.waitFor(() -> member.get().findViewById(R.id.car_no_code_use) != null);
		Intent signIn = shadowOf(app).getNextStartedActivity();
		assertEquals(MemberLayout1LoginActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals("", text(member.get(), R.id.car_no_code_use));
		// In the login form the first child is taken as the member id field and the second as the
		// submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(MemberLayout1LoginActivity.class, signIn).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText("zhangsan");
		form.getChildAt(1).performClick();
		member.pause().resume();
		Screens.waitFor(() -> text(member.get(), R.id.car_no_code_use).equals("120.0"));
	}

	/**
	 * With caching on, the coupon detail is first loaded while the server runs, so that the second
	 * open can be served from the cache after the server stops. With caching off, the same open
	 * offline shows the no-network empty view.
	 */
	@Test
	public void offlineACouponShowsFromItsCacheWhenCachingIsOnAndTheNoNetworkViewWhenOff() {
		AppsConfig.saveConfig(app, "cache.data", "OpenCache", true, 2, true);
		AppsFragmentContainerActivity home = open("zhangsan", "402");
		Screens.waitFor(() -> rows((ListView) home.findViewById(R.id.cardno_layout1_listview)) == 2);
		ListView list = (ListView) home.findViewById(R.id.cardno_layout1_listview);
		openCoupon(home, list, 0, "满100减20元券");
		home.back();
		BackendServer.stop();
		openCoupon(home, list, 0, "满100减20元券");
		assertEquals("未使用", text(home, R.id.level2_layout4_textview_user_status));

		home.back();
		AppsConfig.saveConfig(app, "cache.data", "OpenCache", false, 2, true);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Screens.waitFor(() -> home.findViewById(R.id.level2_layout4_detail_empty) != null
				&& home.findViewById(R.id.level2_layout4_detail_empty).getVisibility() == View.VISIBLE);
		View empty = home.findViewById(R.id.level2_layout4_detail_empty);
		assertEquals("网络不给力,请稍后再试", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
	}
}
