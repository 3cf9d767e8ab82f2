package ibase.webitm.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ibase.utility.CommonConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ServiceStubs;

class InvoiceReaderTest {
	/**
	 * These are the codes the item-code stub derives from the two descriptions: letters and digits
	 * in upper case, cut to ten, so "Steel bolt M8" gives STEELBOLTM.
	 */
	private static final String ITEM_CODES = "{\"Steel bolt M8\":\"STEELBOLTM\",\"Washer\":\"WASHER\"}";
	private final String shippedEngine = CommonConstants.AI_ENGINE;
	@TempDir
	Path folder;
	private File invoice;

	@BeforeAll
	static void startServices() throws Exception {
		ServiceStubs.start();
	}

	@BeforeEach
	void writeInvoice() throws Exception {
		invoice = Files.writeString(folder.resolve("inv-7.txt"),
				"Invoice No: INV-7\nSupplier: Acme Tools\nitem: Steel bolt M8 | 100 | 2.50\nitem: Washer | 200 | 0.10\n").toFile();
	}

	@AfterEach
	void restoreEngine() {
		// AI_ENGINE is static, so a value left here would change the engine for every later test
		// in the JVM.
		CommonConstants.AI_ENGINE = shippedEngine;
	}

	private JSONObject read(String engine, String extractTempl, boolean itemCodeRequired) {
		CommonConstants.AI_ENGINE = engine;
		return new JSONObject(new InvoiceReader(invoice).readInvoice(TestData.user("TESTER"), extractTempl, itemCodeRequired));
	}

	@Test
	void readsTheInvoiceWithWitItemCodes() {
		CommonConstants.AI_ENGINE = "wit";
		JSONObject data = new JSONObject(new InvoiceReader(invoice).readInvoice(TestData.user("TESTER"), "retail"));
		assertEquals("INV-7", data.getString("Invoice No"));
		assertEquals("Acme Tools", data.getString("Supplier"));
		assertEquals("100", data.getJSONArray("lineItems").getJSONObject(0).getString("quantity"));
		assertEquals("retail", data.getString("extract_templ"));
		assertEquals(new JSONObject(ITEM_CODES).toMap(), data.getJSONObject("itemCodeList").toMap());
	}

	@Test
	void takesRasaItemCodesWhole() {
		// The rasa stub answers the bare code object rather than one wrapped in status and result,
		// yet the reader still yields the same list.
		assertEquals(new JSONObject(ITEM_CODES).toMap(), read("rasa", "", true).getJSONObject("itemCodeList").toMap());
	}

	@Test
	void leavesOutItemCodesForAnotherEngineOrWhenNotRequired() {
		assertFalse(read("none", "", true).has("itemCodeList"));
		JSONObject data = read("wit", "r", false);
		assertFalse(data.has("itemCodeList"));
		// a one-character template is not sent
		assertFalse(data.has("extract_templ"));
		assertEquals("INV-7", data.getString("Invoice No"));
	}

	@Test
	void returnsNothingForAMissingFileOrAnUnreadableInvoice() throws Exception {
		// A file that is absent gives an empty string. So does one with no "name: value" line, for
		// which the extractor answers status 0.
		assertEquals("", new InvoiceReader(folder.resolve("missing.txt").toFile()).readInvoice(TestData.user("TESTER"), ""));
		File blank = Files.writeString(folder.resolve("blank.txt"), "nothing to read here\n").toFile();
		assertEquals("", new InvoiceReader(blank).readInvoice(TestData.user("TESTER"), ""));
	}
}
