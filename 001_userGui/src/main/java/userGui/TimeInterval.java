/*
 * Asks for a start time and a stop time as hh:mm:ss text, with both fields prefilled as 00:00:00.
 * OK copies the two texts into fields, clears the inputs and closes the window. getTimeInterval
 * then returns the texts for the caller to parse.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Handles the time settings of a current context
 */
public class TimeInterval extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JTextField writeTimeStart;
	private JTextField writeTimeStop;
	private String tStart;
	private String tStop;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public TimeInterval(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);

		FlowLayout flyt = new FlowLayout(FlowLayout.LEFT);
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);

		JLabel timeLabelStart = new JLabel();
		contentPane.add(timeLabelStart);
		timeLabelStart.setText("Write start time (hh:mm:ss): ");

		writeTimeStart = new JTextField(20);
		writeTimeStart.setText("00:00:00");
		contentPane.add(writeTimeStart);

		JLabel timeLabelStop = new JLabel();
		contentPane.add(timeLabelStop);
		timeLabelStop.setText("Write stop time (hh:mm:ss): ");

		writeTimeStop = new JTextField(20);
		writeTimeStop.setText("00:00:00");
		contentPane.add(writeTimeStop);

		JButton saveTime = new JButton("OK");
		contentPane.add(saveTime);
		saveTime.addActionListener(this);

	}// TimeInterval(String windowTitle)

	public String[] getTimeInterval() {
		// Builds a new array on each call, start first, for example ["08:00:00", "17:00:00"]. Both
		// entries are null until OK is pressed, and the text is passed on without any check.
		String[] s = new String[2];
		s[0] = tStart;
		s[1] = tStop;
		return s;
	}// getTimeInterval()

	/**
	 * Saves current context time
	 */
	public void actionPerformed(ActionEvent e) {
		// Each text is copied before its field is cleared, so clearing cannot lose it.
		tStart = writeTimeStart.getText();
		writeTimeStart.setText("");
		tStop = writeTimeStop.getText();
		writeTimeStop.setText("");
		dispose();
	}// actionPerformed(ActionEvent e)

}// TimeInterval
