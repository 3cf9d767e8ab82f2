package ibase.webitm.utility;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the XSL stylesheet text that renders one detail form as HTML from the
 * /DocumentRoot/group0/Header0 data tree.
 */
public class GenerateFormLayout implements Serializable
{
	boolean isCssFile = false;
	String language = new String("en"), country = new String("US");
	String xslTextToBeAdded = "";
	public String editFlag = "";
	/**
	 * These three fields are static, so they are shared by every instance and a value set for one
	 * form is seen by all.
	 */
	public static String objContext = "1";
	public static String pageContext = "1";
	public static String objName = "";
	String keyFlag = null;
	ArrayList<Object> itemChangeList = null;
	String displayTheme = null;
	
	/**
	 * Needs paramBean to hold IS_TAX_APPL as a Boolean and an EDIT_TMPLT whose text is an integer,
	 * and needs editFlag to be non-null; otherwise the resulting exception is wrapped in
	 * ITMException.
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
			// A missing IS_TAX_APPL unboxes null and throws NullPointerException.
			boolean isTaxApplicable = (Boolean) paramBean.get("IS_TAX_APPL"); 
			keyFlag = (String) paramBean.get("KEY_FLAG");
			// A non-numeric EDIT_TMPLT throws NumberFormatException.
			int editTmplt = new Integer(paramBean.get("EDIT_TMPLT").toString());
			BaseLogger.log("3",userInfo,null,"isTaxApplicable :["+isTaxApplicable+"] keyFlag :["+keyFlag+"] editTmplt :["+editTmplt+"]");
			this.xslTextToBeAdded = "<?xml version='1.0' encoding='" + CommonConstants.ENCODING + "'?>\n";
			xslTextToBeAdded = xslTextToBeAdded + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n";
			
			// The "serialize" templates write a node out as escaped text. For example, an empty
			// element a with x="1" comes out as the text a x="1" /> preceded by a less-than sign.
			// An element with children gets a separate closing tag.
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
			xslTextToBeAdded = xslTextToBeAdded + " <xsl:template match=\"@*\" mode=\"serialize\">";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text> </xsl:text>";
					xslTextToBeAdded = xslTextToBeAdded + " <xsl:value-of select=\"name()\"/>";
					xslTextToBeAdded = xslTextToBeAdded + "  <xsl:text>=\"</xsl:text>";
					xslTextToBeAdded = xslTextToBeAdded + "   <xsl:value-of select=\".\"/>";
					xslTextToBeAdded = xslTextToBeAdded + "   <xsl:text>\"</xsl:text>";
			xslTextToBeAdded = xslTextToBeAdded + " </xsl:template>";
				
			xslTextToBeAdded = xslTextToBeAdded + "<xsl:template match=\"/\">\n";
			xslTextToBeAdded = xslTextToBeAdded + "<html>\n";
			
			xslTextToBeAdded = xslTextToBeAdded + "<head>\n";
	
			String file = appDirectory + "webitm"  + File.separator + "css" + File.separator
			+ "default.css";
			BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getHeaderXSL :: this.displayTheme["+ displayTheme  +"]");
			// A blank theme keeps the unthemed css path.
			if(displayTheme != null && displayTheme.length()>0)
			{
				file = appDirectory + "webitm"  + File.separator + "css" + File.separator
						+ displayTheme + File.separator +"default.css";
				BaseLogger.log("3",userInfo,null,"GenerateFormLayout :: getHeaderXSL :: this.displayTheme ::file["+ file +"]");
			}
			File cssFile = new File(file);
			// Records whether the stylesheet file exists, and the link below is added only in that
			// case.
			isCssFile = cssFile.exists();
			if (cssFile.exists())
			{
				xslTextToBeAdded = xslTextToBeAdded
						+ "<link type=\"text/css\" rel=\"stylesheet\" href=\"/ibase/webitm/css/"+displayTheme+"/default.css\"/>\n";
			}
			
			xslTextToBeAdded = xslTextToBeAdded + "</head>\n";
			// Only the E and A flags call disableFldSimpleTran on load; every other flag gets an
			// empty onload.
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
			// The item change list is loaded only for E or A, and only when transDB is non-blank
			// and not the text "null".
			if ((editFlag.equalsIgnoreCase("E") || editFlag.equalsIgnoreCase("A")) && (transDB != null && !"null".equalsIgnoreCase(transDB) && transDB.trim().length() > 0))
			{
				itemChangeList = this.getElemItemChangeList( objName, objContext,userInfo ) ;
			}
			xslTextToBeAdded = xslTextToBeAdded
					+ "<FORM id=\"detail\" METHOD=\"POST\" ACTION=\"MasterSave.jsp\">\n";
			
			xslTextToBeAdded = xslTextToBeAdded
			+ "<table id=\"deletedTableRows\" style=\"display:none;\"></table>\n";
		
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
				// Opens the first of three nested for-each loops. Each one is closed by one of the
				// three closing tags after the form content, so the count must stay balanced.
				xslTextToBeAdded = xslTextToBeAdded
						+ "<xsl:for-each select=\"/DocumentRoot/group0\">\n";
				xslTextToBeAdded = xslTextToBeAdded
						+ "<xsl:for-each select=\"./Header0\">\n";
				StringBuffer tabContentHTML = new StringBuffer();
				StringBuffer finalFormXSLBuff  = new StringBuffer();
				// TAXTRAN iterates Tax rows; every other object iterates the Detail rows named by
				// objContext, for example Detail1. Rows with updateFlag 'D' are skipped.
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
			
				// These variables read the current row's attributes, so they must stay inside the
				// row loop.
				tabContentHTML.append("\n<xsl:variable name=\"pkNamesHeader\"><xsl:value-of select=\"attribute/@pkNames\" /></xsl:variable>");
				tabContentHTML.append("\n<xsl:variable name=\"dbStatus\"><xsl:value-of select=\"attribute/@status\" /></xsl:variable>");
				tabContentHTML.append("\n<xsl:variable name=\"updateFlag\"><xsl:value-of select=\"attribute/@updateFlag\" /></xsl:variable>");
			
				// Field names join objContext and the trimmed domID, for example Detail1.3.dbID,
				// which keeps them unique per row.
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{@dbID}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\""+objName+"\"\tname=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" id=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$pkNamesHeader}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" id=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$dbStatus}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" />");
				tabContentHTML.append("\n<input type=\"hidden\" value=\"{$updateFlag}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" id=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" />");
				//detail heading
				tabContentHTML.append("\n<div class=\"detailHeading detailHeadingTab\">"+
										"\t<div style=\"float: left;width: 50%;\"> <label style=\"transition: none;\" class=\"datailHeaderLabel\">\t"+formTitle+"</label> </div>"+
										"\t</div>");
				
				tabContentHTML.append("<div  id=\"dataDivID2"+objContext+"\" class=\"detailDataDiv\">\n");	
				
				// Span for Help
				tabContentHTML.append("<SPAN name=\"PopUpIcon\" id=\"PopUpIcon\"  class=\"pophelp-Span\" style=\"z-index:1;visibility:hidden;width:20;height:20;border:none;\" CUR_POPUP_PARAM=\"\">\n");
				tabContentHTML.append("<div title=\"Click to see list of values for this column in a pop up window\" onclick=\"getListOfValues();\" class=\"pophelp-Btn\" border=\"0\" z-index=\"1\"></div>");
				tabContentHTML.append("</SPAN>\n");
				
				tabContentHTML.append("<SPAN name=\"calender\" id=\"calender\" class=\"calender-Span\" style=\"z-index:1;visibility:hidden;width:30;height:30;border:none;\" CUR_POPUP_PARAM=\"\">");
				tabContentHTML.append("<div title=\"Click to see calender\" onclick=\"setDate();\" class=\"calender-Btn\" border=\"0\" z-index=\"1\"></div>");
				tabContentHTML.append("</SPAN>\n");
			
				// Runs before dataFieldFormDisplay builds the field markup.
				setProperties();
				
		    	tabContentHTML.append(this.dataFieldFormDisplay(editTmplt, gbNames, userInfo));
			
				tabContentHTML.append("</div>");
			    if (isTaxApplicable)
				{
					// The tax container starts hidden and is emitted empty.
					tabContentHTML.append("<div  id=\"taxDataDivID2"+objContext+"\" class=\"taxDataDiv\" style=\"display:none\">");				    
					tabContentHTML.append("</div>");
				}		    
				//Display the Tabs
				if (isTaxApplicable)
				{
										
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
				
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
				xslTextToBeAdded = xslTextToBeAdded + "</xsl:for-each>\n";
							
				if(objName.equalsIgnoreCase("resume"))
				{
				  xslTextToBeAdded += "<input type='button' name='save_button' value='SAVE' id='save_button' onClick='document.forms[0].submit()'/>\n";
				  xslTextToBeAdded += "<input type='reset' name='cancel_button' value='CANCEL' id='cancel_button'/>\n";
				}		
				xslTextToBeAdded = xslTextToBeAdded
						+ "<script>";
				// CDATA lets the script text pass through the stylesheet without escaping.
				// isTaxAppl is declared only when tax applies.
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
			BaseLogger.log("0",userInfo,null,"Exception:[GenerateFormLayout]:getHeaderXSL"+ex);
			throw new ITMException(ex);
		}
	}
	
}
