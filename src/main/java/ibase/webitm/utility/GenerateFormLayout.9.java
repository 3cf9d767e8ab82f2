package ibase.webitm.utility;

import ibase.utility.BaseLogger;
import ibase.utility.E12GenericUtility;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenerateFormLayout implements Serializable {

  static String nodeName = null;
  
  public static String objContext = "1";
  private String OBJ_INFO_SEPARATOR = ";";
  
  
  private HashMap<String, String> createPophelpInfoMap(String popHelpInfo)
  {
    HashMap popHelpInfoMap = new HashMap();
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
          // Type 1 is an element node, so whitespace text and comment nodes between the parameters
          // are skipped.
          if ((pophelpParamNode != null) && (pophelpParamNode.getNodeType() == 1))
          {
            String nodeName = pophelpParamNode.getNodeName();
            // An element's own node value is always null in the DOM, so the text is read from its
            // first child. An empty element stores a null value.
            String nodeValue = pophelpParamNode.getNodeValue();
            if ((nodeValue == null) && (pophelpParamNode.getFirstChild() != null)) {
              nodeValue = pophelpParamNode.getFirstChild().getNodeValue();
            }
            // Tags match case-insensitively but are stored under upper-case keys. Unlisted tags
            // are ignored, and a repeated tag keeps its last value.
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
      // Callers get an empty or partly filled map on any failure, such as a missing Root element,
      // but never null.
      BaseLogger.log("0", null, null, "createPophelpInfoMap exception : " + e.getMessage());
      e.printStackTrace();
    }
    return popHelpInfoMap;
  }
  
  private HashMap<String, String> objFormInfoMap = null;
  
  // Maps each object context to "formType;parentKeyCol;scrType;formName".
  private void setObjFormInfoMap(ArrayList dbValues)
  {
    try
    {
      // Rebuilt on every call, so earlier entries are dropped.
      this.objFormInfoMap = new HashMap();
      for (int i = 0; i < dbValues.size(); i++)
      {
        ArrayList currForm = (ArrayList)dbValues.get(i);
        
        String title = (String)currForm.get(0);
        
        // Rows need at least 33 columns. A shorter row throws, and the rows before it stay in the
        // map. A repeated context keeps the last row.
        String objContext = (String)currForm.get(14);
        String scrType = currForm.get(15) == null ? "" : (String)currForm.get(15);
        String dbFormType = currForm.get(16) == null ? "" : (String)currForm.get(16);
        String formName = currForm.get(32) == null ? "" : (String)currForm.get(32);
        String parentKeyCol = currForm.get(18) == null ? "" : (String)currForm.get(18);
        
        BaseLogger.log("3", null, null, "objContext =[" + objContext + "], formName =[" + formName + "]");
        
        this.objFormInfoMap.put(objContext, dbFormType + this.OBJ_INFO_SEPARATOR + parentKeyCol + this.OBJ_INFO_SEPARATOR + scrType + this.OBJ_INFO_SEPARATOR + formName);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    BaseLogger.log("2", null, null, "MasterStateful >> setObjFormInfoMap >> this.objFromInfoMap ::" + this.objFormInfoMap);
  }
  
  private String getObjPropValue(String formNo, String objPropName)
  {
    String value = "";
    try
    {
      // Stays null until setObjFormInfoMap has run.
      if (this.objFormInfoMap == null)
      {
        BaseLogger.log("3", null, null, objPropName + "= []");
        return "";
      }
      String objFromInfo = (String)this.objFormInfoMap.get(formNo);
      if (objFromInfo != null)
      {
        // Fields must not contain ";", or later fields shift. Trailing empty fields are dropped by
        // split, so "E;;;" gives one element. The length checks then return "" for the rest.
        String[] strArr = objFromInfo.split(this.OBJ_INFO_SEPARATOR);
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
  
  private String getFormName(String formNo)
  {
    String formName = getObjPropValue(formNo, "FORM_NAME");
    if ((formName == null) || (formName.length() == 0)) {
      formName = "";
    }
    return formName;
  }
}
