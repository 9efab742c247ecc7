/*
 * Robolectric tests for the message tabs: the message center, which lists pushed messages (501 and
 * 502), and the online chat (503). Each test seeds the stub backend, builds a fresh home activity
 * on the tab, and reads rows straight from the list adapter. Deletions are checked in both the
 * list and MessageManager's local store. Sharing is checked by pulling the text out of the chooser
 * intent the share button starts. Chat sends are followed by the row's status icon: pending, sent,
 * or failed when the server is down.
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.apn.client.MessageManager;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.OpenPhotoActivity;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Starts the stub server and resets it to its seed data before each test.
	 */
	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/**
	 * Stops the server after each test; some tests also stop it on their own.
	 */
	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * Builds a new home activity on each call, so two calls yield two independent screens. It
	 * waits until the current fragment has a view and its tab id matches the requested one, so
	 * later lookups hit the right tab.
	 */
	private static AppsFragmentContainerActivity open(String tabId) {
		AppsFragmentContainerActivity home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
		home.sendDirect(tabId);
		Screens.waitFor(() -> home.GetCurrentFragment().getView() != null && home.GetCurrentFragment().fragmentInfo != null
				&& tabId.equals(home.GetCurrentFragment().fragmentInfo.getCustomizeTabId()));
		return home;
	}

	/**
	 * The message center list when it is present, and otherwise the online chat list.
	 */
	private static ListView list(Activity home) {
		View list = home.findViewById(R.id.message_center_list_view);
		return (ListView) (list != null ? list : home.findViewById(R.id.online_chat_list_view));
	}

	/**
	 * Passes the attached child for that position as the convert view, so the adapter rebinds the
	 * row on screen and clicks on its buttons reach live listeners. For an off-screen position
	 * getChildAt returns null, and the adapter builds a new view.
	 */
	private static View row(Activity home, int position) {
		ListView list = list(home);
		return list.getAdapter().getView(position, list.getChildAt(position - list.getFirstVisiblePosition()), list);
	}

	/** Each row's title, or its body when it has no title. */
	private static List<String> rows(Activity home) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list(home).getAdapter().getCount(); i++) {
			TextView title = (TextView) row(home, i).findViewById(R.id.titleLabel);
			TextView body = (TextView) row(home, i).findViewById(R.id.bodyLabel);
			rows.add(title != null && !title.getText().toString().equals("(无标题)") ? title.getText().toString() : body.getText().toString());
		}
		return rows;
	}

	/**
	 * Returns the resource id the status drawable was created from, which tests compare with
	 * Android's built-in drawable ids.
	 */
	private static int statusIcon(Activity home, int position) {
		ImageView status = (ImageView) row(home, position).findViewById(R.id.statusImage);
		return shadowOf(status.getDrawable()).getCreatedFromResId();
	}

	private static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Calls the long-click listener directly with the row and its position, because Robolectric
	 * does not turn a held touch into a long press.
	 */
	private static void longPress(Activity home, int position) {
		list(home).getOnItemLongClickListener().onItemLongClick(list(home), row(home, position), position, 0);
	}

	/**
	 * Searches only the current fragment's view, so same-id views in fragments further back are
	 * not matched.
	 */
	private static String text(AppsFragmentContainerActivity home, int id) {
		return ((TextView) home.GetCurrentFragment().getView().findViewById(id)).getText().toString();
	}

	/**
	 * A shared text, once the app's links have come: sent as text, the title, the body cut to the room that
	 * 140 words leave after the app's name and links, and those.
	 */
	private static void assertShared(Activity home, String title, String body) {
		// The suffix the app appends after the body once its links are available.
		String extra = ",来自\"掌上赣西旺O2O\"\n掌上赣西旺O2O安卓版:http://127.0.0.1:18080/site/app.apk,";
		Intent[] share = new Intent[1];
		// Clicks share again and again until the links have arrived. Each click starts a chooser,
		// and the send intent is inside its EXTRA_INTENT.
		Screens.waitFor(() -> {
			home.findViewById(R.id.shareButton).performClick();
			share[0] = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			return share[0].getStringExtra(Intent.EXTRA_TEXT).endsWith(extra);
		});
		assertEquals("text/plain", share[0].getType());
		String shared = share[0].getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith(title + " "));
		// Whatever lies between the title and its space and the suffix is the kept part of the
		// body.
		String kept = shared.substring(title.length() + 1, shared.length() - extra.length());
		assertTrue(shared, body.startsWith(kept));
		// The suffix is counted without its leading comma. A count of exactly 140 shows the body
		// was cut just far enough to fit.
		assertEquals(shared, 140, HtmlTextUtils.getWordCount(kept + extra.substring(1)));
	}

	/**
	 * The body is repeated 17 times so that sharing has to cut it. A second screen shows the same
	 * two messages after ten idle polls, so they are kept locally. The first long press is
	 * cancelled with dialog_right; only the second, confirmed with dialog_left, deletes.
	 */
	@Test
	public void messageCenterListsPushedMessagesKeepsThemAndDeletesAfterConfirming() {
		String body = "本周六会员日，全场九折。".repeat(17);
		BackendServer.data().getJSONArray("pushMessages").getJSONObject(0).put("body", body);
		AppsFragmentContainerActivity home = open("501");
		Screens.waitFor(() -> rows(home).equals(List.of("新品上架", "会员日活动")));
		assertEquals("消息中心", ((TextView) home.findViewById(R.id.navbar_title)).getText().toString());

		AppsFragmentContainerActivity again = open("501");
		for (int i = 0; i < 10; i++) {
			Screens.waitFor(() -> true);
		}
		assertEquals(List.of("新品上架", "会员日活动"), rows(again));

		longPress(again, 0);
		dialogButton(R.id.dialog_right);
		longPress(again, 0);
		dialogButton(R.id.dialog_left);
		Screens.waitFor(() -> rows(again).equals(List.of("会员日活动")));

		list(again).performItemClick(row(again, 0), 0, 0);
		Screens.waitFor(() -> again.findViewById(R.id.msg_detailview_body) != null);
		assertEquals("会员日活动", text(again, R.id.msg_detailview_title));
		// The detail shows the full body, whereas the shared text holds only a cut of it.
		assertEquals(body, text(again, R.id.msg_detailview_body).trim());
		assertShared(again, "会员日活动", body);
		again.findViewById(R.id.deleteButton).performClick();
		dialogButton(R.id.dialog_left);
		// Deleting the last message leaves only the placeholder row, and the local store for the
		// tab is empty.
		Screens.waitFor(() -> rows(again).equals(List.of("暂时没有消息")));
		assertEquals(0, MessageManager.getInstance().getMessages("501", true).size());
	}

	/**
	 * The message at index 1 of the seed gets an attachment URL that the server cannot serve. The
	 * other attachment downloads and opens in OpenPhotoActivity through a media content URI. The
	 * missing one marks its row failed and shows a toast.
	 */
	@Test
	public void messageCenterDownloadsAndOpensAnAttachmentAndReportsAMissingOne() {
		JSONArray pushed = BackendServer.data().getJSONArray("pushMessages");
		pushed.getJSONObject(1).put("attachment", BackendServer.ADDRESS + "/images/gone.png");
		AppsFragmentContainerActivity home = open("501");
		Screens.waitFor(() -> rows(home).size() == 2);

		row(home, 1).findViewById(R.id.downloadFileButton).performClick();
		Screens.waitFor(() -> row(home, 1).findViewById(R.id.openFileButton).getVisibility() == View.VISIBLE);
		row(home, 1).findViewById(R.id.openFileButton).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(OpenPhotoActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith("content://media/external/images/media/"));

		row(home, 0).findViewById(R.id.downloadFileButton).performClick();
		Screens.waitFor(() -> statusIcon(home, 0) == android.R.drawable.ic_delete);
		assertEquals("无法获得图像", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The body is cut to 200 characters. The detail loads the message's HTML content into a
	 * WebView, and that content differs from the body. Deleting first with dialog_right keeps the
	 * message; dialog_left then removes it.
	 */
	@Test
	public void longPushDetailLoadsItsContentSharesWithTheAppLinksAndDeletes() {
		String body = "春节营业时间调整。".repeat(23).substring(0, 200);
		BackendServer.data().getJSONArray("pushMessages").getJSONObject(2).put("body", body);
		AppsFragmentContainerActivity home = open("502");
		Screens.waitFor(() -> rows(home).equals(List.of("春节营业时间")));
		list(home).performItemClick(row(home, 0), 0, 0);
		Screens.waitFor(() -> home.findViewById(R.id.description) != null
				&& shadowOf((WebView) home.findViewById(R.id.description)).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>春节期间每日 9:00-18:00 营业。</p>", shadowOf((WebView) home.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
		assertEquals("赣西旺商城", text(home, R.id.msg_detailview_sender));

		assertShared(home, "春节营业时间", body);

		home.findViewById(R.id.deleteButton).performClick();
		dialogButton(R.id.dialog_right);
		assertEquals(1, MessageManager.getInstance().getMessages("502", true).size());
		home.findViewById(R.id.deleteButton).performClick();
		dialogButton(R.id.dialog_left);
		Screens.waitFor(() -> rows(home).equals(List.of("暂时没有消息")));
		assertEquals(0, MessageManager.getInstance().getMessages("502", true).size());
	}

	/**
	 * Sending with an empty text field adds no row. A sent text shows the pending icon until the
	 * server accepts it, and the server stores it with its tab id. With the server stopped, a send
	 * is marked failed. Once the server is back, the next send also brings the queued reply into
	 * the list. Only the two accepted texts reach the server.
	 */
	@Test
	public void onlineChatWelcomesSendsTextsRefusesEmptyOnesAndShowsReplies() {
		AppsFragmentContainerActivity home = open("503");
		Screens.waitFor(() -> rows(home).equals(List.of("您好,欢迎咨询赣西旺客服!")));
		JSONArray sent = BackendServer.data().getJSONArray("chatMessages");

		home.findViewById(R.id.sendButton).performClick();
		assertEquals(1, rows(home).size());
		((TextView) home.findViewById(R.id.sendText)).setText("有脐橙吗");
		home.findViewById(R.id.sendButton).performClick();
		assertEquals(List.of("您好,欢迎咨询赣西旺客服!", "有脐橙吗"), rows(home));
		assertEquals(android.R.drawable.presence_away, statusIcon(home, 1));
		Screens.waitFor(() -> statusIcon(home, 1) == android.R.drawable.presence_online);
		assertEquals("有脐橙吗", sent.getJSONObject(0).getString("body"));
		assertEquals("503", sent.getJSONObject(0).getString("customizeTabId"));

		// Queues a reply on the server for the chat tab, so the client can pick it up as a pushed
		// message.
		JSONObject reply = new JSONObject();
		reply.put("id", 4);
		reply.put("appId", "1001");
		reply.put("customizeTabId", "503");
		reply.put("body", "有的,今天到货");
		reply.put("sendDate", System.currentTimeMillis());
		BackendServer.data().getJSONArray("pushMessages").add(reply);
		BackendServer.stop();
		((TextView) home.findViewById(R.id.sendText)).setText("多少钱");
		home.findViewById(R.id.sendButton).performClick();
		Screens.waitFor(() -> statusIcon(home, 2) == android.R.drawable.ic_delete);
		BackendServer.start();
		((TextView) home.findViewById(R.id.sendText)).setText("在吗");
		home.findViewById(R.id.sendButton).performClick();
		Screens.waitFor(() -> rows(home).equals(List.of("您好,欢迎咨询赣西旺客服!", "有脐橙吗", "有的,今天到货", "多少钱", "在吗")));
		assertEquals(2, sent.size());
	}

	/**
	 * With the server down, the chat falls back to its own welcome text instead of the server's.
	 */
	@Test
	public void onlineChatWelcomesWithItsOwnWordsWhenTheServerIsDown() {
		BackendServer.stop();
		AppsFragmentContainerActivity home = open("503");
		Screens.waitFor(() -> rows(home).equals(List.of("欢迎使用在线客服,请留言。")));
	}

	/**
	 * The picture is a copy of a bundled drawable in a temporary file. Its Uri is fed back as the
	 * result of the picker activity the button starts. The server records the upload's name and
	 * size, and the chat message carries the upload URL as its attachment.
	 */
	@Test
	public void onlineChatSendsAPictureAndMarksAFailedUpload() throws Exception {
		AppsFragmentContainerActivity home = open("503");
		Screens.waitFor(() -> rows(home).size() == 1);
		File picture = File.createTempFile("picked", ".png");
		Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.apps123_share_broken_file), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);

		home.findViewById(R.id.pickImageButton).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Screens.waitFor(() -> rows(home).size() == 2 && statusIcon(home, 1) == android.R.drawable.presence_online);
		JSONObject upload = BackendServer.data().getJSONArray("uploads").getJSONObject(0);
		assertEquals(picture.getName(), upload.getString("name"));
		assertEquals(picture.length(), upload.getLongValue("size"));
		assertEquals(BackendServer.ADDRESS + "/uploads/" + picture.getName(),
				BackendServer.data().getJSONArray("chatMessages").getJSONObject(0).getString("attachment"));

		// With the server stopped, a second picture adds a third row that ends with the failed
		// icon.
		BackendServer.stop();
		home.findViewById(R.id.pickImageButton).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Screens.waitFor(() -> rows(home).size() == 3 && statusIcon(home, 2) == android.R.drawable.ic_delete);
	}
}
