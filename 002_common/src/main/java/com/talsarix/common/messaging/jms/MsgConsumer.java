package com.talsarix.common.messaging.jms;

import java.util.ArrayList;

import javax.jms.Message;

/**
 * Queue consumer whose connection life cycle is handled explicitly by the caller through
 * connectToQueue and closeQueueObjects.
 */
public interface MsgConsumer {

    /**
     *  Retrieve a list of messages in the message server.
     *
     * @param numberOfMsgs
     * @return ArrayList of messages form the message server
     * @throws Exception
     */
    ArrayList<Message> getMessages(int numberOfMsgs) throws Exception;

    /**
     *  Removes all of messages from the message server.
     */
    void clearMessages() throws Exception;

    void connectToQueue() throws Exception;

    void closeQueueObjects() throws Exception;

}
