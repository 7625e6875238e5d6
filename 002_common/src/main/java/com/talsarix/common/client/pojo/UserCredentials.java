package com.talsarix.common.client.pojo;

/**
 * Credentials of a service user, and the session state that a login stores in them.
 */
public class UserCredentials {

	/**
	 * Plain holder with no checks. A login fills location, authenticated and securityToken; a
	 * logout reads the token back.
	 */
	private String userName;

	private String password;

	/**
	 * Root URL of the server that answered the login.
	 */
	private String location;

	/**
	 * False until a login succeeds. The tests show it stays false even when a refused login has
	 * already set the location.
	 */
	private boolean authenticated;

	/**
	 * Session token handed out by the login, sent back on logout.
	 */
	private String securityToken;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
}
