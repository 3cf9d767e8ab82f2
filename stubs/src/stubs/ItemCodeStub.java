/*
 * Stand-in for the item-code services: GET_ITEM_CODE_LIST, which WitAIEngine calls and which
 * answers {"status":1,"result":{"itemCodeList":{...}}}, and RASA_ITEM_CODE_LIST, which
 * RasaAIEngine calls and which answers the item-code object itself. The object holds one item
 * code for each line item of the posted data, keyed by its description: the description's
 * letters and digits in upper case, at most ten, e.g. "Steel bolt M8" gives "STEELBOLTM".
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class ItemCodeStub implements HttpHandler {
	private final boolean wrapped;

	ItemCodeStub(boolean wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JSONObject data = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONArray lineItems = data.optJSONArray("lineItems", new JSONArray());
		JSONObject itemCodeList = new JSONObject();
		for (int i = 0; i < lineItems.length(); i++) {
			String description = lineItems.getJSONObject(i).getString("description");
			String code = description.toUpperCase().replaceAll("[^A-Z0-9]", "");
			itemCodeList.put(description, code.substring(0, Math.min(10, code.length())));
		}
		JSONObject answer = wrapped ? new JSONObject().put("status", 1).put("result", new JSONObject().put("itemCodeList", itemCodeList)) : itemCodeList;
		ServiceStubs.reply(exchange, "application/json", answer.toString());
	}
}
