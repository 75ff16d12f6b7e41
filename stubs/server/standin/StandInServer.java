// Stand-in for the app's server, which can't be had here. It serves the three PHP endpoints that
// the app calls on localhost, computing each answer from the request and from the data in
// stubs/server/server-data.json, which a test may change through the data field.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

    /**
     * The port of logger.util.Constants.BASE_URL.
     */
    public static final int PORT = 8765;

    public final JSONObject data;
    /**
     * The firebase_token of the last alert request.
     */
    public String firebaseToken;
    private final HttpServer server;

    public StandInServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/server-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] body;
        int status = 200;
        try {
            String answer = answer(exchange.getRequestURI().getPath(), form(exchange));
            if (answer == null) {
                status = 404;
                answer = "<html>Not Found</html>";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = ("<html>" + e + "</html>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "/android_validate_and_get_data.php":
                // The app posts its keys as SendRequestServer.getKey hands them on.
                if (!data.getString("version").equals(form.get("76657273696f6e")))
                    return "wrong_version";
                long lastId = Long.parseLong(form.get("6c6173745f6964"));
                JSONArray newer = new JSONArray();
                JSONArray prizes = data.getJSONArray("prizes");
                for (int i = 0; i < prizes.length(); i++) {
                    if (prizes.getJSONObject(i).getLong("id") > lastId)
                        newer.put(prizes.getJSONObject(i));
                }
                return new JSONObject().put("userData", data.opt("userData")).put("lotteries", data.opt("lotteries"))
                        .put("prizeData", newer.length() == 0 ? "no_data" : newer).toString();
            case "/android_get_news.php":
                return data.getJSONArray("news").toString();
            case "/android_get_alerts.php":
                firebaseToken = form.get("firebase_token");
                return data.has("alert") ? new JSONArray().put(new JSONObject().put("alerts_mob", data.getString("alert"))).toString() : "no_data";
            default:
                return null;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return form;
    }
}
