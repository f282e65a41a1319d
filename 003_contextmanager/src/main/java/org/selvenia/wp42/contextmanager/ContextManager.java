/*
 * Starts the context manager in this JVM: every RMI server socket is first limited to the loopback
 * address, then a registry is created on the port read from rmi.port and three remote objects are
 * bound in it by name. main returns once they are bound, and the exported registry and objects go
 * on serving calls after it.
 */
package org.selvenia.wp42.contextmanager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;

import org.apache.log4j.Logger;
import org.selvenia.wp42.contextmanager.rmi.ContextManagerServerImpl;
import org.selvenia.wp42.contextmanager.rmi.RfidContextDestinationImpl;
import org.selvenia.wp42.contextmanager.rmi.SipPresenceContextDestinationImpl;

/**
 * Starts the context manager: an RMI registry on rmi.port holding ContextManagerServer,
 * RfidContextDestination and SipPresenceContextDestination. It runs until stopped.
 */
public class ContextManager {
	static final Logger logger = Logger.getLogger(ContextManager.class);

	public static void main(String[] args) throws Exception {
		// Must run before createRegistry, because the factory applies only to server sockets that
		// are made after it is set.
		listenOnLoopback();
		int port = Integer.parseInt(ContextManagerProperties.getInstance().getProperty("rmi.port"));
		Registry registry = LocateRegistry.createRegistry(port);
		registry.rebind("ContextManagerServer", new ContextManagerServerImpl());
		registry.rebind("RfidContextDestination", new RfidContextDestinationImpl());
		// rebind replaces any object already bound under the same name instead of failing.
		registry.rebind("SipPresenceContextDestination", new SipPresenceContextDestinationImpl());
		logger.info("Context manager bound in the RMI registry at 127.0.0.1:" + port);
	}

	/**
	 * Lets every RMI server socket of this JVM listen on 127.0.0.1 only.
	 */
	public static synchronized void listenOnLoopback() throws IOException {
		// The JVM accepts one global RMI socket factory, so one is installed only when none has
		// been set.
		if (RMISocketFactory.getSocketFactory() == null) {
			RMISocketFactory.setSocketFactory(new RMISocketFactory() {
				public Socket createSocket(String host, int port) throws IOException {
					return new Socket(host, port);
				}

				public ServerSocket createServerSocket(int port) throws IOException {
					// Backlog 50, bound to the loopback address, so only local clients can reach
					// the registry and the objects.
					return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				}
			});
		}
	}
}
