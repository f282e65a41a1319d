/*
 * Builds a form for defining a situation from a name, a time interval and any of three kinds of
 * context values, each entered in its own child window. The radio buttons open LocationValues,
 * PresenceValues or ServiceValues, and the time button opens TimeInterval. Those windows keep
 * their values after they close. Save reads the values back and stores the chosen kinds in a map
 * keyed by Context constants. It then wraps the map with the name and times in a CurrentContext
 * and hands that to the current user's AccessPolicy.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Time;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.selvenia.wp42.contextmanager.entities.Context;

import privacyManager.AccessPolicy;
import privacyManager.CurrentContext;
import privacyManager.Privacy;

/**
 * Current context window
 */
public class CurrentContextWindow extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * These initializers run in order and read the static Privacy set by UserInput.main, so that
	 * method must have run before this window is created; the policy fetched is the one for the
	 * current user id.
	 */
	private UserInput input = new UserInput();
	private Privacy privacy = input.getPrivacy();
	private String userId = privacy.getUserID();
	private AccessPolicy policy = privacy.getPolicy(userId);
	private JTextField writeSituationName;
	/**
	 * Maps a Context constant to the value for that kind: an int array of northing and easting for
	 * location, and text for presence and for service.
	 */
	private HashMap currentContextList = new HashMap();
	private JRadioButton presenceButton, serviceButton, locationButton;
	private int values[] = new int[2];
	private String presence = null;
	private String serviceStatus = null;
	private LocationValues lv = null;
	private PresenceValues pv = null;
	private ServiceValues sv = null;
	private TimeInterval t = null;
	private Time timeStart = null;
	private Time timeStop = null;
	private Container contentPane;
	/**
	 * Becomes true once the time window has been opened; Save then parses that window's strings,
	 * and otherwise the times stay null.
	 */
	private boolean setTime = false;

	/**
	 * Constructor
	 * 
	 * @param windowTitle
	 *            is the title of this window.
	 */
	public CurrentContextWindow(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		addCurrentContext();
	}

	public void addCurrentContext() {
		/**
		 * Get the current content pane, instead of getting a new one
		 * */
		FlowLayout flyt = new FlowLayout(FlowLayout.LEFT);
		contentPane = getContentPane();
		contentPane.setLayout(flyt);

		JLabel currentLabel = new JLabel();
		contentPane.add(currentLabel);
		currentLabel.setText("Name of situation:");

		writeSituationName = new JTextField(20);
		contentPane.add(writeSituationName);

		JLabel currContextLabel = new JLabel();
		contentPane.add(currContextLabel);
		currContextLabel.setText("Chose your current context:");

		/**
		 * When a radiobutton is activated, open a new window with
		 * changeable values for that kind of context.
		 */
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The command is the radio button's label, so these strings must match the labels
				// given below. Each click, whether it selects or clears the button, opens a fresh
				// values window and replaces the earlier one.
				if ("Location".equals(e.getActionCommand())) {
					lv = new LocationValues("Context values");
					lv.setVisible(true);
				} else if ("Presence".equals(e.getActionCommand())) {
					pv = new PresenceValues("Presence status");
					pv.setVisible(true);
				} else if ("Service information".equals(e.getActionCommand())) {
					sv = new ServiceValues("Service status");
					sv.setVisible(true);
				}

			}// actionPerformed(ActionEvent e)
		};// Actionlistener

		locationButton = new JRadioButton("Location");
		contentPane.add(locationButton);
		locationButton.addActionListener(al);
		locationButton.setSelected(false);

		presenceButton = new JRadioButton("Presence");
		contentPane.add(presenceButton);
		presenceButton.addActionListener(al);
		presenceButton.setSelected(false);

		serviceButton = new JRadioButton("Service information");
		contentPane.add(serviceButton);
		serviceButton.addActionListener(al);
		serviceButton.setSelected(false);

		
		JButton addTime = new JButton("Set time interval");
		contentPane.add(addTime);

		addTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setTime = true;
				t = new TimeInterval("Contact information");
				t.setVisible(true);
			}
		});

		JButton saveCurrent = new JButton("Save");
		contentPane.add(saveCurrent);
		saveCurrent.addActionListener(this);

	}// addCurrentContext()
	
	// Save button clicked
	public void actionPerformed(ActionEvent e) 
	{
		// Time.valueOf needs hh:mm:ss text; "08:30:00" gives 8:30, while other text throws
		// IllegalArgumentException and Save stops there.
		if (setTime) {
			String tStart = t.getTimeInterval()[0];
			String tStop = t.getTimeInterval()[1];
			timeStart = Time.valueOf(tStart);
			timeStop = Time.valueOf(tStop);
		}

		/**
		 * Without a time interval nothing is saved, and the window stays open to show why.
		 */
		if (timeStart == null || timeStop == null) {
			JTextField timeIsMissing = new JTextField(20);
			contentPane.add(timeIsMissing);
			timeIsMissing.setText("You have forgotten to set timeinterval");
			validate();
			return;
		}

		String situationName = writeSituationName.getText();
		// The name field is cleared only after the time check has passed, so a failed Save keeps
		// the typed name.
		writeSituationName.setText("");

		// The buttons are not grouped, so several can be selected at once, and each selected kind
		// is stored.
		if (locationButton.isSelected()) {
			// Stores the location window's last committed coordinates as one array, for example
			// [7000, 500] for northing 7000 and easting 500.
			values = lv.getIntegerValues();
			locationButton.setSelected(false);
			currentContextList.put(
					new Integer(Context.RFID_LOCATION), values);
		}

		if (presenceButton.isSelected()) {
			presence = pv.getStringValues();
			presenceButton.setSelected(false);
			currentContextList.put(
					new Integer(Context.SIP_PRESENCE), presence);
		}

		if (serviceButton.isSelected()) {
			serviceStatus = sv.getStringValues();
			serviceButton.setSelected(false);
			currentContextList.put(
					new Integer(Context.SLP_SERVICE), serviceStatus);
		}

		/**
		 * Situation created
		 */
		CurrentContext currentContext = new CurrentContext(
				situationName, currentContextList, timeStart,
				timeStop);
		policy.setCurrentContext(currentContext);

		/**
		 * All values erased
		 */
		values = null;
		timeStart = null;
		timeStop = null;
		presence = null;
		serviceStatus = null;
		dispose();
	}
}//CurrentContextWindow
