package privacyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.selvenia.wp42.contextmanager.entities.Context;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.SlpService;

/**
 * Holds one user's access policy and access matrix, decides whether a requestor may see a demanded
 * context, and is stored as a whole under Policy/ with the user ID as the file name.
 */
public class PrivacyHandler implements Serializable, Privacy{

	private static final long serialVersionUID = 1L;
	private boolean accessGranted = false;
	private String userID;
	private Matrix matrix = null;
	private Context currentLocation;
	private AccessPolicy policy = null;
	private Object[] restrictions = null;
	private Restrictions restrictionsHandler = null;

    //********************* Lists taken from the access policy *******************
	private ArrayList listOfGroups = new ArrayList();
	private ArrayList listOfContextType = new ArrayList();
	private ArrayList listOfCurrentContext = new ArrayList();

	//This is the constructor method. The arrays, shared atributtes and privacyMatrix
	//are etablished here.
	public PrivacyHandler(String userID) {
		// userID must be set first, because the policy and matrix file names are built from it.
		this.userID = userID;
		setPrivacyHandler();
		// Saved only after the policy lists are loaded, so the stored handler carries them.
		writeToFile();
	}
	
	//This method loads the policy and the access matrix for the user
	public void setPrivacyHandler(){
		// getPolicy also assigns the policy field. A missing policy file yields a new AccessPolicy
		// for the user instead of null.
		policy = getPolicy(userID);
		matrix = getAccessMatrix(userID);
		listOfGroups = policy.getListOfGroups();
		listOfContextType = policy.getListOfTypes();
		listOfCurrentContext = policy.getListOfCurrent();
	}
	
	//This method returns the userID
	public String getUserID(){
		return userID;
	}
	
	//This method returns the access right to context sharing
	public boolean getAccessRights() {
		return accessGranted;
	}

	//This method checks if the requestorID, the demanded context,
	//and the situation solves the users requirements.
	public void checkAccessRights(String requestorID, int demandedContext, Context [] currentContext) {
		// Re-read on every check, so the matrix saved in its file is what decides. If the read
		// fails, the previously loaded matrix is kept.
		matrix = getAccessMatrix(userID);
		HashMap listGroup = checkIfUserInGroup(requestorID);
		HashMap listCurrent = checkCurrentContext(currentContext);
		SharedContext type;
		int group = 0;
		int situation = 0;
		int demandedType = 0;
		int contextType;
		int detailLevel;
		// Reset first, so a denied request never reports an earlier grant.
		accessGranted=false;
		// A location grant is restricted around the reported position, whatever the situation.
		for(int k = 0; k<currentContext.length; k++){
			if (currentContext[k] instanceof RfidContext){
				currentLocation = currentContext[k];
			}
		}
		//The availible arrays are traversed. If the demand context, the existing
		//context and the requester fitts with these the access rights are set to 
		//true, otherwise the access rights are set to false.
		for(int i = 0; i<listOfContextType.size(); i++){
			type = (SharedContext) listOfContextType.get(i);
			if (type.getContextType() != demandedContext){
				continue;
			}
			demandedType = i;
			// Every group holding the requestor is tried with every situation that holds now.
			for(Iterator g = listGroup.values().iterator(); g.hasNext();){
				group = ((Integer) g.next()).intValue();
				for(Iterator s = listCurrent.values().iterator(); s.hasNext();){
					situation = ((Integer) s.next()).intValue();
					// Matrix entry [0] must be 1 to grant, and [1] holds the detail level. A later granted
					// cell replaces the restrictions of an earlier one.
					if (matrix.getAccessRights(group, demandedType, situation)[0]==1){
						accessGranted=true;
						contextType = ((SharedContext) listOfContextType.get(demandedType)).getContextType();
						detailLevel = matrix.getAccessRights(group, demandedType, situation)[1];
						// Only location sharing creates a restrictions handler. It works on the reported
						// location.
						if(contextType == Context.RFID_LOCATION){
							restrictionsHandler = new DetailLevelLocation(detailLevel);
						}
						if(restrictionsHandler != null){
							restrictionsHandler.setRestrictions(detailLevel, currentLocation);
							restrictions = restrictionsHandler.getRestrictions();
						}
					}
				}
			}
		}
	}
	
	//This method returns the restrictions defined by the checkAccessRights
	public Object[] getRestrictions() {
		return restrictions;
	}
	
	//This method checks if the user is member of a given group
	public HashMap checkIfUserInGroup(String requestorID){
		HashMap memberList = new HashMap();
		int i;
		for(i=0; i<policy.getListOfGroups().size(); i++){
			AccessGroups aGroup = (AccessGroups) listOfGroups.get(i) ;
			if(aGroup.getUserList().containsValue(requestorID)){
				memberList.put(aGroup, new Integer(i));
			}
		}
		return memberList;
	}
	
	//This method check if the community property value matches with the aktual value.
	public HashMap checkCurrentContext(Context [] contextVector){
		int currentType = 0;
		int vectorType = 0;
		CurrentContext current;
		Context vectorContext;
		HashMap listCurrent = new HashMap();
		boolean locationOk = false;
		boolean presenceOk = false;
		boolean serviceOk = false;
		int t, k;
		
		//the arrays are traversed
		for (int i = 0; i<listOfCurrentContext.size(); i++){
			current = (CurrentContext) listOfCurrentContext.get(i);
			// Each situation is judged on its own values alone.
			locationOk = false;
			presenceOk = false;
			serviceOk = false;
			// Every context type the situation lists is probed, and only those.
			for (t=1; t<=3; t++){
				if (!current.getContextList().containsKey(new Integer(t))){
					continue;
				}
				currentType = t;
				for (k = 0; k<contextVector.length; k++){
					vectorContext = contextVector[k];
					vectorType = vectorContext.getContextType();
					if(vectorType==currentType){
						//If location this requirement is checked.
						if (currentType == Context.RFID_LOCATION){
							locationOk = false;
							if(checkLocationValues(current, (RfidContext) contextVector[k]) && checkTime(current)){ 	
								currentLocation = (RfidContext) contextVector[k];
								locationOk = true;
							}
						}
						//If presence this requirement is checked.
						if (currentType == Context.SIP_PRESENCE){
							presenceOk = false;
							if(checkPresenceValues(current, (SipPresenceContext) contextVector[k]) && checkTime(current)){
								presenceOk = true;
							}
						}
						//If service this requirement is checked.
						if (currentType == Context.SLP_SERVICE){
							serviceOk = false;
							if(checkServiceValues(current, contextVector[k]) && checkTime(current)){
								serviceOk = true;
							}
						}
						boolean locationInList = current.getContextList().containsKey(new Integer(Context.RFID_LOCATION));
						boolean presenceInList = current.getContextList().containsKey(new Integer(Context.SIP_PRESENCE));
						boolean serviceInList = current.getContextList().containsKey(new Integer(Context.SLP_SERVICE));
						// A requirement type not listed in the situation counts as met, so a
						// situation is accepted once every listed type has matched.
						if(((locationOk) || !(locationInList)) && ((presenceOk) || !(presenceInList)) && ((serviceOk) | !(serviceInList))){
							listCurrent.put(current, new Integer(i));
						}
					}
				}
			}
		}
		return listCurrent;
	}
	
	//This method checks if the user is in a given location corresponding to a current context
	public boolean checkLocationValues(CurrentContext current, RfidContext vectorContext){
		boolean valuesEqual = false;
		float valueXmax = current.getXcoord() + 100;
		float valueYmax = current.getYcoord() + 100;
		float valueXmin = current.getXcoord() - 100;
		float valueYmin = current.getYcoord() - 100;
		
		float vectorValueX = vectorContext.getPosition().getUtmNorthing();
		float vectorValueY = vectorContext.getPosition().getUtmEasting();
		
		if ((valueXmin < vectorValueX) && (vectorValueX < valueXmax) && (valueYmin < vectorValueY) && (vectorValueY < valueYmax)){
			valuesEqual = true;
		}
		return valuesEqual;
	}
	
	//This method checks the time for a the given current context
	public boolean checkTime(CurrentContext current){
		Time start = current.getTime()[0];
		Time stop = current.getTime()[1];
		boolean time = false;
		Date now = new Date();
		int hours = now.getHours();
		int minutes = now.getMinutes();
		int sec = now.getSeconds();
		// Time(h, m, s) puts the clock time on the same fixed date as other Time values built this
		// way, so only hours, minutes and seconds matter.
		Time nowTime = new Time(hours, minutes, sec);
		if(start.before(nowTime) && stop.after(nowTime)){
			time = true;
		}
		return time;
	}
	
	//This method checks if the user has given presence status matching the a given 
	//presence current context
	public boolean checkPresenceValues(CurrentContext current, Context context){
		boolean valuesEqual = false;
		String presenceStatus = current.getPresenceStatus();
		String vectorValue = ((SipPresenceContext) context).getSipContextData();
		// The policy's presence status must be non-null and equal to the reported SIP data
		// exactly.
		if (presenceStatus.equals(vectorValue)){
			valuesEqual = true;
		}
		return valuesEqual;
	}
	
	//This method checks if the user has given service status matching the a given 
	//service current context
	public boolean checkServiceValues(CurrentContext current, Context context){
		boolean valuesEqual = false;
		if(current.getServiceStatus().equals(((SlpService) context).getContextId())){
			valuesEqual = true;
		}
		return valuesEqual;
	}

	/**
	 * Reads Policy/Access_policy plus the user ID. On other read errors the previously held policy
	 * is returned, which is null before the first load.
	 */
	public AccessPolicy getPolicy(String userID) {
		File f = new File("Policy//Access_policy"+userID);
		try (FileInputStream in = new FileInputStream(f)) {
			ObjectInputStream s = new ObjectInputStream(in);
			policy = (AccessPolicy)s.readObject();
			s.close();
		} catch (FileNotFoundException e) {
			policy = new AccessPolicy(userID);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return policy;
	}
	
	/**
	 * Reads Policy/Access_Matrix plus the user ID. A missing file leaves the matrix unchanged,
	 * which is null before the first load.
	 */
	public Matrix getAccessMatrix(String userID) {
		File f = new File("Policy//Access_Matrix"+userID);
		try {
			FileInputStream in = new FileInputStream(f);
			ObjectInputStream s = new ObjectInputStream(in);
			matrix = (Matrix)s.readObject();
			s.close();
			if (in != null)
				in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return matrix;
	}
	
	/**
	 * Replaces Policy/ plus the user ID with this whole object. Every non-transient field,
	 * including the policy, matrix and lists, must be Serializable, or the write fails with a
	 * printed exception.
	 */
	public void writeToFile(){
		try {
			File fil = new File("Policy//"+userID);
			if (fil.exists())
				fil.delete();
			FileOutputStream out = new FileOutputStream(fil);
			ObjectOutputStream s = new ObjectOutputStream(out);
			s.writeObject(this);
			s.flush();
			s.close();
			if (out!=null)
				out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
