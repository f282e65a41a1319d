/*
 * Shows the main menu with four buttons that share one listener. Each click dispatches on the
 * button's action command. It opens a new group, current context or access rights window, or
 * prints the status of the current user's access matrix.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import privacyManager.Matrix;
import privacyManager.Privacy;

/**
 * Main window
 */
public class UserGui extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JButton groups, currentContext, contextType, status;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public UserGui(String windowTitle) {
		super(windowTitle);
		placeFirstComponents();
		setSize(500, 200);

	}

	/**
	 * Show the main components of menus
	 */
	public void placeFirstComponents() {
		FlowLayout flyt = new FlowLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);

		JTextArea label = new JTextArea(
				"Edit your access policy by adding access groups and defining situations.\n Then set the access rights.");
		contentPane.add(label);

		groups = new JButton("Access Groups");
		contentPane.add(groups);
		groups.addActionListener(this);
		
		currentContext = new JButton("Current context preferences");
		contentPane.add(currentContext);
		currentContext.addActionListener(this);

		contextType = new JButton("Set Access Rights");
		contentPane.add(contextType);
		contextType.addActionListener(this);

		status = new JButton("Status");
		contentPane.add(status);
		status.addActionListener(this);

	}// placeFirstComponents()

	public void actionPerformed(ActionEvent e) {
		// A JButton without an explicit command reports its label, so each string here must match
		// a label set above; a mismatch falls through to the Error message.
		if ("Access Groups".equals(e.getActionCommand())) {
			GroupWindow cgW = new GroupWindow("Edit Access Groups");
			cgW.setVisible(true);

		} else if ("Current context preferences".equals(e.getActionCommand())) {
			CurrentContextWindow ccWindow = new CurrentContextWindow(
					"Define current context preferences");
			ccWindow.setVisible(true);

		} else if ("Set Access Rights".equals(e.getActionCommand())) {
			AccessRightsWindow acWindow = new AccessRightsWindow(
					"Set Access Rights");
			acWindow.setVisible(true);

		} else if ("Status".equals(e.getActionCommand())) {
			// Creating a UserInput gives access to the Privacy built in main, and the matrix for
			// the running user is looked up from it.
			UserInput u = new UserInput();
			Privacy p = u.getPrivacy();
			String userId = p.getUserID();
			Matrix m = p.getAccessMatrix(userId);

			m.status();

		} else {
			System.out.println("Error");
		}
	}
}// UserGui
