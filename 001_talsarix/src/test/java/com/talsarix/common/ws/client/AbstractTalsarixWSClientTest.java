/*
 * Checks AbstractTalsarixWSClient.execute through SessionClient, a subclass whose run only counts
 * its calls and records the token it was called with. Every client shares one authenticator
 * pointed at standIn, which knows a single user. The tests show that execute logs in before run,
 * logs out afterwards only when asked, and never reaches run when login is refused.
 */
package com.talsarix.common.ws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talsarix.common.client.pojo.Response;
import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;
import com.talsarix.common.pojo.PropertyBean;
import com.talsarix.common.ws.auth.sfdc.SFDCAuthenticator;
import com.talsarix.common.ws.auth.sfdc.SFDCAuthenticatorTest;
import com.talsarix.stubs.SforceLoginStandIn;

/** One service call as login, run and logout, the way a caller's client subclass makes it. */
public class AbstractTalsarixWSClientTest {

	static SforceLoginStandIn standIn = new SforceLoginStandIn();
	/**
	 * Shared by every client that client() builds; its endpoint is set once in startStandIn.
	 */
	static SFDCAuthenticator authenticator = new SFDCAuthenticator();

	/** A caller's client: run answers with the session it was called in. */
	static class SessionClient extends AbstractTalsarixWSClient {
		int runs;
		String runToken;

		@Override
		public Response run(UserCredentials userCred, PropertyBean parms) {
			runs++;
			// Null marks a run made outside a session, so a later comparison shows whether login
			// came first.
			runToken = userCred.isAuthenticated() ? userCred.getSecurityToken() : null;
			return new Response();
		}
	}

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn.addUser("jane@example.com", "secret");
		authenticator.setEndpoint(standIn.start(0));
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	static UserCredentials jane(String password) {
		return SFDCAuthenticatorTest.user("jane@example.com", password);
	}

	static SessionClient client() {
		SessionClient client = new SessionClient();
		client.setAuthenticator(authenticator);
		return client;
	}

	@Test
	public void executeRunsInASessionAndLogsOut() throws Exception {
		SessionClient client = client();
		UserCredentials user = jane("secret");
		assertTrue(client.execute(user, new PropertyBean(), true) instanceof Response);
		assertEquals(1, client.runs);
		// The token run saw is the one the credentials still hold after execute returns.
		assertEquals(user.getSecurityToken(), client.runToken);
		try {
			// Logging out again must fail, because execute with true already ended the session on
			// the server.
			client.logout(user);
			fail("execute with logout left the session open");
		} catch (LogoutException expected) {
		}
	}

	@Test
	public void executeOnStoredCredentialsKeepsTheSessionOpen() throws Exception {
		SessionClient client = client();
		UserCredentials user = jane("secret");
		client.setUserCred(user);
		// This overload works on the credentials stored by setUserCred, and false keeps the
		// session open.
		client.execute(new PropertyBean(), false);
		assertEquals(1, client.runs);
		// assertSame: run got the very token string held by the stored credentials object.
		assertSame(user.getSecurityToken(), client.runToken);
		// Succeeds only because the session is still open, and closes it so no session outlives
		// the test.
		assertTrue(client.logout(user));
	}

	@Test
	public void failedLoginKeepsRunFromBeingCalled() throws Exception {
		SessionClient client = client();
		try {
			client.execute(jane("guess"), new PropertyBean(), true);
			fail("login with a wrong password succeeded");
		} catch (LoginException expected) {
		}
		// A refused login ends execute before run, so the counter stays at zero.
		assertEquals(0, client.runs);
	}
}
