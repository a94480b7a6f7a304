package com.evvito.jmsadaptor.processor;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is sample, and can be replaced by other implementation:<br/>
 * <ul>
 * <li>JSON Message Processor for output within different JMS.
 * <li>Messages Router.
 * <li>Other JMS (Active MQ, IBM MQ, etc) JMS Adaptor.
 * </ul>
 * 
 * 
 */
public class SimpleTextMessageProcessor implements MessageProcessor {
    private static Logger logger = LoggerFactory.getLogger(SimpleTextMessageProcessor.class);

    @Override
    public boolean proccess(Message message) throws JMSException {
        boolean isProcess = false;

        // A null or non-text message reports false without being read.
        if (message != null && message instanceof TextMessage) {
            TextMessage tm = (TextMessage) message;

            debugMessage(tm);

            // The task result alone decides success, and the text is passed as-is, so an empty
            // body reaches performTask unchanged.
            isProcess = performTask(tm.getText());
        }

        return isProcess;
    }

    /**
     * 
     * @param textMessage
     * @return return true if success otherwise failure.
     */
    protected boolean performTask(String textMessage) {
        boolean isSuccess = false;

        // TODO:
        // General XML / JSON parsing and reformat into other event format.

        isSuccess = true;

        return isSuccess;
    }

    private void debugMessage(TextMessage textMessage) throws JMSException {
        // Only the id and destination go to the info log; the message body is written at debug
        // level only.
        logger.info("MessageID[{}], Destination[{}]", textMessage.getJMSMessageID(), textMessage.getJMSDestination());
        logger.debug("MessageID[{}] - Content[{}]", textMessage.getJMSMessageID(), textMessage.getText());
    }
}
