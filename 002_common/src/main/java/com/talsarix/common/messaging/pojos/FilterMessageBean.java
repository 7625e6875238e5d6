package com.talsarix.common.messaging.pojos;

import javax.jms.Message;

/**
 * A message and the key that decides whether two messages are duplicates: beans are equal when
 * their keys are.
 */
public class FilterMessageBean {

	/** Key compared by equals, and by the caller's comparator when sorting */
	private String key;

	/** The message this bean stands for */
	private Message message;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * Only the key is compared, never the message. Two beans with null keys are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FilterMessageBean)) {
			return false;
		}
		String other = ((FilterMessageBean) obj).getKey();
		return key == null ? other == null : key.equals(other);
	}

	/**
	 * This matches equals: a null key hashes to 0, and equal keys give equal hashes.
	 */
	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
