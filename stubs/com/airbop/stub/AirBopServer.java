/*
 * Stand-in for the AirBop push server, which can't be had here: a small HTTP server on loopback
 * that takes the register and unregister calls, keeps each registered device with its fields,
 * forgets an unregistered one and prints each change.
 */
package com.airbop.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AirBopServer implements HttpHandler {

	/** Registered devices: registration id to the fields it was registered with. */
	public final Map<String, Map<String, String>> devices =
			new ConcurrentHashMap<String, Map<String, String>>();

	private final HttpServer server;

	/** Starts on a free loopback port. */
	public AirBopServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The base address to give the app as airbop.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = parse(exchange.getRequestBody());
		String regId = fields.get("reg");
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty()) {
			status = 400;
		} else if (path.equals("/register")) {
			devices.put(regId, fields);
			System.out.println("AirBop: registered " + fields);
		} else if (path.equals("/unregister")) {
			devices.remove(regId);
			System.out.println("AirBop: unregistered " + regId);
		} else {
			status = 404;
		}
		byte[] answer = (status == 200 ? "{\"status\":\"ok\"}" : "{\"status\":\"error\"}").getBytes("UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static Map<String, String> parse(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
