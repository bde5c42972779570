/*
 * Stand-in for the operator's billing gateway, which cannot be had here. It answers the game's
 * order (GET /bizcontrol/OrderSingleGame) with "hRet=0\r\nstatus=CODE\r\n": an unpaid status,
 * unless a test in the same JVM calls answerPaid(true), which makes it answer 1300 (paid).
 * Run: java stubs/BillingGateway.java PORT
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BillingGateway {

    /** The unpaid status; /standard/aspireWords.bin holds its message. */
    public static final String UNPAID = "1200";

    private static volatile boolean paid = false;

    /** For tests only: no argument, property, file or request sets it. */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    /** Serves the order on 127.0.0.1 at the port given, 0 for any free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bizcontrol/OrderSingleGame", BillingGateway::order);
        server.start();
        return server;
    }

    private static void order(HttpExchange exchange) throws IOException {
        byte[] body = ("hRet=0\r\nstatus=" + (paid ? "1300" : UNPAID) + "\r\n").getBytes("US-ASCII");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Billing stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
