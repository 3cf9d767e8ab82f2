package ibase.webitm.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ibase.utility.CommonConstants;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own (see the pom): the cache is looked up when GenerateFormLayout loads.
 */
class FormCacheTest {
	private static final Path METADATA = Path.of(CommonConstants.APPLICATION_CONTEXT, "metadata", "cacheord21.xml");

	@BeforeAll
	static void turnOnTheCache() {
		CommonConstants.CACHE_OPT = 1;
	}

	private String firstText(String userId) throws Exception {
		return firstText(userId, "2", "1");
	}

	private String firstText(String userId, String pageContext, String objContext) throws Exception {
		GenerateFormLayout layout = new GenerateFormLayout();
		layout.setLocaleLabels("cacheord", objContext, "en", "US", pageContext, "E", TestData.editorInfo(userId), TestData.user(userId));
		return layout.doc.getElementsByTagName("TextObject").item(0).getTextContent();
	}

	@Test
	void readsTheFormFileOnlyOnceForAUser() throws Exception {
		Files.writeString(METADATA, "<form><TextObject>first</TextObject></form>");
		assertEquals("first", firstText("U1"));
		Files.writeString(METADATA, "<form><TextObject>second</TextObject></form>");
		assertEquals("first", firstText("U1"));
		assertEquals("second", firstText("U2"));
		Files.delete(METADATA);
		assertEquals("first", firstText("U1"));
	}

	@Test
	void keepsPageAndObjectContextsApart() throws Exception {
		TestData.update("DELETE FROM OBJ_FORMS WHERE OBJ_NAME = 'cacheord'");
		TestData.update("INSERT INTO OBJ_FORMS (OBJ_NAME, FORM_NO, FORM_NAME) VALUES ('cacheord', 2, 'cacheord_two'), ('cacheord', 12, 'cacheord_twelve')");
		Path two = METADATA.resolveSibling("cacheord_two.xml");
		Path twelve = METADATA.resolveSibling("cacheord_twelve.xml");
		Files.writeString(two, "<form><TextObject>two</TextObject></form>");
		Files.writeString(twelve, "<form><TextObject>twelve</TextObject></form>");
		assertEquals("twelve", firstText("U3", "1", "12"));
		assertEquals("two", firstText("U3", "11", "2"));
		Files.delete(two);
		Files.delete(twelve);
	}
}
