package ibase.ai.entityid;

import ibase.utility.UserInfoBean;

/**
 * Finds item codes through the GET_ITEM_CODE_LIST service, whose reply carries them under
 * result.itemCodeList.
 */
public class WitAIEngine extends AIEngine {

	@Override
	public String getItemCodeList(String dataJson, UserInfoBean userInfo) throws Exception {
		return postJson("GET_ITEM_CODE_LIST", dataJson);
	}
}
