// Stand-in for the app's quote server (http://apps.quotesfeed.example), which can't be had here.
// The app reaches it as an HTTP proxy (the JVM settings http.proxyHost=127.0.0.1 and
// http.proxyPort=port()); it routes on the request path and answers from data.json beside it,
// serving the images that the data names from img/.
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuoteServer {
    private static final Path DIR = Paths.get("stubs/server/quoteserver");

    /** The forms posted to installs.php (apackage, token, dtype, time), one a post. */
    public final List<Map<String, String>> installs = new CopyOnWriteArrayList<Map<String, String>>();
    private final String policy;
    /** data.json as read at the start; a test may change it before the app asks. */
    public final JSONObject data;
    private final HttpServer server;

    /** Starts on a free loopback port; Ads.php answers policy (All, none or normal; null sends no msg). */
    public QuoteServer(String policy) throws IOException, JSONException {
        this.policy = policy;
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange.getRequestBody());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/siteadmin/Ads.php")) {
                body = new JSONObject().put("msg", policy).toString().getBytes("UTF-8");
            } else if (path.equals("/siteadmin/installs.php")) {
                installs.add(form);
                body = new JSONObject().put("status", "Success").toString().getBytes("UTF-8");
            } else if (path.equals("/APIs/quotes/Quotes/Jesus-Quotes/Telugu/")) {
                body = feed(form.get("cid"), base).toString().getBytes("UTF-8");
            } else if (path.startsWith("/img/") && Files.isRegularFile(DIR.resolve("img").resolve(Paths.get(path).getFileName()))) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = Files.readAllBytes(DIR.resolve("img").resolve(Paths.get(path).getFileName()));
            } else {
                status = 404;
                body = "Not found".getBytes("UTF-8");
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The categories whose parent is cid, and the quotes of cid and of those categories. */
    private JSONObject feed(String cid, String base) throws JSONException {
        Set<String> cids = new HashSet<String>();
        cids.add(cid);
        JSONArray categories = new JSONArray();
        JSONArray allCategories = data.getJSONArray("categories");
        for (int i = 0; i < allCategories.length(); i++) {
            JSONObject c = allCategories.getJSONObject(i);
            if (c.getString("parent").equals(cid)) {
                cids.add(c.getString("id"));
                categories.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("image", base + c.getString("image")));
            }
        }
        JSONArray quotes = new JSONArray();
        JSONArray allQuotes = data.getJSONArray("quotes");
        for (int i = 0; i < allQuotes.length(); i++) {
            JSONObject q = new JSONObject(allQuotes.getJSONObject(i).toString());
            if (cids.contains(q.remove("cid"))) {
                if (!q.getString("image").isEmpty()) {
                    q.put("image", base + q.getString("image"));
                }
                quotes.put(q);
            }
        }
        if (quotes.length() == 0) {
            return new JSONObject().put("status", "Failed").put("msg", "No quotes found");
        }
        return new JSONObject().put("status", "Success").put("Categories", categories).put("Quotes", quotes);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
