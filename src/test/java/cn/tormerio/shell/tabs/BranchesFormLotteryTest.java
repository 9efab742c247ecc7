/*
 * End-to-end checks of three tabs against the local BackendServer: branch enquiry on a map (tab
 * 701), a flexible form (tab 702) and the roulette lottery (prize data under 703). Each test gets
 * a fresh layout21 home activity, an emptied data cache and a started, reset backend, and the
 * backend is stopped after it; failure cases stop it earlier. Screens.waitFor turns the main
 * looper while requests answer on other threads. find and dialogSaying locate views and dialogs by
 * their shown text, and what the app posted is read back from BackendServer.data().
 */
package cn.tormerio.shell.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.database.DataCacheManager;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BranchesFormLotteryTest {

	private AppsFragmentContainerActivity home;

	@Before
	public void start() throws Exception {
		// Reflection clears DataCacheManager's static instance; if that field is renamed,
		// getDeclaredField throws and every test fails in setup.
		Field cache = DataCacheManager.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null); // the cache of this test's device, not of an earlier test's
		BackendServer.start();
		// Restores the backend's data after start, since tests edit it through
		// BackendServer.data(), for example with new prize lists or form fields without limits.
		BackendServer.reset();
		// Built only after the cache is cleared and the backend is up, so its first loads see
		// both.
		home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * Searches the whole activity and casts, so the id must name a TextView that exists.
	 */
	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** The text view (or button, check box) showing that text, under root. */
	private static TextView find(View root, String text) {
		// Pre-order: the root is tested before its children, and the first match in child order
		// wins; the text must be equal in full.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		// The instanceof test in the loop condition makes a view that is not a group skip the loop
		// and return null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Only the latest dialog is checked, so the text must be in a dialog that is both newest and
	 * showing; an older dialog saying it does not count.
	 */
	private static Dialog dialogSaying(String text) {
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits for the dialog to close, so a button that leaves it open makes waitFor throw after ten
	 * seconds.
	 */
	private static void press(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
		Screens.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void branchesStandOnTheMapAndABranchOpensItsDetail() {
		home.sendDirect("701");
		Screens.waitFor(() -> home.findViewById(R.id.branches_enquiry_mapview) != null
				&& ((MapView) home.findViewById(R.id.branches_enquiry_mapview)).getMapCenter() != null);
		MapView map = (MapView) home.findViewById(R.id.branches_enquiry_mapview);
		// GeoPoint holds micro-degrees: the centre is 27.72, 114.39 and the latitude span 190000
		// is 0.19 degrees.
		assertEquals(new GeoPoint(27720000, 114390000), map.getMapCenter());
		assertEquals(190000, map.getLatitudeSpan());

		// A tap at a branch's point on the first overlay opens a popup inside the map view showing
		// that branch's name and address.
		map.getOverlays().get(0).onTap(new GeoPoint(27815000, 114930000), map);
		// pop is the name's text view in the popup; clicking its parent opens the branch detail,
		// titled with the branch name.
		View pop = find(map, "赣西旺渝水店");
		assertNotNull(find(map, "江西省新余市渝水区仙来中大道 16 号"));
		((View) pop.getParent()).performClick();
		Screens.waitFor(() -> home.findViewById(R.id.branchse_layout1_description_title) != null);
		assertEquals("赣西旺渝水店", text(R.id.navbar_title));
		assertEquals("电话:0790-6225678", text(R.id.branchse_layout1_phone));
		// Facility icons follow the branch record: Wi-Fi shown, ATM hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.branchse_layout1_wifi).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.branchse_layout1_atm).getVisibility());
		// Two page-control dots for two pages; seeing item 1 and then item 0 without any swipe
		// shows the pager advances by itself and wraps back to the first.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.homepage4_pagecontrol)).getChildCount());
		ViewPager pager = (ViewPager) home.findViewById(R.id.homepage4_viewpage);
		Screens.waitFor(() -> pager.getCurrentItem() == 1);
		Screens.waitFor(() -> pager.getCurrentItem() == 0);

		// The call button starts ACTION_CALL with a tel: URI holding only the number, without the
		// label shown on screen.
		home.findViewById(R.id.branches_enquiry_call).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:0790-6225678", call.getDataString());
	}

	@Test
	public void branchesWithoutServerShowNoNetwork() {
		// Stopped before the tab opens, so the branch request fails and the empty view shows the
		// poor-network message.
		BackendServer.stop();
		home.sendDirect("701");
		Screens.waitFor(() -> home.findViewById(R.id.branches_enquiry_emptyview) != null
				&& home.findViewById(R.id.branches_enquiry_emptyview).getVisibility() == View.VISIBLE);
		assertNotNull(find(home.findViewById(R.id.branches_enquiry_emptyview), "网络不给力,请稍后再试"));
	}

	@Test
	public void flexiFormRefusesEachInvalidFieldKeepsThePostedFormAndIsCached() {
		home.sendDirect("702");
		Screens.waitFor(() -> home.findViewById(R.id.flexiform_content) != null
				&& find(home.findViewById(R.id.flexiform_content), "日用百货") != null);
		View form = home.findViewById(R.id.flexiform_content);
		assertNotNull(find(form, "店面照片"));
		Button submit = (Button) home.findViewById(R.id.flexiform_submit);
		// Each submit stops at the first invalid field: with nothing filled, the interest field is
		// reported before the family-size field.
		submit.performClick();
		press(dialogSaying("感兴趣的商品不能为空"), R.id.dialog_submit);

		find(form, "日用百货").performClick();
		// The family-size input is the first child of the numeral text row.
		EditText people = (EditText) ((ViewGroup) form.findViewById(R.id.flexiform_numeraltext_linear)).getChildAt(0);
		submit.performClick();
		press(dialogSaying("家庭人数不能为空"), R.id.dialog_submit);
		// "123" is three characters against a limit of two, so it is refused; "12", at exactly
		// two, passes.
		people.setText("123");
		submit.performClick();
		press(dialogSaying("家庭人数不能超过2个字符"), R.id.dialog_submit);

		people.setText("12");
		submit.performClick();
		press(dialogSaying("提交成功"), R.id.dialog_submit);
		// Compared as a whole object, so the posted record must have exactly these two keys; no
		// photo key appears when no picture was chosen.
		assertEquals(JSON.parseObject("{\"interest\":\"日用百货\",\"people\":\"12\"}"),
				BackendServer.data().getJSONObject("flexiFormRecords").getJSONArray("702").getJSONObject(0));
		// A successful post clears the form: the text is emptied and the check box unchecked.
		assertEquals("", people.getText().toString());
		assertFalse(((android.widget.CheckBox) find(form, "日用百货")).isChecked());

		// With the backend stopped, reopening 702 still builds a new form with its options;
		// without a cache the same step shows the empty view, as the no-cache test checks.
		BackendServer.stop();
		home.sendDirect("702");
		Screens.waitFor(() -> home.findViewById(R.id.flexiform_content) != form
				&& find(home.findViewById(R.id.flexiform_content), "日用百货") != null);
	}

	@Test
	public void fieldsWithoutARequiredFlagOrALimitTakeAnEmptyOrAnyLongEntry() {
		// Edits the backend's form definition before the tab opens, dropping the required flag and
		// the length limit from every field.
		for (Object field : BackendServer.data().getJSONObject("flexiForms").getJSONArray("702")) {
			((JSONObject) field).remove("inputRequired");
			((JSONObject) field).remove("inputLimitLen");
		}
		home.sendDirect("702");
		Screens.waitFor(() -> home.findViewById(R.id.flexiform_content) != null
				&& find(home.findViewById(R.id.flexiform_content), "日用百货") != null);
		View form = home.findViewById(R.id.flexiform_content);
		home.findViewById(R.id.flexiform_submit).performClick();
		// Without inputRequired, an empty form posts; this empty post becomes record 0.
		press(dialogSaying("提交成功"), R.id.dialog_submit);
		((EditText) ((ViewGroup) form.findViewById(R.id.flexiform_numeraltext_linear)).getChildAt(0)).setText("12345");
		home.findViewById(R.id.flexiform_submit).performClick();
		press(dialogSaying("提交成功"), R.id.dialog_submit);
		assertEquals("12345", BackendServer.data().getJSONObject("flexiFormRecords").getJSONArray("702").getJSONObject(1).getString("people"));
	}

	@Test
	public void aTakenOrPickedPhotoShowsInItsFieldAndIsPostedWithTheForm() throws Exception {
		// Mounted storage lets the camera request name an output file and lets the picked picture
		// live in the storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home.sendDirect("702");
		Screens.waitFor(() -> home.findViewById(R.id.flexiform_content) != null
				&& find(home.findViewById(R.id.flexiform_content), "日用百货") != null);
		View form = home.findViewById(R.id.flexiform_content);
		for (String picture : new String[] { "gallery-1.png", "gallery-2.png" }) {
			// The form is refilled each round because the previous successful post cleared it.
			find(form, "日用百货").performClick();
			((EditText) ((ViewGroup) form.findViewById(R.id.flexiform_numeraltext_linear)).getChildAt(0)).setText("3");
			boolean camera = picture.equals("gallery-1.png");
			// gallery-1 goes through the take-photo button, gallery-2 through the pick-photo
			// button.
			form.findViewById(camera ? R.id.user_flexiform_take_photo : R.id.user_flexiform_push_photo).performClick();
			IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
			// For the camera the file is where the request's EXTRA_OUTPUT points; for the gallery
			// it is a file the test puts in the storage root itself.
			File file = camera ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
					: new File(Environment.getExternalStorageDirectory(), picture);
			// The backend's picture bytes are written to that file, as the camera or gallery app
			// would do before answering.
			try (InputStream in = new URL(BackendServer.ADDRESS + "/images/" + picture).openStream()) {
				Files.write(file.toPath(), in.readAllBytes());
			}
			// A camera result carries no data intent, since the output file was named in the
			// request; a pick result carries the file's URI.
			shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
			assertTrue(form.findViewById(R.id.user_flexiform_thum_image).getBackground() instanceof BitmapDrawable);
			home.findViewById(R.id.flexiform_submit).performClick();
			press(dialogSaying("提交成功"), R.id.dialog_submit);
			// Posts append in order, so the camera post is record 0 and the gallery post record 1.
			JSONObject record = BackendServer.data().getJSONObject("flexiFormRecords").getJSONArray("702").getJSONObject(camera ? 0 : 1);
			assertEquals("日用百货 3 " + file.getName(), record.getString("interest") + " " + record.getString("people") + " " + record.getString("photo"));
			// The picture field is the standard Base64 of the file's bytes, and the photo field is
			// the file's name.
			assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())), record.getString("picture"));
		}
	}

	@Test
	public void flexiFormWithoutServerOrCacheShowsNoNetwork() {
		// With the backend stopped and the cache cleared in setup, the form has nothing to build
		// from: the empty view shows and the submit button is gone.
		BackendServer.stop();
		home.sendDirect("702");
		Screens.waitFor(() -> home.findViewById(R.id.flexiform_emptyview) != null
				&& home.findViewById(R.id.flexiform_emptyview).getVisibility() == View.VISIBLE);
		assertNotNull(find(home.findViewById(R.id.flexiform_emptyview), "网络不给力,请稍后再试"));
		assertEquals(View.GONE, home.findViewById(R.id.flexiform_submit).getVisibility());
	}

	private Button openLottery() {
		// The lottery is not opened by a tab id here but pushed onto the root fragment from the
		// info AppsUtils builds.
		home.rootFragment.pushNext(home.rootFragment.createFragment(AppsUtils.getRouletteLotteryFragmentInfo(home)), true);
		Screens.waitFor(() -> home.findViewById(R.id.roulette_lottery_button) != null);
		return (Button) home.findViewById(R.id.roulette_lottery_button);
	}

	@Test
	public void aWinAsksForNameAndPhoneAndTheBackendKeepsThem() {
		// A single prize at rate 100; the test expects each draw with this list to win it.
		BackendServer.data().getJSONObject("rouletteLottery").put("703", JSON.parseArray("[{\"name\":\"一等奖\",\"rate\":100}]"));
		Button lottery = openLottery();
		lottery.performClick();
		// The button is disabled as soon as the draw starts and is enabled again once the outcome
		// dialogs are closed.
		assertFalse(lottery.isEnabled());
		Dialog info = dialogSaying("恭喜您抽中一等奖, 请留下姓名和电话以便领奖");
		info.findViewById(R.id.user_info_submit).performClick();
		// With both fields empty, the name is refused with a toast first.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.user_info_name)).setText("张三");
		((EditText) info.findViewById(R.id.user_info_phone)).setText("1380013800");
		info.findViewById(R.id.user_info_submit).performClick();
		// A ten-digit phone is refused and the dialog stays open; the eleven-digit number set next
		// is accepted.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isShowing());

		((EditText) info.findViewById(R.id.user_info_phone)).setText("13800138000");
		press(info, R.id.user_info_submit);
		// A confirmation dialog follows the info dialog, and closing it frees the button.
		press(dialogSaying("领奖信息已提交"), R.id.dialog_submit);
		assertTrue(lottery.isEnabled());
		JSONObject record = BackendServer.data().getJSONObject("lotteryRecords").getJSONArray("703").getJSONObject(0);
		// The backend keeps prize, name and phone together in one record.
		assertEquals("一等奖 张三 13800138000", record.getString("prize") + " " + record.getString("userName") + " " + record.getString("phone"));

		lottery.performClick();
		// Cancelling the info dialog brings up a plain dialog repeating the win message; closing
		// that one frees the button.
		press(dialogSaying("恭喜您抽中一等奖, 请留下姓名和电话以便领奖"), R.id.user_info_cancel);
		press(dialogSaying("恭喜您抽中一等奖, 请留下姓名和电话以便领奖"), R.id.dialog_submit);
		assertTrue(lottery.isEnabled());
		// A second record still exists for the cancelled claim, but it has no userName.
		assertFalse(BackendServer.data().getJSONObject("lotteryRecords").getJSONArray("703").getJSONObject(1).containsKey("userName"));
	}

	@Test
	public void aMissOrAnUnreachableServerShowsItAndFreesTheButton() {
		// An empty prize list makes the draw a miss; closing the miss dialog frees the button.
		BackendServer.data().getJSONObject("rouletteLottery").put("703", JSON.parseArray("[]"));
		Button lottery = openLottery();
		lottery.performClick();
		press(dialogSaying("很遗憾, 没有中奖, 谢谢参与"), R.id.dialog_submit);
		assertTrue(lottery.isEnabled());

		// With the backend stopped the draw fails with the connection-failure dialog, and the
		// button stays disabled until that dialog is closed.
		BackendServer.stop();
		lottery.performClick();
		Dialog failed = dialogSaying("网络连接失败,请检查网络");
		assertFalse(lottery.isEnabled());
		press(failed, R.id.dialog_submit);
		assertTrue(lottery.isEnabled());
	}
}
