package org.selvenia.wp42.contextmanager.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import org.selvenia.wp42.contextmanager.entities.Position;

/**
 * Client-side proxy for RfidContextDestination: the report Method is resolved once at class load,
 * and each call goes through the inherited RemoteRef, with checked exceptions other than
 * RemoteException wrapped in UnexpectedException.
 */
final public class RfidContextDestinationImpl_Stub extends RemoteStub implements RfidContextDestination, Remote {
	
	static final private long serialVersionUID = 2;
	
	static private Method reportMethod = null;

    static {
    	// Create methods
    	try {

    		// Position must be the exact parameter type; otherwise the lookup fails and class
    		// initialization throws NoSuchMethodError.
    		reportMethod = RfidContextDestination.class.getMethod("report", new Class[] {String.class, Position.class});
    	} catch (java.lang.NoSuchMethodException e) {
    		throw new java.lang.NoSuchMethodError("stub class initialization failed");
		} 
    }

    public RfidContextDestinationImpl_Stub(RemoteRef ref) {
        super(ref);
    }

	public void report(String rfidTag, Position position) throws RemoteException {
		try {
			// Arguments go in declared order, tag then position, together with this method's fixed
			// operation hash.
			ref.invoke(this, reportMethod, new Object[] {rfidTag, position}, -588401120228991627L);
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
