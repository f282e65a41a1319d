/*
 * Receives RFID detections over RMI, wraps the tag and position in an RfidContext, and hands it to
 * a new ContextHandler; database errors surface to the caller as RemoteException.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.handlers.ContextHandler;
import org.apache.log4j.Logger;

public class RfidContextDestinationImpl extends UnicastRemoteObject implements RfidContextDestination {

	final static long serialVersionUID = 1;
	
	/**
	 * Logs under the ContextManagerServerImpl category, so its output appears with that class's
	 * messages.
	 */
	final static Logger logger = Logger.getLogger(ContextManagerServerImpl.class);
	
	public RfidContextDestinationImpl() throws RemoteException {
		super();
	}

	public void report(String rfidTag, Position pos) throws RemoteException {
		logger.info("RfidContextDestination: Device '" + rfidTag + "' was detected");
		// A null position throws NullPointerException here, before any context is built.
		pos.print();

		RfidContext context = new RfidContext(rfidTag);
		context.setPosition(pos);
		
		// A fresh handler is made for each report, so this class keeps no handler state between
		// calls.
		ContextHandler contextHandler = new ContextHandler();
		
		try {
			contextHandler.handleContext(context);
		} catch (SQLException e) {
			throw new RemoteException("Database error", e);
		}
	}

}
