/*
 * Stand-in for the back-end web service, which cannot be had here: a JDK HttpServer on localhost
 * that answers every POST with its body, XML declaration dropped, wrapped in a reply element, and
 * prints the path and body of each request. Run with: java stubs/BackEndService.java 8088
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BackEndService {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + path + ": " + body);
            byte[] reply = ("<reply path=\"" + path + "\">" + body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "")
                    + "</reply>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.out.println("BackEndService listening on http://localhost:" + port);
    }
}
