package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.ejb.InfinispanLocal;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenerateFormLayout implements Serializable {
	private static final long serialVersionUID = 1L;
	boolean isCssFile = false;
	static final String outputEncoding = CommonConstants.ENCODING;
	Locale currentLocale;
	transient ResourceBundle labels;
	boolean ignoreComments = true;
	boolean resourceFound = false;
	String sub_nodeName = null;
	Document doc = null;
	boolean isUnits = false;
	String language = new String("en");
	String country = new String("US");
	String var = new String("BLOC");
	String labName = "";
	String xslTextToBeAdded = "";
	static String nodeName = null;
	static NodeList nodes = null;
	public String editFlag = "";
	static Node node = null;

	public static String objContext = "1";
	public static String pageContext = "1";
	public static String objName = "";
	boolean controlType = false;
	boolean editMask = false;
	int zero = 0;

	String pkHiddenField = "";
	String keyFlag = null;

	final String COLUMN_SEPARATOR = ":";
	PopUpHandler popUpHandler;
	int tableWidth = 0;
	HashMap<String, Object> primarykeyMap;
	HashMap<String, Object> dataTypeMap;
	HashMap<String, Object> optionMap;
	String serverAddress = null;

	ArrayList<Object> itemChangeList = null;

	ArrayList<Object> globalColNameList = new ArrayList<Object>();

	String displayTheme = null;

	static InfinispanLocal infinispanLocalObj;
	static Hashtable jndiProperties = null;
	static InitialContext ctx = null;
	private String OBJ_INFO_SEPARATOR = ";";
	private HashMap<String, String> objFormInfoMap = null;

	public GenerateFormLayout() {
		try {
			E12GenericUtility genericUtility = new E12GenericUtility();
			displayTheme = genericUtility.getThemeFormat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Document setLocaleLabels(String oName, String oContext, String language, String country, String pContext,
			String eFlag, HashMap<String, String> propEditorInfoMap, UserInfoBean userInfo) throws ITMException {

		BaseLogger.log("2", userInfo, null, "10012023 Setting Locale lables.........");
		DocumentBuilderFactory dbf = null;
		E12GenericUtility genericUtility = null;
		String targetFileName = "";
		String xmlString = "";
		try {
			// These statics are shared by every instance, so each call overwrites the values the
			// previous call left, and line 133 reads them back to build the locale variant.
			GenerateFormLayout.pageContext = pContext;
			GenerateFormLayout.objContext = oContext;
			GenerateFormLayout.objName = oName;
			genericUtility = new E12GenericUtility();
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringComments(ignoreComments);
			getObjFormsDetailList(oName, userInfo);
			String profileIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("PROFILE_ID_RES"));
			String enterpriseIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("ENTERPRISE_ID_RES"));
			String editor = E12GenericUtility.checkNull(propEditorInfoMap.get("EDITOR"));
			String userId = E12GenericUtility.checkNull(propEditorInfoMap.get("USER_ID"));
			// The cache key joins enterprise, profile and user with "-", then "~~", then object
			// name, page context and object context with no separator. For example, "E1", "P1",
			// "U1", "sales", "1" and "2" give "E1-P1-U1~~sales12".
			String cacheMetadataFileName = enterpriseIdRes + "-" + profileIdRes + "-" + userId + "~~" + oName + pContext
					+ oContext;

			// The cache is used only when CACHE_OPT is non-zero and a cache object is set;
			// otherwise the metadata file is read on every call.
			if (CommonConstants.CACHE_OPT != 0 && infinispanLocalObj != null) {
				if (infinispanLocalObj.contains(cacheMetadataFileName)) {
					xmlString = infinispanLocalObj.getFormData(cacheMetadataFileName);
				} else {
					String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext,
							getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
					xmlString = readFile(metadataFilePath);
					// The first read stores the file text so later calls with the same key skip
					// the file.
					infinispanLocalObj.putFormData(cacheMetadataFileName, xmlString);
				}
			} else {
				String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext,
						getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
				xmlString = readFile(metadataFilePath);
			}

			doc = genericUtility.parseString(xmlString);
			NodeList unitList = doc.getElementsByTagName("units");

			// isUnits is set only when the first units element's first child has the value "0".
			if ((unitList.getLength() > 0) && (unitList.item(0).getFirstChild() != null)
					&& (unitList.item(0).getFirstChild().getNodeValue().equals("0")))
				this.isUnits = true;

			this.var = (objName + GenerateFormLayout.pageContext + GenerateFormLayout.objContext);
			this.country = country;
			this.language = language;
			// The object name and both contexts form the locale variant, so the Labels bundle is
			// looked up per form before any less specific fallback.
			this.currentLocale = new Locale(this.language, this.country, var);
			this.labels = ResourceBundle.getBundle("Labels", this.currentLocale);
			BaseLogger.log("2", userInfo, null,
					"10012023 Setting Locale lables [" + this.labels + "]");
		} catch (MissingResourceException re) {
			BaseLogger.log("0", userInfo, null,
					"Exception :GenerateFormLayout :setLocaleLabels :==>MissingResourceException :" + re);
		} catch (Exception e) {
			throw new ITMException(e);
		}
		return doc;
	}


	/**
	 * readLine drops line endings, so the lines are joined with nothing between them: "a\nb" gives
	 * "ab".
	 */
	private String readFile(String fileName) throws Exception {
		StringBuffer fileContent = new StringBuffer();
		BufferedReader bfr = null;
		try {
			FileInputStream fMainIn = new FileInputStream(fileName);
			bfr = new BufferedReader(new InputStreamReader(fMainIn, CommonConstants.ENCODING));
			String outTempStr = null;
			while ((outTempStr = bfr.readLine()) != null) {
				fileContent.append(outTempStr);
			}

			bfr.close();
			bfr = null;
		} catch (Exception e) {
			throw e;
		} finally {
			// This close runs only when an exception left the reader open.
			try {
				if (bfr != null) {
					bfr.close();
					bfr = null;
				}
			} catch (Exception e) {
				BaseLogger.log("0", null, null, "Exception in releasing file resource :[" + fileName + "]");
				e.printStackTrace();
			}
		}

		return fileContent.toString();
	}

}
