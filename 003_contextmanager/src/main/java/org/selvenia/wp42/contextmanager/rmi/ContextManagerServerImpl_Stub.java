/*
 * Client-side proxy for ContextManagerServer that forwards each call through the RemoteRef
 * inherited from RemoteStub. A static initializer looks up the interface Method objects once, when
 * the class loads. Each method packs its arguments in declared order and passes a fixed per-method
 * long to RemoteRef.invoke as the operation hash. Runtime and remote exceptions pass through
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package org.selvenia.wp42.contextmanager.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;

final public class ContextManagerServerImpl_Stub extends RemoteStub implements ContextManagerServer, Remote {
	
	static final private long serialVersionUID = 2;
	
	static private Method subscribeMethod = null;
	static private Method unsubscribeMethod = null;
	
    static {
    	// Create methods
    	try {
    		// (new int[0]).getClass() yields the int[] class, matching the contextTypes parameter;
    		// if either lookup fails, NoSuchMethodError stops the stub class from initializing.
    		subscribeMethod = ContextManagerServer.class.getMethod("subscribe", new Class[] {String.class, String.class, Calendar.class, Calendar.class, (new int[0]).getClass() });
    		unsubscribeMethod = ContextManagerServer.class.getMethod("unsubscribe", new Class[] {String.class, String.class});

    	} catch (java.lang.NoSuchMethodException e) {
    		throw new java.lang.NoSuchMethodError("stub class initialization failed");
		} 
    }

    public ContextManagerServerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

	public void subscribe(String callbackUrl, String userId, Calendar from, Calendar to, int[] contextTypes) throws RemoteException {
		try {
			// The argument array must follow the interface order: callback, user, from, to, types.
			ref.invoke(this, subscribeMethod, new Object[] {callbackUrl, userId, from, to, contextTypes}, -671105695900738105L);
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void unsubscribe(String callbackUrl, String userId) throws RemoteException {
		try {
			ref.invoke(this, unsubscribeMethod, new Object[] {callbackUrl, userId}, -2035182942859727698L);
		} catch (RuntimeException e) {
		    throw e;
		} catch (RemoteException e) {
		    throw e;
		} catch (Exception e) {
		    throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
