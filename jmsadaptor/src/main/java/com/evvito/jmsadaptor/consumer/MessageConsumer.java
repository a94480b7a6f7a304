/*
 * Receives JMS messages, passes each text message to an injected processor, and counts the
 * successful ones in a caller-supplied counter. Both setters must be called before delivery
 * starts. Non-text messages are ignored, and failures are logged and rethrown unchecked.
 */
package com.evvito.jmsadaptor.consumer;

import com.evvito.jmsadaptor.processor.MessageProcessor;

import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AKA: JMS Listener, Subscribe or Receiver.
 * 
 * MessageConsumer processes each JMS message: it de-couples the JMS Listener
 * from the process part of it.
 * 
 * 
 */
public class MessageConsumer implements MessageListener {
    private static Logger logger = LoggerFactory.getLogger(MessageConsumer.class);
    private MessageProcessor processor = null;

    /**
     * Supplied through setCounter, so the caller can read the same total it passed in.
     */
    private AtomicInteger counter = null;

    @Override
    public void onMessage(Message message) {

        try {
            if (message instanceof TextMessage) {
                logger.info("Processing: {}", message);

                // A false result becomes a JMSException so that it takes the same log-and-rethrow
                // path as a processor exception.
                if (processor.proccess(message) == false) {
                    throw new JMSException("failed to proccess: " + message);
                }

                // This line is reached only after success, so the counter counts processed text
                // messages, not deliveries.
                counter.incrementAndGet();

                logger.debug("Message Consumed Counter - {}", counter.intValue());
            }
        } catch (JMSException e) {
            logger.error(e.getMessage(), e);
            // The exception is wrapped because onMessage cannot declare a checked exception.
            throw new RuntimeException(e);
        }
    }

    protected AtomicInteger getCounter() {
        return counter;
    }

    public void setCounter(AtomicInteger counter) {
        this.counter = counter;
    }

    public void setProcessor(MessageProcessor processor) {
        this.processor = processor;
    }

}
