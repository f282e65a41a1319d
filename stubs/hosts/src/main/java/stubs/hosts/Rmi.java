/*
 * Part of the stand-ins for the programs the context manager talks to (stubs/hosts): exports a
 * stand-in gateway in an RMI registry of its own, at the URL the context manager's settings give.
 */
package stubs.hosts;

import java.net.URI;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.selvenia.wp42.contextmanager.ContextManager;

public class Rmi {

	/** Binds the object under the name of an rmi://host:port/name URL, in a registry on that port. */
	public static Registry bind(String url, Remote object) throws Exception {
		ContextManager.listenOnLoopback();
		URI uri = new URI(url.startsWith("rmi:") ? url.substring(4) : url);
		Registry registry = LocateRegistry.createRegistry(uri.getPort());
		registry.rebind(uri.getPath().substring(1), UnicastRemoteObject.exportObject(object, 0));
		return registry;
	}
}
