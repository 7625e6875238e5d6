package com.talsarix.integration.ws.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		public boolean getPasswordExpired() { return passwordExpired; }
		public void setPasswordExpired(boolean passwordExpired) { this.passwordExpired = passwordExpired; }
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
		assertTrue(xml.getPasswordExpired());

		Login copy = new Login();
		XMLBeansUtility.convertBeanToPojo(xml, copy);
		assertEquals("http://127.0.0.1/services", copy.getServerUrl());
		assertEquals("s-1", copy.getSessionId());
		assertTrue(copy.getPasswordExpired());
	}
}
