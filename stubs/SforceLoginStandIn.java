/*
 * Stand-in for the Salesforce login service (a sign-in service these machines cannot reach): a
 * small SOAP 1.1 server on 127.0.0.1 that answers the login and logout calls of
 * stubs/sforce-login.wsdl, for SFDCAuthenticator's client to talk to. It is not the real service.
 *
 *   java stubs/SforceLoginStandIn.java PORT USER:PASSWORD[:expired] ...
 *
 * PORT 0 takes a free port. Login accepts the users it was started with, answers with a server
 * URL on the address it listens on, a fresh session id and whether the password has expired; a
 * wrong password or an unknown user gets a LoginFault. Logout ends the session named in the
 * SessionHeader and faults for a session it does not hold.
 */
package com.talsarix.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SforceLoginStandIn {

	public static final String PATH = "/services/Soap/c/1.0";
	private static final String NS = "urn:enterprise.soap.sforce.com";

	/** user name to "password" or "password:expired" */
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		SforceLoginStandIn standIn = new SforceLoginStandIn();
		for (int i = 1; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			standIn.addUser(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		System.out.println("Salesforce login stand-in at " + standIn.start(Integer.parseInt(args[0])));
	}

	public void addUser(String userName, String passwordAndFlag) {
		users.put(userName, passwordAndFlag);
	}

	/** Starts listening and returns the endpoint URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		boolean fault = true;
		try {
			Document request = parse(exchange.getRequestBody());
			if (request.getElementsByTagNameNS(NS, "login").getLength() > 0) {
				String user = text(request, "username");
				String entry = users.get(user);
				if (entry == null || !entry.split(":")[0].equals(text(request, "password"))) {
					answer = fault("INVALID_LOGIN", "LoginFault", "Unknown user or wrong password");
				} else {
					String sessionId = UUID.randomUUID().toString();
					sessions.add(sessionId);
					String serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
					// passwordExpired comes only from the ":expired" flag given at start, whereas
					// the real service reports the user's actual password state.
					answer = "<loginResponse xmlns=\"" + NS + "\"><result><passwordExpired>"
							+ entry.endsWith(":expired") + "</passwordExpired><serverUrl>" + serverUrl
							+ "</serverUrl><sessionId>" + sessionId + "</sessionId></result></loginResponse>";
					fault = false;
				}
			} else if (request.getElementsByTagNameNS(NS, "logout").getLength() > 0) {
				// Sessions here last until logout, whereas the real service also ends them on
				// timeout.
				if (sessions.remove(text(request, "sessionId"))) {
					answer = "<logoutResponse xmlns=\"" + NS + "\"/>";
					fault = false;
				} else {
					answer = fault("INVALID_SESSION_ID", "UnexpectedErrorFault", "No such session");
				}
			} else {
				answer = fault("INVALID_OPERATION", "UnexpectedErrorFault", "Only login and logout are served here");
			}
		} catch (Exception e) {
			answer = fault("UNKNOWN_EXCEPTION", "UnexpectedErrorFault", String.valueOf(e.getMessage()));
		}
		byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ answer + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(fault ? 500 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A SOAP 1.1 fault whose detail is the named fault element; the fault's own children have no namespace. */
	private static String fault(String code, String faultElement, String message) {
		return "<soapenv:Fault xmlns:sf=\"urn:fault.enterprise.soap.sforce.com\"><faultcode>sf:" + code
				+ "</faultcode><faultstring>" + code + ": " + message + "</faultstring><detail><sf:" + faultElement
				+ "><sf:exceptionCode>" + code + "</sf:exceptionCode><sf:exceptionMessage>" + message
				+ "</sf:exceptionMessage></sf:" + faultElement + "></detail></soapenv:Fault>";
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	private static String text(Document request, String localName) {
		NodeList nodes = request.getElementsByTagNameNS(NS, localName);
		return nodes.getLength() == 0 ? null : ((Element) nodes.item(0)).getTextContent();
	}
}
