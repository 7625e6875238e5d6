package com.talsarix.common.messaging.retry;

import java.util.ArrayList;

/**
 * Interface responsible for providing messages that are marked for retry
 * in the Connect Bill Audit table. Message are typically extracted out of the 
 * audit retry table by querying it using a RetryMessageBean object. The response 
 * is generally an array list of the same object. 
 * 
 *  @see com.talsarix.common.messaging.retry.RetryMessageBean
 **/

public interface GetRetryMessages {
	/**
	 * Returns the beans whose status and process type match. The result may be null when nothing
	 * is found, and callers check for that.
	 */
	public ArrayList<RetryMessageBean> getMessages(String processType,String errorStatus,int retryCount);	
}
