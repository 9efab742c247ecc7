/*
 * Robolectric tests that drive the photo tabs of the home activity against the local
 * BackendServer, whose data many tests edit before opening a tab. Each test starts with a started,
 * reset server and a fresh home activity. It opens a tab with sendDirect, polls with
 * Screens.waitFor until the expected text or view appears, and clicks through lists, details,
 * share and back. Share checks take the chooser the activity started for a result and unwrap the
 * inner share intent from EXTRA_INTENT. The viewer tests instead build OpenPhotoActivity on a
 * content uri whose cursor and stream are set on the shadow content resolver.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.utilities.OpenPhotoActivity;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoTabsTest {

	/**
	 * Every helper below reads views from this activity; the failed-load test replaces it with an
	 * activity whose controller it keeps.
	 */
	private AppsFragmentContainerActivity home;

	@Before
	public void startBackend() {
		// Storage is marked mounted before the activity is built, since the news test expects its
		// picture as a file under the storage path LocalImageManager returns.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server is up and reset before the activity is built, so the home page's first
		// requests reach it; tests then edit BackendServer.data() before opening the tab they
		// check.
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

	private String emptyText(int id) {
		AppsEmptyView empty = (AppsEmptyView) view(id);
		// Returns "" while the empty view is missing or not visible, so a waitFor comparing
		// against a message keeps polling until the view is both shown and holding that text,
		// which sits in its first child.
		return empty == null || empty.getVisibility() != View.VISIBLE ? "" : ((TextView) empty.getChildAt(0)).getText().toString();
	}

	private ListView openList(String tabId) {
		// Tabs 202, 203 and 204 share this list id, so the wait also checks the current tab id.
		// Requiring laid-out children lets callers pick rows with getChildAt.
		home.sendDirect(tabId);
		Screens.waitFor(() -> home.GetCurrentFragment().fragmentInfo != null
				&& tabId.equals(home.GetCurrentFragment().fragmentInfo.getCustomizeTabId())
				&& view(R.id.photo_info_level1_listview) != null
				&& ((ListView) view(R.id.photo_info_level1_listview)).getChildCount() > 0);
		return (ListView) view(R.id.photo_info_level1_listview);
	}

	private void choose(ListView list, int position) {
		// Clicks the laid-out child at that index and passes the index as position and id, which
		// matches the adapter position only while the list sits at its top.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void photoInfoListsOpenTheirItemsWhichShareAndGoBack() throws Exception {
		// Each row holds a tab id, its navbar title and the title of its first item; titles holds
		// the detail title view of the same layout, index for index.
		String[][] layouts = { { "202", "本店新闻", "新店开业" }, { "203", "特色商品", "萍乡腊肉" }, { "204", "活动图文", "春季美食节" } };
		int[] titles = { R.id.level1_layout3_textview_title, R.id.level1_layout4_textview_title, R.id.level1_layout5_textview_title };
		for (int i = 0; i < layouts.length; i++) {
			ListView list = openList(layouts[i][0]);
			assertEquals(layouts[i][1], text(R.id.navbar_title));
			assertEquals(2, list.getAdapter().getCount());
			choose(list, 0);
			// Copied into effectively final locals so the lambda below can capture them.
			int title = titles[i];
			String first = layouts[i][2];
			Screens.waitFor(() -> text(title).equals(first));
			assertEquals(View.VISIBLE, home.findViewById(R.id.back_but).getVisibility());
			assertEquals(View.VISIBLE, home.findViewById(R.id.share_but).getVisibility());
			home.findViewById(R.id.back_but).performClick();
			// Back must return to the very same list instance, and the share button is hidden
			// again there.
			Screens.waitFor(() -> view(R.id.photo_info_level1_listview) == list && list.isShown());
			assertEquals(View.INVISIBLE, home.findViewById(R.id.share_but).getVisibility());
		}

		ListView news = openList("202");
		choose(news, 0);
		// The wait needs both the cached file and the detail title, because the share intent
		// attaches this file.
		File picture = new File(LocalImageManager.getInstance().getStoragePath(home, home.getPackageName() + "/cachedImages"), "news-1.png");
		Screens.waitFor(() -> picture.exists() && text(R.id.level1_layout3_textview_title).equals("新店开业"));
		// The description reaches the WebView as HTML through loadDataWithBaseURL, tags included.
		assertEquals("<p>胜利北路门店本周六开业，到店有礼。</p>",
				shadowOf((WebView) view(R.id.level1_layout3_myshow_description)).getLastLoadDataWithBaseURL().data);
		home.findViewById(R.id.share_but).performClick();
		IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
		// The share button starts a chooser with request code 11; the real share intent is nested
		// in its EXTRA_INTENT.
		assertEquals(11, chooser.requestCode);
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The text is the title, a space, then the description without its HTML tags, then the
		// suffix; the assertion message prints the text on failure.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("新店开业 胜利北路门店本周六开业，到店有礼。(分享自\""));
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));

		ListView goods = openList("203");
		// The first goods row shows rating 4; the second item's detail then shows its own price,
		// unit and rating 5.
		assertEquals(4f, ((AppsRatingView) goods.getChildAt(0).findViewById(R.id.rating_view)).getRating(), 0f);
		choose(goods, 1);
		Screens.waitFor(() -> text(R.id.level1_layout4_textview_title).equals("新余蜜橘")
				&& ((ImageView) view(R.id.level1_layout4_imageview)).getDrawable() != null);
		assertEquals("25", text(R.id.level1_layout4_price));
		assertEquals("元/箱", text(R.id.level1_layout4_price_unit));
		assertEquals(5f, ((AppsRatingView) view(R.id.level1_layout4_rating_view)).getRating(), 0f);
	}

	@Test
	public void itemsWithTitlesLongerThanAShareShareTheTitleACutTextAndTheAppName() {
		String[][] items = { { "202", "2021" }, { "203", "2031" }, { "204", "2041" } };
		int[] titles = { R.id.level1_layout3_textview_title, R.id.level1_layout4_textview_title, R.id.level1_layout5_textview_title };
		// A 160-character title, too long for a share, so the body has to be cut.
		String title = "赣西好物".repeat(40);
		for (int i = 0; i < items.length; i++) {
			// Item keys are the tab id followed by the item's index, so 2021 is the first item of
			// tab 202.
			BackendServer.data().getJSONObject("photoInfo").getJSONObject(items[i][1]).put("title", title);
			choose(openList(items[i][0]), 0);
			int titleView = titles[i];
			Screens.waitFor(() -> text(titleView).equals(title));
			home.findViewById(R.id.share_but).performClick();
			Intent share = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
			String body = share.getStringExtra(Intent.EXTRA_TEXT);
			// The full title still leads the body, and the cut text ends with six dots before the
			// suffix naming the app in quotes.
			assertTrue(body, body.startsWith(title + " ") && body.endsWith("......(分享自\"掌上赣西旺O2O\"客户端)"));
		}
	}

	@Test
	public void aRecycledGoodsRowShowsNoPictureRatingOrLabelOfTheItemBefore() {
		// Blanks picture, rating and rating label of the second goods item, so rebinding the first
		// row to it must clear what that row showed.
		BackendServer.data().getJSONObject("photoInfo").getJSONObject("2032")
				.fluentPut("picture1", "").fluentPut("rating1", "").fluentPut("rating1Lable", "");
		ListView goods = openList("203");
		View row = goods.getChildAt(0);
		// Waits for the first item's picture in the row, so there is something old to clear.
		Screens.waitFor(() -> row.findViewById(R.id.imageView1).getBackground() != null);
		// Passes the existing row as convertView, the path a scrolling list takes when it reuses
		// rows.
		goods.getAdapter().getView(1, row, goods);
		assertEquals(0f, ((AppsRatingView) row.findViewById(R.id.rating_view)).getRating(), 0f);
		assertEquals("", ((TextView) row.findViewById(R.id.textview_unit)).getText().toString());
		assertNull(row.findViewById(R.id.imageView1).getBackground());
	}

	@Test
	public void photoGalleryPagesThroughTheAlbumsSharesAndOpensAPicture() throws Exception {
		// 200 characters, 400 bytes in GBK, more than the 280-byte limit checked below.
		String brief = "萍乡腊味".repeat(50);
		BackendServer.data().getJSONObject("photoGallery").getJSONArray("201").getJSONObject(1).put("briefDescription", brief);
		home.sendDirect("201");
		Screens.waitFor(() -> text(R.id.indexTextView).equals("1 / 3"));
		assertEquals("门店外景", text(R.id.textView_title));
		ViewPager pager = (ViewPager) view(R.id.photo_view_pager);
		// The pager needs a width before setCurrentItem without smooth scroll can place page 1.
		Screens.waitFor(() -> pager.getWidth() > 0);
		pager.setCurrentItem(1, false);
		assertEquals("2 / 3", text(R.id.indexTextView));
		assertEquals("特产专柜", text(R.id.textView_title));
		assertEquals(brief, text(R.id.webview_desc));
		view(R.id.shareButton).performClick();
		Intent share = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		String body = share.getStringExtra(Intent.EXTRA_TEXT);
		// Unlike the photo-info share, this suffix has no quotes around the app name.
		assertTrue(body, body.startsWith("特产专柜 萍乡腊味萍乡") && body.endsWith("......(分享自掌上赣西旺O2O客户端)"));
		// Title (8 GBK bytes), cut brief and suffix together must fit 280 bytes, though the brief
		// alone is 400.
		assertTrue(body, body.getBytes("GBK").length <= 280);

		// Waits until three pages are laid out and the scroll offset equals one page width, which
		// puts page 1 in view.
		Screens.waitFor(() -> pager.getChildCount() == 3 && pager.getScrollX() == pager.getWidth()
				&& pager.getChildAt(2).getWidth() > 0);
		// ViewPager children need not be in page order, so the visible page is the child whose
		// left edge equals the scroll offset; clicking it opens the zoom fragment.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		Photo_GalleryLayout1_Detail_Zoom_Fragment zoom = (Photo_GalleryLayout1_Detail_Zoom_Fragment) home.GetCurrentFragment();
		// The zoom fragment receives the second picture's url, and its decoded bitmap is expected
		// to be 320 wide.
		assertEquals("http://127.0.0.1:18080/images/gallery-2.png", zoom.getArguments().getString("url"));
		Screens.waitFor(() -> ((ImageView) view(R.id.photo_gallery_zoom_view)).getDrawable() != null);
		assertEquals(320, zoom.bitmap.getWidth());
		assertEquals("店铺图集", text(R.id.navbar_title));

		// Back must return to the same pager still on page 2 of 3.
		home.onBackPressed();
		Screens.waitFor(() -> view(R.id.photo_view_pager) == pager && pager.isShown());
		assertEquals("2 / 3", text(R.id.indexTextView));
	}

	@Test
	public void photoGalleryShowsTheAlbumsWhenAResumeReloadsThemAfterAFailedLoad() {
		// Kept as a controller, unlike the activity from startBackend, so the test can pause and
		// resume it.
		ActivityController<Home_PageLayout21FragmentActivity> app = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup();
		home = app.get();
		// With the server down the gallery load fails and its empty view shows the network-failure
		// message.
		BackendServer.stop();
		home.sendDirect("201");
		Screens.waitFor(() -> emptyText(R.id.photo_gallery_layout1_emptyview_base).equals("网络不给力,请稍后再试"));
		BackendServer.start();
		// The pause and resume must reload the albums now the server is back, replacing the empty
		// view with the first album.
		app.pause().resume();
		Screens.waitFor(() -> text(R.id.indexTextView).equals("1 / 3"));
		assertTrue(view(R.id.textView_title).isShown());
	}

	@Test
	public void photoViewerShowsThePictureTogglesItsBarOnTapAndCloses() throws Exception {
		// Each viewer test uses its own content id, so the cursor and stream set for one uri stay
		// apart from another's.
		OpenPhotoActivity viewer = openViewer(7, "/sdcard/DCIM/shop.png");
		ImageView picture = (ImageView) viewer.findViewById(R.id.openfile_view);
		Screens.waitFor(() -> picture.getDrawable() != null);

		View bar = viewer.findViewById(R.id.navbar);
		tap(picture);
		// One tap hides the navbar, the next shows it again.
		assertEquals(View.GONE, bar.getVisibility());
		tap(picture);
		assertEquals(View.VISIBLE, bar.getVisibility());
		viewer.findViewById(R.id.back_but).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void photoViewerShowsAPictureSavedAsUppercaseJpeg() throws Exception {
		// Same served picture as the png case; only the uppercase JPEG extension of the stored
		// path differs.
		OpenPhotoActivity viewer = openViewer(8, "/sdcard/DCIM/shop.JPEG");
		Screens.waitFor(() -> ((ImageView) viewer.findViewById(R.id.openfile_view)).getDrawable() != null);
	}

	/** Opens the photo viewer on a picked picture whose file lies at path. */
	private static OpenPhotoActivity openViewer(int id, String path) throws Exception {
		Uri uri = Uri.parse("content://cn.tormerio.shell.photos/" + id);
		// The cursor answers every column name with index 0, always has a first row and returns
		// path for any column, so whatever the viewer queries it reads path.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return path;
			}
		});
		// Reading the uri yields the bytes of the first gallery picture, fetched from the running
		// server.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new URL(BackendServer.ADDRESS + "/images/gallery-1.png").openStream());
		return Robolectric.buildActivity(OpenPhotoActivity.class, new Intent().setData(uri)).setup().get();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up 50 ms apart at the same point, a short tap rather than a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// Calls waitFor ten times with a condition already true, giving the tap's posted handling
		// turns to run before the navbar is checked.
		for (int i = 0; i < 10; i++) {
			Screens.waitFor(() -> true);
		}
	}

	@Test
	public void screensShowTheirCacheOrTheEmptyViewWhenTheServerIsDownAndTheEmptyViewWhenItHasNothing() {
		// Removing both items of tab 204 leaves it with nothing, so its list screen shows the
		// empty message.
		BackendServer.data().getJSONObject("photoInfo").remove("2041");
		BackendServer.data().getJSONObject("photoInfo").remove("2042");
		home.sendDirect("204");
		Screens.waitFor(() -> emptyText(R.id.photo_info_level1_emptyview).equals("暂无内容"));

		ListView goods = openList("203");
		// Removed after the list loaded, so the row is still there but its detail request finds
		// nothing and the detail shows its own empty view.
		BackendServer.data().getJSONObject("photoInfo").remove("2031");
		choose(goods, 0);
		Screens.waitFor(() -> emptyText(R.id.level1_layout4_detail_empty).equals("暂无内容"));

		// Turns the cache on; the gallery and the second news item are then loaded once while the
		// server is up.
		AppsConfig.saveConfig(home, "cache.data", "OpenCache", true, 2, true);
		home.sendDirect("201");
		Screens.waitFor(() -> text(R.id.indexTextView).equals("1 / 3"));
		choose(openList("202"), 1);
		Screens.waitFor(() -> text(R.id.level1_layout3_textview_title).equals("会员日"));
		// With the server down, the news item and then the gallery must come back from the cache.
		BackendServer.stop();
		home.onBackPressed();
		choose((ListView) view(R.id.photo_info_level1_listview), 1);
		Screens.waitFor(() -> text(R.id.level1_layout3_textview_title).equals("会员日"));
		home.sendDirect("201");
		Screens.waitFor(() -> text(R.id.indexTextView).equals("1 / 3"));

		// With the cache off again, both screens fall back to the network-failure message.
		AppsConfig.saveConfig(home, "cache.data", "OpenCache", false, 2, true);
		home.sendDirect("201");
		Screens.waitFor(() -> emptyText(R.id.photo_gallery_layout1_emptyview_base).equals("网络不给力,请稍后再试"));
		home.sendDirect("202");
		Screens.waitFor(() -> emptyText(R.id.photo_info_level1_emptyview).equals("网络不给力,请稍后再试"));
	}
}
