/*
 * Authenticates a UserCredentials object against the Salesforce SOAP API through a generated Axis2
 * stub, and records the session on that same object. login sends the username and password, then
 * stores the server root, the authenticated flag and the session id. logout puts that session id
 * into a session header to end the session. Each call builds a fresh stub from the endpoint, so
 * the credentials object is the only state shared between the two calls.
 */
package com.talsarix.common.ws.auth.sfdc;

import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;
import com.talsarix.common.ws.auth.AbstractAuthenticator;
import com.talsarix.ws.sfdc.InvalidIdFault;
import com.talsarix.ws.sfdc.LoginFault;
import com.talsarix.ws.sfdc.SforceServiceStub;
import com.talsarix.ws.sfdc.UnexpectedErrorFault;
import com.sforce.soap.enterprise.LoginDocument;
import com.sforce.soap.enterprise.LoginResponseDocument;
import com.sforce.soap.enterprise.LoginResult;
import com.sforce.soap.enterprise.LogoutDocument;
import com.sforce.soap.enterprise.SessionHeaderDocument;

import java.net.URI;
import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SFDCAuthenticator extends AbstractAuthenticator {
	private static final Log logger = LogFactory
			.getLog(SFDCAuthenticator.class);

	/**
	 * SOAP endpoint that each call's stub is built from; it must be set before login or logout.
	 */
	private String endpoint;

	public String getEndpoint() {
		if (logger.isDebugEnabled()) {
			logger.debug("getEndpoint() - start"); //$NON-NLS-1$
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getEndpoint() - end"); //$NON-NLS-1$
		}
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		if (logger.isDebugEnabled()) {
			logger.debug("setEndpoint(String) - start"); //$NON-NLS-1$
		}

		this.endpoint = endpoint;
		if (logger.isDebugEnabled()) {
			logger.debug("setEndpoint(String) - end"); //$NON-NLS-1$
		}
	}

	@Override
	public boolean login(UserCredentials user) throws LoginException {
		if (logger.isDebugEnabled()) {
			logger.debug("login(UserCredentials) - start"); //$NON-NLS-1$
		}

		// SFDC HANDLER ****************************************
		try {
			SforceServiceStub sforce = new SforceServiceStub(getEndpoint());

			// Create LoginDocument.Login object
			LoginDocument ld = LoginDocument.Factory.newInstance();
			LoginDocument.Login l = LoginDocument.Login.Factory.newInstance();

			// Set username and password
			l.setUsername(user.getUserName());
			l.setPassword(user.getPassword());
			ld.setLogin(l);

			LoginResponseDocument response = sforce.login(ld); // Login call
																// to Sforce
																// service

			if (response == null) {
				throw new LoginException("User could not be authenticated: "
						+ user.getUserName());
			}
			LoginResult lrResult = response.getLoginResponse().getResult();

			// Resolving "/" against the returned server URL drops its path, query and fragment but
			// keeps scheme, host and port, so location holds the server root.
			URI u = URI.create(lrResult.getServerUrl());
			u = u.resolve("/");
			// Location is stored before the expired-password check, so a user rejected there still
			// has an updated location but is not authenticated.
			user.setLocation(u.toString());

			if (lrResult.getPasswordExpired()) {
				throw new LoginException(
						"The users password has expired: " + user.getUserName());
			}
			// The flag and session id are written only after every check has passed.
			user.setAuthenticated(true);
			user.setSecurityToken(lrResult.getSessionId());
		} catch (RemoteException e) {
			// Each fault is logged, then rethrown as a LoginException that carries only the
			// message, so callers get one exception type without the original cause.
			logger.error("login(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LoginException(e.getMessage());
		} catch (UnexpectedErrorFault e) {
			logger.error("login(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LoginException(e.getMessage());
		} catch (InvalidIdFault e) {
			logger.error("login(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LoginException(e.getMessage());
		} catch (LoginFault e) {
			logger.error("login(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LoginException(e.getMessage());
		}

		if (logger.isDebugEnabled()) {
			logger.debug("login(UserCredentials) - end"); //$NON-NLS-1$
		}
		// every failure is thrown as a LoginException
		return true;
	}

	@Override
	public boolean logout(UserCredentials user) throws LogoutException {
		if (logger.isDebugEnabled()) {
			logger.debug("logout(UserCredentials) - start"); //$NON-NLS-1$
		}

		try {
			// The stub targets the configured endpoint, not the location stored by login.
			SforceServiceStub sforce = new SforceServiceStub(getEndpoint());

			// Create LogoutDocument.Logout object
			LogoutDocument ld = LogoutDocument.Factory.newInstance();
			LogoutDocument.Logout logout = LogoutDocument.Logout.Factory
					.newInstance();
			ld.setLogout(logout);

			SessionHeaderDocument doc = SessionHeaderDocument.Factory
					.newInstance();
			SessionHeaderDocument.SessionHeader session = SessionHeaderDocument.SessionHeader.Factory
					.newInstance();
			// The session id is the token that login stored on these same credentials.
			session.setSessionId(user.getSecurityToken());
			doc.setSessionHeader(session);

			sforce.logout(ld, doc);
		} catch (AxisFault e) {
			// AxisFault extends RemoteException, so it must be caught first, or the compiler
			// rejects the later branch; both end as a LogoutException.
			logger.error("logout(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LogoutException(e.getMessage());
		} catch (RemoteException e) {
			logger.error("logout(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LogoutException(e.getMessage());
		} catch (UnexpectedErrorFault e) {
			logger.error("logout(UserCredentials)", e); //$NON-NLS-1$

			e.printStackTrace();
			throw new LogoutException(e.getMessage());
		}
		if (logger.isDebugEnabled()) {
			logger.debug("logout(UserCredentials) - end"); //$NON-NLS-1$
		}
		return true;
	}
}
