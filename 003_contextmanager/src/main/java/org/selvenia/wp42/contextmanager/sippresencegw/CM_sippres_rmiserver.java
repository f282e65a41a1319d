/*
 * Remote contract for requesting a subscription for a SIP URL with an integer expiry.
 */
package org.selvenia.wp42.contextmanager.sippresencegw;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CM_sippres_rmiserver extends Remote {
	public abstract void subscribe(String sipUrl, int expiry) throws RemoteException;
}
