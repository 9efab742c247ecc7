/*
 * Checks AppsDataInfo, the shared instance parsed from the bundled data: how a tab's fragment
 * class is named from its system name and layout, lookup by tab id, the More entry and the icon
 * lists. All three tests use the same instance, so the test that feeds it its own list must
 * restore it afterwards.
 */
package cn.tormerio.base.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AppsDataInfoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dataInfoNamesTabFragmentsByTheShellRule() throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		assertEquals("layout21", info.getHomePageLayout());
		assertEquals("http://127.0.0.1:18080", info.getServer());
		List<AppsFragmentInfo> tabs = info.getAllTabList();
		assertEquals("cn.tormerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment", tabs.get(0).getClassName());
		assertEquals("cn.tormerio.shell.tabs.link_web.layout1.Link_WebLayout1Fragment", tabs.get(2).getClassName());
		assertEquals("官网", tabs.get(2).getTitle());
		// A known id gives its position in the tab list; an id not in it gives -1.
		assertEquals(1, info.getTabIndexByTabID("102"));
		assertEquals(-1, info.getTabIndexByTabID("604"));
		assertTrue(info.hasMore());
		// With hasMore true, the fifth entry of the home-page tab list carries the system name
		// More.
		assertEquals("More", info.getHomePageTabList().get(4).getSysTabName());
		assertEquals("#333333", info.getHomePageTextColor());
	}

	@Test
	public void backendOnlyTabsLeaveTheTabListAndSurplusTabsGoUnderMore() throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		// Ten entries go in and six tabs come out, the first named from a tag and the last from
		// E-F.
		JSONArray list = new JSONArray("[{},{\"sysTabName\":\"Home-Page\",\"layout\":\"layout22\"},"
				+ "{\"sysTabName\":\"Roulette-Lottery\",\"layout\":\"layout1\"},"
				+ "{\"sysTabName\":\"About-Merchant\",\"sysTabNameTag\":\"O2O-About-Merchant\",\"layout\":\"layout1\"},"
				+ "{\"sysTabName\":\"SQPhoto-Info\",\"sysTabNameTag\":\"SQLink_Web_Info_Tab\",\"layout\":\"layout1\"},"
				+ "{\"sysTabName\":\"A\",\"layout\":\"layout1\"},{\"sysTabName\":\"B\",\"layout\":\"layout1\"},"
				+ "{\"sysTabName\":\"C\",\"layout\":\"layout1\"},{\"sysTabName\":\"D\",\"layout\":\"layout1\"},"
				+ "{\"sysTabName\":\"E-F\",\"layout\":\"layout2\"}]");
		try {
			info.parseDataList(list);
			List<AppsFragmentInfo> tabs = info.getAllTabList();
			assertEquals(6, tabs.size());
			// A sysTabNameTag wins over sysTabName: SQPhoto-Info tagged SQLink_Web_Info_Tab
			// becomes package sqlink_web_info_tab and class SQLink_Web_Info_TabLayout1Fragment.
			assertEquals("cn.tormerio.shell.tabs.sqlink_web_info_tab.layout1.SQLink_Web_Info_TabLayout1Fragment", tabs.get(0).getClassName());
			// Naming rule traced: E-F with layout2 gives package e_f.layout2 (hyphen to
			// underscore, lower case) and class E_F plus Layout2 plus Fragment.
			assertEquals("cn.tormerio.shell.tabs.e_f.layout2.E_FLayout2Fragment", tabs.get(5).getClassName());
			assertEquals(2, info.getSpecialAllListTab().size());
			assertTrue(info.hasMore());
		} finally {
			// Kept in finally so that even a failed assertion leaves the shared instance parsed
			// anew from the bundled data rather than holding the test list.
			info.startParse();
		}
	}

	@Test
	public void homePageAndAllTabIconListsKeepTheirOwnLength() {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		// Five home-page icons, one per bar entry; the all-tab icon lists, with or without More,
		// have as many entries as the all-tab list.
		assertEquals(5, info.getHomePageTabIconsList().size());
		assertEquals(info.getAllTabList().size(), info.getAllTabIconsList().size());
		assertEquals(info.getAllTabList().size(), info.getAllTabIconsListNoMore().size());
	}
}
