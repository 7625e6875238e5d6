/*
 * User and password source; the constants name the Spring beans the handlers fetch.
 */
package com.talsarix.common.ws.wss;

public interface WSSContext {

	static final String INFLOW_SECURITY = "InflowUserSecurity";
	static final String OUTFLOW_SECURITY = "OutflowUserSecurity";

	public String getUser();

	public String getPwd();

}
