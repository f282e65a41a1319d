/*
 * Looks up a user's profile by id and turns the XML reply into a User that carries RFID and SIP
 * presence contexts. The first call to lookup runs the private constructor once, and that run
 * picks the mode. On Windows it sets simulate, so canned replies serve two known ids. On any other
 * system it loads a native library and points a client module at a server named in properties or
 * at a default. lookup parses the reply with a DOM parser and adds one context for each RfidTag or
 * SipUrl child of the root. A missing reply or a parse error yields null.
 */
package org.selvenia.wp42.contextmanager.a4c;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.selvenia.a4c.A4CClientModule;
import org.selvenia.wp42.contextmanager.ContextManagerProperties;
import org.selvenia.wp42.contextmanager.entities.RfidContext;
import org.selvenia.wp42.contextmanager.entities.SipPresenceContext;
import org.selvenia.wp42.contextmanager.entities.User;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class A4cProxy {
	static final Logger logger = Logger.getLogger(A4cProxy.class) ;
	/**
	 * Only checked against null so the constructor runs once; the state lookup depends on lives in
	 * the static fields a4c and simulate.
	 */
	private static A4cProxy theInstance = null;
	private static A4CClientModule a4c = null;
	private static boolean simulate = false;

	private A4cProxy() {
		logger.debug("os.arch="+System.getProperty("os.arch"));
		logger.debug("os.name="+System.getProperty("os.name"));
		logger.debug("os.version="+System.getProperty("os.version"));

		// The mode is fixed at first use from os.name; in simulation a4c stays null, so lookup
		// must take the simulate branch.
		if(System.getProperty("os.name").startsWith("Windows")) {
			//set to simulate a4c response
			simulate = true;
		} else {
			try{
				System.load("/usr/lib/jni/libA4CClientJava.so");
			} catch (UnsatisfiedLinkError e) {
				// A failed native load is only logged; construction goes on to create the client
				// module.
				logger.error("A4C system load exception"+e);
			}
			a4c = new A4CClientModule("/etc/a4c/nas1.local.xml");
	    	// The a4c.server property overrides the default host; null means the property is
	    	// unset.
	    	String a4cServer = ContextManagerProperties.getInstance().getProperty("a4c.server");		
			if(a4cServer == null) {
				a4cServer = "a4c-server.example";
			}
			a4c.setA4CServer(a4cServer);
		}
	}

	public static User lookup(String userId) {
		if(theInstance == null) {
			theInstance = new A4cProxy();
		}
		User user = null;
		String a4cReply = null;
		
		if(simulate == true) {
			// Only these two ids have canned replies; any other id leaves a4cReply null, so lookup
			// returns null without parsing.
			if(userId.equals("user1@users.example")) {
				a4cReply = 
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
					"<GUP>\n"+
					"	<userID>user1@users.example</userID>\n" +
					"	<RfidTag>12DEEFF2D1880400461C980531393A31</RfidTag>\n" +
					"	<SipUrl>user1@users.example</SipUrl>\n" +
					"</GUP>";
			} else if(userId.equals("user2@users.example")) {
				a4cReply = 
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
					"<GUP>\n"+
					"	<userID>user2@users.example</userID>\n" +
					"	<RfidTag>226CD5F269880400461C980531383A31</RfidTag>\n" +
					"	<SipUrl>user2@users.example</SipUrl>\n" +
					"</GUP>";				
			}
			logger.debug("Simulated A4C reply:\n"+a4cReply);
		} else {
			a4cReply = a4c.userGenericProfileRequest(userId);
			logger.debug("A4C reply:\n"+a4cReply);
		}

		if(a4cReply != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities from the reply
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// Entity references stay as reference nodes instead of being replaced with their
				// text.
				factory.setExpandEntityReferences(false);
				DocumentBuilder b = factory.newDocumentBuilder();
				StringReader r = new StringReader(a4cReply);
				InputSource s = new InputSource(r);
				Document doc = b.parse(s);
				logger.info("XML string parsed");
				Element response = doc.getDocumentElement();
				logger.info("Root element name = "+response.getTagName());
				
				// The user gets the id that was passed in, not the userID element's text, and an
				// empty name.
				user = new User(userId,"");
				
				// Only direct children of the root are read; whitespace text nodes fail the
				// instanceof test, and other tags such as userID are logged but ignored. Repeated
				// RfidTag or SipUrl elements each add a context, in document order.
				NodeList list = response.getChildNodes();
				for (int i = 0; i < list.getLength(); i++) {
					if(list.item(i) instanceof Element) {
						Element xmlComponent = (Element)list.item(i);
						logger.info("Subelement: "+xmlComponent.getTagName());
						logger.info("\tText content = "+xmlComponent.getTextContent());
						if(xmlComponent.getTagName().equals("RfidTag"))
							user.addContext(new RfidContext(xmlComponent.getTextContent()));
						else 
							if(xmlComponent.getTagName().equals("SipUrl")) 
								user.addContext(new SipPresenceContext(xmlComponent.getTextContent()));
					}
					
				}
			} catch (ParserConfigurationException e) {
				// Any parser failure returns null rather than a partly filled user.
				logger.error("Exception when parsing XML: "+e);
				return null;
			} catch (SAXException e) {
				logger.error("Exception when parsing XML: "+e);
				return null;
			} catch (IOException e) {
				logger.error("Exception when parsing XML: "+e);
				return null;
			}
		}
		return user;
	}

}
