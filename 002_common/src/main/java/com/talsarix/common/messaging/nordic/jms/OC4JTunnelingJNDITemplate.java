package com.talsarix.common.messaging.nordic.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.NamingException;

import org.springframework.jndi.JndiTemplate;

/**
 * JNDI template that, when the normal lookup finds nothing, builds the queue from a JMS session
 * over http.
 */
public class OC4JTunnelingJNDITemplate extends JndiTemplate {

    @Override
    public Object lookup(String name) throws NamingException {
        Object located = null;
        NamingException notFound = null;

        // first try a regular JNDI lookup
        try {
            located = super.lookup(name);
        } catch (NamingException e) {
            // thrown below unless the http fallback finds the queue
            notFound = e;
        } catch (Exception e) {
            // ignored; the http fallback below is tried instead
        }

        // Throws NullPointerException if no provider URL is set in the environment.
        String url = (String) getEnvironment().get(Context.PROVIDER_URL);
        
        // now try to look up oc4j tunneling
        if (located == null && url.contains("http:")) {
            // Needs the custom connection.factory and sessionmode environment keys; if sessionmode
            // is missing or not numeric, Integer.valueOf throws.
            try {
                String connFactory = (String) getEnvironment().get("java.naming.connection.factory");

                String sessionMode = (String) getEnvironment().get("java.naming.connection.sessionmode");

                QueueConnectionFactory qcf = (QueueConnectionFactory) super.lookup(connFactory);

                //Create a connection
                QueueConnection qc = qcf.createQueueConnection();

                // The returned queue is only the queue's identity, so it stays usable once the
                // connection is closed.
                try {
                    QueueSession qs = qc.createQueueSession(false, Integer.valueOf(sessionMode));

                    located = qs.createQueue(name);
                } finally {
                    qc.close();
                }
            }catch(JMSException jmse){
                throw new NamingException(jmse.getMessage());
            }
        }

        if (located == null && notFound != null) {
            throw notFound;
        }
        return located;
    }


}
