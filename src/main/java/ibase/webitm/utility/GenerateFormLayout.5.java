package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.utility.UserInfoBean;
import ibase.webitm.bean.I18NMetadataObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Builds the free-form layout markup: sorts text and input fields by position,
 * wraps them in visible and hidden table sections, and reads group box positions
 * from the metadata document.
 */
public class GenerateFormLayout implements Serializable
{    	
	Document doc  = null;
	public String editFlag = "";
	/**
	 * These are static, so every instance shares the same object context, page context and object
	 * name.
	 */
	public static String objContext = "1";
	public static String pageContext = "1";
	public static String objName = "";
	/**
	 * The outer key is y and the inner key is x. Both TreeMaps iterate in ascending order, and one
	 * object is held per coordinate pair.
	 */
	TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>> yTextMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	String scanFlag = "";
	
	/**
	 * Builds the free-form XSL fragment in three parts. It starts with the optional bar code bar,
	 * then a visible table with one div per field in y-then-x order, then a hidden table.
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
				
				// objContext is 1-based, so "1" reads the first entry. Element 7 of that entry is
				// read as the scan flag. A non-numeric objContext or a short list throws, and the
				// exception is wrapped below.
				scanFlag = (String) ((ArrayList<?>) objFormsDetail.get(Integer.parseInt(objContext)-1)).get(7);
				BaseLogger.log("3", userInfo, null, "Scan Flag for "+objContext+" is ["+scanFlag+"]");
				
				// The bar code field is added only on page context "2", when scanning is enabled,
				// and not in view mode "V". It is placed ahead of the field tables.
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
			
			parseMetadataObjects(userInfo); 
			
			Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
			while (yTextMapIt.hasNext()){
				Integer yCord = (Integer)yTextMapIt.next();		
				TreeMap<Integer, I18NMetadataObject> xTextMap = (TreeMap<Integer, I18NMetadataObject>)yTextMap.get(yCord);
				if (xTextMap != null){
					Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
					while (xTextMapIt.hasNext()){
						Integer xCord = (Integer)xTextMapIt.next();
						xMetadataObj = (I18NMetadataObject)xTextMap.get(xCord);
						
						BaseLogger.log("3", userInfo, null,"xCord..."+xCord+"xMetadataObj["+xMetadataObj+"]");
						
						if ("Text".equalsIgnoreCase(xMetadataObj.getMetaType())){
							BaseLogger.log("3", userInfo, null,"Text..."+txtObjCtr);
							BaseLogger.log("3", userInfo, null,"10012023 Text xMetadataObj.getName() ["+xMetadataObj.getName()+"]");
							txtObjCtr++;							
							// Entries are keyed by name, so a repeated name keeps the one met last
							// in y-then-x order.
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
			String visblTabData = " <TABLE class=\"browTableClass\"> \n <tr> \n";
			// The hidden table keeps fields outside every group box in the generated page without
			// displaying them.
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
			ArrayList<HashMap<String,String>> gbPosList = new ArrayList<HashMap<String, String>>();
			gbPosList = getGbPosList(gbNames);
			
			Iterator<String> inputFormDataMapIt = inputFormDataMap.keySet().iterator();
			while(inputFormDataMapIt.hasNext()){
				rowMap = new HashMap<String, String>();
				tmpRowMap = new HashMap<String, String>();
				flag = false;
				lableExist = false;
				rowData = "";
				String key = (String)inputFormDataMapIt.next();
				BaseLogger.log("3", userInfo, null,"------------------------------------------------");
				BaseLogger.log("3", userInfo, null,"key: "+key+" value: "+inputFormDataMap.get(key));
				fieldName = "";
				if (inputFormDataMap.containsKey(key)){
					tmpInputDataMap = inputFormDataMap.get(key);
					rowData = rowData + tmpInputDataMap.get("DATA");
					fieldName = tmpInputDataMap.get("FIELD_NAME");
					// A label belongs to an input whose name is the input name plus "_t". An input
					// without one gets the no-label panel further down.
					if(labelFormDataMap.containsKey(key+"_t") ){
						tmpLabelDataMap = labelFormDataMap.get(key+"_t");
						// The replace calls only take effect when the label markup contains
						// exactly class = "headerLabelField" with those spaces. Display and DDLB
						// fields get fixLabelField. Required fields get mandatoryRedImg except in
						// view mode.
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
					// WIDTH must parse as an int. A bad value throws NumberFormatException, and it
					// is rethrown as ITMException.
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
						xPosInt = Integer.parseInt(rowMap.get("XPOS"));
						yPosInt = Integer.parseInt(rowMap.get("YPOS"));
						// Insertion sort that keeps rowList ordered by y, then by x, because the
						// HashMap iteration above has no order. This backward scan moves pos
						// before every trailing row with a larger y. It relies on rowList already
						// being sorted.
						for(int yPosIter=rowList.size(); yPosIter>0; yPosIter--){
							tmpRowMap = new HashMap<String, String>();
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
						
						// Among rows with the same y just before pos, step further back past those
						// with a larger x. For example, with rows (y10,x5),(y20,x3),(y20,x9), a
						// new row (y20,x4) ends at index 2. A row with equal y and x goes after
						// the existing one.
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
			
			// This records the widest input field across all rows, including those later placed in
			// the hidden table.
			visblTabData = visblTabData +" \n <input type=\"hidden\" id=\"maxWidthSction\" value=\""+maxWidth+"\" /> "; 
			visblTabData = visblTabData +" \n <td valign=\"top\" > ";
			visblTabData = visblTabData +" \n <div class=\"contents\" id=\"TransContents\"> ";
			visblTabData = visblTabData +" \n <div class=\"freeFormContents main-flowpanel-container\"  style=\"width: 100%;\"> ";

			for (int i=0; i<rowList.size(); i++){
				HashMap<String, String> finalRowMap = new HashMap<String, String>();
				finalRowMap = rowList.get(i);
				boolean colVisibility = false;
				fieldName = finalRowMap.get("FIELD_NAME");
				// This is the part after the last dot, or the whole name when there is no dot. For
				// example, "a.b.cust_code" gives "cust_code".
				String exactEleName = fieldName.substring(fieldName.lastIndexOf(".") + 1);
				
				// With no group boxes at all, every field is shown. Otherwise only fields whose
				// position lies inside some group box are shown, and the rest go into hidden table
				// cells.
				if(gbPosList.size()>0){
					colVisibility = checkColVisibility(finalRowMap, gbPosList);
					if(colVisibility == true){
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

			// Bounds are inclusive on all four edges. A box at x=10 with width 100 accepts column
			// x from 10 to 110. The loop does not stop at the first match, and any matching box
			// makes the column visible.
			if((colX >= gbX && colX <= (gbX+gbWidth)) && (colY>= gbY && colY <= (gbY+gbHeigth))){
				visibility = true;
			}
		}
		
		return visibility;
	}
	
	private ArrayList<HashMap<String, String>> getGbPosList(ArrayList<String> gbNames){
		// doc must be set before this runs. Every GroupBox element in it is read.
		NodeList gbNodeList = doc.getElementsByTagName("GroupBox");
		
		// These values are declared outside the loop. A group box whose x, y, height, width or
		// text child is missing or empty keeps the previous box's value, and the first box falls
		// back to "0" or "".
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
				
				// Child names are matched case-insensitively. Only the first child node's value is
				// taken.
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
 

}
