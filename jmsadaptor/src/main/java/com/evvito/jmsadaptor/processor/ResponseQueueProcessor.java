/*
 * Posts the text of a JMS text message to a status web service at a configured URL, and counts the
 * message as processed only when the call returns a non-null reply. proccess accepts only
 * TextMessage instances, logs them, and passes the text through performTask to sendStatus. The
 * client and status URL come from setters and must be set before messages arrive.
 */
package com.evvito.jmsadaptor.processor;

import com.evvito.soapadaptor.ws.WebServiceClient;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseQueueProcessor implements MessageProcessor {

    private static final Logger LOG = LoggerFactory.getLogger(ResponseQueueProcessor.class);

    private WebServiceClient webServiceClient;
    private String statusUrl;

    @Override
    public boolean proccess(Message message) throws JMSException {
        boolean isProcess = false;
        // Null and non-text messages are skipped, and proccess returns false for them.
        if (message != null && message instanceof TextMessage) {
            TextMessage tm = (TextMessage) message;
            debugMessage(tm);
            isProcess = performTask(tm.getText());
        }
        return isProcess;
    }

    private void debugMessage(TextMessage textMessage) throws JMSException {
        LOG.info("MessageID[{}], Destination[{}]", textMessage.getJMSMessageID(), textMessage.getJMSDestination());
        LOG.debug("MessageID[{}] - Content[{}]", textMessage.getJMSMessageID(), textMessage.getText());
    }

    protected boolean performTask(String textMessage) {
        // method for sending status to web service
        String response = sendStatus(textMessage);
        // A null reply, whether from a thrown exception or returned by the client itself, gives
        // false and logs "Failed" instead of the reply.
        boolean isSuccess = response != null;
        LOG.debug("ws response: {}", isSuccess ? response : "Failed");

        return isSuccess;
    }

    private String sendStatus(String textMessage) {
        // Stays null when the call throws, so the message is not taken as processed.
        String status = null;
        try {
            status = webServiceClient.send(statusUrl, textMessage);
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so performTask sees null rather than an
            // error.
            LOG.error("failed to report the status to " + statusUrl, ex);
        }
        return status;
    }

    /**
     * @param webServiceClient the webServiceClient to set
     */
    public void setWebServiceClient(WebServiceClient webServiceClient) {
        this.webServiceClient = webServiceClient;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }
}
