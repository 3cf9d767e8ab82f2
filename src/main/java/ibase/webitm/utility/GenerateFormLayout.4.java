package ibase.webitm.utility;

import ibase.system.config.AppConnectParm;
import ibase.utility.BaseLogger;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import ibase.webitm.bean.I18NMetadataObject;
import ibase.webitm.ejb.DBAccessEJB;
import ibase.webitm.ejb.InfinispanLocal;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.InitialContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the on-screen layout of a form from its metadata XML by grouping group boxes, text and
 * column objects into rows keyed by Y and, within a row, by X.
 */
public class GenerateFormLayout implements Serializable {
	Document				doc							= null;		//Form metadata XML
	boolean					isUnits						= false ;	//Metadata XML elements units for position and size
	/**
	 * Static, so every instance reads the same value, and a change made through one instance
	 * affects all of them.
	 */
	public static String	pageContext					= "1";
	public static String	objName						= "";
	PopUpHandler	popUpHandler;
	HashMap<String, Object>	dataTypeMap;
	ArrayList<Object>		itemChangeList				= null;
	static InfinispanLocal 	infinispanLocalObj = null;		
	static Hashtable jndiProperties = null;
	static InitialContext ctx = null;
	
	/**
	 * Any failure is logged and rethrown wrapped in ITMException, so callers never get a partially
	 * filled list.
	 */
	private ArrayList<Object> getElemItemChangeList(String objName, String formNo, UserInfoBean userInfo) throws ITMException {
		ArrayList<Object> itemChangeList = new ArrayList<Object>();
		try {			
			AppConnectParm appConnect = new AppConnectParm();
			Properties p = appConnect.getProperty();		
			InitialContext ctx = new InitialContext(p);		
			DBAccessEJB dbAccess = new DBAccessEJB();
			itemChangeList = dbAccess.getItemChangeElementList(objName, formNo, userInfo);
			dbAccess = null;
		} catch (Exception e) {
			BaseLogger.log("0", userInfo, null, "Error In 18NLabel.getElemItemChangeList()");
			throw new ITMException(e);
		}
		return itemChangeList;
	}

	private ArrayList<Object> objFormList = null;
	private ArrayList<Object> getObjFormsDetailList(String objName, UserInfoBean userInfo) throws ITMException {
		try {
			// The list is loaded once per instance. Later calls return the first result even if
			// objName differs, and setObjFormInfoMap runs only on that first load.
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

	TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>> yTextMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	private void parseMetadataObjects(UserInfoBean userInfo){
		// The map must be reset before any object is placed, because updateYCord snaps new rows to
		// keys already present. Without the reset, a second parse would merge into the rows of the
		// first.
		this.yTextMap = new TreeMap<Integer, TreeMap<Integer, I18NMetadataObject>>();
	    // Parsing GroupBox Object Information //
		NodeList grpBoxList = doc.getElementsByTagName("GroupBox");  
		for (int i = 0; i < grpBoxList.getLength(); i++) {
			Node groupBox = grpBoxList.item(i);
			I18NMetadataObject grpBoxObject = parseMetaObjectNode(groupBox, userInfo);
			grpBoxObject.setMetaType("Group");
			Integer xCordKey = grpBoxObject.getIntXCord();
			Integer yCordKey = grpBoxObject.getIntYCord();
			yCordKey = updateYCord(yCordKey);
			grpBoxObject.setYCord(yCordKey);
			BaseLogger.log("3", userInfo, null, "textObject:name:" + grpBoxObject.getName());
			BaseLogger.log("3", userInfo, null, "textObject:text:" + grpBoxObject.getText());
			BaseLogger.log("3", userInfo, null, "textObject:yCordKey:" + yCordKey);
			TreeMap<Integer, I18NMetadataObject> xGrpObjMap = yTextMap.get(yCordKey);
			if (xGrpObjMap != null){
				// Two objects at the same snapped row and X are both kept by bumping the X key by
				// 1 until it is free. For example, with keys 40 and 41 taken, a third object at 40
				// ends up at 42.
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
		int firstColElemLeftPos = 0;
		Iterator<Integer> yTextMapIt = yTextMap.keySet().iterator();
		// Rows are visited in ascending Y, so firstColElemLeftPos holds only the smallest edge
		// found in rows above the current one.
		while (yTextMapIt.hasNext()){
			Integer yCord = yTextMapIt.next();
			TreeMap<Integer, I18NMetadataObject> xTextMap = yTextMap.get(yCord);
			int xElemSize = xTextMap.size();
			BaseLogger.log("3", userInfo, null, "xElemSize[" + xElemSize);
			// Rows holding a single object keep their parsed position and width.
			if (xTextMap != null && xElemSize > 1){
				Iterator<Integer> xTextMapIt = xTextMap.keySet().iterator();
				int xCnt = 0;
				I18NMetadataObject prevXCordObj = null;
				while (xTextMapIt.hasNext()){
					Integer xCord = xTextMapIt.next();
					I18NMetadataObject currXCordObj = xTextMap.get(xCord);
					if (xCnt == 0){
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							// Text in the first slot is widened by 25, and its right edge plus 5
							// becomes a candidate left edge for the column. For example, x 10 and
							// width 80 give width 105 and candidate 10 + 105 + 5 = 120.
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
							int minXCord = currXCordObj.getIntXCord() + currXCordObj.getIntWidth() + 5;
							if (firstColElemLeftPos == 0 || minXCord < firstColElemLeftPos){
								firstColElemLeftPos = minXCord;
							}
						}
						else{
							// A non-text first object is aligned to the left edge found so far,
							// which is still 0 if no earlier row set one.
							currXCordObj.setXCord(firstColElemLeftPos);
						}
					}
					else{
						int currXPos = currXCordObj.getIntXCord();
						int newXPos = prevXCordObj.getIntXCord();
						// Overlapping objects are pushed to 5 units past the previous object's
						// right edge, using that object's already adjusted X and width. For
						// example, previous x 120 and width 100 give 225. Map keys keep the parsed
						// X, so the order within a row does not change.
						if (currXPos + 5 > newXPos){
							newXPos = newXPos + prevXCordObj.getIntWidth() + 5;
							currXCordObj.setXCord(newXPos);
						}
						if ("Text".equalsIgnoreCase(currXCordObj.getMetaType())){
							currXCordObj.setWidth(currXCordObj.getIntWidth()+25);
						}
					}
					xTextMap.put(xCord, currXCordObj);
					prevXCordObj = currXCordObj;
					xCnt++;
				}
			}
			yTextMap.put(yCord, xTextMap);
		}
		
		
		BaseLogger.log("3", userInfo, null,"exiting parseMetadataObjects yTextMap 10012023 :[" + this.yTextMap + "]");
	}

	private I18NMetadataObject parseMetaObjectNode(Node eachText, UserInfoBean userInfo) {
		I18NMetadataObject metaObj = new I18NMetadataObject();
		NodeList eachTextDetail = eachText.getChildNodes();
		for (int j = 0; j < eachTextDetail.getLength(); j++) {
			// Whitespace text nodes and elements with no child are skipped, so empty elements
			// leave the object's defaults in place.
			if (!eachTextDetail.item(j).getNodeName().equalsIgnoreCase("#text") && eachTextDetail.item(j).getFirstChild() != null) {
				Node childNode = eachTextDetail.item(j);
				String sub_nodes_name = childNode.getNodeName();
				if ("name".equalsIgnoreCase(sub_nodes_name)) {
					String colName = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setName(colName);
					if (dataTypeMap.containsKey(colName)) {
						String dataType = (String) dataTypeMap.get(colName);
						metaObj.setDataType(dataType);
					}
					// The pop-up lookup uses the static objName and pageContext, not values held
					// by this instance.
					PopUpHandler popUpHandler = new PopUpHandler(userInfo);
					String popUpString = popUpHandler.getPophelpFieldXML(colName, objName, pageContext);
					metaObj.setPophelpInfo(popUpString);
				} else if ("text".equalsIgnoreCase(sub_nodes_name)) {
					String text = childNode.getFirstChild().getNodeValue();
					metaObj.setText(text);
				} else if ("X".equalsIgnoreCase(sub_nodes_name)) {
					// With isUnits set, the raw value goes through callWebservice first.
					// Integer.parseInt throws NumberFormatException on any non-numeric result.
					int xPos = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","X"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setXCord(xPos);
				} else if ("Y".equalsIgnoreCase(sub_nodes_name)) {
					int yPos = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","Y"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setYCord(yPos);
				} else if ("WIDTH".equalsIgnoreCase(sub_nodes_name)) {
					// Width goes through the same conversion as the X axis.
					int width = Integer.parseInt((isUnits)?callWebservice((childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0","X"):(childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0");
					metaObj.setWidth(width);
				} else if ("ALIGNMENT".equalsIgnoreCase(sub_nodes_name)) {
					String alignment = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setAlignment(alignment);
				} else if ("visible".equalsIgnoreCase(sub_nodes_name)) {
					String visible = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "";
					metaObj.setVisible(visible);
				} else if ("FONT".equalsIgnoreCase(sub_nodes_name)) {
					NodeList fontProperties = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getChildNodes() : null;
					if (fontProperties != null) {
						for (int k = 0; k < fontProperties.getLength(); k++) {
							Node propNode = fontProperties.item(k);
							if ("face".equalsIgnoreCase(propNode.getNodeName())) {
								String fontFace = propNode.getNodeValue();
								metaObj.setFontFace(fontFace);
							} else if ("height".equalsIgnoreCase(propNode.getNodeName())) {
								String fontHeight = propNode.getNodeValue();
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
					Node styleAttrNode = childNode.getAttributes().getNamedItem("style");
					// The style defaults to "text" when the element has no style attribute.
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
						// A mask applies only while the style is "editmask", and its length
						// becomes the limit. A LIMIT element overrides that limit when it comes
						// later, and the reverse holds when it comes earlier.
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
						// If PASSWORD comes before MASK, the style has already changed to
						// "password" by the time MASK is read, so the mask is ignored.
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
					if (childNode.getAttributes().getNamedItem("expression") != null) {
						String protect = childNode.getAttributes().getNamedItem("expression").getNodeValue();
						metaObj.setProtect(protect);
					}
				} else if ("HEIGHT".equalsIgnoreCase(sub_nodes_name)) {
					String currentNodeValue = (childNode.getFirstChild() != null) ? childNode.getFirstChild().getNodeValue() : "0";					
					// Pixel height is turned into a row count with integer division. For example,
					// 40 gives 2 rows and 14 gives 0.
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
	private final int DIFF_YCORD_FACTOR = 10;
	/**
	 * This snaps a Y value to the first existing row key within 10 of it, checking keys in
	 * ascending order. For example, with rows at 100 and 112, a value of 108 becomes 100 and 123
	 * stays 123. The comparison is against snapped keys, not raw values, so a row can only absorb
	 * values within 10 of its own key.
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
	
	String scanFlag="";
	static{
		try{
			// The cache bean is looked up only when caching is enabled. Any failure is logged and
			// swallowed, leaving infinispanLocalObj null.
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
}
