package com.evvito.jmsadaptor.producer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

/**
 * Publishes text messages to the default destination of its JmsTemplate.
 */
public class TextMessageSender {

    private static final Logger LOG = LoggerFactory.getLogger(TextMessageSender.class);

    private JmsTemplate jmsTemplate;

    /**
     * @param text the message body
     * @return true if sent, false if sending failed.
     */
    public boolean produceMessage(String text) {
        try {
            jmsTemplate.send(session -> session.createTextMessage(text));
            return true;
        } catch (JmsException ex) {
            LOG.error("failed to send message", ex);
            return false;
        }
    }

    /**
     * @param jmsTemplate the jmsTemplate to set
     */
    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }
}
