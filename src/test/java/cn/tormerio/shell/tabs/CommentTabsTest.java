/*
 * Robolectric tests that drive the home activity against the stub BackendServer through the info
 * tab "801" and the circle tab "802": the item detail, sharing, collecting, zooming a comment
 * picture, the paged comment list, posting comments and topics with a picture, and cached or
 * failed loads. Every test gets a freshly started and reset backend and a new home activity from
 * startBackend. The helpers log in by writing config, open an info item, and answer the album or
 * camera dialog with a picture file through the shadow activity result and a fake cursor.
 * Assertions check both the screen and what the app sent, read back from BackendServer.data().
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.database.DatabaseHelper;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.base.sqphoto_info.SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.tabs.member.layout1.MemberLayout1LoginActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTabsTest {

	/**
	 * Home activity built anew for each test; view and text look up views in it through Screens.
	 */
	private AppsFragmentContainerActivity home;

	@Before
	public void startBackend() {
		// picture() and the camera path write under the external storage directory, so storage is
		// reported as mounted before any test runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer.start();
		// Tests change BackendServer.data() directly, for example uploadLimit or an item title,
		// and reset is called on every setup before the home activity loads.
		BackendServer.reset();
		// Built only after the backend is running, so the first tab's initial requests reach it.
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

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A missing or dismissed dialog yields null here, and the method then returns "", so
		// conditions that call equals on the result never hit a null.
		View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
		return message == null ? "" : ((TextView) message).getText().toString();
	}

	private void login() {
		// Both the login flag and the memberId are set; tests later compare "zhangsan" with
		// memberVo.memberId in the data the backend received.
		AppsUtils.setLogin(true, home);
		AppsConfig.saveConfig(home, "loginFile", "memberId", "zhangsan", 5, true);
	}

	private boolean startedLogin() {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// is seen once; false when nothing was started.
		Intent next = shadowOf(home).getNextStartedActivity();
		return next != null && MemberLayout1LoginActivity.class.getName().equals(next.getComponent().getClassName());
	}

	/** Opens the info tab and the item at position. */
	private void openInfo(int position) {
		// Switches to the info tab, waits until its list shows exactly two rows (position 0 is
		// record 8011, position 1 is 8012 in these tests), clicks one, then waits until the
		// detail's comment count text has loaded.
		home.sendDirect("801");
		Screens.waitFor(() -> view(R.id.photo_info_level1_listview) != null
				&& ((ListView) view(R.id.photo_info_level1_listview)).getChildCount() == 2);
		ListView list = (ListView) view(R.id.photo_info_level1_listview);
		list.performItemClick(list.getChildAt(position), position, position);
		Screens.waitFor(() -> text(R.id.sq_level1_layout1_textview_comment).startsWith("评论:"));
	}

	private static JSONArray comments(String id) {
		// fastjson's getJSONArray returns null for an absent key, so an item nobody commented on
		// gives null rather than an empty array.
		return BackendServer.data().getJSONObject("comments").getJSONArray(id);
	}

	/** A picture file the camera or the album would give. */
	private static File picture(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		// An existing file is reused, so repeated calls give the same path and length, which a
		// test compares with the uploaded size.
		if (file.exists()) {
			return file;
		}
		// The first call downloads an image from the backend, so the backend must be running then.
		try (InputStream in = new URL(BackendServer.ADDRESS + "/images/news-1.png").openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** Chooses an item of the album/camera dialog and answers the activity it starts with a picture. */
	private void pickPicture(int item) throws Exception {
		// Item 1 is the album entry and item 2 the camera entry of the dialog; the click starts an
		// activity for result, taken from the shadow just below.
		ShadowDialog.getLatestDialog().findViewById(item == 1 ? R.id.dialog_items1 : R.id.dialog_items2).performClick();
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		String path = picture("picked.png").getPath();
		Uri uri = Uri.parse("content://cn.tormerio.shell.photos/7");
		// For the camera the app reads the photo from SharedValues.cameraPhotoPath, so the picture
		// is copied there before the result arrives.
		if (item == 2) {
			Files.copy(Paths.get(path), Paths.get(SharedValues.cameraPhotoPath), StandardCopyOption.REPLACE_EXISTING);
		}
		// For the album the app resolves the returned uri; this cursor answers every column with
		// the picture's path.
		shadowOf(home.getContentResolver()).setCursor(uri, new BaseCursor() {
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

			@Override
			public void close() {
			}
		});
		// Delivers RESULT_OK with the uri to the request that the dialog click started, which lets
		// the app go on to upload.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Stops the backend and answers every request with this body in its place, as a broken gateway would. */
	private static HttpServer answerAll(String body) throws Exception {
		// The backend is stopped first so the new server can bind the same host and PORT, and the
		// app's requests then reach this server instead.
		BackendServer.stop();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", BackendServer.PORT), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// In HttpServer a length of -1 means no body, while 0 would mean chunked, so an empty
			// body is sent as -1.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static int uploads() {
		// Counts the uploads the backend recorded under "pictures".
		return BackendServer.data().getJSONObject("pictures").size();
	}

	@Test
	public void infoDetailShowsTheItemAndItsLatestCommentsSharesCollectsZoomsAndOpensAllComments() throws Exception {
		openInfo(0);
		assertEquals("春茶上市", text(R.id.sq_level1_layout1_textview_title));
		assertEquals("2026-03-20", text(R.id.sq_level1_layout1_textview_data));
		assertEquals("评论:11", text(R.id.sq_level1_layout1_textview_comment));
		assertEquals("资讯", text(R.id.navbar_title));
		ViewGroup latest = (ViewGroup) view(R.id.latestCommentLayout);
		// The latest-comment layout ends up with 11 children; the one at index 10 is a TextView,
		// clicked at the end of this test to open the full comment list.
		Screens.waitFor(() -> latest.getChildCount() == 11);
		View newest = latest.getChildAt(0);
		assertEquals("已推荐给朋友", ((TextView) newest.findViewById(R.id.sq_level1_layout1_textview_comment_comment)).getText().toString());
		assertEquals("来自:张三", ((TextView) newest.findViewById(R.id.sq_level1_layout1_textview_comment_local)).getText().toString());

		view(R.id.zixu_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_others).performClick();
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("春茶上市 明前新茶已到店，欢迎品尝。(分享自"));

		// Collecting while logged out starts the login screen; after login the same click stores
		// an InformationObject for record 8011 and tab 801, and a third click removes it again.
		view(R.id.zixu_collect).performClick();
		assertTrue(startedLogin());
		login();
		view(R.id.zixu_collect).performClick();
		DatabaseHelper db = new DatabaseHelper(home);
		InformationObject kept = db.getInformation().queryForAll().get(0);
		assertEquals("8011", kept.getRecordId());
		assertEquals("zhangsan", kept.getMemberId());
		assertEquals("801", kept.getCustomizeTabId());
		view(R.id.zixu_collect).performClick();
		assertEquals(0, db.getInformation().queryForAll().size());

		// Tapping the newest comment's picture opens the zoom fragment, whose "url" argument holds
		// the picture address; back returns to the detail.
		newest.findViewById(R.id.comment_cell_image).performClick();
		SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 zoom = (SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1) home.GetCurrentFragment();
		Screens.waitFor(() -> ((ImageView) view(R.id.sq_base_zoom_touch_view)).getDrawable() != null);
		assertEquals("http://127.0.0.1:18080/images/comment-1.png", zoom.getArguments().getString("url"));
		home.onBackPressed();

		Screens.waitFor(() -> latest.isShown());
		((TextView) latest.getChildAt(10)).performClick();
		Screens.waitFor(() -> view(R.id.level2_comment_listView) != null
				&& ((ListView) view(R.id.level2_comment_listView)).getAdapter().getCount() > 0);
	}

	@Test
	public void commentListPagesAndPostsACommentWithAPickedPictureThatTheDetailThenShows() throws Exception {
		openInfo(0);
		view(R.id.zixu_comment).performClick();
		Screens.waitFor(() -> view(R.id.level2_comment_listView) != null
				&& ((ListView) view(R.id.level2_comment_listView)).getAdapter().getCount() == 11);
		AppsRefreshListView list = (AppsRefreshListView) view(R.id.level2_comment_listView);
		// Row 10 of the first page is clicked to load the next page, which raises the adapter
		// count from 11 to 12.
		list.getAdapter().getView(10, null, list).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 12);

		login();
		view(R.id.level2_comment_sendimageButton).performClick();
		pickPicture(1);
		// The upload counts as finished once the backend holds one picture and the picture button
		// is enabled again.
		Screens.waitFor(() -> uploads() == 1 && view(R.id.level2_comment_sendimageButton).isEnabled());
		((EditText) view(R.id.level2_comment_sendText)).setText("茶叶很香");
		view(R.id.level2_comment_sendButton).performClick();
		// The backend holds 11 comments for 8011 before the post, so the new one is at index 11
		// with the uploaded picture's address; its recorded size must equal the local file's
		// length.
		Screens.waitFor(() -> comments("8011").size() == 12);
		JSONObject posted = comments("8011").getJSONObject(11);
		assertEquals("zhangsan", posted.getJSONObject("memberVo").getString("memberId"));
		assertEquals("http://127.0.0.1:18080/uploads/upload-1.png", posted.getString("pic"));
		assertEquals(picture("picked.png").length(), BackendServer.data().getJSONObject("pictures").getJSONObject("upload-1.png").getLongValue("size"));
		Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.waitFor(() -> list.getChildCount() > 0 && "茶叶很香".equals(((TextView) list.getChildAt(0)
				.findViewById(R.id.sq_level1_layout1_textview_comment_comment)).getText().toString()));

		home.onBackPressed();
		// Going back to the detail shows the raised count of 12.
		Screens.waitFor(() -> text(R.id.sq_level1_layout1_textview_comment).equals("评论:12"));
	}

	@Test
	public void infoDetailSharesAnItemWhoseTitleFillsTheShareText() {
		// A 120-character title: the share text keeps the whole title and adds " ......" before
		// the share suffix.
		String title = "春茶上市".repeat(30);
		BackendServer.data().getJSONObject("photoInfo").getJSONObject("8011").put("title", title);
		openInfo(0);
		view(R.id.zixu_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_others).performClick();
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + " ......(分享自"));
	}

	@Test
	public void commentListAndPostGoOnAfterAFailedLoadMoreAnEmptyAnswerAndAnErrorPage() throws Exception {
		// Each failure step clicks "more" and waits for the progress dialog to close; the final
		// load after the restart checks that the list still pages.
		login();
		openInfo(0);
		view(R.id.zixu_comment).performClick();
		Screens.waitFor(() -> view(R.id.level2_comment_listView) != null
				&& ((ListView) view(R.id.level2_comment_listView)).getAdapter().getCount() == 11);
		AppsRefreshListView list = (AppsRefreshListView) view(R.id.level2_comment_listView);
		View more = list.getAdapter().getView(10, null, list);
		View send = view(R.id.level2_comment_sendButton);
		((EditText) view(R.id.level2_comment_sendText)).setText("茶叶很香");
		// With nothing listening on the port, the load-more request fails outright.
		BackendServer.stop();
		more.performClick();
		Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// An empty 200 answer: the send button must become enabled again after the post.
		HttpServer gateway = answerAll("");
		try {
			more.performClick();
			Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			send.performClick();
			Screens.waitFor(() -> send.isEnabled());
			gateway.stop(0);
			// An HTML error page instead of JSON: the post ends with the failure toast and the
			// send button enabled.
			gateway = answerAll("<html><body>502 Bad Gateway</body></html>");
			more.performClick();
			Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			send.performClick();
			Screens.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()) && send.isEnabled());
		} finally {
			// Runs even when a wait throws, so the port is freed before the backend restarts or
			// the next test runs.
			gateway.stop(0);
		}
		BackendServer.start();
		more.performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void commentScreenAsksForLoginAndRefusesEmptyShieldedAndFailedUploads() throws Exception {
		// Item 1 (record 8012) has no comments, so the latest-comment gap line is gone and the
		// comment list shows its empty view.
		openInfo(1);
		assertEquals(View.GONE, view(R.id.latestCommentGapLineLayout).getVisibility());
		view(R.id.zixu_comment).performClick();
		Screens.waitFor(() -> view(R.id.emptyView) != null && view(R.id.emptyView).isShown());
		assertEquals("暂无评论", ((TextView) ((ViewGroup) view(R.id.emptyView)).getChildAt(0)).getText().toString());

		((EditText) view(R.id.level2_comment_sendText)).setText("好");
		// While logged out the send button starts the login screen.
		view(R.id.level2_comment_sendButton).performClick();
		assertTrue(startedLogin());
		login();
		((EditText) view(R.id.level2_comment_sendText)).setText("  ");
		view(R.id.level2_comment_sendButton).performClick();
		assertEquals("评论内容不能为空", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		((EditText) view(R.id.level2_comment_sendText)).setText("这是假货");
		view(R.id.level2_comment_sendButton).performClick();
		// The backend refuses the shielded word, and nothing is stored for 8012.
		Screens.waitFor(() -> "评论含有屏蔽词: 假货".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(comments("8012"));

		// An upload limit of 0 makes the backend refuse the camera picture.
		BackendServer.data().put("uploadLimit", 0);
		view(R.id.level2_comment_sendimageButton).performClick();
		pickPicture(2);
		Screens.waitFor(() -> dialogText().equals("图片上传数量已达上限"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		// Makes sure the picture file exists while the backend still serves images, since
		// pickPicture after the stop must not download it.
		picture("picked.png");
		BackendServer.stop();
		view(R.id.level2_comment_sendimageButton).performClick();
		pickPicture(2);
		Screens.waitFor(() -> dialogText().equals("图片上传失败"));
	}

	@Test
	public void infoDetailAndCommentsShowTheirCacheWhenTheServerIsDownAndTheEmptyViewWithout() {
		// Turns the cache on; the first online pass through the detail and comments fills it
		// before the backend stops.
		AppsConfig.saveConfig(home, "cache.data", "OpenCache", true, 2, true);
		openInfo(0);
		Screens.waitFor(() -> ((ViewGroup) view(R.id.latestCommentLayout)).getChildCount() == 11);
		view(R.id.zixu_comment).performClick();
		Screens.waitFor(() -> view(R.id.level2_comment_listView) != null
				&& ((ListView) view(R.id.level2_comment_listView)).getAdapter().getCount() == 11);
		BackendServer.stop();
		// Two backs lead from the comment list through the detail to the info list; reopening item
		// 0 offline must show the cached title and the cached comments.
		home.onBackPressed();
		home.onBackPressed();
		Screens.waitFor(() -> view(R.id.photo_info_level1_listview) != null);
		ListView list = (ListView) view(R.id.photo_info_level1_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.waitFor(() -> text(R.id.sq_level1_layout1_textview_title).equals("春茶上市")
				&& ((ViewGroup) view(R.id.latestCommentLayout)).getChildCount() == 11);
		view(R.id.zixu_comment).performClick();
		Screens.waitFor(() -> view(R.id.level2_comment_listView) != null
				&& ((ListView) view(R.id.level2_comment_listView)).getAdapter().getCount() == 11);

		// With the cache turned off, the offline detail shows its empty view with the network
		// message instead.
		AppsConfig.saveConfig(home, "cache.data", "OpenCache", false, 2, true);
		home.onBackPressed();
		home.onBackPressed();
		// The info list is the same view instance as before, so its row 0 can be clicked again.
		Screens.waitFor(() -> view(R.id.photo_info_level1_listview) == list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Screens.waitFor(() -> view(R.id.sq_level1_layout1_detail_empty) != null && view(R.id.sq_level1_layout1_detail_empty).isShown());
		assertEquals("网络不给力,请稍后再试", ((TextView) ((ViewGroup) view(R.id.sq_level1_layout1_detail_empty)).getChildAt(0)).getText().toString());
	}

	@Test
	public void circleAsksForLoginThenPostsATopicWithAPickedPicture() throws Exception {
		home.sendDirect("802");
		Screens.waitFor(() -> view(R.id.edit_comment) != null);
		// Entering the circle tab while logged out starts the login screen.
		assertTrue(startedLogin());
		login();
		assertEquals("圈子", text(R.id.navbar_title));
		EditText edit = (EditText) view(R.id.edit_comment);
		edit.setText("周末一起爬武功山");
		// Shows 8 for the 8-character text typed.
		assertEquals("8", text(R.id.txt_comment_lave));

		view(R.id.relative_photo).performClick();
		pickPicture(1);
		Screens.waitFor(() -> view(R.id.txt_photo_fitness_image).isShown() && uploads() == 1);
		view(R.id.but_send).performClick();
		Screens.waitFor(() -> dialogText().equals("提交成功"));
		JSONObject post = BackendServer.data().getJSONObject("circlePosts").getJSONArray("802").getJSONObject(0);
		assertEquals("周末一起爬武功山", post.getString("comment"));
		assertEquals("http://127.0.0.1:18080/uploads/upload-1.png", post.getString("pic"));
		assertEquals("circle", post.getString("type"));
		assertEquals("zhangsan", post.getJSONObject("memberVo").getString("memberId"));
		// After a successful post the text is cleared and the photo slot shows "+" again.
		assertEquals("", edit.getText().toString());
		assertEquals("+", text(R.id.txt_photo));
	}

	@Test
	public void circleRefusesEmptyAndTooLongTopicsAndShowsUploadAndSubmitFailures() throws Exception {
		login();
		home.sendDirect("802");
		Screens.waitFor(() -> view(R.id.edit_comment) != null);
		view(R.id.but_send).performClick();
		assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) view(R.id.edit_comment);
		// 141 characters, one more than the 140 the refusal toast names.
		edit.setText(String.join("", Collections.nCopies(141, "山")));
		view(R.id.but_send).performClick();
		assertEquals("发表内容不能超过140个字", ShadowToast.getTextOfLatestToast());

		BackendServer.data().put("uploadLimit", 0);
		view(R.id.relative_photo).performClick();
		// The upload limit of 0 is refused first; after closing that dialog, submitting with the
		// backend stopped ends in the submit-failure dialog.
		pickPicture(2);
		Screens.waitFor(() -> dialogText().equals("图片上传数量已达上限"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
		edit.setText("山");
		BackendServer.stop();
		view(R.id.but_send).performClick();
		Screens.waitFor(() -> dialogText().equals("提交失败"));
	}
}
