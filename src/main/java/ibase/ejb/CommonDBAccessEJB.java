package ibase.ejb;

import ibase.system.config.ConnDriver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CommonDBAccessEJB {

	/**
	 * The next value of the sequence seqName in the database, padded with zeros to length, e.g.
	 * 42 and 15 give "000000000000042".
	 */
	public String generateSeq(String seqName, int length, String database) throws SQLException {
		try (Connection conn = new ConnDriver().getConnectDB();
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT NEXTVAL(`" + database + "`.`" + seqName + "`)")) {
			rs.next();
			return String.format("%0" + length + "d", rs.getLong(1));
		}
	}
}
