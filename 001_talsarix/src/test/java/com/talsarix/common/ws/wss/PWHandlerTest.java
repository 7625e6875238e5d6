/*
 * Checks both sides of UsernameToken password handling: PWHandlerClient fills in the password a
 * client sends, and PWHandlerServer is the callback handler WSS4J's engine uses to check a
 * received token. processToken builds a real SOAP request with a digest or plain-text token and
 * runs it through the engine, so each token is checked the way a service would check it. The
 * Spring context must exist before either handler class loads, which is why it is created once
 * before all tests.
 */
package com.talsarix.common.ws.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityEngine;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecUsernameToken;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.w3c.dom.Document;

/** UsernameToken passwords: the client handler supplies them, WSS4J's engine checks them through the server handler. */
public class PWHandlerTest {

	@BeforeClass
	public static void startContext() {
		// the handlers take the context that Axis2 holds when their classes load
		new ClassPathXmlApplicationContext("wss-context.xml");
	}

	/**
	 * Asks the client handler for a user's password the way WSS4J does while building a token, and
	 * returns what the handler set on the callback.
	 */
	static String clientPassword(String user) throws Exception {
		WSPasswordCallback callback = new WSPasswordCallback(user, WSPasswordCallback.USERNAME_TOKEN);
		new PWHandlerClient().handle(new Callback[] { callback });
		return callback.getPassword();
	}

	/** A SOAP request carrying a UsernameToken, processed by WSS4J with PWHandlerServer. */
	static void processToken(String user, String password, String passwordType) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// WSS4J finds the SOAP and security elements by namespace, so the parser must keep
		// namespaces.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream((
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Header/><soapenv:Body><ping xmlns=\"urn:test\"/></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8")));
		WSSecHeader header = new WSSecHeader();
		// Adds an empty security header to the envelope; the token is then built into it.
		header.insertSecurityHeader(doc);
		WSSecUsernameToken token = new WSSecUsernameToken();
		// A digest token carries a hash of password, nonce and creation time, a plain-text token
		// the password itself, so the server handler is exercised in both ways of checking.
		token.setPasswordType(passwordType);
		token.setUserInfo(user, password);
		token.build(doc, header);
		// No actor and no crypto objects are given, as a UsernameToken needs no keys; a refused
		// token ends in WSSecurityException.
		WSSecurityEngine.getInstance().processSecurityHeader(doc, null, new PWHandlerServer(), null);
	}

	@Test
	public void clientPasswordPassesADigestAndAPlainTextToken() throws Exception {
		assertEquals("s3cret", clientPassword("service"));
		// The password the client handler supplies must pass the server check for both token
		// types.
		processToken("service", clientPassword("service"), WSConstants.PASSWORD_DIGEST);
		processToken("service", clientPassword("service"), WSConstants.PASSWORD_TEXT);
	}

	@Test
	public void clientAnswersOtherUsersWithPlaceholder() throws Exception {
		assertEquals("????", clientPassword("somebody"));
	}

	@Test
	public void wrongPasswordsAndUnknownUsersAreRefused() throws Exception {
		// Each row is user, password and password type: a wrong password and an unknown user, each
		// in both types.
		String[][] refused = { { "service", "guess", WSConstants.PASSWORD_DIGEST },
				{ "service", "guess", WSConstants.PASSWORD_TEXT },
				{ "somebody", "s3cret", WSConstants.PASSWORD_DIGEST },
				{ "somebody", "s3cret", WSConstants.PASSWORD_TEXT } };
		for (String[] token : refused) {
			try {
				processToken(token[0], token[1], token[2]);
				fail("accepted " + String.join(" ", token));
			} catch (WSSecurityException expected) {
				// Every refusal is expected as FAILED_AUTHENTICATION, even where the server
				// handler itself throws an IOException.
				assertEquals(WSSecurityException.FAILED_AUTHENTICATION, expected.getErrorCode());
			}
		}
	}

	@Test
	public void serverHandlerThrowsIOExceptionForAWrongPassword() throws Exception {
		// A USERNAME_TOKEN_UNKNOWN callback carries the password received, leaving the comparison
		// to the handler.
		WSPasswordCallback callback = new WSPasswordCallback("service", "guess", null,
				WSPasswordCallback.USERNAME_TOKEN_UNKNOWN);
		try {
			new PWHandlerServer().handle(new Callback[] { callback });
			fail("wrong password accepted");
		} catch (IOException expected) {
			assertTrue(expected.getMessage().startsWith("password incorrect"));
		}
	}

	@Test(expected = UnsupportedCallbackException.class)
	public void serverRefusesOtherCallbacks() throws Exception {
		// A callback that is not a WSPasswordCallback must be refused rather than ignored.
		new PWHandlerServer().handle(new Callback[] { new NameCallback("user") });
	}
}
