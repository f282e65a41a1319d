/*
 * Remote contract for reporting that an RFID tag was detected at a given Position.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.selvenia.wp42.contextmanager.entities.Position;

public interface RfidContextDestination extends Remote {
	public abstract void report(String rfidTag, Position position) throws RemoteException;
}
