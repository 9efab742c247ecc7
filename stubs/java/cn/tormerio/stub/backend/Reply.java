// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: a response's status, type and body.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

final class Reply {

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply status(int status, String message) {
		return new Reply(status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * JSONP as the backend writes it: callback + "(" + json + ")". With no callback the
	 * backend writes "null(", which is what Link Web strips (5 characters). Non-ASCII is
	 * escaped, so the app's readers decode it whatever their default charset.
	 */
	static Reply jsonp(String callback, Object value) {
		String json = JSON.toJSONString(value, SerializerFeature.BrowserCompatible);
		String text = callback + "(" + json + ")";
		return new Reply(200, "text/javascript; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String html) {
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] png) {
		return new Reply(200, "image/png", png);
	}
}
