/*
 * Serves over HTTP on a free loopback port the posts of a JSON file, read once at construction,
 * and echoes device registrations back as a JSON object. Each request is recorded under the
 * instance lock before it is answered. Any path under /appApi/ other than the three known calls,
 * or a post id that matches no post, gets a 404 with a JSON error body.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's news server, whose /appApi can't be had here. It serves the three calls
 * of ChannelServiceInterface on this machine: the posts of a JSON data file, read at start and
 * sent as written, and the registration of devices, answered with the device as registered.
 */
public class NewsServer {

    private final HttpServer server;
    private final JsonArray posts;
    private final List<String> requests = new ArrayList<String>();

    /**
     * Starts on a free port of this machine.
     */
    public NewsServer(File postsFile) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(postsFile), "UTF-8");
        try {
            posts = new JsonParser().parse(reader).getAsJsonArray();
        } finally {
            reader.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appApi/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * The endpoint for the app's "channel.servicesUrl" setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appApi";
    }

    /**
     * Each call asked so far, as its path and query.
     */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + "?" + query);
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonElement body = null;
        if (path.equals("/appApi/getBlogPostList")) {
            int offset = Integer.parseInt(params.get("offset"));
            int max = Integer.parseInt(params.get("max"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < posts.size() && i < offset + max; i++) {
                page.add(posts.get(i));
            }
            body = page;
        }
        else if (path.equals("/appApi/getBlogPost")) {
            for (JsonElement post : posts) {
                if (post.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                    body = post;
                }
            }
        }
        else if (path.equals("/appApi/registerDevice")) {
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", params.get("deviceId"));
            device.addProperty("tokenNotification", params.get("tokenNotification"));
            device.addProperty("isAndroid", Boolean.valueOf(params.get("isAndroid")));
            body = device;
        }
        byte[] bytes = (body != null ? new Gson().toJson(body) : "{\"error\":\"not found\"}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
