package com.talsarix.common.ws.wss;

import java.io.Serializable;

/**
 * Simple WSS User POJO.  This could use some work to use UserCredentials
 */
public class WSSUser implements Serializable, WSSContext {

	/**
	 * Fixed serial id; changing it breaks deserialising previously stored instances.
	 */
	private static final long serialVersionUID = -4690166107676338872L;
	private String pwd;
	private String user;

	@Override
	public String getPwd() {
		return pwd;
	}

	@Override
	public String getUser() {
		return user;
	}

	/**
	 * Final setters, so subclasses cannot change how the credentials are stored.
	 */
	public final void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public final void setUser(String user) {
		this.user = user;
	}

}
