/*
 * Stand-in for the game's server (not in this tree): a plain HTTP server on 127.0.0.1 for the two
 * requests this project makes of it. Run: java stubs/server/GameServer.java PORT (0 takes a free port;
 * the first line printed gives its URL).
 *   POST /nickname  form lc, nickname, zodiac: registers a free nickname (STATE 0), refuses a taken one
 *                   with a free suggestion in NICKNAME (STATE 1), and an empty one (STATE 2), in the XML
 *                   that NicknameRegister reads. Registered names stay taken while it runs.
 *   POST /deviceid  JSON {"MAC": ...}: answers {"DD": n}, one id per MAC, kept while it runs.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
	private static final Pattern MAC = Pattern.compile("\"MAC\"\\s*:\\s*\"([^\"]*)\"");
	private static final Set<String> nicknames = new HashSet<String>();
	private static final Map<String, Long> deviceIds = new HashMap<String, Long>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/nickname", exchange -> reply(exchange, "text/xml", registerNickname(body(exchange))));
		server.createContext("/deviceid", exchange -> reply(exchange, "application/json", deviceId(body(exchange))));
		server.start();
		System.out.println("GameServer on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static synchronized String registerNickname(String form) {
		String nickname = "";
		for (String pair : form.split("&")) {
			String[] field = pair.split("=", 2);
			if (field[0].equals("nickname") && field.length == 2) {
				nickname = URLDecoder.decode(field[1], StandardCharsets.UTF_8).trim();
			}
		}
		if (nickname.isEmpty()) {
			return result(2, "請輸入暱稱", null);
		}
		if (!nicknames.add(nickname)) {
			int n = 1;
			while (nicknames.contains(nickname + n)) {
				n++;
			}
			return result(1, "此暱稱已被使用", nickname + n);
		}
		return result(0, "暱稱註冊成功", null);
	}

	private static String result(int state, String message, String suggestion) {
		return "<RESULT><STATE>" + state + "</STATE><MESSAGE><![CDATA[" + message + "]]></MESSAGE>"
				+ (suggestion == null ? "" : "<NICKNAME><![CDATA[" + suggestion + "]]></NICKNAME>") + "</RESULT>";
	}

	private static synchronized String deviceId(String json) {
		Matcher mac = MAC.matcher(json);
		String key = mac.find() ? mac.group(1) : "";
		Long id = deviceIds.get(key);
		if (id == null) {
			id = (long) deviceIds.size() + 1;
			deviceIds.put(key, id);
		}
		return "{\"DD\": " + id + "}";
	}

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
