package com.evvito.soapadaptor.ws;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * uses Apache commons LIB 
 *
 */
public class ApacheWsClient implements WebServiceClient {
	
	private static final Logger LOG = LoggerFactory.getLogger(ApacheWsClient.class);
	//use multi-threads connection
	private HttpClient httpClient = new HttpClient();

	/**
	 * constructor method
	 */
	public ApacheWsClient() {
		super();
		
		//init the HttpClient 
		final HttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
		// The multi-threaded manager lets this one shared HttpClient serve concurrent send calls,
		// each taking its own pooled connection.
		this.httpClient.setHttpConnectionManager(connectionManager);
	}

	
	/* (non-Javadoc)
	 * @see com.evvito.soapadaptor.ws.WebServiceClient#send(java.lang.String, java.lang.String)
	 */
	@Override
	public String send(String uri, String message) throws Exception
	{
		String result = "";
		
		LOG.debug("Request[URL[{}], Request Message[{}]]", uri, message);

		//Send the HttpClient post request
		final PostMethod method = new PostMethod(uri);
		// Releasing in finally returns the connection to the pool even when sending or reading
		// fails.
		try {
			
			//set the request entity
			final RequestEntity requestEntity = new StringRequestEntity(message, "text/xml", "UTF-8");			
			method.setRequestEntity(requestEntity);
			
			//send req
			this.httpClient.executeMethod(method);
			// The status code is not checked, so an error response body is returned like any
			// other; a response without a body, such as 204, leaves the result empty.
			final byte[] responseBody = method.getResponseBody();
			if (responseBody != null) {
				result = new String(responseBody, "UTF-8");
			}
			
		} finally {
			//release connection
			method.releaseConnection();
		}

		LOG.debug("Request[{}],Response[{}]", message, result);
		return result;
	}



}
