// A stand-in for the app's server, not the real one: for the tests and the start.
// It answers MainActivity's two forms on 127.0.0.1 port 80 from the data files beside it,
// apps.txt (each app's current version) and devices.txt (the registered devices), read anew
// for each request. Run it from the project's folder: java stubs/AppServer.java

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

	static final String[] DEVICE_FIELDS = { "pais", "ciudad", "telefono", "correo" };

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// appres names the app when the posted version is its current one, and is empty otherwise
		server.createContext("/app002_appData.php", ex -> {
			Map<String, String> form = form(ex);
			String app = form.getOrDefault("app", "");
			String[] row = row("apps.txt", app);
			boolean current = row.length > 1 && row[1].equals(form.get("version"));
			answer(ex, "{\"appres\":" + quote(current ? app : "") + "}");
		});
		// The device's pais, ciudad, telefono and correo; all empty for an unknown idDev
		server.createContext("/app002_appid.php", ex -> {
			String[] row = row("devices.txt", form(ex).getOrDefault("idDev", ""));
			StringBuilder json = new StringBuilder("{");
			for (int i = 0; i < DEVICE_FIELDS.length; i++) {
				json.append(i == 0 ? "" : ",").append(quote(DEVICE_FIELDS[i])).append(':')
						.append(quote(i + 1 < row.length ? row[i + 1] : ""));
			}
			answer(ex, json.append('}').toString());
		});
		server.start();
	}

	// The posted form, decoded in ISO-8859-1 as the client encodes it
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), ISO_8859_1));
			}
		}
		return form;
	}

	// The fields of the data file's line whose first field is key; none when no line has it
	static String[] row(String file, String key) throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs", file), ISO_8859_1)) {
			String[] row = line.split(";", -1);
			if (!line.startsWith("#") && row[0].equals(key)) {
				return row;
			}
		}
		return new String[0];
	}

	static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	// Answers in ISO-8859-1, as MainActivity reads
	static void answer(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes(ISO_8859_1);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

}
