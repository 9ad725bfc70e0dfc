// Stand-in for the app's API server, which can't be had here: a small server on this machine, JDK only.
// GET /api/agreements answers with the agreement list read from a data file; POST /api/feedback checks
// the feedback, keeps what it received and answers code 200, or another code with the reason.
// Start: java stubs/server/StubApiServer.java [port] [agreements file]   (defaults: 8089, stubs/server/agreements.json)
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubApiServer {
    /** The feedback bodies received, in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Path.of(args.length > 1 ? args[1] : "stubs/server/agreements.json"));
        System.out.println("stub API server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Path agreements) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/agreements", exchange -> answer(exchange, Files.readString(agreements)));
        server.createContext("/api/feedback", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(body);
            String problem = check(body);
            answer(exchange, problem == null ? "{\"code\":200,\"message\":\"ok\",\"data\":\"" + received.size() + "\"}"
                    : "{\"code\":400,\"message\":\"" + problem + "\",\"data\":null}");
        });
        server.start();
        return server;
    }

    /** The reason the feedback is refused, or null when it is good. */
    static String check(String body) {
        String content = field(body, "content"), contact = field(body, "contactInformation");
        if (field(body, "appSource").isEmpty()) return "missing appSource";
        if (content.isBlank()) return "missing content";
        if (content.codePointCount(0, content.length()) > 200) return "content over 200 characters";
        if (!contact.matches("1[3-9]\\d{9}")) return "bad contactInformation";
        if (!body.matches("(?s).*\"feedbackType\":(1|2|3|99)[,}].*")) return "bad feedbackType";
        return null;
    }

    /** A string field of a flat JSON object, unescaped; "" when it is missing. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return "";
        StringBuilder out = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
