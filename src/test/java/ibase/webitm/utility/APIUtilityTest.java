package ibase.webitm.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class APIUtilityTest {
	private static final String LOGGED = "SELECT SITE_CODE, USER_ID, CHG_USER, CALL_TYPE, CALL_STATUS, RESPONSE_ID, RESPONSE_INFO, CHG_TERM, APP_ID FROM API_CALL_LOG WHERE TRAN_ID = ?";

	/** The TRAN_ID the next call draws from comm_log_seq. */
	private String nextTranId() throws Exception {
		long last = Long.parseLong(TestData.row("SELECT NEXTVAL(comm_log_seq)").get(0));
		return String.format("%015d", last + 1);
	}

	@Test
	void writesTheUsersCallWithItsAppId() throws Exception {
		String tranId = nextTranId();
		new APIUtility().writeApiCallLog(TestData.user("TESTER"), new StringBuffer("{\"rows\":3}"), "S", "APP1", "127.0.0.1");
		assertEquals(Arrays.asList("S0001", "TESTER", "TESTER", "E", "S", "", "{\"rows\":3}", "127.0.0.1", "APP1"), TestData.row(LOGGED, tranId));
	}

	@Test
	void writesNAWithoutAUser() throws Exception {
		String tranId = nextTranId();
		new APIUtility().writeApiCallLog(null, new StringBuffer("refused"), "F", "APP2", "10.1.1.1");
		assertEquals(Arrays.asList("NA", "NA", "NA", "E", "F", "", "refused", "10.1.1.1", "APP2"), TestData.row(LOGGED, tranId));
	}

	@Test
	void leavesOutAppIdWhenTheTableHasNoSuchColumn() throws Exception {
		TestData.update("ALTER TABLE API_CALL_LOG DROP COLUMN APP_ID");
		try {
			String tranId = nextTranId();
			new APIUtility().writeApiCallLog(TestData.user("TESTER"), new StringBuffer("old table"), "S", "APP3", "127.0.0.1");
			List<String> row = TestData.row("SELECT USER_ID, RESPONSE_INFO FROM API_CALL_LOG WHERE TRAN_ID = ?", tranId);
			assertEquals(Arrays.asList("TESTER", "old table"), row);
		} finally {
			TestData.update("ALTER TABLE API_CALL_LOG ADD COLUMN APP_ID VARCHAR(40)");
		}
	}

	@Test
	void failsWithoutResponseInfo() {
		assertThrows(ITMException.class, () -> new APIUtility().writeApiCallLog(null, null, "S", "APP4", "127.0.0.1"));
	}
}
