/*
 * Collects a UTM northing and easting as whole numbers in two formatted fields and keeps the last
 * committed values in int fields. A property listener updates those fields whenever a field's
 * value changes, and getIntegerValues hands them to the caller as a two-element array. OK only
 * closes the window, so the values remain readable afterwards.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Setting location values
 */
public class LocationValues extends JFrame implements PropertyChangeListener,
		Serializable, ActionListener {

	private static final long serialVersionUID = 1L;
	private JFormattedTextField x, y;
	private int utmNorthing = 0;
	private int utmEasting = 0;
	private NumberFormat coordFormat;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public LocationValues(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		FlowLayout flyt = new FlowLayout();
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);

		JLabel utmNorthingLabel = new JLabel("Set utm-Northing:");
		contentPane.add(utmNorthingLabel);
		x = new JFormattedTextField(coordFormat);
		contentPane.add(x);
		x.setValue(new Integer(utmNorthing));
		x.setColumns(10);
		// The "value" property changes only when the field commits its edit, such as on Enter or
		// when focus leaves, so text that was typed but never committed is not seen.
		x.addPropertyChangeListener("value", this);

		JLabel utmEastingLabel = new JLabel("Set utm-Easting:");
		contentPane.add(utmEastingLabel);
		y = new JFormattedTextField(coordFormat);
		contentPane.add(y);
		y.setValue(new Integer(utmEasting));
		y.setColumns(10);
		y.addPropertyChangeListener("value", this);

		JButton saveValues = new JButton("OK");
		contentPane.add(saveValues);
		saveValues.addActionListener(this);
	}// LocationValues(String windowsTitle)

	public void setValues() {

	}

	public int[] getIntegerValues() {
		// Builds a new array on each call, northing first: with northing 7000 and easting 500 it
		// returns [7000, 500], and before any edit both entries are 0.
		int[] coord = new int[2];
		coord[0] = utmNorthing;
		coord[1] = utmEasting;
		return coord;
	}

	/**
	 * Handle property changes.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		if (source == x) {
			utmNorthing = ((Number) x.getValue()).intValue();
		} else if (source == y) {
			utmEasting = ((Number) y.getValue()).intValue();
		}
	}

	public void actionPerformed(ActionEvent arg0) {
		dispose();
	}

}// LocationValues
