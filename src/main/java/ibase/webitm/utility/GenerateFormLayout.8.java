package ibase.webitm.utility;
import ibase.utility.BaseLogger;
import ibase.webitm.bean.I18NMetadataObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GenerateFormLayout implements Serializable {
	boolean isCssFile = false;
	boolean isUnits = false;
	/**
	 * objContext and objName are static and so shared by every instance in the JVM. Setting them
	 * for one form changes the tab prefixes, field names and taxtran checks of every other form
	 * built afterwards.
	 */
	public String editFlag = "";	public static String objContext = "1";	
	public static String objName = "";
	String keyFlag = null;	
	HashMap <String, Object> primarykeyMap,dataTypeMap,optionMap;
	ArrayList<Object> itemChangeList = null;
	String scanFlag = "";

	// Builds the XSL markup of one column's field and returns it together with its layout attributes
	private HashMap<String, String> inputFieldFormMap(int colObjCtr, I18NMetadataObject colObj, String pageContxt,
			Integer xCord, ArrayList<HashMap<String, String>> gbPosList, Boolean isTaxApplicable) throws ITMException
	{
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
			String tabIndexStr = colObj.getTabIndex();
			String tabRefix = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
			int  prefixLen =0;			
			if ((!tabIndexStr.equalsIgnoreCase("32766")) && (!objContext.equalsIgnoreCase("1")))
			{
				// Tab prefix length grows by two zeros per context level: objContext "3" gives 4,
				// so an editable tab index "5" becomes "{domID}100005". It stays 0 for the header
				// context and for tab index 32766. An objContext whose prefix would exceed
				// tabRefix's length makes substring throw, which surfaces as ITMException.
				prefixLen = (2*Integer.parseInt(objContext))-2;
			}
			
			BaseLogger.log("3", null, null, "PrefixLength:"+prefixLen+"objContext:"+objContext);
			// In scan mode real tab stops are shifted by 10 (5 becomes 15). Tab index 0 and 32766
			// keep their value.
			if (("Y".equalsIgnoreCase(scanFlag)) && (Integer.parseInt(tabIndexStr)!=0) && (Integer.parseInt(tabIndexStr)!=32766))
			{
				tabIndex = Integer.parseInt(tabIndexStr)+10;		
			}
			else
			{
			tabIndex = Integer.parseInt(tabIndexStr);	
			}
			xPos = xCord;
			String yCordStr = colObj.getYCord();
			// With isUnits set, coordinates and width pass through callWebservice first. The
			// result must still parse as an integer.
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
			// Integer division: a height of 45 gives 3 textarea rows, and anything under 15 gives
			// 0.
			noOfRows = colObj.getHeight() / 15;
			alignStr = colObj.getAlignment();
			maskStr = colObj.getMask();
			format = colObj.getFormat();
			// Codes 0 to 3 map to keywords. Any other value passes through unchanged.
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
			// Boolean.valueOf returns false for null or any text other than "true", so a column
			// absent from primarykeyMap is treated as not a key.
			isPrimaryKey = Boolean.valueOf((String)primarykeyMap.get(colName)).booleanValue();
			dataType = (String)dataTypeMap.get(colName);
			if(elemType.equalsIgnoreCase("ddlb"))
	 		{
	 			// Runs before optionMap is read for this column, and only for drop-down columns,
	 			// so optionString stays empty for others.
	 			getOptionString(isPrimaryKey, tabIndex);
	 			optionString = (String)optionMap.get(colName);
		BaseLogger.log("3", null, null, "10012023 Column optionString ["+optionString+"]");
	 			isDDLb = "true";
	 		}
			dataFieldDisBuff = new StringBuffer();
			styleStrBuff = new StringBuffer();
			addAttrBuff = new StringBuffer();
			String newColName = colName;
			// With objContext "2" and column item_code this gives
			// "Detail2.{normalize-space(@domID)}.item_code". The id below appends {@domID} once
			// more after the column name.
			fieldName = "Detail"+objContext+".{normalize-space(@domID)}."+colName;
			addAttrBuff.append(" NAME=\"Detail"+objContext+".{normalize-space(@domID)}."+"").append(newColName).append("\"");
			String tempColName = newColName;
			addAttrBuff.append(" id=\"Detail"+objContext+".{normalize-space(@domID)}."+"").append(tempColName).append("{@domID}\"");
			addAttrBuff.append(" onKeyDown=\"return onKeyDownFun(this,event)\" ");
			addAttrBuff.append(" fontCase=\""+caseString+"\"");
			if ( isCssFile == false)
			{
				styleStrBuff.append("color:#COCOCO;background:#FFFFFF;");
			}
			else
			{
				// Only in table mode (pageContxt "1") does the field take a fixed width. Header
				// fields keep only relative positioning.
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
			// Header alignment ends up following the data type (RIGHT for numbers, LEFT
			// otherwise), replacing the mapped column alignment.
			headerAlign = textAlign;

			// Header primary keys are editable only in add mode with key flag M, and never for
			// taxtran. keyFlag must be set before this runs, since a null keyFlag throws here.
			// Every other column is editable in E or A mode unless its tab index is 32766.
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

			// A limit of 0 routes the column to the date branch, so it gets no MAXLENGTH but does
			// get a format attribute.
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
						// The domID value template gives each row's field a distinct tab index.
						// With domID 2 and tab index 15 the browser sees "215".
						addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+tabIndex+"\"");
						addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+tabIndex+"\"");
						addAttrBuff.append(" MAXLENGTH=\""+limit+"\"");
						}
						else
						{
							// The prefixed form appends the raw tabIndexStr, not tabIndex, so the
							// scan-flag offset of 10 does not appear in prefixed tab indexes.
							addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+"1"+tabRefix.substring(0, prefixLen)+tabIndexStr+"\"");
							addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+"1"+tabRefix.substring(0, prefixLen)+tabIndexStr+"\"");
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
					addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+tabRefix.substring(0, prefixLen)+tabIndex+"\"");
					}
					else
					{
						
						addAttrBuff.append(" TABINDEX=\"{normalize-space(@domID)}"+"1"+tabRefix.substring(0, prefixLen)+tabIndexStr+"\"");
						addAttrBuff.append(" TABORDER=\"{normalize-space(@domID)}"+"1"+tabRefix.substring(0, prefixLen)+tabIndexStr+"\"");
					
					}
				}
				//derive the date type from the mask
				if ( "datetime".equalsIgnoreCase(dataType)|| "date".equalsIgnoreCase(dataType)|| "timestamp".equalsIgnoreCase(dataType) )
				{
					// Order matters: a mask starting with hh:mm:ss also contains hh:mm, so the
					// time test must come first. Any mask without hh:mm, including an empty one,
					// yields date.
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
				// The format attribute is written only in this branch, that is, for date columns
				// and columns with limit 0.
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
					String popupParams = pophelpInfoMap.get("POPUPPARAMETERS");
					// The literal text "null" means no pop-up. NOPARAM means a pop-up without
					// parameters, sent to the client as "NULL".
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
						
						// Help option 2 turns on autocomplete, which fires on key-up once
						// AUTO_FILL_LEN characters are typed.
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
					// With group box positions present, the cell's visibility comes from
					// checkColVisibility rather than the column's visible flag.
					if(gbPosList.size()>0){
						if(checkColVisibility(dataMap, gbPosList)){
							if(colName.equalsIgnoreCase("tax_amt") && !objName.equalsIgnoreCase("taxtran") && isTaxApplicable){
								// stopPropagation keeps the calculator click from also reaching
								// handlers on the enclosing row. The cell is added only for
								// tax_amt outside taxtran when tax applies. A null isTaxApplicable
								// throws on unboxing here.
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
				// Hidden editable columns are still emitted as a display:none input, so their
				// value and attributes stay in the page.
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
						addAttrBuff.append(" rows=\"").append(noOfRows).append("\" ");
						dataFieldDisBuff.append(dataFieldDisplayAddForFirefoxBug(tempColName));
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
						// From here alignStr holds an attribute fragment such as ` align="RIGHT"
						// `, not a bare keyword.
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
									"onClick=\"claculateTaxAmt('"+objContext+"','{normalize-space(@domID)}');\" " +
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
								//formatted number, blank when not a number
								dataFieldDisBuff.append("<xsl:variable name=\"numVal\"><xsl:value-of select=\"format-number("+newColName+",'"+maskStr+"')\"/></xsl:variable>\n");
								dataFieldDisBuff.append("<xsl:choose>\n");
								// format-number yields NaN for an empty or non-numeric value,
								// which is shown as a non-breaking space instead.
								dataFieldDisBuff.append("<xsl:when test=\"normalize-space($numVal)='NaN'\">&#160;");
								dataFieldDisBuff.append("</xsl:when>\n");
								dataFieldDisBuff.append ("<xsl:otherwise>");
								dataFieldDisBuff.append("&#160;<xsl:value-of select=\"$numVal\"/>");
								dataFieldDisBuff.append("</xsl:otherwise>\n");
								dataFieldDisBuff.append("</xsl:choose>\n");
							}
							else
							{
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");								
								dataFieldDisBuff.append("<xsl:value-of select='"+newColName+"'/>\n");
								dataFieldDisBuff.append("</xsl:attribute>\n");									
							}
						}
						else
						{
								dataFieldDisBuff.append("<xsl:attribute name=\"value\">\n");
								dataFieldDisBuff.append("<xsl:value-of select='"+newColName+"'/>\n");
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
						
							if ("number".equalsIgnoreCase(dataType) )
							{
								if (maskStr != null && maskStr.length() > 0)
								{
									dataFieldDisBuff.append("<xsl:variable name=\"numVal\"><xsl:value-of select=\"format-number("+newColName+",'"+maskStr+"')\"/></xsl:variable>\n");
									dataFieldDisBuff.append("<xsl:choose>\n");
									dataFieldDisBuff.append("<xsl:when test=\"normalize-space($numVal)='NaN'\">&#160;");
									dataFieldDisBuff.append("</xsl:when>\n<xsl:otherwise>");
									dataFieldDisBuff.append("&#160;<xsl:value-of select=\"$numVal\"/>");
									dataFieldDisBuff.append("</xsl:otherwise>\n");
									dataFieldDisBuff.append("</xsl:choose>\n");
								}
								else
								{
									dataFieldDisBuff.append("&#160;<xsl:value-of select='"+newColName+"'/>\n");
								}
								dataFieldDisBuff.append("</NOBR>\n</TD>\n");																				
							}
							else
							{
								dataFieldDisBuff.append("&#160;<xsl:value-of select='"+newColName+"'/>\n").append("</NOBR>\n</TD>\n");
							}
					}
				}
				else	{
						// Read-only header fields still carry the pop-up, protect and validate
						// attributes that editable ones get. Only the class and the readOnly or
						// disabled flag differ.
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
					// This is the only path that reports DISPLAY. Every other path returns EDIT.
					elemClass = "DISPLAY";
					if(autoVScroll.equalsIgnoreCase("yes"))
					{
						displayEditClass="headerDisableField verticalScrollClass";
						
					}
					// Assigned after the vertical scroll class, so a primary key field loses
					// verticalScrollClass.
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
							dataFieldDisBuff.append(dataFieldDisplayAddForFirefoxBug(tempColName));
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
								dataFieldDisBuff.append("<INPUT ").append(addAttrBuff.toString()).append(tooltipAttrib).append(" style=\"").append(styleStrBuff.toString()).append("\"  coltype=\"" + dataType + "\">\n");
								// The value attribute opened here is closed in the non-drop-down
								// branch below. Both branches test the same condition and must
								// stay paired.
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
			// In table mode with group boxes, the returned VISIBLE follows the group box check,
			// overriding the column's flag.
			if ((pageContxt.equals("1"))&& (gbPosList.size()>0))
			{
				//the column's visibility follows the group box positions
				isVisible = checkColVisibility(dataMap, gbPosList);
				}
		}
		catch (Exception e )
		{
			// Any failure, including a non-numeric tab index, coordinate or width, is wrapped in
			// ITMException, and no map is returned.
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
}
