/*
 * Checks the ad cache and the ad resource cache against pictures served by the backend under
 * /images/. Each test starts the server with freshly seeded data and stops it afterwards. Ad and
 * resource data are put into AdRequester's static fields before the caches are asked.
 */
package com.baidu.appx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.appx.f.AdRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.tormerio.shell.Screens;
import cn.tormerio.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

	private static final String IMAGES = BackendServer.ADDRESS + "/images/";

	@Before
	public void startBackend() {
		BackendServer.start();
		// reset reloads the seed even when start found the server already running and returned
		// early.
		BackendServer.reset();
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void anAdIsAnsweredWithItsPicturesSavedOnTheDeviceAndAnUnknownOneWithNull() throws Exception {
		AdRequester.ads.put("banner-1", new JSONObject("{\"appInfo\":{\"iconUrl\":\"" + IMAGES + "ad-icon.png\"},"
				+ "\"creative\":{\"picTxtUrl\":\"" + IMAGES + "ad-picture.png\",\"picOrgUrl\":\"" + IMAGES + "missing.png\"}}"));
		List<AdData> answers = new ArrayList<AdData>();
		AdCache.getInstance().requestAd("banner-1", 320, 50, AdData.AdType.BANNER, AdData.ShowMode.IMAGE, answers::add);
		// The first answer arrives later, once the pictures are saved, so the test waits; icon and
		// text picture then point at saved files, while picOrgUrl comes back empty.
		Screens.waitFor(() -> answers.size() == 1);
		AdData ad = answers.get(0);
		assertTrue(new File(ad.getAppInfo().getIconUrl()).length() > 0);
		assertTrue(new File(ad.getCreative().getPicTxtUrl()).length() > 0);
		assertEquals("", ad.getCreative().getPicOrgUrl());

		// The repeat request is answered before requestAd returns, with the same object, from the
		// cache.
		AdCache.getInstance().requestAd("banner-1", 320, 50, AdData.AdType.BANNER, AdData.ShowMode.IMAGE, answers::add);
		assertEquals(2, answers.size());
		assertTrue(answers.get(1) == ad);

		// An id with no ad data is answered null, also at once.
		AdCache.getInstance().requestAd("banner-unknown", 320, 50, AdData.AdType.BANNER, AdData.ShowMode.IMAGE, answers::add);
		assertEquals(3, answers.size());
		assertNull(answers.get(2));
	}

	@Test
	public void newerResourcesReplaceTheCachedIconsAndTheirVersion() throws Exception {
		ResourceCache cache = ResourceCache.getInstance();
		// Before any update the download icon path is the plain name appx_download.
		assertEquals("appx_download", cache.getDownloadIconPath());
		AdRequester.resourceInfo = new JSONObject("{\"resourceVersion\":\"2\",\"downIcon\":\"" + IMAGES + "ad-icon.png\","
				+ "\"closeIcon\":\"" + IMAGES + "ad-icon.png\",\"cornerIcon\":\"" + IMAGES + "ad-picture.png\",\"IsGI\":\"true\"}");
		// checkUpdate sets giFlag from IsGI right away, but the ResourceVersion file is written
		// later, so the test waits for that file before checking the icons.
		cache.checkUpdate();
		assertTrue(AdRequester.giFlag);
		File version = new File(cache.getImageCacheDir(), "ResourceVersion");
		Screens.waitFor(version::exists);
		assertTrue(cache.getDownloadIconPath().endsWith("ImageCache/DownloadIcon.png"));
		assertTrue(new File(cache.getCornerIconPath()).length() > 0);
		assertEquals("2", new String(java.nio.file.Files.readAllBytes(version.toPath())));
	}
}
