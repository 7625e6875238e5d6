package com.talsarix.common.client;

import com.talsarix.common.client.pojo.Response;
import com.talsarix.common.client.pojo.UserCredentials;
import com.talsarix.common.exceptions.LoginException;
import com.talsarix.common.exceptions.LogoutException;
import com.talsarix.common.pojo.PropertyBean;

/**
 * Client interface to a B2B Service.
 * <p>
 * Provide different methods of executing a specified B2B Service.
 * <p>
 * A service can be run as a one-time operation with one of the execute methods, or in several
 * steps by calling login, then run as often as needed, followed by logout.
 */
public interface TalsaRixClient {

    /**
     * Execute the specified service.
     *
     * @param propertyBean {@link com.talsarix.common.pojo.PropertyBean } business service properties.
     * @param forceLogInOut Force a login/logout.
     * @return The response
     * @throws Exception Response excepion
     */
    Response execute(PropertyBean propertyBean, boolean forceLogInOut) 
            throws Exception;

    /**
     * Execute the specified service using the supplied user credentials
     *
     * @param userCredentials User credentials to access the service
     * @param propertyBean {@link com.talsarix.common.pojo.PropertyBean } business service properties.
     * @param forceLogInOut Force a login/logout.
     * @return The response
     * @throws Exception Response excepion
     */
    Response execute(UserCredentials userCredentials, PropertyBean propertyBean, boolean forceLogInOut)
            throws Exception;

    /**
     * Run the specified service using the parameters in the service
     * <p/>
     * Meant to be used between a call to login and a call to logout.
     *
     * @param userCredentials User credentials to access the service
     * @param propertyBean {@link com.talsarix.common.pojo.PropertyBean} business service properties.
     * @return The response
     * @throws Exception Response excepion
     */
    Response run(UserCredentials userCredentials , PropertyBean propertyBean)
            throws Exception;

    /**
     * Log into the B2B system.
     *
     * @param userCredentials User credentials to access the service
     * @return True if the login was successful
     */
    boolean login(UserCredentials userCredentials) throws LoginException;

    /**
     * Log out of the B2B system.
     *
     * @param userCredentials User credentials to access the service
     * @return True if the logout was successful
     * @throws LogoutException on error
     */
    boolean logout(UserCredentials userCredentials) throws LogoutException;

}
