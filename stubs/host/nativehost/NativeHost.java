package nativehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the native host (UrlConstants' HTTPS hosts, which can't be had), on 127.0.0.1:443.
 * It answers the settings request with {"data": the app's settings file in stubs/host/settings} (404 for
 * an app without one), and takes the events posted as forms: it prints each one and keeps it.
 * Its certificate is the keystore that the test JVM trusts (javax.net.ssl.trustStore).
 */
public class NativeHost {
	private static final Pattern SETTINGS = Pattern.compile("/settings/getunified/authtoken/[^/]+/appid/([^/]+)/appversion/[^/]+");

	/** The events received, each one form. */
	public static final List<Map<String, String>> events = new CopyOnWriteArrayList<Map<String, String>>();
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/settings/", NativeHost::settings);
		server.createContext("/events", NativeHost::event);
		server.start();
	}

	private static void settings(HttpExchange exchange) throws IOException {
		Matcher request = SETTINGS.matcher(exchange.getRequestURI().getPath());
		File file = new File("stubs/host/settings", (request.matches() ? request.group(1) : "") + ".json");
		if (request.matches() && file.isFile()) {
			answer(exchange, 200, "{\"data\": " + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}");
		} else {
			answer(exchange, 404, "{\"error\": \"unknown app\"}");
		}
	}

	private static void event(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> event = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2) {
				event.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
			}
		}
		System.out.println("Native host received event: " + event);
		events.add(event);
		answer(exchange, 200, "{}");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
