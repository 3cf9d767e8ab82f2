package ibase.utility;

/**
 * The logged-in user: the transaction database, site code and login code.
 */
public class UserInfoBean {
	private String transDB;
	private String siteCode;
	private String loginCode;

	public String getTransDB() {
		return transDB;
	}

	public void setTransDB(String transDB) {
		this.transDB = transDB;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}
}
