package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.selvenia.wp42.contextmanager.entities.User;

import privacyManager.AccessGroups;
import privacyManager.AccessPolicy;
import privacyManager.Matrix;
import privacyManager.Privacy;

/**
 * Edit access groups
 */
public class EditGroups extends JFrame implements ActionListener,
		ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private UserInput input = new UserInput();
	private Privacy privacy = input.getPrivacy();
	private String userId = privacy.getUserID();
	/**
	 * The policy belongs to the user whose Privacy was set in UserInput.main.
	 */
	private AccessPolicy policy = privacy.getPolicy(userId);
	private JComboBox s;
	private AccessGroups group;
	private Matrix matrix;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public EditGroups(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		matrix = privacy.getAccessMatrix(userId);
		setComponents();
	}

	public void setComponents() {
		FlowLayout flyt = new FlowLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);

		int i = 0;
		// The combo box holds a copy of the group list taken here. Groups added or removed later
		// appear only in a newly opened window.
		int g = policy.getListOfGroups().size();
		final AccessGroups[] groups = new AccessGroups[g];
		for (i = 0; i < policy.getListOfGroups().size(); i++) {
			// Every list element is cast to AccessGroups; any other type throws
			// ClassCastException.
			AccessGroups group = (AccessGroups) policy.getListOfGroups().get(
					i);
			groups[i] = group;
		}

		s = new JComboBox(groups);
		contentPane.add(s);
		group = (AccessGroups) s.getSelectedItem();
		s.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				s = (JComboBox) e.getSource();
				// The group shown in the box is the chosen one, from the start and after each pick.
				group = (AccessGroups) s.getSelectedItem();
			}// actionPerformed(ActionEvent e)
		});// actionListner

		JButton removeGroup = new JButton("Remove Group");
		contentPane.add(removeGroup);
		removeGroup.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				policy.removeGroup(group);
			}// actionPerformed(ActionEvent e)
		});// actionListner

		// A member is given by Name and UserID, as CreateGroupsWindow takes them.
		final JTextField writeUserName = new JTextField(10);
		contentPane.add(new JLabel("Name: "));
		contentPane.add(writeUserName);
		final JTextField writeUserID = new JTextField(10);
		contentPane.add(new JLabel("UserID:"));
		contentPane.add(writeUserID);

		JButton addButton = new JButton("Add/remove user");
		contentPane.add(addButton);
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// A member of the chosen group with this UserID is removed; otherwise the user is added.
				String userID = writeUserID.getText();
				boolean removed = false;
				for (Iterator u = group.getUserList().values().iterator(); u.hasNext();) {
					if (userID.equals(u.next())) {
						u.remove();
						removed = true;
					}
				}
				if (!removed) {
					group.getUserList().put(new User(userID, writeUserName.getText()), userID);
				}
				writeUserName.setText("");
				writeUserID.setText("");
				policy.writeToFile();
			}// actionPerformed(ActionEvent e)
		});// actionListner

		JButton ok = new JButton("OK");
		contentPane.add(ok);
		ok.addActionListener(this);
	}// setComponents()

	public void actionPerformed(ActionEvent arg0) {
		// OK only closes this window.
		dispose();
	}

	public void valueChanged(ListSelectionEvent arg0) {
	}
}// EditGroups
