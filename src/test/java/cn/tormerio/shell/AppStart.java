package cn.tormerio.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;

/**
 * Starts the app the way its launcher does and prints what the home screen shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		Intent home = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash opened " + home.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("home screen tabs: " + ShellTest.tabBarTitles(activity));
	}
}
