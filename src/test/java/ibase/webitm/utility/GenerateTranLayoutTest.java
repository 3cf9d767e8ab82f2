/*
 * Checks GenerateTranLayout against rows that TestData.loadForms writes to the database once,
 * before any test runs. getObjParamMap must turn an object's OBJ_DETAILS row and a form number
 * into key-flag, tax and edit-template entries. buildXSLString must emit the detail-tab markup for
 * form 2 of salesord, or fail for an object that has no such row. Every test shares those rows and
 * the one TESTER user.
 */
package ibase.webitm.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.utility.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GenerateTranLayoutTest {
	private final UserInfoBean userInfo = TestData.user("TESTER");

	@BeforeAll
	static void setUp() throws Exception {
		TestData.loadForms();
	}

	@Test
	void readsTheObjectsLayoutParameters() throws Exception {
		GenerateTranLayout tranLayout = new GenerateTranLayout();
		// KEY_FLAG defaults to M; form 2 is one of the TAX_FORMS "2,3"
		assertEquals(Map.of("KEY_FLAG", "M", "IS_TAX_APPL", true, "EDIT_TMPLT", 1), tranLayout.getObjParamMap("salesord", "2", userInfo));
		// Form 1 is not in salesord's TAX_FORMS list, so tax applies to form 2 but not here.
		assertEquals(false, tranLayout.getObjParamMap("salesord", "1", userInfo).get("IS_TAX_APPL"));
		// no TAX_FORMS and no EDIT_TMPLT
		assertEquals(Map.of("KEY_FLAG", "A", "IS_TAX_APPL", false, "EDIT_TMPLT", 0), tranLayout.getObjParamMap("notax", "1", userInfo));
		// An object with no OBJ_DETAILS row gives an empty map, not an error.
		assertEquals(Map.of(), tranLayout.getObjParamMap("unknown", "1", userInfo));
	}

	@Test
	void buildsTheDetailTab() throws Exception {
		String markup = new GenerateTranLayout().buildXSLString("salesord", "2", "lines", "Order Lines", "<p>context</p>",
				TestData.editorInfo("U1"), userInfo, null, new ArrayList<String>());
		assertTrue(markup.contains("id=\"addNew2\""), markup);
		assertTrue(markup.contains("id=\"deleteDetail2\""), markup);
		assertTrue(markup.contains("id=\"copyData2\""), markup);
		assertTrue(markup.contains("id=\"detailDataContainerDivIdlines2\""), markup);
		// The context markup passed in must come straight before the loop over group0.
		assertTrue(markup.contains("<p>context</p><xsl:for-each select=\"/DocumentRoot/group0\">"), markup);
		assertTrue(markup.contains("<TABLE name=\"main\" id=\"salesord12\"  style=\""), markup);
		assertTrue(markup.contains("NAME=\"Detail2.{normalize-space(@domID)}.item_code\""), markup);
	}

	@Test
	void failsForAnObjectWithoutParameters() {
		assertThrows(ITMException.class, () -> new GenerateTranLayout().buildXSLString("unknown", "2", "lines", "Lines", "",
				new HashMap<String, String>(), userInfo, null, new ArrayList<String>()));
	}
}
