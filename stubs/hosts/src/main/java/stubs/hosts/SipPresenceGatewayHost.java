/*
 * Stand-in for the SIP presence gateway: takes the context manager's subscribes and prints them.
 */
package stubs.hosts;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.sippresencegw.CM_sippres_rmiserver;

public class SipPresenceGatewayHost implements CM_sippres_rmiserver {
	/** Each subscribe taken, as "SIP URL expiry". */
	public final BlockingQueue<String> subscribes = new LinkedBlockingQueue<String>();

	public void subscribe(String sipUrl, int expiry) {
		System.out.println("SIP presence gateway: subscribe " + sipUrl + " expires " + expiry);
		subscribes.add(sipUrl + " " + expiry);
	}

	public static void main(String[] args) throws Exception {
		String url = "rmi:" + ContextManagerProperties.getInstance().getProperty("sip.gw.url");
		Rmi.bind(url, new SipPresenceGatewayHost());
		System.out.println("SIP presence gateway bound at " + url);
	}
}
