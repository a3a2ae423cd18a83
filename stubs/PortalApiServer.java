/*
 * Stand-in for the portal API behind https://sekolahku.example/api/?action=NAME, which can't be
 * had here. A small HTTPS server (the JDK's HttpsServer, key stubs/sekolahku.p12) on
 * 127.0.0.1:443; stubs/hosts points the name at it. It keeps accounts in memory (portal, session
 * type, credential, notifications) and answers each action from them for the credential it is
 * sent; it also takes and remembers the app's push registration. Tests and the README's start
 * command run it inside their JVM (binding port 443 needs root).
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortalApiServer {
    private static final char[] PASSWORD = "sekolahku".toCharArray();
    /** action, portal, session type, credential key, key of the list in the answer. */
    private static final String[][] ACTIONS = {
        {"studentTaskNotifications", "student", "token", "token", "notifications"},
        {"teacherSubscriptionNotifications", "teacher", "firebase", "firebaseToken", "notifications"},
        {"schoolEmployeeNotifications", "teacher", "token", "token", "notifications"},
        {"schoolEmployeeAnnouncements", "teacher", "token", "token", "announcements"},
        {"schoolEmployeeSubscriptionNotifications", "teacher", "token", "token", "notifications"},
        {"schoolAdminSubscriptionNotifications", "school", "token", "adminToken", "subscriptionMessages"},
        {"schoolAdminSubscriptionNotifications", "school", "firebase", "firebaseToken", "subscriptionMessages"},
        {"foundationNotifications", "foundation", "token", "foundationToken", "notifications"},
    };

    /** One account, kept under its credential: its items, each under the action that answers it. */
    private static final class Account {
        final String portal;
        final String sessionType;
        final List<Object[]> items = new ArrayList<>();
        volatile String pushToken = "";

        Account(String portal, String sessionType) {
            this.portal = portal;
            this.sessionType = sessionType;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private HttpsServer server;

    public static PortalApiServer start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream("stubs/sekolahku.p12")) {
            keyStore.load(input, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        PortalApiServer api = new PortalApiServer();
        api.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.server.createContext("/api/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String action = query == null || !query.startsWith("action=")
                    ? "" : URLDecoder.decode(query.substring(7), StandardCharsets.UTF_8);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = api.answer(action, body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public void addAccount(String portal, String sessionType, String credential) {
        accounts.put(credential, new Account(portal, sessionType));
    }

    /** Adds an item to the list that the action answers; isRead as the API sends it (false, 1, "true"...). */
    public void addNotification(String credential, String action, String id, String title, String message,
            String createdAt, Object isRead) {
        accounts.get(credential).items.add(new Object[] {action, id, title, message, createdAt, isRead});
    }

    public String pushToken(String credential) {
        return accounts.get(credential).pushToken;
    }

    public int calls(String action) {
        return calls.getOrDefault(action, 0);
    }

    String answer(String action, String body) {
        calls.merge(action, 1, Integer::sum);
        try {
            JSONObject request = new JSONObject(body);
            if ("registerPushToken".equals(action)) {
                Account account = accounts.get(request.optString("token"));
                String fcmToken = request.optString("fcmToken");
                if (account == null || !account.portal.equals(request.optString("portal"))
                        || !account.sessionType.equals(request.optString("sessionType")) || fcmToken.isEmpty()) {
                    return refusal("Sesi tidak dikenal.");
                }
                account.pushToken = fcmToken;
                return new JSONObject().put("ok", true).put("message", "Token notifikasi terdaftar.").toString();
            }
            for (String[] spec : ACTIONS) {
                Account account = accounts.get(request.optString(spec[3]));
                if (!spec[0].equals(action) || account == null || !account.portal.equals(spec[1])
                        || !account.sessionType.equals(spec[2])) {
                    continue;
                }
                JSONArray list = new JSONArray();
                for (Object[] item : account.items) {
                    if (!item[0].equals(action)) continue;
                    list.put(new JSONObject().put("id", item[1]).put("title", item[2])
                            .put("message", item[3]).put("createdAt", item[4]).put("isRead", item[5]));
                }
                return new JSONObject().put("ok", true).put(spec[4], list).toString();
            }
            return refusal("Sesi tidak dikenal.");
        } catch (JSONException error) {
            return refusal("Permintaan tidak valid.");
        }
    }

    private static String refusal(String message) {
        return "{\"ok\":false,\"message\":" + JSONObject.quote(message) + "}";
    }
}
