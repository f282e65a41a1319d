/*
 * Remote contract for delivering SIP presence data for a SIP address as a string.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SipPresenceContextDestination extends Remote {

	public abstract void report(String sipAddress, String presenceData) throws RemoteException;

}
