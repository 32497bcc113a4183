// Stand-in for the kiosk's content server: a small HTTP server on loopback that answers the app's requests from the data files in stubs/server/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths (kid = the "id" of kiosk.json):
 * <pre>
 * GET  /kiosk/{kid}[?minified=1]                                   {"kiosk":...}; minified leaves out elements and signed_qss
 * GET  /kiosk/{kid}/collections/{cid}                              {"collection":...}
 * GET  /kiosk/{kid}/collections/{cid}/sections/{sid}/documents/{did} {"document":...}
 * GET  /kiosk/{kid}/subscriptions                                  subscriptions.json
 * GET  /kiosk/{kid}/login?username=&amp;password=[&amp;device_token=]     {"member":...}, 401 when wrong
 * GET  /kiosk/{kid}/device?device_token=&amp;username=&amp;password=       links the token to the member (recorded), 401 when wrong
 * GET  /kiosk/{kid}/access_tags                                    access_tags.json
 * GET  /kiosk/{kid}/search?q=                                      {"results":[...]} matching titles and descriptions
 * GET  /kiosk/{kid}/purchases?device_token=                        purchases recorded for the token
 * POST /kiosk/{kid}/device_token                                   records device_token, app_platform, enabled
 * POST /kiosk/{kid}/purchase                                       records device_token, app_platform, transaction_id, product_id
 * GET  /pdf/{did}.pdf, /pdf/{did}-full.pdf                         PDF made from pdfs.json (the first with the blurred pages covered)
 * GET  /covers/{w}x{h}/{did}.png                                   cover image of that size
 * GET  /pages/{name}.html                                          data/pages/{name}.html
 * </pre>
 * "{base}" in the data files becomes the server's own address. Unknown ids answer 404.
 */
public class KioskServer {
    public static final String DATA_DIR_PROPERTY = "stubserver.data";
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final List<Map<String, String>> deviceTokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> purchases = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> deviceLinks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private KioskServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Port 0 picks a free port. The data folder is the system property stubserver.data, or
     * stubs/server/data under the working directory.
     */
    public static KioskServer start(int port) throws IOException {
        return start(port, new File(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public static KioskServer start(int port, File dataDir) throws IOException {
        if (!new File(dataDir, "kiosk.json").isFile()) {
            throw new IOException("no kiosk.json in " + dataDir.getAbsolutePath());
        }
        return new KioskServer(port, dataDir);
    }

    /**
     * Arguments: port [data folder].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        KioskServer kioskServer = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Kiosk server at " + kioskServer.getBaseUrl() + ", kiosk id "
                + kioskServer.getKioskId() + ", data " + kioskServer.dataDir.getAbsolutePath());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * For example "http://127.0.0.1:41234", the value to save as the app's server URL.
     */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public String getKioskId() throws IOException {
        return readJson("kiosk.json").getAsJsonObject().get("id").getAsString();
    }

    /**
     * Device tokens POSTed to /device_token, oldest first: maps of the sent fields.
     */
    public List<Map<String, String>> getDeviceTokens() {
        synchronized (deviceTokens) {
            return new ArrayList<>(deviceTokens);
        }
    }

    /**
     * Device tokens linked to a member by GET /device, oldest first: maps of the sent parameters.
     */
    public List<Map<String, String>> getDeviceLinks() {
        synchronized (deviceLinks) {
            return new ArrayList<>(deviceLinks);
        }
    }

    /**
     * Purchase reports POSTed to /purchase, oldest first: maps of the sent fields.
     */
    public List<Map<String, String>> getPurchases() {
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    /**
     * Every request received, oldest first, as its method and URI (such as
     * "GET /kiosk/demo/purchases?device_token=t").
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            String base = baseUrl(exchange);
            String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            if (method.equals("POST")) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (parts[0].equals("kiosk") && parts.length >= 2) {
                handleKiosk(exchange, method, base, parts, params);
            } else if (!method.equals("GET")) {
                sendError(exchange, 405, "method not allowed");
            } else if (parts[0].equals("pdf") && parts.length == 2 && parts[1].endsWith(".pdf")) {
                sendPdf(exchange, base, parts[1].substring(0, parts[1].length() - 4));
            } else if (parts[0].equals("covers") && parts.length == 3 && parts[1].matches("\\d+x\\d+")
                    && parts[2].endsWith(".png")) {
                sendCover(exchange, base, parts[1], parts[2].substring(0, parts[2].length() - 4));
            } else if (parts[0].equals("pages") && parts.length == 2 && parts[1].matches("[A-Za-z0-9_-]+\\.html")
                    && new File(new File(dataDir, "pages"), parts[1]).isFile()) {
                String html = new String(Files.readAllBytes(new File(new File(dataDir, "pages"), parts[1]).toPath()),
                        StandardCharsets.UTF_8);
                send(exchange, 200, "text/html; charset=utf-8", html.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                sendError(exchange, 404, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (exchange.getResponseCode() == -1) {
                sendError(exchange, 500, String.valueOf(e));
            }
        } finally {
            exchange.close();
        }
    }

    private void handleKiosk(HttpExchange exchange, String method, String base, String[] parts,
                             Map<String, String> params) throws IOException {
        JsonObject kiosk = loadKiosk(base);
        if (!parts[1].equals(kiosk.get("id").getAsString())) {
            sendError(exchange, 404, "unknown kiosk");
            return;
        }
        String path = parts.length == 2 ? "" : parts[2];
        if (path.equals("device_token") || path.equals("purchase")) {
            if (!method.equals("POST") || parts.length != 3) {
                sendError(exchange, 405, "method not allowed");
                return;
            }
            (path.equals("purchase") ? purchases : deviceTokens).add(params);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            sendJson(exchange, 200, answer);
            return;
        }
        if (!method.equals("GET")) {
            sendError(exchange, 405, "method not allowed");
            return;
        }
        if (parts.length == 2) {
            if ("1".equals(params.get("minified"))) {
                forEachDocument(kiosk, document -> {
                    document.remove("elements");
                    document.remove("signed_qss");
                });
            }
            kiosk.remove("section_styles");
            sendJson(exchange, 200, wrap("kiosk", kiosk));
        } else if (path.equals("collections") && (parts.length == 4 || parts.length == 8)) {
            JsonObject collection = findById(kiosk.getAsJsonArray("collections"), parts[3]);
            if (collection == null) {
                sendError(exchange, 404, "unknown collection");
            } else if (parts.length == 4) {
                sendJson(exchange, 200, wrap("collection", collection));
            } else {
                JsonObject section = parts[4].equals("sections") && collection.has("sections")
                        ? findById(collection.getAsJsonArray("sections"), parts[5]) : null;
                JsonObject document = section != null && parts[6].equals("documents")
                        ? findById(section.getAsJsonArray("documents"), parts[7]) : null;
                if (document == null) {
                    sendError(exchange, 404, "unknown document");
                } else {
                    sendJson(exchange, 200, wrap("document", document));
                }
            }
        } else if (parts.length != 3) {
            sendError(exchange, 404, "not found");
        } else if (path.equals("subscriptions")) {
            sendJson(exchange, 200, withBase(readJson("subscriptions.json"), base));
        } else if (path.equals("access_tags")) {
            sendJson(exchange, 200, readJson("access_tags.json"));
        } else if (path.equals("login") || path.equals("device")) {
            JsonObject member = findMember(params.get("username"), params.get("password"));
            if (member == null) {
                sendError(exchange, 401, "wrong username or password");
            } else if (path.equals("login")) {
                member.remove("password");
                member.addProperty("token", UUID.randomUUID().toString());
                sendJson(exchange, 200, wrap("member", member));
            } else {
                deviceLinks.add(params);
                JsonObject answer = new JsonObject();
                answer.addProperty("member_id", member.get("id").getAsString());
                answer.addProperty("device_token", params.getOrDefault("device_token", ""));
                sendJson(exchange, 200, answer);
            }
        } else if (path.equals("search")) {
            String query = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            JsonArray results = new JsonArray();
            forEachDocument(kiosk, document -> {
                if (text(document, "title").toLowerCase(Locale.ROOT).contains(query)
                        || text(document, "description").toLowerCase(Locale.ROOT).contains(query)) {
                    JsonObject result = new JsonObject();
                    for (String key : new String[]{"id", "title", "description", "cover"}) {
                        result.add(key, document.get(key));
                    }
                    results.add(result);
                }
            });
            sendJson(exchange, 200, wrap("results", results));
        } else if (path.equals("purchases")) {
            String token = params.getOrDefault("device_token", "");
            JsonArray list = new JsonArray();
            for (Map<String, String> purchase : getPurchases()) {
                if (token.equals(purchase.get("device_token"))) {
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, String> entry : purchase.entrySet()) {
                        item.addProperty(entry.getKey(), entry.getValue());
                    }
                    list.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("device_token", token);
            answer.add("purchases", list);
            sendJson(exchange, 200, answer);
        } else {
            sendError(exchange, 404, "not found");
        }
    }

    /**
     * kiosk.json with the base address filled in, the kiosk's section_styles under each section's
     * own styles, and each document's pages counted from its text in pdfs.json.
     */
    private JsonObject loadKiosk(String base) throws IOException {
        JsonObject kiosk = withBase(readJson("kiosk.json"), base).getAsJsonObject();
        JsonObject pdfTexts = readJson("pdfs.json").getAsJsonObject().getAsJsonObject("documents");
        JsonObject sectionStyles = kiosk.getAsJsonObject("section_styles");
        for (JsonElement collection : kiosk.getAsJsonArray("collections")) {
            if (collection.getAsJsonObject().has("sections")) {
                for (JsonElement section : collection.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject styles = sectionStyles.deepCopy();
                    for (Map.Entry<String, JsonElement> entry : section.getAsJsonObject().getAsJsonObject("styles").entrySet()) {
                        styles.add(entry.getKey(), entry.getValue());
                    }
                    section.getAsJsonObject().add("styles", styles);
                }
            }
        }
        forEachDocument(kiosk, document -> {
            if (pdfTexts.has(text(document, "id"))) {
                document.addProperty("pages", String.valueOf(pdfTexts.getAsJsonArray(text(document, "id")).size()));
            }
        });
        return kiosk;
    }

    private interface DocumentAction {
        void apply(JsonObject document);
    }

    private static void forEachDocument(JsonObject kiosk, DocumentAction action) {
        for (JsonElement element : kiosk.getAsJsonArray("collections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.has("document")) {
                action.apply(collection.getAsJsonObject("document"));
            }
            if (collection.has("sections")) {
                for (JsonElement section : collection.getAsJsonArray("sections")) {
                    for (JsonElement document : section.getAsJsonObject().getAsJsonArray("documents")) {
                        action.apply(document.getAsJsonObject());
                    }
                }
            }
        }
    }

    private JsonObject findDocument(JsonObject kiosk, String documentId) {
        JsonObject[] found = new JsonObject[1];
        forEachDocument(kiosk, document -> {
            if (text(document, "id").equals(documentId)) {
                found[0] = document;
            }
        });
        return found[0];
    }

    private JsonObject findMember(String username, String password) throws IOException {
        for (JsonElement element : readJson("members.json").getAsJsonObject().getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (text(member, "username").equals(username) && text(member, "password").equals(password)) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject findById(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * "{did}-full" is the full text; "{did}" covers the pages of the document's premium-blurred
     * range, if it has one, with the blurred page text.
     */
    private void sendPdf(HttpExchange exchange, String base, String name) throws IOException {
        boolean full = name.endsWith("-full");
        String documentId = full ? name.substring(0, name.length() - 5) : name;
        JsonObject document = findDocument(loadKiosk(base), documentId);
        JsonObject pdfs = readJson("pdfs.json").getAsJsonObject();
        if (document == null || !pdfs.getAsJsonObject("documents").has(documentId)) {
            sendError(exchange, 404, "unknown document");
            return;
        }
        List<List<String>> pages = new ArrayList<>();
        for (JsonElement page : pdfs.getAsJsonObject("documents").getAsJsonArray(documentId)) {
            pages.add(strings(page.getAsJsonArray()));
        }
        JsonObject settings = document.getAsJsonObject("settings");
        String blurred = text(settings, "magazine_premium_blurred");
        if (!full && (blurred.equals("1") || blurred.equals("true"))) {
            List<String> blurredText = strings(pdfs.getAsJsonArray("blurred_page_text"));
            for (int page = 1; page <= pages.size(); page++) {
                if (Media.inPageRange(text(settings, "magazine_premium_blurred_page_range"), page)) {
                    pages.set(page - 1, blurredText);
                }
            }
        }
        send(exchange, 200, "application/pdf", Media.pdf(pages, document.get("width").getAsFloat(),
                document.get("height").getAsFloat()));
    }

    private void sendCover(HttpExchange exchange, String base, String size, String documentId) throws IOException {
        JsonObject document = findDocument(loadKiosk(base), documentId);
        if (document == null) {
            sendError(exchange, 404, "unknown document");
            return;
        }
        String[] wh = size.split("x");
        int width = Math.max(1, Math.min(2000, Integer.parseInt(wh[0])));
        int height = Math.max(1, Math.min(2000, Integer.parseInt(wh[1])));
        send(exchange, 200, "image/png", Media.png(width, height, documentId.hashCode() & 0xffffff));
    }

    private JsonElement readJson(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /**
     * A copy of element with "{base}" in every string replaced by base.
     */
    private static JsonElement withBase(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withBase(entry.getValue(), base));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withBase(item, base));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{base}", base));
        }
        return element;
    }

    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null && !host.isEmpty() ? "http://" + host : getBaseUrl();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        sendJson(exchange, status, wrap("error", new JsonPrimitive(message)));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }
}
