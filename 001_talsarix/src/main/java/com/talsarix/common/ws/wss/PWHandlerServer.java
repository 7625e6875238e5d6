/*
 * Checks incoming WS-Security username tokens against the one user and password held in the inflow
 * WSSContext bean. Where the library verifies the token itself, the handler supplies the
 * configured password; otherwise it compares the received password directly. An unknown user or a
 * wrong password fails the whole batch with an IOException.
 */
package com.talsarix.common.ws.wss;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.axis2.extensions.spring.receivers.ApplicationContextHolder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSPasswordCallback;
import org.springframework.context.ApplicationContext;

public class PWHandlerServer implements CallbackHandler {
	protected final Log logger = LogFactory.getLog(getClass().getName());
	/**
	 * Captured at class initialization, so the Spring holder must already be populated.
	 */
	private static ApplicationContext aCtx = ApplicationContextHolder
			.getContext();

	/**
	 * For inflow processing (server) validate passwords for inbound
	 * username/token elements
	 */
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		if (logger.isDebugEnabled()) {
			logger.debug("handle() <<< IN");
		}

		WSSContext wss = (WSSContext) aCtx.getBean(WSSContext.INFLOW_SECURITY);

		if (logger.isDebugEnabled()) {
			logger.debug("wss user = " + wss.getUser().trim());
		}

		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof WSPasswordCallback) {
				WSPasswordCallback pc = (WSPasswordCallback) callbacks[i];
				if (logger.isDebugEnabled()) {
					logger.debug("identifier: " + pc.getIdentifer()
							+ ", usage: " + pc.getUsage());
				}
				/*
				 * check the inbound request for userid/password match (only a
				 * crude example)
				 */
				if (pc.getUsage() == WSPasswordCallback.USERNAME_TOKEN) {
					// For USERNAME_TOKEN usage WSS4J compares the supplied password with the token
					// itself, so the handler only provides it.
					if (wss.getUser().trim().equals(pc.getIdentifer())) {
						pc.setPassword(wss.getPwd().trim());
					} else {
						throw new IOException("unknown user: "
								+ pc.getIdentifer());
					}

					/*
					 * PasswordText Callback
					 */

				} else if (pc.getUsage() == WSPasswordCallback.USERNAME_TOKEN_UNKNOWN) {
					// check password
					if (logger.isDebugEnabled()) {
						logger.debug("callback passwd received for: " + pc.getIdentifer());
					}
					// Here the received password is already on the callback, so the user and the
					// trimmed password are both checked in this handler.
					if (wss.getUser().trim().equals(pc.getIdentifer())) {
						if (wss.getPwd().trim().equals(pc.getPassword())) {
							// PASSWORD VALIDATED
						} else {
							throw new IOException(
									"password incorrect for user: "
											+ pc.getIdentifer());
						}

					} else {
						throw new IOException("unknown user: "
								+ pc.getIdentifer());
					}

				}

			} else {
				// A callback that is not a password callback stops processing; other password
				// usages pass through with no action.
				throw new UnsupportedCallbackException(callbacks[i],
						"Unrecognized Callback");
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("handle() >>> OUT");
		}
	}
}
