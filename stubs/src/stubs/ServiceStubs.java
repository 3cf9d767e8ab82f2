/*
 * Stand-in, for tests and tries on this machine, of the outside services the library calls: the
 * extraction services of the settings (DATA_EXTRACTOR, GET_ITEM_CODE_LIST, RASA_ITEM_CODE_LIST)
 * and the PixelConverterService under the TOMCAT_SERVER of setting/TomcatAddress.xml. Each is
 * served by its handler in this folder, on the localhost port and path that the settings name.
 */
package stubs;

import ibase.utility.CommonConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServiceStubs {
	private static final Map<Integer, HttpServer> SERVERS = new HashMap<Integer, HttpServer>();

	/**
	 * Starts the services once in this JVM.
	 */
	public static synchronized void start() throws Exception {
		if (!SERVERS.isEmpty()) {
			return;
		}
		Map<String, HttpHandler> handlers = new HashMap<String, HttpHandler>();
		handlers.put("DATA_EXTRACTOR", new DataExtractorStub());
		handlers.put("GET_ITEM_CODE_LIST", new ItemCodeStub(true));
		handlers.put("RASA_ITEM_CODE_LIST", new ItemCodeStub(false));
		for (Map.Entry<String, HttpHandler> handler : handlers.entrySet()) {
			Map<String, String> service = CommonConstants.EXTRACTION_PYTHON_SERVICES.get(handler.getKey());
			serve(URI.create(service.get("PROTOCOL") + "://" + service.get("HOST") + service.get("PORT") + "/" + service.get("ENDPOINT")), handler.getValue());
		}
		String tomcatServer = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(CommonConstants.APPLICATION_CONTEXT + File.separator + "setting" + File.separator + "TomcatAddress.xml"))
				.getElementsByTagName("TOMCAT_SERVER").item(0).getTextContent().trim();
		serve(URI.create(tomcatServer + "/axis/services/PixelConverterService"), new PixelConverterStub());
	}

	private static void serve(URI uri, HttpHandler handler) throws IOException {
		HttpServer server = SERVERS.get(uri.getPort());
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			server.start();
			SERVERS.put(uri.getPort(), server);
		}
		server.createContext(uri.getPath(), handler);
	}

	static void reply(HttpExchange exchange, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Service stand-ins started on port(s) " + SERVERS.keySet() + "; Ctrl-C stops them.");
	}
}
