package ibase.ai.entityid;

import ibase.utility.UserInfoBean;

/**
 * Finds item codes through the RASA_ITEM_CODE_LIST service, whose reply is the item-code object
 * itself.
 */
public class RasaAIEngine extends AIEngine {

	@Override
	public String getItemCodeList(String dataJson, UserInfoBean userInfo) throws Exception {
		return postJson("RASA_ITEM_CODE_LIST", dataJson);
	}
}
