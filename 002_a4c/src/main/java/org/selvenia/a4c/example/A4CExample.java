/*
 * Runs the A4C client once from start to end: it loads the native library, builds the module from
 * a configuration file, sets the server and asks for the generic profile of the user. It then
 * authenticates, has the ID token verified, opens an accounting session, fills a record with two
 * AVPs and sends it, lists the sessions, asks for the QoS profile of that call id and reports an
 * auditing event. Each object it made is released with delete at the end, the module last.
 */
package org.selvenia.a4c.example;

import org.selvenia.a4c.A4CClientModule;
import org.selvenia.a4c.AuthnContainer;
import org.selvenia.a4c.Accounting.AccountingRecord;

/**
 * Short example of the A4C client: server, profile, authentication, accounting, QoS profile and
 * auditing, for the user id given (by default tom@users.example).
 */
public class A4CExample {

	public static void main(String[] args) {
		// Loaded before any client object is made, since the example and the test both do so
		// first.
		System.load("/usr/lib/jni/libA4CClientJava.so");
		String userId = args.length > 0 ? args[0] : "tom@users.example";
		A4CClientModule a4c = new A4CClientModule("/etc/a4c/nas1.local.xml");

		a4c.setA4CServer("127.0.0.1");
		System.out.println("A4C server: " + a4c.getA4CServer());

		System.out.println("Generic profile: " + a4c.userGenericProfileRequest(userId));

		AuthnContainer authn = a4c.userAuthenticationRequest(userId, "node1");
		System.out.println("Authentication: error code " + authn.getErrCode() + ", ID token " + authn.getIDToken());
		// The token issued by the authentication request goes back unchanged for verification.
		AuthnContainer verified = a4c.authenticationVerificationRequest("1", authn.getIDToken(), 0);
		System.out.println("Verification: error code " + verified.getErrCode());

		int callId = a4c.accountingSessionStart("node1", "session1", "context-service");
		AccountingRecord rec = a4c.createAccountingRecord(callId);
		rec.addAVP(1, 60);
		rec.addAVP(2, userId);
		System.out.println("Call " + callId + ": record holds " + rec.getNumberOfRecords() + " AVPs");
		System.out.println("Send accounting record: " + a4c.sendAccountingRecord(callId, rec));
		a4c.listacctsessions();

		// The QoS request takes the call id from accountingSessionStart as a string.
		System.out.println("QoS profile: " + a4c.qosProfileRequest(String.valueOf(callId)));

		System.out.println("Auditing event: " + a4c.reportAuditingEvent(1, userId));

		rec.delete();
		verified.delete();
		authn.delete();
		a4c.delete();
	}
}
