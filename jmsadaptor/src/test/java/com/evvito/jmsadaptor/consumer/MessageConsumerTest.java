/*
 * Drives MessageConsumer directly with ActiveMQ message objects and no broker. It checks which
 * messages reach the processor, what the counter records and how a processor returning false
 * surfaces.
 */
package com.evvito.jmsadaptor.consumer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Message;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

public class MessageConsumerTest {

    /**
     * JUnit makes a new instance per test, so each test starts with a fresh consumer and a counter
     * at zero.
     */
    private final MessageConsumer consumer = new MessageConsumer();
    private final AtomicInteger counter = new AtomicInteger();
    private final ActiveMQTextMessage text = new ActiveMQTextMessage();

    public MessageConsumerTest() {
        consumer.setCounter(counter);
    }

    @Test
    public void processesAndCountsTextMessagesAndSkipsOthers() {
        List<Message> processed = new ArrayList<>();
        // List.add returns true, so this processor records each message and reports success.
        consumer.setProcessor(processed::add);
        consumer.onMessage(text);
        consumer.onMessage(new ActiveMQBytesMessage());
        assertEquals(Collections.singletonList(text), processed);
        assertEquals(1, counter.get());
    }

    @Test(expected = RuntimeException.class)
    public void processorFailureIsRethrown() {
        consumer.setProcessor(message -> false);
        consumer.onMessage(text);
    }
}
