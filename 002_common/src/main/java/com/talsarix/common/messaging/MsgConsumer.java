package com.talsarix.common.messaging;

import java.util.ArrayList;

import javax.jms.Message;

/**
 * Consumer interface for a configurable messaging implementation.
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
     *  Retrieve <b>one</b> message in the message server.
     *
     * @return Messages
     * @throws Exception
     */
    Message getMessage() throws Exception;

    /**
     * Removes all of messages from the message server.
     */
    void clearMessages() throws Exception;

    /**
     * When true, reading is meant to leave messages on the server, so clearMessages should not
     * acknowledge them.
     */
    boolean isNonDestructive();

}
