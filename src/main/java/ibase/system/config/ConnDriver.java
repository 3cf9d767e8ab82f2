package ibase.system.config;

import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens MariaDB connections on the DB_SERVER of the settings, with auto-commit off: the callers
 * commit.
 */
public class ConnDriver {

	/**
	 * Opens the user's transaction database.
	 */
	public Connection getConnectDB(UserInfoBean userInfo) throws SQLException {
		return connect(userInfo.getTransDB());
	}

	/**
	 * Opens the default database, DB_NAME of the settings.
	 */
	public Connection getConnectDB() throws SQLException {
		return connect(CommonConstants.SETTINGS.getProperty("DB_NAME"));
	}

	private Connection connect(String dbName) throws SQLException {
		Connection conn = DriverManager.getConnection("jdbc:mariadb://" + CommonConstants.SETTINGS.getProperty("DB_SERVER") + "/" + dbName,
				CommonConstants.SETTINGS.getProperty("DB_USER"), CommonConstants.SETTINGS.getProperty("DB_PASSWORD"));
		conn.setAutoCommit(false);
		return conn;
	}
}
