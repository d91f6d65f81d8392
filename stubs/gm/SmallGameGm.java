// Stand-in for the game's ad-report server SmallGameGm: the JDK's HttpServer on a free port of 127.0.0.1; other paths get 404.
// It records each report's query, prints it, and answers with it and how many reports it holds for that roleId.
package gm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SmallGameGm {
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SmallGameGm() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/SmallGameGm/checkAdInfoNew", this::report);
        server.createContext("/SmallGameGm/checkAdInfo1", this::report);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/SmallGameGm/";
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("path", exchange.getRequestURI().getPath());
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] field = pair.split("=", 2);
            report.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
        }
        reports.add(report);
        Map<String, Object> recorded = new LinkedHashMap<>(report);
        recorded.put("reports", reports.stream().filter(r -> r.get("roleId").equals(report.get("roleId"))).count());
        String answer = new JSONObject(recorded).toString();
        System.out.println("SmallGameGm recorded " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
