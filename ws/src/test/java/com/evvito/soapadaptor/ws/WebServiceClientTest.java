/*
 * Starts one local HTTP server for the class. ApacheWsClient should hand back the raw body for any
 * status, while DefaultWebServiceClient should return the payload and raise a transport exception
 * on a 500.
 */
package com.evvito.soapadaptor.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.ws.client.WebServiceTransportException;

/**
 * Both clients against a local server: /error answers 500, /empty 204 with no body, any other path
 * wraps the body in a reply.
 */
public class WebServiceClientTest {

    /**
     * Static, so the server starts once in startServer and serves every test.
     */
    private static HttpServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port, and url is read back from the bound address below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            boolean error = exchange.getRequestURI().getPath().equals("/error");
            byte[] reply = (error ? "<error/>" : "<reply>" + body.replaceFirst("<\\?xml.*?\\?>", "") + "</reply>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            if (exchange.getRequestURI().getPath().equals("/empty")) {
                // A length of -1 sends no body, so the reply built above is unused here.
                exchange.sendResponseHeaders(204, -1);
            } else {
                exchange.sendResponseHeaders(error ? 500 : 200, reply.length);
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void apacheClientReturnsTheBodyWhateverTheStatus() throws Exception {
        ApacheWsClient client = new ApacheWsClient();
        assertEquals("<reply><a/></reply>", client.send(url + "/service", "<a/>"));
        assertEquals("<error/>", client.send(url + "/error", "<a/>"));
        // The 204 reply has no body, so the client gives an empty string.
        assertEquals("", client.send(url + "/empty", "<a/>"));
    }

    @Test
    public void defaultClientReturnsThePayload() throws Exception {
        String response = new DefaultWebServiceClient().send(url + "/service", "<order id=\"1\"/>");
        // endsWith lets anything come before the reply element, such as an XML declaration; the
        // response itself is the failure message.
        assertTrue(response, response.endsWith("<reply><order id=\"1\"/></reply>"));
    }

    @Test(expected = WebServiceTransportException.class)
    public void defaultClientRaisesHttpErrors() throws Exception {
        new DefaultWebServiceClient().send(url + "/error", "<a/>");
    }
}
