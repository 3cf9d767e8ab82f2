/*
 * Stand-in for the PixelConverterService: the SOAP operation unitsToPixels(units, value) in the
 * namespace http://NvoServiceurl.org, as an Axis client sends it. It converts form units to
 * screen pixels at 96 dpi, 7/32 of a pixel a unit on the X axis and 1/4 on the Y axis, rounded,
 * e.g. ("320", "X") gives "70"; it answers "-1" for units that are not a number or another axis.
 */
package stubs;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class PixelConverterStub implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String pixels = "-1";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document request = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
			double units = Double.parseDouble(request.getElementsByTagNameNS("*", "units").item(0).getTextContent().trim());
			String axis = request.getElementsByTagNameNS("*", "value").item(0).getTextContent().trim();
			if ("X".equalsIgnoreCase(axis)) {
				pixels = String.valueOf(Math.round(units * 7 / 32));
			} else if ("Y".equalsIgnoreCase(axis)) {
				pixels = String.valueOf(Math.round(units / 4));
			}
		} catch (Exception e) {
			pixels = "-1";
		}
		ServiceStubs.reply(exchange, "text/xml; charset=utf-8",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body><ns1:unitsToPixelsResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:ns1=\"http://NvoServiceurl.org\"><unitsToPixelsReturn xsi:type=\"xsd:string\">" + pixels
				+ "</unitsToPixelsReturn></ns1:unitsToPixelsResponse></soapenv:Body></soapenv:Envelope>");
	}
}
