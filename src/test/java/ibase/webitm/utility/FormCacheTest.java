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
		GenerateFormLayout layout = new GenerateFormLayout();
		layout.setLocaleLabels("cacheord", "1", "en", "US", "2", "E", TestData.editorInfo(userId), TestData.user(userId));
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
}
