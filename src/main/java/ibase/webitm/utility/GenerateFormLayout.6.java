package ibase.webitm.utility;
import ibase.utility.BaseLogger;
import ibase.utility.UserInfoBean;
import ibase.webitm.bean.I18NMetadataObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class GenerateFormLayout implements Serializable
{
        
	public String editFlag = "";
	
	/**
	 * Static, so this value and objName are shared by every instance in the JVM; setting them for
	 * one form changes them for all.
	 */
	public static String objContext = "1";
	public static String objName = "";
	
	/**
	 * A TreeMap keyed by y, then by x, so the walk below visits objects in ascending y order and,
	 * within a row, ascending x order.
	 */
	TreeMap<Integer,TreeMap<Integer,I18NMetadataObject>> yTextMap = new TreeMap<Integer,TreeMap<Integer,I18NMetadataObject>>();
	
	String scanFlag = "";
	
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
			// objContext is 1-based, so it must parse as an integer between 1 and the number of
			// form entries. Element 7 of that entry is the scan flag.
			scanFlag = (String)((ArrayList<Object>)objFormsDetail.get(Integer.parseInt(objContext)-1)).get(7);
			BaseLogger.log("3", userInfo, null, "Scan Flag for "+objContext+" is ["+scanFlag+"]");
			
			ArrayList<HashMap<String , String>> gbPosList = new ArrayList<HashMap<String , String>>();
			
			gbPosList = getGbPosList(gbNames);
			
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
			// For taxtran the rows come from Taxes/Tax rather than Detail<n>, and selection goes
			// through setSelectionTax.
			if(objName.equalsIgnoreCase("taxtran"))
			{
				tabBodyData = tabBodyData + "<xsl:for-each select=\"./Taxes/Tax[attribute/@updateFlag!='D']\">\n";
			}
			else
			{
				tabBodyData = tabBodyData + "<xsl:for-each select=\"./Detail"+objContext+"[attribute/@updateFlag!='D']\">\n";
			}
			// Rows are rendered in numeric domID order. Without data-type number, "10" would sort
			// before "9".
			tabBodyData = tabBodyData + " <xsl:sort select=\"@domID\" data-type=\"number\" />\n";
			if(objName.equalsIgnoreCase("taxtran"))
			{
				tabBodyData = tabBodyData + "\n<TR id=\"{@dbID}\" name=\""+objContext+".{@domID}\" class=\"trClass \"  onClick=\"setSelectionTax(this)\" onContextMenu=\"showContexMenus(event,'"+objContext+"',this);setSelectionTax(this);return false;\">";
			}
			else
			{
				tabBodyData = tabBodyData + "\n<TR id=\"{@dbID}\" name=\""+objContext+".{@domID}\" class=\"trClass \"  onClick=\"setSelection(this)\" onContextMenu=\"showContexMenus(event,'"+objContext+"',this);setSelection(this);return false;\">";
			}
		
		
	    	tabBodyData = tabBodyData + "\n<xsl:variable name=\"updateFlag\"><xsl:value-of select=\"attribute/@updateFlag\" /></xsl:variable>";
			// These hidden inputs carry each row's state with the form. Their names are
			// Detail<context>.<domID>.<field>, so they stay unique per row.
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$updateFlag}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" id=\"Detail"+objContext+".{normalize-space(@domID)}.updateFlag\" />";
			
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{@dbID}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbID\" />";
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{@objName}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" id=\"Detail"+objContext+".{normalize-space(@domID)}.objName\" />";
			
			
			tabBodyData = tabBodyData + "\n<xsl:variable name=\"pkNames\"><xsl:value-of select=\"attribute/@pkNames\" /></xsl:variable>";
			tabBodyData = tabBodyData + "\n<xsl:variable name=\"dbStatus\"><xsl:value-of select=\"attribute/@status\" /></xsl:variable>";
			
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$pkNames}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" id=\"Detail"+objContext+".{normalize-space(@domID)}.pkNames\" />";
			tabBodyData = tabBodyData + "\n<input type=\"hidden\" value=\"{$dbStatus}\" name=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" id=\"Detail"+objContext+".{normalize-space(@domID)}.dbStatus\" />";


			 
			if(isTaxApplicable)
			{ 
	        	// The name is fixed to Detail2 whatever objContext is. The xsl:attribute that
	        	// follows replaces the empty value with the serialized Taxes subtree.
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


			
			// HashMap iteration order is unspecified, so every column is insertion-sorted into
			// rowList by YPOS and then XPOS.
			for(String key : inputFormDataMap.keySet()) 
			{
				HashMap<String , String> rowMap = new HashMap<String , String>();
				HashMap<String , String> tmpRowMap = new HashMap<String , String>();
				
				
				BaseLogger.log("3", userInfo, null, "------------------------------------------------");
				flag=false;
				
				
				tmpInputDataMap = inputFormDataMap.get(key);
				
				// A column's header label is the text object named <column>_t. Without one, both
				// the header and the cell are hidden, which keeps the header and body column
				// counts equal.
				if(labelFormDataMap.containsKey(key+"_t"))
				{
					tmpLabelDataMap = labelFormDataMap.get(key+"_t");
					// The header takes its width and alignment from the input field so that it
					// lines up with the cell below it.
					headData = tmpLabelDataMap.get("DATA").replaceFirst("STYLE = \" position:relative;","STYLE = \" position:relative; width:"+tmpInputDataMap.get("WIDTH")+";text-align:"+tmpInputDataMap.get("HDR_ALIGN")+";");
					BaseLogger.log("3", userInfo, null, "detailtmpInputDataMap:"+tmpInputDataMap);
					// REQUIRED must be present or this throws. The mandatory marker is shown only
					// outside view mode ("V").
					if(tmpInputDataMap.get("REQUIRED").equalsIgnoreCase("YES") && !editFlag.equalsIgnoreCase("V"))
					{
						headData = headData.replaceFirst("class = \"thClass\"", "class=\"thClass mandatoryRedImg\"");
					}
					rowData = tmpInputDataMap.get("DATA");
				}
				else
				{
					isVisible = Boolean.valueOf(tmpInputDataMap.get("VISIBLE"));
					headData = "<TH class=\"thClass\"  style=\"display:none;\" >"+key + "</TH>";
					rowData = tmpInputDataMap.get("DATA");
					// This hides the cell only when its DATA begins exactly with <TD style=";
					// otherwise the cell stays visible.
					rowData = rowData.replaceFirst("<TD style=\"","<TD style=\"display:none;");
					
				}
				
				xPos = tmpInputDataMap.get("XPOS");
				yPos = tmpInputDataMap.get("YPOS");
				
				rowMap.put("XPOS", xPos);
				rowMap.put("YPOS", yPos);
				rowMap.put("ROWDATA", rowData); 
				rowMap.put("HEADDATA", headData);
				
				
				// Example: with rows (y10,x5),(y10,x20),(y30,x0) and a new row (y10,x8), the first
				// loop stops at index 2 and the second at index 1. The result is
				// (10,5),(10,8),(10,20),(30,0). Equal positions go after existing rows.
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
			
			for(int i=0;i<rowList.size();i++)
			{
				HashMap<String , String> finalRowMap = new HashMap<String , String>();
				finalRowMap = rowList.get(i);
				
				tabBodyData =  tabBodyData + finalRowMap.get("ROWDATA");
				tabHeaderData =  tabHeaderData + finalRowMap.get("HEADDATA");
				 
			}
			
			
 		 
			// The header and body delete columns use the same two conditions, so the column counts
			// stay matched.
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
			
			gridFormXSLBuff.append("\n</TR>");
			gridFormXSLBuff.append("</xsl:for-each>\n");
			gridFormXSLBuff.append("</TBODY>\n");
			// This method writes no opening TABLE tag, so its output must follow one.
			gridFormXSLBuff.append("</TABLE>\n");
			
			BaseLogger.log("3", userInfo, null, " gridFormXSLBuff 10012023 :["+gridFormXSLBuff+"]");
		} 
		catch(Exception e)   
		{
			// Any failure, including a parse error or a missing map entry, is logged and rethrown
			// as ITMException.
			BaseLogger.log("0", userInfo, null, "Exception:[GenerateFormLayout]:dataFieldDisplay "+ e);
			throw new ITMException(e);
		} 
		
				

		return gridFormXSLBuff.toString();
	
	}
	
	
}
