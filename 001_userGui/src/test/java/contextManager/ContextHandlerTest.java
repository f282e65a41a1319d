/*
 * Builds a privacy policy for TOM through PrivacyHandler, AccessPolicy and Matrix, then checks
 * that ContextHandler.handleAccessRights grants or refuses a subscription by whether a situation
 * with a matching grant holds for the context that is reported. tomsPolicy deletes the owner's
 * three policy files, writes groups, situations and grants, and then runs ContextHandler.main with
 * System.out captured into printed. Every test relies on that setup having run first. check turns
 * a requestor id and a context type into one subscription request for TOM.
 */
package contextManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Time;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.User;

import privacyManager.AccessGroups;
import privacyManager.AccessPolicy;
import privacyManager.CurrentContext;
import privacyManager.Matrix;
import privacyManager.PrivacyHandler;
import privacyManager.SharedContext;

/**
 * tom's policy, written with the calls the windows make, checked by ContextHandler. tom is
 * Occupied, at northing 300000 / easting 400000, on the WLAN service.
 */
public class ContextHandlerTest {
	static final String TOM = "tom@users.example";
	static final User TOM_USER = new User(TOM, "Tom");
	/**
	 * Everything ContextHandler.main wrote to standard out during tomsPolicy; the last test parses
	 * it.
	 */
	static String printed;

	/**
	 * Adds a situation holding one context value under its type, with a time window of 00:00:00 to
	 * 23:59:59 so that the time of day never rules it out.
	 */
	static void situation(AccessPolicy policy, String name, int type, Object value) {
		HashMap values = new HashMap();
		values.put(new Integer(type), value);
		policy.setCurrentContext(new CurrentContext(name, values, Time.valueOf("00:00:00"), Time.valueOf("23:59:59")));
	}

	/**
	 * Adds a group with one member, keyed by a User whose id and name are both the member id, with
	 * the id as the map value.
	 */
	static void group(AccessPolicy policy, String name, String member) {
		HashMap users = new HashMap();
		users.put(new User(member, member), member);
		policy.setAccessGroupsArray(new AccessGroups(name, users));
	}

	/**
	 * Stores right 1 for the group, context type and level in the named situation; group and
	 * situation carry only their names, with a null user map, empty values and null times.
	 */
	static void grant(Matrix matrix, String group, int type, int level, String situation) {
		matrix.setAccessParameters(new AccessGroups(group, null), new SharedContext(type, level),
				new CurrentContext(situation, new HashMap(), null, null), 1);
	}

	@BeforeClass
	public static void tomsPolicy() {
		// Deletes the three files named "Policy/" plus "", "Access_policy" or "Access_Matrix" plus
		// TOM, so the policy starts empty on every run.
		new File("Policy").mkdirs();
		for (String f : new String[] {"", "Access_policy", "Access_Matrix"}) {
			new File("Policy/" + f + TOM).delete();
		}
		PrivacyHandler handler = new PrivacyHandler(TOM);
		AccessPolicy policy = handler.getPolicy(TOM);
		// other groups and situations around the granted ones must not matter
		group(policy, "colleagues", "per@users.example");
		group(policy, "friends", "alice@users.example");
		// office, home and wlan match the presence Occupied, position 300000/400000 and service
		// WLAN given for TOM in the class comment; away and cabin do not.
		situation(policy, "office", Context.SIP_PRESENCE, "Occupied");
		situation(policy, "home", Context.RFID_LOCATION, new int[] {300000, 400000});
		situation(policy, "away", Context.SIP_PRESENCE, "Away");
		situation(policy, "wlan", Context.SLP_SERVICE, new String("WLAN"));
		situation(policy, "cabin", Context.RFID_LOCATION, new int[] {100000, 100000});
		Matrix matrix = handler.getAccessMatrix(TOM);
		grant(matrix, "friends", Context.SIP_PRESENCE, 2, "office");
		grant(matrix, "friends", Context.RFID_LOCATION, 2, "home");
		grant(matrix, "friends", Context.SLP_SERVICE, 1, "wlan");
		// granted only in situations that do not hold now
		grant(matrix, "colleagues", Context.SIP_PRESENCE, 1, "away");
		grant(matrix, "colleagues", Context.RFID_LOCATION, 3, "cabin");

		// System.out is swapped for an autoflushing buffer and restored in finally, so a failing
		// main does not leave later output redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ContextHandler.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		printed = buffer.toString();
	}

	/**
	 * The requestor gets an empty name and the context an empty id; only the ids and the type are
	 * set.
	 */
	static boolean check(String requestor, int type) {
		return new ContextHandler().handleAccessRights(
				new Subscription_request(new User(requestor, ""), TOM_USER, new Context(type, "")));
	}

	@Test
	public void memberOfGrantedGroupGetsEachGrantedContext() {
		// alice is the only member of friends, and friends hold a grant for each of the three
		// types in a situation that holds.
		assertTrue(check("alice@users.example", Context.SIP_PRESENCE));
		assertTrue(check("alice@users.example", Context.RFID_LOCATION));
		assertTrue(check("alice@users.example", Context.SLP_SERVICE));
	}

	@Test
	public void noGrantWhileTheGrantedSituationDoesNotHold() {
		// per belongs to colleagues, whose grants are only in away and cabin; bob belongs to no
		// group.
		assertFalse(check("per@users.example", Context.SIP_PRESENCE));
		assertFalse(check("per@users.example", Context.RFID_LOCATION));
		assertFalse(check("bob@users.example", Context.SIP_PRESENCE));
	}

	@Test
	public void eachOwnerIsCheckedAgainstItsOwnPolicy() throws Exception {
		// ann grants location in a situation that has no location: the box is drawn around the report
		String ann = "ann@users.example";
		PrivacyHandler handler = new PrivacyHandler(ann);
		AccessPolicy policy = handler.getPolicy(ann);
		group(policy, "friends", "alice@users.example");
		// as many situations that do not hold as there are shared types come first
		for (int i = 0; i < 12; i++) {
			situation(policy, "away" + i, Context.SIP_PRESENCE, "Away");
		}
		situation(policy, "busy", Context.SIP_PRESENCE, "Occupied");
		// printing does not hold: its service is not the one reported, though wlan's was
		situation(policy, "wlan", Context.SLP_SERVICE, "WLAN");
		HashMap printing = new HashMap();
		printing.put(new Integer(Context.SIP_PRESENCE), "Occupied");
		printing.put(new Integer(Context.SLP_SERVICE), "Printer");
		policy.setCurrentContext(new CurrentContext("printing", printing, Time.valueOf("00:00:00"), Time.valueOf("23:59:59")));
		grant(handler.getAccessMatrix(ann), "friends", Context.RFID_LOCATION, 2, "busy");
		grant(handler.getAccessMatrix(ann), "friends", Context.SIP_PRESENCE, 1, "printing");
		ContextHandler contextHandler = new ContextHandler();
		User alice = new User("alice@users.example", "");
		// Location is granted in busy, which holds on presence alone, so the grant stands though
		// busy holds no position.
		assertTrue(contextHandler.handleAccessRights(new Subscription_request(alice, new User(ann, ""), new Context(Context.RFID_LOCATION, ""))));
		assertFalse(contextHandler.handleAccessRights(new Subscription_request(alice, new User(ann, ""), new Context(Context.SIP_PRESENCE, ""))));

		// an owner whose policy cannot be read grants nothing, whoever was checked before
		Path bad = Paths.get("Policy/bad@users.example");
		// The file takes the name of the owner's base policy file but holds text that is no
		// policy; finally removes it even when the assertion fails.
		Files.write(bad, "no policy".getBytes());
		try {
			assertFalse(contextHandler.handleAccessRights(new Subscription_request(
					alice, new User("bad@users.example", ""), new Context(Context.RFID_LOCATION, ""))));
		} finally {
			Files.delete(bad);
		}
	}

	@Test
	public void mainPrintsSixChecksAndTheLocationBoxOfTheDetailLevel() {
		// With limit -1 trailing empty pieces are kept, so the number of pieces minus one is the
		// number of times the marker occurs.
		assertEquals(6, printed.split("Checks access for: ", -1).length - 1);
		// The expected box lies 300 on each side of the reported easting 400000 and northing
		// 300000.
		assertTrue(printed, printed.contains("Restrictions max east,north : 400300.0 , 300300.0 Min east,north: 399700.0 , 299700.0"));
		// The reluctant, dot-all match swallows each stretch of output up to a result line and
		// keeps only its true or false plus a space, so trim and split leave the results in
		// printed order.
		String[] results = printed.replaceAll("(?s).*?Access granted from contexthandler: (true|false)\n", "$1 ").trim().split(" ");
		assertEquals("[true, true, true, false, false, false]", java.util.Arrays.toString(results));
	}
}
