// Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1:18080 (data.info's tomcatUrl and t_host) that answers the app's calls from in-memory data seeded by stubs/backend-seed.json.
package cn.tormerio.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. Each endpoint is one method in {@link Endpoints}, registered there
 * by its path; a path ending in "/" takes every path below it.
 */
public final class BackendServer {

	/** The port of data.info's tomcatUrl. */
	public static final int PORT = 18080;
	public static final String ADDRESS = "http://127.0.0.1:" + PORT;
	/** The seed, relative to the working directory (the project root in runs and tests). */
	static final String SEED = "stubs/backend-seed.json";
	/** One server per JVM, even when another class loader (a Robolectric sandbox) started it. */
	private static final String SERVER_KEY = "cn.tormerio.stub.backend.server";

	private static final JSONObject DATA = new JSONObject(true);
	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<String, Endpoint>();
	private static HttpServer server;

	static {
		Endpoints.register(ENDPOINTS);
	}

	private BackendServer() {
	}

	/** Starts the server with the seed data; does nothing when it already runs. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		Object old = System.getProperties().get(SERVER_KEY);
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		data();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in cannot bind 127.0.0.1:" + PORT, e);
		}
		server.createContext("/", BackendServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
		server.start();
		System.getProperties().put(SERVER_KEY, server);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			System.getProperties().remove(SERVER_KEY, server);
			server = null;
		}
	}

	/** Reloads the seed into the live data object (the one {@link #data()} returns). */
	public static void reset() {
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in cannot read " + SEED, e);
		}
		JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
		synchronized (DATA) {
			DATA.clear();
			DATA.putAll(seed);
		}
	}

	/** The live data (seeded on first use): what a test changes here, the next request sees. */
	public static JSONObject data() {
		synchronized (DATA) {
			if (DATA.isEmpty()) {
				reset();
			}
		}
		return DATA;
	}

	private static Thread daemon(Runnable task) {
		Thread thread = new Thread(task, "backend-stand-in");
		thread.setDaemon(true);
		return thread;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = Request.read(exchange);
			Endpoint endpoint = find(request.path);
			if (endpoint == null) {
				reply = Reply.status(404, "no such endpoint: " + request.path);
			} else {
				synchronized (DATA) {
					reply = endpoint.answer(request);
				}
			}
		} catch (Request.MissingParameter e) {
			reply = Reply.status(400, "missing parameter: " + e.getMessage());
		} catch (RuntimeException e) {
			reply = Reply.status(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static Endpoint find(String path) {
		Endpoint endpoint = ENDPOINTS.get(path);
		String prefix = path;
		while (endpoint == null && prefix.lastIndexOf('/') > 0) {
			prefix = prefix.substring(0, prefix.lastIndexOf('/'));
			endpoint = ENDPOINTS.get(prefix + "/");
		}
		return endpoint;
	}
}
