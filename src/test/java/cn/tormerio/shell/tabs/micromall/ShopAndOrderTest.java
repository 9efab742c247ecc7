/*
 * Drives the detail of shop 602 and the product orders opened from its group list, in the home
 * activity kept by MallScreens, checking views, toasts, dialogs and started intents against the
 * backend's seed. Tests change BackendServer.data() in place before acting, since the next request
 * reads that live object, and stop or start the server to reach the failing paths. openShop and
 * openOrder wait until the loaded name or balance appears, so later finds see filled views;
 * shownDialog waits for a showing dialog with a message view before matching its text.
 */
package cn.tormerio.shell.tabs.micromall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1LoginActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

/** Shop tab: the shop detail with its collect, share and sub-screens; the product order it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndOrderTest extends MallScreens {

	/**
	 * Waits for the loaded shop name, not just for the view, so callers only see the detail after
	 * its data arrived.
	 */
	void openShop() {
		home.sendDirect("602");
		Screens.waitFor(() -> find(R.id.shop_detail_tv_name) != null && text(find(R.id.shop_detail_tv_name)).equals("赣西旺渝水店"));
	}

	/** Opens the order of the shop's group product at position and waits for the member's balance. */
	void openOrder(int position) {
		openShop();
		ListView groups = (ListView) find(R.id.shop_detail_group_list);
		// getView builds a fresh row for position from the adapter, and clicking it opens that
		// product's order.
		groups.getAdapter().getView(position, null, groups).performClick();
		// A non-empty balance text marks the order screen as loaded; its value is the member's
		// prepaid balance, 30.0 in the seed.
		Screens.waitFor(() -> find(R.id.order_pay_moneyTxt) != null && text(find(R.id.order_pay_moneyTxt)).length() > 0);
	}

	Dialog shownDialog(String message) {
		// Checks that the latest dialog is showing and has a message view before dialog(message)
		// looks for the text.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		return dialog(message);
	}

	@Test
	public void shopDetailShowsTheShopCollectsItAndOpensItsSubScreens() {
		// The saved position lies 0.01° of longitude east of the shop's 114.9170 at the same
		// latitude 27.8178, which the detail shows as the 980m distance below.
		AppsConfig.saveConfig(home, "cache.data", "UserLocationLatitude", "27.8178", 5, true);
		AppsConfig.saveConfig(home, "cache.data", "UserLocationLongitude", "114.9270", 5, true);
		openShop();
		assertEquals(4f, ((AppsRatingView) find(R.id.shop_detail_linear_group_star)).getRating(), 0f);
		assertEquals("￥35.0/人", text(find(R.id.shop_detail_tv_price)));
		assertEquals("620", text(find(R.id.shop_detail_tv_buy_count)));
		assertEquals("980m", text(find(R.id.shop_detail_tv_buy_distance)));
		assertEquals("(2)", text(find(R.id.shop_detail_group_tv_comment_number)));
		assertEquals(2, ((ListView) find(R.id.shop_detail_group_list)).getAdapter().getCount());

		// The two clicks toggle: the first collects the shop, the second takes it back, so the
		// shop ends uncollected.
		find(R.id.liner_colect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		find(R.id.liner_colect).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

		int[] rows = { R.id.shop_detail_liner_buy_address, R.id.shop_detail_group_Liner_comment_shop_info };
		String[] shows = { "新余市渝水区胜利北路 88 号\n27.8178,114.9170", "本地特产&日用百货, 同城配送。" };
		// Each row opens a sub-screen whose content is checked; going back and waiting for the
		// shop name puts the detail on screen again before the next row is clicked.
		for (int i = 0; i < rows.length; i++) {
			find(rows[i]).performClick();
			assertEquals(shows[i], text(shown(R.id.shop_sub_content)).trim());
			home.back();
			shown(R.id.shop_detail_tv_name);
		}

		find(R.id.shop_detail_liner_buy_phone).performClick();
		assertEquals("tel:0790-6221234", shadowOf(home).getNextStartedActivity().getDataString());
		find(R.id.liner_share).performClick();
		// The share dialog is the latest one, and its SMS choice starts a SENDTO intent whose body
		// joins the shop's name, its info and the app name.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("赣西旺渝水店 本地特产&日用百货, 同城配送。......来自\"掌上赣西旺O2O\"!", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shopCommentsListNewestFirstPageByPageAndShowTheEmptyViewWhenThereAreNone() {
		// kept is the live array of comments under 5001, the id the shop's comment requests use,
		// so the inserts reach the next list request. Each add copies the current first comment to
		// the front; with the two seed comments that gives 12, while the seed's last, newest one
		// stays last.
		JSONArray kept = BackendServer.data().getJSONObject("shopComments").getJSONArray("5001");
		for (int i = 0; i < 10; i++) {
			kept.add(0, kept.getJSONObject(0).clone());
		}
		openShop();
		find(R.id.relative_comment).performClick();
		ListView comments = list(R.id.shop_comments_list, 11);// 一页十条与"加载更多"
		assertEquals("赣西旺渝水店 (12)", text(find(R.id.shop_sub_content)));
		// commentList returns newest first, counting back from the end of the array, so row 0 is
		// the seed's last comment, not one of the copies.
		View newest = comments.getAdapter().getView(0, null, comments);
		assertEquals("李四", text(newest.findViewById(R.id.shop_detail_group_tv_comment_member_name)));
		assertEquals(5f, ((AppsRatingView) newest.findViewById(R.id.shop_detail_group_liner_comment_star)).getRating(), 0f);
		assertEquals("￥40/人", text(newest.findViewById(R.id.shop_detail_group_tv_comment_price)));
		assertEquals("蜜橘很甜", text(newest.findViewById(R.id.shop_detail_group_tv_comment_content)));
		View more = comments.getAdapter().getView(10, null, comments);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The first load-more click runs with the server down, and the test waits until the latest
		// dialog is no longer showing before starting the server again.
		BackendServer.stop();
		more.performClick();
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		BackendServer.start();
		// Page 2 starts at index 12 - 1 - 10 = 1 and holds the last two comments, so the list
		// grows to 12 rows plus the load-more row, 13, and that row hides since every comment is
		// loaded.
		more.performClick();
		list(R.id.shop_comments_list, 13);
		assertEquals(View.GONE, more.getVisibility());

		home.back();
		// Emptying the live array makes the next request count zero, and the comment screen shows
		// its empty view instead of the list.
		kept.clear();
		shown(R.id.relative_comment).performClick();
		assertEquals("暂无评论", text(((ViewGroup) shown(R.id.emptyview)).getChildAt(0)));
		assertEquals(View.GONE, find(R.id.shop_comments_list).getVisibility());
	}

	@Test
	public void shopCommentIsWrittenBySignedInMembersAndTheDetailShowsIt() {
		openShop();
		find(R.id.comments).performClick();
		// Signed out, submitting opens the login screen instead of sending.
		AppsUtils.setLogin(false, home);
		shown(R.id.shop_comment_submit).performClick();
		assertEquals(MemberLayout1LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Signed in, an empty comment is refused by a dialog.
		AppsUtils.setLogin(true, home);
		find(R.id.shop_comment_submit).performClick();
		dialog("评论内容不能为空");
		((EditText) find(R.id.shop_comment_text)).setText("配送准时");
		((RatingBar) find(R.id.shop_comment_rating)).setRating(3);
		((EditText) find(R.id.shop_comment_price)).setText("30");
		find(R.id.shop_comment_submit).performClick();
		Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 2 is the new comment: the seed's two come first, oldest first, and addShopComment
		// appends. The commentator is the name data.members holds for the member, or the member id
		// when it has none, and rating and price are kept as sent.
		JSONObject kept = BackendServer.data().getJSONObject("shopComments").getJSONArray("5001").getJSONObject(2);
		assertEquals("张三 3 30", kept.getString("commentator") + " " + kept.getString("rating") + " " + kept.getString("capitaConsumption"));

		home.back();
		// Back on the detail, the shop reloads: the count rises to (3) and the comment shown is
		// the newest one just written.
		Screens.waitFor(() -> text(find(R.id.shop_detail_group_tv_comment_number)).equals("(3)"));
		assertEquals("配送准时", text(find(R.id.shop_detail_group_tv_comment_content)));
		assertEquals("张三", text(find(R.id.shop_detail_group_tv_comment_member_name)));
	}

	@Test
	public void shopPicturesShowTheShopsImages() {
		openShop();
		// The count text and the pager's page count both come from the shop's two images; the wait
		// also needs the first page's picture loaded.
		assertEquals("2", text(find(R.id.shop_detail_tv_img_num)));
		find(R.id.shop_detail_img_icon).performClick();
		Screens.waitFor(() -> find(R.id.shop_images_pager) != null && ((ViewPager) find(R.id.shop_images_pager)).getAdapter().getCount() == 2
				&& ((ImageView) ((ViewPager) find(R.id.shop_images_pager)).getChildAt(0)).getDrawable() != null);
		assertEquals(View.GONE, find(R.id.emptyview).getVisibility());
	}

	@Test
	public void shopDetailWithTheServerDownShowsItsEmptyViewAndTheShopWhenTheAppComesBack() {
		// Builds and sets up its own home activity, replacing home, so the detail's first load
		// runs while the server is stopped.
		ActivityController<Home_PageLayout21FragmentActivity> app = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup();
		home = app.get();
		BackendServer.stop();
		home.sendDirect("602");
		shown(R.id.emptyview);
		assertEquals(View.GONE, find(R.id.scroll).getVisibility());
		// The failed load leaves no progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		BackendServer.start();
		// After the server is back, a pause and resume of the activity is what reloads the detail;
		// no tap is made.
		app.pause().resume();
		Screens.waitFor(() -> text(find(R.id.shop_detail_tv_name)).equals("赣西旺渝水店"));
		assertEquals(View.VISIBLE, find(R.id.scroll).getVisibility());
		assertEquals(View.GONE, find(R.id.emptyview).getVisibility());
	}

	@Test
	public void shopDetailOfAShopNoLongerThereIgnoresTapsOnItsEmptyRows() {
		// Removing shop 602 from the live data makes the detail load with no shop, leaving its
		// rows empty.
		BackendServer.data().getJSONObject("shops").remove("602");
		home.sendDirect("602");
		// Waits until the screen is laid out and the loading dialog is gone before tapping.
		Screens.waitFor(() -> find(R.id.liner_share) != null && !ShadowDialog.getLatestDialog().isShowing());
		View shop = home.GetCurrentFragment().getView();
		for (int id : new int[] { R.id.liner_share, R.id.shop_detail_liner_buy_phone, R.id.shop_detail_img_icon, R.id.comments }) {
			find(id).performClick();
		}
		// No tap started an activity and the same fragment view is still current, so none of them
		// navigated.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(shop, home.GetCurrentFragment().getView());
	}

	@Test
	public void productOrderChecksTheContactFieldsThenReserves() {
		openOrder(0);
		// Seed numbers: the product costs 25.5 and the member's balance is 30.0.
		assertEquals("新余蜜橘", text(find(R.id.order_pay_tv_youhui)));
		assertEquals("￥25.5", text(find(R.id.order_pay_tv_all_price)));
		assertEquals("30.0", text(find(R.id.order_pay_moneyTxt)));
		// Reserving asks for contact details in a dialog; each press of sure stops at the first
		// field that fails, shown as that field's error.
		find(R.id.order_pay_liner_pay_order).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		EditText name = (EditText) contact.findViewById(R.id.order_pay_et_name);
		EditText phone = (EditText) contact.findViewById(R.id.order_pay_et_phone);
		contact.findViewById(R.id.order_dialog_btn_sure).performClick();
		assertEquals("请填写姓名", name.getError().toString());
		name.setText("李四");
		phone.setText("139");
		contact.findViewById(R.id.order_dialog_btn_sure).performClick();
		assertEquals("请填写11位手机号码", phone.getError().toString());
		phone.setText("13900000000");
		contact.findViewById(R.id.order_dialog_btn_sure).performClick();
		// The confirm dialog shows the total to two places; its left button goes on, and the
		// success dialog's submit returns to the shop detail.
		press(shownDialog("订单总额:¥25.50"), R.id.dialog_left);
		press(shownDialog("您已成功预定"), R.id.dialog_submit);
		shown(R.id.shop_detail_tv_name);
		// The reservation is the first order kept, in state reserved, under the shop's business id
		// 5001.
		JSONObject order = BackendServer.data().getJSONArray("zxOrders").getJSONObject(0);
		assertEquals("reserved", order.getString("state"));
		assertEquals("李四", order.getString("personName"));
		assertEquals("5001", order.getString("businessId"));
	}

	@Test
	public void productOrderPaysFromTheBalanceUntilItIsShort() {
		openOrder(0);
		// Paying from the balance takes 30.0 - 25.5 = 4.5 off the member's preMoney.
		find(R.id.order_pay_liner_pay_half).performClick();
		find(R.id.order_hand_btn_sure).performClick();
		press(shownDialog("订单总额:¥25.50"), R.id.dialog_left);
		press(shownDialog("支付成功"), R.id.dialog_submit);
		shown(R.id.shop_detail_tv_name);
		assertEquals(4.5, BackendServer.data().getJSONObject("zxMembers").getJSONObject("zhangsan").getDoubleValue("preMoney"), 0.001);

		ListView groups = (ListView) find(R.id.shop_detail_group_list);
		groups.getAdapter().getView(0, null, groups).performClick();
		// The reopened order reads the new balance, 4.5, which is less than the 25.5 price.
		Screens.waitFor(() -> find(R.id.order_pay_moneyTxt) != null && text(find(R.id.order_pay_moneyTxt)).equals("4.5"));
		find(R.id.order_pay_liner_pay_half).performClick();
		// Choosing the balance now warns at once; pressing sure anyway still reaches the total,
		// then the same warning, and no second order is kept.
		press(shownDialog("预存余额不足！"), R.id.dialog_submit);
		find(R.id.order_hand_btn_sure).performClick();
		press(shownDialog("订单总额:¥25.50"), R.id.dialog_left);
		shownDialog("预存余额不足！");
		assertEquals(1, BackendServer.data().getJSONArray("zxOrders").size());
	}

	@Test
	public void productOrderOffShelfIsRefusedAndOnlinePaymentChargesTheServersTotalAndStaysUnpaid() {
		// The product at position 1 is off the shelf, so the submit is refused with a dialog
		// naming it.
		openOrder(1);
		find(R.id.order_hand_btn_sure).performClick();
		press(shownDialog("以下商品已下架:\n分宜夏布"), R.id.dialog_submit);
		home.back();

		// Raising product 7001's price in the live data to 28 makes the server's total differ from
		// the 25.5 the list showed; the confirm dialog and the pay client's order both carry
		// 28.00.
		BackendServer.data().getJSONObject("zxProducts").getJSONObject("7001").put("price", 28);
		ListView groups = (ListView) shown(R.id.shop_detail_group_list);
		groups.getAdapter().getView(0, null, groups).performClick();
		shown(R.id.order_hand_btn_sure).performClick();
		press(shownDialog("订单总额:¥28.00"), R.id.dialog_left);
		press(shownDialog("订单提交成功！"), R.id.dialog_left);
		// PayClient answers the payment as failed unless setPaid(true) was called first, which
		// this test never does, so the app asks whether to pay again and the order stays unpaid.
		shownDialog("支付未完成,是否重新支付?");
		assertEquals("28.00", PayClient.defaultClient(home).lastOrder().get("orderPrice"));
		assertEquals("unpaid", BackendServer.data().getJSONArray("zxOrders").getJSONObject(0).getString("state"));
	}
}
