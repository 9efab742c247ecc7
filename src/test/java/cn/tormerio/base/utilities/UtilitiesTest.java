package cn.tormerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.apps.config.BitmapUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.shell.Screens;
import cn.tormerio.stub.backend.BackendServer;


@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void base64RoundTrip() {
		byte[] data = "掌上 O2O?\u0000\u00ff".getBytes();
		for (int n = 0; n <= data.length; n++) {
			byte[] part = java.util.Arrays.copyOf(data, n);
			assertEquals(new String(part), new String(Base64Coder.decode(Base64Coder.encode(part))));
		}
		assertEquals("YWJj", Base64Coder.encode("abc".getBytes()));
	}

	@Test
	public void rsaEncryptDecryptAndSignVerify() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64Coder.encode(pair.getPublic().getEncoded());
		String privateKey = Base64Coder.encode(pair.getPrivate().getEncoded());

		String cipher = RsaUtils.RSAEncrypt("订单 42", publicKey);
		assertEquals("订单 42", RsaUtils.RSADecrypt(cipher, privateKey, "UTF-8"));
		assertEquals("订单 42", RsaUtils.RSADecrypt(cipher, privateKey));

		String sign = RsaUtils.sign("amount=10", privateKey, "UTF-8");
		assertTrue(RsaUtils.verify("amount=10", sign, publicKey, "UTF-8"));
		assertFalse(RsaUtils.verify("amount=11", sign, publicKey, "UTF-8"));
		assertNull(RsaUtils.sign("amount=10", "not a key", "UTF-8"));
	}

	@Test
	public void localImageManagerReadsAssetImages() {
		Bitmap bitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/icon-0001.png");
		assertNotNull(bitmap);
		assertEquals(64, bitmap.getWidth());
	}

	@Test
	public void photoNamesCarryTheWholeTime() {
		assertTrue(ImageUtils.createPhotoName().matches("\\d{14}\\.jpg"));
	}

	@Test
	public void aFailedImageDownloadIsTriedAgainOnceTheServerAnswers() {
		String url = BackendServer.ADDRESS + "/images/gallery-1.png";
		assertNull(AsyncImageLoader.loadImageFromUrl(context, url, "", false));
		BackendServer.start();
		try {
			assertEquals(320, AsyncImageLoader.loadImageFromUrl(context, url, "", false).getIntrinsicWidth());
		} finally {
			BackendServer.stop();
		}
	}

	@Test
	public void anImageLoadsWhileAnotherIsStillComing() throws Exception {
		BackendServer.start();
		AsyncImageLoader loader = new AsyncImageLoader();
		try (ServerSocket slow = new ServerSocket(0)) {
			List<String> loaded = new ArrayList<String>();
			loader.loadDrawable(context, "http://127.0.0.1:" + slow.getLocalPort() + "/slow.png", "", false, (d, url, tab) -> loaded.add(url));
			String url = BackendServer.ADDRESS + "/images/gallery-2.png";
			loader.loadDrawable(context, url, "", false, (d, u, tab) -> loaded.add(u));
			Screens.waitFor(() -> loaded.contains(url));
		} finally {
			loader.release();
			BackendServer.stop();
		}
	}

	@Test
	public void aChatPictureNarrowerThanTheScreenKeepsItsShape() {
		BackendServer.start();
		BackendServer.data().getJSONObject("images").put("chat-1.png",
				JSON.parseObject("{\"width\": 160, \"height\": 120, \"color\": \"#336699\"}"));
		try {
			ImageView view = new ImageView(context);
			view.setTag(0);
			new AsyncImageLoader2().MachatsynImages(context, BackendServer.ADDRESS + "/images/chat-1.png", 0, view, false, null);
			Screens.waitFor(() -> view.getLayoutParams() != null);
			assertEquals(320, view.getLayoutParams().width);
			assertEquals(240, view.getLayoutParams().height);
		} finally {
			BackendServer.stop();
		}
	}

	@Test
	public void sizedImageAddressesTakeTheSizeBeforeTheExtensionOrAtTheEnd() {
		AsyncImageLoader2 loader = new AsyncImageLoader2();
		assertEquals("http://127.0.0.1:18080/images/a_r10x20.png", loader.dealImageURL("http://127.0.0.1:18080/images/a.png", 10, 20));
		assertEquals("http://127.0.0.1:18080/images/a_r10x20", loader.dealImageURL("http://127.0.0.1:18080/images/a", 10, 20));
	}

	@Test
	public void aMediaPathOfAnUnknownPictureIsNull() {
		assertNull(BitmapUtils.getMediaByUri(Uri.parse("content://media/external/images/media/1"), context));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void aHighDensityScreenHasTheHighDensityType() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(2, LocalImageManager.getInstance().getDensityType(activity));
	}

	@Test
	public void aBitmapIsWrittenInThePhoneWithoutACard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LocalImageManager.getInstance().writeBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "photos", "shop", true);
		assertTrue(new File(activity.getDir("photos", Context.MODE_PRIVATE), "shop").length() > 0);
	}

	@Test
	public void anImageViewShowsTheLastPictureAskedForWhenAnEarlierOneArrivesLater() {
		BackendServer.start();
		try {
			AppsImageView view = new AppsImageView(context);
			HashMap<String, Object> shown = new HashMap<String, Object>();
			Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			shown.put("cached", cached);
			String url = BackendServer.ADDRESS + "/images/gallery-1.png";
			view.startReSizeLoadImage(url, 0, false, shown);
			view.startReSizeLoadImage("cached", 1, false, shown);
			Screens.waitFor(() -> shown.containsKey(url));
			assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() == cached);
		} finally {
			BackendServer.stop();
		}
	}
}
