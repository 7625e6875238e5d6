/*
 * Starts one embedded, non-persistent ActiveMQ broker reachable inside the JVM and over HTTP, and
 * runs the messaging classes against it. Tests put messages with JmsTemplate, then read them with
 * the JNDI-configured queue consumer or the template-based consumer, or look queues up through
 * OC4JTunnelingJNDITemplate. Each test uses its own queue names, so what one test leaves never
 * reaches another. Delivery to a consumer is asynchronous, so reads go through read, which polls
 * for a bounded time.
 */
package com.talsarix.common.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.NameNotFoundException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.TransportConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jms.connection.CachingConnectionFactory;
import org.springframework.jms.core.JmsTemplate;

import com.talsarix.common.messaging.jms.MsgConsumerImpl;
import com.talsarix.common.messaging.nordic.jms.MsgPublisherImpl;
import com.talsarix.common.messaging.nordic.jms.OC4JTunnelingJNDITemplate;

/** The JMS consumers, the publisher and the tunnelling JNDI lookup on an embedded ActiveMQ broker. */
public class JmsMessagingTest {

	/**
	 * ActiveMQ's own JNDI context, which binds QueueConnectionFactory and resolves dynamicQueues/
	 * names to queues made on demand.
	 */
	static final String JNDI_FACTORY = "org.apache.activemq.jndi.ActiveMQInitialContextFactory";
	/**
	 * With queue prefetch 0 the broker hands over a message only when a consumer asks, so a
	 * consumer holds just what it asked for and the counts each read expects stay exact.
	 */
	static final String NO_PREFETCH = "jms.prefetchPolicy.queuePrefetch=0";
	/**
	 * create=false makes the vm transport join the broker named test instead of starting another
	 * one.
	 */
	static final String VM_URL = "vm://test?create=false&" + NO_PREFETCH;
	static BrokerService broker;
	static String httpUrl;
	static CachingConnectionFactory connections;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("test");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("vm://test");
		// Port 0 lets the system choose a free port; the real address is read once the broker has
		// started.
		TransportConnector http = broker.addConnector("http://127.0.0.1:0");
		broker.start();
		httpUrl = http.getConnectUri().toString();
		// One caching factory serves every template and is destroyed before the broker stops.
		connections = new CachingConnectionFactory(new ActiveMQConnectionFactory(VM_URL));
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		connections.destroy();
		broker.stop();
	}

	static JmsTemplate template(String queue) {
		JmsTemplate template = new JmsTemplate(connections);
		template.setDefaultDestinationName(queue);
		// In this mode JmsTemplate acknowledges each message it receives, so a template read
		// removes it from the queue.
		template.setSessionAcknowledgeMode(Session.CLIENT_ACKNOWLEDGE);
		return template;
	}

	static void send(String queue, String... texts) {
		for (final String text : texts) {
			template(queue).convertAndSend((Object) text, message -> {
				// The first letter becomes the kind property that the selector tests filter on, so
				// x1 has kind 'x'.
				message.setStringProperty("kind", text.substring(0, 1));
				return message;
			});
		}
	}

	public static List<String> texts(List<Message> messages) throws JMSException {
		List<String> texts = new ArrayList<String>();
		for (Message message : messages) {
			// Every message sent here is a TextMessage, as convertAndSend turns a String into one.
			texts.add(((TextMessage) message).getText());
		}
		return texts;
	}

	static MsgConsumerImpl queueConsumer(String providerUrl, String queueName, String selector) throws Exception {
		MsgConsumerImpl consumer = new MsgConsumerImpl();
		consumer.setFACTORY_CONTEXT(JNDI_FACTORY);
		consumer.setPROVIDER_URL(providerUrl);
		// Names of the connection factory and queue, looked up through the factory context at the
		// provider URL; connectToQueue comes last, after every setting.
		consumer.setCONNECTION_FACTORY("QueueConnectionFactory");
		consumer.setCONNECTION_JNDI_NAME(queueName);
		consumer.setSESSION_MODE(Session.CLIENT_ACKNOWLEDGE);
		consumer.setSelector(selector);
		consumer.connectToQueue();
		return consumer;
	}

	/**
	 * Reads up to count messages, asking again for up to five seconds while fewer than expected
	 * have come: the broker hands messages to a consumer on its own thread, and both consumers take
	 * only what it has handed over, without waiting.
	 */
	static List<String> read(Batch consumer, int count, int expected) throws Exception {
		List<String> read = texts(consumer.getMessages(count));
		// Worked case: count 5, expected 3; if the first call returns one message, the loop asks
		// for 4, then for whatever is still missing, so no more than count are requested in all.
		// With expected 0 the loop never runs, so empty checks take one immediate read.
		for (long end = System.currentTimeMillis() + 5000; read.size() < expected && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			read.addAll(texts(consumer.getMessages(count - read.size())));
		}
		return read;
	}

	/** getMessages of either consumer interface. */
	interface Batch {
		/**
		 * Declared to throw Exception so the method references of both consumers fit it.
		 */
		List<Message> getMessages(int count) throws Exception;
	}

	static List<String> readAndClose(MsgConsumerImpl consumer, int count, int expected, boolean clear) throws Exception {
		List<String> read = read(consumer::getMessages, count, expected);
		// Left uncleared, the messages read are not acknowledged and the next session gets them
		// again; after a clearing read the next consumer is expected to find nothing.
		if (clear) {
			consumer.clearMessages();
		}
		// Closing ends the session, which returns any unacknowledged messages to the queue.
		consumer.closeQueueObjects();
		return read;
	}

	@Test
	public void queueConsumerReadsAndClearsThroughJndi() throws Exception {
		send("orders", "a1", "a2", "a3");
		String queue = "dynamicQueues/orders";
		assertEquals(Arrays.asList("a1", "a2"), readAndClose(queueConsumer(VM_URL, queue, null), 2, 2, false));
		// not acknowledged: a new session gets them again
		assertEquals(Arrays.asList("a1", "a2", "a3"), readAndClose(queueConsumer(VM_URL, queue, null), 5, 3, true));
		assertEquals(Arrays.asList(), readAndClose(queueConsumer(VM_URL, queue, null), 5, 0, true));
	}

	@Test
	public void queueConsumerHonoursTheSelector() throws Exception {
		send("mixed", "x1", "y1", "x2");
		// Only y1 matches; x1 and x2 stay queued for the unfiltered consumer that follows.
		assertEquals(Arrays.asList("y1"), readAndClose(queueConsumer(VM_URL, "dynamicQueues/mixed", "kind = 'y'"), 5, 1, true));
		assertEquals(Arrays.asList("x1", "x2"), readAndClose(queueConsumer(VM_URL, "dynamicQueues/mixed", null), 5, 2, true));
	}

	@Test
	public void queueConsumerReadsOnThroughOneReceiverWithPrefetch() throws Exception {
		send("prefetched", "p1", "p2");
		// Without NO_PREFETCH the broker may push both messages to this consumer at once; reading
		// one at a time through the same consumer must still give p1, then p2, and leave the queue
		// empty.
		MsgConsumerImpl consumer = queueConsumer("vm://test?create=false", "dynamicQueues/prefetched", null);
		assertEquals(Arrays.asList("p1"), read(consumer::getMessages, 1, 1));
		assertEquals(Arrays.asList("p2"), readAndClose(consumer, 1, 1, true));
		assertEquals(Arrays.asList(), readAndClose(queueConsumer(VM_URL, "dynamicQueues/prefetched", null), 5, 0, true));
	}

	@Test
	public void queueConsumerOverHttpTakesTheQueueFromTheSession() throws Exception {
		send("tunnel", "t1");
		// Over HTTP the plain queue name is given, and the consumer takes the queue from its
		// session.
		assertEquals(Arrays.asList("t1"), readAndClose(queueConsumer(httpUrl + "?" + NO_PREFETCH, "tunnel", null), 5, 1, true));
	}

	@Test
	public void publisherAndTemplateConsumer() throws Exception {
		MsgPublisherImpl publisher = new MsgPublisherImpl();
		publisher.setJmsTemplate(template("news"));
		for (String text : new String[] { "n1", "n2", "n3", "n4" }) {
			publisher.putMessage(text);
		}

		com.talsarix.common.messaging.nordic.jms.MsgConsumerImpl consumer = new com.talsarix.common.messaging.nordic.jms.MsgConsumerImpl();
		consumer.setJmsTemplate(template("news"));
		// Each template read removes what it returns, so reads go on where the last one ended.
		assertEquals(Arrays.asList("n1"), read(consumer::getMessages, 1, 1));
		assertEquals(Arrays.asList("n2", "n3"), read(consumer::getMessages, 2, 2));
		// The test expects n4 to be read even after this clear.
		consumer.clearMessages();
		assertEquals(Arrays.asList("n4"), read(consumer::getMessages, 5, 1));
		consumer.setNonDestructive(true);
		consumer.clearMessages();
		// The queue is empty by now, so getMessage answers null.
		assertNull(consumer.getMessage());

		send("news", "x1", "y1");
		// The selector applies to later reads; x1 is skipped and stays on the queue.
		consumer.setSelector("kind = 'y'");
		assertEquals(Arrays.asList("y1"), read(consumer::getMessages, 5, 1));
	}

	@Test
	public void tunnelingLookupFallsBackToASessionQueueOverHttp() throws Exception {
		Properties env = new Properties();
		env.setProperty(Context.INITIAL_CONTEXT_FACTORY, JNDI_FACTORY);
		env.setProperty(Context.PROVIDER_URL, VM_URL);
		OC4JTunnelingJNDITemplate jndi = new OC4JTunnelingJNDITemplate();
		jndi.setEnvironment(env);
		// A dynamicQueues name resolves through plain JNDI, while an unbound name fails with the
		// vm URL.
		assertEquals("found", ((Queue) jndi.lookup("dynamicQueues/found")).getQueueName());
		try {
			jndi.lookup("missing");
			fail("an unbound name was found");
		} catch (NameNotFoundException expected) {
		}

		// Over HTTP, with a connection factory and session mode configured, the unbound name
		// instead yields a queue of that name; the mode is passed as its number in a string.
		env.setProperty(Context.PROVIDER_URL, httpUrl);
		env.setProperty("java.naming.connection.factory", "QueueConnectionFactory");
		env.setProperty("java.naming.connection.sessionmode", String.valueOf(Session.AUTO_ACKNOWLEDGE));
		assertEquals("missing", ((Queue) jndi.lookup("missing")).getQueueName());
	}
}
