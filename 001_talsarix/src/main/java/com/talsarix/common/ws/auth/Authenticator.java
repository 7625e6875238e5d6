/*
 * Contract for starting and ending a remote session for one set of user credentials.
 */
package com.talsarix.common.ws.auth;

import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;

public interface Authenticator {
	public boolean login(UserCredentials user) throws LoginException;

	public boolean logout(UserCredentials user) throws LogoutException;
}
