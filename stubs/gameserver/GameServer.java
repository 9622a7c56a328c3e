package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the game's server, for tests: /login passes a non-empty puid and ptoken,
 * /order makes an order for a non-empty puid.
 */
public class GameServer implements HttpHandler {
    private final HttpServer server;

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String puid = form.getOrDefault("puid", "");
        JSONObject answer = new JSONObject();
        try {
            if (exchange.getRequestURI().getPath().equals("/login")) {
                boolean ok = !puid.isEmpty() && !form.getOrDefault("ptoken", "").isEmpty();
                answer.put("code", ok ? 0 : 1).put("msg", ok ? "ok" : "puid or ptoken is empty");
            } else if (puid.isEmpty()) {
                answer.put("code", 1).put("msg", "puid is empty");
            } else {
                int money = (int) Double.parseDouble(form.get("money"));
                String moid = UUID.randomUUID().toString();
                JSONObject payData = new JSONObject().put("cpOrderId", moid).put("amount", money)
                        .put("cpUserInfo", puid);
                answer.put("code", 0).put("moid", moid)
                        .put("data", new JSONObject().put("money", money).put("pay_data", payData).toString());
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
