/*
 * Both tests go through the ContextManagerDB singleton and so share one database, which is why
 * each uses its own user ids and tags. The user helper stores a user with an RFID and a SIP
 * context, and find searches the stored subscriptions. One test covers subscription dates and
 * deletes, the other how RFID, SIP and SLP updates come back through retrieveContext and
 * retrieveUsers.
 */
package org.selvenia.wp42.contextmanager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.SlpService;
import org.selvenia.wp42.contextmanager.entities.SlpServiceAttribute;
import org.selvenia.wp42.contextmanager.entities.Subscription;
import org.selvenia.wp42.contextmanager.entities.User;

/** The calls of ContextHandler and SubscriptionHandler, on an in-memory database. */
public class ContextManagerDBTest {

	/**
	 * Stores the user with the RFID context first and the SIP context second, the order the later
	 * assertions index by.
	 */
	static User user(String id, String tag, String sip) throws Exception {
		User user = new User(id, "");
		user.addContext(new RfidContext(tag));
		user.addContext(new SipPresenceContext(sip));
		ContextManagerDB.getInstance().addUser(user);
		return user;
	}

	/**
	 * Scans every stored subscription and returns the first that matches both user id and callback
	 * URL, or null, which the delete checks rely on.
	 */
	static Subscription find(String userId, String url) throws Exception {
		for (Object o : ContextManagerDB.getInstance().retrieveSubscriptions()) {
			Subscription s = (Subscription) o;
			if (s.getUserId().equals(userId) && s.getCallBackUrl().equals(url)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void subscriptionsAreStoredWithDatesAndDeleted() throws Exception {
		ContextManagerDB db = ContextManagerDB.getInstance();
		user("s1@users.example", "S1TAG", "sip:s1");
		// The repeated add of the same user must pass without an exception, or the test fails.
		user("s1@users.example", "S1TAG", "sip:s1");
		user("s2@users.example", "S2TAG", "sip:s2");
		Calendar from = new GregorianCalendar(2026, 0, 1);
		Calendar to = new GregorianCalendar(2027, 11, 31);
		db.addSubscription(new Subscription("s1@users.example", "http://127.0.0.1/a", from, to));
		db.addSubscription(new Subscription("s2@users.example", "http://127.0.0.1/a", from, to));
		db.addSubscription(new Subscription("s1@users.example", "http://127.0.0.1/b", from, to));
		assertEquals(from.getTime(), find("s1@users.example", "http://127.0.0.1/a").getFromDate().getTime());
		assertEquals(to.getTime(), find("s1@users.example", "http://127.0.0.1/a").getToDate().getTime());

		// Arguments are the callback URL first and the user id second, and only that pair goes:
		// s2's subscription to the same URL stays.
		db.deleteSubscription("http://127.0.0.1/a", "s1@users.example");
		assertNull(find("s1@users.example", "http://127.0.0.1/a"));
		assertTrue(find("s2@users.example", "http://127.0.0.1/a") != null);

		// Removes every subscription of the URL, whatever its user, and leaves s1's subscription
		// to the other URL.
		db.deleteSubscriptions("http://127.0.0.1/a");
		assertNull(find("s2@users.example", "http://127.0.0.1/a"));
		assertTrue(find("s1@users.example", "http://127.0.0.1/b") != null);
	}

	@Test
	public void reportedContextsComeBackWithTheUser() throws Exception {
		ContextManagerDB db = ContextManagerDB.getInstance();
		user("c1@users.example", "C1TAG", "sip:c1");
		// c2 gets the same tag as c1, so a single RFID update later reaches both users.
		user("c2@users.example", "C1TAG", "sip:c2");
		// An unknown user id gives null, not an empty user.
		assertNull(db.retrieveContext("nobody@users.example"));
		// no position reported yet: the RFID context is left out
		Object[] contexts = db.retrieveContext("c1@users.example").getContext();
		assertEquals(1, contexts.length);
		assertNull(((SipPresenceContext) contexts[0]).getSipContextData());

		RfidContext rfid = new RfidContext("C1TAG");
		// Of these Position arguments the test later reads back the second as zone letter, the
		// third as UTM northing and the sixth as longitude.
		rfid.setPosition(new Position(32, 'V', 6650000f, 595000f, 60.0f, 10.7f, 10f, 2f));
		db.updateContext(rfid);
		// retrieveUsers matches any stored context id: the shared tag finds both users, a SIP
		// address finds one, and an unknown id gives an empty array, not null.
		assertEquals(2, db.retrieveUsers("C1TAG").length);
		assertEquals("c1@users.example", ((User) db.retrieveUsers("sip:c1")[0]).getId());
		assertEquals(0, db.retrieveUsers("UNKNOWN").length);

		SipPresenceContext sip = new SipPresenceContext("sip:c1");
		sip.setSipContextData("<presence><status>Occupied</status></presence>");
		sip.setUAProfUrl("http://127.0.0.1/phone.xml");
		db.updateContext(sip);
		// The profile is stored per URL apart from the SIP context, and retrieveContext later
		// joins it in through that URL, as getUAProfData shows.
		assertFalse(db.existsUAProfile("http://127.0.0.1/phone.xml"));
		db.addUAProfile("http://127.0.0.1/phone.xml", "<TerminalProfile/>");
		assertTrue(db.existsUAProfile("http://127.0.0.1/phone.xml"));

		User c1 = (User) db.retrieveUsers("C1TAG")[0];
		// deleteSLPContext runs just before service:a is stored, so service:old is removed and
		// only service:a and service:b remain, in the order they were added.
		for (String url : new String[] {"service:old", "service:a", "service:b"}) {
			if (url.equals("service:a")) {
				db.deleteSLPContext(c1);
			}
			SlpService service = new SlpService(url);
			service.setPosition(new Position(32, 'V', 6650050f, 595040f, 59.9f, 10.7f, 0f, 0f));
			service.addAttribute("name", url);
			service.addAttribute("floor", "2");
			db.updateContext(c1, service);
		}

		contexts = db.retrieveContext("c1@users.example").getContext();
		// RFID, SIP, then the two services; the RFID context now counts because a position has
		// been stored.
		assertEquals(4, contexts.length);
		Position p = ((RfidContext) contexts[0]).getPosition();
		assertEquals(6650000f, p.getUtmNorthing(), 0);
		assertEquals('V', p.getUtmZoneLetter());
		assertEquals(10.7f, p.getLongitude(), 0);
		assertTrue(contexts[0].toString(), ((RfidContext) contexts[0]).getLastUpdated() != null);
		sip = (SipPresenceContext) contexts[1];
		assertEquals("<presence><status>Occupied</status></presence>", sip.getSipContextData());
		assertEquals("<TerminalProfile/>", sip.getUAProfData());
		assertEquals("service:a", ((SlpService) contexts[2]).getContextId());
		assertEquals("service:b", ((SlpService) contexts[3]).getContextId());
		// Index 1 is the floor attribute, the second one added.
		SlpServiceAttribute floor = (SlpServiceAttribute) ((SlpService) contexts[3]).getAttributes().get(1);
		assertEquals("floor=2", floor.getName() + "=" + floor.getValue());
		assertEquals(6650050f, ((SlpService) contexts[3]).getPosition().getUtmNorthing(), 0);
		// the SLP services belong to c1 alone
		assertEquals(2, db.retrieveContext("c2@users.example").getContext().length);
	}
}
