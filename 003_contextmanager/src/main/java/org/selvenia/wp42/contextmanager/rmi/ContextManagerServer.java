/*
 * Remote contract through which a caller registers or removes a callback subscription for a user,
 * with a time window and context type codes.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface ContextManagerServer extends Remote {
	public abstract void subscribe(String callbackUrl, String userId, Calendar from, Calendar to, int contextTypes[]) throws RemoteException;
	public abstract void unsubscribe(String callbackUrl, String userId) throws RemoteException;	
}
