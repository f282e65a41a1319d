/*
 * Tests A4CClientModule, AuthnContainer and AccountingRecord against the users of
 * stubs/a4c/users.txt. The native library is loaded once per class, and a fresh module is built
 * from the same configuration path before each test. The tests cover which requests answer only
 * for known users, tokens that were issued or calls that were started, and how modules compare by
 * the native handle they wrap until delete is called.
 */
package org.selvenia.a4c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.selvenia.a4c.Accounting.AccountingRecord;

/** The client library through its Java classes on the native stand-in, with the users of stubs/a4c/users.txt. */
public class A4CClientModuleTest {
	A4CClientModule a4c;

	@BeforeClass
	public static void load() {
		System.load("/usr/lib/jni/libA4CClientJava.so");
	}

	@Before
	public void module() {
		a4c = new A4CClientModule("/etc/a4c/nas1.local.xml");
	}

	@Test
	public void serverIsKeptAsSet() {
		a4c.setA4CServer("127.0.0.1");
		assertEquals("127.0.0.1", a4c.getA4CServer());
	}

	@Test
	public void genericProfileOfKnownUserOnly() {
		assertEquals("<GUP><userID>alice@users.example</userID><RfidTag>226CD5F269880400461C980531383A31</RfidTag>"
				+ "<SipUrl>sip:alice@users.example</SipUrl></GUP>", a4c.userGenericProfileRequest("alice@users.example"));
		assertNull(a4c.userGenericProfileRequest("nobody@users.example"));
	}

	@Test
	public void authenticationAndVerificationOfIssuedTokens() {
		AuthnContainer known = a4c.userAuthenticationRequest("tom@users.example", "node1");
		assertEquals(0, known.getErrCode());
		assertNotNull(known.getIDToken());
		assertEquals(0, a4c.authenticationVerificationRequest("1", known.getIDToken(), 0).getErrCode());

		AuthnContainer unknown = a4c.userAuthenticationRequest("nobody@users.example", "node1");
		assertNotEquals(0, unknown.getErrCode());
		assertNull(unknown.getIDToken());
		assertNotEquals(0, a4c.authenticationVerificationRequest("1", "IDT-forged", 0).getErrCode());
		// A module built from another configuration string rejects a token that the first module
		// issued.
		assertNotEquals(0, new A4CClientModule("other").authenticationVerificationRequest("1", known.getIDToken(), 0).getErrCode());
	}

	@Test
	public void accountingRecordsOfStartedCallsOnly() {
		int callId = a4c.accountingSessionStart("node1", "session1", "service1");
		assertNotEquals(callId, a4c.accountingSessionStart("node1", "session2", "service1"));
		// No session was started for callId + 100, so no record is created for it.
		assertNull(a4c.createAccountingRecord(callId + 100));

		AccountingRecord rec = a4c.createAccountingRecord(callId);
		// empty answers with an int, 1 while the record holds no AVP and 0 after one has been
		// added.
		assertEquals(1, rec.empty());
		assertTrue(rec.addAVP(1, 60));
		assertTrue(rec.addAVP(2, "tom@users.example"));
		// Two AVPs share code 1, and only the pair (1, 61) is removed, so a second removal of it
		// fails and two AVPs remain.
		assertTrue(rec.addAVP(1, 61));
		assertTrue(rec.removeAVP(1, 61));
		assertTrue(!rec.removeAVP(1, 61));
		assertEquals(2, rec.getNumberOfRecords());
		assertEquals(0, rec.empty());

		assertEquals(0, a4c.sendAccountingRecord(callId, rec));
		assertNotEquals(0, a4c.sendAccountingRecord(callId + 100, rec));
		assertNotEquals(0, a4c.sendAccountingRecord(callId, null));
		a4c.listacctsessions();
	}

	@Test
	public void qosProfileOfStartedCallOnly() {
		int callId = a4c.accountingSessionStart("node1", "session1", "video");
		assertTrue(a4c.qosProfileRequest(String.valueOf(callId)).contains("<callId>" + callId + "</callId>"));
		assertNull(a4c.qosProfileRequest(String.valueOf(callId + 100)));
	}

	@Test
	public void auditingEventIsReported() {
		assertEquals(0, a4c.reportAuditingEvent(3, "tom@users.example"));
	}

	@Test
	public void equalityByHandleUntilDelete() {
		// A module built around the same native handle is equal and hashes alike, while a second
		// module built from the same configuration is not equal.
		A4CClientModule same = new A4CClientModule(a4c.getCxxwrapImpl());
		assertEquals(a4c, same);
		assertEquals(a4c.hashCode(), same.hashCode());
		assertNotEquals(a4c, new A4CClientModule("/etc/a4c/nas1.local.xml"));
		// After delete any call throws NullPointerException; the empty catch is the path on which
		// the test passes.
		a4c.delete();
		try {
			a4c.getA4CServer();
			throw new AssertionError("deleted module still answers");
		} catch (NullPointerException expected) {
		}
	}
}
