/*
 * Receives SIP presence reports over RMI, stores the raw presence string in a SipPresenceContext,
 * and passes it to a new ContextHandler, turning SQLException into RemoteException.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.handlers.ContextHandler;
import org.apache.log4j.Logger;

public class SipPresenceContextDestinationImpl extends UnicastRemoteObject implements SipPresenceContextDestination {

	final static long serialVersionUID = 1;
	
	final static Logger logger = Logger.getLogger(SipPresenceContextDestinationImpl.class);
	
	public SipPresenceContextDestinationImpl() throws RemoteException {
		super();
	}

	public void report(String sipAddress, String sipContextData) throws RemoteException {
		logger.info("SipPresenceContextDestination: received presencedata from '"+sipAddress+"'");
		// The full presence payload is logged only at debug level; the info line above carries
		// just the address.
		logger.debug(sipContextData);
		
		SipPresenceContext context = new SipPresenceContext(sipAddress);
		context.setSipContextData(sipContextData);
		
		// Each report gets its own handler, in the same way as the RFID destination.
		ContextHandler contextHandler = new ContextHandler();
		
		try {
			contextHandler.handleContext(context);
		} catch (SQLException e) {
			throw new RemoteException("Database error", e);
		}
	}
}
