package cn.tormerio.shell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * Runs the main looper (its clock too) until what a screen shows is there (requests answer on other threads).
 */
public final class Screens {

	public static void waitFor(BooleanSupplier shown) {
		// Ten seconds of real time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the looper clock so delayed posts fire; even a condition already true costs
			// one 50 ms step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (shown.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("screen did not show it in time");
			}
			try {
				// Real sleep gives request threads time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A view of the screen on top of the navigation, or null. */
	public static View view(AppsFragmentActivity home, int id) {
		View screen = home.GetCurrentFragment() == null ? null : home.GetCurrentFragment().getView();
		return screen == null ? null : screen.findViewById(id);
	}

	/** The text of that view (for navbar_title, of the navigation bar), or "" when none is shown. */
	public static String text(AppsFragmentActivity home, int id) {
		// The title sits on the activity's bar, outside the fragment's view.
		View view = id == R.id.navbar_title ? home.findViewById(id) : view(home, id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}
}
