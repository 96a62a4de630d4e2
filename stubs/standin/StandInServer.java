// A plain stand-in, for runs and tests, of the two hosts the app calls: the vendor's update server
// (update.example) and the translate API (api.fanyi.baidu.com). It listens on loopback and is
// reached as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so it dispatches
// by the host the request names. It cannot translate: the translation of q is q itself.
// Releases are lines "type platform code name forceupdate remarks...".
// Manual run: java standin.StandInServer <port> <release file>
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    public static HttpServer start(int port, List<String> releases) throws IOException {
        final List<String> list = new ArrayList<String>(releases);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String host = ex.getRequestURI().getHost();
                if (host == null) {
                    host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
                }
                if (host.equals("update.example")) {
                    JsonObject asked = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                    Map<String, String> newest = newest(list, asked == null ? new JsonObject() : asked);
                    reply(ex, newest == null ? 404 : 200, Collections.singletonMap("data",
                            newest == null ? Collections.emptyList() : Collections.singletonList(newest)));
                } else if (host.equals("api.fanyi.baidu.com")) {
                    // Only the query string is read, so parameters sent as a POST form body, which
                    // the real translate API accepts, count as missing here.
                    reply(ex, 200, translate(query(ex.getRequestURI().getRawQuery())));
                } else {
                    reply(ex, 404, Collections.singletonMap("error", "no such host: " + host));
                }
            }
        });
        server.start();
        return server;
    }

    // The release with the highest code for the asked type and platform (any, when not asked).
    private static Map<String, String> newest(List<String> releases, JsonObject asked) {
        Map<String, String> best = null;
        for (String line : releases) {
            String[] f = line.trim().split("\\s+", 6);
            if (f.length < 5 || f[0].startsWith("#") || !matches(asked, "type", f[0]) || !matches(asked, "platform", f[1])) {
                continue;
            }
            if (best == null || Integer.parseInt(f[2]) > Integer.parseInt(best.get("code"))) {
                best = new LinkedHashMap<String, String>();
                best.put("code", f[2]);
                best.put("name", f[3]);
                best.put("forceupdate", f[4]);
                best.put("remarks", f.length > 5 ? f[5] : "");
            }
        }
        return best;
    }

    private static boolean matches(JsonObject asked, String key, String value) {
        return !asked.has(key) || asked.get(key).getAsString().equals(value);
    }

    private static Map<String, Object> translate(Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"q", "appid", "salt", "sign"}) {
            // Each required parameter is checked only for presence; the real API also checks sign
            // against the other values and its secret key, and answers 54001 when it does not
            // match.
            if (p.get(key) == null || p.get(key).isEmpty()) {
                out.put("error_code", "54000");
                out.put("error_msg", "missing parameter " + key);
                return out;
            }
        }
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put("src", p.get("q"));
        result.put("dst", p.get("q"));
        out.put("from", p.get("from"));
        out.put("to", p.get("to"));
        out.put("trans_result", Collections.singletonList(result));
        return out;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                p.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void reply(HttpExchange ex, int status, Object json) throws IOException {
        byte[] body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
        System.out.println("stand-in on port " + server.getAddress().getPort()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getAddress().getPort());
    }
}
