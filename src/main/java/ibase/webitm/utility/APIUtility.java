/*
 * Records one API call as a row in API_CALL_LOG. writeApiCallLog opens a connection and draws a
 * transaction id from comm_log_seq. It then checks the table's metadata for an APP_ID column and
 * runs the matching INSERT, committing only when a row was written. getResponseID supplies the
 * RESPONSE_ID value for each insert. Any failure in these steps is logged and rethrown as
 * ITMException, and the finally block closes the result set, statement and connection.
 */
package ibase.webitm.utility;

import ibase.ejb.CommonDBAccessEJB;
import ibase.system.config.ConnDriver;
import ibase.utility.BaseLogger;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

public class APIUtility{

 /**
  * responseInfo must be non-null, because its toString() runs inside the try and a null value
  * surfaces as an ITMException. callStatus and appId are written as given, and ipAddress is stored
  * as CHG_TERM.
  */
 public void writeApiCallLog(UserInfoBean userInfo,StringBuffer responseInfo,String callStatus,String appId,String ipAddress) throws ITMException
 {
	 	 Connection conn= null;
		 PreparedStatement pstmt = null;
		 String tranID = null;
		 CommonDBAccessEJB commonDBAccessEJB  = new CommonDBAccessEJB();
		 ConnDriver connDriver = new ConnDriver();
		 String sqlQuery = null;
		 int insCnt = 0;
		 DatabaseMetaData md = null;
		 ResultSet rs 		= null;
		 // These defaults stay in place when userInfo is null, so anonymous calls store "NA" in
		 // SITE_CODE, USER_ID and CHG_USER.
		 String siteCode 	= "NA";
		 String userCode 	= "NA";
		 String prdCode 	= "NA";
		 String chgTerm 	= ipAddress;
		 try
		 {
			 
			 	// With a user, the connection and the database used for the sequence both come
			 	// from the user's session. Without one, the default connection and a fixed
			 	// database name are used.
			 	if(userInfo != null)
			 	{
			 		conn = connDriver.getConnectDB(userInfo);
			 		tranID  = commonDBAccessEJB.generateSeq("comm_log_seq", 15, userInfo.getTransDB());
			 		siteCode = userInfo.getSiteCode();
			 		userCode = userInfo.getLoginCode();
			 	}
			 	else
			 	{
			 		conn = connDriver.getConnectDB();
			 		tranID  = commonDBAccessEJB.generateSeq("comm_log_seq", 15, "APPVIS03");
			 	}
			 	String responseInfoString = responseInfo.toString();

				BaseLogger.log("3", null, null,"siteCode :: ApiUtility : [" + siteCode + "]");
				BaseLogger.log("3", null, null,"userCode :: ApiUtility : [" + userCode + "]");
				BaseLogger.log("3", null, null,"chgTerm :: ApiUtility : [" + chgTerm + "]");
				BaseLogger.log("3", null, null,"ipAddress :: ApiUtility : [" + chgTerm + "]");
			 	
				// APP_ID is written only when the table has that column
				md = conn.getMetaData();
				rs = md.getColumns(null, null, "API_CALL_LOG", "APP_ID");
				sqlQuery = null;
				
				if(rs.next())
				{
					sqlQuery = "INSERT INTO API_CALL_LOG (TRAN_ID,CALL_DATE,SITE_CODE,USER_ID,CALL_TYPE,REC_TYPE,NO_OF_RECORDS,CALL_STATUS,RESPONSE_ID,RESPONSE_INFO,CHG_USER,CHG_DATE,CHG_TERM,APP_ID) \n"+"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					pstmt = conn.prepareStatement(sqlQuery);
					pstmt.setString(1,tranID);
					// CALL_DATE and CHG_DATE each read the clock separately, so the two values can
					// differ by a few milliseconds.
					pstmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
					pstmt.setString(3,siteCode);
					pstmt.setString(4,userCode);
					// Both branches always write "E" as CALL_TYPE and empty strings as REC_TYPE
					// and NO_OF_RECORDS.
					pstmt.setString(5,"E");
					pstmt.setString(6,"");
					pstmt.setString(7,"");
					pstmt.setString(8,callStatus);
					pstmt.setString(9,this.getResponseID());
					pstmt.setString(10,responseInfoString);
					pstmt.setString(11,userCode);
					pstmt.setTimestamp(12, new Timestamp(System.currentTimeMillis()));
					pstmt.setString(13,chgTerm);
					pstmt.setString(14,appId);
					insCnt = pstmt.executeUpdate();
					// The commit is explicit and runs only when executeUpdate reports at least one
					// row.
					if(insCnt > 0){
						conn.commit();
					}
					BaseLogger.log("3", null, null,"APP_ID EXISTS");
				}
				else
				{					
					// This branch uses the same columns and values as the one above, minus APP_ID,
					// so the appId argument is dropped for tables without that column.
					sqlQuery = "INSERT INTO API_CALL_LOG (TRAN_ID,CALL_DATE,SITE_CODE,USER_ID,CALL_TYPE,REC_TYPE,NO_OF_RECORDS,CALL_STATUS,RESPONSE_ID,RESPONSE_INFO,CHG_USER,CHG_DATE,CHG_TERM) \n"+"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
					pstmt = conn.prepareStatement(sqlQuery);
					pstmt.setString(1,tranID);
					pstmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
					pstmt.setString(3,siteCode);
					pstmt.setString(4,userCode);
					pstmt.setString(5,"E");
					pstmt.setString(6,"");
					pstmt.setString(7,"");
					pstmt.setString(8,callStatus);
					pstmt.setString(9,this.getResponseID());
					pstmt.setString(10,responseInfoString);
					pstmt.setString(11,userCode);
					pstmt.setTimestamp(12, new Timestamp(System.currentTimeMillis()));
					pstmt.setString(13,chgTerm);
					insCnt = pstmt.executeUpdate();
					if(insCnt > 0){
						conn.commit();
					}
					BaseLogger.log("3", null, null,"APP_ID DOESN'T EXISTS");
				}
		 }
		 catch(Exception e)
		 {
			 BaseLogger.log("0", null, null,"Exception message.........:"+ e.getMessage()); 
			 throw new ITMException(e);				
		 }
		 finally
		 {
			 try 
			 {
				 // The result set and statement are closed only inside the connection check. Close
				 // failures are printed and not thrown, so they never replace an ITMException already
				 // raised.
				 if(conn != null)
				 {
					 if(rs != null){
						 rs.close(); rs = null;
					 }
					 if(pstmt != null){
						 pstmt.close(); pstmt = null;
					 }
					 conn.close();	conn = null;
				 }
			 } 
			 catch(Exception e)
			 {
				 e.printStackTrace();					
			 }
		 }
 }
 /**
  * Returns an empty string, so RESPONSE_ID stays empty unless a subclass overrides this public
  * method.
  */
 public String getResponseID(){
	 return "";
 }
}
