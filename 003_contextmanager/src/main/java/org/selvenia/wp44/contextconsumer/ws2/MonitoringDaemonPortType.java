package org.selvenia.wp44.contextconsumer.ws2;

/**
 * The context consumer's monitoring daemon, reached over SOAP.
 */
public interface MonitoringDaemonPortType extends java.rmi.Remote {
	public void notify(String userId, String context) throws java.rmi.RemoteException;
}
