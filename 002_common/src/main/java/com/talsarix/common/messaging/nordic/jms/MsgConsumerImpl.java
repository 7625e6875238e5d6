/*
 * Reads messages from a queue through a Spring JmsTemplate, optionally filtered by a selector,
 * without waiting for messages that have not arrived yet. getMessages calls getMessage repeatedly
 * and remembers the last message it received. clearMessages later acknowledges that message, which
 * only happens when the template uses client acknowledgement and the consumer is not marked
 * non-destructive. The template must be injected before any call.
 */
package com.talsarix.common.messaging.nordic.jms;

import com.talsarix.common.messaging.MsgConsumer;

import java.util.ArrayList;

import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Jms implementation of MsgConsumer interface using Spring for messaging.
 * Can accept a selector that is set in the jmsTemplate receiver
 *
 */
public class MsgConsumerImpl
        implements MsgConsumer {

    private static final Log logger = LogFactory.getLog(MsgConsumerImpl.class);

    /**
     * Last message received by getMessages; clearMessages acknowledges it and then resets it to
     * null.
     */
    private Message message;

    private String selector;

    private JmsTemplate jmsTemplate;

    /**
     * When true, clearMessages never acknowledges, so the received messages are not confirmed to
     * the server.
     */
    private boolean nonDestructive;

    public boolean isNonDestructive() {
        return nonDestructive;
    }

    public void setNonDestructive(boolean nonDestructive) {
        this.nonDestructive = nonDestructive;
    }

    /**
     * Removes all of messages from the message server by acknowledging the last one,
     * when the session uses client acknowledgement and the consumer is not non-destructive.
     */
    public void clearMessages() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Entering acknowledgeMessage()");
        }
        if (message != null) {
            // Under any other acknowledge mode, or when non-destructive, the message is kept and
            // nothing is sent to the server.
            if (getJmsTemplate().getSessionAcknowledgeMode() == Session.CLIENT_ACKNOWLEDGE && !nonDestructive) {
                message.acknowledge();
                logger.info("Messages in queue acknowledged.");
                message = null;
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Exiting clearMessages()");
        }
    }

    public Message getMessage() throws Exception {
        Message recMsg = null;

        // Changes the shared template itself, so every later receive through it also returns at
        // once instead of blocking.
        getJmsTemplate().setReceiveTimeout(JmsTemplate.RECEIVE_TIMEOUT_NO_WAIT);

        if (getSelector() != null) {
            recMsg = getJmsTemplate().receiveSelected(getSelector());
        } else {
            // Returns null when the queue is empty, which ends the loop in getMessages.
            recMsg = getJmsTemplate().receive();
        }

        return recMsg;
    }

    /**
     * Retrieve a list of messages in the message server.
     *
     * @param numberOfMsgs
     * @return ArrayList of messages form the message server
     * @throws Exception
     */
    public ArrayList<Message> getMessages(int numberOfMsgs) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Entering getMessage()");
        }
        logger.info("Reading messages...");
        ArrayList<Message> messages = new ArrayList<Message>();

        int messageCount = 0;
        try {
            // A count of zero or less skips the loop and returns an empty list; asking for 5 with
            // 2 queued returns 2, because the third receive yields null.
            while (messageCount < numberOfMsgs) {
                Message recmMsg = getMessage();
                if (recmMsg == null) {
                    break;
                }
                // Overwritten on each pass, so after the loop it holds the most recent message,
                // which is the one clearMessages acknowledges.
                message = recmMsg;

                // A message that is not a TextMessage throws ClassCastException; it is logged and
                // rethrown, and the messages already read are not returned.
                TextMessage myMsg = (TextMessage) recmMsg;

                String xmlString = myMsg.getText();
                if (logger.isDebugEnabled()) {
                    logger.debug("Message: " + xmlString);
                }
                messages.add(myMsg);

                messageCount++;
            }

            logger.info("Received message(s) : " + messages.size());

        } catch (Exception e) {
            logger.error("Error in getMessages()", e);
            throw e;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Exiting getMessage()");
        }
        return messages;
    }


    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

}
