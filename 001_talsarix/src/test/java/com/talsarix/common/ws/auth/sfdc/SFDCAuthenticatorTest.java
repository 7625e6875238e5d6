/*
 * Runs SFDCAuthenticator logins and logouts against the server held in standIn, whose users are
 * registered before it starts and which stops after the last test. Each check builds a fresh
 * authenticator, so the session lives only in the UserCredentials passed in: login stores
 * location, authenticated flag and token there, and logout reads them back. The tests pin down
 * which of those fields a refused login leaves set.
 */
package com.talsarix.common.ws.auth.sfdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;
import com.talsarix.stubs.SforceLoginStandIn;

/** Login and logout against the Salesforce login stand-in. */
public class SFDCAuthenticatorTest {

	/**
	 * Static, so one server answers every test of the class; endpoint and root are filled in by
	 * startStandIn.
	 */
	static SforceLoginStandIn standIn = new SforceLoginStandIn();
	static String endpoint;
	static String root;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn.addUser("jane@example.com", "secret");
		// Registered so that a login with "stale" is expected to fail as an expired password, as
		// the last test checks.
		standIn.addUser("old@example.com", "stale:expired");
		endpoint = standIn.start(0);
		root = endpoint.substring(0, endpoint.indexOf('/', "http://".length()) + 1);
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	/**
	 * Public and static because AbstractTalsarixWSClientTest builds its credentials with it too.
	 */
	public static UserCredentials user(String name, String password) {
		UserCredentials user = new UserCredentials();
		user.setUserName(name);
		user.setPassword(password);
		return user;
	}

	static SFDCAuthenticator authenticator() {
		SFDCAuthenticator authenticator = new SFDCAuthenticator();
		authenticator.setEndpoint(endpoint);
		return authenticator;
	}

	@Test
	public void loginStoresTheSessionAndLogoutEndsIt() throws Exception {
		UserCredentials user = user("jane@example.com", "secret");
		assertTrue(authenticator().login(user));
		assertEquals(root, user.getLocation());
		assertTrue(user.isAuthenticated());
		assertNotNull(user.getSecurityToken());

		assertTrue(authenticator().logout(user));
		// A second logout with the same token must be refused with INVALID_SESSION_ID, which shows
		// the first logout ended the session on the server and not only in the credentials.
		try {
			authenticator().logout(user);
			fail("the server no longer holds the session");
		} catch (LogoutException expected) {
			assertTrue(expected.getMessage().contains("INVALID_SESSION_ID"));
		}
	}

	@Test
	public void wrongPasswordIsRefused() {
		UserCredentials user = user("jane@example.com", "guess");
		try {
			authenticator().login(user);
			fail("wrong password accepted");
		} catch (LoginException expected) {
			assertTrue(expected.getMessage().contains("INVALID_LOGIN"));
		}
		// A refused login leaves the credentials as built: not authenticated and with no location.
		assertFalse(user.isAuthenticated());
		assertEquals(null, user.getLocation());
	}

	@Test
	public void expiredPasswordIsRefusedAfterTheLocationIsSet() {
		UserCredentials user = user("old@example.com", "stale");
		try {
			authenticator().login(user);
			fail("expired password accepted");
		} catch (LoginException expected) {
			assertTrue(expected.getMessage().contains("expired"));
		}
		// The location is set although login failed, so the authenticator stores the server root
		// before it learns the password has expired, yet it stores no token.
		assertEquals(root, user.getLocation());
		assertFalse(user.isAuthenticated());
		assertEquals(null, user.getSecurityToken());
	}
}
