/*
 * Supplies passwords for outgoing WS-Security username tokens. It fetches the outflow WSSContext
 * bean from the Spring context and gives the configured password to callbacks whose identifier
 * matches the configured user.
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

public class PWHandlerClient implements CallbackHandler {
	protected final Log logger = LogFactory.getLog(getClass().getName());
	/**
	 * Read once when the class is initialized, so the Axis2 Spring holder must already have a
	 * context then.
	 */
	private static ApplicationContext aCtx = ApplicationContextHolder
			.getContext();

	/**
	 * For outflow processing (client) set passwords for outbound username/token
	 * elements
	 */
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		if (logger.isDebugEnabled()) {
			logger.debug("handle() <<< IN");
		}

		WSSContext wss = (WSSContext) aCtx.getBean(WSSContext.OUTFLOW_SECURITY);

		if (logger.isDebugEnabled()) {
			logger.debug("wss user = " + wss.getUser().trim());
		}

		for (int i = 0; i < callbacks.length; i++) {
			WSPasswordCallback pwcb = (WSPasswordCallback) callbacks[i];
			String id = pwcb.getIdentifer();

			// set our passwords based on id
			if (wss.getUser().trim().equals(id)) {
				pwcb.setPassword(wss.getPwd().trim());
			} else {
				pwcb.setPassword("????");
			}

		}

		if (logger.isDebugEnabled()) {
			logger.debug("handle() >>> OUT");
		}
	}
}
