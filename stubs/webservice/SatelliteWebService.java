/*
 * Stand-in for the satellite web service, the PHP scripts behind the hosts that the app names
 * (satdata.example, satellite-app.example, satellite-service.example, tvapps.example, thumbnails.example):
 * on 127.0.0.1 port 80 it answers sender.php, sat.php, detailSender.php, detailSat.php, fa.php, page.php,
 * detailPage.php and image paths, computed from data.tsv beside it and the request's fields; every image path
 * answers with image.png beside it, a placeholder.
 * stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points those hosts at this machine.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SatelliteWebService {
	private static HttpServer server;

	private final List<String[]> senders = new ArrayList<String[]>();
	private final List<String[]> satellites = new ArrayList<String[]>();
	private final List<String[]> pages = new ArrayList<String[]>();
	private final byte[] image;

	public static synchronized void start() throws IOException {
		final SatelliteWebService service = new SatelliteWebService();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> service.handle(exchange));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private SatelliteWebService() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/webservice/data.tsv"), StandardCharsets.UTF_8)) {
			String[] record = line.split("\t", -1);
			if (record[0].equals("sender"))
				senders.add(record);
			else if (record[0].equals("satellite"))
				satellites.add(record);
			else if (record[0].equals("page"))
				pages.add(record);
		}
		image = Files.readAllBytes(Paths.get("stubs/webservice/image.png"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> fields = fields(exchange);
			String path = exchange.getRequestURI().getPath();
			String endpoint = path.substring(path.lastIndexOf('/') + 1);
			if (!endpoint.endsWith(".php")) {
				send(exchange, 200, "image/png", image);
				return;
			}
			String answer = answer(endpoint, fields);
			if (answer == null) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			} else {
				String type = endpoint.equals("detailPage.php") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
				send(exchange, 200, type, answer.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String endpoint, Map<String, String> fields) throws Exception {
		JSONArray rows = new JSONArray();
		switch (endpoint) {
		case "sender.php":
			for (String[] sender : senders)
				if (sender[2].equals(fields.get("id_land")))
					rows.put(sender(sender));
			return new JSONObject().put("sender", rows).toString();
		case "sat.php":
			for (String[] satellite : satellites)
				if (sender(satellite[2])[2].equals(fields.get("id_land")))
					rows.put(satellite(satellite));
			return new JSONObject().put("sat", rows).toString();
		case "detailSender.php":
			for (String[] satellite : satellites)
				if (satellite[2].equals(fields.get("id_sender")))
					rows.put(detail(satellite).put("status", satellite[12]).put("id_land", satellite[2]));
			return new JSONObject().put("detail_sender", rows).toString();
		case "detailSat.php":
			for (String[] satellite : satellites)
				if (satellite[1].equals(fields.get("id_sat")))
					rows.put(detail(satellite));
			return new JSONObject().put("detail_sat", rows).toString();
		case "fa.php":
			if (fields.containsKey("id_sender")) {
				List<String> ids = Arrays.asList(fields.get("id_sender").split(","));
				for (String[] sender : senders)
					if (ids.contains(sender[1]))
						rows.put(sender(sender));
			} else if (fields.containsKey("id_sat")) {
				List<String> ids = Arrays.asList(fields.get("id_sat").split(","));
				for (String[] satellite : satellites)
					if (ids.contains(satellite[1]))
						rows.put(satellite(satellite));
			}
			return new JSONObject().put("fa", rows).toString();
		case "page.php":
			for (String[] page : pages)
				rows.put(new JSONObject().put("page_id", page[1]).put("title", page[2]).put("link_image", page[3]));
			return new JSONObject().put("page", rows).toString();
		case "detailPage.php":
			for (String[] page : pages)
				if (page[1].equals(fields.get("page")))
					return page[4];
			return null;
		default:
			return null;
		}
	}

	private JSONObject sender(String[] sender) throws Exception {
		return new JSONObject().put("id_sender", sender[1]).put("name_sender", sender[3]).put("image_sender", sender[4]);
	}

	private JSONObject satellite(String[] satellite) throws Exception {
		return new JSONObject().put("id_satellite", satellite[1]).put("satellite_name", satellite[3]);
	}

	private String[] sender(String id) {
		for (String[] sender : senders)
			if (sender[1].equals(id))
				return sender;
		return new String[] { "sender", id, "", "", "" };
	}

	private JSONObject detail(String[] satellite) throws Exception {
		return new JSONObject().put("id_satellite", satellite[1]).put("sender_name", sender(satellite[2])[3])
				.put("satellite_name", satellite[3]).put("pos", satellite[4]).put("fre", satellite[5])
				.put("pol", satellite[6]).put("sys", satellite[7]).put("fec", satellite[8])
				.put("lang", satellite[9]).put("des", satellite[10]).put("image", satellite[11]);
	}

	private Map<String, String> fields(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { query, body }) {
			if (text == null || text.isEmpty())
				continue;
			for (String pair : text.split("&")) {
				String[] field = pair.split("=", 2);
				fields.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
			}
		}
		return fields;
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
