/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on loopback that
 * signs users in, answers the current user, creates visits, records device events and serves
 * lectures, with its accounts and lectures read from api-data.json beside it.
 */
package com.veltaren.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {
    private static final File DIR = new File("stubs/test");
    private static final Pattern VISITOR_COOKIE = Pattern.compile("(?:^|; )__udmyvstr=([^;]+)");

    /** Each request as "METHOD path | Cookie header". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Each device event received: its name under "event", its parameters under "params". */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<String, JsonObject>();
    private final JsonObject data;
    private final HttpServer server;

    public StubApiServer() throws IOException {
        data = new JsonParser().parse(new FileReader(new File(DIR, "api-data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " | " + cookie);
                try {
                    answer(exchange, cookie == null ? "" : cookie);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String cookie) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = readForm(exchange);
        if (path.equals("/api-2.0/auth/login")) {
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonObject account = user.getAsJsonObject();
                if (account.get("email").getAsString().equals(form.get("email"))
                        && account.get("password").getAsString().equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, account);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token", token);
                    send(exchange, 200, answer);
                    return;
                }
            }
            send(exchange, 401, null);
        } else if (path.equals("/api-2.0/users/me")) {
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonObject account = tokens.get(authorization.replaceFirst("^Bearer ", ""));
            if (account == null) {
                send(exchange, 401, null);
                return;
            }
            JsonObject user = new JsonObject();
            for (String field : new String[]{"id", "title", "email"}) {
                user.add(field, account.get(field));
            }
            send(exchange, 200, user);
        } else if (path.equals("/api-2.0/visits")) {
            Matcher visitor = VISITOR_COOKIE.matcher(cookie);
            String answer = "{\"hash\":\"" + UUID.randomUUID() + "\",\"visitor\":{\"hash\":\""
                    + (visitor.find() ? visitor.group(1) : UUID.randomUUID()) + "\"},\"country\":{\"id\":\"US\"}}";
            send(exchange, 200, new JsonParser().parse(answer));
        } else if (path.equals("/api-2.0/device-events")) {
            JsonObject event = new JsonObject();
            event.addProperty("event", form.get("event"));
            event.add("params", new JsonParser().parse(form.get("params")));
            events.add(event);
            send(exchange, 201, event);
        } else if (path.matches("/api-2.0/courses/[^/]+/lectures/[^/]+")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            for (JsonElement lecture : data.getAsJsonArray("lectures")) {
                if (lecture.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject copy = new JsonParser().parse(lecture.toString()).getAsJsonObject();
                    JsonObject asset = copy.getAsJsonObject("asset");
                    if (asset.has("url")) {
                        asset.addProperty("url", url() + asset.get("url").getAsString());
                    }
                    send(exchange, 200, copy);
                    return;
                }
            }
            send(exchange, 404, null);
        } else if (path.startsWith("/files/") && new File(DIR, path.substring(7)).isFile()) {
            byte[] file = Files.readAllBytes(new File(DIR, path.substring(7)).toPath());
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
        } else {
            send(exchange, 404, null);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body == null ? new JsonObject() : body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }
}
