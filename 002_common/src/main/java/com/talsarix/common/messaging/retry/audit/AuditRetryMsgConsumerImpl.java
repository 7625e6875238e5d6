package com.talsarix.common.messaging.retry.audit;

import com.talsarix.common.messaging.MsgConsumer;
import com.talsarix.common.messaging.retry.GetRetryMessages;
import com.talsarix.common.messaging.retry.RetryMessageBean;

import java.util.ArrayList;

import javax.jms.Message;

import oracle.jms.AQjmsTextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Message consumer for the messages that are marked for retry in 
 * in the Connect Bill Audit table. Implements MsgConsumer interface to retrieve 
 * marked messages. 
 * 
 *  @see com.talsarix.common.messaging.MsgConsumer
 **/

public class AuditRetryMsgConsumerImpl implements MsgConsumer{


	private static final Log logger = LogFactory.getLog(AuditRetryMsgConsumerImpl.class);
	/**
	 * This flag is stored only. Reads here never remove rows from the audit table either way.
	 */
	private boolean nonDestructive = false;
	/**
	 * Customized retry configuration, if any.
	 */
	private int     retryCount     = 3;
	/**
	 * Customized process type, if any.
	 */
	private String  processType    = null;
	/**
	 * Retry records only. F would denote only Failed messages for retry consumers
	 */
	private String  errorStatus    = "F";
	
	/** Source of retry messages */
	private GetRetryMessages retrySource;
	
	/**
	 * Constructor with overloading to receive and process only specific object type and process type
	 * of request. 
	 * @param rs
	 * @param ptype
	 */
	public AuditRetryMsgConsumerImpl(GetRetryMessages rs,String ptype){
		setRetrySource(rs);
		setProcessType(ptype);
	}
	
	/**
	 * Simply throws an error if this method is called
	 */
	public void clearMessages() throws Exception {
		if(logger.isDebugEnabled())logger.debug("clearMessages method is not applicable for AuditRetryMsgConsumerImpl implementation");
		// An audit-table source cannot be drained like a queue, so callers get an exception
		// instead of a silent no-op.
		throw new Exception("clearMessages method is not applicable for AuditRetryMsgConsumerImpl implementation");
	}

	/**
	 * This method returns one record from the sequence at a time.
	 */
	public Message getMessage() throws Exception {
		// Returns null rather than throwing when no retry record matches.
		Message recMsg = null;
		ArrayList<Message> messages = getMessages(1);
		if(messages != null && messages.size() > 0){
			recMsg = messages.get(0);
		}
		return recMsg;
	}
	/**
	 * Method returns the number of records specified by the parameter or all the records marked for retry 
	 * in the Audit table
	 */
	public ArrayList<Message> getMessages(int numberOfMsgs) throws Exception {
		logger.info("Reading messages...");
		if(logger.isDebugEnabled())logger.debug("getMessages() for <"+ getProcessType() + ">, <" + getErrorStatus() + ">, <" + getRetryCount() + ">, <" + numberOfMsgs);
		ArrayList<Message> messages = new ArrayList<Message>();
		int messageCount = 0;
		try {
			// Every call queries the source again and takes the first numberOfMsgs rows. Nothing
			// is marked as read, so repeated calls can return the same records again.
			ArrayList<RetryMessageBean> retryList = getRetrySource().getMessages(getProcessType(), getErrorStatus(), getRetryCount());
			if(retryList != null && retryList.size() > 0) {
				// When numberOfMsgs is zero or negative, the result is an empty list. Otherwise
				// the count is capped by the number of rows returned.
				while(messageCount < numberOfMsgs && messageCount < retryList.size()){
					RetryMessageBean      retryBean  = retryList.get(messageCount);
					// Each message is built locally from the stored text only. It carries no JMS
					// headers or properties from the original message.
					AQjmsTextMessage      retryMsg  = new AQjmsTextMessage(); 
					retryMsg.setText(retryBean.getRetryMessage());
					if (logger.isDebugEnabled()) logger.debug("Message: " + retryBean.getRetryMessage());
					messages.add(retryMsg);
					messageCount++;
				}
			}
			logger.info("Received message(s) : " + messages.size());
		} catch(Exception e) {
			logger.error( "Error in getMessages()", e);
			// The error is logged here and then rethrown, so the caller still decides whether to
			// retry.
			throw e;
		}
		if(logger.isDebugEnabled())logger.debug("Exiting getMessage()");
		return messages;
	}

	/**
	 * @return the retryCount
	 */
	public int getRetryCount() {
		return retryCount;
	}
	/**
	 * @param retryCount the retryCount to set
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	/**
	 * @return the processType
	 */
	public String getProcessType() {
		return processType;
	}
	/**
	 * @param processType the processType to set
	 */
	public void setProcessType(String processType) {
		this.processType = processType;
	}
	/**
	 * @return the errorStatus
	 */
	public String getErrorStatus() {
		return errorStatus;
	}
	/**
	 * @param errorStatus the errorStatus to set
	 */
	public void setErrorStatus(String errorStatus) {
		this.errorStatus = errorStatus;
	}
	/**
	 * @return the nonDestructive
	 */
	public boolean isNonDestructive() {
		return nonDestructive;
	}
	/**
	 * @param nonDestructive the nonDestructive to set
	 */
	public void setNonDestructive(boolean nonDestructive) {
		this.nonDestructive = nonDestructive;
	}
	/**
	 * @return the retrySource
	 */
	public GetRetryMessages getRetrySource() {
		return retrySource;
	}
	/**
	 * @param retrySource the retrySource to set
	 */
	public void setRetrySource(GetRetryMessages retrySource) {
		this.retrySource = retrySource;
	}
}
