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
}
