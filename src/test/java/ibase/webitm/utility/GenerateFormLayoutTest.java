package ibase.webitm.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ServiceStubs;

class GenerateFormLayoutTest {
	/** What the callers close after getHeaderXSL's markup. */
	private static final String HEADER_END = "</FORM></body></html></xsl:template></xsl:stylesheet>";
	private static final String APP_DIRECTORY = CommonConstants.APPLICATION_CONTEXT + File.separator;
	private final UserInfoBean userInfo = TestData.user("TESTER");

	@BeforeAll
	static void setUp() throws Exception {
		TestData.loadForms();
		ServiceStubs.start();
	}

	private GenerateFormLayout loadForm(String objName, String objContext) throws Exception {
		GenerateFormLayout layout = new GenerateFormLayout();
		layout.setLocaleLabels(objName, objContext, "en", "US", "2", "E", TestData.editorInfo("U1"), userInfo);
		return layout;
	}

	private HashMap<String, Object> params(String objName, String objContext) throws Exception {
		return new GenerateTranLayout().getObjParamMap(objName, objContext, userInfo);
	}

	private static void assertFinds(String regex, String html) {
		assertTrue(Pattern.compile(regex, Pattern.DOTALL).matcher(html).find(), regex + " not in\n" + html);
	}

	@Test
	void loadsTheMetadataNamedByTheFormOrElseByObjectAndContexts() throws Exception {
		GenerateFormLayout header = loadForm("salesord", "1");
		assertEquals("tran_id_t", header.doc.getElementsByTagName("TextObject").item(0).getFirstChild().getTextContent());
		assertNotNull(header.labels);
		assertFalse(header.isUnits);
		GenerateFormLayout detail = loadForm("salesord", "2");
		assertEquals("item_code_t", detail.doc.getElementsByTagName("TextObject").item(0).getFirstChild().getTextContent());
	}

	@Test
	void failsWhenTheFormHasNoMetadataFile() {
		assertThrows(ITMException.class, () -> new GenerateFormLayout().setLocaleLabels("salesord", "3", "en", "US", "2", "E",
				TestData.editorInfo("U1"), userInfo));
	}

	@Test
	void buildsTheFreeFormHeader() throws Exception {
		GenerateFormLayout header = loadForm("salesord", "1");
		// another user's form, loaded in between, leaves this one as it was
		loadForm("salesord", "2");
		String xsl = header.getHeaderXSL("E", APP_DIRECTORY, new ArrayList<String>(), params("salesord", "1"), userInfo, "Sales Order");
		String html = TestData.transform(xsl + HEADER_END, "<DocumentRoot><group0><Header0>"
				+ "<Detail1 domID=\"1\" dbID=\"10\"><attribute pkNames=\"tran_id\" status=\"O\" updateFlag=\"E\"/>"
				+ "<tran_id>T001</tran_id><cust_code>C100</cust_code><status>C</status><remarks>Deliver by noon</remarks><ref_no>R9</ref_no>"
				+ "</Detail1></Header0></group0></DocumentRoot>");
		// the header key is read-only when editing; cust_code has pop-help and item change
		assertFinds("<INPUT\\s+NAME=\"Detail1.1.tran_id\"[^>]*readOnly=\"true\"[^>]*value=\"T001\"", html);
		assertFinds("NAME=\"Detail1.1.cust_code\"[^>]*POPUPEXISTS=\"true\" POPUPPARAMETERS=\"cust_code\" HELPOPTION=\"2\" MINLENGTHAUTO=\"3\""
				+ "[^>]*SRVCALLONCHANGE=\"true\"[^>]*value=\"C100\"", html);
		assertFinds("<SPAN NAME=\"cust_code_t\"[^>]*font-family:Arial; font-size:10;[^>]*label=\"Customer\">Customer", html);
		assertFinds("<SELECT\\s+NAME=\"Detail1.1.status\".*<OPTION selected=\"Yes\" value=\"C\">Closed</OPTION>\\s*</SELECT>", html);
		// AUTOVSCROLL with HEIGHT 45 gives three rows
		assertFinds("<TEXTAREA\\s+NAME=\"Detail1.1.remarks\"[^>]* rows=\"3\"[^>]*>\\s*Deliver by noon", html);
		// ref_no lies outside the group box, so it goes into the hidden table
		assertFinds("<TABLE style=\"display:none;\">\\s*<tr>\\s*<td>\\s*<INPUT type=\"text\" NAME=\"Detail1.1.ref_no\"[^>]*value=\"R9\"", html);
	}

	@Test
	void buildsTheDetailGrid() throws Exception {
		String xsl = loadForm("salesord", "2").getDetailXSL("E", APP_DIRECTORY, new ArrayList<String>(), params("salesord", "2"), userInfo);
		String html = TestData.transform("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><div>" + xsl + "</div></xsl:template></xsl:stylesheet>", "<DocumentRoot><group0><Header0>"
				+ "<Detail2 domID=\"2\" dbID=\"21\"><attribute updateFlag=\"E\"/><line_no>2</line_no><item_code>BOLT</item_code><quantity>5</quantity><unit>KG</unit></Detail2>"
				+ "<Detail2 domID=\"1\" dbID=\"20\"><attribute updateFlag=\"E\"/><line_no>1</line_no><item_code>NUT</item_code><quantity>7</quantity><unit>NOS</unit></Detail2>"
				+ "<Detail2 domID=\"3\" dbID=\"22\"><attribute updateFlag=\"D\"/><line_no>3</line_no><item_code>GONE</item_code></Detail2>"
				+ "</Header0></group0></DocumentRoot>");
		// a column without a label gets a hidden header; the labelled ones follow in X order
		assertFinds("<TH class=\"thClass\" style=\"display:none;\">line_no</TH><TH NAME=\"item_code_t\".*Item.*<TH NAME=\"quantity_t\".*<TH NAME=\"unit_t\"", html);
		// rows in domID order, deleted rows left out; editable cells carry the row's values
		// the read-only line_no shows its number in the mask's format
		assertFinds("NAME=\"Detail2.1.line_no\"[^>]*value=\"1.00\"", html);
		assertFinds("<TR id=\"20\" name=\"2.1\".*value=\"NUT\".*<OPTION selected=\"Yes\" value=\"NOS\">.*<TR id=\"21\" name=\"2.2\".*value=\"BOLT\".*value=\"5\""
				+ ".*<OPTION selected=\"Yes\" value=\"KG\">", html);
		assertFalse(html.contains("GONE"));
		assertFinds("NAME=\"Detail2.1.item_code\"[^>]*SRVCALLONCHANGE=\"true\"", html);
		// form 2 is in TAX_FORMS, so each row carries its Taxes
		assertFinds("name=\"Detail2.1.Taxes\"", html);
	}

	@Test
	void linksTheUnthemedStylesheetItFinds() throws Exception {
		Path css = Path.of(APP_DIRECTORY, "webitm", "css", "default.css");
		Files.createDirectories(css.getParent());
		Files.writeString(css, "");
		try {
			String xsl = loadForm("salesord", "1").getHeaderXSL("E", APP_DIRECTORY, new ArrayList<String>(), params("salesord", "1"), userInfo, "Sales Order");
			assertFinds("<link type=\"text/css\" rel=\"stylesheet\" href=\"/ibase/webitm/css/default.css\"/>", xsl);
		} finally {
			Files.delete(css);
		}
	}

	/** The form in units: positions and widths go through the PixelConverterService. */
	@Test
	void convertsAFormInUnitsToPixels() throws Exception {
		GenerateFormLayout layout = loadForm("unitsord", "1");
		assertTrue(layout.isUnits);
		String xsl = layout.getHeaderXSL("V", APP_DIRECTORY, new ArrayList<String>(), params("unitsord", "1"), userInfo, "In Units");
		// WIDTH 640 is converted on reading (140) and again for the field (31)
		assertFinds("id=\"maxWidthSction\" value=\"31\"", xsl);
		// the label's WIDTH 320 is converted likewise: 70, then 15
		assertFinds("<SPAN NAME =\"qty_t\"[^>]* width: 15;", xsl);
	}
}
