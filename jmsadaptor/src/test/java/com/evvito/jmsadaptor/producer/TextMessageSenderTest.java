/*
 * Tests TextMessageSender against a real in-JVM ActiveMQ broker for a sent message, and against a
 * vm URL with no broker for the failure result.
 */
package com.evvito.jmsadaptor.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;
import org.springframework.jms.connection.SingleConnectionFactory;
import org.springframework.jms.core.JmsTemplate;

public class TextMessageSenderTest {

    private final TextMessageSender sender = new TextMessageSender();

    @Test
    public void sendsToTheDefaultDestination() {
        // One shared connection keeps the in-JVM broker, and the sent message, alive.
        JmsTemplate template = new JmsTemplate(new SingleConnectionFactory(
                new ActiveMQConnectionFactory("vm://sender?broker.persistent=false&broker.useJmx=false")));
        // By default the template resolves this name to a queue.
        template.setDefaultDestinationName("responses");
        // Without a timeout, receiveAndConvert could block forever; after 5000 ms it returns null
        // and the assertion fails instead.
        template.setReceiveTimeout(5000);
        sender.setJmsTemplate(template);
        assertTrue(sender.produceMessage("<reply/>"));
        assertEquals("<reply/>", template.receiveAndConvert());
    }

    @Test
    public void reportsFailureWhenTheBrokerIsUnreachable() {
        // create=false keeps the vm transport from starting a broker, so the send fails and
        // produceMessage returns false.
        JmsTemplate template = new JmsTemplate(new ActiveMQConnectionFactory("vm://none?create=false"));
        template.setDefaultDestinationName("responses");
        sender.setJmsTemplate(template);
        assertFalse(sender.produceMessage("<reply/>"));
    }
}
