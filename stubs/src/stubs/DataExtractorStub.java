/*
 * Stand-in for the data-extraction service (settings entry DATA_EXTRACTOR). It reads the text
 * invoice uploaded as the multipart/form-data part "file": each "name: value" line is a field, and
 * each "item: description | quantity | rate" line a line item. It answers
 * {"status":1,"result":{fields..., "lineItems":[...], "extract_templ": the query parameter if sent}}
 * or, when the upload holds no such line, {"status":0,"error":"..."}.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class DataExtractorStub implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
		String invoice = body.substring(start, body.indexOf("\r\n" + boundary, start));

		JSONObject result = new JSONObject();
		JSONArray lineItems = new JSONArray();
		for (String line : invoice.split("\\R")) {
			int colon = line.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if ("item".equalsIgnoreCase(name)) {
				String[] parts = (value + "||").split("\\|", -1);
				lineItems.put(new JSONObject().put("description", parts[0].trim()).put("quantity", parts[1].trim()).put("rate", parts[2].trim()));
			} else {
				result.put(name, value);
			}
		}
		JSONObject answer = new JSONObject();
		if (result.isEmpty() && lineItems.isEmpty()) {
			answer.put("status", 0).put("error", "no invoice data found in the upload");
		} else {
			result.put("lineItems", lineItems);
			String query = exchange.getRequestURI().getQuery();
			if (query != null && query.startsWith("extract_templ=")) {
				result.put("extract_templ", query.substring("extract_templ=".length()));
			}
			answer.put("status", 1).put("result", result);
		}
		ServiceStubs.reply(exchange, "application/json", answer.toString());
	}
}
