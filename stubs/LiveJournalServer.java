/*
 * Stand-in for LiveJournal's friend-data server (misc/fdata.bml), which these machines cannot reach.
 * It answers from a friends file, each line a user and then the users that it lists as friends.
 * LiveJournalData reaches it through the JVM's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class LiveJournalServer {

	/**
	 * Starts the server on 127.0.0.1 at port (0 for a free one) and returns it.
	 */
	public static HttpServer start(String friendsFile, int port) throws IOException {
		Map<String, List<String>> friends = new LinkedHashMap<String, List<String>>();
		for (String line : Files.readAllLines(Paths.get(friendsFile))) {
			String[] users = line.trim().split("\\s+");
			if (!users[0].isEmpty())
				friends.put(users[0], Arrays.asList(users).subList(1, users.length));
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// A proxied request names the whole URL; the context matches on its path.
		server.createContext("/misc/fdata.bml", exchange -> {
			String user = null;
			String query = exchange.getRequestURI().getQuery();
			for (String param : (query == null ? "" : query).split("&")) {
				if (param.startsWith("user="))
					user = param.substring("user=".length());
			}
			if (!friends.containsKey(user)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}

			// "> F" for each friend that the user lists, "< U" for each user that lists it
			StringBuilder body = new StringBuilder("# Friend data for " + user + "\n# > user lists as friend\n# < lists user as friend\n");
			for (String friend : friends.get(user))
				body.append("> ").append(friend).append('\n');
			for (Map.Entry<String, List<String>> entry : friends.entrySet()) {
				if (entry.getValue().contains(user))
					body.append("< ").append(entry.getKey()).append('\n');
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.out.println("Usage: LiveJournalServer <friends file> <port>");
			System.exit(0);
		}
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("LiveJournal stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}
}
