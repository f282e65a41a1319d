/*
 * Shows a small hub window for access groups: one button opens a CreateGroupsWindow for adding a
 * group, another opens an EditGroups window for changing existing ones, and OK closes the hub.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class GroupWindow extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private Container buttonPane;
	
	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public GroupWindow(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		setComponents();
	}

	public void setComponents() {
		FlowLayout flyt = new FlowLayout();
		buttonPane = getContentPane();
		buttonPane.setLayout(flyt);

		JButton addGroup = new JButton("Add group");
		addGroup.setActionCommand("Add group");
		buttonPane.add(addGroup);
		addGroup.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Each click builds a new window, so several can be open at once, and they stay
				// open when this hub is closed.
				CreateGroupsWindow caw = new CreateGroupsWindow(
						"Add Access Groups");
				caw.setVisible(true);
			}// actionPerformed(ActionEvent e)
		});// actionlistener

		JButton editGroup = new JButton("Edit existing group");
		editGroup.setActionCommand("Edit existing group");
		buttonPane.add(editGroup);
		editGroup.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				EditGroups eg = new EditGroups("Edit groups");
				eg.setVisible(true);
			}// actionPerformed(ActionEvent e)
		});// actionlistener

		JButton ok = new JButton("OK");
		buttonPane.add(ok);
		ok.addActionListener(this);
	}// setComponents()

	/**
	 * Disposes only this hub; the windows it opened are separate frames and are not closed with
	 * it.
	 */
	public void actionPerformed(ActionEvent arg0) {
		dispose();
	}
}// GroupWindow
