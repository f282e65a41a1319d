/*
 * Server-side RMI object that turns subscribe and unsubscribe calls into changes made through the
 * shared SubscriptionHandler singleton, then prints that handler's cache. Both calls wrap
 * SQLException in RemoteException, so a database failure reaches the remote caller as a remote
 * error.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Calendar;

import org.selvenia.wp42.contextmanager.entities.Subscription;
import org.selvenia.wp42.contextmanager.handlers.SubscriptionHandler;
import org.apache.log4j.Logger;

public class ContextManagerServerImpl extends UnicastRemoteObject implements ContextManagerServer {
	
	static final long serialVersionUID = 1;
	
	static final Logger logger = Logger.getLogger(ContextManagerServerImpl.class);
	
	public ContextManagerServerImpl() throws RemoteException {
		super();
	}

	public ContextManagerServerImpl(int port) throws RemoteException {
		super(port);
	}
	
	public ContextManagerServerImpl(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
		super(port, csf, ssf);
	}

	public void subscribe(String callbackUrl, String userId, Calendar from, Calendar to, int contextTypes[]) throws RemoteException {
		logger.debug("ContextManagerServer: received subscribe: callbackUrl='" + callbackUrl + "', userId=" + userId);
		
		// The context type codes are only logged and are not passed into the Subscription; a null
		// array throws NullPointerException here, before anything is stored.
		for (int i=0; i<contextTypes.length; i++) {
			logger.debug("\tContextType=" + contextTypes[i]);
		}
		
		try {
			// Subscription takes user, callback, from and to in that order, which differs from
			// this method's parameter order.
			SubscriptionHandler.getInstance().addSubscription(new Subscription(userId, callbackUrl, from, to));
		} catch (SQLException e) {
			throw new RemoteException("Database error", e);
		}
		
		// Reached only after a successful add, because an SQLException leaves the method first.
		SubscriptionHandler.getInstance().printCache();
	}

	public void unsubscribe(String callbackUrl, String userId) throws RemoteException {
		logger.debug("ContextManagerServer: rceived unsubscribe: callbackUrl='" + callbackUrl + "' userId=" + userId);
		
		try {
			
			// Removal is keyed by callback URL and user id together.
			SubscriptionHandler.getInstance().deleteSubscription(callbackUrl, userId);
			
		} catch (SQLException e) {
			throw new RemoteException("Database error", e);
		}
		
		SubscriptionHandler.getInstance().printCache();
	}

}
