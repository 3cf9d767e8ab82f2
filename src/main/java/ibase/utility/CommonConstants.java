package ibase.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings of the web module. The application folder is named by the system property
 * ibase.appContext (default "app"); its file setting/ibase.properties holds the settings.
 */
public class CommonConstants {
	public static final String APPLICATION_CONTEXT = new File(System.getProperty("ibase.appContext", "app")).getAbsolutePath();
	public static final Properties SETTINGS = new Properties();
	static {
		try (InputStream in = new FileInputStream(APPLICATION_CONTEXT + File.separator + "setting" + File.separator + "ibase.properties")) {
			SETTINGS.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}
	public static String ENCODING = SETTINGS.getProperty("ENCODING", "UTF-8");
	public static int CACHE_OPT = Integer.parseInt(SETTINGS.getProperty("CACHE_OPT", "0"));
	public static String AI_ENGINE = SETTINGS.getProperty("AI_ENGINE", "");
	/**
	 * Service name to its PROTOCOL, HOST, PORT and ENDPOINT, from the settings
	 * EXTRACTION_PYTHON_SERVICES.<name>.<part>; null when there is none.
	 */
	public static Map<String, Map<String, String>> EXTRACTION_PYTHON_SERVICES = null;
	static {
		String prefix = "EXTRACTION_PYTHON_SERVICES.";
		for (String key : SETTINGS.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				if (EXTRACTION_PYTHON_SERVICES == null) {
					EXTRACTION_PYTHON_SERVICES = new HashMap<String, Map<String, String>>();
				}
				String[] nameAndPart = key.substring(prefix.length()).split("\\.");
				EXTRACTION_PYTHON_SERVICES.computeIfAbsent(nameAndPart[0], name -> new HashMap<String, String>())
						.put(nameAndPart[1], SETTINGS.getProperty(key));
			}
		}
	}

	public static String getBIHOME() {
		return getPath("BI_HOME");
	}

	/**
	 * The folder of a setting, taken inside the application folder when it is relative.
	 */
	static String getPath(String name) {
		File path = new File(SETTINGS.getProperty(name, ""));
		return path.isAbsolute() ? path.getPath() : new File(APPLICATION_CONTEXT, path.getPath()).getPath();
	}
}
