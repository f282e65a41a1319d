package stubs.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.selvenia.wp42.contextmanager.entities.Position;
import org.selvenia.wp42.contextmanager.rmi.ContextManagerServer;
import org.selvenia.wp42.contextmanager.rmi.RfidContextDestination;
import org.selvenia.wp42.contextmanager.rmi.RfidContextDestinationImpl_Stub;
import org.selvenia.wp42.contextmanager.rmi.SipPresenceContextDestination;

/**
 * End to end: the context manager started from its main in a process of its own, its
 * peers (stubs/hosts) in this one, all on 127.0.0.1. Users come from stubs/a4c/users.txt.
 */
public class ContextManagerTest {
	static final String ALICE_TAG = "226CD5F269880400461C980531383A31";
	static final String PER_TAG = "3A71B0C4E5880400461C980531373A31";
	static final String TOM_TAG = "12DEEFF2D1880400461C980531393A31";
	static final String A = "http://127.0.0.1:21080/consumer", B = "http://127.0.0.1:21081/consumer";
	static Path work;
	static Process server;
	static ContextConsumerHost consumerA, consumerB;
	static SipPresenceGatewayHost sipGateway = new SipPresenceGatewayHost();
	static SlpGatewayHost slpGateway;
	static Registry slpRegistry;

	@BeforeClass
	public static void start() throws Exception {
		// Set before the peers bind, since ContextManagerProperties looks at system properties
		// first on every call.
		System.setProperty("rmi.port", "21099");
		System.setProperty("slp.gw.url", "rmi://127.0.0.1:21100/SLPGateway");
		System.setProperty("sip.gw.url", "//127.0.0.1:21101/CM_sippres_rmiserver");
		work = Files.createTempDirectory("contextmanager");
		Files.copy(Paths.get("../uaprof/SamplePhone.xml"), work.resolve("phone.xml"));
		Files.write(work.resolve("UAProfURLXML.xml"),
				("<UAProf><UAProfURL>" + work.resolve("phone.xml") + "</UAProfURL></UAProf>").getBytes());
		consumerA = new ContextConsumerHost(21080, "/consumer");
		consumerB = new ContextConsumerHost(21081, "/consumer");
		Rmi.bind("rmi:" + System.getProperty("sip.gw.url"), sipGateway);
		slpGateway = new SlpGatewayHost("services.txt");
		slpRegistry = Rmi.bind(System.getProperty("slp.gw.url"), slpGateway);
		startServer();
	}

	static void startServer() throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		server = new ProcessBuilder(java, "-Djava.rmi.server.hostname=127.0.0.1", "-Drmi.port=21099",
				"-Dslp.gw.url=" + System.getProperty("slp.gw.url"), "-Dsip.gw.url=" + System.getProperty("sip.gw.url"),
				"-Ddb.url=jdbc:h2:" + work.resolve("db"), "-cp", System.getProperty("java.class.path"),
				"org.selvenia.wp42.contextmanager.ContextManager")
				.directory(work.toFile()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/contextmanager.log"))).start();
		// Waits up to about 30 seconds (300 tries, 100 ms apart) for the child's registry to
		// answer, using one of its names as the sign that it is up.
		for (int i = 0; i < 300; i++) {
			try {
				Naming.lookup("rmi://127.0.0.1:21099/SipPresenceContextDestination");
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		fail("context manager did not start");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
		server.waitFor();
		consumerA.server.stop(0);
		consumerB.server.stop(0);
	}

	@Before
	public void drain() {
		consumerA.notifications.clear();
		consumerB.notifications.clear();
		sipGateway.subscribes.clear();
	}

	static ContextManagerServer manager() throws Exception {
		return (ContextManagerServer) Naming.lookup("rmi://127.0.0.1:21099/ContextManagerServer");
	}

	static void subscribe(String callback, String userId) throws Exception {
		Calendar to = Calendar.getInstance();
		to.add(Calendar.YEAR, 1);
		manager().subscribe(callback, userId, Calendar.getInstance(), to, new int[] {1, 2, 3});
	}

	static RfidContextDestination rfid() throws Exception {
		return (RfidContextDestination) Naming.lookup("rmi://127.0.0.1:21099/RfidContextDestination");
	}

	static void sip(String address, String data) throws Exception {
		((SipPresenceContextDestination) Naming.lookup("rmi://127.0.0.1:21099/SipPresenceContextDestination"))
				.report(address, data);
	}

	/** The next notification of the consumer, {userId, XML}; null if none comes within the time. */
	static String[] next(ContextConsumerHost consumer, int seconds) throws Exception {
		return consumer.notifications.poll(seconds, TimeUnit.SECONDS);
	}

	/**
	 * Counts matches of part as a regular expression: the limit -1 keeps trailing empty pieces, so
	 * "x<A>y<A>" splits into 3 pieces and gives 2.
	 */
	static int count(String xml, String part) {
		return xml.split(part, -1).length - 1;
	}

	@Test
	public void subscribeNotifiesWithTheUsersContext() throws Exception {
		subscribe(A, "alice@users.example");
		String[] got = next(consumerA, 20);
		assertEquals("alice@users.example", got[0]);
		assertTrue(got[1], got[1].startsWith("<UserContext>") && got[1].contains("<ContextId>sip:alice@users.example</ContextId>"));
		assertEquals("sip:alice@users.example 3600", sipGateway.subscribes.poll(5, TimeUnit.SECONDS));

		subscribe(B, "alice@users.example");
		assertEquals("alice@users.example", next(consumerB, 20)[0]);
		assertNull(next(consumerA, 1));
	}

	@Test
	public void unknownUserIsRefusedAndNothingStored() throws Exception {
		try {
			subscribe(A, "nobody@users.example");
			fail("subscribe of an unknown user passed");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("User with id=nobody@users.example does not exist with A4C"));
		}
		assertNull(next(consumerA, 1));
		assertNull(sipGateway.subscribes.poll());
	}

	@Test
	public void unsubscribeStopsNotifications() throws Exception {
		subscribe(A, "per@users.example");
		subscribe(B, "per@users.example");
		subscribe(B, "tom@users.example");
		next(consumerA, 20);
		next(consumerB, 20);
		next(consumerB, 20);

		manager().unsubscribe(A, "per@users.example");
		rfid().report(PER_TAG, new Position(32, 'V', 6650000f, 595000f, 0f, 1f));
		assertEquals("per@users.example", next(consumerB, 20)[0]);
		assertNull(next(consumerA, 1));

		manager().unsubscribe(B, "");
		rfid().report(PER_TAG, new Position(32, 'V', 6650000f, 595000f, 0f, 1f));
		rfid().report(TOM_TAG, new Position(32, 'V', 6650000f, 595000f, 0f, 1f));
		assertNull(next(consumerB, 2));
	}

	@Test
	public void subscriptionsOutliveARestart() throws Exception {
		subscribe(A, "tom@users.example");
		next(consumerA, 20);
		server.destroy();
		server.waitFor();
		startServer();
		// while another process holds the database, the restarted server cannot load its subscriptions
		try (Connection other = DriverManager.getConnection("jdbc:h2:" + work.resolve("db"), "sa", "")) {
			subscribe(B, "tom@users.example");
			fail("subscribe passed without the database");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Database error"));
		}
		rfid().report(TOM_TAG, new Position(32, 'V', 6650000f, 595000f, 0f, 1f));
		assertEquals("tom@users.example", next(consumerA, 20)[0]);
	}

	@Test
	public void rfidReportBringsServicesInRange() throws Exception {
		subscribe(A, "alice@users.example");
		next(consumerA, 20);
		RfidContextDestination rfid = rfid();
		assertTrue(rfid instanceof RfidContextDestinationImpl_Stub);

		rfid.report(ALICE_TAG, new Position(32, 'V', 6650000f, 595000f, 10f, 2f));
		String xml = next(consumerA, 20)[1];
		assertTrue(xml, xml.contains("<RFIDContextElement>\n<ContextId>" + ALICE_TAG));
		assertTrue(xml, xml.contains("<Latitude>59.97") && xml.contains("<Longitude>10.70"));
		assertEquals(xml, 2, count(xml, "<SLPContextElement>"));
		assertTrue(xml, xml.contains("<ContextId>service:printer:lpr://127.0.0.1/floor2</ContextId>")
				&& xml.contains("<name>Printer</name>\t\t<floor>2</floor>\t\t<colour>yes</colour>")
				&& xml.contains("<ContextId>service:display:http://127.0.0.1:8081/lobby</ContextId>"));

		rfid.report(ALICE_TAG, new Position(32, 'V', 6652000f, 597000f, 10f, 2f));
		xml = next(consumerA, 20)[1];
		assertEquals(xml, 1, count(xml, "<SLPContextElement>"));
		assertTrue(xml, xml.contains("<name>CoffeeMachine</name>"));

		rfid.report("00000000000000000000000000000000", new Position(32, 'V', 6650000f, 595000f, 10f, 2f));
		assertNull(next(consumerA, 1));

		// Taking the SLP gateway and its registry off the network makes the next lookup fail; the
		// finally block binds them again on the same port so later tests still find the gateway.
		UnicastRemoteObject.unexportObject(slpGateway, true);
		UnicastRemoteObject.unexportObject(slpRegistry, true);
		try {
			rfid.report(ALICE_TAG, new Position(32, 'V', 6650100f, 595100f, 10f, 2f));
			xml = next(consumerA, 20)[1];
		} finally {
			slpRegistry = Rmi.bind(System.getProperty("slp.gw.url"), slpGateway);
		}
		assertTrue(xml, xml.contains("<UtmNorthing>6650100.0</UtmNorthing>"));
		assertTrue(new String(Files.readAllBytes(Paths.get("target/contextmanager.log"))).contains("Unable to perform SLP lookup"));
	}

	@Test
	public void sipReportBringsPresenceAndTerminalProfile() throws Exception {
		subscribe(A, "tom@users.example");
		next(consumerA, 20);
		sip("sip:tom@users.example", "<presence><status>Occupied</status></presence>");
		String xml = next(consumerA, 20)[1];
		assertTrue(xml, xml.contains("<SIPPresenceContextElement>\n<ContextId>sip:tom@users.example</ContextId>"));
		assertTrue(xml, xml.contains("<presence><status>Occupied</status></presence>\n<TerminalProfile>"));
		assertTrue(xml, xml.contains("<Vendor>Sample Devices</Vendor>") && xml.contains("<Model>SD-100</Model>")
				&& xml.contains("<VoiceInputCapable>No</VoiceInputCapable>"));

		// the stored profile serves from now on: the document is not read again
		Files.delete(work.resolve("phone.xml"));
		sip("sip:tom@users.example", "<presence><status>Away</status></presence>");
		xml = next(consumerA, 20)[1];
		assertTrue(xml, xml.contains("<presence><status>Away</status></presence>") && xml.contains("<Vendor>Sample Devices</Vendor>"));

		sip("sip:nobody@users.example", "<presence><status>Away</status></presence>");
		assertNull(next(consumerA, 1));
	}

	@Test
	public void slpClientPrintsEachServicesValues() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Caller.main(new String[] {"slp", "32", "V", "6650000", "595000", "200"});
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("RMICLient pos: (0, 1) has value:  service:printer:lpr://127.0.0.1/floor2\n")
				&& text.contains("RMICLient pos: (1, 13) has value:  42\n"));
		assertEquals(text, 30, count(text, "RMICLient pos"));
	}
}
