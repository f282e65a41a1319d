package userGui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.selvenia.wp42.contextmanager.entities.User;

import privacyManager.AccessGroups;
import privacyManager.AccessPolicy;
import privacyManager.Privacy;

public class CreateGroupsWindow extends JFrame implements ActionListener{
	private static final long serialVersionUID = 1L;
	private JTextField writeGroupName;
	private JTextField writeUserName;
	private JTextField writeUserID;
	/**
	 * Field order matters: privacy, userId and the policy depend on the fields above them. The
	 * policy is read once, when the window is created.
	 */
	private UserInput input = new UserInput();
	private Privacy privacy = input.getPrivacy();
	private String userId = privacy.getUserID();
	private HashMap idNameList = new HashMap();
	private AccessPolicy policy = privacy.getPolicy(userId);

	public CreateGroupsWindow(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		addUserIdComponents();
		
	}
	
	//The method creates the componentes necessary to create groups and adding users.
	public void addUserIdComponents(){
		
		JButton saveName;
		JButton saveID;

		//grid layout and container for the windows
		GridLayout flyt = new GridLayout(5, 5, 5, 5);
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);
		
		//label and textfield for groupname
		JLabel nameLabel = new JLabel("Name of Group: ");
		contentPane.add(nameLabel);
		writeGroupName = new JTextField(20);
		contentPane.add(writeGroupName);
		
		//label and textfield for users name
		nameLabel = new JLabel("Name: ");
		contentPane.add(nameLabel);
		writeUserName = new JTextField(20);
	    contentPane.add(writeUserName);
	    
	    //label and textfield for userID
	    JLabel iDLabel = new JLabel("UserID:");
	    contentPane.add(iDLabel);
	    writeUserID = new JTextField(20);
	    contentPane.add(writeUserID);
	    
	    //save button for saveing a user and userID
	    saveID = new JButton("Add User to group");
	    contentPane.add(saveID);
		saveID.addActionListener(new ActionListener(){
			 public void actionPerformed(ActionEvent e){
				readUserIDandName();
			 }
		}); 
	    
	    //save button for group creation
	    saveName = new JButton("Save");
	    contentPane.add(saveName);
	    saveName.addActionListener(new ActionListener(){
			 public void actionPerformed(ActionEvent e){
				 createGroup();
					
			 }
		 });
	}
	
	//Reads the users name and userID from the text fields, clears the fields
	//and adds the user to the list of the group being created.
	public void readUserIDandName(){
		String userName = writeUserName.getText();
		writeUserName.setText("");
		String userID = writeUserID.getText();
		writeUserID.setText("");
		
		User user = new User(userID, userName);
		// Keyed by the User object with the ID as value. PrivacyHandler finds requestors by value,
		// so the ID string is what makes someone a member. Empty fields still add an entry.
		idNameList.put(user, userID);
	}
	
	public void createGroup(){
		String groupName = writeGroupName.getText();
		writeGroupName.setText("");
		// The group takes the current map as its member list.
		AccessGroups gruppe = new AccessGroups(groupName, idNameList);
		policy.setAccessGroupsArray(gruppe);
		// A fresh map, so the next group does not share members with this one.
		idNameList = new HashMap();
		dispose();
		
	}
	
	public void actionPerformed(ActionEvent e) {
		
	}

}
