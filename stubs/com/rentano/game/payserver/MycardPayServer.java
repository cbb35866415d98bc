// Stand-in for the game's pay server with MyCard behind it, which can't be had here: a small JDK HttpServer
// on this machine. POST /mycard/order takes the order (JSON with productId and orderNo) and answers its
// auth_code, made from the order, with redirect_url and postpay_url on this server. As a billing stand-in
// it takes no payment: the pay page links to the result page, which always answers unpaid (code -1).
// Run on its own (port 8650, as the setting mycard_order_url says):
//   mvn -q compile exec:java -Dexec.mainClass=com.rentano.game.payserver.MycardPayServer
package com.rentano.game.payserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MycardPayServer {
    public static final int PORT = 8650;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mycard/";
        Map<String, String> orders = new ConcurrentHashMap<>();
        server.createContext("/mycard/order", exchange -> {
            JSONObject order;
            try {
                order = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                order = null;
            }
            if (order == null || order.getString("productId") == null || order.getString("orderNo") == null) {
                reply(exchange, 400, "text/plain", "productId and orderNo are required");
                return;
            }
            String orderNo = order.getString("orderNo");
            String authCode = UUID.nameUUIDFromBytes((order.getString("productId") + ":" + orderNo)
                    .getBytes(StandardCharsets.UTF_8)).toString();
            orders.put(authCode, orderNo);
            JSONObject answer = new JSONObject();
            answer.put("auth_code", authCode);
            answer.put("redirect_url", base + "pay");
            answer.put("postpay_url", base + "result");
            reply(exchange, 200, "application/json", answer.toJSONString());
        });
        server.createContext("/mycard/pay", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String orderNo = query == null ? null : orders.get(query.replace("AuthCode=", ""));
            if (orderNo == null) {
                reply(exchange, 404, "text/plain", "unknown AuthCode");
                return;
            }
            reply(exchange, 200, "text/html", "<html><body><p>Order " + orderNo + ": this stand-in takes no payment.</p>"
                    + "<a href=\"" + base + "result\">Continue</a></body></html>");
        });
        server.createContext("/mycard/result", exchange -> reply(exchange, 200, "text/html",
                "<html><body><div data-result-code=\"-1\" data-result-message=\"Unpaid\">Unpaid</div></body></html>"));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("MyCard pay server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/mycard/");
    }
}
