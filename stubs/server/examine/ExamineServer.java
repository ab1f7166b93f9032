/*
 * Stand-in for the app's examine server, which is not to be had here: a small working server on
 * this machine's loopback. It answers each POST to /examine from its channel_key form field:
 * "false" (ads off) for a channel under review, "true" (ads on) for any other.
 *
 * Start: java stubs/server/examine/ExamineServer.java [port] [channel under review ...]
 * (port 8088 by default, no channel under review by default).
 */
package examine;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ExamineServer {
    private final HttpServer server;
    private final Set<String> underReview;

    public ExamineServer(int port, Collection<String> underReview) throws IOException {
        this.underReview = new HashSet<>(underReview);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/examine", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String channel = "";
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("channel_key")) {
                    channel = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
            byte[] answer = String.valueOf(!this.underReview.contains(channel)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Collection<String> review = args.length > 1 ? Arrays.asList(args).subList(1, args.length) : Set.of();
        ExamineServer server = new ExamineServer(port, review);
        System.out.println("examine server on http://127.0.0.1:" + server.getPort() + "/examine, under review: " + review);
    }
}
