package com.talsarix.common.messaging.retry;

/**
 * One audit record marked for retry: its audit id, the id of the original message and the
 * message text to send again.
 */
public class RetryMessageBean {

	/**
	 * Stays 0 until set. No field is checked, so null message id and text are kept as given.
	 */
	private int auditId;

	private String messageId;

	private String retryMessage;

	public int getAuditId() {
		return auditId;
	}

	public void setAuditId(int auditId) {
		this.auditId = auditId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getRetryMessage() {
		return retryMessage;
	}

	public void setRetryMessage(String retryMessage) {
		this.retryMessage = retryMessage;
	}
}
