/*
 * Checks that XMLBeansUtility copies properties of the same names between a plain bean and a
 * generated XMLBeans object, in both directions. Login mirrors LoginResult, so every field has a
 * partner; Endpoint has a getter and a setter that fail on an unset URL, so a failed copy can be
 * provoked from either side.
 */
package com.talsarix.integration.ws.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Test;

import com.sforce.soap.enterprise.LoginResult;

public class XMLBeansUtilityTest {

	/** A POJO with the fields of the generated LoginResult. */
	public static class Login {
		private String serverUrl;
		private String sessionId;
		private boolean passwordExpired;

		public String getServerUrl() { return serverUrl; }
		public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
		public String getSessionId() { return sessionId; }
		public void setSessionId(String sessionId) { this.sessionId = sessionId; }
		/**
		 * Named get rather than is, like the passwordExpired accessor of LoginResult it is copied
		 * to and from.
		 */
		public boolean getPasswordExpired() { return passwordExpired; }
		public void setPasswordExpired(boolean passwordExpired) { this.passwordExpired = passwordExpired; }
	}

	/** A POJO that keeps the server URL parsed. */
	public static class Endpoint {
		private URL serverUrl;

		/**
		 * Throws NullPointerException while no URL is set, which the copy to an XML bean runs
		 * into.
		 */
		public String getServerUrl() { return serverUrl.toString(); }
		/**
		 * new URL(null) throws MalformedURLException, which a fresh LoginResult provokes because
		 * its unset server URL reads as null.
		 */
		public void setServerUrl(String serverUrl) throws MalformedURLException { this.serverUrl = new URL(serverUrl); }
	}

	@Test
	public void aFailedCopyReachesTheCaller() {
		try {
			XMLBeansUtility.convertPojoToXMLBean(new Endpoint(), LoginResult.Factory.newInstance());
			fail("a POJO without a server URL was copied");
		} catch (RuntimeException expected) {
		}
		try {
			// The checked MalformedURLException from the setter is expected to reach the caller as
			// a RuntimeException.
			XMLBeansUtility.convertBeanToPojo(LoginResult.Factory.newInstance(), new Endpoint());
			fail("a login result without a server URL was copied");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void copiesAPojoToAnXmlBeanAndBack() {
		Login pojo = new Login();
		pojo.setServerUrl("http://127.0.0.1/services");
		pojo.setSessionId("s-1");
		pojo.setPasswordExpired(true);

		LoginResult xml = LoginResult.Factory.newInstance();
		XMLBeansUtility.convertPojoToXMLBean(pojo, xml);
		assertEquals("http://127.0.0.1/services", xml.getServerUrl());
		assertEquals("s-1", xml.getSessionId());
		// The boolean survives as well as the two strings, in both directions.
		assertTrue(xml.getPasswordExpired());

		Login copy = new Login();
		XMLBeansUtility.convertBeanToPojo(xml, copy);
		assertEquals("http://127.0.0.1/services", copy.getServerUrl());
		assertEquals("s-1", copy.getSessionId());
		assertTrue(copy.getPasswordExpired());
	}
}
