/*
 * Forwards the text of a JMS text message to a web service at a configured URL and hands the reply
 * to a sender that produces it on a response queue. proccess accepts only TextMessage instances,
 * logs their ID and destination (content at debug level), then passes the text to performTask.
 * performTask calls sendWSRequest and then textMessageSender. The client, URL and sender come from
 * setters and must all be set before the first message arrives.
 */
package com.evvito.jmsadaptor.processor;

import com.evvito.jmsadaptor.producer.TextMessageSender;
import com.evvito.soapadaptor.ws.WebServiceClient;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestQueueProcessor implements MessageProcessor {

    private static final Logger LOG = LoggerFactory.getLogger(RequestQueueProcessor.class);

    private WebServiceClient webServiceClient;
    private TextMessageSender textMessageSender;

    private String webServiceUrl;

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

    protected boolean performTask(String textMessage) {
        boolean isSuccess = true; //TODO: implement the logic

        // method for sending request to web service
        String response = sendWSRequest(textMessage);
        LOG.debug("ws response: {}", response);

        // method for sending response to response queue
        boolean producerResponse = textMessageSender.produceMessage(response);
        LOG.debug("Sent to response queue? {}", producerResponse);
        return isSuccess;
    }

    private void debugMessage(TextMessage textMessage) throws JMSException {
        LOG.info("MessageID[{}], Destination[{}]", textMessage.getJMSMessageID(), textMessage.getJMSDestination());
        LOG.debug("MessageID[{}] - Content[{}]", textMessage.getJMSMessageID(), textMessage.getText());
    }

    private String sendWSRequest(String message) {
        String result = "";
        try {
            result = webServiceClient.send(webServiceUrl, message);
        } catch (Exception ex) {
            LOG.error("error in sending message to " + webServiceUrl, ex);
            // The exception message stands in for the reply, and it may be null when the exception
            // carries no message.
            result = ex.getMessage(); // TODO: filter the error message and
                                      // extract the details for response code
        }
        return result;
    }

    /**
     * @param webServiceClient the webServiceClient to set
     */
    public void setWebServiceClient(WebServiceClient webServiceClient) {
        this.webServiceClient = webServiceClient;
    }

    /**
     * @param url the webServiceUrl to set
     */
    public void setWebServiceUrl(String url) {
        webServiceUrl = url;
    }

    /**
     * @param textMessageSender the textMessageSender to set
     */
    public void setTextMessageSender(TextMessageSender textMessageSender) {
        this.textMessageSender = textMessageSender;
    }
}
