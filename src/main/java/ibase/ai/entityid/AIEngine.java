package ibase.ai.entityid;

import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

/**
 * An engine that finds the item codes of an invoice's extracted data through its service.
 */
public abstract class AIEngine {

	/**
	 * The reply text of the engine's service to the extracted data JSON.
	 */
	public abstract String getItemCodeList(String dataJson, UserInfoBean userInfo) throws Exception;

	/**
	 * Posts the JSON to the extraction service of that name in the settings and returns the reply text.
	 */
	protected String postJson(String serviceName, String dataJson) throws Exception {
		Map<String, String> service = CommonConstants.EXTRACTION_PYTHON_SERVICES.get(serviceName);
		String url = String.format("%s://%s%s/%s", service.get("PROTOCOL"), service.get("HOST"),
				E12GenericUtility.checkNull(service.get("PORT")), service.get("ENDPOINT"));
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(dataJson)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}
}
