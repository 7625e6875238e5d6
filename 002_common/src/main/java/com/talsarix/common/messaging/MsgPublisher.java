package com.talsarix.common.messaging;

/**
 * Interface for sending messages to a message server.
 *
 */
public interface MsgPublisher {

    /**
     * Sends a message to the configured message server.
     *
     * @param message A string containing the message.
     */
    void putMessage(String message) throws Exception;

}
