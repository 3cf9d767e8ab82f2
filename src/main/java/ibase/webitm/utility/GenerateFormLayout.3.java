package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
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

public class GenerateFormLayout implements Serializable
{
	
	boolean isCssFile = false;//true when default.css is available
	Document doc = null;
	
	String language = new String("en");
	String country = new String("US");
	
	
	
	String xslTextToBeAdded="";
	public String editFlag="";
	/**
	 * These three are static, so every instance shares one value; setting them for one form
	 * changes the output of all others.
	 */
	public static  String objContext ="1";
	public static  String pageContext ="1";
	public static  String objName = "";
	String keyFlag = null;

	
	HashMap<String ,Object> primarykeyMap;
	HashMap<String ,Object> dataTypeMap;
	HashMap<String ,Object> optionMap;
	
	String serverAddress = null;
	ArrayList<Object> itemChangeList = null;
	String displayTheme = null;
	
	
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
		
		BaseLogger.log("2",userInfo,null,"Creating Detail XSL String for :["+objName+"]["+pageContext+"][" + objContext+"]["+language+"]["+country+"]["+eFlag+"]");
		
		editFlag = eFlag;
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
				editTmplt = new Integer( paramMap.get("EDIT_TMPLT").toString()).intValue();
			}
		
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
			isCssFile = cssFile.exists();

			// The field is built with += on this instance, so it is reset here; otherwise a second
			// call on the same object would append to the previous output.
			xslTextToBeAdded = "";
			
			//Item change list of the object's fields, fetched only in add / edit mode with a transaction DB.
			if((eFlag.equalsIgnoreCase("E") || eFlag.equalsIgnoreCase("A")) && (transDB != null) && !("null".equalsIgnoreCase(transDB)) && (transDB.trim().length() > 0))
				itemChangeList = getElemItemChangeList(objName, objContext, userInfo);
			
			
			// The outer group0 loop and the inner Header0 loop opened below are closed at the end,
			// in reverse order.
			xslTextToBeAdded+="<xsl:for-each select=\"/DocumentRoot/group0\">\n";
			xslTextToBeAdded+="<xsl:variable name=\"col_name\" select=\"../col_name\"/>\n";
			xslTextToBeAdded+="<xsl:variable name=\"datatype\" select=\"../datatype\"/>\n";
			xslTextToBeAdded+="<xsl:variable name=\"sort_order\" select=\"../order\"/>\n";
			xslTextToBeAdded+="<script>\n";
			xslTextToBeAdded+="var sortOrder='<xsl:value-of select=\"$sort_order\"/>';\n";
			xslTextToBeAdded+="var isAnyRecordSelected = false;\n";
			xslTextToBeAdded+="</script>\n";
			
			xslTextToBeAdded+="<input type=\"hidden\" value=\"\"	name=\"currSelectedDom"+objContext+"\" id=\"currSelectedDom"+objContext+"\" />\n"; 	
			xslTextToBeAdded+="<input type=\"hidden\" value=\"\"	name=\"currRowIndex"+objContext+"\" id=\"currRowIndex"+objContext+"\" />\n";
						
			xslTextToBeAdded+="<xsl:for-each select=\"./Header0\">\n";
			if(isCssFile)
			{
				if(objName.equalsIgnoreCase("taxtran"))
					xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" class=\"browDataDiv\">";
				else
					xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" class=\"DetailsDataDiv\">";
			}	
			else
				xslTextToBeAdded +="<div id=\"dataDivID1"+objContext+"\" style=\"left:.5%;top:1%;width:99%;height:97.5%;position:absolute;overflow:auto;\">";
						
			// The table id is objName + "1" + objContext, e.g. "sorder", context "2" gives
			// "sorder12".
			xslTextToBeAdded+="\n<TABLE name=\"main\" id=\""+objName+"1"+objContext+"\" ";
			
			if(isCssFile)
			{
				xslTextToBeAdded+=" class=\"tableClass\" ";
				xslTextToBeAdded+=" style=\"";	
			}
			else
				xslTextToBeAdded+=" style=\"";
			
			// Both branches above leave the style attribute open; this line completes and closes
			// it and the TABLE start tag.
			xslTextToBeAdded+=" class:header_css;position:relative;top:0;\">";
			
			// This rebuilds primarykeyMap, dataTypeMap and optionMap from doc. It catches its own
			// exceptions, so a failure (including a null doc) keeps whatever columns were read
			// before it and the XSL is still built.
			setProperties();
			
			
			//table content of the detail fields
			String detailTabledata = getDetailTableData(gbNames, userInfo, isTaxApplicable ); 
			xslTextToBeAdded+=detailTabledata;
				
			xslTextToBeAdded+="<xsl:value-of select='NoOfRows'/>\n";	
			
			xslTextToBeAdded+="</div>\n";
			//hidden div to show tax details of the main transaction.
			if(isTaxApplicable)
			{
				xslTextToBeAdded+="<div  id=\"taxDataDivID2"+objContext+"\" class=\"taxDataDiv\" style=\"display:none\"></div>";	
			}
			
			xslTextToBeAdded+="<script>";
			// The script body is wrapped in CDATA so its characters are not parsed as XSL markup;
			// when tax does not apply, the script is empty.
			xslTextToBeAdded+="<![CDATA[";
			if(isTaxApplicable)
				xslTextToBeAdded+="var isTaxAppl"+objContext+" = true;\n";
			xslTextToBeAdded+="]]>";
			xslTextToBeAdded+="</script>";
			
			xslTextToBeAdded+="</xsl:for-each>\n";
			
			xslTextToBeAdded+="</xsl:for-each>\n";
			return xslTextToBeAdded;
		}
		catch(Exception ex)
		{
			// Every exception, including a missing IS_TAX_APPL (null unboxing) or a null userInfo,
			// reaches the caller as ITMException.
			BaseLogger.log("0",userInfo,null,"Exception:[GenerateFormLayout]:getDetailXSL"+ex);
			throw new ITMException(ex);
		}
	}

	private String dataFieldDisplayAddForFirefoxBug(String tempColName)
	{
		String numAppFireOXFix = "";
		numAppFireOXFix= "<SCRIPT type='text/javascript'><![CDATA[";
		numAppFireOXFix +="if (navigator.userAgent.indexOf('Firefox') != -1) {";
		// The CDATA section is closed around the xsl:value-of and reopened after it, so the
		// element id is tempColName followed by the row's @domID, filled in at transform time.
		numAppFireOXFix += "var textAreaField = document.getElementById('"+tempColName+"]]>"+"<xsl:value-of select='@domID' />"+"<![CDATA['" + ");";
		numAppFireOXFix +="var rows = parseInt(textAreaField.rows);";
		// Only Firefox runs this; it removes one row from the generated textarea each time the
		// script runs.
		numAppFireOXFix += "textAreaField.rows = rows - 1;";
		numAppFireOXFix += "}";  
		numAppFireOXFix += "]]>";
		numAppFireOXFix +="</SCRIPT>";
				
		return numAppFireOXFix;
	}
	
	private String callWebservice(String units,String value)
	{
		String ret="";
		
		try
		{
			// The server address is read once per instance from the first TOMCAT_SERVER element of
			// TomcatAddress.xml and then reused.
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
		    call.setOperationName(new QName("http://NvoServiceurl.org",methodName));
		    call.setUseSOAPAction( true );
		    call.setSOAPActionURI("http://NvoServiceurl.org/"+methodName);
		     
			Object[] args = new Object[2];
		     
	        // Arguments must stay in the same order as the addParameter calls: units first, then
	        // value.
	        args[0] =(String)units;
	        call.addParameter( new QName("http://NvoServiceurl.org","units"), XMLType.XSD_STRING, ParameterMode.IN );
	        
		    args[1] =(String)value;
		    call.addParameter( new QName("http://NvoServiceurl.org","value"), XMLType.XSD_STRING, ParameterMode.IN );
		
		    call.setReturnType( XMLType.XSD_STRING );
		
		    ret = (String)call.invoke(args);
		   
		    // Callers get null for "-1", an empty string if the call throws, and the service's
		    // string otherwise.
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
		primarykeyMap = new HashMap<String ,Object>();
		dataTypeMap = new HashMap<String ,Object>();
		optionMap = new HashMap<String ,Object>();
		NodeList table_column;
		
		try
		{
			
			table_column = doc.getElementsByTagName("table_column");			
			
			for(int i =0;i< table_column.getLength() ;i++)
			{
				Node eachColumn = table_column.item(i);
							
				NodeList eachColumnDetail = eachColumn.getChildNodes();
				
				
				// This local keyFlag hides the field of the same name; the field is not changed
				// here.
				String keyFlag= "false";
				String pkValue ="";
				String columntype = "";
				
				for(int j =0 ; j < eachColumnDetail.getLength(); j++)
				{
					
					// Whitespace text nodes are skipped, and an element with no child is ignored,
					// so an empty <key/> does not mark the column as a key.
					if(!eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("#text"))
					{
						if(eachColumnDetail.item(j).getFirstChild() != null)
						{
							if(eachColumnDetail.item(j).getNodeName().equalsIgnoreCase("type"))
							{
								columntype = eachColumnDetail.item(j).getFirstChild().getNodeValue();
								
								// char and String map to "String", datetime to "datetime", and any
								// other type, including an unknown one, to "number".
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
				
				// A column with no name element is stored under ""; a later column with the same
				// name overwrites the earlier entry.
				primarykeyMap.put(new String(pkValue),new String(keyFlag));
				dataTypeMap.put(new String(pkValue),new String(columntype));
				
			}
										
		}
		catch(Exception e)
		{
			e.printStackTrace();
			BaseLogger.log("0",null,null," Error in GenerateFormLayout:setProperties()"+e);
		}		
	}
	
	
	private void getOptionString(boolean isPrimaryKey, int tabIndex) throws ITMException	{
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
						    	
								// The variable is named after the column, so the name element must
								// come before values; otherwise pkValue is still "" here.
								optString += "<xsl:variable name=\""+pkValue+"\" select=\""+pkValue+"\"/>";
						    	optString += "\n<xsl:choose>";								    	
						    	//one xsl:when per item value.
								for(int ctr1 = 0 ; ctr1 < values.getLength() ; ctr1++)
								{
									if(values.item(ctr1).getNodeName().equals("item"))
								    {
										NamedNodeMap nMap1 = values.item(ctr1).getAttributes();
										String data1 = nMap1.getNamedItem("data").getNodeValue();							    
										// One xsl:when per item, e.g. column status with data "A"
										// gives <xsl:when test="$status='A'">.
										optString+="\n<xsl:when test=\"$"+pkValue+"='"+data1+"'\">";
										
										if(data1.equalsIgnoreCase(""))
											isBlankOptionExist = true;
										
										// In add or edit mode every item is listed, and the one
										// matched by this when (ctr1 == ctr2) is marked selected.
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
										optString+="\n</xsl:when>";
								    }
								}
								
								// The fallback list is emitted only under the reverse of the
								// display-only conditions, so with no matching value an editable
								// field still shows every option.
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
					
					// Every table_column gets an entry; columns without a values element map to an
					// empty string.
					optionMap.put(new String(pkValue),new String(optString));
				}
		}
		catch(Exception e)
		{
			BaseLogger.log("0",null,null,"Error In 18NLabel.getOptionString()");	
			throw new ITMException(e);
		}		
				
					
	}
	
		
	
}
