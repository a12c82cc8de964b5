/*
 * Stand-in for the app's server (the maker's server can't be had here). A small HTTP server on
 * 127.0.0.1 that keeps its state in memory, seeded from seed.json beside it, and answers the
 * endpoints the app's jobs call in the JSON shape the app's result classes read:
 * {"flag":"SUCCESS"|"fail"|"invalid_session","message":"...","datas":...} ("data" for /fs).
 * Endpoints are registered by name (the last path segment without ".json"/".file") by the
 * *Endpoints classes of this package. Files of /fs are kept in a temporary folder.
 */
package com.garlerel.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** One endpoint: returns the "datas" of a success answer, or throws a {@link Fail}. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** An answer other than success: flag and message as the app shows them. */
    public static final class Fail extends Exception {
        final String flag;

        public Fail(String message) {
            this("fail", message);
        }

        public Fail(String flag, String message) {
            super(message);
            this.flag = flag;
        }
    }

    /** A file sent in a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: its endpoint name, parameters, files and the server it reached. */
    public final class Call {
        public final String name;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, Upload> files;
        final HttpExchange exchange;

        Call(String name, String path, Map<String, String> params, Map<String, Upload> files, HttpExchange exchange) {
            this.name = name;
            this.path = path;
            this.params = params;
            this.files = files;
            this.exchange = exchange;
        }

        public String param(String key) {
            return params.get(key);
        }

        /** A parameter that must be there. */
        public String need(String key) throws Fail {
            String value = params.get(key);
            if (value == null || value.isEmpty()) throw new Fail("缺少参数" + key);
            return value;
        }

        /** The session of the sessionUuid parameter; an unknown or ended one gets invalid_session. */
        public Session session() throws Fail {
            Session session = sessions.get(String.valueOf(params.get("sessionUuid")));
            if (session == null) throw new Fail("invalid_session", "登录已失效，请重新登录");
            return session;
        }

        public StubServer server() {
            return StubServer.this;
        }
    }

    /** An open session: the account it belongs to and the school (tenant) chosen. */
    public static final class Session {
        public final String uuid;
        public final JSONObject account;
        public JSONObject tenant;

        Session(String uuid, JSONObject account) {
            this.uuid = uuid;
            this.account = account;
        }
    }

    public final JSONObject state;
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final File fileDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    public StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            state = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        fileDir = Files.createTempDirectory("stubserver-fs").toFile();
        FileEndpoints.register(this);
        AccountEndpoints.register(this);
        ContactEndpoints.register(this);
        CloudEndpoints.register(this);
        MainEndpoints.register(this);
        SettingsEndpoints.register(this);
        H5Endpoints.register(this);
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    /** host:port, the form the app's server address setting takes. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
    }

    public Session openSession(JSONObject account) {
        Session session = new Session(UUID.randomUUID().toString(), account);
        sessions.put(session.uuid, session);
        return session;
    }

    public JSONArray table(String name) {
        JSONArray table = state.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            state.put(name, table);
        }
        return table;
    }

    /** The first row of a table whose field equals the value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (String.valueOf(object.get(field)).equals(String.valueOf(value))) return object;
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        String name = last.replaceAll("\\.(json|file)$", "");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (body.length > 0 && type.contains("json")) {
            JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> entry : json.entrySet()) params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Endpoint endpoint = endpoints.get(name);
        JSONObject answer = new JSONObject(true);
        try {
            if (endpoint == null) throw new Fail("未知接口" + name);
            Object datas = endpoint.handle(new Call(name, path, params, files, exchange));
            if (datas instanceof byte[]) {
                send(exchange, 200, name.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream", (byte[]) datas);
                return;
            }
            answer.put("flag", "SUCCESS");
            answer.put("message", "");
            answer.put(payloadKey(path), datas == null ? new JSONArray() : datas);
        } catch (Fail fail) {
            answer.put("flag", fail.flag);
            answer.put("message", fail.getMessage());
            answer.put(payloadKey(path), new JSONArray());
        } catch (Exception e) {
            answer.put("flag", "fail");
            answer.put("message", String.valueOf(e));
            answer.put(payloadKey(path), new JSONArray());
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file service (/fs) answers its payload under "data", the app's services under "datas". */
    private static String payloadKey(String path) {
        return path.startsWith("/fs/") ? "data" : "datas";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            // a key sent several times (the app's array parameters) keeps every value, comma-joined
            into.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) files.put(name, new Upload(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the server on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
