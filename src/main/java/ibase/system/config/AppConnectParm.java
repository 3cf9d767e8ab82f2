package ibase.system.config;

import ibase.utility.CommonConstants;

import java.util.Properties;

/**
 * Naming properties for an InitialContext: the settings whose names start with "java.naming.".
 */
public class AppConnectParm {

	public Properties getProperty() {
		Properties p = new Properties();
		for (String name : CommonConstants.SETTINGS.stringPropertyNames()) {
			if (name.startsWith("java.naming.")) {
				p.put(name, CommonConstants.SETTINGS.getProperty(name));
			}
		}
		return p;
	}
}
