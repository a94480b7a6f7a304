/*
 * Runs the whole adaptor against one local HTTP server. For each request put on the request queue,
 * it checks the body the web service gets and the body then posted to the status URL. Requests go
 * one at a time and the loop blocks on both queues, so each poll pairs with the request just sent.
 */
package com.evvito.jmsadaptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.ConnectionFactory;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jms.core.JmsTemplate;

/**
 * The adaptor as Main starts it, on an in-JVM broker, with a local server as web service and
 * status URL; the web service answers 500 to a body that holds "fail", and the status URL drops
 * the first four posts of a body that holds "drop": one attempt and HttpClient's three retries.
 */
public class AdaptorTest {

    private final BlockingQueue<String> serviceBodies = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> statusBodies = new LinkedBlockingQueue<>();
    /**
     * Four drops: getAndDecrement yields 4, 3, 2 and 1 (all above zero) on the first four drop
     * posts, then 0 on the fifth, which is answered.
     */
    private final AtomicInteger statusDrops = new AtomicInteger(4);

    @Test
    public void forwardsRequestsAndReportsRepliesAndErrors() throws Exception {
        // Port 0 takes a free port, and a backlog of 0 means the system default; the port is read
        // back below to build url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes the whole body one token; an empty body would make next()
            // throw.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            boolean service = exchange.getRequestURI().getPath().equals("/service");
            // The short-circuit order leaves the counter untouched by service posts and by bodies
            // without drop.
            if (!service && body.contains("drop") && statusDrops.getAndDecrement() > 0) {
                // Closing before any response headers gives the client no reply at all, so that
                // attempt fails.
                exchange.close();
                return;
            }
            (service ? serviceBodies : statusBodies).add(body);
            byte[] reply = ("<reply>" + withoutDeclaration(body) + "</reply>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            // The fail request still gets the echo body with its 500; the status it expects below
            // is the status text, not this body.
            exchange.sendResponseHeaders(service && body.contains("fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jms.broker.url", "vm://adaptor?broker.persistent=false&broker.useJmx=false");
        System.setProperty("ws.url", url + "/service");
        System.setProperty("ws.status.url", url + "/status");
        // Closing the context stops the adaptor before the finally block stops the server.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
            JmsTemplate requests = new JmsTemplate(context.getBean(ConnectionFactory.class));
            String[][] requestsAndStatuses = {
                {"<order id=\"1\"/>", "<reply><order id=\"1\"/></reply>"},
                {"<order id=\"2\"/>", "<reply><order id=\"2\"/></reply>"},
                {"<order id=\"fail\"/>", "Internal Server Error [500]"},
                {"<order id=\"drop\"/>", "<reply><order id=\"drop\"/></reply>"}};
            for (String[] expected : requestsAndStatuses) {
                requests.convertAndSend("jmsadaptor.request", expected[0]);
                // poll returns null after 10 seconds, and withoutDeclaration(null) then throws, so
                // a lost message fails the test.
                assertEquals(expected[0], withoutDeclaration(serviceBodies.poll(10, TimeUnit.SECONDS)));
                assertEquals(expected[1], withoutDeclaration(statusBodies.poll(10, TimeUnit.SECONDS)));
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Strips the first XML declaration wherever it sits; the reluctant match stops at the first
     * ?>.
     */
    private static String withoutDeclaration(String xml) {
        return xml.replaceFirst("<\\?xml.*?\\?>", "");
    }
}
