/*
 * Opens a JMS point-to-point connection from settings stored in its fields and hands out senders,
 * receivers, browsers and text messages built on that one session. The setters must run before
 * setQueueConnections, which builds a JNDI context from the stored settings, looks up the factory,
 * starts a connection, opens one session and resolves the queue, then closes the context. Every
 * factory method after that uses the same session and queue, so calling one before a connection
 * exists fails on the null session. closeQueueObjects ends the session and then the connection.
 */
package com.talsarix.common.messaging.jms;

import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;

public class JMSQueueConnectionUtil {

    private String FACTORY_CONTEXT = "";
    private String CONNECTION_USER = "";
    private String CONNECTION_PASSWORD = "";
    private String PROVIDER_URL = "";
    private String CONNECTION_FACTORY = "";
    private String CONNECTION_JNDI_NAME = "";
    private String CONNECTION_TYPE = "";
    private String CONNECTION_PROVIDER = "";
    /**
     * Null means receivers get every message on the queue; a non-null value is passed to the
     * session as a message selector.
     */
    private String SELECTOR = null;

    public void setSelector(String SELECTOR) {
        this.SELECTOR = SELECTOR;
    }

    private QueueSession qs;
    private QueueConnectionFactory qcf;
    private QueueConnection qc;
    private Queue queue;
    /**
     * Passed unchanged as the acknowledge mode of the session; it must hold its final value before
     * setQueueConnections runs.
     */
    private int SESSION_MODE = 0;


    public JMSQueueConnectionUtil() {
        this.qs = null;
        this.qcf = null;
        this.qc = null;
        this.queue = null;
    }

    /**
     * Connects before returning, so it uses the field values present at construction time rather
     * than any set later through the setters.
     */
    public JMSQueueConnectionUtil(int sessionMode) throws Exception {
        this.qs = null;
        this.qcf = null;
        this.qc = null;
        this.queue = null;
        this.SESSION_MODE = sessionMode;
        setQueueConnections();
    }

    private Context setEnvironment() throws Exception {

        //Obtain an InitialContext
        Hashtable env = new Hashtable();

        //set properties to obtain a queue connection context
        env.put(Context.INITIAL_CONTEXT_FACTORY, FACTORY_CONTEXT);
        // Hashtable rejects null values, so none of these four settings may be set to null before
        // connecting.
        env.put(Context.SECURITY_PRINCIPAL, CONNECTION_USER);
        env.put(Context.SECURITY_CREDENTIALS, CONNECTION_PASSWORD);
        env.put(Context.PROVIDER_URL, PROVIDER_URL);

        return new InitialContext(env);
    }

    protected void setQueueConnections() throws Exception {

        Context ctx = setEnvironment();

        try {
            //Look up a QueueConnectionFactory
            qcf = (QueueConnectionFactory) ctx.lookup(CONNECTION_FACTORY);

            //Create a connection
            qc = qcf.createQueueConnection();

            //Start the connection
            qc.start();

            // The session is not transacted, so messages are acknowledged according to
            // SESSION_MODE alone.
            qs = qc.createQueueSession(false, SESSION_MODE);

            //Look up a queue; over http the queue is created from the session
            if(PROVIDER_URL.contains("http")){
                queue = qs.createQueue(CONNECTION_JNDI_NAME);
            }else{
                queue = (Queue) ctx.lookup(CONNECTION_JNDI_NAME);
            }
        } finally {
            // the JNDI context is only needed for the lookups
            ctx.close();
        }

    }

    public Message createTextMessage() throws Exception {
        return qs.createTextMessage();

    }
    
    public QueueSender getQueueSender() throws Exception {
        return qs.createSender(queue);

    }

    public QueueReceiver getReceiver() throws Exception {
    	// Receivers from one instance share the single session, so all of them use whichever
    	// selector is set when each one is created.
    	if (SELECTOR != null) {
    		return qs.createReceiver(queue, SELECTOR);
    	} else {
    		return qs.createReceiver(queue);
    	}
    }

    public QueueBrowser getBrowser() throws Exception {
        return qs.createBrowser(queue);

    }

    public void closeQueueObjects() throws Exception {

        // Each field is checked because a failed or skipped setQueueConnections can leave it null.
        // The session is closed before its connection, and the fields keep the closed objects
        // afterwards.
        if (qs != null) {
            qs.close();
        }
        if (qc != null) {
            qc.close();
        }
    }

    public String getFACTORY_CONTEXT() {
        return FACTORY_CONTEXT;
    }

    public void setFACTORY_CONTEXT(String FACTORY_CONTEXT) {
        this.FACTORY_CONTEXT = FACTORY_CONTEXT;
    }

    public String getCONNECTION_USER() {
        return CONNECTION_USER;
    }

    public void setCONNECTION_USER(String CONNECTION_USER) {
        this.CONNECTION_USER = CONNECTION_USER;
    }

    public String getCONNECTION_PASSWORD() {
        return CONNECTION_PASSWORD;
    }

    public void setCONNECTION_PASSWORD(String CONNECTION_PASSWORD) {
        this.CONNECTION_PASSWORD = CONNECTION_PASSWORD;
    }

    public String getPROVIDER_URL() {
        return PROVIDER_URL;
    }

    public void setPROVIDER_URL(String PROVIDER_URL) {
        this.PROVIDER_URL = PROVIDER_URL;
    }

    public String getCONNECTION_FACTORY() {
        return CONNECTION_FACTORY;
    }

    public void setCONNECTION_FACTORY(String CONNECTION_FACTORY) {
        this.CONNECTION_FACTORY = CONNECTION_FACTORY;
    }

    public String getCONNECTION_JNDI_NAME() {
        return CONNECTION_JNDI_NAME;
    }

    public void setCONNECTION_JNDI_NAME(String CONNECTION_JNDI_NAME) {
        this.CONNECTION_JNDI_NAME = CONNECTION_JNDI_NAME;
    }

    public String getCONNECTION_TYPE() {
        return CONNECTION_TYPE;
    }

    public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
        this.CONNECTION_TYPE = CONNECTION_TYPE;
    }

    public String getCONNECTION_PROVIDER() {
        return CONNECTION_PROVIDER;
    }

    public void setCONNECTION_PROVIDER(String CONNECTION_PROVIDER) {
        this.CONNECTION_PROVIDER = CONNECTION_PROVIDER;
    }


    public String getSELECTOR() {
        return SELECTOR;
    }

    public void setSELECTOR(String SELECTOR) {
        this.SELECTOR = SELECTOR;
    }

    public QueueSession getQs() {
        return qs;
    }

    public void setQs(QueueSession qs) {
        this.qs = qs;
    }

    public QueueConnectionFactory getQcf() {
        return qcf;
    }

    public void setQcf(QueueConnectionFactory qcf) {
        this.qcf = qcf;
    }

    public QueueConnection getQc() {
        return qc;
    }

    public void setQc(QueueConnection qc) {
        this.qc = qc;
    }

    public Queue getQueue() {
        return queue;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }

    public int getSESSION_MODE() {
        return SESSION_MODE;
    }

    public void setSESSION_MODE(int SESSION_MODE) {
        this.SESSION_MODE = SESSION_MODE;
    }
}
