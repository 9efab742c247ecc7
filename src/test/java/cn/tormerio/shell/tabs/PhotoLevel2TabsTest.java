/*
 * Robolectric tests for the level-two photo tabs 301, 303, 304 and 305. Each tab has a category
 * bar, a list and a detail screen, and the tabs differ in their layouts. All the tests drive one
 * home activity per test: openTab switches tabs, category, item and back navigate, and titles
 * reads the visible list's rows. The tests cover category switching, paging, shared text, row
 * recycling, and what shows from the cache or the empty view when the server is down or returns
 * nothing. Backend data is changed before or during a test to steer each case.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoLevel2TabsTest {

	/**
	 * One activity per test; the tabs are switched on it with sendDirect rather than by building
	 * new activities.
	 */
	private AppsFragmentContainerActivity home;

	@Before
	public void startBackend() {
		// External storage is reported as mounted before the activity is built and the server is
		// started and reset.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer.start();
		BackendServer.reset();
		home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	private View view(int id) {
		return Screens.view(home, id);
	}

	private String text(int id) {
		return Screens.text(home, id);
	}

	/**
	 * Returns an empty string while the empty view is absent or not visible. Otherwise it returns
	 * the text of the view's first child.
	 */
	private String emptyText(int id) {
		AppsEmptyView empty = (AppsEmptyView) view(id);
		return empty == null || empty.getVisibility() != View.VISIBLE ? "" : ((TextView) empty.getChildAt(0)).getText().toString();
	}

	/** The titles the list on top shows, in order (title views by id). */
	private String titles(int listId, int titleId) {
		// Only a list that is shown counts, so a list hidden behind a detail screen yields an
		// empty string. Each titled row adds its title and a semicolon, while a row without a
		// title view adds nothing: rows titled a and b give "a;b;".
		ListView list = (ListView) view(listId);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(titleId);
			titles.append(title == null ? "" : title.getText() + ";");
		}
		return titles.toString();
	}

	private void waitTitles(int listId, int titleId, String expected) {
		Screens.waitFor(() -> titles(listId, titleId).equals(expected));
	}

	/**
	 * Waits for both the matching tab id and the category bar, so the category and list helpers
	 * can find their views.
	 */
	private void openTab(String tabId) {
		home.sendDirect(tabId);
		Screens.waitFor(() -> home.GetCurrentFragment().fragmentInfo != null
				&& tabId.equals(home.GetCurrentFragment().fragmentInfo.getCustomizeTabId())
				&& view(R.id.level2_choose_view) != null);
	}

	/** Chooses a category of the bar (once the bar shows them). */
	private void category(int position) {
		// The bar's buttons are the children of its first child. The wait covers a bar that is
		// still filling in from the server.
		ViewGroup bar = (ViewGroup) ((ViewGroup) view(R.id.level2_choose_view)).getChildAt(0);
		Screens.waitFor(() -> bar.getChildCount() > position);
		bar.getChildAt(position).findViewById(R.id.gallery_bt).performClick();
	}

	/** Items in the list, and its "load more" footer. */
	private static int count(ListView list) {
		// Counts list items without the load-more footer, which is the adapter's last position.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View more(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Clicks an attached child, so the position must be one that is on screen.
	 */
	private void item(int listId, int position) {
		ListView list = (ListView) view(listId);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Waits until the list is shown again, so the next titles or item call reads the list and not
	 * the detail.
	 */
	private void back(int listId) {
		home.findViewById(R.id.back_but).performClick();
		Screens.waitFor(() -> view(listId) != null && view(listId).isShown());
	}

	/**
	 * In layout 1, category 1 holds one item, and the left arrow returns to the earlier category.
	 * The detail shows the item's date and HTML, and its share text starts with the title and the
	 * summary. Back on the list the share button is invisible. In layout 4 the right arrow moves
	 * to the next category, and that category's list is still shown after returning from its
	 * detail.
	 */
	@Test
	public void layoutsOneAndFourSwitchCategoriesAndOpenSharedDetails() {
		int list = R.id.level2_choose_listview;
		openTab("301");
		waitTitles(list, R.id.level2_layout1_textview_title, "端午休市通知;新品上架;");
		category(1);
		waitTitles(list, R.id.level2_layout1_textview_title, "赣西物流提速;");
		view(R.id.level2_choose_left).performClick();
		waitTitles(list, R.id.level2_layout1_textview_title, "端午休市通知;新品上架;");
		item(list, 1);
		Screens.waitFor(() -> text(R.id.level2_layout1_textview_title).equals("新品上架"));
		assertEquals("2026-06-05", text(R.id.level2_layout1_textview_data));
		assertEquals("<p>香菇、笋干、茶油已上架。</p>",
				shadowOf((WebView) view(R.id.level2_layout1_myshow_description)).getLastLoadDataWithBaseURL().data);
		home.findViewById(R.id.share_but).performClick();
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("新品上架 本周新到一批山货(分享自"));
		back(list);
		assertEquals(View.INVISIBLE, home.findViewById(R.id.share_but).getVisibility());

		openTab("304");
		waitTitles(list, R.id.textview_title, "明月山茶;");
		view(R.id.level2_choose_right).performClick();
		waitTitles(list, R.id.textview_title, "萍乡米粉;");
		item(list, 0);
		Screens.waitFor(() -> text(R.id.level2_layout4_textview_title).equals("萍乡米粉"));
		assertEquals("元/袋", text(R.id.level2_layout4_price_unit));
		home.findViewById(R.id.share_but).performClick();
		share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("萍乡米粉 15元/袋 手工晒制米粉 1000克更多精彩"));
		back(list);
		assertEquals("萍乡米粉;", titles(list, R.id.textview_title));
	}

	/**
	 * In layouts 3 and 5 a category opens its own info list, and the detail is opened from that
	 * list. Layout 5 starts its share with startActivityForResult, so the chooser is read from the
	 * started-for-result intent.
	 */
	@Test
	public void layoutsThreeAndFiveOpenACategorysListAndItsDetails() {
		int list = R.id.level2_info_listview;
		openTab("303");
		waitTitles(R.id.level2_choose_listview, R.id.textview_title, "萍乡腊肠;");
		category(1);
		waitTitles(list, R.id.textview_title, "新余蜜柚;");
		item(list, 0);
		Screens.waitFor(() -> text(R.id.level2_layout3_textview_title).equals("新余蜜柚"));
		assertEquals("元/箱", text(R.id.level2_layout3_price_unit));
		back(list);

		openTab("305");
		category(0);
		waitTitles(list, R.id.info_tab2_stextview_title, "门店新装;");
		item(list, 0);
		Screens.waitFor(() -> text(R.id.level2_layout5_textview_title).equals("门店新装"));
		home.findViewById(R.id.share_but).performClick();
		Intent share = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("门店新装 门店重新装修，新增试吃区。(分享自"));
		back(list);
	}

	/**
	 * Each title is 4 characters repeated 40 times, for 160 characters. Each layout's share must
	 * keep the whole title, mark the cut text with six dots and end with its layout's closing
	 * text.
	 */
	@Test
	public void itemsWithTitlesLongerThanAShareShareTheTitleACutTextAndTheAppName() {
		String title = "赣西好物".repeat(40);
		for (String id : new String[] { "30111", "30311", "30411", "30511" }) {
			BackendServer.data().getJSONObject("photoInfo").getJSONObject(id).put("title", title);
		}
		openTab("301");
		assertShared(R.id.level2_choose_listview, R.id.level2_layout1_textview_title, R.id.level2_layout1_textview_title, title, "客户端)");
		openTab("303");
		assertShared(R.id.level2_choose_listview, R.id.textview_title, R.id.level2_layout3_textview_title, title, "客户端)");
		openTab("304");
		assertShared(R.id.level2_choose_listview, R.id.textview_title, R.id.level2_layout4_textview_title, title, "\"掌上赣西旺O2O\"!");
		openTab("305");
		category(0);
		assertShared(R.id.level2_info_listview, R.id.info_tab2_stextview_title, R.id.level2_layout5_textview_title, title, "客户端)");
	}

	/** Opens the list's first item, shares it and checks the text keeps the title, cuts the rest and ends as it should. */
	private void assertShared(int list, int rowTitle, int titleView, String title, String ending) {
		Screens.waitFor(() -> titles(list, rowTitle).startsWith(title + ";"));
		item(list, 0);
		Screens.waitFor(() -> text(titleView).equals(title));
		home.findViewById(R.id.share_but).performClick();
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String body = share.getStringExtra(Intent.EXTRA_TEXT);
		// Passing the body as the message shows the full shared text when the check fails.
		assertTrue(body, body.startsWith(title + " ") && body.contains("......") && body.endsWith(ending));
		back(list);
	}

	/**
	 * The second items are copies of the first with a new id and an empty picture, rating and
	 * label. A row reused for them must not keep the first item's values.
	 */
	@Test
	public void recycledRowsShowNoPictureRatingOrLabelOfTheItemBefore() {
		JSONObject items = BackendServer.data().getJSONObject("photoInfo");
		for (String[] ids : new String[][] { { "30321", "30322" }, { "30411", "30412" } }) {
			items.put(ids[1], ((JSONObject) items.getJSONObject(ids[0]).clone()).fluentPut("id", ids[1])
					.fluentPut("picture1", "").fluentPut("rating1", "").fluentPut("rating1Lable", ""));
		}
		openTab("303");
		category(1);
		assertRecycledRowPlain(R.id.level2_info_listview, R.id.leve2_layout3_imageView1);
		openTab("304");
		assertRecycledRowPlain(R.id.level2_choose_listview, R.id.imageView1);
	}

	/** Binds the list's second item (no picture, rating or label) to the first item's row. */
	private void assertRecycledRowPlain(int listId, int pictureId) {
		// Waits until the first row's picture has a background, which proves the first item's
		// values are bound before the row is reused.
		Screens.waitFor(() -> view(listId) != null && count((ListView) view(listId)) == 2
				&& ((ListView) view(listId)).getChildAt(0).findViewById(pictureId).getBackground() != null);
		ListView list = (ListView) view(listId);
		View row = list.getChildAt(0);
		// Passes the first row as the convert view, so the adapter rebinds that same view for the
		// second item.
		list.getAdapter().getView(1, row, list);
		assertEquals(0f, ((AppsRatingView) row.findViewById(R.id.rating_view)).getRating(), 0f);
		assertEquals("", ((TextView) row.findViewById(R.id.textview_unit)).getText().toString());
		assertNull(row.findViewById(pictureId).getBackground());
	}

	/**
	 * Eleven copies are added to the item 30521 belongs to, which gives that category 12 items.
	 * The first page holds 10, and load more adds the last 2 and hides the footer. The arrows
	 * reload the list from page one: 10 with the footer showing, 12 after load more, and 1 again
	 * after going left.
	 */
	@Test
	public void listsPageOnAndReloadFromTheFirstPage() {
		JSONObject items = BackendServer.data().getJSONObject("photoInfo");
		for (int i = 10; i < 21; i++) {
			JSONObject item = (JSONObject) items.getJSONObject("30521").clone();
			item.put("id", "3059" + i);
			items.put("3059" + i, item);
		}
		openTab("305");
		ListView categories = (ListView) view(R.id.level2_choose_listview);
		Screens.waitFor(() -> count(categories) == 1);
		category(1);
		Screens.waitFor(() -> view(R.id.level2_info_listview) != null && count((ListView) view(R.id.level2_info_listview)) == 10);
		ListView list = (ListView) view(R.id.level2_info_listview);
		more(list).performClick();
		Screens.waitFor(() -> count(list) == 12);
		assertEquals(View.GONE, more(list).getVisibility());

		home.onBackPressed();
		view(R.id.level2_choose_right).performClick();
		Screens.waitFor(() -> count(categories) == 10 && more(categories).getVisibility() == View.VISIBLE);
		more(categories).performClick();
		Screens.waitFor(() -> count(categories) == 12);
		view(R.id.level2_choose_left).performClick();
		Screens.waitFor(() -> count(categories) == 1);
	}

	/**
	 * When the server lists no categories for 304, the empty view shows the no-content text. Item
	 * 30311 is removed after its row is listed, so its detail, and then the first category's list,
	 * show the same text. With caching on, a detail opened once while online shows from its cache
	 * after the server stops. A detail never opened offline shows the no-network text, and with
	 * caching off every screen does so, the category list of 305 included.
	 */
	@Test
	public void screensShowTheirCacheOrTheEmptyViewWhenTheServerIsDownOrHasNothing() {
		BackendServer.data().getJSONObject("photoInfoCategories").remove("304");
		openTab("304");
		Screens.waitFor(() -> emptyText(R.id.level2_choose_emptyview).equals("暂无内容"));
		openTab("303");
		waitTitles(R.id.level2_choose_listview, R.id.textview_title, "萍乡腊肠;");
		BackendServer.data().getJSONObject("photoInfo").remove("30311");
		item(R.id.level2_choose_listview, 0);
		Screens.waitFor(() -> emptyText(R.id.level2_layout3_detail_empty).equals("暂无内容"));
		back(R.id.level2_choose_listview);
		category(0);
		Screens.waitFor(() -> emptyText(R.id.level2_info_emptyview).equals("暂无内容"));
		home.onBackPressed();

		AppsConfig.saveConfig(home, "cache.data", "OpenCache", true, 2, true);
		openTab("301");
		waitTitles(R.id.level2_choose_listview, R.id.level2_layout1_textview_title, "端午休市通知;新品上架;");
		item(R.id.level2_choose_listview, 0);
		Screens.waitFor(() -> text(R.id.level2_layout1_textview_title).equals("端午休市通知"));
		BackendServer.stop();
		back(R.id.level2_choose_listview);
		item(R.id.level2_choose_listview, 0);
		Screens.waitFor(() -> text(R.id.level2_layout1_textview_title).equals("端午休市通知"));
		back(R.id.level2_choose_listview);
		item(R.id.level2_choose_listview, 1);
		Screens.waitFor(() -> emptyText(R.id.level2_layout1_detail_empty).equals("网络不给力,请稍后再试"));

		AppsConfig.saveConfig(home, "cache.data", "OpenCache", false, 2, true);
		home.onBackPressed();
		item(R.id.level2_choose_listview, 0);
		Screens.waitFor(() -> emptyText(R.id.level2_layout1_detail_empty).equals("网络不给力,请稍后再试"));
		openTab("305");
		Screens.waitFor(() -> emptyText(R.id.level2_choose_emptyview).equals("网络不给力,请稍后再试"));
	}
}
