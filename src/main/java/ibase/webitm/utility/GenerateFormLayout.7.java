package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.webitm.bean.I18NMetadataObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GenerateFormLayout implements Serializable
{
	boolean isCssFile = false;
	boolean isUnits = false;
	public static String objName = "";
	int tableWidth = 0;
	HashMap<String, Object> dataTypeMap;

	ArrayList<Object> globalColNameList = new ArrayList<Object>();

	String displayTheme = null;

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
				// A name longer than two characters loses its last two characters to form the
				// column key, e.g. "amount_t" becomes "amount". Shorter names are looked up whole
				// and are not added to globalColNameList.
				if(oName.length() > 2) {

					oName = oName.substring( 0, oName.length() - 2 );

					globalColNameList.add(oName);
				}

				// A missing data type sorts as text, and any type other than String or datetime
				// sorts as number.
				String lsDataType = (String) dataTypeMap.get(oName);

				String type = "";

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
					// The counter is passed as the column index for client-side sorting, so it
					// must match the header's position.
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

			}

			// X comes from the caller's coordinate, not from textObj. A non-numeric Y fails here
			// and is rethrown as ITMException.
			xPos = xCord;
			yPos = Integer.parseInt(isUnits?callWebservice(textObj.getYCord(),"Y"):textObj.getYCord());
			dataMap.put("XPOS", String.valueOf(xPos));
			dataMap.put("YPOS", String.valueOf(yPos));
			int width = textObj.getIntWidth();
			String tempWidth = isUnits?callWebservice(textObj.getXCord(),"X"):String.valueOf(width);

			if (tempWidth != null) {

				// Table headers get no inline width, but their width still counts toward
				// tableWidth.
				if (!pageContxt.equalsIgnoreCase("1")) { // if the width is for TH
					// then we are ignoring
					// it
					temp += " width: " + tempWidth + ";";
				}
				// The raw integer width is added even when isUnits supplies a converted value for
				// the style.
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

			// Only "1" means visible; a null visibility value fails here.
			isTextLabelVisible = textObj.getVisible().equals("1");
			if (!isTextLabelVisible) {
				temp += " display:none; ";
			}

			if (!isCssFile) {
				temp += "font-family:" + textObj.getFontFace();
				temp += " font-size:" + textObj.getFontHeight();
				temp += " border:" + textObj.getBorder() + "; ";
			}

			if (pageContxt.equalsIgnoreCase("1")) {
				// Header columns are hidden only when group-by positions exist and the X/Y check
				// rejects them.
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

				// The leading quote closes the STYLE attribute opened for the CSS classes.
				xslTextToBeAdded += " \" label=\"" + ((childValue.lastIndexOf(":") != -1) ? childValue.substring(0,
								childValue.lastIndexOf(":")) : childValue);

				xslTextToBeAdded += "\">";

				if (pageContxt.equalsIgnoreCase("1")) { // tableheader label

					xslTextToBeAdded += "<nobr>";

				}
			}

			// The label is cut at its last colon, e.g. "Amount:" becomes "Amount". The image id is
			// the name plus the counter, e.g. "amount_t3".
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
		labelDataMap.put("DATA", xslTextToBeAdded);
		labelDataMap.put("XPOS", String.valueOf(xPos));
		labelDataMap.put("YPOS", String.valueOf(yPos));
		BaseLogger.log("3",null,null,"10012023 labelDataMap [" + labelDataMap + "]");
		return labelDataMap;
	}
}
