package com.talsarix.common.messaging.jms;

import java.util.ArrayList;

import javax.jms.Message;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Jms implementation of MsgConsumer interface using JMS for messaging.
 *
 */
public class MsgConsumerImpl
        extends JMSQueueConnectionUtil
        implements MsgConsumer {

    private static final Log logger = LogFactory.getLog(MsgConsumerImpl.class);

    /**
     * Holds the first message received since the last close; clearMessages acknowledges it.
     */
    private Message message;

    /**
     * The one receiver of the open session: clearMessages acknowledges through it, so it stays
     * open until closeQueueObjects closes the session.
     */
    private QueueReceiver receiver;

    /**
     * Creates a consumer without connecting; call connectToQueue() once configured.
     */
    public MsgConsumerImpl() {
    }

    /**
     * Connects during construction through the superclass constructor.
     */
    public MsgConsumerImpl(int sessionMode) throws Exception{
        super(sessionMode);
        logger.info("Queue Session Mode Setting : " + sessionMode);
    }

    /**
     * Removes all of messages from the message server by acknowledging the first one received.
     */
    @Override
    public void clearMessages() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Entering clearMessages()");
        }
        // Only does anything in client-acknowledge mode, where acknowledging one message also
        // acknowledges every message the session has consumed.
        if (message != null) {
                message.acknowledge();
                logger.info("Messages in queue cleared.");
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Exiting clearMessages()");
        }
    }

    /**
     * Retrieve a list of messages in the message server.
     *
     * @param numberOfMsgs
     * @return ArrayList of messages form the message server
     * @throws Exception
     */
    @Override
    public ArrayList<Message> getMessages(int numberOfMsgs) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Entering getMessage()");
        }
        logger.info("Reading messages...");
        ArrayList<Message> messages = new ArrayList<Message>();

        int messageCount = 0;
        QueueBrowser b = null;
        try {

            b = getBrowser();

            if (receiver == null) {
                receiver = getReceiver();
            }

            // The browser bounds the loop by what is on the queue, while the receiver is what
            // actually takes each message. A new enumeration is requested on every pass.
            while ( b.getEnumeration().hasMoreElements() && (messageCount < numberOfMsgs) ) {
                b.getEnumeration().nextElement();

                Message recmMsg = receiver.receiveNoWait();

                // The browser may list messages that the receiver cannot get, for example when a
                // selector filters them out.
                if (recmMsg == null) {
                    break;
                }

                // Only the first message is kept; acknowledging it is enough to acknowledge the
                // whole session.
                if (message == null) {
                    message = recmMsg;
                }

                // Throws ClassCastException when a message on the queue is not a TextMessage.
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
        } finally {
            if (b != null) {
                b.close();
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Exiting getMessage()");
        }
        return messages;
    }


    /**
     * Opens the queue connection, which the no-argument constructor does not do.
     */
    public void connectToQueue() throws Exception {
        logger.info("Connecting to queue <" + getPROVIDER_URL() + "> <" + getCONNECTION_JNDI_NAME() + "> using message selector of <" + getSELECTOR() + ">...");

        this.setQueueConnections();

        logger.info("Connected to queue <" + getCONNECTION_JNDI_NAME() + ">");
    }


    @Override
    public void closeQueueObjects() throws Exception{
        super.closeQueueObjects();
        // The held message and the receiver belong to the closed session, so they are dropped.
        message = null;
        receiver = null;
    }
}
