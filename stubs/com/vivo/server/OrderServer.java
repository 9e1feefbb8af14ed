// Stand-in for vivo's order server (a billing server): on 127.0.0.1, it answers a signed form POST with a new order.
package com.vivo.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OrderServer {
    public volatile Map<String, String> lastOrder;
    private final HttpServer server;

    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            lastOrder = form;
            Map<String, String> answer = new HashMap<>();
            answer.put("respCode", "400");
            boolean complete = true;
            // Only checks that these fields are present and non-empty; the signature is never
            // verified, as the real server would verify it.
            for (String key : new String[]{"appId", "storeId", "storeOrder", "orderAmount", "signature"}) {
                complete &= !form.getOrDefault(key, "").isEmpty();
            }
            if (complete) {
                answer.put("respCode", "200");
                answer.put("orderAmount", form.get("orderAmount"));
                answer.put("vivoOrder", UUID.randomUUID().toString().replace("-", ""));
                // A random value, not a signature computed over the order as the real server
                // returns.
                answer.put("vivoSignature", UUID.randomUUID().toString().replace("-", ""));
            }
            byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vivoPay/getVivoOrderNum";
    }

    public void stop() {
        server.stop(0);
    }
}
