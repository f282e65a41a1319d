/*
 * A window where the user picks a context type, a detail level, a situation and an access group,
 * and then writes one entry into the access matrix. Give Access writes 1 and Remove Access writes
 * 0, and either button closes the window, so each window makes one change. The policy and the
 * matrix are loaded through the Privacy object that UserInput supplies. The radio buttons and
 * combo boxes only record choices in fields, and the two buttons read those fields when they
 * write.
 */
package userGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.selvenia.wp42.contextmanager.entities.Context;

import privacyManager.AccessGroups;
import privacyManager.AccessPolicy;
import privacyManager.CurrentContext;
import privacyManager.DetailLevel;
import privacyManager.Matrix;
import privacyManager.Privacy;
import privacyManager.SharedContext;

//************Access Window*************
public class AccessRightsWindow extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Field initializers run in written order: privacy comes from input and userId from privacy,
	 * so these three lines must keep their order.
	 */
	private UserInput input = new UserInput();
	private Privacy privacy = input.getPrivacy();
	private String userId = privacy.getUserID();
	/**
	 * These hold the last picked type and level. Both stay 0 until a radio button is clicked, and
	 * a write made before that stores 0 for them.
	 */
	private int sharedContextType = 0;
	private int detailLevel = 0;
	private JRadioButton presenceButton;
	private JRadioButton contactButton;
	private JRadioButton locationButton;
	private JRadioButton serviceButton;
	private JRadioButton levelOne;
	private JRadioButton levelTwo;
	private JRadioButton levelThree;
	private JComboBox s;
	private JComboBox g;
	/**
	 * The items the combo boxes show, from the start and after each pick.
	 */
	private CurrentContext situation =  null;
	private AccessGroups group = null;
	/**
	 * Set only just before a matrix write: 1 from Give Access and 0 from Remove Access.
	 */
	private int value = 0;
	private Matrix matrix = null;
	private AccessPolicy policy = null;

	
	
	public AccessRightsWindow(String windowTitle) {
		super(windowTitle);
		setSize(500, 200);
		// The policy must be loaded before the components are built, because the combo boxes are
		// filled from its lists of situations and groups.
		policy = privacy.getPolicy(userId);
		matrix = privacy.getAccessMatrix(userId);
		setAccessRightsComponents();
	}
	
	//The method is used to create the components necessary to define Access rights
	public void setAccessRightsComponents(){	
		//Creating the layout manager
		FlowLayout flyt = new FlowLayout(FlowLayout.LEFT);
		Container contentPane = getContentPane();
		contentPane.setLayout(flyt);
		JButton okAccessRights;
		JButton nokAccessRights;
		JLabel typeLabel = new JLabel();
		contentPane.add(typeLabel);
		typeLabel.setText("Context type to share: ");
		// One listener serves all seven radio buttons and tells them apart only by their action
		// command, which is the button label, so renaming a button changes how it is handled.
		ActionListener al = new ActionListener()
	   	{
	      	public void actionPerformed(ActionEvent e) 
				{
	        		//****************** DetailLevel and context type ****************************
	        		int i = 0;
					for(i=0; i<=1; i++){
						// There is no ButtonGroup, so each branch clears the other type buttons by
						// hand to keep a single type shown as selected.
						if ("Location".equals(e.getActionCommand())){
							sharedContextType = Context.RFID_LOCATION;
							presenceButton.setSelected(false);
							contactButton.setSelected(false);
							serviceButton.setSelected(false);
						}
						else if ("Presence".equals(e.getActionCommand())){
							sharedContextType = Context.SIP_PRESENCE;
							locationButton.setSelected(false);
							contactButton.setSelected(false);
							serviceButton.setSelected(false);
						}
						else if ("Service".equals(e.getActionCommand())){
							sharedContextType = Context.SLP_SERVICE;
							presenceButton.setSelected(false);
							locationButton.setSelected(false);
							contactButton.setSelected(false);
						}
						else if ("Contact".equals(e.getActionCommand())){
							// Contact stores the literal 4, not a Context constant.
							sharedContextType=4;
							presenceButton.setSelected(false);
							locationButton.setSelected(false);
							serviceButton.setSelected(false);
						}
						// Levels are checked in a separate if chain. A click carries either a type
						// label or a level label, so only one of the two chains matches for each
						// event.
						if ("Level 1".equals(e.getActionCommand())){
							detailLevel=DetailLevel.LEVEL_ONE;
							levelTwo.setSelected(false);
							levelThree.setSelected(false);
						}
						else if ("Level 2".equals(e.getActionCommand())){
							detailLevel=DetailLevel.LEVEL_TWO;
							levelOne.setSelected(false);
							levelThree.setSelected(false);
						}
						else if ("Level 3".equals(e.getActionCommand())){
							detailLevel=DetailLevel.LEVEL_THREE;
							levelOne.setSelected(false);
							levelTwo.setSelected(false);
						}
					}
				}
			};
		
		//*****************Location Button********************
		locationButton = new JRadioButton("Location");
		contentPane.add(locationButton);
		locationButton.addActionListener(al);
		locationButton.setSelected(false);
		
		//*****************Presence Button********************
		presenceButton = new JRadioButton("Presence");
		contentPane.add(presenceButton);
		presenceButton.addActionListener(al);
		presenceButton.setSelected(false);
		
		serviceButton = new JRadioButton("Service");
		contentPane.add(serviceButton);
		serviceButton.addActionListener(al);
		serviceButton.setSelected(false);
		
		//*****************Contact Button********************
		contactButton = new JRadioButton("Contact");
		contentPane.add(contactButton);
		contactButton.addActionListener(al);
		contactButton.setSelected(false);
		
		//*****************DetailLevel ***********************
		JLabel detailLabel = new JLabel();
		contentPane.add(detailLabel);
		detailLabel.setText("Detail level to share: ");
		//*****************LevelOne Button********************
		levelOne = new JRadioButton("Level 1");
		contentPane.add(levelOne);
		levelOne.addActionListener(al);
		
		//*****************LevelTwo Button********************
		levelTwo = new JRadioButton("Level 2");
		contentPane.add(levelTwo);
		levelTwo.addActionListener(al);
		levelTwo.setSelected(false);
		
		//*****************LevelThree Button********************
		levelThree = new JRadioButton("Level 3");
		contentPane.add(levelThree);
		levelThree.addActionListener(al);
		levelThree.setSelected(false);
		
		//******************Choosing the current context********************
		JLabel currentLabel = new JLabel();
		contentPane.add(currentLabel);
		currentLabel.setText("Choose your current context: ");
		
	    //Creating the array of current contexts for the combo box
  	    int antal = policy.getListOfCurrent().size();
  		CurrentContext[] sit = new CurrentContext[antal];
  		for (int i=0; i < policy.getListOfCurrent().size(); i++){
  			// This local shadows the situation field, so the field is left untouched here and is
  			// set below from the box.
  			CurrentContext situation = (CurrentContext) policy.getListOfCurrent().get(i);
  			sit[i]= situation;
  		}
  		
  		s= new JComboBox(sit);        
        contentPane.add(s);
        // The field is seeded with the box's starting selection, which is the first item or null
        // if the list is empty. This lets a write work even if the user never touches the box.
        situation = (CurrentContext) s.getSelectedItem();
  
        
        s.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 // Reassigning s from the event source points it at the same box again. The line
                 // that matters is the one that updates situation.
                 s = (JComboBox)e.getSource();
                 situation  = (CurrentContext) s.getSelectedItem();
                 
             }
        });
        
        //******************** Choosing accessgroup **********************
    	JLabel groupLabel = new JLabel();
    	contentPane.add(groupLabel);
    	groupLabel.setText("Choose access group: ");
    	int size = policy.getListOfGroups().size();
  		AccessGroups[] groups = new AccessGroups[size];
  		for (int i=0; i< policy.getListOfGroups().size(); i++){
  			// This local shadows the group field in the same way as the situation loop above.
  			AccessGroups group = (AccessGroups) policy.getListOfGroups().get(i);
  			groups[i]= group;
  		}
  		
        g= new JComboBox(groups);        
        contentPane.add(g);
        // The group field is seeded the same way: the first group, or null when the policy has no
        // groups.
        group = (AccessGroups) g.getSelectedItem();
  
        
        g.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 g = (JComboBox)e.getSource();
                 group = (AccessGroups) g.getSelectedItem();
                 
             }
        });
        //************ Getting detaillevel, context Type, value and updating the value in the matrix *****************
		okAccessRights = new JButton("Give Access");
		contentPane.add(okAccessRights);
		// Give Access is handled by this window's own actionPerformed at the end of the class.
		okAccessRights.addActionListener(this);
		
		nokAccessRights = new JButton("Remove Access");
		contentPane.add(nokAccessRights);
		nokAccessRights.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				// The SharedContext is built from the type and level fields as they stand at the
				// moment of the click. Then 0 is written for the chosen group and situation.
				SharedContext share = new SharedContext(sharedContextType, detailLevel);
				value = 0;
				matrix.setAccessParameters(group, share, situation, value);
				dispose();
			}
		});
	}

	//*************************Giving access: storing the chosen parameters in the matrix **********
	public void actionPerformed(ActionEvent e)  {
		// This is the same write as Remove Access, but with value 1.
		SharedContext share = new SharedContext(sharedContextType, detailLevel);
		value = 1;
		matrix.setAccessParameters(group, share, situation, value);
		// Closing the window after the write means a new window is needed for the next change.
		dispose();
		
	}
}
