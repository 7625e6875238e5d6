/*
 * Checks that AuditRetryMsgConsumerImpl reads audit rows marked for retry through a
 * GetRetryMessages lookup and hands their stored text back as JMS text messages. The lookup
 * answers only for process BILLING, error status F and retry count 3, so each assertion also
 * proves the consumer asks with those criteria.
 */
package com.talsarix.common.messaging.retry.audit;

import static com.talsarix.common.messaging.JmsMessagingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import javax.jms.TextMessage;

import org.junit.Test;

import com.talsarix.common.messaging.retry.GetRetryMessages;
import com.talsarix.common.messaging.retry.RetryMessageBean;

public class AuditRetryMsgConsumerImplTest {

	/** Audit rows marked for retry, answered only for the criteria the consumer is meant to send. */
	static GetRetryMessages rows(final String... texts) {
		return (processType, errorStatus, retryCount) -> {
			ArrayList<RetryMessageBean> rows = new ArrayList<RetryMessageBean>();
			if (!"BILLING".equals(processType) || !"F".equals(errorStatus) || retryCount != 3) {
				return rows;
			}
			for (int i = 0; i < texts.length; i++) {
				RetryMessageBean row = new RetryMessageBean();
				// Row i gets audit id i and message id "ID:" plus i, so three texts give ids 0 to
				// 2.
				row.setAuditId(i);
				row.setMessageId("ID:" + i);
				row.setRetryMessage(texts[i]);
				rows.add(row);
			}
			return rows;
		};
	}

	@Test
	public void turnsRetryRowsIntoTextMessages() throws Exception {
		AuditRetryMsgConsumerImpl consumer = new AuditRetryMsgConsumerImpl(rows("<a/>", "<b/>", "<c/>"), "BILLING");
		assertEquals("<a/>", ((TextMessage) consumer.getMessage()).getText());
		// Reading does not use rows up: getMessages(2) starts again at the first row after
		// getMessage already returned it.
		assertEquals(Arrays.asList("<a/>", "<b/>"), texts(consumer.getMessages(2)));
		// Asking for 10 with only 3 rows gives the 3 there are.
		assertEquals(Arrays.asList("<a/>", "<b/>", "<c/>"), texts(consumer.getMessages(10)));
		assertEquals(0, consumer.getMessages(0).size());
	}

	@Test
	public void answersNothingWhenNoRowIsMarked() throws Exception {
		assertNull(new AuditRetryMsgConsumerImpl(rows(), "BILLING").getMessage());
		// An empty list and a null answer from the lookup both make getMessage return null.
		assertNull(new AuditRetryMsgConsumerImpl((p, s, c) -> null, "BILLING").getMessage());
	}

	@Test(expected = Exception.class)
	public void refusesToClearMessages() throws Exception {
		new AuditRetryMsgConsumerImpl(rows("<a/>"), "BILLING").clearMessages();
	}
}
