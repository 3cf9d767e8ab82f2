/*
 * Builds the HTML/XSL markup for one detail tab of a transaction form. buildXSLString first reads
 * the object's settings through getObjParamMap: its key flag, whether the context is one of its
 * tax forms, and its edit template. It then loads locale labels into a GenerateFormLayout, asks
 * that instance for the detail XSL, and wraps the caller's context XSL plus the detail XSL with
 * getDetailContainer. getObjParamMap splits the object's comma-separated TAX_FORMS value with
 * getTokenList. Exceptions in either public method are logged and rethrown as ITMException.
 */
package ibase.webitm.utility;

import ibase.system.config.AppConnectParm;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import ibase.webitm.ejb.DBAccessEJB;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.InitialContext;

public class GenerateTranLayout {
	

	/**
	 * hash_map and fkList go straight to GenerateFormLayout, and setLocaleLabels is called on the
	 * same instance before getDetailXSL. IS_TAX_APPL is unboxed into a boolean, so it must be
	 * present in the map. When the object has no details the entry is absent, the unboxing throws,
	 * and the call ends in ITMException.
	 */
	public String buildXSLString(String objName, String objContext, String tabName, String title, String contextXsl, HashMap<String,String> hash_map, UserInfoBean userInfo, Connection con, ArrayList<String> fkList) throws RemoteException, ITMException {
		try
		{
			HashMap<String, Object> objParamMap = getObjParamMap(objName, objContext, userInfo);
			GenerateFormLayout formLayout = new GenerateFormLayout();
			formLayout.setLocaleLabels(objName, objContext, "en", "US", "2", "E", hash_map, userInfo);
			String detailXsl = formLayout.getDetailXSL("E", CommonConstants.APPLICATION_CONTEXT + File.separator, fkList, objParamMap, userInfo);
			return getDetailContainer(objContext, tabName, title, (Boolean) objParamMap.get("IS_TAX_APPL"), contextXsl + detailXsl);
		}catch(Exception e)
		{
			BaseLogger.log("0", userInfo, null, "Exception :GenerateTranLayout :buildXSLString :==>" + e);
			throw new ITMException(e);
		}
	}

	/**
	 * objContext is embedded in element ids and in the JavaScript handler arguments, so each
	 * detail on a page needs its own value for those ids to stay distinct. title and contextXsl
	 * are inserted as raw markup.
	 */
	private String getDetailContainer(String objContext, String tabName, String title,boolean isTaxAppl, String contextXsl) {
		String finalDetailXsl = "";
		finalDetailXsl = "<div class=\"detailHeading detailHeadingTab\">\n"
				+ "<div id=\"headerDiv"+objContext+"\" class=\"\" style=\"float: left;width: 50%;\">\n"
				+ "<label class=\"datailHeaderLabel\" style=\"transition: none;\" ><i class=\"\"  />\n";
		finalDetailXsl += title;
		finalDetailXsl += "\n</label>\n";
		finalDetailXsl +="</div>";
		
		finalDetailXsl +="</div>";
		// The container holds add, delete and copy buttons, each calling page-level JavaScript
		// with objContext; the delete button starts hidden. The scrollable data div that follows
		// joins tabName and objContext in its id, so tab "T1" with context "2" gives
		// detailDataContainerDivIdT12.
		finalDetailXsl += "\n<div id=\""
				+ objContext
				+ "\" class=\"detailContainerDiv\" onClick=\"SetClipboardDataForSimple('"+objContext+"');\" style=\"top:0%;\" >";
			finalDetailXsl +="\n<div name=\"addNew"+objContext+"\" id=\"addNew"+objContext+"\" onClick=\"invokeAction('"+objContext+"','A');\" class=\"addNewDetailBtn\" title=\"Add New\"> <p class=\"plus\">+</p> </div>";
			finalDetailXsl +="\n<div name=\"deleteDetail"+objContext+"\" id=\"deleteDetail"+objContext+"\" onClick=\"invokeAction('"+objContext+"','D');\" class=\"deleteDetailBtn\" currDomId=\"1\" style=\"display:none;\" title=\"Delete\"> <p title=\"Delete\" class=\"remove\" onClick=\"event.stopPropagation(); invokeAction('"+objContext+"','D');\" > <img class=\"removeImg\" src=\"/ibase/webitm/images/remove.png\"/> </p> </div>";
			finalDetailXsl +="\n<div name=\"copyData"+objContext+"\" id=\"copyData"+objContext+"\" onmouseover=\"displayMessageInsimple(this,'"+objContext+"');\"  onMouseout=\"displayNoneInSimple(this,'"+objContext+"');\"  onClick=\"OnClickEventCopyDataSimple();\" class=\"copyData \" title=\"\"> <p class=\"plus\"> <div class=\"copyImagePosition\"> <img class=\"copyImage\"  src=\"/ibase/webitm/images/copy.png\"/> </div> </p> <span class=\"tooltiptext\"  style=\"display:none;\"  id=\"DisplayPasteMsgSimple"+objContext+"\"> Click to,<br></br> Copy the content of the screen to clipboard,"
					+ " You can paste the data in external software and modify it."
					+ " To press Ctrl + V to paste data from clipboard to this screen.<br></br> <b>Note:</b> Paste of data would happen subject to validity. </span></div>";
		finalDetailXsl +="\n<div id=\"detailDataContainerDivId" + tabName
				+ objContext
				+ "\" class=\"detailPgDetailDataContainerDiv detailPgScrollDiv\" scrollObjContext='"+objContext+"' onscroll=\"scrollDiv(this);\" >\n";
		// Append Final Xsl
		finalDetailXsl += contextXsl;
		// Closes the scrollable data div and then the outer container div opened above.
		finalDetailXsl += "\n</div></div>\n";
		return finalDetailXsl;
	}


	
	/**
	 * Never returns null. When the object has no details the map is empty; otherwise it holds
	 * KEY_FLAG, IS_TAX_APPL and EDIT_TMPLT.
	 */
	public HashMap<String, Object> getObjParamMap(String objName, String objCtx,UserInfoBean userInfo) throws ITMException 
	{
		HashMap<String,Object> retObjParamMap 		= null;
		DBAccessEJB dbAccess = null;
		
		try
		{	
			BaseLogger.log("3", userInfo, null, "[GenerateTranLayout]Object name set2...............");
			// The InitialContext is built from the application's connection properties and closed
			// right after the detail lookup. DBAccessEJB is created directly with new, not looked
			// up through the context.
			Properties p = new AppConnectParm().getProperty();
			InitialContext ctx = new InitialContext(p);
			dbAccess = new DBAccessEJB();
			HashMap<String,Object> objDetailMap = dbAccess.getObjDetailMap(objName, userInfo);
			ctx.close();
			retObjParamMap = new HashMap<String, Object>();
			if (objDetailMap!=null)
			{
				// KEY_FLAG falls back to "M" when the object has none.
				retObjParamMap.put("KEY_FLAG", (objDetailMap.get("KEY_FLAG")!=null) ? (String)objDetailMap.get("KEY_FLAG"):"M");
				
				// TAX_FORMS holds comma-separated contexts. For example, "1,3" gives ["1","3"], so
				// objCtx "3" marks tax as applicable and "2" does not. A missing or empty value
				// yields a null list and leaves the flag false.
				ArrayList taxList = getTokenList((String)objDetailMap.get("TAX_FORMS"),",");
				Boolean isTaxApplicable = Boolean.FALSE;
				if(taxList != null)
				{
					if(taxList.contains(objCtx))
					{
						isTaxApplicable = Boolean.TRUE;
					}
				}
				retObjParamMap.put("IS_TAX_APPL",isTaxApplicable);
				// EDIT_TMPLT must parse as an integer, or the NumberFormatException surfaces as
				// ITMException. An absent value becomes 0.
				retObjParamMap.put("EDIT_TMPLT",(objDetailMap.get("EDIT_TMPLT")!=null) ? Integer.valueOf((String)objDetailMap.get("EDIT_TMPLT")):Integer.valueOf(0));
			}
		}catch(Exception e)
		{
			BaseLogger.log("0", userInfo, null, "Exception :GenerateTranLayout :setObjDetails :==>" + e);
			throw new ITMException(e);
		}finally
		{
			dbAccess = null;
		}
		BaseLogger.log("2", userInfo, null, "[GenerateTranLayout]Obj name and other initializations done !!!!!!!!!!!!!");

		return retObjParamMap;
	} 
	
	/**
	 * A one-character delimiter splits on every occurrence and keeps empty pieces and the final
	 * remainder, so "a,,b" gives ["a","","b"]. A bracket pair collects the enclosed texts, so
	 * "[x][y]" gives ["x","y"]. The bracket case takes each piece from index 1, so each piece must
	 * begin right at its opening bracket. Null or empty input returns null, and any other
	 * delimiter returns an empty list.
	 */
	private ArrayList getTokenList( String tokenString, String delimiter ) throws Exception
	{
		BaseLogger.log("2", null, null, "[GenerateTranLayout]Getting arraylist from the string :"+tokenString+
				": delimiter :"+delimiter+":");
		
		
		ArrayList returnList=null;
		int endIndex=-1;
		if( tokenString!=null && tokenString.length()>0 && tokenString!="" )
		{
			returnList = new ArrayList();
			if( delimiter.length()==1 )
			{
				while( tokenString.indexOf( delimiter )!=-1)
				{
					endIndex = tokenString.indexOf( delimiter );
					returnList.add( tokenString.substring(0, endIndex));
					tokenString = tokenString.substring(endIndex+1, tokenString.length());
				}
				returnList.add(tokenString.substring(0,tokenString.length()));
			}
			else if( delimiter.length() == 2 && (delimiter.equals("[]") || delimiter.equals("{}") || delimiter.equals("()") ))
			{
				while( tokenString.indexOf( delimiter.substring(0,1) )!=-1)
				{
					endIndex = tokenString.indexOf( delimiter.substring(1) );
					returnList.add( tokenString.substring(1, endIndex));
					tokenString = tokenString.substring(endIndex+1, tokenString.length());
				}
			}
		}
		return returnList;
	}
}
