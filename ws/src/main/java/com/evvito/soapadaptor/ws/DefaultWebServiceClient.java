/*
 * Sends an XML string to a URI as a plain XML HTTP message, not wrapped in a SOAP envelope,
 * through a Spring WebServiceTemplate, and returns the reply as a string. The constructor builds
 * the template with a DOM plain-XML message factory and a Commons HttpClient sender, then turns on
 * error and fault checking of the connection. send streams the string in and collects the reply in
 * a StringWriter.
 */
package com.evvito.soapadaptor.ws;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ws.WebServiceMessageFactory;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.pox.dom.DomPoxMessageFactory;
import org.springframework.ws.transport.WebServiceMessageSender;
import org.springframework.ws.transport.http.CommonsHttpMessageSender;

public class DefaultWebServiceClient implements WebServiceClient {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultWebServiceClient.class);
    private final WebServiceTemplate webServiceTemplate;

    public DefaultWebServiceClient() {
        final WebServiceMessageFactory messageFactory = new DomPoxMessageFactory();
        this.webServiceTemplate = new WebServiceTemplate(messageFactory);

        final WebServiceMessageSender messageSender = new CommonsHttpMessageSender();
        this.webServiceTemplate.setMessageSender(messageSender);

        setCheckForError(true);
    }

    @Override
    public String send(String uri, String message) throws Exception {
        LOG.debug("Request[URL[{}], Request Message[{}]]", uri, message);

        final Source request = new StreamSource(new StringReader(message));
        final StringWriter output = new StringWriter();
        final Result response = new StreamResult(output);
        // Returns false when no response arrives; the writer then stays untouched, so an empty
        // string is returned rather than null.
        boolean result = this.webServiceTemplate.sendSourceAndReceiveToResult(uri, request, response);
        if (!result) {
            LOG.info("Failed: Request[{}],Response[{}]", message, output.toString());
        }
        LOG.debug("Request[{}],Response[{}]", message, output.toString());
        return output.toString();
    }

    /**
     * Switches error and fault checking together; being public, callers can turn both off after
     * construction.
     */
    public void setCheckForError(boolean toCheck) {
        this.webServiceTemplate.setCheckConnectionForError(toCheck);
        this.webServiceTemplate.setCheckConnectionForFault(toCheck);
    }

}
