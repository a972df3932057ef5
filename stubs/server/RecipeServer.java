/*
 * A stand-in for the app's recipe server, written for this project: the tests and the start run it
 * on this machine at the address AppConfig gives. Every answer is computed from a JSON data file
 * (recipes.json beside this folder is the sample):
 *   GET categories                                     the categories
 *   GET categories/{id}/recipes?limit=L&offset=O     {"list": [...], "toTal": n}; 404 for an unknown id
 *   GET recipes/{id}                                   one recipe's detail; 404 for an unknown id
 *   GET search?q=TEXT                                  the recipes whose name holds TEXT
 *   GET home                                           the recipes the data file lists under "home"
 *   GET images/{file}                                  an image file from the data file's folder
 * Errors answer with the HTTP code and a plain text message.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class RecipeServer {
    public static final Path SAMPLE = Path.of("stubs", "recipes.json");

    private final HttpServer http;
    private final JsonObject data;
    private final Path folder;

    public RecipeServer(String baseUrl, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        folder = dataFile.toAbsolutePath().getParent();
        URI base = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        try {
            if (path[0].equals("images")) {
                send(exchange, 200, Files.readAllBytes(folder.resolve("images").resolve(Path.of(path[1]).getFileName())), "image/png");
                return;
            }
            send(exchange, 200, answer(path, query).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (NotFound | IOException e) {
            send(exchange, 404, ("Not found: " + e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonElement answer(String[] path, Map<String, String> query) throws NotFound {
        JsonArray recipes = new JsonArray();
        switch (path.length + path[0]) {
            case "1categories":
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    JsonObject summary = category.getAsJsonObject().deepCopy();
                    summary.remove("recipes");
                    recipes.add(summary);
                }
                return recipes;
            case "3categories": {
                JsonArray all = find(data.getAsJsonArray("categories"), path[1], "category").getAsJsonArray("recipes");
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int end = Math.min(all.size(), offset + Integer.parseInt(query.getOrDefault("limit", "20")));
                for (int i = offset; i < end; i++) recipes.add(summary(all.get(i).getAsJsonObject()));
                JsonObject page = new JsonObject();
                page.add("list", recipes);
                page.addProperty("toTal", all.size());
                return page;
            }
            case "2recipes": {
                JsonObject recipe = find(allRecipes(), path[1], "recipe");
                JsonObject detail = summary(recipe);
                for (String field : new String[]{"ingredient", "method", "nutrition"}) detail.add(field, recipe.get(field));
                return detail;
            }
            case "1search":
                String text = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                for (JsonElement recipe : allRecipes()) {
                    if (recipe.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(text)) recipes.add(summary(recipe.getAsJsonObject()));
                }
                return recipes;
            case "1home": {
                JsonArray all = allRecipes();
                for (JsonElement id : data.getAsJsonArray("home")) recipes.add(summary(find(all, id.getAsString(), "recipe")));
                return recipes;
            }
            default:
                throw new NotFound(String.join("/", path));
        }
    }

    private JsonArray allRecipes() {
        JsonArray recipes = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("categories")) recipes.addAll(category.getAsJsonObject().getAsJsonArray("recipes"));
        return recipes;
    }

    private static JsonObject find(JsonArray items, String id, String kind) throws NotFound {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        throw new NotFound("no " + kind + " " + id);
    }

    /** A recipe as lists show it: info is the HTML of its total time and skill level. */
    private static JsonObject summary(JsonObject recipe) {
        JsonObject summary = new JsonObject();
        for (String field : new String[]{"id", "name", "image", "des"}) summary.add(field, recipe.get(field));
        summary.addProperty("info", "<ul><li class=\"teaser-item__info-item teaser-item__info-item--total-time\">" + recipe.get("time").getAsString()
                + "</li><li class=\"teaser-item__info-item teaser-item__info-item--skill-level\">" + recipe.get("skill").getAsString() + "</li></ul>");
        return summary;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class NotFound extends Exception {
        NotFound(String message) {
            super(message);
        }
    }
}
