/*
 * Checks that A4cProxy.lookup gives a known id a User with its RFID context first and its SIP
 * presence context second, each with the expected context id, and gives null for an unknown id.
 */
package org.selvenia.wp42.contextmanager.a4c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.User;

public class A4cProxyTest {

	@Test
	public void lookupGivesTheContextsOfKnownUsersOnly() {
		User tom = A4cProxy.lookup("tom@users.example");
		assertEquals("tom@users.example", tom.getId());
		Object[] contexts = tom.getContext();
		assertEquals(2, contexts.length);
		assertEquals("12DEEFF2D1880400461C980531393A31", ((RfidContext) contexts[0]).getContextId());
		assertEquals("sip:tom@users.example", ((SipPresenceContext) contexts[1]).getContextId());

		assertNull(A4cProxy.lookup("nobody@users.example"));
	}
}
