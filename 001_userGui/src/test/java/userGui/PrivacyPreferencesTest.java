/*
 * Drives the privacy preference windows that UserInput.main opens for TOM, clicking buttons,
 * typing into fields and choosing combo box items, and reads back the stored policy and access
 * matrix through a new UserInput's Privacy. start deletes every file under Policy, so the tests
 * begin from nothing and each one builds on what the earlier ones saved. That is why JUnit runs
 * them in name order; '_' sorts before 'b', so step4_ runs before step4b_ and both run before
 * step5_. Fields and combo boxes are addressed by their position in the component tree, and frames
 * by their exact title.
 */
package userGui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.User;

import contextManager.ContextHandler;
import contextManager.Subscription_request;
import privacyManager.AccessGroups;
import privacyManager.AccessPolicy;
import privacyManager.CurrentContext;
import privacyManager.Privacy;
import privacyManager.SharedContext;

/** The privacy preference windows, as a user clicks them; each step builds on the one before. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrivacyPreferencesTest {
	static final String TOM = "tom@users.example";
	/**
	 * The main preference window, looked up by its title once UserInput.main has opened it.
	 */
	static JFrame main;

	@BeforeClass
	public static void start() throws Exception {
		File policy = new File("Policy");
		policy.mkdirs();
		// Every file under Policy is removed, not only TOM's, so no earlier group, situation or
		// right survives into these tests.
		for (File f : policy.listFiles()) {
			f.delete();
		}
		UserInput.main(new String[] {TOM});
		main = frame("Privacy preferences: " + TOM);
	}

	/**
	 * A new UserInput on each call, so every check reads through getPrivacy again rather than
	 * through an object a window holds.
	 */
	static Privacy privacy() {
		return new UserInput().getPrivacy();
	}

	static AccessPolicy policy() {
		return privacy().getPolicy(TOM);
	}

	/**
	 * Among the visible frames with exactly this title the last one found wins; none fails the
	 * test with the title as its message.
	 */
	static JFrame frame(String title) {
		JFrame found = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && f.getTitle().equals(title)) {
				found = (JFrame) f;
			}
		}
		assertNotNull(title, found);
		return found;
	}

	/**
	 * Depth first in getComponents order, each parent before its children; found is filled and
	 * returned, so the order of the list is tree order.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				all((Container) child, type, found);
			}
		}
		return found;
	}

	/**
	 * Clicks the first button in tree order whose text matches, on the event thread through
	 * invokeAndWait, so its handler has finished before the next step runs.
	 */
	static void click(JFrame f, String text) throws Exception {
		for (AbstractButton b : all(f, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (b.getText().equals(text)) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The i-th text goes into the i-th text field in tree order, and a null skips its field;
	 * type(add, null, "User 0", ...) leaves the group name as it is.
	 */
	static void type(JFrame f, String... texts) {
		List<JTextField> fields = all(f, JTextField.class, new ArrayList<JTextField>());
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) {
				fields.get(i).setText(texts[i]);
			}
		}
	}

	/**
	 * combo counts the combo boxes in tree order from 0; an item that is not in the box leaves it
	 * unchanged.
	 */
	static void choose(JFrame f, int combo, String item) throws Exception {
		JComboBox box = all(f, JComboBox.class, new ArrayList<JComboBox>()).get(combo);
		// as a user does, a box that shows the item already is left alone
		for (int i = 0; i < box.getItemCount(); i++) {
			if (box.getItemAt(i).toString().equals(item) && box.getSelectedIndex() != i) {
				final int index = i;
				SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(index));
			}
		}
	}

	/**
	 * Searches the freshly read policy by group name and returns null when no group has it.
	 */
	static AccessGroups group(String name) {
		for (Object g : policy().getListOfGroups()) {
			if (((AccessGroups) g).getNameGroup().equals(name)) {
				return (AccessGroups) g;
			}
		}
		return null;
	}

	/**
	 * Name, member name and member id go into the first three fields of the Add Access Groups
	 * window; the member is added before Save.
	 */
	static void addGroup(String name, String userName, String userId) throws Exception {
		click(main, "Access Groups");
		click(frame("Edit Access Groups"), "Add group");
		JFrame add = frame("Add Access Groups");
		type(add, name, userName, userId);
		click(add, "Add User to group");
		click(add, "Save");
	}

	/**
	 * Presence is always set and the service only when one is given; the interval 00:00:00 to
	 * 23:59:59 is typed into the first two fields of the Contact information window.
	 */
	static void addSituation(String name, String presence, String service) throws Exception {
		click(main, "Current context preferences");
		JFrame cc = frame("Define current context preferences");
		type(cc, name);
		click(cc, "Presence");
		type(frame("Presence status"), presence);
		click(frame("Presence status"), "OK");
		if (service != null) {
			click(cc, "Service information");
			type(frame("Service status"), service);
			click(frame("Service status"), "OK");
		}
		click(cc, "Set time interval");
		type(frame("Contact information"), "00:00:00", "23:59:59");
		click(frame("Contact information"), "OK");
		click(cc, "Save");
	}

	/**
	 * Reads the stored right, 1 where access was given and 0 where it was not, with group and
	 * situation given by name only.
	 */
	static int right(String group, int type, int level, String situation) {
		return privacy().getAccessMatrix(TOM).getAccessParameters(new AccessGroups(group, null),
				new SharedContext(type, level), new CurrentContext(situation, new HashMap(), null, null));
	}

	@Test
	public void step1_mainWindowForTheUserOfTheArgument() {
		assertEquals(TOM, privacy().getUserID());
		assertEquals(JFrame.EXIT_ON_CLOSE, main.getDefaultCloseOperation());
		// Starting the windows alone creates all three policy files of TOM.
		for (String file : new String[] {"", "Access_policy", "Access_Matrix"}) {
			assertTrue(file, new File("Policy/" + file + TOM).isFile());
		}
	}

	@Test
	public void step2_addGroupWithMember() throws Exception {
		addGroup("friends", "Per", "per@users.example");
		// saved again under its name, the group is replaced
		addGroup("friends", "Alice", "alice@users.example");
		assertEquals(1, policy().getListOfGroups().size());
		assertTrue(group("friends").getUserList().containsValue("alice@users.example"));
		assertFalse(group("friends").getUserList().containsValue("per@users.example"));
	}

	@Test
	public void step3_editGroupMembersAndRemoveGroup() throws Exception {
		addGroup("old", "Bob", "bob@users.example");
		click(main, "Access Groups");
		click(frame("Edit Access Groups"), "Edit existing group");
		JFrame edit = frame("Edit groups");
		// the box is left as it opens, on friends
		type(edit, "Per", "per@users.example");
		click(edit, "Add/remove user");
		assertTrue(group("friends").getUserList().containsValue("per@users.example"));
		type(edit, "Per", "per@users.example");
		click(edit, "Add/remove user");
		assertFalse(group("friends").getUserList().containsValue("per@users.example"));
		assertTrue(group("friends").getUserList().containsValue("alice@users.example"));

		choose(edit, 0, "old");
		click(edit, "Remove Group");
		assertEquals(null, group("old"));
		click(edit, "OK");
	}

	@Test
	public void step4_situationKeepsEachKindAndNeedsTimeInterval() throws Exception {
		addSituation("office", "Occupied", "Printer");
		// The list was empty before this step, so office is its first entry.
		CurrentContext office = (CurrentContext) policy().getListOfCurrent().get(0);
		assertEquals("office", office.getName());
		assertEquals("Occupied", office.getPresenceStatus());
		assertEquals("Printer", office.getServiceStatus());
		assertEquals("23:59:59", office.getTime()[1].toString());

		click(main, "Current context preferences");
		JFrame cc = frame("Define current context preferences");
		// Only a name is typed and no interval is set, so Save keeps the window open, writes its
		// message into the last text field and stores nothing.
		type(cc, "no time");
		click(cc, "Save");
		assertTrue(cc.isVisible());
		List<JTextField> fields = all(cc, JTextField.class, new ArrayList<JTextField>());
		assertEquals("You have forgotten to set timeinterval", fields.get(fields.size() - 1).getText());
		assertEquals(1, policy().getListOfCurrent().size());
		cc.dispose();
	}

	/**
	 * Combo box 0 of Set Access Rights chooses the situation and box 1 the group; the type and
	 * Level 2 buttons are clicked before them.
	 */
	static void level2(String type, String situation, String group, String button) throws Exception {
		click(main, "Set Access Rights");
		JFrame rights = frame("Set Access Rights");
		click(rights, type);
		click(rights, "Level 2");
		choose(rights, 0, situation);
		choose(rights, 1, group);
		click(rights, button);
	}

	@Test
	public void step4b_noServiceWhileTheServiceOfTheSituationDiffers() throws Exception {
		// ContextHandler reports tom Occupied on WLAN; office asks for Occupied on Printer
		level2("Service", "office", "friends", "Give Access");
		// office requires the service Printer while the reported service is WLAN, so no situation
		// with this grant holds; the right is removed again so that the later status output has no
		// service line.
		assertFalse(new ContextHandler().handleAccessRights(new Subscription_request(
				new User("alice@users.example", ""), new User(TOM, ""), new Context(Context.SLP_SERVICE, ""))));
		level2("Service", "office", "friends", "Remove Access");
	}

	@Test
	public void step5_accessRightsStayWhenPolicyGrows() throws Exception {
		level2("Presence", "office", "friends", "Give Access");
		// Clicking Presence stores the right under context type 1 at level 2.
		assertEquals(1, right("friends", 1, 2, "office"));

		// A new group and situation leave the earlier right as it was, and colleagues start with
		// none.
		addGroup("colleagues", "Bob", "bob@users.example");
		addSituation("meeting", "Busy", null);
		assertEquals(1, right("friends", 1, 2, "office"));
		assertEquals(0, right("colleagues", 1, 2, "office"));

		level2("Presence", "meeting", "colleagues", "Give Access");
		// each row of the status lists the users of its own group
		Object[][] status = privacy().getAccessMatrix(TOM).status();
		assertEquals("friends", status[0][3]);
		assertEquals("alice@users.example", ((Map.Entry) ((Object[]) status[0][4])[0]).getValue());
		level2("Presence", "office", "friends", "Remove Access");
		assertEquals(0, right("friends", 1, 2, "office"));
		assertEquals(1, right("colleagues", 1, 2, "meeting"));
	}

	@Test
	public void step6_statusPrintsEachRight() throws Exception {
		// a group of eleven
		click(main, "Access Groups");
		click(frame("Edit Access Groups"), "Add group");
		JFrame add = frame("Add Access Groups");
		// The first field is skipped with null while each of the eleven users is added, and the
		// group name is typed last, just before Save.
		for (int i = 0; i < 11; i++) {
			type(add, null, "User " + i, "user" + i + "@users.example");
			click(add, "Add User to group");
		}
		type(add, "team");
		click(add, "Save");
		level2("Presence", "meeting", "team", "Give Access");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			click(main, "Status");
		} finally {
			System.setOut(out);
		}
		// Only the rights on meeting remain: the friends right on office and the service right
		// were removed in earlier steps.
		assertEquals("ContextType: 1 Detalj: 2 Situation: meeting Group: colleagues Rights: 1\n"
				+ "ContextType: 1 Detalj: 2 Situation: meeting Group: team Rights: 1", printed.toString().trim());
	}
}
