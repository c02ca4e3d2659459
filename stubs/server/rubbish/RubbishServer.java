package rubbish;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's two rubbish servers, which can't be had: the query server
 * (POST ctx=NAME to /apis/rubbish/query) and the definition server (POST et=TIME to
 * /apis/rubbish/definition), both on port 7096 of this machine. Both answer from rubbish.json beside
 * this file, which holds the definitions in the app's bundled format, each class's names in its
 * "commons". The app's host names reach it through stubs/hosts (-Djdk.net.hosts.file).
 */
public class RubbishServer {
    public static final int PORT = 7096;
    /** The "entime" of the definitions the app bundles (RubbishActivity.text). */
    static final int BUNDLED_ENTIME = 2;
    static final String DATA = "stubs/server/rubbish/rubbish.json";

    private static HttpServer sServer;
    /** Query requests answered since the server started. */
    public static final AtomicInteger QUERIES = new AtomicInteger();

    public static synchronized void start() throws IOException, JSONException {
        if (sServer != null) {
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        sServer.createContext("/apis/rubbish/query", exchange -> {
            QUERIES.incrementAndGet();
            answer(exchange, query(data, form(exchange, "ctx")));
        });
        sServer.createContext("/apis/rubbish/definition", exchange -> answer(exchange, data));
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /**
     * name, and for a name of the data: its class in type, how to put it out in others, other
     * names of its class in qother; upt tells whether these definitions are newer than the app's.
     */
    static JSONObject query(JSONObject data, String name) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("name", name);
            answer.put("type", "");
            answer.put("upt", data.getInt("entime") > BUNDLED_ENTIME);
            JSONArray classes = data.getJSONArray("res");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject type = classes.getJSONObject(i);
                List<String> names = Arrays.asList(type.getString("commons").split(","));
                if (!names.contains(name)) {
                    continue;
                }
                answer.put("type", type.getString("name"));
                JSONArray others = new JSONArray().put(name + "属于" + type.getString("name"));
                JSONArray info = type.getJSONArray("info");
                JSONArray remarks = info.getJSONObject(info.length() - 1).getJSONArray("remark");
                for (int j = 0; j < remarks.length(); j++) {
                    others.put(remarks.getString(j).trim());
                }
                answer.put("others", others);
                JSONArray qother = new JSONArray();
                for (String other : names) {
                    if (!other.equals(name) && qother.length() < 6) {
                        qother.put(other);
                    }
                }
                answer.put("qother", qother);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(DATA + " is not in the bundled format", e);
        }
        return answer;
    }

    private static String form(HttpExchange exchange, String key) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
