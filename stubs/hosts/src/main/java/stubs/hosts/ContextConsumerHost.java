/*
 * Stand-in for the context consumer: the SOAP endpoint of MonitoringDaemon.notify, on the JDK
 * HttpServer at 127.0.0.1. Prints the user id and context XML of each notification.
 */
package stubs.hosts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContextConsumerHost {
	/** Each notification taken, as {userId, context XML}. */
	public final BlockingQueue<String[]> notifications = new LinkedBlockingQueue<String[]>();
	public final HttpServer server;

	public ContextConsumerHost(int port, String path) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(path, this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String response;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element notify = (Element)factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS("*", "notify").item(0);
			String[] args = new String[2];
			int n = 0;
			for (Node c = notify.getFirstChild(); c != null && n < 2; c = c.getNextSibling()) {
				if (c instanceof Element) {
					args[n++] = c.getTextContent();
				}
			}
			System.out.println("Context consumer " + exchange.getRequestURI() + ": notify for " + args[0] + "\n" + args[1]);
			notifications.add(args);
			response = "<notifyResponse xmlns=\"" + notify.getNamespaceURI() + "\"/>";
		} catch (Exception e) {
			status = 500;
			response = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + e
					+ "</faultstring></soapenv:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
				+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + response
				+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Usage: ContextConsumerHost [port] [path]; by default 8080 /MonitoringDaemon */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String path = args.length > 1 ? args[1] : "/MonitoringDaemon";
		new ContextConsumerHost(port, path);
		System.out.println("Context consumer listening at http://127.0.0.1:" + port + path);
	}
}
