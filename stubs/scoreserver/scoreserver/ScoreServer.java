/*
 * Stand-in for the game's online score server (not the real service): it keeps everything in
 * memory. Start it with: java stubs/scoreserver/scoreserver/ScoreServer.java 8080
 *
 *   POST /register  email, platform              -> the user id for that e-mail (none without one)
 *   POST /scores    name, score, userid, platform -> OK
 *   GET  /scores                                  -> one line a score, highest first:
 *                                                    name, score and platform, URL-encoded, tab-separated
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	/** One submitted score. */
	public static class Score {
		public final String name, userId, platform;
		public final int score;

		Score(String name, int score, String userId, String platform) {
			this.name = name;
			this.score = score;
			this.userId = userId;
			this.platform = platform;
		}
	}

	private final HttpServer server;
	private final Map<String, String> users = new HashMap<>();
	private final List<Score> scores = new ArrayList<>();

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/register", this::register);
		server.createContext("/scores", this::scores);
	}

	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	public int port() { return server.getAddress().getPort(); }

	public synchronized List<Score> getScores() { return new ArrayList<>(scores); }

	private synchronized void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		String email = form.getOrDefault("email", "");
		if (email.isEmpty()) {
			answer(exchange, 400, "no email");
			return;
		}
		String id = users.computeIfAbsent(email, e -> String.valueOf(users.size() + 1));
		answer(exchange, 200, id);
	}

	private synchronized void scores(HttpExchange exchange) throws IOException {
		if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = form(exchange);
			try {
				scores.add(new Score(form.getOrDefault("name", ""), Integer.parseInt(form.get("score")),
						form.getOrDefault("userid", ""), form.getOrDefault("platform", "")));
			} catch (NumberFormatException | NullPointerException e) {
				answer(exchange, 400, "bad score");
				return;
			}
			answer(exchange, 200, "OK");
			return;
		}
		StringBuilder body = new StringBuilder();
		scores.stream().sorted(Comparator.comparingInt((Score s) -> s.score).reversed()).forEach(s ->
				body.append(encode(s.name)).append('\t').append(s.score).append('\t').append(encode(s.platform)).append('\n'));
		answer(exchange, 200, body.toString());
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Score service stand-in listening on http://127.0.0.1:" + server.port() + "/");
	}
}
