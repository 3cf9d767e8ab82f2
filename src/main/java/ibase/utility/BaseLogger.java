package ibase.utility;

/**
 * Writes log lines whose level ("0" error, "1" info, "2" debug, "3" detail) is at or under the
 * LOG_LEVEL of the settings.
 */
public class BaseLogger {
	static final int LOG_LEVEL = Integer.parseInt(CommonConstants.SETTINGS.getProperty("LOG_LEVEL", "1"));

	public static void log(String level, UserInfoBean userInfo, String method, String message) {
		if (Integer.parseInt(level) <= LOG_LEVEL) {
			System.out.println("[" + level + "]" + (userInfo != null ? "[" + userInfo.getLoginCode() + "]" : "")
					+ (method != null ? "[" + method + "]" : "") + " " + message);
		}
	}
}
