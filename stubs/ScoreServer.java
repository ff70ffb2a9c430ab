// Stand-in for the game maker's score server (a game's server, not rebuilt here).
// Run: java stubs/ScoreServer.java <port>. It listens on 127.0.0.1 only and keeps in memory,
// per game, the scores submitted since it started. The game reaches it through the JVM's
// settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. Not part of the MIDlet jar.
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

	/** Per game (SPLITSECOND1..3), the submitted rows: name, score. */
	private static final Map<String, List<String[]>> scores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/backend/scoresubmission.asp", ScoreServer::submit);
		server.createContext("/backend/globalhighscore.asp", ScoreServer::top);
		server.start();
		System.out.println("score server on 127.0.0.1:" + args[0]);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void submit(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		String[] row = {params.get("name"), String.valueOf(Integer.parseInt(params.get("score")))};
		synchronized (scores) {
			scores.computeIfAbsent(params.get("game"), g -> new ArrayList<>()).add(row);
		}
		reply(exchange, "OK");
	}

	/** The game's best rows, name~~score~~name~~score..., padded to top rows with null~~0. */
	private static void top(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		String game = params.get("game");
		int top = Integer.parseInt(params.get("top"));
		List<String[]> rows;
		synchronized (scores) {
			rows = new ArrayList<>(scores.getOrDefault(game, new ArrayList<>()));
		}
		// Fastest Finger counts presses: highest first; the others are differences: lowest first.
		int order = "SPLITSECOND2".equals(game) ? -1 : 1;
		rows.sort((a, b) -> order * Integer.compare(Integer.parseInt(a[1]), Integer.parseInt(b[1])));
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < top; i++) {
			String[] row = i < rows.size() ? rows.get(i) : new String[] {"null", "0"};
			body.append(i == 0 ? "" : "~~").append(row[0]).append("~~").append(row[1]);
		}
		reply(exchange, body.toString());
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
