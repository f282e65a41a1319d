/*
 * Asks for service information as free text, in the same way as the presence window: OK stores the
 * typed text, clears the field and closes the window, and getStringValues returns the stored text
 * to the caller.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Setting information about a service
 */
public class ServiceValues extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JTextField statusField;
	private String status;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public ServiceValues(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		setValues();
	}// ServiceValues

	public void setValues() {
		FlowLayout flyt = new FlowLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);

		statusField = new JTextField(20);
		contentPane.add(statusField);

		JButton saveValue = new JButton("OK");
		contentPane.add(saveValue);
		saveValue.addActionListener(this);
	}// setValues()

	public String getStringValues() {
		// Returns null if the window was closed without OK, since only actionPerformed sets
		// status.
		return status;
	}// getStringValues()

	public void actionPerformed(ActionEvent arg0) {
		status = statusField.getText();
		statusField.setText("");
		dispose();
	}// actionPerformed(ActionEvent arg0)

}// ServiceValues
