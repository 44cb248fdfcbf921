/*
 * Stand-in for the game's pay backend (a game's server): an HTTP server on loopback with orders
 * held in memory. getOrderId creates an order, callback takes vivo's paid notice, consume marks a
 * paid order consumed and queryInventory lists a user's paid orders not yet consumed. main starts
 * it on the port that PayHost names in src/main/assets/config.json.
 */
package paybackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayBackend {
    private static final String[] ORDER_FIELDS = {"userId", "productCode", "orderAmount", "gameCode"};
    private final HttpServer mServer;
    /** Orders by id; each holds its query fields and "state": created, paid or consumed. */
    private final Map<String, Map<String, String>> mOrders = new LinkedHashMap<>();

    public PayBackend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/pay/vivo/getOrderId", exchange -> answer(exchange, getOrderId(query(exchange))));
        mServer.createContext("/pay/vivo/callback", exchange -> answer(exchange, callback(query(exchange))));
        mServer.createContext("/pay/vivo/consume", exchange -> answer(exchange, consume(query(exchange))));
        mServer.createContext("/pay/vivo/queryInventory", exchange -> answer(exchange, queryInventory(query(exchange))));
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized String getOrderId(Map<String, String> query) {
        for (String field : ORDER_FIELDS) {
            if (query.getOrDefault(field, "").isEmpty()) {
                return "{\"res_code\":1,\"msg\":" + quote("missing " + field) + "}";
            }
        }
        String orderId = query.get("gameCode") + "-" + (mOrders.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, String> order = new HashMap<>(query);
        order.put("state", "created");
        mOrders.put(orderId, order);
        return "{\"res_code\":0,\"orderId\":" + quote(orderId) + ",\"price\":" + quote(query.get("orderAmount"))
                + ",\"accessKey\":" + quote(UUID.randomUUID().toString().replace("-", "")) + "}";
    }

    private synchronized String callback(Map<String, String> query) {
        Map<String, String> order = mOrders.get(query.get("cpOrderNumber"));
        if (order == null || !order.get("orderAmount").equals(query.get("orderAmount"))) {
            return "fail";
        }
        if ("created".equals(order.get("state"))) {
            order.put("state", "paid");
            order.put("transNo", query.get("transNo"));
        }
        return "success";
    }

    private synchronized String consume(Map<String, String> query) {
        Map<String, String> order = mOrders.get(query.get("orderId"));
        if (order == null || !"paid".equals(order.get("state")) || !order.get("userId").equals(query.get("userId"))) {
            return "{\"code\":1,\"msg\":\"no paid order to consume\"}";
        }
        order.put("state", "consumed");
        return "{\"code\":0}";
    }

    private synchronized String queryInventory(Map<String, String> query) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> entry : mOrders.entrySet()) {
            Map<String, String> order = entry.getValue();
            if ("paid".equals(order.get("state")) && order.get("userId").equals(query.get("userId"))
                    && order.get("gameCode").equals(query.get("gameCode"))) {
                data.append(data.length() > 0 ? "," : "").append("{\"productCode\":").append(quote(order.get("productCode")))
                        .append(",\"orderId\":").append(quote(entry.getKey())).append("}");
            }
        }
        return "{\"code\":0,\"data\":[" + data + "]}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The port of PayHost in a config.json file. */
    public static int portOf(String configPath) throws IOException {
        String config = new String(Files.readAllBytes(Paths.get(configPath)), StandardCharsets.UTF_8);
        Matcher host = Pattern.compile("\"PayHost\"\\s*:\\s*\"([^\"]+)\"").matcher(config);
        if (!host.find()) {
            throw new IOException("no PayHost in " + configPath);
        }
        return URI.create(host.group(1)).getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = portOf(args.length > 0 ? args[0] : "src/main/assets/config.json");
        new PayBackend(port);
        System.out.println("pay backend on 127.0.0.1:" + port);
    }
}
