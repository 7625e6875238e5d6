/*
 * Empty base that concrete authenticators extend to implement Authenticator.
 */
package com.talsarix.common.ws.auth;

public abstract class AbstractAuthenticator implements Authenticator {

}
