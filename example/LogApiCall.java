import ibase.utility.UserInfoBean;
import ibase.webitm.utility.APIUtility;
import ibase.webitm.utility.GenerateTranLayout;

/**
 * Logs one API call for a user, then reads an object's layout parameters.
 */
public class LogApiCall {
	public static void main(String[] args) throws Exception {
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setTransDB("APPVIS03");
		userInfo.setSiteCode("S0001");
		userInfo.setLoginCode("DEMO");
		new APIUtility().writeApiCallLog(userInfo, new StringBuffer("{\"orders\":2}"), "S", "DEMO-APP", "127.0.0.1");
		System.out.println("API call logged; layout parameters of sorder: " + new GenerateTranLayout().getObjParamMap("sorder", "2", userInfo));
	}
}
