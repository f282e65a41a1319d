/*
 * Client-side proxy for SipPresenceContextDestination: the report Method is resolved once in the
 * static initializer, and each call is forwarded through the inherited RemoteRef, with checked
 * exceptions other than RemoteException wrapped in UnexpectedException.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

final public class SipPresenceContextDestinationImpl_Stub extends RemoteStub implements SipPresenceContextDestination, Remote {
	
	static final private long serialVersionUID = 2;
	
	static private Method reportMethod = null;

    static {
    	// Create methods
    	try {
    		// The signature is two Strings, address then presence data; a mismatch makes class
    		// initialization throw NoSuchMethodError.
    		reportMethod = SipPresenceContextDestination.class.getMethod("report", new Class[] {String.class, String.class});
    	} catch (java.lang.NoSuchMethodException e) {
    		throw new java.lang.NoSuchMethodError("stub class initialization failed");
		} 
    }

    public SipPresenceContextDestinationImpl_Stub(RemoteRef ref) {
        super(ref);
    }

	public void report(String sipAddress, String sipPresenceData) throws RemoteException {
		try {
			// The arguments keep the interface order, and the fixed long is this method's
			// operation hash.
			ref.invoke(this, reportMethod, new Object[] {sipAddress, sipPresenceData}, -3625010079519053847L);
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
