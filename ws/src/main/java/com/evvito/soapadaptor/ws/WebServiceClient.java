/*
 * Sends a message string to a URI, returning the reply as a string.
 */
package com.evvito.soapadaptor.ws;

public interface WebServiceClient {

    String send(String uri, String message) throws Exception;
}
