package com.evvito.jmsadaptor.processor;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * 
 * MessageProcessor is an interface that handles the JMS message.
 * 
 * 
 */
public interface MessageProcessor {

    /**
     * 
     * @param message
     * @return proccess return true if success otherwise failure.
     * @throws JMSException
     */
    boolean proccess(Message message) throws JMSException;
}
