// Part of the backend stand-in (BackendServer), which replaces the app's backend that cannot be had here: a request's path and parameters.
package cn.tormerio.stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Path and parameters of one request: the query string and an urlencoded body, merged
 * (the body wins). The raw body and its type stay for endpoints that read other bodies.
 */
final class Request {

	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final String contentType;
	final byte[] body;

	private Request(String path, String contentType, byte[] body) {
		this.path = path;
		this.contentType = contentType;
		this.body = body;
	}

	static Request read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		byte[] body = in.readAllBytes();
		in.close();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Request request = new Request(exchange.getRequestURI().getPath(), type, body);
		request.parse(exchange.getRequestURI().getRawQuery());
		if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			request.parse(new String(body, StandardCharsets.UTF_8));
		}
		return request;
	}

	private void parse(String encoded) {
		if (encoded == null) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** The parameter, or null when it is absent or empty. */
	String get(String name) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? null : value;
	}

	/** The parameter; absent or empty answers 400. */
	String require(String name) {
		String value = get(name);
		if (value == null) {
			throw new MissingParameter(name);
		}
		return value;
	}

	static final class MissingParameter extends RuntimeException {
		private static final long serialVersionUID = 1L;

		MissingParameter(String name) {
			super(name);
		}
	}
}
