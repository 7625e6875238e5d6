package com.talsarix.common.ws.client;

import com.talsarix.common.client.TalsaRixClient;
import com.talsarix.common.client.pojo.Response;
import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;
import com.talsarix.common.pojo.PropertyBean;
import com.talsarix.common.ws.auth.Authenticator;

public abstract class AbstractTalsarixWSClient implements TalsaRixClient {

	private String endpoint;

	Authenticator authenticator;

	private UserCredentials userCred;

	public UserCredentials getUserCred() {
		return userCred;
	}

	public void setUserCred(UserCredentials userCred) {
		this.userCred = userCred;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	@Override
	public boolean login(UserCredentials user) throws LoginException {
		return authenticator.login(user);
	}

	@Override
	public boolean logout(UserCredentials user) throws LogoutException {
		return authenticator.logout(user);
	}

	@Override
	public Response execute(UserCredentials user, PropertyBean parms,
			boolean logout) throws Exception {
		Response response = null;

		// The login result is ignored. Only a thrown LoginException stops run from being called.
		authenticator.login(user);
		// TODO do something with the response
		try {
			response = run(user, parms);
		} finally {
			// When logout is false, the session stays open in the credentials so later calls can
			// reuse it; when it is true, the session ends even if run fails.
			if (logout) {
				authenticator.logout(user);
				// TODO do something with the response
			}
		}

		return response;
	}

	@Override
	public Response execute(PropertyBean parms, boolean logout)
			throws Exception {
		// Uses the stored credentials, which must have been set first or null is passed on.
		return execute(getUserCred(), parms, logout);
	}

	/**
	 * Subclass hook. It is called after login, with the credentials already populated.
	 */
	public abstract Response run(UserCredentials userCred, PropertyBean parms)
			throws Exception;

}
