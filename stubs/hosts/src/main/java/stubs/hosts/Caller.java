/*
 * Stand-in playing the part of the context consumer and the gateways towards the context manager:
 *   subscribe CALLBACK_URL USER_ID FROM TO TYPES     (dates yyyy-MM-dd, types e.g. 1,2,3)
 *   unsubscribe CALLBACK_URL [USER_ID]               (no user id: every subscription of the callback)
 *   rfid TAG ZONE LETTER NORTHING EASTING ALTITUDE ACCURACY
 *   sip SIP_ADDRESS PRESENCE_DATA
 *   slp ZONE LETTER NORTHING EASTING RANGE           (asks the SLP gateway through SLPRMIClient)
 */
package stubs.hosts;

import java.rmi.Naming;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.rmi.ContextManagerServer;
import org.selvenia.wp42.contextmanager.rmi.RfidContextDestination;
import org.selvenia.wp42.contextmanager.rmi.SipPresenceContextDestination;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.SLPGateway;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.SLPRMIClient;
import org.selvenia.wp42.contextmanager.slpgateway.rmi.utmPosition;

public class Caller {

	public static void main(String[] a) throws Exception {
		ContextManagerProperties props = ContextManagerProperties.getInstance();
		String registry = "rmi://127.0.0.1:" + props.getProperty("rmi.port") + "/";
		switch (a[0]) {
		case "subscribe":
			((ContextManagerServer)Naming.lookup(registry + "ContextManagerServer")).subscribe(a[1], a[2],
					date(a[3]), date(a[4]), Arrays.stream(a[5].split(",")).mapToInt(Integer::parseInt).toArray());
			break;
		case "unsubscribe":
			((ContextManagerServer)Naming.lookup(registry + "ContextManagerServer")).unsubscribe(a[1],
					a.length > 2 ? a[2] : "");
			break;
		case "rfid":
			((RfidContextDestination)Naming.lookup(registry + "RfidContextDestination")).report(a[1],
					new Position(Integer.parseInt(a[2]), a[3].charAt(0), Float.parseFloat(a[4]),
							Float.parseFloat(a[5]), Float.parseFloat(a[6]), Float.parseFloat(a[7])));
			break;
		case "sip":
			((SipPresenceContextDestination)Naming.lookup(registry + "SipPresenceContextDestination")).report(a[1], a[2]);
			break;
		case "slp":
			utmPosition p = new utmPosition();
			p.setUtmZone(Integer.parseInt(a[1]));
			p.setUtmLetter(a[2]);
			p.setUtmNorthing(Float.parseFloat(a[3]));
			p.setUtmEasting(Float.parseFloat(a[4]));
			p.setRange(Integer.parseInt(a[5]));
			SLPRMIClient client = new SLPRMIClient(1, (SLPGateway)Naming.lookup(props.getProperty("slp.gw.url")), p);
			client.start();
			client.join();
			break;
		default:
			throw new IllegalArgumentException("unknown command " + a[0]);
		}
		System.out.println(a[0] + ": done");
	}

	private static Calendar date(String text) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(text));
		return c;
	}
}
