// Stand-in for the app's servers (the health server …/HealthServer/*.do, the ring server …/api/… and
// the files they serve): one small HTTP server on loopback. The app reaches it as its HTTP proxy
// (the JVM's http.proxyHost/http.proxyPort), so no URL in the app is rewritten.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One endpoint: returns a JsonElement (sent as JSON), a Reply, or null (404). */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public String method;
		public String host;
		public String path;
		public String query;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, List<String>> headers = new HashMap<String, List<String>>();
		public byte[] body;

		public String get(String name) {
			return params.get(name);
		}

		public String header(String name) {
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
					return e.getValue().get(0);
				}
			}
			return null;
		}
	}

	public static class Reply {
		public int status = 200;
		public String contentType = "application/json; charset=utf-8";
		public byte[] body = new byte[0];
		public final Map<String, String> headers = new HashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	private static StubServer running;
	private final HttpServer http;
	public final Store store;
	/** Routes: a path prefix (e.g. "/HealthServer/") to the endpoints under it by the rest of the path. */
	private final Map<String, Map<String, Endpoint>> routes = new LinkedHashMap<String, Map<String, Endpoint>>();

	public StubServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		HealthApi.register(this);
		HealthManageApi.register(this);
		MedicalApi.register(this);
		CommunityApi.register(this);
		CircleApi.register(this);
		RingApi.register(this);
		RingFeatureApi.register(this);
		RingRunApi.register(this);
	}

	/** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer startForApp() throws IOException {
		if (running == null) {
			running = new StubServer(0, Store.seeded());
			running.http.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String prefix, String rest, Endpoint endpoint) {
		Map<String, Endpoint> map = routes.get(prefix);
		if (map == null) {
			map = new HashMap<String, Endpoint>();
			routes.put(prefix, map);
		}
		map.put(rest, endpoint);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = read(exchange);
			reply = dispatch(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	Reply dispatch(Request request) throws Exception {
		for (Map.Entry<String, Map<String, Endpoint>> r : routes.entrySet()) {
			if (!request.path.startsWith(r.getKey())) {
				continue;
			}
			String rest = request.path.substring(r.getKey().length());
			Endpoint endpoint = r.getValue().get(rest);
			for (Map.Entry<String, Endpoint> e : r.getValue().entrySet()) {
				if (endpoint == null && e.getKey().contains("*") && rest.matches(e.getKey().replace("*", "[^/]+"))) {
					endpoint = e.getValue();
				}
			}
			if (endpoint == null) {
				continue;
			}
			Object out = endpoint.handle(request);
			if (out instanceof Reply) {
				return (Reply) out;
			}
			if (out instanceof JsonElement) {
				return new Reply(200, "application/json; charset=utf-8",
						new Gson().toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
			}
		}
		byte[] file = store.file(request.path);
		if (file != null) {
			return new Reply(200, contentType(request.path), file);
		}
		return new Reply(404, "text/plain", ("no such page: " + request.path).getBytes(StandardCharsets.UTF_8));
	}

	static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (path.endsWith(".html") || path.endsWith(".jsp")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	static Request read(HttpExchange exchange) throws IOException {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		r.headers.putAll(exchange.getRequestHeaders());
		r.host = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost() : r.header("Host");
		r.path = exchange.getRequestURI().getPath();
		r.query = exchange.getRequestURI().getRawQuery();
		r.body = readAll(exchange.getRequestBody());
		if (r.query != null) {
			parseForm(r.query, r.params);
		}
		String type = r.header("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static void parseMultipart(Request r, String boundary) {
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(name.group(1), bytes);
			} else {
				r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
