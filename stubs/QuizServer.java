// Stand-in for the quiz and score server, a game's server that is not rebuilt. It serves the
// question sets of stubs/questions.jsonl (one set a line) and records the scores sent to it.
// Alone, from the project's root: java stubs/QuizServer.java [port], port 8080 by default.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {
	// Each score submission received, as its decoded parameters.
	public static final List<Map<String, String>> scores = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static HttpServer start(int port) throws IOException {
		final List<String> sets = Files.readAllLines(Paths.get("stubs/questions.jsonl"), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/questions", exchange -> {
			int number = Integer.parseInt(query(exchange).get("set"));
			if (number < 1 || number > sets.size()) {
				reply(exchange, 404, "no such set");
			} else {
				reply(exchange, 200, "{\"sets\":" + sets.size() + ",\"set\":" + sets.get(number - 1) + "}");
			}
		});
		server.createContext("/score", exchange -> {
			Map<String, String> score = query(exchange);
			System.out.println("QuizServer: score received " + score);
			scores.add(score);
			reply(exchange, 200, "ok");
		});
		server.start();
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> parameters = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		return parameters;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("QuizServer listening on 127.0.0.1:" + port);
	}
}
