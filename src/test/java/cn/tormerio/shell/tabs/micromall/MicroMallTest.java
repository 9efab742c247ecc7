/*
 * Robolectric tests of the micro mall tab for a logged-in member against BackendServer. Each opens
 * the first product of tab 601, then clicks through collecting, the cart, the order form and
 * payment. It checks toasts, dialog messages, cart totals and the orders the server recorded.
 * Results that follow a server request are awaited with Screens.waitFor, while toasts and dialogs
 * raised straight from a click are read right after it.
 */
package cn.tormerio.shell.tabs.micromall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.shell.Screens;
import cn.tormerio.shell.base.pay.PayClient;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

/** Micro mall tab: product detail, collection, cart, submitting and paying an order. */
@RunWith(RobolectricTestRunner.class)
public class MicroMallTest extends MallScreens {

	@Test
	public void productDetailCollectsAndAddsToTheCartOnce() {
		openProduct();
		assertEquals("¥25.50", text(find(R.id.product_detail_price)));
		find(R.id.product_detail_collect).performClick();
		// A second collect click on the same product gives a different toast; likewise a second
		// add leaves one cart row.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		find(R.id.product_detail_collect).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		find(R.id.product_detail_add_car).performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		find(R.id.product_detail_add_car).performClick();
		assertEquals("购物车中已有该商品", ShadowToast.getTextOfLatestToast());
		find(R.id.product_detail_car).performClick();
		shown(R.id.micro_mall_car_total);
		assertEquals(1, list(R.id.micro_mall_car_list, 1).getCount());
		// One product at ¥25.50 with quantity 1 gives that same total.
		assertEquals("¥25.50", text(find(R.id.micro_mall_car_total)));
	}

	@Test
	public void collectedProductGoesThroughCartAndOrderToAnUnpaidThenPaidPayment() {
		openProduct();
		find(R.id.product_detail_collect).performClick();
		home.back();
		// Back from the detail lands on the mall tab, whose collect button opens the collected
		// products.
		shown(R.id.micro_mall_collect_bt).performClick();
		ListView collect = list(R.id.micro_mall_layout1_collect_listView, 1);
		View row = collect.getAdapter().getView(0, null, collect);
		assertEquals("新余蜜橘", text(row.findViewById(R.id.textview_name)));
		row.findViewById(R.id.shoping_car).performClick();
		// Adding from the collect list confirms with a dialog whose right button goes on to the
		// cart.
		press(dialog("已加入购物车"), R.id.dialog_right);
		ListView cart = list(R.id.micro_mall_car_list, 1);
		((EditText) cart.getAdapter().getView(0, null, cart).findViewById(R.id.car_cell_amount_edit)).setText("3");
		// Quantity 3 at ¥25.50 gives ¥76.50, updated as soon as the text changes.
		assertEquals("¥76.50", text(find(R.id.micro_mall_car_total)));

		find(R.id.micro_mall_car_submit).performClick();
		((EditText) shown(R.id.submit_order_name)).setText("张三");
		((EditText) find(R.id.submit_order_mobile)).setText("13800000000");
		((EditText) find(R.id.submit_order_address)).setText("胜利北路 1 号");
		find(R.id.submit_order_bt).performClick();
		// In the order dialog, which shows the ¥76.50 total, the left button confirms; the order
		// number then appears.
		press(dialog("订单总额:¥76.50"), R.id.dialog_left);
		assertEquals("ZX10001", text(shown(R.id.order_from_no)));
		// The server holds the new order first in zxOrders with quantity 3, total 76.5 and state
		// unpaid.
		JSONObject order = BackendServer.data().getJSONArray("zxOrders").getJSONObject(0);
		assertEquals("3", order.getString("amount"));
		assertEquals(76.5, order.getDoubleValue("totalMoney"), 0.001);
		assertEquals("unpaid", order.getString("state"));

		// The payment result dialog comes after the pay request, so the test waits for a showing
		// dialog with a message view before reading it.
		find(R.id.order_from_pay).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		// The first attempt fails; after setPaid(true) the second succeeds.
		press(dialog("购买失败"), R.id.dialog_submit);
		PayClient.defaultClient(home).setPaid(true);
		find(R.id.order_from_pay).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		press(dialog("购买成功"), R.id.dialog_submit);
		// After a paid order the cart is empty with a ¥0.00 total.
		Screens.waitFor(() -> find(R.id.micro_mall_car_empty) != null && find(R.id.micro_mall_car_empty).isShown());
		assertEquals("¥0.00", text(find(R.id.micro_mall_car_total)));
	}

	@Test
	public void collectedAndCartProductsOpenInTheMallTabAndALongPressOnlyAsksToDelete() {
		openProduct();
		find(R.id.product_detail_collect).performClick();
		home.back();
		shown(R.id.micro_mall_collect_bt).performClick();
		ListView collect = list(R.id.micro_mall_layout1_collect_listView, 1);
		View row = collect.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A real press on the first row, held past the long-press timeout by advancing the main
		// looper, so the list's own long-press handling runs.
		collect.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		collect.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getWidth() / 2, row.getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Right dismisses the delete dialog; the release must not also open the item, so the
		// collect list stays current.
		press(dialog("确定删除吗?"), R.id.dialog_right);
		assertEquals(collect, find(R.id.micro_mall_layout1_collect_listView));

		clickItem(collect, 0);
		Screens.waitFor(() -> find(R.id.product_detail_name) != null && text(find(R.id.product_detail_name)).equals("新余蜜橘"));
		// Collected products open their detail inside tab 601, as do products opened from a cart
		// row's title.
		assertEquals("601", home.GetCurrentFragment().fragmentInfo.getCustomizeTabId());
		find(R.id.product_detail_add_car).performClick();
		find(R.id.product_detail_car).performClick();
		ListView cart = list(R.id.micro_mall_car_list, 1);
		cart.getAdapter().getView(0, null, cart).findViewById(R.id.car_cell_title).performClick();
		Screens.waitFor(() -> find(R.id.product_detail_name) != null && text(find(R.id.product_detail_name)).equals("新余蜜橘"));
		assertEquals("601", home.GetCurrentFragment().fragmentInfo.getCustomizeTabId());
	}

	/** Puts the first product in the cart from its detail and opens the cart. */
	ListView cartWithOneProduct() {
		openProduct();
		find(R.id.product_detail_add_car).performClick();
		find(R.id.product_detail_car).performClick();
		return list(R.id.micro_mall_car_list, 1);
	}

	@Test
	public void cartQuantityFollowsTheWatcherAndDeletesNeedTheirConfirm() {
		ListView cart = cartWithOneProduct();
		View row = cart.getAdapter().getView(0, null, cart);
		EditText amount = (EditText) row.findViewById(R.id.car_cell_amount_edit);
		// Empty text leaves the total at one item's ¥25.50, while 0 brings it to ¥0.00.
		amount.setText("");
		assertEquals("¥25.50", text(find(R.id.micro_mall_car_total)));
		amount.setText("0");
		assertEquals("¥0.00", text(find(R.id.micro_mall_car_total)));
		// Quantities above 9999 are capped with a toast, so the row shows 9999 and the total is
		// 9999 × 25.50 = ¥254974.50.
		amount.setText("12345");
		assertEquals("数量最多为9999", ShadowToast.getTextOfLatestToast());
		assertEquals("9999", text(row.findViewById(R.id.car_cell_amount)));
		assertEquals("¥254974.50", text(find(R.id.micro_mall_car_total)));

		// Right cancels and keeps the row; left deletes it, leaving an empty list with the empty
		// view shown.
		row.performLongClick();
		press(dialog("确定删除吗?"), R.id.dialog_right);
		assertEquals(1, cart.getAdapter().getCount());
		row.performLongClick();
		press(dialog("确定删除吗?"), R.id.dialog_left);
		assertEquals(0, list(R.id.micro_mall_car_list, 0).getCount());
		assertEquals(View.VISIBLE, find(R.id.micro_mall_car_empty).getVisibility());

		home.back();
		find(R.id.product_detail_collect).performClick();
		home.back();
		shown(R.id.micro_mall_collect_bt).performClick();
		ListView collect = list(R.id.micro_mall_layout1_collect_listView, 1);
		// Calls the long-click listener directly with a null view for the only collected product,
		// then confirms the delete with left.
		collect.getOnItemLongClickListener().onItemLongClick(collect, null, 0, 0);
		press(dialog("确定删除吗?"), R.id.dialog_left);
		assertEquals(View.VISIBLE, find(R.id.micro_car_view).getVisibility());
	}

	@Test
	public void submitOrderChecksItsFieldsAndShowsRefusalsAndFailures() {
		// Quantity 0 still lets the order form open; the server refuses it later.
		ListView cart = cartWithOneProduct();
		((EditText) cart.getAdapter().getView(0, null, cart).findViewById(R.id.car_cell_amount_edit)).setText("0");
		find(R.id.micro_mall_car_submit).performClick();
		shown(R.id.submit_order_bt).performClick();
		// Empty name and address are refused before anything is sent, and a 3-digit mobile number
		// next.
		press(dialog("请填写收货人和地址"), R.id.dialog_submit);
		((EditText) find(R.id.submit_order_name)).setText("张三");
		((EditText) find(R.id.submit_order_address)).setText("胜利北路 1 号");
		((EditText) find(R.id.submit_order_mobile)).setText("123");
		find(R.id.submit_order_bt).performClick();
		press(dialog("请填写11位手机号码"), R.id.dialog_submit);
		((EditText) find(R.id.submit_order_mobile)).setText("13800000000");
		find(R.id.submit_order_bt).performClick();
		press(dialog("订单总额:¥0.00"), R.id.dialog_left);
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		// After the server refuses the zero-quantity order the cart shows again and no order is
		// recorded.
		press(dialog("商品已下架或数量有误"), R.id.dialog_submit);
		shown(R.id.micro_mall_car_total);
		assertEquals(0, BackendServer.data().getJSONArray("zxOrders").size());

		// With the server stopped the form passes its checks, the request fails with the
		// network-failure message and the cart shows again.
		BackendServer.stop();
		find(R.id.micro_mall_car_submit).performClick();
		((EditText) shown(R.id.submit_order_name)).setText("张三");
		((EditText) find(R.id.submit_order_address)).setText("胜利北路 1 号");
		((EditText) find(R.id.submit_order_mobile)).setText("13800000000");
		find(R.id.submit_order_bt).performClick();
		press(dialog("订单总额:¥0.00"), R.id.dialog_left);
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		press(dialog("网络连接失败,请检查网络"), R.id.dialog_submit);
		shown(R.id.micro_mall_car_total);
	}
}
