/*
 * Each request path, without its leading slash, is first served as PNG if it names a stored
 * avatar; otherwise the body becomes a field map, multipart or URL-encoded, for reply, and an
 * unknown path gets 404 with the path, any exception 500 with its text. Sign-up, login and reset
 * work without a token; other paths find the user through accessTokenKey, then tokens, then users.
 * Logs and sessions carry that user's UserId, and new user, log and session ids come from one
 * counter. Session lists return the user's sessions whose LastUpdateTime text sorts at or after
 * the lastUpdateTime field.
 */
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's web server (AppConfig.baseUrl): accounts, tokens, profile, units,
 * password, uploaded logs, avatars and real-time sessions, kept in memory. Every answer is
 * {Code, Message, Data}. One server per JVM, found through the "ichoice.server" property; as a
 * JUnit RunListener it starts before any test loads AppConfig.
 */
public class WebServer extends RunListener {
    private static final String KEY = "ichoice.server";
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Set<String> PATHS = Set.of("accessKey", "signUp", "resetPsw", "userProfile",
            "updatePassword", "updateUnitSystem", "upload", "Account/UpdateAvatar",
            "OxygenLevelNew/AddOxygenLevel", "OxygenLevelNew/GetOxygenLevelList", "logs");
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new HashMap<>(); // e-mail -> profile Data
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> e-mail
    private final Map<String, byte[]> photos = new HashMap<>(); // path -> image
    private final Map<String, JsonObject> logs = new LinkedHashMap<>(); // LinkId -> log
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>(); // Uuid -> session
    private String base;
    private int nextId = 1;

    /** Starts the server once per JVM, points "ichoice.server" at it and returns that URL. */
    public static synchronized String start() throws IOException {
        String url = System.getProperty(KEY);
        if (url != null) {
            return url;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        WebServer server = new WebServer();
        InetSocketAddress address = http.getAddress();
        server.base = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        http.createContext("/", server::handle);
        http.start();
        System.setProperty(KEY, server.base);
        return server.base;
    }

    @Override
    public void testRunStarted(Description description) throws IOException {
        start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject reply;
            if (photos.containsKey(path)) {
                out = photos.get(path);
                type = "image/png";
            } else if ((reply = reply(path, contentType != null && contentType.startsWith("multipart/")
                    ? parts(body, contentType) : form(body))) != null) {
                out = gson.toJson(reply).getBytes(UTF_8);
            } else {
                status = 404;
                out = path.getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject reply(String path, Map<String, String> f) throws Exception {
        if (!PATHS.contains(path)) {
            return null;
        }
        String email = f.get("email");
        JsonObject user = users.get(tokens.get(f.get("accessTokenKey")));
        switch (path) {
            case "accessKey":
                if (users.containsKey(email) && passwords.get(email).equals(f.get("password"))) {
                    return ok(token(email));
                }
                return fail(3001, "E-mail or password is wrong");
            case "signUp":
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return fail(1002, "E-mail is malformed");
                }
                if (users.containsKey(email)) {
                    return fail(3000, "E-mail is already registered");
                }
                user = new JsonObject();
                int id = nextId++;
                user.addProperty("UserId", id);
                user.addProperty("Id", id);
                user.addProperty("Email", email);
                user.addProperty("NickName", f.get("nickName"));
                user.addProperty("Birthday", date(f.get("birthday")));
                user.addProperty("SignupDateTime", "/Date(" + System.currentTimeMillis() + ")/");
                for (String k : new String[]{"gender", "height", "weight", "lengthShowUnitSystem",
                        "weightShowUnitSystem", "timeDifference", "timeSystem"}) {
                    user.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), new BigDecimal(f.get(k)));
                }
                users.put(email, user);
                passwords.put(email, f.get("password"));
                return ok(token(email));
            case "resetPsw":
                return users.containsKey(email) ? ok(new JsonPrimitive("A reset e-mail was sent"))
                        : fail(3006, "E-mail is not registered");
        }
        if (user == null) {
            return fail(1001, "Access token is not valid");
        }
        String account = user.get("Email").getAsString();
        int userId = user.get("UserId").getAsInt();
        switch (path) {
            case "userProfile":
                return ok(user);
            case "updatePassword":
                if (!passwords.get(account).equals(f.get("oldPassword"))) {
                    return fail(3001, "Old password is wrong");
                }
                passwords.put(account, f.get("newPassword"));
                return ok(new JsonPrimitive("Password changed"));
            case "updateUnitSystem":
                for (String k : new String[]{"LengthShowUnitSystem", "WeightShowUnitSystem", "TemperatureUnit"}) {
                    user.addProperty(k, new BigDecimal(f.get(k)));
                }
                return ok(new JsonPrimitive("Units changed"));
            case "upload":
                JsonObject data = JsonParser.parseString(f.get("data")).getAsJsonObject();
                for (JsonElement e : data.getAsJsonObject("Profile").getAsJsonArray("UpdatedModels")) {
                    JsonObject m = e.getAsJsonObject();
                    for (String k : new String[]{"NickName", "Gender", "Weight", "Height", "StartWeight",
                            "TemperatureUnit", "TimeDifference", "TimeSystem"}) {
                        if (m.has(k)) {
                            user.add(k, m.get(k));
                        }
                    }
                    if (m.has("Birthday")) {
                        user.addProperty("Birthday", date(m.get("Birthday").getAsString()));
                    }
                    user.add("LengthShowUnitSystem", m.get("LengthUnit"));
                    user.add("WeightShowUnitSystem", m.get("WeightUnit"));
                }
                JsonObject log = data.getAsJsonObject("Log");
                JsonObject ids = new JsonObject(); // LinkId -> Id
                for (JsonElement e : log.getAsJsonArray("AddedModels")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("Id").getAsInt() == 0) {
                        m.addProperty("Id", nextId++);
                    }
                    m.addProperty("UserId", userId);
                    logs.put(m.get("LinkId").getAsString(), m);
                    ids.add(m.get("LinkId").getAsString(), m.get("Id"));
                }
                Set<Integer> deleted = new HashSet<>();
                log.getAsJsonArray("DeletedIds").forEach(e -> deleted.add(e.getAsInt()));
                logs.values().removeIf(m -> m.get("UserId").getAsInt() == userId && deleted.contains(m.get("Id").getAsInt()));
                return ok(ids);
            case "logs": // not the app's: the LinkIds of the user's logs held here, for tests
                JsonArray held = new JsonArray();
                logs.values().stream().filter(m -> m.get("UserId").getAsInt() == userId).forEach(m -> held.add(m.get("LinkId")));
                return ok(held);
            case "Account/UpdateAvatar":
                String photo = "photo/" + userId + "-" + UUID.randomUUID() + ".png";
                photos.put(photo, f.get("avatar").getBytes(ISO_8859_1));
                user.addProperty("Photo200x200", base + photo);
                JsonObject urls = new JsonObject();
                urls.addProperty("Photo200x200", base + photo);
                urls.addProperty("PhotoExtension", ".png");
                return ok(urls);
            case "OxygenLevelNew/AddOxygenLevel":
                JsonObject session = new JsonObject();
                f.forEach((k, v) -> session.addProperty(k, v));
                session.remove("accessTokenKey");
                JsonObject old = sessions.get(f.get("Uuid"));
                session.addProperty("Id", old == null ? nextId++ : old.get("Id").getAsInt());
                session.addProperty("UserId", userId);
                session.addProperty("DelState", 0);
                session.addProperty("LastUpdateTime", now());
                sessions.put(f.get("Uuid"), session);
                return ok(new JsonPrimitive(f.get("Uuid")));
            case "OxygenLevelNew/GetOxygenLevelList":
                String since = f.getOrDefault("lastUpdateTime", "");
                JsonArray models = new JsonArray();
                for (JsonObject m : sessions.values()) {
                    if (m.get("UserId").getAsInt() == userId && m.get("LastUpdateTime").getAsString().compareTo(since) >= 0) {
                        models.add(m);
                    }
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("SyncTime", now());
                changes.add("Models", models);
                return ok(changes);
        }
        return null;
    }

    private JsonObject token(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        JsonObject data = new JsonObject();
        data.addProperty("AccessTokenKey", token);
        data.addProperty("Email", email);
        data.addProperty("HaveBasicData", true);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.addProperty("Message", "OK");
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject fail(int code, String reason) {
        JsonObject reply = ok(new JsonPrimitive(reason));
        reply.addProperty("Code", code);
        reply.addProperty("Message", reason);
        return reply;
    }

    /** "yyyy-MM-dd[ ...]" as "/Date(ms)/" at local midnight. */
    private static String date(String day) throws Exception {
        return "/Date(" + new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + ")/";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** multipart/form-data; each value (text or file) kept byte for byte as ISO-8859-1. */
    private static Map<String, String> parts(byte[] body, String contentType) {
        Map<String, String> fields = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                fields.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return fields;
    }
}
