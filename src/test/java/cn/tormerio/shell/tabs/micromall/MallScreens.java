/*
 * Base for the mall tests: before each test it starts and resets the server, builds the home
 * activity and logs a member in, and afterwards stops the server. Its helpers look up views only
 * inside the current fragment's view, poll with Screens.waitFor until a view shows or a list
 * reaches a count, and read and press the latest dialog.
 */
package cn.tormerio.shell.tabs.micromall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.shell.Screens;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;
import cn.tormerio.stub.backend.BackendServer;

/** Screens of the micro mall, the shop detail and the product order, opened from the home page with the backend stand-in. */
public abstract class MallScreens {
	protected AppsFragmentContainerActivity home;

	@Before
	public void start() {
		BackendServer.start();
		BackendServer.reset();
		home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
		// Stores member id zhangsan and sets the login flag, so the mall screens run for a
		// logged-in member.
		AppsConfig.saveConfig(home, "loginFile", "memberId", "zhangsan", 5, true);
		AppsUtils.setLogin(true, home);
	}

	@After
	public void stop() {
		BackendServer.stop();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	View find(int id) {
		AppsFragment current = home.GetCurrentFragment();
		// Searches only the current fragment's view and returns null until it exists, so views of
		// fragments left behind are not matched.
		return current.getView() == null ? null : current.getView().findViewById(id);
	}

	View shown(int id) {
		Screens.waitFor(() -> find(id) != null && find(id).isShown());
		return find(id);
	}

	ListView list(int id, int count) {
		// Waits for the exact count, so a list still loading or still showing old rows is not
		// returned early.
		Screens.waitFor(() -> find(id) != null && ((ListView) find(id)).getAdapter().getCount() == count);
		return (ListView) find(id);
	}

	static void clickItem(ListView list, int position) {
		// Binds a fresh row with a null convertView instead of using a laid-out child, so it works
		// before the list is laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Dialog dialog(String message) {
		// Fails unless the most recent dialog is showing with exactly this message.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, text(dialog.findViewById(R.id.dialog_message)));
		return dialog;
	}

	static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	/** Opens the tab's first product and waits for its detail. */
	void openProduct() {
		home.sendDirect("601");
		clickItem(list(R.id.micro_mall_products_list, 2), 0);
		Screens.waitFor(() -> find(R.id.product_detail_name) != null && text(find(R.id.product_detail_name)).equals("新余蜜橘"));
	}
}
