/*
 * Checks that proccess returns true only for a text message, and false for a bytes message or
 * null.
 */
package com.evvito.jmsadaptor.processor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

public class SimpleTextMessageProcessorTest {

    @Test
    public void acceptsTextMessagesOnly() throws Exception {
        SimpleTextMessageProcessor processor = new SimpleTextMessageProcessor();
        assertTrue(processor.proccess(new ActiveMQTextMessage()));
        assertFalse(processor.proccess(new ActiveMQBytesMessage()));
        // Null is passed straight in, so the method has to answer false rather than throw.
        assertFalse(processor.proccess(null));
    }
}
