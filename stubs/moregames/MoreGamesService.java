/*
 * Stand-in for the maker's more-games service, listening on this machine. GET /feed?package=P
 * answers the feed of a registered package from stubs/more/P.json, and any other package gets
 * stubs/more/unregistered.json; any other path serves that placeholder image from stubs/more.
 */
package moregames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MoreGamesService {

	private static final File DIR = new File("stubs/more");

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(1);
				if (name.equals("feed")) {
					String query = String.valueOf(exchange.getRequestURI().getQuery());
					name = query.replaceAll("^(.*&)?package=([\\w.]*).*$|.*", "$2") + ".json";
					if (!new File(DIR, name).isFile()) {
						name = "unregistered.json";
					}
				}
				File file = new File(DIR, name);
				if (!name.matches("[\\w.]+") || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
