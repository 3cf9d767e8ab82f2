/*
 * Generates XSL text for one object form in two shapes: a free-form header layout from
 * getHeaderXSL and a detail grid from getDetailXSL. setLocaleLabels must run first, because it
 * records the object name and contexts, loads the form list and the metadata XML from the cache or
 * from disk, and parses that XML into doc. Each builder then fills the column maps from doc and
 * groups GroupBox, TextObject and ColumnObject nodes into yTextMap by row and column. It turns
 * each node into markup through labelFieldFormMap or inputFieldFormMap and joins the pieces in
 * y-then-x order.
 */
package ibase.webitm.utility;

import ibase.system.config.AppConnectParm;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;
import ibase.webitm.bean.I18NMetadataObject;
import ibase.webitm.ejb.DBAccessEJB;
import ibase.webitm.ejb.InfinispanLocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.naming.InitialContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ParameterMode;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the XSL stylesheet text that renders one detail form as HTML from the
 * /DocumentRoot/group0/Header0 data tree.
 * <p>
 * Builds the free-form layout markup: sorts text and input fields by position,
 * wraps them in visible and hidden table sections, and reads group box positions
 * from the metadata document.
 */
public class GenerateFormLayout implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by getHeaderXSL and getDetailXSL to whether default.css exists under the chosen path.
	 * labelFieldFormMap and inputFieldFormMap read it to pick CSS classes when it is true, and
	 * inline colors, fonts and borders when it is false, so it must be set before they run.
	 */
	boolean isCssFile = false;
	static final String outputEncoding = CommonConstants.ENCODING;
	Locale currentLocale;
	/**
	 * Skipped on serialization, so a deserialized copy holds null here until setLocaleLabels loads
	 * the bundle again.
	 */
	transient ResourceBundle labels;
	boolean ignoreComments = true;
	boolean resourceFound = false;
	String sub_nodeName = null;
	/**
	 * Parsed metadata of the current form, set by setLocaleLabels. setProperties, setOptionMap,
	 * parseMetadataObjects and getGbPosList all read it, so none of those paths can work until it
	 * is set.
	 */
	Document doc = null;
	/**
	 * Becomes true when the metadata's first units element holds the text "0". X, Y and WIDTH
	 * values are then sent through callWebservice before use. Nothing in this class sets it back
	 * to false.
	 */
	boolean isUnits = false;
	String language = "en";
	String country = "US";
	String localeVariant = "BLOC";
	String labName = "";
	/**
	 * Accumulates the stylesheet text. getHeaderXSL restarts it with the XML declaration and
	 * getDetailXSL with an empty string, so each call returns only its own output.
	 */
	String xslTextToBeAdded = "";
	static String nodeName = null;
	static NodeList nodes = null;
	/**
	 * Mode letter from the last getHeaderXSL or getDetailXSL call. "A" and "E" make fields
	 * editable, and "V" drops the required markers and the delete column. setOptionMap and
	 * inputFieldFormMap read it.
	 */
	public String editFlag = "";
	static Node node = null;

	/**
	 * Both contexts default to "1" and are overwritten by setLocaleLabels. objContext "1" marks
	 * the header form in inputFieldFormMap's key rules, and objContext also picks the 1-based row
	 * of the form list.
	 */
	public String objContext = "1";
	public String pageContext = "1";
	public String objName = "";
	boolean controlType = false;
	boolean editMask = false;
	int zero = 0;

	String pkHiddenField = "";
	/**
	 * KEY_FLAG from the last builder call. A header primary key column is editable only in add
	 * mode when this equals "M", ignoring case.
	 */
	String keyFlag = null;

	final String COLUMN_SEPARATOR = ":";
	PopUpHandler popUpHandler;
	int tableWidth = 0;
	/**
	 * Map each column name to a "true"/"false" key flag and to a normalized data type;
	 * setProperties rebuilds both. optionMap holds per-column option markup and is filled by
	 * setOptionMap.
	 */
	HashMap<String, Object> primarykeyMap;
	HashMap<String, Object> dataTypeMap;
	HashMap<String, Object> optionMap;
	/**
	 * Server base URL, read from TomcatAddress.xml on the first callWebservice call and reused by
	 * this instance afterwards.
	 */
	String serverAddress = null;

	/**
	 * Names of columns that trigger a server call on change. The list is filled only in mode A or
	 * E with a non-blank transaction database. inputFieldFormMap reads it only for editable
	 * columns, and those also need mode A or E.
	 */
	ArrayList<Object> itemChangeList = null;

	/**
	 * Collects table-header label names longer than two characters, with their last two characters
	 * removed. labelFieldFormMap appends to it on every page context "1" call and never clears it.
	 */
	ArrayList<Object> globalColNameList = new ArrayList<Object>();

	/**
	 * CSS subfolder and image folder name taken from the generic utility. A null or empty value
	 * selects the unthemed css/default.css path.
	 */
	String displayTheme = null;

	/**
	 * Shared cache handle, looked up once in the static block and only when CACHE_OPT is non-zero.
	 * It stays null otherwise, or when the lookup fails, and setLocaleLabels then reads the
	 * metadata file on every call.
	 */
	static InfinispanLocal infinispanLocalObj;
	static Hashtable jndiProperties = null;
	static InitialContext ctx = null;
	/**
	 * Joins the four parts of an objFormInfoMap value. getObjPropValue splits on the same
	 * character, so the two must stay in step; the map itself is keyed by object context.
	 */
	private String OBJ_INFO_SEPARATOR = ";";
	private HashMap<String, String> objFormInfoMap = null;

	/**
	 * Reads the display theme once per instance. If that throws, the stack trace is printed and
	 * displayTheme stays null, which selects the unthemed stylesheet path.
	 */
	public GenerateFormLayout() {
		try {
			E12GenericUtility genericUtility = new E12GenericUtility();
			displayTheme = genericUtility.getThemeFormat();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before getHeaderXSL or getDetailXSL, since it sets doc, the object name and
	 * the contexts they read. Returns the parsed document. When no Labels bundle matches, the
	 * exception is only logged and the parsed doc is still returned. Any other failure, such as a
	 * missing metadata file or a null propEditorInfoMap, is wrapped in ITMException.
	 */
	public Document setLocaleLabels(String oName, String oContext, String language, String country, String pContext,
			String eFlag, HashMap<String, String> propEditorInfoMap, UserInfoBean userInfo) throws ITMException {

		BaseLogger.log("2", userInfo, null, "10012023 Setting Locale lables.........");
		DocumentBuilderFactory dbf = null;
		E12GenericUtility genericUtility = null;
		String targetFileName = "";
		String xmlString = "";
		try {
			// Each instance keeps the form it loads, so the locale variant below and the later
			// getHeaderXSL or getDetailXSL calls read this form, not another caller's.
			this.pageContext = pContext;
			this.objContext = oContext;
			this.objName = oName;
			genericUtility = new E12GenericUtility();
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringComments(ignoreComments);
			// Loads the form list once per instance and fills objFormInfoMap. getFormName reads
			// that map when the metadata path is built below, so this call has to come first.
			getObjFormsDetailList(oName, userInfo);
			String profileIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("PROFILE_ID_RES"));
			String enterpriseIdRes = E12GenericUtility.checkNull(propEditorInfoMap.get("ENTERPRISE_ID_RES"));
			String editor = E12GenericUtility.checkNull(propEditorInfoMap.get("EDITOR"));
			String userId = E12GenericUtility.checkNull(propEditorInfoMap.get("USER_ID"));
			// The cache key joins enterprise, profile and user with "-", then "~~", then object
			// name, page context and object context with "-", so that page context 1 with object
			// context 12 and page context 11 with object context 2 keep apart. For example, "E1",
			// "P1", "U1", "sales", "1" and "2" give "E1-P1-U1~~sales-1-2".
			String cacheMetadataFileName = enterpriseIdRes + "-" + profileIdRes + "-" + userId + "~~" + oName + "-" + pContext
					+ "-" + oContext;

			// The cache is used only when caching is enabled and the static lookup succeeded. On a
			// miss, the file is read and its text is handed to putFormData under the same key that
			// contains checks.
			if (CommonConstants.CACHE_OPT != 0 && infinispanLocalObj != null) {
				if (infinispanLocalObj.contains(cacheMetadataFileName)) {
					xmlString = infinispanLocalObj.getFormData(cacheMetadataFileName);
				} else {
					String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext,
							getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
					xmlString = readFile(metadataFilePath);
					infinispanLocalObj.putFormData(cacheMetadataFileName, xmlString);
				}
			} else {
				String metadataFilePath = genericUtility.getMetaDataFilePath(oName, oContext, pContext,
						getFormName(oContext), propEditorInfoMap, userInfo.getTransDB());
				xmlString = readFile(metadataFilePath);
			}

			// Both paths yield raw text, so parsing runs on every call, cache hits included.
			doc = genericUtility.parseString(xmlString);
			NodeList unitList = doc.getElementsByTagName("units");

			// Only the first units element and its first child are checked. Any text other than
			// exactly "0", or no such element, leaves isUnits unchanged.
			if ((unitList.getLength() > 0) && (unitList.item(0).getFirstChild() != null)
					&& (unitList.item(0).getFirstChild().getNodeValue().equals("0")))
				this.isUnits = true;

			// The variant is objName, page context and object context joined with no separator, so
			// "sales", "1" and "2" give "sales12". getBundle looks for the most specific Labels
			// bundle for language, country and that variant, then falls back to less specific
			// ones.
			this.localeVariant = (objName + this.pageContext + this.objContext);
			this.country = country;
			this.language = language;
			this.currentLocale = new Locale(this.language, this.country, localeVariant);
			// getBundle runs last, so when no bundle matches, doc and currentLocale are already
			// set and the caller still gets the document.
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
	 * Returns the whole file as one string decoded with CommonConstants.ENCODING. Lines are
	 * appended without their line breaks, so "<a>" on one line and "<b/>" on the next become
	 * "<a><b/>". Markup survives this, but text split across lines loses the break.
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
			try {
				// The success path has already closed the reader and set it to null, so this close
				// runs only after a read failure. A failure here is logged and does not replace
				// the exception already being thrown.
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


	/**
	 * paramBean must hold IS_TAX_APPL as a Boolean, plus KEY_FLAG and EDIT_TMPLT. A missing
	 * IS_TAX_APPL fails on unboxing and a non-numeric EDIT_TMPLT fails on parsing; both reach the
	 * caller as ITMException.
	 */
	public String getHeaderXSL(String editFlag, String appDirectory,ArrayList<String> gbNames, HashMap<String, Object> paramBean, UserInfoBean userInfo, String formTitle) throws ITMException
	{
		BaseLogger.log("2",userInfo,null,"Creating XSL file for :["+objName+"]["+pageContext+"]"+
				"["+objContext+"]["+language+"]["+country+"]["+editFlag+"]");	
		String transDB                   	= "";	
		this.editFlag               		= editFlag;
		try
		{
			transDB                   = userInfo.getTransDB();
			boolean isTaxApplicable = (Boolean) paramBean.get("IS_TAX_APPL"); 
			keyFlag = (String) paramBean.get("KEY_FLAG");
			int editTmplt = Integer.parseInt(paramBean.get("EDIT_TMPLT").toString());
			BaseLogger.log("3",userInfo,null,"isTaxApplicable :["+isTaxApplicable+"] keyFlag :["+keyFlag+"] editTmplt :["+editTmplt+"]");
			// Restarts the accumulator, so the returned text begins with the XML declaration and
			// the stylesheet root.
			this.xslTextToBeAdded = "<?xml version='1.0' encoding='" + CommonConstants.ENCODING + "'?>\n";
			xslTextToBeAdded = xslTextToBeAdded + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n";
			
			// Templates in mode serialize write an element back out as escaped markup text: "<",
			// the name and its attributes, then either ">" with the children and a closing tag, or
			// " />" when it has no child nodes. getDetailTableData applies this mode to the Taxes
			// subtree, and in this class only this method emits these templates.
			xslTextToBeAdded = xslTextToBeAdded + " <xsl:template match=\"*\" mode=\"serialize\">";
					xslTextToBeAdded = xslTextToBeAdded + " <xsl:text>&lt;</xsl:text>";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:value-of select=\"name()\"/>";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:apply-templates select=\"@*\" mode=\"serialize\" />";
					xslTextToBeAdded = xslTextToBeAdded + " <xsl:choose>";
						xslTextToBeAdded = xslTextToBeAdded + "  <xsl:when test=\"node()\">";
							xslTextToBeAdded = xslTextToBeAdded + " <xsl:text>&gt;</xsl:text>";
							xslTextToBeAdded = xslTextToBeAdded + "  <xsl:apply-templates mode=\"serialize\" />";
							xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text>&lt;/</xsl:text>";
							xslTextToBeAdded = xslTextToBeAdded + "  <xsl:value-of select=\"name()\"/>";
							xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text>&gt;</xsl:text>";
						xslTextToBeAdded = xslTextToBeAdded + " </xsl:when>";
						xslTextToBeAdded = xslTextToBeAdded + " <xsl:otherwise>";
							xslTextToBeAdded = xslTextToBeAdded + "   <xsl:text> /&gt;</xsl:text>";
						xslTextToBeAdded = xslTextToBeAdded + " </xsl:otherwise>";
					xslTextToBeAdded = xslTextToBeAdded + " </xsl:choose>";
			xslTextToBeAdded = xslTextToBeAdded + " </xsl:template>";
			// Attribute half of the serializer. Each attribute becomes a space, its name, an
			// equals sign and its value in double quotes, so an attribute rate with value 5 is
			// written as rate="5".
			xslTextToBeAdded = xslTextToBeAdded + " <xsl:template match=\"@*\" mode=\"serialize\">";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text> </xsl:text>";
					xslTextToBeAdded = xslTextToBeAdded + " <xsl:value-of select=\"name()\"/>";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text>=\"</xsl:text>";
					xslTextToBeAdded = xslTextToBeAdded + "   <xsl:value-of select=\".\"/>";
					xslTextToBeAdded = xslTextToBeAdded + "   <xsl:text>\"</xsl:text>";
			xslTextToBeAdded = xslTextToBeAdded + " </xsl:template>";
				
			// The root template produces the whole HTML page, and everything appended after this
			// point is part of it.
			xslTextToBeAdded = xslTextToBeAdded + "<xsl:template match=\"/\">\n";
			xslTextToBeAdded = xslTextToBeAdded + "<html>\n";
			
			xslTextToBeAdded = xslTextToBeAdded + "<head>\n";
	
			// appDirectory is joined directly to "webitm", so it must end with a separator. With
			// appDirectory "/app/" and theme "blue", the checked file is
			// /app/webitm/css/blue/default.css on a system whose separator is "/".
			String file = appDirectory + "webitm"  + File.separator + "css" + File.separator
			+ "default.css";
			BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getHeaderXSL :: this.displayTheme["+ displayTheme  +"]");
			if(displayTheme != null && displayTheme.length()>0)
			{
				file = appDirectory + "webitm"  + File.separator + "css" + File.separator
						+ displayTheme + File.separator +"default.css";
				BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getHeaderXSL :: this.displayTheme ::file["+ file +"]");
			}
			File cssFile = new File(file);
			// Records whether the stylesheet file exists, and the link below, to the same themed or
			// unthemed path, is added only in that case.
			isCssFile = cssFile.exists();
			if (cssFile.exists())
			{
				xslTextToBeAdded = xslTextToBeAdded
						+ "<link type=\"text/css\" rel=\"stylesheet\" href=\"/ibase/webitm/css/"+((displayTheme != null && displayTheme.length()>0) ? displayTheme+"/" : "")+"default.css\"/>\n";
			}
			
			xslTextToBeAdded = xslTextToBeAdded + "</head>\n";
			// Only edit and add modes call disableFldSimpleTran on load. Any other flag, such as
			// "V", gets an empty onload.
			if (!editFlag.equalsIgnoreCase("E") && !editFlag.equalsIgnoreCase("A"))
			{
				xslTextToBeAdded = xslTextToBeAdded
						+ "<body class='headerDetailBody' onload=''>\n";
			}
			else
			{
				xslTextToBeAdded = xslTextToBeAdded
						+ "<body class='headerDetailBody' onload='disableFldSimpleTran();'>\n";
			}
			// The item change list is fetched only in edit or add mode, and only when the
			// transaction database is non-blank and not the text "null". Otherwise itemChangeList
			// keeps whatever it held before.
			if ((editFlag.equalsIgnoreCase("E") || editFlag.equalsIgnoreCase("A")) && (transDB != null && !"null".equalsIgnoreCase(transDB) && transDB.trim().length() > 0))
			{
				itemChangeList = this.getElemItemChangeList( objName, objContext,userInfo ) ;
			}
			// One POST form wraps all fields. The deletedTableRows table right after it starts
			// hidden and empty.
			xslTextToBeAdded = xslTextToBeAdded
					+ "<FORM id=\"detail\" METHOD=\"POST\" ACTION=\"MasterSave.jsp\">\n";
			
			xslTextToBeAdded = xslTextToBeAdded
			+ "<table id=\"deletedTableRows\" style=\"display:none;\"></table>\n";
		
			// These hidden inputs make each post carry the object name, both contexts, the mode
			// and the edit template. Their values are written as literals when the stylesheet is
			// built.
			xslTextToBeAdded = xslTextToBeAdded
							+ "<INPUT type='hidden' name='OBJ_NAME' value='"
							+ objName + "'/>\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<INPUT type='hidden' name='PAGE_CONTEXT' value='"
						+ pageContext + "'/>\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<INPUT type='hidden' name='OBJ_CONTEXT' value='"
						+ objContext + "'/>\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<INPUT type='hidden' name='EDIT_FLAG' value='"
						+ editFlag + "'/>\n";
				xslTextToBeAdded = xslTextToBeAdded
				+ "<INPUT type='hidden' name='EDIT_TMPLT' value='"
				+ editTmplt + "'/>\n";
				// Three nested loops select group0, its Header0, and then each row of
				// Detail<objContext> (or Tax for TAXTRAN) whose updateFlag is not D, so deleted
				// rows are not rendered. The three closing tags after the form body must stay in
				// step with these openings.
				xslTextToBeAdded = xslTextToBeAdded
						+ "<xsl:for-each select=\"/DocumentRoot/group0\">\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<xsl:for-each select=\"./Header0\">\n";
				StringBuffer tabContentHTML = new StringBuffer();
				StringBuffer finalFormXSLBuff  = new StringBuffer();
				if (!objName.equalsIgnoreCase("TAXTRAN"))
				{
					xslTextToBeAdded = xslTextToBeAdded
							+ "<xsl:for-each select=\"./Detail"+ objContext + "[attribute/@updateFlag!='D']\">\n";
				}
				else
				{
					xslTextToBeAdded = xslTextToBeAdded
							+ "<xsl:for-each select=\"./Tax[attribute/@updateFlag!='D']\">\n";
				}
			
				// hidden DOM and DB ids of the row
				xslTextToBeAdded = xslTextToBeAdded
						+ "<INPUT type='hidden' name='DOM_ID' value='{@domID}'/>\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<INPUT type='hidden' name='DB_ID' value='{@dbID}'/>\n";
				// detail and tax tabs are shown for TAXTRAN
				if (objName.equalsIgnoreCase("TAXTRAN"))
				{
					xslTextToBeAdded = xslTextToBeAdded
							+ "<SPAN name=\"detailTabName\" id=\"detailTabId\" class=\"detailTabImg\" onclick=\"parent.eventHandler('SHOW_DATA')\">" +
							"<CENTER>Detail</CENTER>\n";
					xslTextToBeAdded = xslTextToBeAdded
							+ "</SPAN>\n";
					xslTextToBeAdded = xslTextToBeAdded
							+ "<SPAN name=\"taxTabName\" id=\"taxTabId\" class=\"taxTabImg\">" +
							"<CENTER>Tax</CENTER>\n";
					xslTextToBeAdded = xslTextToBeAdded
							+ "</SPAN>\n";
				}
			
				// These variables are evaluated per row inside the loops and copied into the
				// hidden inputs that follow.
				tabContentHTML.append("\n<xsl:variable name=\"pkNamesHeader\"><xsl:value-of select=\"attribute/@pkNames\" /></xsl:variable>");
				tabContentHTML.append("\n<xsl:variable name=\"dbStatus\"><xsl:value-of select=\"attribute/@status\" /></xsl:variable>");
				tabContentHTML.append("\n<xsl:variable name=\"updateFlag\"><xsl:value-of select=\"attribute/@updateFlag\" /></xsl:variable>");
			
				// Hidden field names follow Detail<objContext>.<domID>.<suffix>, with domID passed
				// through normalize-space. For objContext "2" and a domID of " 3 ", the first name
				// is Detail2.3.dbID.
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{@dbID}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\""+objName+"\"\tname=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" id=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$pkNamesHeader}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" id=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$dbStatus}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$updateFlag}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" id=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" />");
				//detail heading
				tabContentHTML.append("\n<div class=\"detailHeading detailHeadingTab\">"+
										"\t<div style=\"float: left;width: 50%;\"> <label style=\"transition: none;\" class=\"datailHeaderLabel\">\t"+formTitle+"</label> </div>"+
										"\t</div>");
				
				// The data div id ends in objContext, e.g. dataDivID22 for context 2, so forms
				// with different contexts on one page get distinct ids.
				tabContentHTML.append("<div  id=\"dataDivID2"+objContext+"\" class=\"detailDataDiv\">\n");	
				
				// Span for Help
				tabContentHTML.append("<SPAN name=\"PopUpIcon\" id=\"PopUpIcon\"  class=\"pophelp-Span\" style=\"z-index:1;visibility:hidden;width:20;height:20;border:none;\" CUR_POPUP_PARAM=\"\">\n");
				// The pop-up help and calendar buttons start hidden; clicking them calls
				// getListOfValues and setDate respectively.
				tabContentHTML.append("<div title=\"Click to see list of values for this column in a pop up window\" onclick=\"getListOfValues();\" class=\"pophelp-Btn\" border=\"0\" z-index=\"1\"></div>");
				tabContentHTML.append("</SPAN>\n");
				
				tabContentHTML.append("<SPAN name=\"calender\" id=\"calender\" class=\"calender-Span\" style=\"z-index:1;visibility:hidden;width:30;height:30;border:none;\" CUR_POPUP_PARAM=\"\">");
				tabContentHTML.append("<div title=\"Click to see calender\" onclick=\"setDate();\" class=\"calender-Btn\" border=\"0\" z-index=\"1\"></div>");
				tabContentHTML.append("</SPAN>\n");
			
				// setProperties must run before dataFieldFormDisplay, because parseMetaObjectNode
				// reads dataTypeMap and inputFieldFormMap reads primarykeyMap.
				setProperties();
				
		    	// Appends the free-form field layout built from the metadata positions: a visible
		    	// flow panel followed by a hidden table.
		    	tabContentHTML.append(this.dataFieldFormDisplay(editTmplt, gbNames, userInfo));
			
				tabContentHTML.append("</div>");
			    // The tax div is an empty hidden placeholder; no tax content is generated here.
			    if (isTaxApplicable)
				{
					tabContentHTML.append("<div  id=\"taxDataDivID2"+objContext+"\" class=\"taxDataDiv\" style=\"display:none\">");				    
					tabContentHTML.append("</div>");
				}		    
				//Display the Tabs
				if (isTaxApplicable)
				{
										
					// When tax applies, the tab content is wrapped in the pcss3t tab container and
					// followed by a handleBug() script call. Without tax, the content is appended
					// unwrapped.
					finalFormXSLBuff.append("<!-- tabs -->");
					finalFormXSLBuff.append("<div class='pcss3t pcss3t-effect-scale pcss3t-theme-1'>");
					finalFormXSLBuff.append(tabContentHTML);
					finalFormXSLBuff.append("</div>");
					
					finalFormXSLBuff.append("<script type='text/javascript' >");
					finalFormXSLBuff.append("handleBug();");
					finalFormXSLBuff.append("</script>");
					finalFormXSLBuff.append("<!-- tabs -->");
					
				}
				else
				{
					finalFormXSLBuff.append(tabContentHTML);
				}
				xslTextToBeAdded = xslTextToBeAdded + finalFormXSLBuff.toString(); 
				
				// Closes the row, Header0 and group0 loops, in reverse order of opening.
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
							
				// Only the object named resume, ignoring case, gets literal save and cancel
				// buttons; the save button submits the first form.
				if(objName.equalsIgnoreCase("resume"))
				{
				  xslTextToBeAdded += "<input type='button' name='save_button' value='SAVE' id='save_button' onClick='document.forms[0].submit()'/>\n";
				  xslTextToBeAdded += "<input type='reset' name='cancel_button' value='CANCEL' id='cancel_button'/>\n";
				}		
				// The script sets isTaxAppl only when tax applies. Otherwise its CDATA block is
				// empty and the variable is never declared.
				xslTextToBeAdded = xslTextToBeAdded
						+ "<script>";
				xslTextToBeAdded = xslTextToBeAdded
				+ "<![CDATA[";
				if(isTaxApplicable)
				{
					xslTextToBeAdded = xslTextToBeAdded
							+ "var isTaxAppl = true;\n";
				}	
				xslTextToBeAdded = xslTextToBeAdded
				+ "]]>";	
				xslTextToBeAdded = xslTextToBeAdded
						+ "</script>";
			return xslTextToBeAdded;
		}
		catch (Exception ex)
		{
			// Every failure, including missing paramBean entries, is logged and rethrown as
			// ITMException, so no partial XSL is returned.
			BaseLogger.log("0",userInfo,null,"Exception:[GenerateFormLayout]:getHeaderXSL"+ex);
			throw new ITMException(ex);
		}
	}

	/**
	* Builds the detail XSL.
	* @param eFlag
	* @param appContext
	* @param gbNames
	* @param paramMap
	* @param userInfo
	* @return xslTextToBeAdded
	* @throws ITMException
	*/
	public String getDetailXSL(String eFlag, String appContext, ArrayList<String> gbNames, HashMap<String, Object> paramMap, UserInfoBean userInfo) throws ITMException
	{
		
		// Relies on setLocaleLabels having set objName, the contexts and doc on this instance. The
		// returned text is a group0 for-each fragment, not a full stylesheet.
		BaseLogger.log("2",userInfo,null,"Creating Detail XSL String for :["+objName+"]["+pageContext+"][" + objContext+"]["+language+"]["+country+"]["+eFlag+"]");
		
		editFlag = eFlag;
		// With a null paramMap, tax stays off, editTmplt stays 0, and keyFlag keeps the value from
		// an earlier call on this instance.
		boolean isTaxApplicable = false;
		int editTmplt = 0;
		String transDB = "";
		File cssFile;
		String file = "";
		
		try
		{	
			//parameters needed by webform to render the data fields
			if(paramMap != null)
			{
				//flag to indicate whether to display tax transaction screen or not.
				isTaxApplicable = (Boolean) paramMap.get("IS_TAX_APPL");
				//key flag(string) to indicate, this is the primary key field or not.
				keyFlag = (String) paramMap.get("KEY_FLAG");
				//edit flag(integer) to indicate, whether allow to edit this object or not.
				editTmplt = Integer.parseInt(paramMap.get("EDIT_TMPLT").toString());
			}
		
			// userInfo must be non-null; a null here is caught below and rethrown as ITMException.
			transDB = userInfo.getTransDB();
		
			BaseLogger.log("3",userInfo,null,"isTaxApplicable :["+isTaxApplicable+"] keyFlag :["+keyFlag+"] editTmplt :["+editTmplt+"]");
			
			//CSS File- Default
			file = appContext+"webitm"+File.separator+"css"+File.separator+"default.css";
			
			BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getXSL :: this.displayTheme["+displayTheme+"]");
		 
			//css file of the display theme
			if ((displayTheme != null) && (displayTheme.length() > 0))
			{
				file = appContext+"webitm"+File.separator+"css"+File.separator+displayTheme+File.separator+"default.css";
				BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getXSL :: this.displayTheme ::file["+ file +"]");
			}
		
			cssFile = new File(file);
			// Unlike getHeaderXSL, no stylesheet link is written; the flag only drives the class
			// choices below and in the field builders.
			isCssFile = cssFile.exists();

			// The accumulator is cleared, so the fragment starts directly with the group0 loop.
			xslTextToBeAdded = "";
			
			//Item change list of the object's fields, fetched only in add / edit mode with a transaction DB.
			if((eFlag.equalsIgnoreCase("E") || eFlag.equalsIgnoreCase("A")) && (transDB != null) && !("null".equalsIgnoreCase(transDB)) && (transDB.trim().length() > 0))
				itemChangeList = getElemItemChangeList(objName, objContext, userInfo);
			
			
			// Inside group0, ../col_name, ../datatype and ../order select siblings of group0 under
			// DocumentRoot. Only the order value reaches the page, as the client variable
			// sortOrder.
			xslTextToBeAdded+="<xsl:for-each select=\"/DocumentRoot/group0\">\n";
			xslTextToBeAdded+="<xsl:variable name=\"col_name\" select=\"../col_name\"/>\n";
			xslTextToBeAdded+="<xsl:variable name=\"datatype\" select=\"../datatype\"/>\n";
			xslTextToBeAdded+="<xsl:variable name=\"sort_order\" select=\"../order\"/>\n";
			xslTextToBeAdded+="<script>\n";
			xslTextToBeAdded+="var sortOrder='<xsl:value-of select=\"$sort_order\"/>';\n";
			xslTextToBeAdded+="var isAnyRecordSelected = false;\n";
			xslTextToBeAdded+="</script>\n";
			
			// The selection holders carry objContext in their names, so detail grids of different
			// contexts on one page keep separate current-row state.
			xslTextToBeAdded+="<input type=\"hidden\" value=\"\"	name=\"currSelectedDom"+objContext+"\" id=\"currSelectedDom"+objContext+"\" />\n"; 	
			xslTextToBeAdded+="<input type=\"hidden\" value=\"\"	name=\"currRowIndex"+objContext+"\" id=\"currRowIndex"+objContext+"\" />\n";
						
			xslTextToBeAdded+="<xsl:for-each select=\"./Header0\">\n";
			// With CSS, the div takes the browDataDiv class for taxtran and DetailsDataDiv
			// otherwise. Without CSS, it gets a fixed absolute inline position.
			if(isCssFile)
			{
				if(objName.equalsIgnoreCase("taxtran"))
					xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" class=\"browDataDiv\">";
				else
					xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" class=\"DetailsDataDiv\">";
			}	
			else
				xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" style=\"left:.5%;top:1%;width:99%;height:97.5%;position:absolute;overflow:auto;\">";
						
			// The TABLE opened here has id objName + "1" + objContext, e.g. sales12 for object
			// sales and context 2. The markup getDetailTableData returns closes it, so the two
			// must change together.
			xslTextToBeAdded+="\n<TABLE name=\"main\" id=\""+objName+"1"+objContext+"\" ";
			
			if(isCssFile)
			{
				xslTextToBeAdded+=" class=\"tableClass\" ";
				xslTextToBeAdded+=" style=\"";	
			}
			else
				xslTextToBeAdded+=" style=\"";
			
			xslTextToBeAdded+=" class:header_css;position:relative;top:0;\">";
			
			// This rebuilds primarykeyMap, dataTypeMap and optionMap from doc. A failure (including
			// a null doc) reaches the caller as ITMException.
			setProperties();
			
			
			//table content of the detail fields
			String detailTabledata = getDetailTableData(gbNames, userInfo, isTaxApplicable ); 
			// detailTabledata holds the THEAD, a TBODY with one TR per data row, and the closing
			// TABLE tag.
			xslTextToBeAdded+=detailTabledata;
				
			// Writes the NoOfRows child of Header0 as text after the table.
			xslTextToBeAdded+="<xsl:value-of select='NoOfRows'/>\n";	
			
			xslTextToBeAdded+="</div>\n";
			//hidden div to show tax details of the main transaction.
			if(isTaxApplicable)
			{
				xslTextToBeAdded+="<div  id=\"taxDataDivID2"+objContext+"\" class=\"taxDataDiv\" style=\"display:none\"></div>";	
			}
			
			xslTextToBeAdded+="<script>";
			xslTextToBeAdded+="<![CDATA[";
			// The flag name carries objContext, e.g. isTaxAppl2, so each grid reports tax on its
			// own.
			if(isTaxApplicable)
				xslTextToBeAdded+="var isTaxAppl"+objContext+" = true;\n";
			xslTextToBeAdded+="]]>";
			xslTextToBeAdded+="</script>";
			
			// Closes Header0 and then group0.
			xslTextToBeAdded+="</xsl:for-each>\n";
			
			xslTextToBeAdded+="</xsl:for-each>\n";
			return xslTextToBeAdded;
		}
		catch(Exception ex)
		{
			BaseLogger.log("0",userInfo,null,"Exception:[GenerateFormLayout]:getDetailXSL"+ex);
			throw new ITMException(ex);
		}
	}

	/**
	 * Builds a script, emitted just before a TEXTAREA, that lowers the target element's rows by
	 * one when the user agent string contains Firefox.
	 */
	private String dataFieldDisplayAddForFirefoxBug(String colName)
	{
		String firefoxFixScript = "";
		firefoxFixScript= "<SCRIPT type='text/javascript'><![CDATA[";
		firefoxFixScript +="if (navigator.userAgent.indexOf('Firefox') != -1) {";
		// The CDATA section is closed around the xsl:value-of and reopened after it, so the
		// element id is colName followed by the row's @domID, filled in at transform time.
		firefoxFixScript += "var textAreaField = document.getElementById('"+colName+"]]>"+"<xsl:value-of select='@domID' />"+"<![CDATA['" + ");";
		firefoxFixScript +="var rows = parseInt(textAreaField.rows);";
		firefoxFixScript += "textAreaField.rows = rows - 1;";
		firefoxFixScript += "}";  
		firefoxFixScript += "]]>";
		firefoxFixScript +="</SCRIPT>";
				
		return firefoxFixScript;
	}
	
	/**
	 * Converts a coordinate through the PixelConverterService SOAP operation unitsToPixels. The
	 * coordinate text is sent as the units parameter and the axis, "X" or "Y", as the value
	 * parameter. Returns the service's text, null when the service answers "-1", and "" when
	 * anything fails. Callers pass the result to Integer.parseInt, so both null and "" end there
	 * as NumberFormatException.
	 */
	private String callWebservice(String units,String value)
	{
		String ret="";
		
		try
		{
			// The server address is read from setting/TomcatAddress.xml under the application
			// context only on the first call, then kept. The trimmed text of the first
			// TOMCAT_SERVER element is used.
			if(this.serverAddress == null)
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db1 = dbf.newDocumentBuilder();
				Document doc1 = db1.parse(CommonConstants.APPLICATION_CONTEXT+File.separator+"setting"+File.separator+ "TomcatAddress.xml");
				NodeList serApp = doc1.getElementsByTagName("TOMCAT_SERVER");
				this.serverAddress = serApp.item(0).getFirstChild().getNodeValue().trim();
			}
			
			String endpoint= this.serverAddress+"/axis/services/PixelConverterService";
			
		    
		    String methodName="unitsToPixels";
		   
		    Service  service = new Service();
		    Call call = (Call) service.createCall();
		 
		    call.setTargetEndpointAddress( new URL(endpoint) );
		    // The operation name and the SOAPAction URI are built from the same namespace and
		    // method name, so they stay consistent if the method changes.
		    call.setOperationName(new QName("http://NvoServiceurl.org",methodName));
		    call.setUseSOAPAction( true );
		    call.setSOAPActionURI("http://NvoServiceurl.org/"+methodName);
		     
			// Arguments are matched to parameters by the order of the addParameter calls, so
			// args[0] and args[1] must stay aligned with the units and value declarations.
			Object[] args = new Object[2];
		     
	        args[0] = units;
	        call.addParameter( new QName("http://NvoServiceurl.org","units"), XMLType.XSD_STRING, ParameterMode.IN );
	        
		    args[1] = value;
		    call.addParameter( new QName("http://NvoServiceurl.org","value"), XMLType.XSD_STRING, ParameterMode.IN );
		
		    call.setReturnType( XMLType.XSD_STRING );
		
		    ret = (String)call.invoke(args);
		   
		    if(ret.equals("-1"))				  
	    		ret = null;
		
		}
		catch(Exception e)
	    {
			BaseLogger.log("0",null,null," Exception :GenerateFormLayout :callWebservice :==>" + e);
	    	e.printStackTrace();
	    	
	    }
		catch(Error e)
	    {
			// Errors as well as exceptions are caught, so a missing Axis class or a similar
			// linkage error is logged and the method still returns its default "".
			BaseLogger.log("0",null,null,"Error :GenerateFormLayout :callWebservice :==> "+e);
	    	e.printStackTrace();
	    	
	    }
		
		return ret;
	}
	
	/*
	 * Reads name, key and type of each <table_column> of doc into
	 * primarykeyMap and dataTypeMap.
	 */
	private void setProperties() throws ITMException
	{
		// All three maps are replaced on each call, so optionMap is empty afterwards until
		// setOptionMap fills it.
		primarykeyMap = new HashMap<String ,Object>();
		dataTypeMap = new HashMap<String ,Object>();
		optionMap = new HashMap<String ,Object>();
		NodeList table_column;
		
		try
		{
			
			// A null doc throws here, and the exception is rethrown as ITMException.
			table_column = doc.getElementsByTagName("table_column");			
			
			for(int i =0;i< table_column.getLength() ;i++)
			{
				Node eachColumn = table_column.item(i);
							
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				
				
				String keyFlag= "false";
				String pkValue ="";
				String columntype = "";
				
				for(int j =0 ; j < eachColumnDetail.getLength(); j++)
				{
					
					// Whitespace text nodes are skipped, and so are child elements with no
					// content, so an empty <key/> does not mark the column as a key.
					if(!eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("#text"))
					{
						if(eachColumnDetail.item(j).getFirstChild() != null)
						{
							if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("type"))
							{
								columntype = eachColumnDetail.item(j).getFirstChild().getNodeValue();
								
								// Types are folded into three values. char or String become
								// String, datetime stays datetime, and anything else, date and
								// decimal included, becomes number.
								if( columntype.equalsIgnoreCase("char") || columntype.equalsIgnoreCase("String"))
									columntype = "String";
								else
									if( columntype.equalsIgnoreCase("datetime"))
										columntype = "datetime";
									else
									    columntype = "number";
							}
							else
							    if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("key"))
							    {
							    	// A non-empty key element is enough to mark the column as a
							    	// key; its text is not inspected.
							    	keyFlag = "true";				  
							     
							    }
							    else
							    	if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("name"))
							    	{
							    		pkValue = eachColumnDetail.item(j).getFirstChild().getNodeValue();		
							    	
							    	} 
					   }
					}
				}							
				
				// A column without a name element is stored under the empty string, and a repeated
				// name overwrites the earlier column's values.
				primarykeyMap.put(pkValue, keyFlag);
				dataTypeMap.put(pkValue, columntype);
				
			}
										
		}
		catch(Exception e)
		{
			e.printStackTrace();
			BaseLogger.log("0",null,null," Error in GenerateFormLayout:setProperties()"+e);
			throw new ITMException(e);
		}		
	}
	
	
	/**
	 * Rebuilds option markup for every table_column in doc on each call. inputFieldFormMap calls
	 * it once per dropdown column, with that column's key flag and tab index, and reads only that
	 * column's entry. For each column, the markup is an xsl:variable named after the column that
	 * selects the column's element, then an xsl:choose with one xsl:when per item value.
	 */
	private void setOptionMap(boolean isPrimaryKey, int tabIndex) throws ITMException	{
		try
		{			
				NodeList tableColumn = doc.getElementsByTagName("table_column");			
				
				for(int i =0;i< tableColumn.getLength() ;i++)
				{
					Node eachColumn = tableColumn.item(i);								
					NodeList eachColumnDetail = eachColumn.getChildNodes();
					
					String pkValue = "";
					String optString = "";//option column values.
					for(int j =0 ; j < eachColumnDetail.getLength(); j++)
					{
						
						// The name element must come before the values element, because pkValue is
						// read by the time values is reached. With values first, the variable and
						// tests are built with an empty name.
						if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("name"))
					    {
							//name of column like rcpt_date.
					    	pkValue = eachColumnDetail.item(j).getFirstChild().getNodeValue();				   
					    }
						else
						{
							if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("values"))
							{
						    	Node opt = eachColumnDetail.item(j);
						    	NodeList values = opt.getChildNodes();
					    	
						    	boolean isBlankOptionExist = false;
						    	
								optString += "<xsl:variable name=\""+pkValue+"\" select=\""+pkValue+"\"/>";
						    	optString += "\n<xsl:choose>";								    	
						    	//one xsl:when per item value.
								for(int ctr1 = 0 ; ctr1 < values.getLength() ; ctr1++)
								{
									// Item elements are matched here by the exact name "item",
									// unlike the case-insensitive matches elsewhere. Each item
									// must carry data and display attributes; a missing one raises
									// a null pointer exception that ends as ITMException.
									if(values.item(ctr1).getNodeName().equals("item"))
								    {
										NamedNodeMap nMap1 = values.item(ctr1).getAttributes();
										String data1 = nMap1.getNamedItem("data").getNodeValue();							    
										optString+="\n<xsl:when test=\"$"+pkValue+"='"+data1+"'\">";
										
										if(data1.equalsIgnoreCase(""))
											isBlankOptionExist = true;
										
										// In add or edit mode, each when lists every option and
										// marks the one at the same position as selected. With
										// items A/Approved and T/T, the when for T writes OPTION A
										// unselected, then OPTION T with selected="Yes".
										if(editFlag.equalsIgnoreCase("A") || editFlag.equalsIgnoreCase("E"))
										{
											//list box with all options, the current value selected.
											for(int ctr2 = 0 ; ctr2 < values.getLength() ; ctr2++)
											{
												if(values.item(ctr2).getNodeName().equals("item"))
												{
													NamedNodeMap nMap = values.item(ctr2).getAttributes();
													String data = nMap.getNamedItem("data").getNodeValue();						
													if(ctr1 == ctr2)
													{
														//<OPTION selected="Yes" value="A"><![CDATA[Approved]]></OPTION>
														optString+="\n<OPTION selected=\"Yes\" value=\""+data+"\"><![CDATA["+nMap.getNamedItem("display").getNodeValue()+"]]></OPTION>";
														
													}
													else
													{
														//<OPTION value="T"><![CDATA[T]]></OPTION>
														optString+="\n<OPTION value=\""+data+"\"><![CDATA["+nMap.getNamedItem("display").getNodeValue()+"]]></OPTION>";
													}
												}
											}
										}								
										else if(pageContext.equalsIgnoreCase("1") || editFlag.equalsIgnoreCase("V") || tabIndex ==  32766 || isPrimaryKey)
										{
											//view mode or primary key: display value only
											//<OPTION>A</OPTION>
											optString+="<OPTION>"+nMap1.getNamedItem("display").getNodeValue()+"</OPTION>";								
										}
										// Outside add and edit mode, a when holds only the display
										// text in an OPTION when this instance's page context is
										// "1", the mode is V, the tab index is 32766 or the column
										// is a key. Otherwise the when is left empty.
										optString+="\n</xsl:when>";
								    }
								}
								
								// The fallback that lists all options, used when the column value
								// matches no item, is added only when this instance's page context
								// is not "1", the mode is not V and the tab index is not 32766.
								if(!pageContext.equalsIgnoreCase("1") && !editFlag.equalsIgnoreCase("V") && tabIndex != 32766)
								{
									//editable mode: all options when no value matches.
									
									optString+="\n<xsl:otherwise>";
									for(int ctr3 = 0 ; ctr3 < values.getLength() ; ctr3++)
									{
										if(values.item(ctr3).getNodeName().equals("item"))
									    {
											NamedNodeMap nMap = values.item(ctr3).getAttributes();
											String data = nMap.getNamedItem("data").getNodeValue();							    
											optString+="\n<OPTION value=\""+data+"\"><![CDATA["+nMap.getNamedItem("display").getNodeValue()+"]]></OPTION>";				
										}
									}
									optString+="\n</xsl:otherwise>";
								}
								optString+="\n</xsl:choose>";														
							}
						}	
					}
					
					// Columns with no values element still get an entry, holding the empty string.
					optionMap.put(pkValue, optString);
				}
		}
		catch(Exception e)
		{
			BaseLogger.log("0",null,null,"Error In 18NLabel.getOptionString()");	
			throw new ITMException(e);
		}		
				
					
	}

	/**
	 * formNo receives the object context. The InitialContext built from AppConnectParm is opened
	 * and closed around the call, but the list itself comes from a new DBAccessEJB. Any failure is
	 * rethrown as ITMException.
	 */
	private ArrayList<Object> getElemItemChangeList(String objName, String formNo, UserInfoBean userInfo) throws ITMException {
		ArrayList<Object> itemChangeList = new ArrayList<Object>();
		try {			
			AppConnectParm appConnect = new AppConnectParm();
			Properties p = appConnect.getProperty();		
			InitialContext ctx = new InitialContext(p);		
			DBAccessEJB dbAccess = new DBAccessEJB();
			itemChangeList = dbAccess.getItemChangeElementList(objName, formNo, userInfo);
			ctx.close();
			dbAccess = null;
		} catch (Exception e) {
			BaseLogger.log("0", userInfo, null, "Error In 18NLabel.getElemItemChangeList()");
			throw new ITMException(e);
		}
		return itemChangeList;
	}

	private ArrayList<Object> objFormList = null;
	/**
	 * Loads the form rows once per instance and builds objFormInfoMap at the same time. After
	 * that, the stored list is returned whatever objName is passed.
	 */
	private ArrayList<Object> getObjFormsDetailList(String objName, UserInfoBean userInfo) throws ITMException {
		try {
			if (objFormList == null) {
				DBAccessEJB dbAccess = new DBAccessEJB();
				objFormList = dbAccess.getObjFormsDetailList(objName, userInfo);
				setObjFormInfoMap(objFormList);
				dbAccess = null;
			}
		} catch (Exception e) {
			BaseLogger.log("0", userInfo, null, "Error In GenerateFormLayout.getObjFormsDetailList()");
			throw new ITMException(e);
		}
		return objFormList;
	}

	/**
	 * The outer key is the row's y after snapping and the inner key is the x slot. Both maps are
	 * TreeMaps, so iteration runs top to bottom, then left to right.
	 */
	TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>> yTextMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	/**
	 * Rebuilds yTextMap from doc in a fixed order: group boxes, then text objects, then column
	 * objects. The order matters because updateYCord snaps each y to rows already present, and an
	 * occupied x slot pushes the newcomer one unit right. Example: a text at y 100, x 20 followed
	 * by a column at y 105, x 20 gives one row 100, with the text in slot 20 and the column in
	 * slot 21.
	 */
	private void parseMetadataObjects(UserInfoBean userInfo){
		this.yTextMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	    // Parsing GroupBox Object Information //
		NodeList grpBoxList = doc.getElementsByTagName("GroupBox");  
		for (int i = 0; i < grpBoxList.getLength(); i++) {
			Node groupBox = grpBoxList.item(i);
			I18NMetadataObject grpBoxObject = parseMetaObjectNode(groupBox, userInfo);
			// The snapped y is written back into the object, so later readers of its Y see the row
			// key. A shifted x slot is not written back.
			grpBoxObject.setMetaType("Group");
			Integer xCordKey = grpBoxObject.getIntXCord();
			Integer yCordKey = grpBoxObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			grpBoxObject.setYCord(yCordKey);
			BaseLogger.log("3", userInfo, null, "textObject:name:" + grpBoxObject.getName());
			BaseLogger.log("3", userInfo, null, "textObject:text:" + grpBoxObject.getText());
			BaseLogger.log("3", userInfo, null, "textObject:yCordKey:" + yCordKey);
			// Tries x, x+1, x+2 and so on until a slot is free, so the first object placed at a
			// position keeps it.
			TreeMap<Integer, I18NMetadataObject> xGrpObjMap = yTextMap.get(yCordKey);
			if (xGrpObjMap != null){
				while (true){
					if (!xGrpObjMap.containsKey(xCordKey)){
						xGrpObjMap.put(xCordKey, grpBoxObject);
						yTextMap.put(yCordKey, xGrpObjMap);
						break;
					}
					else{
						xCordKey = xCordKey + 1;
					}
				}
			}
			else{
				xGrpObjMap = new TreeMap<Integer, I18NMetadataObject>();
				xGrpObjMap.put(xCordKey, grpBoxObject);
				yTextMap.put(yCordKey, xGrpObjMap);
			}
		}
		//Parse Text Objects Information//
		NodeList txtList = doc.getElementsByTagName("TextObject");
		// Text objects are placed the same way, so a text and a group box at the same position
		// both stay, with the text one unit further right.
		for (int i = 0; i < txtList.getLength(); i++) {
			Node eachText = txtList.item(i);
			I18NMetadataObject textObject = parseMetaObjectNode(eachText, userInfo);
			textObject.setMetaType("Text");
			Integer xCordKey = textObject.getIntXCord();
			Integer yCordKey = textObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			textObject.setYCord(yCordKey);
			BaseLogger.log("3", userInfo, null, "textObject:name:" + textObject.getName());
			BaseLogger.log("3", userInfo, null, "textObject:text:" + textObject.getText());
			BaseLogger.log("3", userInfo, null, "textObject:yCordKey:" + yCordKey);
			TreeMap<Integer, I18NMetadataObject> xTxtMap = yTextMap.get(yCordKey);
			if (xTxtMap != null){
				while (true){
					if (!xTxtMap.containsKey(xCordKey)){
						xTxtMap.put(xCordKey, textObject);
						yTextMap.put(yCordKey, xTxtMap);
						break;
					}
					else{
						xCordKey = xCordKey + 1;
					}
				}
			}
			else{
				xTxtMap = new TreeMap<Integer, I18NMetadataObject>();
				xTxtMap.put(xCordKey, textObject);
				yTextMap.put(yCordKey, xTxtMap);
			}
		}
		BaseLogger.log("3", userInfo, null,"TextObject parseMetadataObjects yTextMap 10012023 :[" + this.yTextMap + "]");
		//Parse Column Objects Information//
		NodeList colList = doc.getElementsByTagName("ColumnObject");
		// Columns are placed last, so they take the next free slot after any label or box already
		// at the same x.
		for (int i = 0; i < colList.getLength(); i++) {
			Node eachText = colList.item(i);
			I18NMetadataObject colObject = parseMetaObjectNode(eachText, userInfo);
			colObject.setMetaType("Column");
			Integer xCordKey = colObject.getIntXCord();
			Integer yCordKey = colObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			colObject.setYCord(yCordKey);
			TreeMap<Integer, I18NMetadataObject> xTxtMap = yTextMap.get(yCordKey);
			if (xTxtMap != null){
				while (true){
					if (!xTxtMap.containsKey(xCordKey)){
						xTxtMap.put(xCordKey, colObject);
						yTextMap.put(yCordKey, xTxtMap);
						break;
					}
					else{
						xCordKey = xCordKey + 1;
					}
				}
			}
			else{
				xTxtMap = new TreeMap<Integer, I18NMetadataObject>();
				xTxtMap.put(xCordKey, colObject);
				yTextMap.put(yCordKey, xTxtMap);
			}
		}
		BaseLogger.log("3", userInfo, null,"ColumnObject parseMetadataObjects yTextMap 10012023 :[" + this.yTextMap + "]");
		// Second pass over the rows in y order. firstColElemLeftPos tracks the smallest right edge
		// plus 5 of any leading text label seen so far; it starts at 0.
		int firstColElemLeftPos = 0;
		Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
		while (yTextMapIt.hasNext()){
			Integer yCord = yTextMapIt.next();
			TreeMap<Integer, I18NMetadataObject> xTextMap = yTextMap.get(yCord);
			int xElemSize = xTextMap.size();
			BaseLogger.log("3", userInfo, null, "xElemSize[" + xElemSize);
			// Rows that hold a single object are left unchanged.
			if (xTextMap != null && xElemSize > 1){
				Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
				int xCnt = 0;
				I18NMetadataObject prevXCordObj = null;
				while (xTextMapIt.hasNext()){
					Integer xCord = xTextMapIt.next();
					I18NMetadataObject currXCordObj = xTextMap.get(xCord);
					// A leading text label widens by 25. Its right edge is then taken as X plus
					// the width read back after widening plus 5; for example, X 10 with a
					// read-back width of 125 gives 140. That value is kept when it is smaller than
					// the one recorded, or when none is recorded yet.
					if (xCnt == 0){
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
							int minXCord = currXCordObj.getIntXCord() + currXCordObj.getIntWidth() + 5;
							if (firstColElemLeftPos == 0 || minXCord < firstColElemLeftPos){
								firstColElemLeftPos = minXCord;
							}
						}
						else{
							// A row that starts with something other than text has that object's X
							// set to the recorded left position. That position is still 0 when no
							// earlier row began with a text label.
							currXCordObj.setXCord(firstColElemLeftPos);
						}
					}
					else{
						// Each later object that starts before the previous one's X plus width
						// plus 5 is moved to that point. For example, a previous X of 10 and width
						// of 100 push a current X of 80 to 115, while an X of 120 stays. Text
						// objects after the first also widen by 25.
						int currXPos = currXCordObj.getIntXCord();
						int newXPos = prevXCordObj.getIntXCord();
						if (currXPos < newXPos + prevXCordObj.getIntWidth() + 5){
							newXPos = newXPos + prevXCordObj.getIntWidth() + 5;
							currXCordObj.setXCord(newXPos);
						}
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
						}
					}
					// The map keys stay as placed in the first pass; only the objects' stored X
					// and width change. The builders later use the key, not the stored X, as XPOS.
					xTextMap.put(xCord, currXCordObj);
					prevXCordObj = currXCordObj;
					xCnt++;
				}
			}
			yTextMap.put(yCord, xTextMap);
		}
		
		
		BaseLogger.log("3", userInfo, null,"exiting parseMetadataObjects yTextMap 10012023 :[" + this.yTextMap + "]");
	}

	/**
	 * Reads the child elements of one metadata node into a new I18NMetadataObject. Children
	 * without content are skipped, so the matching fields keep the object's defaults. Numeric
	 * fields that fail to parse throw NumberFormatException to the caller. In units mode, X and
	 * WIDTH are converted on the X axis and Y on the Y axis.
	 */
	private I18NMetadataObject parseMetaObjectNode(Node eachText, UserInfoBean userInfo) {
		I18NMetadataObject metaObj = new I18NMetadataObject();
		NodeList eachTextDetail = eachText.getChildNodes();
		for (int j = 0; j < eachTextDetail.getLength(); j++) {
			if (!eachTextDetail.item(j).getNodeName().equalsIgnoreCase("#text") && eachTextDetail.item(j).getFirstChild() != null) {
				Node childNode = eachTextDetail.item(j);
				String sub_nodes_name = childNode.getNodeName();
				if ("name".equalsIgnoreCase(sub_nodes_name)) {
					String colName = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setName(colName);
					// The data type comes from dataTypeMap, so setProperties must have run. For a
					// name not in that map, setDataType is never called.
					if (dataTypeMap.containsKey(colName)) {
						String dataType = (String) dataTypeMap.get(colName);
						metaObj.setDataType(dataType);
					}
					// The pop-up lookup uses the objName and pageContext this instance loaded.
					PopUpHandler popUpHandler = new PopUpHandler(userInfo);
					String popUpString = popUpHandler.getPophelpFieldXML(colName, objName, pageContext);
					metaObj.setPophelpInfo(popUpString);
				} else if ("text".equalsIgnoreCase(sub_nodes_name)) {
					String text = childNode.getFirstChild().getNodeValue();
					metaObj.setText(text);
				} else if ("X".equalsIgnoreCase(sub_nodes_name)) {
					int xPos = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","X"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setXCord(xPos);
				} else if ("Y".equalsIgnoreCase(sub_nodes_name)) {
					int yPos = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","Y"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setYCord(yPos);
				} else if ("WIDTH".equalsIgnoreCase(sub_nodes_name)) {
					int width = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","X"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setWidth(width);
				} else if ("ALIGNMENT".equalsIgnoreCase(sub_nodes_name)) {
					String alignment = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setAlignment(alignment);
				} else if ("visible".equalsIgnoreCase(sub_nodes_name)) {
					String visible = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setVisible(visible);
				} else if ("FONT".equalsIgnoreCase(sub_nodes_name)) {
					NodeList fontProperties = childNode.getChildNodes();
					if (fontProperties != null) {
						for (int k = 0; k < fontProperties.getLength(); k++) {
							Node propNode = fontProperties.item(k);
							if ("face".equalsIgnoreCase(propNode.getNodeName())) {
								String fontFace = (propNode.getFirstChild() != null) ? propNode.getFirstChild().getNodeValue() : "";
								metaObj.setFontFace(fontFace);
							} else if ("height".equalsIgnoreCase(propNode.getNodeName())) {
								String fontHeight = (propNode.getFirstChild() != null) ? propNode.getFirstChild().getNodeValue() : "";
								metaObj.setFontHeight(fontHeight);
							}
						}
					}
				} else if ("BORDER".equalsIgnoreCase(sub_nodes_name)) {
					String border = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setBorder(border);
				} else if ("TABSEQUENCE".equalsIgnoreCase(sub_nodes_name)) {
					String tabIndex = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setTabIndex(tabIndex);
				} else if ("EDITSTYLE".equalsIgnoreCase(sub_nodes_name)) {
					// The style attribute of EDITSTYLE sets the edit style, which is "text" when
					// the attribute is absent.
					Node styleAttrNode = childNode.getAttributes().getNamedItem("style");
					String editStyle = "text";
					if (styleAttrNode != null) {
						editStyle = styleAttrNode.getNodeValue();
					}
					metaObj.setEditStyle(editStyle);
					NodeList editStyleChildNodeList = childNode.getChildNodes();
					int noOfEditStyleChilds = editStyleChildNodeList.getLength();
					for (int k = 0; k < noOfEditStyleChilds; k++) {
						Node editStyleCurrChild = editStyleChildNodeList.item(k);
						String editStyleChildNodeName = editStyleCurrChild.getNodeName();
						// A mask is read only for style editmask, and it sets the limit to the
						// mask's length, so a 10-character mask gives limit 10. A LIMIT child read
						// later overrides that, so child order decides which value wins.
						if ("MASK".equalsIgnoreCase(editStyleChildNodeName) && editStyle.equalsIgnoreCase("editmask")) {
							String maskStr = (editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							if (maskStr != null) {
								int limit = maskStr.length();
								metaObj.setLimit(limit);
							}
							metaObj.setMask(maskStr);
						}
						if ("LIMIT".equalsIgnoreCase(editStyleChildNodeName)) {
							int limit = Integer.parseInt((editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "0");
							metaObj.setLimit(limit);
						}
						// A PASSWORD child with text yes switches the edit style to password,
						// whatever the style attribute said.
						if ("PASSWORD".equalsIgnoreCase(editStyleChildNodeName) && "yes".equalsIgnoreCase((editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "")) {
							editStyle = "password";
							metaObj.setEditStyle(editStyle);
						}
						if ("CASE".equalsIgnoreCase(editStyleChildNodeName)) {
							String caseString = (editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setCase(caseString);
						}
						if ("REQUIRED".equalsIgnoreCase(editStyleChildNodeName)) {
							String required = (editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setRequired(required);
						}
						if ("AUTOVSCROLL".equalsIgnoreCase(editStyleChildNodeName)) {
							String autoScroll = (editStyleCurrChild.getFirstChild() != null) ? editStyleCurrChild.getFirstChild().getNodeValue() : "";
							metaObj.setAutoScroll(autoScroll);
						}
					}
				} else if ("PROTECT".equalsIgnoreCase(sub_nodes_name)) {
					// Only the expression attribute is kept; a PROTECT element without it sets
					// nothing.
					if (childNode.getAttributes().getNamedItem("expression") != null) {
						String protect = childNode.getAttributes().getNamedItem("expression").getNodeValue();
						metaObj.setProtect(protect);
					}
				} else if ("HEIGHT".equalsIgnoreCase(sub_nodes_name)) {
					String currentNodeValue = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0";					
					int noOfRows = Integer.parseInt(currentNodeValue)/15;
					metaObj.setHeight(noOfRows);
				} else if ("FORMAT".equalsIgnoreCase(sub_nodes_name)) {
					String format = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0";
					metaObj.setFormat(format);
				}
			}
		}
		return metaObj;
	}
	/**
	 * Largest y distance at which two objects count as one row.
	 */
	private final int DIFF_YCORD_FACTOR = 10;
	/**
	 * Returns the first existing row key, in ascending order, that lies within 10 of yCordKey, or
	 * yCordKey itself when there is none. Keys 100 and 108 turn 112 into 108 and 95 into 100. With
	 * keys 100 and 110, 105 becomes 100, because the lower key is checked first. Snapping compares
	 * against keys only, so objects at 100, 109 and 118 give rows 100, 100 and 118.
	 */
	private int updateYCord(int yCordKey){
		Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
		while (yTextMapIt.hasNext()) {
			Integer pre_yCordKey = yTextMapIt.next();
			Integer diff_yCord = Math.abs(pre_yCordKey - yCordKey);
			if (diff_yCord <= DIFF_YCORD_FACTOR) {
				BaseLogger.log("3", null, null,"@@@DIFF_YCORD_FACTOR["+pre_yCordKey + " - "+yCordKey+"]diff_yCord["+diff_yCord+"]");
				yCordKey = pre_yCordKey;
				break;
			}
		}
		return yCordKey;
	}
	
	/**
	 * Scan flag of the current form: element 7 of its row in the form list. dataFieldFormDisplay
	 * and getDetailTableData set it before their field builders run, and inputFieldFormMap reads
	 * it to shift tab indices.
	 */
	String scanFlag="";
	static{
		try{
			if(CommonConstants.CACHE_OPT != 0){
				jndiProperties = new Hashtable();
				jndiProperties.put("java.naming.factory.url.pkgs", "org.jboss.ejb.client.naming");
				ctx = new InitialContext(jndiProperties);
				infinispanLocalObj = (InfinispanLocal) ctx.lookup("ibase/InfinispanEJB/local");
				BaseLogger.log("1", null, null, "GenerateFormLayout infinispanLocalObj created.....");
			}
		}catch(Exception e){
			BaseLogger.log("0", null, null, "Exception in GenerateFormLayout static block:[" + e.getMessage() + "]");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the free-form header layout: an optional barcode field, then one block per column in
	 * y-then-x order, each with its label when the metadata has a matching text object. When group
	 * boxes exist, fields whose top-left point lies inside a box go to the visible flow panel and
	 * the rest go to a hidden table.
	 */
	private String dataFieldFormDisplay(int editTmplt, ArrayList<String> gbNames, UserInfoBean userInfo) throws ITMException {
		BaseLogger.log("3", userInfo, null,"Inside dataFieldFormDisplay");
		StringBuffer freeFormXSLBuff = new StringBuffer();
		StringBuffer dataBar = new StringBuffer();
        
		HashMap<String, HashMap<String,String>> labelFormDataMap = new HashMap<String, HashMap<String,String>>();
		HashMap<String, HashMap<String,String>> inputFormDataMap = new HashMap<String, HashMap<String,String>>();
		HashMap<String, String>  tmpInputDataMap = new HashMap<String, String>();
		HashMap<String, String>  tmpLabelDataMap = new HashMap<String, String>();
		
		
		  try
		   {
			  ArrayList<Object> objFormsDetail = null; 			
				String transDB = "";
				transDB = userInfo.getTransDB();
				objFormsDetail = getObjFormsDetailList(objName, userInfo); 
				
				// objContext is a 1-based index into the form list, so context "2" reads row 1. A
				// context beyond the list throws and ends as ITMException.
				scanFlag = (String) ((ArrayList<?>) objFormsDetail.get(Integer.parseInt(objContext)-1)).get(7);
				BaseLogger.log("3", userInfo, null, "Scan Flag for "+objContext+" is ["+scanFlag+"]");
				
				// The barcode field appears only on scan forms with page context "2" outside view
				// mode, and it takes tab index 10. inputFieldFormMap adds 10 to the other tab
				// indices of scan forms.
				if ("Y".equalsIgnoreCase(scanFlag) && pageContext.equals("2") && !editFlag.equalsIgnoreCase("V")) {					
					dataBar.append("<SPAN NAME =\"barcode_input_t\" id = \"barcode_input_t\" " +
									"class = \"headerLabelField\"" +
									" STYLE = \" text-align:RIGHT; "+
									" left: 25;  top: 0;  width: 82; position:ABSOLUTE;\" label=\"Bar Code\">Bar Code:</SPAN>"); 
					dataBar.append("<INPUT type='text' NAME='barcode_input' id='barcode_input{@domID}'" + 
									" fontCase='any' TABINDEX='10' TABORDER='10' POPUPEXISTS='false'" +
									" protect='{barcode_input/@protect}' protectExpr=''" +
									" ISCHANGED='false' onFocus='gotFocus(this)'" +
									" SRVCALLONCHANGE='true' onBlur='autoPopulateData(this)'" +
									" REQUIRED='yes' class='headerInputField' " +
									"style='position:absolute;top:0;left:111;width:200;;TYPE:string;text-align:LEFT' >");
					dataBar.append("<xsl:attribute name='value'>");
					dataBar.append("<xsl:value-of select='barcode_input'/>");
					dataBar.append("</xsl:attribute></INPUT>");
					
					BaseLogger.log("3", userInfo, null, "dataBar 10012023 :["+dataBar+"]");
					
					freeFormXSLBuff.append(dataBar);
				}
			
			int colObjCtr = 0;
			int txtObjCtr = 0;
			I18NMetadataObject xMetadataObj = null;
			
			// Rebuilds yTextMap from doc; setProperties must have run so that names resolve to
			// data types.
			parseMetadataObjects(userInfo); 
			
			Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
			while (yTextMapIt.hasNext()){
				Integer yCord = yTextMapIt.next();		
				TreeMap<Integer, I18NMetadataObject> xTextMap = yTextMap.get(yCord);
				if (xTextMap != null){
					Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
					while (xTextMapIt.hasNext()){
						Integer xCord = xTextMapIt.next();
						xMetadataObj = xTextMap.get(xCord);
						
						BaseLogger.log("3", userInfo, null,"xCord..."+xCord+"xMetadataObj["+xMetadataObj+"]");
						
						// Text objects become label maps, and everything else, group boxes
						// included, goes through inputFieldFormMap. Both maps are keyed by name,
						// so a repeated name keeps only the last object.
						if ("Text".equalsIgnoreCase(xMetadataObj.getMetaType())){
							BaseLogger.log("3", userInfo, null,"Text..."+txtObjCtr);
							BaseLogger.log("3", userInfo, null,"10012023 Text xMetadataObj.getName() ["+xMetadataObj.getName()+"]");
							txtObjCtr++;							
							labelFormDataMap.put(xMetadataObj.getName(), labelFieldFormMap(txtObjCtr, xMetadataObj, pageContext, xCord,null));
						}
						else{
							BaseLogger.log("3", userInfo, null,"Column..."+colObjCtr);
							BaseLogger.log("3", userInfo, null,"10012023 Column xMetadataObj.getName() ["+xMetadataObj.getName()+"]");
							colObjCtr++;
							inputFormDataMap.put(xMetadataObj.getName(), inputFieldFormMap(txtObjCtr, xMetadataObj, pageContext, xCord,null,false));
						}
					}
				}
			}							
			BaseLogger.log("3", userInfo, null,"labelFormDataMap:"+labelFormDataMap);	
			
			BaseLogger.log("3", userInfo, null,"inputFormDataMap:"+inputFormDataMap);
			// Two tables are built side by side: a visible flow panel, and a hidden table for
			// fields that lie outside every group box.
			String visblTabData = " <TABLE class=\"browTableClass\"> \n <tr> \n";
			String invisbleTabData = "\n <TABLE style=\"display:none;\"> \n <tr> \n";
			String rowData = "";
			String xPos = "0";
			String yPos = "0";
			String xPosTmp = "0";
			String yPosTmp = "0";
			int xPosInt = 0;
			int yPosInt = 0;
			int xPosTmpInt = 0;
			int yPosTmpInt = 0;
			int pos = 0;
			
			int width = 0;
			int maxWidth = 0;
			
			boolean flag = false;
			boolean lableExist = false;
			String fieldName = "";
			HashMap<String,String> rowMap = new HashMap<String, String>();
			HashMap<String,String> tmpRowMap = new HashMap<String, String>();
			ArrayList<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String,String>> gbPosList = getGbPosList(gbNames);
			
			// HashMap iteration order is arbitrary, so the insertion search below places each
			// field to restore y-then-x order.
			Iterator<String> inputFormDataMapIt = inputFormDataMap.keySet().iterator();
			while(inputFormDataMapIt.hasNext()){
				rowMap = new HashMap<String, String>();
				tmpRowMap = new HashMap<String, String>();
				flag = false;
				lableExist = false;
				rowData = "";
				String key = inputFormDataMapIt.next();
				BaseLogger.log("3", userInfo, null,"------------------------------------------------");
				BaseLogger.log("3", userInfo, null,"key: "+key+" value: "+inputFormDataMap.get(key));
				fieldName = "";
				if (inputFormDataMap.containsKey(key)){
					tmpInputDataMap = inputFormDataMap.get(key);
					rowData = rowData + tmpInputDataMap.get("DATA");
					fieldName = tmpInputDataMap.get("FIELD_NAME");
					// A label belongs to a column when its name is the column name plus "_t", e.g.
					// cust_code_t for cust_code. A column without one is marked as having no
					// label.
					if(labelFormDataMap.containsKey(key+"_t") ){
						tmpLabelDataMap = labelFormDataMap.get(key+"_t");
						// The label's class is extended by plain text replacement of class =
						// "headerLabelField", which labelFieldFormMap writes only when the CSS
						// file exists. Read-only (DISPLAY) and dropdown fields add fixLabelField,
						// and required fields outside view mode add mandatoryRedImg.
						if(tmpInputDataMap.get("ELEM_CLASS").equalsIgnoreCase("DISPLAY") || tmpInputDataMap.get("DDLB").equalsIgnoreCase("TRUE") ){
							if(tmpInputDataMap.get("REQUIRED").equalsIgnoreCase("YES") && !editFlag.equalsIgnoreCase("V")){
								rowData = rowData + (tmpLabelDataMap.get("DATA").replace("class = \"headerLabelField\"", "class = \"headerLabelField fixLabelField mandatoryRedImg\"")) + "";
							}else{
								rowData = rowData + (tmpLabelDataMap.get("DATA").replace("class = \"headerLabelField\"", "class = \"headerLabelField fixLabelField\"")) + "";
							}	
						}else{
							if(tmpInputDataMap.get("REQUIRED").equalsIgnoreCase("YES") && !editFlag.equalsIgnoreCase("V")){
								rowData = rowData + (tmpLabelDataMap.get("DATA").replace("class = \"headerLabelField\"", "class = \"headerLabelField mandatoryRedImg\"")) + "";
							}else{
								rowData = rowData + tmpLabelDataMap.get("DATA") + "";
							}	
						}
						lableExist = true;
						
					}else{
						rowData = rowData + "";
						lableExist = false;
					}
					xPos = tmpInputDataMap.get("XPOS");
					yPos = tmpInputDataMap.get("YPOS");
					// WIDTH must be numeric. The largest width seen is written to the hidden
					// maxWidthSction input.
					width = Integer.parseInt(tmpInputDataMap.get("WIDTH"));
					
					if(width > maxWidth){
						maxWidth = width;
					}
					
					rowMap.put("XPOS", xPos);
					rowMap.put("YPOS", yPos);
					rowMap.put("ROWDATA", rowData);
					rowMap.put("LABLE_EXIST", String.valueOf(lableExist));
					rowMap.put("FIELD_NAME", fieldName);
						// find the insertion position so rows stay ordered by y, then by x
						pos = rowList.size();
						// Insertion keeps rowList sorted by y, then x. The first loop walks back
						// over rows with a larger y, and the second walks back over same-y rows
						// with a larger x. Example: rows (y10,x5), (y10,x30), (y20,x0) and a new
						// (y10,x20). The first loop stops at (y10,x30) with pos 2, and the second
						// moves to pos 1 and stops at x5. The result is (y10,x5), (y10,x20),
						// (y10,x30), (y20,x0). A row with equal y and x goes after the existing
						// one.
						xPosInt = Integer.parseInt(rowMap.get("XPOS"));
						yPosInt = Integer.parseInt(rowMap.get("YPOS"));
						for(int yPosIter=rowList.size(); yPosIter>0; yPosIter--){
							int yPosCnt = yPosIter-1;
							tmpRowMap = rowList.get(yPosCnt);
							xPosTmp = tmpRowMap.get("XPOS");
							yPosTmp = tmpRowMap.get("YPOS");
							
							xPosTmpInt = Integer.parseInt(xPosTmp);
							yPosTmpInt = Integer.parseInt(yPosTmp);
							
							if (yPosInt < yPosTmpInt){
								pos = yPosCnt;
							}else{
								break;
							}
						}
						
						for (int xPosCnt=pos-1; xPosCnt>=0; xPosCnt--){
							tmpRowMap = rowList.get(xPosCnt);
							xPosTmp = tmpRowMap.get("XPOS");
							yPosTmp = tmpRowMap.get("YPOS");
							
							xPosTmpInt = Integer.parseInt(xPosTmp);
							yPosTmpInt = Integer.parseInt(yPosTmp);
							if((xPosInt<xPosTmpInt) && (yPosInt==yPosTmpInt)){
								pos = xPosCnt;
							}else{
								break;
							}
						}
					
					if(!flag){
						BaseLogger.log("3", userInfo, null,"Adding At Position:"+pos);
						rowList.add(pos, rowMap);
					}
				}
			}
			
			BaseLogger.log("3", userInfo, null," HeaderXSL rowList 10012023 :[" + rowList + "]" + "");
			
			// maxWidth is placed in a hidden input inside the visible table.
			visblTabData = visblTabData +" \n <input type=\"hidden\" id=\"maxWidthSction\" value=\""+maxWidth+"\" /> "; 
			visblTabData = visblTabData +" \n <td valign=\"top\" > ";
			visblTabData = visblTabData +" \n <div class=\"contents\" id=\"TransContents\"> ";
			visblTabData = visblTabData +" \n <div class=\"freeFormContents main-flowpanel-container\"  style=\"width: 100%;\"> ";

			for (int i=0; i<rowList.size(); i++){
				HashMap<String, String> finalRowMap = rowList.get(i);
				boolean colVisibility = false;
				fieldName = finalRowMap.get("FIELD_NAME");
				// The column name is the text after the last dot of the field name; for example,
				// Detail1.{normalize-space(@domID)}.cust_code gives cust_code. It is used to read
				// that data node's visible attribute.
				String exactEleName = fieldName.substring(fieldName.lastIndexOf(".") + 1);
				
				if(gbPosList.size()>0){
					colVisibility = checkColVisibility(finalRowMap, gbPosList);
					if(colVisibility == true){
						// Labelled fields get the e12CustomInputPanel class and unlabelled ones
						// get e12CustomInputNoLblPanel.
						if(finalRowMap.get("LABLE_EXIST").equalsIgnoreCase("true")){
							visblTabData = visblTabData +" \n <div id=\""+fieldName+"_displayDiv\" visible=\"{"+exactEleName+"/@visible}\" class=\"e12CustomInputPanel\" style=\"position: relative; overflow: hidden;\"> ";
						}else{
							visblTabData = visblTabData +" \n <div id=\""+fieldName+"_displayDiv\" visible=\"{"+exactEleName+"/@visible}\" class=\"e12CustomInputNoLblPanel\" style=\"position: relative; overflow: hidden;\"> ";
						}
						visblTabData = visblTabData +" \n " + finalRowMap.get("ROWDATA") + "";
						visblTabData = visblTabData +" </div>";
					}else{
						invisbleTabData = invisbleTabData +" \n <td> ";
						invisbleTabData = invisbleTabData + finalRowMap.get("ROWDATA") + "";
						invisbleTabData = invisbleTabData +" \n </td> ";
					}
				}else{
					if(finalRowMap.get("LABLE_EXIST").equalsIgnoreCase("true")){
						visblTabData = visblTabData +" \n <div id=\""+fieldName+"_displayDiv\" visible=\"{"+exactEleName+"/@visible}\" class=\"e12CustomInputPanel\" style=\"position: relative; overflow: hidden;\"> ";
					}else{
						visblTabData = visblTabData +" \n <div id=\""+fieldName+"_displayDiv\" visible=\"{"+exactEleName+"/@visible}\"  class=\"e12CustomInputNoLblPanel\" style=\"position: relative; overflow: hidden;\"> ";
					}
					visblTabData = visblTabData +" \n " + finalRowMap.get("ROWDATA") + "";
					visblTabData = visblTabData +" </div>";
				}
			}
			// Closes both panel divs, then the cell, the row and the visible table. The hidden
			// table's row is closed after that.
			visblTabData = visblTabData +"\n </div> </div> ";
			visblTabData = visblTabData +"\n </td> </tr> \n </TABLE> ";
			invisbleTabData = invisbleTabData +"\n </tr> \n </TABLE> ";
			
			freeFormXSLBuff.append(visblTabData);
			freeFormXSLBuff.append(invisbleTabData);
		  }catch (Exception e) {
			BaseLogger.log("0", userInfo, null, "Exception:[GenerateFormLayout]:dataFieldDisplay "+e);
			throw new ITMException(e);
		  }
		 BaseLogger.log("3", userInfo, null,"freeFormXSLBuff.toString() 10012023 :["+freeFormXSLBuff.toString()+"]"+ "");
		  
		 return freeFormXSLBuff.toString();
	}
	
	/**
	 * Returns true when the field's top-left point lies inside any group box, edges included. A
	 * box at x 10, y 20 with width 100 and height 50 contains (110, 70) but not (111, 70). Only
	 * the point is tested, not the field's width, and every box is examined even after a match.
	 */
	private boolean checkColVisibility(HashMap<String, String> dataRowMap, ArrayList<HashMap<String, String>> gbPosList){
		boolean visibility = false;
		
		int gbX=0;
		int gbY=0;
		int gbHeigth=0;
		int gbWidth=0;
		int colX=0;
		int colY=0;
		
		colX = Integer.parseInt(dataRowMap.get("XPOS"));
		colY = Integer.parseInt(dataRowMap.get("YPOS"));
		
		HashMap<String, String> gbPosMap = new HashMap<String, String>();
		BaseLogger.log("2", null, null, "Checking Column Visibility.........");
		BaseLogger.log("2", null, null, "COLXPOS:"+colX);
		BaseLogger.log("2", null, null, "COLYPOS:"+colY);
		BaseLogger.log("2", null, null, "ROWDATA:"+dataRowMap.get("ROWDATA"));
		
		for(int i=0; i<gbPosList.size(); i++){
			gbPosMap = gbPosList.get(i);
			gbX = Integer.parseInt(gbPosMap.get("GBXPOS"));
			gbY = Integer.parseInt(gbPosMap.get("GBYPOS"));
			gbHeigth = Integer.parseInt(gbPosMap.get("GBHEIGHT"));
			gbWidth = Integer.parseInt(gbPosMap.get("GBWIDTH"));
			
			BaseLogger.log("3", null, null, "GBXPOS:"+gbX);
			BaseLogger.log("3", null, null, "GBYPOS:"+gbY);
			BaseLogger.log("3", null, null, "GBHeight:"+gbHeigth);
			BaseLogger.log("3", null, null, "GBWidth:"+gbWidth);

			if((colX >= gbX && colX <= (gbX+gbWidth)) && (colY>= gbY && colY <= (gbY+gbHeigth))){
				visibility = true;
			}
		}
		
		return visibility;
	}
	
	private ArrayList<HashMap<String, String>> getGbPosList(ArrayList<String> gbNames){
		NodeList gbNodeList = doc.getElementsByTagName("GroupBox");
		
		// These hold their last value from one box to the next, so a box lacking one of these
		// children reuses the previous box's value. For the first box, the fallback is "0", or ""
		// for the name.
		String gbXpos = "0";
		String gbYpos = "0";
		String gbHeight = "0";
		String gbWidth = "0";
		String gbName = "";
		String gbChildNodeName = "";
		
		NodeList gbChildNodeList = null;
		Node gbNode = null;
		Node gbChildNode = null;
		
		ArrayList<HashMap<String, String>> gbPosList = new ArrayList<HashMap<String, String>>();
			
		for(int gbCtr=0; gbCtr< gbNodeList.getLength(); gbCtr++){
			gbNode = gbNodeList.item(gbCtr);
			gbChildNodeList = gbNode.getChildNodes();
			
			for(int childCtr=0; childCtr<gbChildNodeList.getLength(); childCtr++){
				gbChildNode = gbChildNodeList.item(childCtr);
				gbChildNodeName = gbChildNode.getNodeName();
				
				// Child names are matched ignoring case, so X and x both count. Values are kept as
				// raw text and parsed later by checkColVisibility.
				if((gbChildNodeName.equalsIgnoreCase("x")) && (gbChildNode != null && gbChildNode.getFirstChild() != null)){
					gbXpos = gbChildNode.getFirstChild().getNodeValue();
				}
				
				if((gbChildNodeName.equalsIgnoreCase("y")) && (gbChildNode != null && gbChildNode.getFirstChild() != null)){
					gbYpos = gbChildNode.getFirstChild().getNodeValue();
				}
				
				if((gbChildNodeName.equalsIgnoreCase("height")) && (gbChildNode != null && gbChildNode.getFirstChild() != null)){
					gbHeight = gbChildNode.getFirstChild().getNodeValue();
				}
				
				if((gbChildNodeName.equalsIgnoreCase("width")) && (gbChildNode != null && gbChildNode.getFirstChild() != null)){
					gbWidth = gbChildNode.getFirstChild().getNodeValue();
				}
				
				if((gbChildNodeName.equalsIgnoreCase("text")) && (gbChildNode != null && gbChildNode.getFirstChild() != null)){
					gbName = gbChildNode.getFirstChild().getNodeValue();
				}
			}
			
			// Each box adds exactly one entry, so the list length equals the number of GroupBox
			// elements in doc.
			HashMap<String, String> gbPosMap = new HashMap<String, String>();
			
				gbPosMap.put("GBName", gbName);
				gbPosMap.put("GBXPOS", gbXpos);
				gbPosMap.put("GBYPOS", gbYpos);
				gbPosMap.put("GBHEIGHT", gbHeight);
				gbPosMap.put("GBWIDTH", gbWidth);

				gbPosList.add(gbPosMap);
		}
		
		return gbPosList;
	}

	/**
	 * Builds the XSL markup of a detail grid: header cells from the label fields, body cells from the
	 * input fields, with the columns ordered by their y and then x positions.
	 */
	private String getDetailTableData(ArrayList<String> gbNames, UserInfoBean userInfo, Boolean isTaxApplicable) throws ITMException
	{
		StringBuffer gridFormXSLBuff = new StringBuffer();
		HashMap<String , HashMap<String,String>> labelFormDataMap = new HashMap<String , HashMap<String,String>>();
		HashMap<String , HashMap<String,String>> inputFormDataMap = new HashMap<String , HashMap<String,String>>();
		HashMap<String , String> tmpInputDataMap = new HashMap<String , String>();
		HashMap<String , String> tmpLabelDataMap = new HashMap<String , String>();
		ArrayList<HashMap<String , String>> rowList = new ArrayList<HashMap<String,String>>();
		try {
		
			ArrayList<Object> objFormsDetail = null;
			
			String transDB = "";
			transDB = userInfo.getTransDB();
			objFormsDetail = getObjFormsDetailList(objName,userInfo);
			// Reads the scan flag the same way as dataFieldFormDisplay, before any field is built,
			// because inputFieldFormMap reads it.
			scanFlag = (String) ((ArrayList<?>) objFormsDetail.get(Integer.parseInt(objContext)-1)).get(7);
			BaseLogger.log("3", userInfo, null, "Scan Flag for "+objContext+" is ["+scanFlag+"]");
			
			ArrayList<HashMap<String , String>> gbPosList = getGbPosList(gbNames);
			
			parseMetadataObjects(userInfo);

			int colObjCtr = 0;
			int txtObjCtr = 0;


			Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
			while(yTextMapIt.hasNext())
			{
				Integer yCord = yTextMapIt.next();

				TreeMap<Integer,I18NMetadataObject> xTextMap = yTextMap.get(yCord);

				BaseLogger.log("3", userInfo, null, "yCord..."+yCord+"xTextMap["+xTextMap+"]");

				if(xTextMap != null)
				{
					Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
					while(xTextMapIt.hasNext())
					{
						Integer xCord = xTextMapIt.next();
						I18NMetadataObject xMetadataObj = xTextMap.get(xCord);

						BaseLogger.log("3", userInfo, null, "xCord..."+xCord+"xMetadataObj["+xMetadataObj+"]");

						if("Text".equalsIgnoreCase(xMetadataObj.getMetaType()))
						{
							BaseLogger.log("3", userInfo, null, "Text..."+txtObjCtr);
							txtObjCtr++;
							// Page context "1" is passed to both builders, so the grid gets TH
							// headers and TD cells whatever pageContext this instance holds.
							labelFormDataMap.put(xMetadataObj.getName(), labelFieldFormMap(txtObjCtr, xMetadataObj, "1", xCord, gbPosList));
						}
						else
						{
							BaseLogger.log("3", userInfo, null, "Column..."+colObjCtr);
							colObjCtr++;
						    inputFormDataMap.put(xMetadataObj.getName(),inputFieldFormMap(txtObjCtr, xMetadataObj, "1", xCord, gbPosList,isTaxApplicable));
						}
					}
				}
			}

			BaseLogger.log("3", userInfo, null, "labelFormDataMap:"+labelFormDataMap );		
			BaseLogger.log("3", userInfo, null, "inputFormDataMap:"+inputFormDataMap );
			
			
			String tabHeaderData = " <THEAD class='table-head'> \n";		
			String tabBodyData = " <TBODY class='table-body'>\n ";
			// TAXTRAN rows come from ./Taxes/Tax and other rows from ./Detail<objContext>; rows
			// flagged D are skipped in both cases.
			if(objName.equalsIgnoreCase("taxtran"))
			{
				tabBodyData = tabBodyData + "<xsl:for-each select=\"./Taxes/Tax[attribute/@updateFlag!='D']\">\n";
			}
			else
			{
				tabBodyData = tabBodyData + "<xsl:for-each select=\"./Detail"+objContext+"[attribute/@updateFlag!='D']\">\n";
			}
			// Rows are sorted numerically by domID, so domID 10 comes after 9.
			tabBodyData = tabBodyData + " <xsl:sort select=\"@domID\" data-type=\"number\" />\n";
			if(objName.equalsIgnoreCase("taxtran"))
			{
				// Each TR takes the row's dbID as its id and objContext.domID as its name. The
				// click and context-menu handlers differ only in which selection function they
				// call for TAXTRAN.
				tabBodyData = tabBodyData + "\n<TR id=\"{@dbID}\" name=\""+objContext+".{@domID}\" class=\"trClass \"  onClick=\"setSelectionTax(this)\" onContextMenu=\"showContexMenus(event,'"+objContext+"',this);setSelectionTax(this);return false;\">";
			}
			else
			{
				tabBodyData = tabBodyData + "\n<TR id=\"{@dbID}\" name=\""+objContext+".{@domID}\" class=\"trClass \"  onClick=\"setSelection(this)\" onContextMenu=\"showContexMenus(event,'"+objContext+"',this);setSelection(this);return false;\">";
			}
		
		
	    	// Per-row hidden inputs use the same Detail<objContext>.<domID>.<suffix> naming as the
	    	// header form. The objName value here comes from the row's objName attribute, not from
	    	// this instance.
	    	tabBodyData = tabBodyData + "\n<xsl:variable name=\"updateFlag\"><xsl:value-of select=\"attribute/@updateFlag\" /></xsl:variable>";
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$updateFlag}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" id=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" />";
			
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{@dbID}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" />";
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{@objName}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" id=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" />";
			
			
			tabBodyData = tabBodyData + "\n<xsl:variable name=\"pkNames\"><xsl:value-of select=\"attribute/@pkNames\" /></xsl:variable>";
			tabBodyData = tabBodyData + "\n<xsl:variable name=\"dbStatus\"><xsl:value-of select=\"attribute/@status\" /></xsl:variable>";
			
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$pkNames}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" id=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" />";
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$dbStatus}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" />";


			 
			if(isTaxApplicable)
			{ 
	        	// When tax applies, the row's Taxes subtree is serialized into this input's value
	        	// by the serialize templates, under a name fixed to start with Detail2.
	        	tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"\" name=\"Detail2.{normalize-space(@domID)}.Taxes\" id=\"Detail2.{normalize-space(@domID)}.Taxes{@domID}\" >"; 
				tabBodyData = tabBodyData + "\n<xsl:attribute name=\"value\">";
				tabBodyData = tabBodyData + "\n<xsl:apply-templates select=\"Taxes\" mode=\"serialize\" />";
				tabBodyData = tabBodyData + "\n</xsl:attribute>"; 
				tabBodyData = tabBodyData + "\n</input>"; 
			
			}  
							
			
			String xPos = "0";
			String yPos = "0";
			String xPosTmp = "0";
			String yPosTmp = "0";

			String rowData = "";
			String headData = "";
			
			int xPosInt = 0;
			int yPosInt = 0;			
			int xPosTmpInt = 0;
			int yPosTmpInt = 0;
			int pos = 0;
			
			
			boolean flag = false;
			boolean isVisible = true;


			
			// inputFormDataMap has no fixed order; the insertion search below sets the column
			// order.
			for(String key : inputFormDataMap.keySet()) 
			{
				HashMap<String , String> rowMap = new HashMap<String , String>();
				HashMap<String , String> tmpRowMap = new HashMap<String , String>();
				
				
				BaseLogger.log("3", userInfo, null, "------------------------------------------------");
				flag=false;
				
				
				tmpInputDataMap = inputFormDataMap.get(key);
				
				if(labelFormDataMap.containsKey(key+"_t"))
				{
					tmpLabelDataMap = labelFormDataMap.get(key+"_t");
					// The header takes the column's width and alignment by replacing the first
					// STYLE = " position:relative; in its markup. With WIDTH 80 and HDR_ALIGN
					// RIGHT, that text becomes STYLE = " position:relative;
					// width:80;text-align:RIGHT;. Labels built without CSS write style in lower
					// case, so they are left unchanged.
					headData = tmpLabelDataMap.get("DATA").replaceFirst("STYLE = \" position:relative;","STYLE = \" position:relative; width:"+tmpInputDataMap.get("WIDTH")+";text-align:"+tmpInputDataMap.get("HDR_ALIGN")+";");
					BaseLogger.log("3", userInfo, null, "detailtmpInputDataMap:"+tmpInputDataMap);
					if(tmpInputDataMap.get("REQUIRED").equalsIgnoreCase("YES") && !editFlag.equalsIgnoreCase("V"))
					{
						// Required columns outside view mode add mandatoryRedImg to the thClass
						// header.
						headData = headData.replaceFirst("class = \"thClass\"", "class=\"thClass mandatoryRedImg\"");
					}
					rowData = tmpInputDataMap.get("DATA");
				}
				else
				{
					isVisible = Boolean.valueOf(tmpInputDataMap.get("VISIBLE"));
					// A column with no label gets a hidden header holding the column name, so
					// header and body still have one cell per column.
					headData = "<TH class=\"thClass\"  style=\"display:none;\" >"+key + "</TH>";
					rowData = tmpInputDataMap.get("DATA");
					// Hides the cell by inserting display:none; into a TD whose markup starts with
					// <TD style=". For example, <TD style="width:80"> becomes <TD
					// style="display:none;width:80">. Cells written in any other form are left
					// unchanged.
					rowData = rowData.replaceFirst("<TD style=\"","<TD style=\"display:none;");
					
				}
				
				xPos = tmpInputDataMap.get("XPOS");
				yPos = tmpInputDataMap.get("YPOS");
				
				rowMap.put("XPOS", xPos);
				rowMap.put("YPOS", yPos);
				rowMap.put("ROWDATA", rowData); 
				rowMap.put("HEADDATA", headData);
				
				
				// Same insertion rule as in dataFieldFormDisplay, with the loop condition written
				// the other way round: rows stay ordered by y then x, and ties go after existing
				// rows.
				pos = rowList.size();
				xPosInt = Integer.parseInt(rowMap.get("XPOS"));
				yPosInt = Integer.parseInt(rowMap.get("YPOS"));
				
				// move back past the rows that lie below this one
				for(int i=rowList.size(); i>0; i--)
				{
					int j = i-1;
					tmpRowMap = rowList.get(j);
					xPosTmp = tmpRowMap.get("XPOS");
					yPosTmp = tmpRowMap.get("YPOS");
					xPosTmpInt = Integer.parseInt(xPosTmp);
					yPosTmpInt = Integer.parseInt(yPosTmp);
					
					if(yPosInt >= yPosTmpInt)
						break;
					pos = j;
				}
				
				// within the same row, move back past the columns to the right of this one
				for(int i=pos-1; i>=0; i--)
				{
					tmpRowMap = rowList.get(i);
					xPosTmp = tmpRowMap.get("XPOS");
					yPosTmp = tmpRowMap.get("YPOS");
					xPosTmpInt = Integer.parseInt(xPosTmp);
					yPosTmpInt = Integer.parseInt(yPosTmp);
					if(xPosInt < xPosTmpInt && yPosInt == yPosTmpInt){
						pos = i;
					}else{
						break;
					}
				}
				
				if(!flag){
					BaseLogger.log("3", userInfo, null, "Adding At Position:"+pos);
					rowList.add(pos, rowMap);
				}
				
			}
			
			BaseLogger.log("3", userInfo, null, " rowList 10012023 :["+rowList+"]" );
			
			// Header and body pieces are appended in the same order, so the i-th TH lines up with
			// the i-th TD.
			for(int i=0;i<rowList.size();i++)
			{
				HashMap<String , String> finalRowMap = rowList.get(i);
				
				tabBodyData =  tabBodyData + finalRowMap.get("ROWDATA");
				tabHeaderData =  tabHeaderData + finalRowMap.get("HEADDATA");
				 
			}
			
			
 		 
			// The delete column is added to both header and body, except for taxtran and in view
			// mode, which keeps their cell counts equal.
			if(!objName.equalsIgnoreCase("taxtran"))
			{	
				if(!editFlag.equalsIgnoreCase("V"))
				tabHeaderData = tabHeaderData + "<TH class=\"thClass deleteThClass\" fixedWidth=\"true\" > "+ " </TH>";
			}
			tabHeaderData = tabHeaderData +  "</THEAD>";
			gridFormXSLBuff.append(tabHeaderData);
			
			if(!objName.equalsIgnoreCase("taxtran"))
			{
				if(!editFlag.equalsIgnoreCase("V"))
				tabBodyData = tabBodyData + "<TD class=\"tdClass deleteTdClass\" fixedWidth=\"true\" > <span class=\"deleteBtnSpanClass\" >&#160;</span> </TD>";
			}
			
			gridFormXSLBuff.append(tabBodyData);
			
			// Closes the row, the row loop, the body, and the TABLE that getDetailXSL opened.
			gridFormXSLBuff.append("\n</TR>");
			gridFormXSLBuff.append("</xsl:for-each>\n");
			gridFormXSLBuff.append("</TBODY>\n");
			gridFormXSLBuff.append("</TABLE>\n");
			
			BaseLogger.log("3", userInfo, null, " gridFormXSLBuff 10012023 :["+gridFormXSLBuff+"]");
		} 
		catch(Exception e)   
		{
			BaseLogger.log("0", userInfo, null, "Exception:[GenerateFormLayout]:dataFieldDisplay "+ e);
			throw new ITMException(e);
		} 
		
				

		return gridFormXSLBuff.toString();
	
	}

	/**
	 * Builds a label: a sortable TH for page context "1" or a SPAN for "2". NAME and id are set to
	 * the object's name, the style comes from CSS or from inline font and border values, and the
	 * text runs up to the last colon. Returns DATA, XPOS (the x slot passed in) and YPOS.
	 */
	private HashMap<String, String> labelFieldFormMap(int textObjCntr,
			I18NMetadataObject textObj, String pageContxt,Integer xCord,ArrayList<HashMap<String, String>> gbPosList) throws ITMException {
		HashMap<String, String> labelDataMap = new HashMap<>();  
		int xPos = 0, yPos = 0;

		String xslTextToBeAdded = "";
		try{
			HashMap<String, String> dataMap = new HashMap<>(); 
			String childValue = "";
			String alignTblHdrStr = null;
			String temp = "";
			String currId = "";
			boolean isTextLabelVisible = true;
			String tempStr = "";

			if (pageContxt.equalsIgnoreCase("1")) { // tableheader label
				String oName = textObj.getName();
				if(oName.length() > 2) {

					// Header label names lose their last two characters to give the column name,
					// so cust_code_t becomes cust_code. Names of two characters or fewer are used
					// as they are.
					oName = oName.substring( 0, oName.length() - 2 );

					globalColNameList.add(oName);
				}

				String lsDataType = (String) dataTypeMap.get(oName);

				String type = "";

				// The sort type given to ts_resortTable follows the column's data type: unknown or
				// String columns sort as text, datetime as date, and anything else as number.
				if (lsDataType == null){ 
					type = "text";
				} else if ("String".equalsIgnoreCase(lsDataType)) {
					type = "text";
				} else if ("datetime".equalsIgnoreCase(lsDataType)) {
					type = "date";
				} else{
					type = "number"; 
				}
				// Header sorting is not attached for TAXTRAN
				if (!objName.equalsIgnoreCase("TAXTRAN")) {
					// The counter is the running number of text objects in y-then-x order,
					// starting at 1. It also ends the id of the sort image written below.
					tempStr = " onClick=\"ts_resortTable(this," + textObjCntr+ ",'"+type+"')\" ";
				}
				xslTextToBeAdded += "<TH ";

			}else if (pageContxt.equalsIgnoreCase("2")) { // freecolumns label
				xslTextToBeAdded += "<SPAN ";

			}

			xslTextToBeAdded += "NAME =\"" + textObj.getName() + "\"";

			currId =textObj.getName(); 

			xslTextToBeAdded += " id = \"" +currId  +"\"";
			xslTextToBeAdded += tempStr;            



			// With CSS, SPAN labels get headerLabelField and TH labels get thClass.
			// dataFieldFormDisplay and getDetailTableData later rewrite these exact class strings.
			if (isCssFile) {
				if (pageContxt.equalsIgnoreCase("2")) { // additonal header text
					xslTextToBeAdded += " class = \"headerLabelField\" STYLE = \"";

				} else {
					xslTextToBeAdded += " class = \"thClass\" STYLE = \"";

				}

			}
			if (!isCssFile) {
				xslTextToBeAdded += " style=\"color:#COCOCO;background:#COCOCO;";
			}

			childValue = textObj.getText();

			if (childValue != null) {
				// Escape ampersands so they render correctly in header texts and table headers
				childValue = childValue.replaceAll("&", "&amp;");

			} else {
				childValue = "";
			}

			// YPOS is the object's Y, which parseMetadataObjects has already set to the row key,
			// so all labels in one row share it.
			xPos = xCord;
			yPos = Integer.parseInt(isUnits?callWebservice(textObj.getYCord(),"Y"):textObj.getYCord());
			dataMap.put("XPOS", String.valueOf(xPos));
			dataMap.put("YPOS", String.valueOf(yPos));
			int width = textObj.getIntWidth();
			String tempWidth = isUnits?callWebservice(textObj.getWidth(),"X"):String.valueOf(width);

			if (tempWidth != null) {

				// Only labels outside page context "1" get an inline width. TH widths come later
				// from the column's WIDTH in getDetailTableData.
				if (!pageContxt.equalsIgnoreCase("1")) { // if the width is for TH
					// then we are ignoring
					// it
					temp += " width: " + tempWidth + ";";
				}
				tableWidth = tableWidth + width;
			}

			temp += " position:relative;";

			alignTblHdrStr = textObj.getAlignment();
			if (alignTblHdrStr != null) {
				if (alignTblHdrStr.equals("0")) {
					alignTblHdrStr = "LEFT";
				} else if (alignTblHdrStr.equals("1")) {
					alignTblHdrStr = "RIGHT";
				} else if (alignTblHdrStr.equals("2")) {
					alignTblHdrStr = "CENTER";
				} else if (alignTblHdrStr.equals("3")) {
					alignTblHdrStr = "JUSTIFY";
				}
			}

			// Any visible value other than "1" hides the label with display:none.
			isTextLabelVisible = textObj.getVisible().equals("1");
			if (!isTextLabelVisible) {
				temp += " display:none; ";
			}

			if (!isCssFile) {
				temp += "font-family:" + textObj.getFontFace() + ";";
				temp += " font-size:" + textObj.getFontHeight() + ";";
				temp += " border:" + textObj.getBorder() + "; ";
			}

			// Table headers whose point falls outside every group box are hidden as well.
			if (pageContxt.equalsIgnoreCase("1")) {
				if(gbPosList.size() > 0){
					if(checkColVisibility(dataMap,gbPosList) == false){
						temp += " display:none; ";						
					}
				}
			}


			xslTextToBeAdded += temp;
			if (!isCssFile) {
				xslTextToBeAdded += "\"";

				// If the table header label contains a : character, it is removed
				xslTextToBeAdded += " label=\""
						+ ((childValue.lastIndexOf(":") != -1) ? childValue.substring(0,
								childValue.lastIndexOf(":")) : childValue) + "\"";

				xslTextToBeAdded += ">";

				if (pageContxt.equalsIgnoreCase("1")) { // tableheader label

					xslTextToBeAdded += "<nobr>";

				}

			} else {

				// The label attribute drops everything from the last colon onward, so "Customer
				// Code:" gives "Customer Code" and "a:b:c" gives "a:b".
				xslTextToBeAdded += " \" label=\"" + ((childValue.lastIndexOf(":") != -1) ? childValue.substring(0,
								childValue.lastIndexOf(":")) : childValue);

				xslTextToBeAdded += "\">";

				if (pageContxt.equalsIgnoreCase("1")) { // tableheader label

					xslTextToBeAdded += "<nobr>";

				}
			}

			// TH text is also trimmed and followed by a hidden sort indicator whose id is the name
			// plus the counter, e.g. cust_code_t3.
			if (pageContxt.equalsIgnoreCase("1")) {

				// Header text followed by a hidden sort indicator image
				xslTextToBeAdded += ((childValue.lastIndexOf(":") != -1) ? childValue
						.substring(0, childValue.lastIndexOf(":")) : childValue).trim()
						+"<IMAGE id='"+ currId+ textObjCntr+"' style='visibility:hidden;position:absolute;' src='../images/"+ this.displayTheme+"/upsimple.png'/></nobr></TH>\n" ;
			} else if (pageContxt.equalsIgnoreCase("2")) {

				// If the table header label contains a : character, it is removed
				xslTextToBeAdded += (childValue.lastIndexOf(":") != -1) ? childValue
						.substring(0, childValue.lastIndexOf(":")) : childValue;
				xslTextToBeAdded += "\n";
				xslTextToBeAdded += "</SPAN>\n";
			}
		}
		catch (Exception e) {
			BaseLogger.log("0",null,null,"Exception:[GenerateFormLayout]:labelFieldFormMap" + e);
			throw new ITMException(e);
		}
		// XPOS and YPOS are returned too, but callers match labels to columns by name.
		labelDataMap.put("DATA", xslTextToBeAdded);
		labelDataMap.put("XPOS", String.valueOf(xPos));
		labelDataMap.put("YPOS", String.valueOf(yPos));
		BaseLogger.log("3",null,null,"10012023 labelDataMap [" + labelDataMap + "]");
		return labelDataMap;
	}

	// Builds the XSL markup of one column's field and returns it together with its layout attributes
	private HashMap<String, String> inputFieldFormMap(int colObjCtr, I18NMetadataObject colObj, String pageContxt,
			Integer xCord, ArrayList<HashMap<String, String>> gbPosList, Boolean isTaxApplicable) throws ITMException
	{
		// The returned keys are DATA (the markup), XPOS, YPOS, VISIBLE, WIDTH, ELEM_CLASS (EDIT,
		// or DISPLAY for read-only header fields), HDR_ALIGN, REQUIRED, FIELD_NAME and DDLB. Page
		// context "1" produces TD cells for the grid; other contexts produce bare header fields.
		String xslInputToBeAdded = "";
		HashMap<String, String> inputFieldDataMap = new HashMap<String, String>();
		int xPos = -1;
		int yPos = -1;
		int width = -1;
		boolean isVisible = false;
		String elemType = "text";
		String elemClass = "EDIT";
		String alignStr = "LEFT";
		String headerAlign = "LEFT";
		String requiredString = "";
		String fieldName = "";
		String isDDLb = "false";
		try
		{
			StringBuffer dataFieldDisBuff = null;
			StringBuffer  styleStrBuff = null;
			StringBuffer addAttrBuff = null;
			String tooltipAttrib =
				"  onmouseover=\" showToolTip(this); \"  ";
			String colName = "";
			boolean isEditableCol = false;
			String dataType = "";
			boolean isPrimaryKey = false;
			int tabIndex = -1;
			int limit = -1;
			int noOfRows = -1;
			String autoVScroll = "";
			String caseString = "";
			String protectString = "";	
			String optionString = "";
			String maskStr = "";
			String tdAlignStr = "left";
			String format = "";
			HashMap<String, String> dataMap = new HashMap<String, String>();
			colName = colObj.getName();
			// The tab sequence must be numeric text; an empty or missing value fails in
			// Integer.parseInt and ends as ITMException.
			String tabIndexStr = colObj.getTabIndex();
			String tabPrefix = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
			int  prefixLen =0;			
			if ((!tabIndexStr.equalsIgnoreCase("32766")) && (!objContext.equalsIgnoreCase("1")))
			{
				// Tab prefix length grows by two zeros per context level: objContext "3" gives 4,
				// so an editable tab index "5" becomes "{domID}100005". It stays 0 for the header
				// context and for tab index 32766. An objContext whose prefix would exceed
				// tabPrefix's length makes substring throw, which surfaces as ITMException.
				prefixLen = (2*Integer.parseInt(objContext))-2;
			}
			
			BaseLogger.log("3", null, null, "PrefixLength:"+prefixLen+"objContext:"+objContext);
			// Scan forms shift every tab index other than 0 and 32766 up by 10, so 5 becomes 15.
			// The prefixed TABINDEX form further down writes tabIndexStr, the unshifted text.
			if (("Y".equalsIgnoreCase(scanFlag)) && (Integer.parseInt(tabIndexStr)!=0) && (Integer.parseInt(tabIndexStr)!=32766))
			{
				tabIndex = Integer.parseInt(tabIndexStr)+10;		
			}
			else
			{
			tabIndex = Integer.parseInt(tabIndexStr);	
			}
			// XPOS is the x slot from yTextMap; Y and WIDTH are parsed from the object's text
			// values.
			xPos = xCord;
			String yCordStr = colObj.getYCord();
			yPos = Integer.parseInt(isUnits ? callWebservice(yCordStr, "Y"): yCordStr);
			dataMap.put("XPOS", String.valueOf(xPos));
			dataMap.put("YPOS", String.valueOf(yPos));
			String widthStr = colObj.getWidth();
			width = Integer.parseInt(isUnits ? callWebservice(widthStr, "X"): widthStr);
			elemType = colObj.getEditStyle();
			limit = colObj.getLimit();
			caseString = colObj.getCase();
			requiredString = colObj.getRequired();
			autoVScroll = colObj.getAutoScroll();
			protectString = colObj.getProtect();
			isVisible = colObj.getVisible().equals("1");
			BaseLogger.log("3", null, null, "Setting isVisible[" + isVisible + "] dataFieldDisplay(I)");
			// parseMetaObjectNode already holds HEIGHT/15 as the row count: a height of 45 gives 3
			// textarea rows, and anything under 15 gives 0.
			noOfRows = colObj.getHeight();
			alignStr = colObj.getAlignment();
			maskStr = colObj.getMask();
			format = colObj.getFormat();
			// Alignment codes 0 to 3 map to LEFT, RIGHT, CENTER and JUSTIFY; any other text is
			// kept as it is.
			if (alignStr.equals("0") )
			{
				alignStr = "LEFT";			
			}
			else if(alignStr.equals("1"))
			{
				alignStr = "RIGHT";	
			}
			else if(alignStr.equals("2"))
			{
				alignStr = "CENTER";	
			}
			else if(alignStr.equals("3"))
			{
				alignStr = "JUSTIFY";	
			}
			headerAlign = alignStr;
			// A column missing from primarykeyMap gives Boolean.valueOf(null), which is false.
			isPrimaryKey = Boolean.valueOf((String)primarykeyMap.get(colName)).booleanValue();
			dataType = (String)dataTypeMap.get(colName);
			// Each dropdown column triggers a full setOptionMap rebuild with its own key flag and
			// tab index, then reads only its own entry.
			if(elemType.equalsIgnoreCase("ddlb"))
	 		{
	 			setOptionMap(isPrimaryKey, tabIndex);
	 			optionString = (String)optionMap.get(colName);
		BaseLogger.log("3", null, null, "10012023 Column optionString ["+optionString+"]");
	 			isDDLb = "true";
	 		}
			dataFieldDisBuff = new StringBuffer();
			styleStrBuff = new StringBuffer();
			addAttrBuff = new StringBuffer();
			// FIELD_NAME, NAME and id all start with Detail<objContext>.<domID>.<column>, and the
			// id adds domID again at the end. For example, column qty in context 2, row 3 gets the
			// id Detail2.3.qty3.
			fieldName = "Detail"+objContext+".{normalize-space(@domID)}."+colName;
			addAttrBuff.append(" NAME=\"Detail"+objContext+".{normalize-space(@domID)}."+"").append(colName).append("\"");
			addAttrBuff.append(" id=\"Detail"+objContext+".{normalize-space(@domID)}."+"").append(colName).append("{@domID}\"");
			addAttrBuff.append(" onKeyDown=\"return onKeyDownFun(this,event)\" ");
			addAttrBuff.append(" fontCase=\""+caseString+"\"");
			if ( isCssFile == false)
			{
				styleStrBuff.append("color:#C0C0C0;background:#FFFFFF;");
			}
			else
			{
				// With CSS, grid cells get a fixed width and min-width from WIDTH, while header
				// fields get only relative positioning. Without CSS, both get fixed colors.
				if(pageContxt.equals("1"))	//set width on the td and the input field
				{
					styleStrBuff.append("position:relative;width:"+width+";min-width:"+width+";");
				}
				else
				{
					styleStrBuff.append("position:relative;");
				}
			}

			String textAlign = "LEFT";
			if (("number".equalsIgnoreCase(dataType)))
			{
				textAlign = "RIGHT";	//numbers are right aligned
			}
			// HDR_ALIGN ends up RIGHT for number columns and LEFT otherwise, replacing the
			// metadata alignment read above.
			headerAlign = textAlign;

			// A header key column is editable only in add mode with key flag M, outside taxtran.
			// Every other column is editable in add or edit mode unless its tab index is 32766.
			if (objContext.equals("1") && isPrimaryKey) 
			{
				//primary key of the header is editable only on add with key flag M
				if((editFlag.equalsIgnoreCase("A")) && (keyFlag.equalsIgnoreCase("M")) && (!objName.equalsIgnoreCase("taxtran")) )
				{
					isEditableCol = true;
				}
			}
			else
			{
				if( tabIndex != 32766 )
				{
					if ((editFlag.equalsIgnoreCase("E")) || (editFlag.equalsIgnoreCase("A")))
					{
						isEditableCol = true;
					}
				}
			}

			// Non-date columns with a non-zero limit get MAXLENGTH. Date columns and columns with
			// limit 0 get the format attribute and a type derived from the mask instead.
			// Non-editable fields get the negated tab index, so 7 gives -7.
			if ( (!("datetime".equalsIgnoreCase(dataType)) ) &&  (!("date".equalsIgnoreCase(dataType)) ) && limit != 0)
			{
					if (isEditableCol == false)
					{
						//negative tab index to disable tab
						addAttrBuff.append(" TABINDEX=\""+(-tabIndex)+"\"");
						addAttrBuff.append(" TABORDER=\""+(-tabIndex)+"\"");
						addAttrBuff.append(" MAXLENGTH=\""+limit+"\"");
					}
					else
					{
						if(prefixLen==0)
						{
						// Editable fields put the row's domID in front of the tab index, so domID
						// 3 with tab index 15 gives 315.
						addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+tabIndex+"\"");
						addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+tabIndex+"\"");
						addAttrBuff.append(" MAXLENGTH=\""+limit+"\"");
						}
						else
						{
							addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+"1"+tabPrefix.substring(0, prefixLen)+tabIndexStr+"\"");
							addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+"1"+tabPrefix.substring(0, prefixLen)+tabIndexStr+"\"");
							addAttrBuff.append(" MAXLENGTH=\""+limit+"\"");
						}
						
				}
			}
			else // date or datetime columns, or columns without a limit
			{
				if (isEditableCol == false)
				{
					//negative tab index to disable tab
					addAttrBuff.append(" TABINDEX=\""+(-tabIndex)+"\"");
					addAttrBuff.append(" TABORDER=\""+(-tabIndex)+"\"");
				}
				else
				{
					if(prefixLen==0)
					{
				 	   addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+tabIndex+"\"");
					addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+tabPrefix.substring(0, prefixLen)+tabIndex+"\"");
					}
					else
					{
						
						addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+"1"+tabPrefix.substring(0, prefixLen)+tabIndexStr+"\"");
						addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+"1"+tabPrefix.substring(0, prefixLen)+tabIndexStr+"\"");
					
					}
				}
				//derive the date type from the mask
				if ( "datetime".equalsIgnoreCase(dataType)|| "date".equalsIgnoreCase(dataType)|| "timestamp".equalsIgnoreCase(dataType) )
				{
					// Masks are compared in lower case. A mask starting with hh:mm:ss gives time,
					// one containing hh:mm gives datetime, and any other gives date; for example,
					// dd/mm/yy hh:mm gives datetime.
					if(maskStr.toLowerCase().startsWith("hh:mm:ss"))
					{
						dataType = "time";
						
					}
					else if(maskStr.toLowerCase().indexOf("hh:mm") != -1)
					{
						dataType = "datetime";
					}
					else
					{
						dataType = "date";
					}
				}
				addAttrBuff.append(" format=\""+format+"\"");
			}

			if (isEditableCol == true)
			{
				styleStrBuff.append(";TYPE:" + dataType +  ";text-align:"+textAlign);
				//pop up help information
				String popUpString = colObj.getPophelpInfo();
				HashMap<String, String> pophelpInfoMap = createPophelpInfoMap(popUpString); 
				if (pophelpInfoMap != null && !pophelpInfoMap.isEmpty()) 
				{
					// The pop-up attributes follow the parsed help XML. POPUPPARAMETERS with the
					// text null means no pop-up, NOPARAM writes NULL, and any other text is copied
					// as is. Help option 2 adds an autocomplete length and a keyup handler. An
					// empty map, including one that comes from unparsable XML, also means no
					// pop-up.
					String popupParams = pophelpInfoMap.get("POPUPPARAMETERS");
					if ("null".equalsIgnoreCase(popupParams))
					{
						addAttrBuff.append(" POPUPEXISTS=\"false\"");
					}
					else
					{
						addAttrBuff.append(" POPUPEXISTS=\"true\"");
						
						if("NOPARAM".equalsIgnoreCase(popupParams))
						{
							addAttrBuff.append(" POPUPPARAMETERS=\"NULL\"");
						}
						else
						{
							addAttrBuff.append(" POPUPPARAMETERS=\""+popupParams+"\"");
						}
						String helpOption  = pophelpInfoMap.get("HELP_OPTION");
						addAttrBuff.append(" HELPOPTION=\""+helpOption+"\"");
						
						if ("2".equalsIgnoreCase(helpOption))
						{
							addAttrBuff.append(" MINLENGTHAUTO=\""+pophelpInfoMap.get("AUTO_FILL_LEN")+"\"");
							addAttrBuff.append(" onkeyup=\"getAutocompleteData(this);\"");
						}					
					}
				}
				else
				{
					addAttrBuff.append(" POPUPEXISTS=\"false\"");
				}
				// protect and visible are attribute value templates, read from the data node's
				// attributes at transform time. protectExpr is the literal metadata expression.
				addAttrBuff.append(" protect=\"{" + colName+"/@protect}\"").append(" protectExpr=\""+protectString+"\"");
				addAttrBuff.append(" visible=\"{" + colName+"/@visible}\"");
				// Dropdowns validate on change and other fields on blur; both start with ISCHANGED
				// set to false.
				if(elemType.equalsIgnoreCase("ddlb"))
				{
					addAttrBuff.append(" ISCHANGED=\"false\"").append(" onChange=\"validateFld(this)\" onFocus=\"gotFocus(this)\"");
				}
				else
				{
					addAttrBuff.append(" ISCHANGED=\"false\"").append(" onBlur=\"validateFld(this)\" onFocus=\"gotFocus(this)\"");
				}
				//columns with item change call the server on change
				if(itemChangeList.contains(colName)){
					addAttrBuff.append(" SRVCALLONCHANGE=\"true\"");
				}
				if(pageContxt.equals("1"))
				{
					// In the grid, when group boxes exist, a cell whose point lies outside every
					// box is hidden. Without boxes, the metadata visible flag decides.
					if(gbPosList.size()>0){
						if(checkColVisibility(dataMap, gbPosList)){
							// tax_amt cells on tax-applicable objects other than taxtran get a
							// calculator icon and call claculateTaxAmt for the row on click.
							// Propagation is stopped, so the row's own click handler does not run.
							if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable){
								dataFieldDisBuff.append("<TD style=\"width:"+ width+"\" class=\"taxAmountColumn\" " +
										"onClick=\"event.stopPropagation(); claculateTaxAmt('"+objContext+"','{normalize-space(@domID)}');\" " +
										"title=\"View Tax\" > \n"+
										" <p class=\"calcImgClass\" ><img src='/ibase/webitm/images/calculator.png'  height=\"15\" width=\"15\"/></p> \n");
							}
							else{
								dataFieldDisBuff.append("<TD style=\"width:"+ width+"\">\n");
							}
						}else{
							dataFieldDisBuff.append("<TD style=\"display:none;\">\n");
						}
					}
					else{
						if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable)
							{
							dataFieldDisBuff.append("<TD style=\"width:"+ width+"\" class=\"taxAmountColumn\" " +
										"onClick=\"event.stopPropagation(); claculateTaxAmt('"+objContext+"','{normalize-space(@domID)}');\" " +
										"title=\"View Tax\" > \n"+
									" <p class=\"calcImgClass\" ><img src='/ibase/webitm/images/calculator.png'  height=\"15\" width=\"15\"/></p> \n");
							}
						else if(isVisible){
							dataFieldDisBuff.append("<TD style=\"width:"+ width+";\">\n");
						}
						else{
							dataFieldDisBuff.append("<TD style=\"width:"+ width+";display:none;\">\n");
						}
					}
					addAttrBuff.append(" REQUIRED=\"" +  requiredString+ "\"");
					
					// Without CSS, fields get an empty class; with CSS, taxtran cells leave out
					// tableInputClass.
					if ( isCssFile == false)
					{
						addAttrBuff.append(" class=\"\"");
					}
					else
					{
						if(objName.equalsIgnoreCase("taxtran")){
							addAttrBuff.append(" class=\"editInputClass\"");
						}
						else{
						addAttrBuff.append(" class=\"editInputClass tableInputClass\"");
						}
					}
				}
				else
				{	//required property for the editable header
					addAttrBuff.append(" REQUIRED=\"" + requiredString + "\"");
					if ( isCssFile == false)
					{
						addAttrBuff.append(" class=\"\"");
					}
					else
					{
						// Header fields use verticalScrollClass when auto-scroll is on, chosen for
						// dropdowns, and plain headerInputField otherwise.
						if(autoVScroll.equalsIgnoreCase("yes"))
						{
							addAttrBuff.append(" class=\"headerInputField verticalScrollClass\"");
							
						}
						else if(elemType.equalsIgnoreCase("ddlb")){
							addAttrBuff.append(" class=\"headerInputField chosen\"");
						}
						else{
							addAttrBuff.append(" class=\"headerInputField\"");
						}
						
					}
				}
				// An invisible editable field is still written, as a hidden text input that
				// carries the value and the data node's elementType attribute, so it is still
				// posted with the form.
				if(  isVisible == false)
				{
					dataFieldDisBuff.append("<INPUT type=\"text\" ").append(" elementType=\"{"+colName+"/@elementType}\"").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"display:none;").append(styleStrBuff.toString()).append("\"  coltype=\"" + dataType + "\">\n");
					dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
					dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
					dataFieldDisBuff.append("</xsl:attribute>\n");
					dataFieldDisBuff.append("</INPUT>\n");
					if(pageContxt.equals("1"))
					{
						dataFieldDisBuff.append("</TD>\n");
					}
				}
				else
				{
					if(autoVScroll.equalsIgnoreCase("yes"))
					{
						// Auto-scroll fields become a TEXTAREA with rows taken from the metadata
						// height, preceded by the Firefox rows script.
						addAttrBuff.append(" rows=\"").append(noOfRows).append("\" ");
						dataFieldDisBuff.append(dataFieldDisplayAddForFirefoxBug(colName));
						dataFieldDisBuff.append("<TEXTAREA ").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"").append(styleStrBuff.toString()).append("\" >\n");
						dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
						dataFieldDisBuff.append("</TEXTAREA>\n");
					}
					else if(elemType.equalsIgnoreCase("ddlb"))
					{
						dataFieldDisBuff.append("<SELECT ").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");
						dataFieldDisBuff.append(optionString).append("\n");
						dataFieldDisBuff.append("</SELECT>\n");
					}
					else
					{
						// Checkbox and password inputs get no tooltip and no coltype attribute.
						// All three input kinds take their value from the column element through
						// xsl:attribute.
						if(elemType.equalsIgnoreCase("checkbox"))
						{
							dataFieldDisBuff.append("<INPUT type=\"checkbox\"").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");
						}
						else if(elemType.equalsIgnoreCase("password"))
						{
							dataFieldDisBuff.append("<INPUT type=\"password\"").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");		
						}
						else
						{	//text align follows the data type
							dataFieldDisBuff.append("<INPUT type=\"text\"").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"").append(styleStrBuff.toString()).append("\"  coltype=\"" + dataType + "\">\n");
						}
						dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
						dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
						dataFieldDisBuff.append("</xsl:attribute>\n");
						dataFieldDisBuff.append("</INPUT>\n");
					}
					if(pageContxt.equals("1"))
					{
						dataFieldDisBuff.append("</TD>\n");
					}
				}

			}
			else //For IsEditable False Condition
			{
				if(pageContxt.equals("1"))
				{
					if( isVisible)
					{
						// alignStr becomes an attribute string such as align="RIGHT", which is
						// inserted into the read-only input.
						if (alignStr != null && alignStr.length() > 0)
						{
							alignStr = " align=\"" + alignStr + "\" ";
							BaseLogger.log("3", null, null, "setting align [" + alignStr + "]");
						}
						if(gbPosList.size()>0 ){
							if(!checkColVisibility(dataMap, gbPosList)){
								styleStrBuff.append(" display:none; ");
							}
						}
						styleStrBuff.append("text-align:"+textAlign+";");
						String displayEditClass="editDisplayClass tableDisplayClass";
						
						// Key columns use the pkField variant of the read-only class, and tax_amt
						// on tax-applicable objects adds taxAmountClass.
						if(isPrimaryKey){
							displayEditClass="pkField-editDisplayClass tableDisplayClass";
						}
						if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable){
							displayEditClass=displayEditClass+" taxAmountClass";
						}
						addAttrBuff.append(" protect=\"{" + colName+"/@protect}\"").append(" protectExpr=\""+protectString+"\"");
						if(elemType.equalsIgnoreCase("ddlb")){
							addAttrBuff.append(" disabled=\"disabled\" class=\""+displayEditClass+"\"");
						}
						else{
							addAttrBuff.append(" readOnly=\"true\" class=\""+displayEditClass+"\"");
						}
						if ("number".equalsIgnoreCase(dataType))
						{
							tdAlignStr = "align: right;";
						}
						else
						{
							tdAlignStr = "align: left;";
						}
						if(gbPosList.size()>0){
							if(checkColVisibility(dataMap, gbPosList)){
								if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable){
									dataFieldDisBuff.append("<TD style=\"width:"+ width+";"+tdAlignStr+"\" class=\"taxAmountColumn\" " +
											"onClick=\"event.stopPropagation(); claculateTaxAmt('"+objContext+"','{normalize-space(@domID)}');\" " +
											"title=\"View Tax\" > \n"+
											" <p class=\"calcImgClass\" ><img src='/ibase/webitm/images/calculator.png'  height=\"15\" width=\"15\"/></p> \n");
								}
								else{
									dataFieldDisBuff.append("<TD style=\"width:"+ width+";"+tdAlignStr+"\">\n");
								}
							}
							else{
								dataFieldDisBuff.append("<TD style=\"display:none;\">\n");
							}
						}else{
							if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable)
								{
								dataFieldDisBuff.append("<TD style=\"width:"+ width+";"+tdAlignStr+"\" class=\"taxAmountColumn\" " +
									"onClick=\"event.stopPropagation(); claculateTaxAmt('"+objContext+"','{normalize-space(@domID)}');\" " +
									"title=\"View Tax\" > \n"+
								" <p class=\"calcImgClass\" ><img src='/ibase/webitm/images/calculator.png'  height=\"15\" width=\"15\"/></p> \n");
								}
							else{
								dataFieldDisBuff.append("<TD style=\"width:"+ width+";"+tdAlignStr+"\">\n");
							}
						}
						if(elemType.equalsIgnoreCase("ddlb"))
						{
							dataFieldDisBuff.append("<SELECT ").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");
							dataFieldDisBuff.append(optionString);
							dataFieldDisBuff.append("</SELECT>\n");
						}
						else{
						dataFieldDisBuff.append("<INPUT type=\"text\"").append(addAttrBuff).append(alignStr)
						.append(" style=\"").append(styleStrBuff.toString()).append("TYPE:" + dataType +  "\">\n\n");			
						
						if ("number".equalsIgnoreCase(dataType))
						{
							if (maskStr != null && maskStr.length() > 0)
							{
								//formatted number as the value, blank when not a number
								dataFieldDisBuff.append("<xsl:variable name=\"numVal\"><xsl:value-of select=\"format-number("+colName+",'"+maskStr+"')\"/></xsl:variable>\n");
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
								dataFieldDisBuff.append("<xsl:choose>\n");
								// format-number yields NaN for an empty or non-numeric value,
								// which is shown as a blank value instead.
								dataFieldDisBuff.append("<xsl:when test=\"normalize-space($numVal)='NaN'\">");
								dataFieldDisBuff.append("</xsl:when>\n");
								dataFieldDisBuff.append ("<xsl:otherwise>");
								dataFieldDisBuff.append("<xsl:value-of select=\"$numVal\"/>");
								dataFieldDisBuff.append("</xsl:otherwise>\n");
								dataFieldDisBuff.append("</xsl:choose>\n");
								dataFieldDisBuff.append("</xsl:attribute>\n");
							}
							else
							{
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");								
								dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
								dataFieldDisBuff.append("</xsl:attribute>\n");									
							}
						}
						else
						{
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
								dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
								dataFieldDisBuff.append("</xsl:attribute>\n");
							}
						dataFieldDisBuff.append("</INPUT>\n");
						}
						dataFieldDisBuff.append("</TD>\n");
					}
					else
					{
							if (alignStr != null && alignStr.length() > 0)
							{
								alignStr = " align=\"" + alignStr + "\" ";
								BaseLogger.log("3", null, null, "setting align [" + alignStr + "]");
								
							}
							//hidden column in table mode
							dataFieldDisBuff.append("<TD").append(alignStr).append(addAttrBuff.toString()).append(" style=\"display:none; TYPE:"+dataType+"\">\n<NOBR>\n");
						
							// Hidden grid cells write the value as text, prefixed by a
							// non-breaking space so the cell is never empty. Masked numbers use
							// the same NaN test as visible cells.
							if ("number".equalsIgnoreCase(dataType) )
							{
								if (maskStr != null && maskStr.length() > 0)
								{
									dataFieldDisBuff.append("<xsl:variable name=\"numVal\"><xsl:value-of select=\"format-number("+colName+",'"+maskStr+"')\"/></xsl:variable>\n");
									dataFieldDisBuff.append("<xsl:choose>\n");
									dataFieldDisBuff.append("<xsl:when test=\"normalize-space($numVal)='NaN'\">&#160;");
									dataFieldDisBuff.append("</xsl:when>\n<xsl:otherwise>");
									dataFieldDisBuff.append("&#160;<xsl:value-of select=\"$numVal\"/>");
									dataFieldDisBuff.append("</xsl:otherwise>\n");
									dataFieldDisBuff.append("</xsl:choose>\n");
								}
								else
								{
									dataFieldDisBuff.append("&#160;<xsl:value-of select='"+colName+"'/>\n");
								}
								dataFieldDisBuff.append("</NOBR>\n</TD>\n");																				
							}
							else
							{
								dataFieldDisBuff.append("&#160;<xsl:value-of select='"+colName+"'/>\n").append("</NOBR>\n</TD>\n");
							}
					}
				}
				else	{
						// Non-editable header fields keep their pop-up and validation attributes,
						// but are rendered read-only, or disabled in the case of dropdowns.
						styleStrBuff.append(";TYPE:" + dataType +  ";text-align:"+textAlign);
					//pop up help information
					String popUpString = colObj.getPophelpInfo();
					HashMap<String, String> pophelpInfoMap = createPophelpInfoMap(popUpString); 
						if (pophelpInfoMap != null && !pophelpInfoMap.isEmpty()) 
						{
							String popupParams = pophelpInfoMap.get("POPUPPARAMETERS");
							if ("null".equalsIgnoreCase(popupParams))
							{
								addAttrBuff.append(" POPUPEXISTS=\"false\"");
							}
							else
							{
								addAttrBuff.append(" POPUPEXISTS=\"true\"");
								if("NOPARAM".equalsIgnoreCase(popupParams))
								{
									addAttrBuff.append(" POPUPPARAMETERS=\"NULL\"");
								}
								else
								{
									addAttrBuff.append(" POPUPPARAMETERS=\""+popupParams+"\"");
								}
								
								String helpOption  = pophelpInfoMap.get("HELP_OPTION");
								addAttrBuff.append(" HELPOPTION=\""+helpOption+"\"");
								
								if ("2".equalsIgnoreCase(helpOption))
								{
									addAttrBuff.append(" MINLENGTHAUTO=\""+pophelpInfoMap.get("AUTO_FILL_LEN")+"\"");
									addAttrBuff.append(" onkeyup=\"getAutocompleteData(this);\"");
								}					
							}
						}
						else
						{
							addAttrBuff.append(" POPUPEXISTS=\"false\"");
						}
					addAttrBuff.append(" protect=\"{" + colName+"/@protect}\"").append(" protectExpr=\""+protectString+"\"");
					addAttrBuff.append(" visible=\"{" + colName+"/@visible}\"");
					if(elemType.equalsIgnoreCase("ddlb"))
					{				
						addAttrBuff.append(" ISCHANGED=\"false\"").append(" onChange=\"validateFld(this)\" onFocus=\"gotFocus(this" + ")\"");
					}
					else
					{
						addAttrBuff.append(" ISCHANGED=\"false\"").append(" onBlur=\"validateFld(this)\" onFocus=\"gotFocus(this" + ")\"");
					}
					//read only header field
					String displayEditClass="headerDisableField";
					// DISPLAY tells dataFieldFormDisplay to add fixLabelField to the field's
					// label.
					elemClass = "DISPLAY";
					if(autoVScroll.equalsIgnoreCase("yes"))
					{
						displayEditClass="headerDisableField verticalScrollClass";
						
					}
					// The key class replaces the scroll class, so a key column with auto-scroll
					// loses verticalScrollClass.
					if(isPrimaryKey){
						displayEditClass="pkField-headerDisableField";
					}
					if(elemType.equalsIgnoreCase("ddlb")){
						addAttrBuff.append(" disabled=\"disabled\" class=\""+displayEditClass+"\"");
					}
					else{
					addAttrBuff.append(" readOnly=\"true\" class=\""+displayEditClass+"\"");
					}
					if(isVisible){
						
						if ( autoVScroll.equalsIgnoreCase("yes"))
						{
							addAttrBuff.append(" rows=\"").append(noOfRows).append("\" ");
							dataFieldDisBuff.append(dataFieldDisplayAddForFirefoxBug(colName));
							dataFieldDisBuff.append("<TEXTAREA ").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"").append(styleStrBuff.toString()).append("\" >\n");
							dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
							dataFieldDisBuff.append("</TEXTAREA>\n");
						}
						else
						{
							if ( "password".equalsIgnoreCase(elemType) )
							{
								dataFieldDisBuff.append("<INPUT type='password' ").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");		
							}
							else if ( elemType.equalsIgnoreCase("ddlb") )
							{
								dataFieldDisBuff.append("<SELECT ").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");
							}
							else
							{
								// This INPUT has no type attribute, which HTML treats as text.
								dataFieldDisBuff.append("<INPUT ").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"").append(styleStrBuff.toString()).append("\"  coltype=\"" + dataType + "\">\n");
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
							}
							if ( elemType.equalsIgnoreCase("ddlb") )
							{
								dataFieldDisBuff.append(optionString);
								dataFieldDisBuff.append("</SELECT>\n");
							}
							else
							{
								dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
								dataFieldDisBuff.append("</xsl:attribute>\n");
								dataFieldDisBuff.append("</INPUT>\n");
							}
							
						}
					}
					else
					{
						// Invisible read-only dropdowns are still written as a SELECT with their
						// options. Other invisible fields become hidden text inputs carrying
						// elementType.
						if ( elemType.equalsIgnoreCase("ddlb") )
						{
							dataFieldDisBuff.append("<SELECT ").append(addAttrBuff.toString()).append(" style=\"").append(styleStrBuff.toString()).append("\">\n");
							dataFieldDisBuff.append(optionString);
							dataFieldDisBuff.append("</SELECT>\n");
						}
						else
						{
							dataFieldDisBuff.append("<INPUT type=\"text\" ").append(" elementType=\"{"+colName+"/@elementType}\"").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"display:none;").append(styleStrBuff.toString()).append("\"  coltype=\"" + dataType + "\">\n");
							dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
							dataFieldDisBuff.append("<xsl:value-of select='"+colName+"'/>\n");
							dataFieldDisBuff.append("</xsl:attribute>\n");
							dataFieldDisBuff.append("</INPUT>\n");
						}
						
						}
					}
			}
			xslInputToBeAdded = dataFieldDisBuff.toString();
			// In grid mode with group boxes, VISIBLE reports whether the field's point lies inside
			// a box, not the metadata visible flag.
			if ((pageContxt.equals("1"))&& (gbPosList.size()>0))
			{
				//the column's visibility follows the group box positions
				isVisible = checkColVisibility(dataMap, gbPosList);
				}
		}
		catch (Exception e )
		{
			BaseLogger.log("0", null, null, "Exception:[GenerateFormLayout]:inputFieldFormMap" + "" + e );
			throw new ITMException(e);
		}
		BaseLogger.log("3", null, null, "10012023 Column final xslInputToBeAdded ["+xslInputToBeAdded+"]");
		inputFieldDataMap.put("DATA", xslInputToBeAdded);
		inputFieldDataMap.put("XPOS", String.valueOf(xPos));
		inputFieldDataMap.put("YPOS", String.valueOf(yPos));		
		inputFieldDataMap.put("VISIBLE", String.valueOf(isVisible));		
		inputFieldDataMap.put("WIDTH", String.valueOf(width));
		inputFieldDataMap.put("ELEM_CLASS", elemClass);
		inputFieldDataMap.put("HDR_ALIGN", headerAlign);
		inputFieldDataMap.put("REQUIRED", requiredString);
		inputFieldDataMap.put("FIELD_NAME", fieldName);
		inputFieldDataMap.put("DDLB", isDDLb);
		BaseLogger.log("3", null, null, "10012023 Column final inputFieldDataMap ["+inputFieldDataMap+"]");
		return inputFieldDataMap;
	}

  /**
   * Parses the pop-up help XML and copies the values of six known children of its Root element
   * into a map, keyed by their upper-case names. Any failure, such as unparsable text or no Root
   * element, is logged, and whatever entries were gathered before it are returned, often none.
   */
  private HashMap<String, String> createPophelpInfoMap(String popHelpInfo)
  {
    HashMap<String, String> popHelpInfoMap = new HashMap<String, String>();
    E12GenericUtility utility = new E12GenericUtility();
    try
    {
      BaseLogger.log("3", null, null, "popHelpInfo[" + popHelpInfo + "]");
      Document popHelpInfoDom = utility.parseString(popHelpInfo);
      Node rootNode = popHelpInfoDom.getElementsByTagName("Root").item(0);
      NodeList pophelpParamsList = rootNode.getChildNodes();
      if (pophelpParamsList != null)
      {
        int len = pophelpParamsList.getLength();
        for (int ctr = 0; ctr < len; ctr++)
        {
          Node pophelpParamNode = pophelpParamsList.item(ctr);
          // Only element nodes are read, so whitespace text and comment nodes between the parameters
          // are skipped.
          if ((pophelpParamNode != null) && (pophelpParamNode.getNodeType() == Node.ELEMENT_NODE))
          {
            String nodeName = pophelpParamNode.getNodeName();
            // An element's own node value is null in DOM, so the text of its first child is used
            // instead. An element with no child stores null.
            String nodeValue = pophelpParamNode.getNodeValue();
            if ((nodeValue == null) && (pophelpParamNode.getFirstChild() != null)) {
              nodeValue = pophelpParamNode.getFirstChild().getNodeValue();
            }
            if ("POPUPPARAMETERS".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("POPUPPARAMETERS", nodeValue);
            } else if ("POPHELP_COLS".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("POPHELP_COLS", nodeValue);
            } else if ("POPHELP_SOURCE".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("POPHELP_SOURCE", nodeValue);
            } else if ("MULTI_OPT_POPUP".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("MULTI_OPT_POPUP", nodeValue);
            } else if ("HELP_OPTION".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("HELP_OPTION", nodeValue);
            } else if ("AUTO_FILL_LEN".equalsIgnoreCase(nodeName)) {
              popHelpInfoMap.put("AUTO_FILL_LEN", nodeValue);
            }
          }
        }
      }
      BaseLogger.log("3", null, null, "popHelpInfoMap[" + popHelpInfoMap + "]");
    }
    catch (Exception e)
    {
      BaseLogger.log("0", null, null, "createPophelpInfoMap exception : " + e.getMessage());
      e.printStackTrace();
    }
    return popHelpInfoMap;
  }
  

  
  // Maps each object context to "formType;parentKeyCol;scrType;formName".
  private void setObjFormInfoMap(ArrayList dbValues)
  {
    try
    {
      this.objFormInfoMap = new HashMap<String, String>();
      // Each form row needs at least 33 entries: index 14 is the object context, 15 the screen
      // type, 16 the form type, 18 the parent key column and 32 the form name. Null values become
      // empty strings.
      for (int i = 0; i < dbValues.size(); i++)
      {
        ArrayList currForm = (ArrayList)dbValues.get(i);
        
        String title = (String)currForm.get(0);
        
        String objContext = (String)currForm.get(14);
        String scrType = currForm.get(15) == null ? "" : (String)currForm.get(15);
        String dbFormType = currForm.get(16) == null ? "" : (String)currForm.get(16);
        String formName = currForm.get(32) == null ? "" : (String)currForm.get(32);
        String parentKeyCol = currForm.get(18) == null ? "" : (String)currForm.get(18);
        
        BaseLogger.log("3", null, null, "objContext =[" + objContext + "], formName =[" + formName + "]");
        
        // Form type T, no parent key, screen type S and form name f1 give the value T;;S;f1. A
        // repeated context overwrites the earlier row.
        this.objFormInfoMap.put(objContext, dbFormType + this.OBJ_INFO_SEPARATOR + parentKeyCol + this.OBJ_INFO_SEPARATOR + scrType + this.OBJ_INFO_SEPARATOR + formName);
      }
    }
    catch (Exception e)
    {
      // The try wraps the whole loop, so a row that fails, for example by being too short, stops
      // it; the map keeps the rows read before that one.
      e.printStackTrace();
    }
    BaseLogger.log("2", null, null, "MasterStateful >> setObjFormInfoMap >> this.objFromInfoMap ::" + this.objFormInfoMap);
  }
  
  /**
   * Returns one field of the context's info string. The result is "" when the map is unset, when
   * the context is unknown, or when the property name is not one of FORM_TYPE, PARENT_KEY_COL,
   * SCR_FLAG and FORM_NAME.
   */
  private String getObjPropValue(String formNo, String objPropName)
  {
    String value = "";
    try
    {
      if (this.objFormInfoMap == null)
      {
        BaseLogger.log("3", null, null, objPropName + "= []");
        return "";
      }
      String objFormInfo = this.objFormInfoMap.get(formNo);
      if (objFormInfo != null)
      {
        // split drops trailing empty strings, so "T;;S;" yields three parts and FORM_NAME falls
        // back to "" through the length check. The empty middle part still gives PARENT_KEY_COL as
        // "".
        String[] strArr = objFormInfo.split(this.OBJ_INFO_SEPARATOR);
        if ("FORM_TYPE".equalsIgnoreCase(objPropName))
        {
          value = strArr != null ? strArr.length > 0 ? strArr[0] : "" : "";
        }
        else if ("PARENT_KEY_COL".equalsIgnoreCase(objPropName))
        {
          value = strArr != null ? strArr.length > 1 ? strArr[1] : "" : "";
        }
        else if ("SCR_FLAG".equalsIgnoreCase(objPropName))
        {
          value = strArr != null ? strArr.length > 2 ? strArr[2] : "" : "";
        }
        else if ("FORM_NAME".equalsIgnoreCase(objPropName))
        {
          value = strArr != null ? strArr.length > 3 ? strArr[3] : "" : "";
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    BaseLogger.log("2", null, null, objPropName + "= [" + value + "]");
    return value;
  }
  
  /**
   * Called from setLocaleLabels once the form list is loaded; it yields "" when the form has no
   * stored name.
   */
  private String getFormName(String formNo)
  {
    String formName = getObjPropValue(formNo, "FORM_NAME");
    if ((formName == null) || (formName.length() == 0)) {
      formName = "";
    }
    return formName;
  }
}
