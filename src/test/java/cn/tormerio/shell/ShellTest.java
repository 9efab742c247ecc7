/*
 * Launch and home-screen checks built on the bundled data: the splash must hand over to the
 * layout21 home, the grid home must list every tab, and the tab-bar homes must show four tabs and
 * a More button whose list matches getMoreTabList. Expected titles are read from AppsDataInfo, so
 * the tests follow whatever the data holds; titles and tabBarTitles reduce tabs and bar children
 * to string lists for comparison.
 */
package cn.tormerio.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.home_page.layout20.Home_PageLayout20FragmentActivity;
import cn.tormerio.shell.home_page.layout21.Home_PageLayout21FragmentActivity;
import cn.tormerio.shell.home_page.layout22.Home_PageLayout22FragmentActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.AppsSplashActivity;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void splashOpensTheHomeActivityOfTheConfiguredLayout() {
		// setup() runs the activity through create, start and resume, after which the splash has
		// started the next activity, is finishing and has recorded a positive screen width.
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home_PageLayout21FragmentActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(AppsSplashActivity.screenWidth > 0);
	}

	@Test
	public void gridHomeListsEveryTab() {
		Activity home = Robolectric.buildActivity(Home_PageLayout20FragmentActivity.class).setup().get();
		// Lets the work posted during setup run before the grid's adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) home.findViewById(R.id.homepage20_grid);
		List<String> titles = new ArrayList<String>();
		// Each grid item is an AppsFragmentInfo; its titles, in adapter order, must equal the
		// all-tab list in order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((AppsFragmentInfo) grid.getAdapter().getItem(i)).getTitle());
		}
		assertEquals(titles(AppsDataInfo.getInstance(home).getAllTabList()), titles);
		assertEquals("首页", ((TextView) home.findViewById(R.id.navbar_title)).getText().toString());
	}

	@Test
	public void tabBarHomesShowTheTabsOnTheirBar() {
		// Layouts 21 and 22 must give the same bar: the first four tab titles, then the More
		// label; subList(0, 4) needs at least four tabs.
		for (Class<? extends AppsFragmentContainerActivity> type : List.of(Home_PageLayout21FragmentActivity.class,
				Home_PageLayout22FragmentActivity.class)) {
			Activity home = Robolectric.buildActivity(type).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(home).getAllTabList();
			List<String> bar = new ArrayList<String>(titles(tabs.subList(0, 4)));
			bar.add("更多");
			assertEquals(bar, tabBarTitles(home));
		}
		Home_PageLayout21FragmentActivity home = Robolectric.buildActivity(Home_PageLayout21FragmentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The bar's background is a bitmap whose top-left pixel is fully opaque.
		assertEquals(255, Color.alpha(((BitmapDrawable) home.findViewById(R.id.home_tab_bar).getBackground()).getBitmap().getPixel(0, 0)));
		// The bar's parent is painted in opaque #333333, the same value AppsDataInfoTest reads as
		// the home-page text color.
		assertEquals(0xFF333333, ((ColorDrawable) ((View) home.findViewById(R.id.home_tab_bar).getParent()).getBackground()).getColor());
		((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(4).performClick();
		// Child 4 clicked above is the fifth button, More; idling after the click lets the more
		// list be shown.
		shadowOf(Looper.getMainLooper()).idle();
		ListView more = (ListView) home.findViewById(R.id.more_list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			shown.add((String) more.getAdapter().getItem(i));
		}
		assertEquals(titles(AppsDataInfo.getInstance(home).getMoreTabList()), shown);
	}

	private static List<String> titles(List<AppsFragmentInfo> tabs) {
		List<String> titles = new ArrayList<String>();
		for (AppsFragmentInfo tab : tabs) {
			titles.add(tab.getTitle());
		}
		return titles;
	}

	/**
	 * AppStart also uses this; it assumes every bar child is a TextView and throws
	 * ClassCastException otherwise.
	 */
	static List<String> tabBarTitles(Activity home) {
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.home_tab_bar);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			titles.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return titles;
	}
}
