package ibase.webitm.ejb;

import ibase.system.config.ConnDriver;
import ibase.utility.UserInfoBean;
import ibase.webitm.utility.ITMException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Reads an object's layout tables in the user's transaction database.
 */
public class DBAccessEJB {
	/**
	 * Where getObjFormsDetailList puts TITLE, SCAN_FLAG, FORM_NO, SCR_TYPE, FORM_TYPE,
	 * PARENT_KEY_COL and FORM_NAME in each form's list of FORM_DETAIL_SIZE entries.
	 */
	private static final int[] FORM_DETAIL_POSITIONS = { 0, 7, 14, 15, 16, 18, 32 };
	private static final int FORM_DETAIL_SIZE = 33;

	/**
	 * KEY_FLAG, TAX_FORMS and EDIT_TMPLT of the object as text; null when it has no row.
	 */
	public HashMap<String, Object> getObjDetailMap(String objName, UserInfoBean userInfo) throws ITMException {
		ArrayList<ArrayList<Object>> rows = query("SELECT KEY_FLAG, TAX_FORMS, EDIT_TMPLT FROM OBJ_DETAILS WHERE OBJ_NAME = ?", userInfo, objName);
		if (rows.isEmpty()) {
			return null;
		}
		HashMap<String, Object> objDetailMap = new HashMap<String, Object>();
		objDetailMap.put("KEY_FLAG", rows.get(0).get(0));
		objDetailMap.put("TAX_FORMS", rows.get(0).get(1));
		objDetailMap.put("EDIT_TMPLT", rows.get(0).get(2));
		return objDetailMap;
	}

	/**
	 * The fields of the object's form formNo that have item change.
	 */
	public ArrayList<Object> getItemChangeElementList(String objName, String formNo, UserInfoBean userInfo) throws ITMException {
		ArrayList<Object> itemChangeList = new ArrayList<Object>();
		for (ArrayList<Object> row : query("SELECT FIELD_NAME FROM OBJ_ITEMCHANGE WHERE OBJ_NAME = ? AND FORM_NO = ?", userInfo, objName, formNo)) {
			itemChangeList.add(row.get(0));
		}
		return itemChangeList;
	}

	/**
	 * One list a form of the object, ordered by form number; see FORM_DETAIL_POSITIONS.
	 */
	public ArrayList<Object> getObjFormsDetailList(String objName, UserInfoBean userInfo) throws ITMException {
		ArrayList<Object> objFormList = new ArrayList<Object>();
		for (ArrayList<Object> row : query("SELECT TITLE, SCAN_FLAG, FORM_NO, SCR_TYPE, FORM_TYPE, PARENT_KEY_COL, FORM_NAME"
				+ " FROM OBJ_FORMS WHERE OBJ_NAME = ? ORDER BY FORM_NO", userInfo, objName)) {
			ArrayList<Object> formDetail = new ArrayList<Object>(Collections.nCopies(FORM_DETAIL_SIZE, null));
			for (int i = 0; i < FORM_DETAIL_POSITIONS.length; i++) {
				formDetail.set(FORM_DETAIL_POSITIONS[i], row.get(i));
			}
			objFormList.add(formDetail);
		}
		return objFormList;
	}

	/**
	 * The rows of the query, each column as text.
	 */
	private ArrayList<ArrayList<Object>> query(String sql, UserInfoBean userInfo, String... params) throws ITMException {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		try (Connection conn = new ConnDriver().getConnectDB(userInfo); PreparedStatement pstmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstmt.setString(i + 1, params[i]);
			}
			try (ResultSet rs = pstmt.executeQuery()) {
				while (rs.next()) {
					ArrayList<Object> row = new ArrayList<Object>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.add(rs.getString(i));
					}
					rows.add(row);
				}
			}
		} catch (Exception e) {
			throw new ITMException(e);
		}
		return rows;
	}
}
