/*
 * Stand-in for the servers the app asks and that can't be reached from here: the back office's
 * API, the image host and the store's details page. It listens on 127.0.0.1:80 (stubs/hosts points
 * the app's host names here) and answers from one data file, with images from stubs/images.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Path images;

    private StubServer(Path dataFile) throws IOException {
        data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        images = Paths.get("stubs", "images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/API/GetVideoGalleryType", exchange -> send(exchange, data.get("categories")));
        server.createContext("/API/GetVideoBigBreaking", exchange -> send(exchange, videos("BigBreaking", "true")));
        server.createContext("/API/GetVideoGalleryByType", exchange -> {
            String type = form(exchange.getRequestBody()).get("videoGalleryTypeId").getAsString();
            send(exchange, videos("Type", type));
        });
        server.createContext("/Test/Content/images/", exchange -> {
            Path image = images.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            reply(exchange, Files.isRegularFile(image) ? Files.readAllBytes(image) : null);
        });
        server.createContext("/store/apps/details", exchange -> {
            JsonElement version = data.getAsJsonObject("store").get(form(exchange.getRequestURI().getRawQuery()).get("id").getAsString());
            reply(exchange, version == null ? null : version.getAsString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    /** Starts the server on the data file; stop it with stop(). */
    public static StubServer start(Path dataFile) throws IOException {
        return new StubServer(dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    /** {"Object":[…]} with the videos whose field has the given value. */
    private JsonObject videos(String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(video);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Object", found);
        return answer;
    }

    private static JsonObject form(InputStream body) throws IOException {
        return form(new String(body.readAllBytes(), StandardCharsets.ISO_8859_1));
    }

    /** The fields of a url-encoded form or query string. */
    private static JsonObject form(String encoded) {
        JsonObject fields = new JsonObject();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] field = pair.split("=", 2);
            fields.addProperty(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void send(HttpExchange exchange, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the body, or 404 when there is none. */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
