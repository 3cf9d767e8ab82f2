/*
 * Extracts data from an invoice file by posting it to an extraction service and can add item codes
 * from an AI engine. readInvoice builds the service URL from the DATA_EXTRACTOR entry of the
 * configured extraction services, sends the file as a multipart request, and reads a JSON reply
 * whose status 1 carries the data under result. When item codes are required, that data goes to
 * the engine named by CommonConstants.AI_ENGINE and the reply is stored under itemCodeList. Every
 * failure ends in an empty string, not an exception.
 */
package ibase.webitm.utility;

import ibase.ai.entityid.AIEngine;
import ibase.ai.entityid.RasaAIEngine;
import ibase.ai.entityid.WitAIEngine;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.E12GenericUtility;
import ibase.utility.UserInfoBean;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class InvoiceReader {
	
	File invoiceFile;
	String templatePath;
	/**
	 * The file is kept for later readInvoice calls and is only checked for existence when reading.
	 */
	public InvoiceReader(File invoiceFile)
	{
		this.invoiceFile = invoiceFile;
		String fileSeperator = File.separator;
		String jbossHome = CommonConstants.getBIHOME();
		templatePath = jbossHome + fileSeperator + "server" + fileSeperator +"default"
				+fileSeperator+"deploy"+fileSeperator+"ibase.ear"+fileSeperator+"ibase.war"+
				fileSeperator+"webitm"+fileSeperator+"InvoiceTemplate";			
	}
	
	/**
	 * Same as the three-argument form with itemCodeRequired set to true.
	 */
	public String readInvoice(UserInfoBean userInfo,String extractTempl) 
	{
		return readInvoice(userInfo,extractTempl,true);
	}
	
	public String readInvoice(UserInfoBean userInfo,String extractTempl,boolean itemCodeRequired)  
	{
		BaseLogger.log("3", null, null, "InvoiceReader readInvoice() extractTempl["+extractTempl+"],itemCodeRequired["+itemCodeRequired+"]");
		String extData = "";
		try {
			if (!invoiceFile.exists())
			{
				BaseLogger.log("3", null, null, "InvoiceReader readInvoice() file not exist");
				return "";
				
			}
			String dataExtractorService = getDataExtractorServiceURL();
			BaseLogger.log("3", null, null, "InvoiceReader readInvoice() dataExtractorService::"+dataExtractorService);
			// Only templates of two or more characters are added as the extract_templ query
			// parameter. A null template throws here and ends as an empty result.
			if(extractTempl.length() > 1)
			{
				 dataExtractorService = dataExtractorService+"?extract_templ="+extractTempl;
			}
			byte[] response = E12GenericUtility.makeMultipartRequest(dataExtractorService, invoiceFile);
			// The reply bytes are decoded with the platform default charset.
			String result = new String(response);
			JSONObject jsonObject = new JSONObject(result);
			BaseLogger.log("3", null, "InvoiceReader.readInvoice()", "jsonObject["+jsonObject+"]");
			int status = jsonObject.getInt("status");
			// Any status other than 1 logs the reply's error field and returns the initial empty
			// string. If the error field is missing, the lookup throws and the catch also yields
			// an empty string.
			if(status == 1)
			{
				JSONObject extractedData = jsonObject.getJSONObject("result");
				BaseLogger.log("3", null, "InvoiceReader.readInvoice()", "extractedData["+extractedData+"]");
				String dataJsonStr = extractedData.toString();
				// Without item codes, the extracted result JSON is returned unchanged.
				if(!itemCodeRequired)
				{
					BaseLogger.log("3", null, null, "InvoiceReader.readInvoice() hanse itemcode not required returning dataJsonStr:: "+dataJsonStr+"]");
					return dataJsonStr;
				}
				String AIEngineStr = CommonConstants.AI_ENGINE;
				BaseLogger.log("3", null, null, "postdata dataJsonStr["+dataJsonStr+"]"+"AIEngineStr["+AIEngineStr+"]");
				AIEngine aiEngine = null;
				JSONObject jsonItemCodes = null;
				// Engine names are matched ignoring case. The wit reply is unwrapped from
				// result.itemCodeList, while the rasa reply is stored whole. Any other engine name
				// returns the extracted data without an itemCodeList.
				if("wit".equalsIgnoreCase(AIEngineStr))
				{
					aiEngine = new WitAIEngine();
					result = aiEngine.getItemCodeList(dataJsonStr, null);
					BaseLogger.log("3", null, null, "readInvoice GET_ITEM_CODE_LIST WitAIEngine result["+result+"]");
					jsonItemCodes = new JSONObject(result);
					jsonItemCodes = jsonItemCodes.getJSONObject("result");
					jsonItemCodes = jsonItemCodes.getJSONObject("itemCodeList");
			
					BaseLogger.log("3", null, null, "result jsonItemCodes["+jsonItemCodes+"]");
					extractedData.put("itemCodeList", jsonItemCodes);
				}
				else if("rasa".equalsIgnoreCase(AIEngineStr))
				{
					aiEngine = new RasaAIEngine();
					result = aiEngine.getItemCodeList(dataJsonStr, userInfo);
					jsonItemCodes = new JSONObject(result);
					BaseLogger.log("3", null, null, " rasa result jsonItemCodes["+jsonItemCodes+"]");
					extractedData.put("itemCodeList", jsonItemCodes);
		
				}
				BaseLogger.log("3", null, null, "result extractedData["+extractedData+"]");
				extData =String.valueOf(extractedData);
				
			}
			else
			{
				BaseLogger.log("3", null, "InvoiceReader.readInvoice()", "Error occurred while extracting data ["+jsonObject.get("error")+"]");
			}
		}
		catch(Exception ex)
		{
			extData = "";
			BaseLogger.log("0", null, "InvoiceReader.readInvoice()", "Exception in readInvoice : " + ex);
		}
		BaseLogger.log("3", null, "InvoiceReader.readInvoice()", "Extracted data : [" + extData + "]");
		return extData;
	}

	private String getDataExtractorServiceURL() {
		String dataExtractorServiceURL = null;
		Map<String,Map<String,String>> pythonServicesMap = CommonConstants.EXTRACTION_PYTHON_SERVICES;
	    BaseLogger.log("3", null, null, "InvoiceReader readInvoice() getDataExtractorServiceURL pythonServicesMap::"+pythonServicesMap);
		if(pythonServicesMap !=null){
			 Map<String,String> proteusSenseServiceDetails = pythonServicesMap.get("DATA_EXTRACTOR");
			 String protocol = proteusSenseServiceDetails.get("PROTOCOL");
             String host = proteusSenseServiceDetails.get("HOST");
             String port =  E12GenericUtility.checkNull(proteusSenseServiceDetails.get("PORT"));
             String path = proteusSenseServiceDetails.get("ENDPOINT");
             dataExtractorServiceURL = String.format("%s://%s%s/%s", protocol, host,port,path);
		}
		return dataExtractorServiceURL;
	}

}
