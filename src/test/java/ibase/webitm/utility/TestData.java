/*
 * Supplies the fixtures that the utility tests share: a user bean and an editor-info map. It also
 * writes the test objects' form rows straight to the database, with helpers that run one SQL
 * statement or read one row, each over a fresh connection. loadForms must run before any code
 * reads those forms.
 */
package ibase.webitm.utility;

import ibase.system.config.ConnDriver;
import ibase.utility.UserInfoBean;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The test forms' rows in the shipped schema, and helpers to read rows and apply an XSL.
 */
class TestData {

	/**
	 * Every user is on database APPVIS03 and site S0001; only the login code varies.
	 */
	static UserInfoBean user(String loginCode) {
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setTransDB("APPVIS03");
		userInfo.setSiteCode("S0001");
		userInfo.setLoginCode(loginCode);
		return userInfo;
	}

	static HashMap<String, String> editorInfo(String userId) {
		HashMap<String, String> propEditorInfoMap = new HashMap<String, String>();
		propEditorInfoMap.put("USER_ID", userId);
		return propEditorInfoMap;
	}

	/**
	 * salesord: form 1 the free-form header (metadata salesord_header.xml), form 2 the detail
	 * grid (no form name, so salesord22.xml); unitsord: one form in units.
	 */
	static void loadForms() throws Exception {
		// Deleting the three objects' rows from each table first lets the load run again without
		// leaving duplicate rows.
		for (String table : new String[] { "OBJ_DETAILS", "OBJ_FORMS", "OBJ_ITEMCHANGE", "POPHELP" }) {
			update("DELETE FROM " + table + " WHERE OBJ_NAME IN ('salesord', 'unitsord', 'notax')");
		}
		// Values go in by column position, so they must follow the shipped tables' column order.
		// The layout test reads salesord's null second column back as key flag M.
		update("INSERT INTO OBJ_DETAILS VALUES ('salesord', NULL, '2,3', 1)");
		update("INSERT INTO OBJ_DETAILS VALUES ('notax', 'A', NULL, NULL)");
		update("INSERT INTO OBJ_DETAILS VALUES ('unitsord', 'M', NULL, 0)");
		update("INSERT INTO OBJ_FORMS VALUES ('salesord', 1, 'Sales Order', 'N', 'F', 'H', NULL, 'salesord_header')");
		update("INSERT INTO OBJ_FORMS VALUES ('salesord', 2, 'Order Lines', 'N', 'T', 'D', 'tran_id', NULL)");
		update("INSERT INTO OBJ_FORMS VALUES ('unitsord', 1, 'In Units', 'N', 'F', 'H', NULL, NULL)");
		update("INSERT INTO OBJ_ITEMCHANGE VALUES ('salesord', 1, 'cust_code')");
		update("INSERT INTO OBJ_ITEMCHANGE VALUES ('salesord', 2, 'item_code')");
		update("INSERT INTO POPHELP VALUES ('salesord', 'cust_code', 'cust_code', 'cust_code,cust_name', 'customer', 'N', '2', '3')");
	}

	/**
	 * Binds every parameter as a string, in order from index 1, and commits explicitly once the
	 * statement has run. The connection and statement are closed even when it fails.
	 */
	static void update(String sql, String... params) throws Exception {
		try (Connection conn = new ConnDriver().getConnectDB(); PreparedStatement pstmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			pstmt.executeUpdate();
			conn.commit();
		}
	}

	/**
	 * Reads only the first row, as strings by column position. No row gives an empty list, and a
	 * SQL null becomes a null entry.
	 */
	static List<String> row(String sql, String... params) throws Exception {
		List<String> row = new ArrayList<String>();
		try (Connection conn = new ConnDriver().getConnectDB(); PreparedStatement pstmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.add(rs.getString(i));
					}
				}
			}
		}
		return row;
	}

	/**
	 * Applies the XSL to the data XML and returns the output.
	 */
	static String transform(String xsl, String xml) throws Exception {
		StringWriter out = new StringWriter();
		// A new transformer is built from the XSL on every call, so nothing compiled is kept
		// between calls.
		TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(xsl)))
				.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
		return out.toString();
	}
}
