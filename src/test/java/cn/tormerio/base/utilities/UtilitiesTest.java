package cn.tormerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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

		String sign = RsaUtils.sign("amount=10", privateKey, "UTF-8");
		assertTrue(RsaUtils.verify("amount=10", sign, publicKey, "UTF-8"));
		assertFalse(RsaUtils.verify("amount=11", sign, publicKey, "UTF-8"));
		assertNull(RsaUtils.sign("amount=10", "not a key", "UTF-8"));
	}

	@Test
	public void rsaDecryptWithoutCharsetReadsWhatRsaEncryptWrote() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String cipher = RsaUtils.RSAEncrypt("订单 42", Base64Coder.encode(pair.getPublic().getEncoded()));
		assertEquals("订单 42", RsaUtils.RSADecrypt(cipher, Base64Coder.encode(pair.getPrivate().getEncoded())));
	}

	@Test
	public void localImageManagerReadsAssetImages() {
		Bitmap bitmap = LocalImageManager.getInstance().getBitmap(context, "assets/projectinfo/www/images/icon/icon-0001.png");
		assertNotNull(bitmap);
		assertEquals(4, bitmap.getWidth());
	}

	@Test
	public void photoNamesCarryTheWholeTime() {
		assertTrue(ImageUtils.createPhotoName().matches("\\d{14}\\.jpg"));
	}

	@Test
	public void aFailedImageDownloadIsTriedAgainOnceTheServerAnswers() {
		String url = cn.tormerio.stub.backend.BackendServer.ADDRESS + "/images/gallery-1.png";
		assertNull(AsyncImageLoader.loadImageFromUrl(context, url, "", false));
		cn.tormerio.stub.backend.BackendServer.start();
		try {
			assertEquals(320, AsyncImageLoader.loadImageFromUrl(context, url, "", false).getIntrinsicWidth());
		} finally {
			cn.tormerio.stub.backend.BackendServer.stop();
		}
	}

	@Test
	public void anImageLoadsWhileAnotherIsStillComing() throws Exception {
		cn.tormerio.stub.backend.BackendServer.start();
		AsyncImageLoader loader = new AsyncImageLoader();
		try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) {
			java.util.List<String> loaded = new java.util.ArrayList<String>();
			loader.loadDrawable(context, "http://127.0.0.1:" + slow.getLocalPort() + "/slow.png", "", false, (d, url, tab) -> loaded.add(url));
			String url = cn.tormerio.stub.backend.BackendServer.ADDRESS + "/images/gallery-2.png";
			loader.loadDrawable(context, url, "", false, (d, u, tab) -> loaded.add(u));
			cn.tormerio.shell.Screens.waitFor(() -> loaded.contains(url));
		} finally {
			loader.release();
			cn.tormerio.stub.backend.BackendServer.stop();
		}
	}

	@Test
	public void aChatPictureNarrowerThanTheScreenKeepsItsShape() {
		cn.tormerio.stub.backend.BackendServer.start();
		cn.tormerio.stub.backend.BackendServer.data().getJSONObject("images").put("chat-1.png",
				com.alibaba.fastjson.JSON.parseObject("{\"width\": 160, \"height\": 120, \"color\": \"#336699\"}"));
		try {
			android.widget.ImageView view = new android.widget.ImageView(context);
			view.setTag(0);
			new AsyncImageLoader2().MachatsynImages(context, cn.tormerio.stub.backend.BackendServer.ADDRESS + "/images/chat-1.png", 0, view, false, null);
			cn.tormerio.shell.Screens.waitFor(() -> view.getLayoutParams() != null);
			assertEquals(320, view.getLayoutParams().width);
			assertEquals(240, view.getLayoutParams().height);
		} finally {
			cn.tormerio.stub.backend.BackendServer.stop();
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
		assertNull(com.apps.config.BitmapUtils.getMediaByUri(android.net.Uri.parse("content://media/external/images/media/1"), context));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "hdpi")
	public void aHighDensityScreenHasTheHighDensityType() {
		android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		assertEquals(2, LocalImageManager.getInstance().getDensityType(activity));
	}

	@Test
	public void aBitmapIsWrittenInThePhoneWithoutACard() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		LocalImageManager.getInstance().writeBitmap(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "photos", "shop", true);
		assertTrue(new java.io.File(activity.getDir("photos", Context.MODE_PRIVATE), "shop").length() > 0);
	}

	@Test
	public void anImageViewShowsTheLastPictureAskedForWhenAnEarlierOneArrivesLater() {
		cn.tormerio.stub.backend.BackendServer.start();
		try {
			cn.tormerio.base.views.AppsImageView view = new cn.tormerio.base.views.AppsImageView(context);
			java.util.HashMap<String, Object> shown = new java.util.HashMap<String, Object>();
			Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			shown.put("cached", cached);
			String url = cn.tormerio.stub.backend.BackendServer.ADDRESS + "/images/gallery-1.png";
			view.startReSizeLoadImage(url, 0, false, shown);
			view.startReSizeLoadImage("cached", 1, false, shown);
			cn.tormerio.shell.Screens.waitFor(() -> shown.containsKey(url));
			assertTrue(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap() == cached);
		} finally {
			cn.tormerio.stub.backend.BackendServer.stop();
		}
	}
}
