// Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
// com.sun.net.httpserver, Gson) that answers the endpoints the app calls under /api/. Accounts,
// confirmation codes, tokens and wishlists live in memory; catalogue data comes from
// stubs/backend/data.json and its images from stubs/backend/images. Each confirmation code it makes
// is printed on its console in place of the mail. Start: ObsBackend [port] [data dir].
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ObsBackend {

    private static class Account {
        String password;
        String code;
        boolean confirmed;
        final Set<Integer> wishlist = new LinkedHashSet<>();
    }

    private final File dataDir;
    private final JsonObject data;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public ObsBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ObsBackend backend = new ObsBackend(port, new File(args.length > 1 ? args[1] : "stubs/backend"));
        backend.start();
        System.out.println("Backend stand-in on http://localhost:" + backend.getPort() + "/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String method = exchange.getRequestMethod();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Account caller = tokens.get(bearer(exchange));
            if (path.startsWith("images/") && method.equals("GET")) {
                File file = new File(new File(dataDir, "images"), new File(path).getName());
                if (file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, status(false));
                }
            } else if (path.equals("register") && method.equals("POST")) {
                register(exchange, form);
            } else if (path.equals("user/verify") && method.equals("POST")) {
                verify(exchange, form.get("confirmation_code"));
            } else if (path.equals("login") && method.equals("POST")) {
                login(exchange, form);
            } else if (path.equals("VendorMaster") && method.equals("GET")) {
                JsonObject answer = new JsonObject();
                answer.add("VendorMaster", data.get("vendors"));
                reply(exchange, 200, answer);
            } else if (path.equals("WishList") && method.equals("PATCH")) {
                wishList(exchange, caller, form.get("product_id"));
            } else if (path.equals("Dashboard") && method.equals("GET")) {
                reply(exchange, 200, dashboard(exchange, caller));
            } else if (path.equals("Product") && method.equals("GET")) {
                reply(exchange, 200, products(exchange, caller));
            } else if (path.equals("HotDeals") && method.equals("GET")) {
                reply(exchange, 200, hotDeals(exchange));
            } else if (path.equals("Search") && method.equals("GET")) {
                reply(exchange, 200, search(exchange, parseForm(exchange.getRequestURI().getRawQuery()).get("keyword")));
            } else {
                reply(exchange, 404, status(false));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, status(false));
        }
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (String field : new String[]{"name", "email", "mobile_number", "password", "c_password", "is_vendor"}) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                reply(exchange, 500, message(false, "The " + field + " field is required."));
                return;
            }
        }
        if (!form.get("password").equals(form.get("c_password"))) {
            reply(exchange, 500, message(false, "The passwords differ."));
            return;
        }
        Account account = new Account();
        account.password = form.get("password");
        if (accounts.putIfAbsent(form.get("email"), account) != null) {
            reply(exchange, 401, message(false, "The email has already been taken"));
            return;
        }
        account.code = newCode();
        System.out.println("Confirmation code for " + form.get("email") + ": " + account.code);
        reply(exchange, 200, message(true, "A confirmation code was sent to " + form.get("email")));
    }

    private synchronized String newCode() {
        while (true) {
            String code = String.valueOf(10000 + random.nextInt(90000));
            if (findByCode(code) == null) {
                return code;
            }
        }
    }

    private Account findByCode(String code) {
        for (Account account : accounts.values()) {
            if (code != null && code.equals(account.code)) {
                return account;
            }
        }
        return null;
    }

    private void verify(HttpExchange exchange, String code) throws IOException {
        Account account = findByCode(code);
        if (account == null) {
            reply(exchange, 401, message(false, "confirmation code is incorrect"));
            return;
        }
        account.confirmed = true;
        account.code = null;
        reply(exchange, 200, status(true));
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        Account account = accounts.get(String.valueOf(form.get("email")));
        if (account == null || !account.password.equals(form.get("password"))) {
            reply(exchange, 401, message(false, "Unauthorised"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject answer = status(true);
        answer.addProperty("token", token);
        reply(exchange, 200, answer);
    }

    private void wishList(HttpExchange exchange, Account caller, String productId) throws IOException {
        if (caller == null) {
            reply(exchange, 401, message(false, "Unauthenticated."));
            return;
        }
        JsonObject product = productsById().get(productId == null ? -1 : Integer.parseInt(productId));
        if (product == null) {
            reply(exchange, 500, message(false, "No such product."));
            return;
        }
        int id = product.get("products_id").getAsInt();
        synchronized (caller.wishlist) {
            boolean added = caller.wishlist.add(id);
            if (!added) {
                caller.wishlist.remove(id);
            }
            reply(exchange, 200, status(added));
        }
    }

    private JsonObject dashboard(HttpExchange exchange, Account caller) {
        JsonArray slider = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            slider.add(imageUrl(exchange, banner.getAsString()));
        }
        Map<Integer, JsonObject> products = productsById();
        JsonArray hotDeals = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("hot_deals")) {
            JsonObject deal = element.getAsJsonObject();
            JsonObject row = dealRow(exchange, products, deal, "products_id", "deal_price", "deal_discount");
            row.addProperty("is_wished", isWished(caller, deal));
            hotDeals.add(row);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject product : products.values()) {
            JsonObject row = pick(product, "products_id", "products_name");
            row.addProperty("product_image", imageUrl(exchange, product.get("product_image").getAsString()));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("slider", slider);
        answer.add("hot_deals", hotDeals);
        answer.add("products", rows);
        return answer;
    }

    private JsonObject products(HttpExchange exchange, Account caller) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonArray rows = new JsonArray();
            for (JsonElement productElement : element.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = productElement.getAsJsonObject();
                JsonObject row = pick(product, "products_id", "products_name", "products_price");
                row.addProperty("product_image", imageUrl(exchange, product.get("product_image").getAsString()));
                row.addProperty("is_wished", isWished(caller, product));
                rows.add(row);
            }
            JsonObject category = pick(element.getAsJsonObject(), "category_name");
            category.add("products", rows);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("Product", categories);
        return answer;
    }

    private JsonObject hotDeals(HttpExchange exchange) {
        Map<Integer, JsonObject> products = productsById();
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("hot_deals")) {
            rows.add(dealRow(exchange, products, element.getAsJsonObject(),
                    "products_id", "brand_name", "deal_price", "hot_deals_end_time", "hot_deals_description"));
        }
        JsonObject answer = new JsonObject();
        answer.add("HotDeals", rows);
        return answer;
    }

    private JsonObject search(HttpExchange exchange, String keyword) {
        String wanted = keyword == null ? "" : keyword.toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            String categoryImage = element.getAsJsonObject().get("category_image").getAsString();
            for (JsonElement productElement : element.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = productElement.getAsJsonObject();
                if (product.get("products_name").getAsString().toLowerCase().contains(wanted)) {
                    JsonObject row = pick(product, "products_id", "products_name");
                    row.addProperty("category_image", imageUrl(exchange, categoryImage));
                    rows.add(row);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Search", rows);
        return answer;
    }

    /** A hot deal's answer row: the given fields, its product's name and its image's URL. */
    private static JsonObject dealRow(HttpExchange exchange, Map<Integer, JsonObject> products, JsonObject deal, String... fields) {
        JsonObject row = pick(deal, fields);
        row.add("products_name", products.get(deal.get("products_id").getAsInt()).get("products_name"));
        row.addProperty("hot_deals_image", imageUrl(exchange, deal.get("hot_deals_image").getAsString()));
        return row;
    }

    private Map<Integer, JsonObject> productsById() {
        Map<Integer, JsonObject> products = new LinkedHashMap<>();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                products.put(product.getAsJsonObject().get("products_id").getAsInt(), product.getAsJsonObject());
            }
        }
        return products;
    }

    private static boolean isWished(Account caller, JsonObject product) {
        if (caller == null) {
            return false;
        }
        synchronized (caller.wishlist) {
            return caller.wishlist.contains(product.get("products_id").getAsInt());
        }
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject row = new JsonObject();
        for (String name : names) {
            row.add(name, from.get(name));
        }
        return row;
    }

    private static String imageUrl(HttpExchange exchange, String name) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/images/" + name;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject message(boolean status, String message) {
        JsonObject answer = status(status);
        answer.addProperty("message", message);
        return answer;
    }

    private static void reply(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
