/*
 * Reads the whole body of a URL into a byte array, with a 20-second connect timeout and a
 * 20-second read timeout.
 */
package cn.tormerio.base.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * 网络读取
 */
public final class NetUtils {

	public static byte[] getBytesFromNet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			// Any status other than 200 returns null instead of throwing. Connection and read
			// errors still propagate.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			byte[] bytes = IOUtils.toByteArray(is);
			is.close();
			return bytes;
		} finally {
			// Runs on every path, including the null return.
			conn.disconnect();
		}
	}
}
