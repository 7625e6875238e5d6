/*
 * Publishes strings to the default destination of an injected Spring JmsTemplate. The template
 * must be set before putMessage is called.
 */
package com.talsarix.common.messaging.nordic.jms;

import com.talsarix.common.messaging.MsgPublisher;

import javax.jms.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Jms implementation of MsgPublisher interface using Spring for messaging.
 *
 */
public class MsgPublisherImpl
        implements MsgPublisher {

    private static final Log logger = LogFactory.getLog(MsgPublisherImpl.class);

    private Message message;

    private int maxMsgCount;

    private String selector;

    private JmsTemplate jmsTemplate;

    private boolean nonDestructive;

    public boolean isNonDestructive() {
        return nonDestructive;
    }

    public void setNonDestructive(boolean nonDestructive) {
        this.nonDestructive = nonDestructive;
    }

    /**
     * Sends the passed message to the default destination of the jmsTemplate.
     * @param message Message
     * @throws Exception e
     */
    public void putMessage(String message) throws Exception {
        // The template's message converter turns the string into a message, a TextMessage with
        // Spring's default converter. The template must have a default destination configured.
        getJmsTemplate().convertAndSend(message);
    }

    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public int getMaxMsgCount() {
        return maxMsgCount;
    }

    public void setMaxMsgCount(int maxMsgCount) {
        this.maxMsgCount = maxMsgCount;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }
}
