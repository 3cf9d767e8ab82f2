package ibase.webitm.utility;

import ibase.system.config.ConnDriver;
import ibase.utility.BaseLogger;
import ibase.utility.UserInfoBean;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a field's pop-help from the POPHELP table of the user's transaction database.
 */
public class PopUpHandler {
	private static final String[] POPHELP_ELEMENTS = { "POPUPPARAMETERS", "POPHELP_COLS", "POPHELP_SOURCE", "MULTI_OPT_POPUP", "HELP_OPTION", "AUTO_FILL_LEN" };
	UserInfoBean userInfo;

	public PopUpHandler(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * The field's pop-help as a Root element holding one element per POPHELP column, e.g.
	 * <Root><POPUPPARAMETERS>cust_code</POPUPPARAMETERS>...</Root>; <Root/> when the field has
	 * none or it can't be read.
	 */
	public String getPophelpFieldXML(String colName, String objName, String pageContext) {
		String sql = "SELECT " + String.join(", ", POPHELP_ELEMENTS) + " FROM POPHELP WHERE OBJ_NAME = ? AND FIELD_NAME = ?";
		try (Connection conn = new ConnDriver().getConnectDB(userInfo); PreparedStatement pstmt = conn.prepareStatement(sql)) {
			pstmt.setString(1, objName);
			pstmt.setString(2, colName);
			Document popHelpDom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = popHelpDom.createElement("Root");
			popHelpDom.appendChild(root);
			try (ResultSet rs = pstmt.executeQuery()) {
				if (rs.next()) {
					for (int i = 0; i < POPHELP_ELEMENTS.length; i++) {
						Element element = popHelpDom.createElement(POPHELP_ELEMENTS[i]);
						element.setTextContent(rs.getString(i + 1));
						root.appendChild(element);
					}
				}
			}
			StringWriter xml = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(popHelpDom), new StreamResult(xml));
			return xml.toString();
		} catch (Exception e) {
			BaseLogger.log("0", userInfo, "PopUpHandler.getPophelpFieldXML", "Exception : " + e);
			return "<Root/>";
		}
	}
}
