/*
 * Remote contract that returns a List of services found for a given utmPosition.
 */
package org.selvenia.wp42.contextmanager.slpgateway.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface SLPGateway extends Remote {
	public List findService(utmPosition userpos) throws RemoteException;
}
