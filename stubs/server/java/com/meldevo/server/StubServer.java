// Stands in for the app's HTTP backend, which can't be had: a small in-memory server on the JDK's
// com.sun.net.httpserver that answers the request paths the app posts to.
package com.meldevo.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes POST/GET {base}/service/{ver}/{name}.do to the handler registered under "{ver}/{name}.do"
 * and writes its result as JSON. Also the file store: PUT {base}/oss/{key} keeps the bytes and
 * GET {base}/file/{key} serves them back (an image-processing suffix from "@" or "|" is ignored).
 */
public class StubServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler (or Req.user()) to answer at once with the given reply. */
    public static class Halt extends RuntimeException {
        final Object reply;

        public Halt(Object reply) {
            super(String.valueOf(reply));
            this.reply = reply;
        }
    }

    /** A reply that is a web page (for the pages the app shows in a WebView). */
    public static class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

        /** A reply: result, message and whatever fields the response bean reads. */
    public static class Reply extends LinkedHashMap<String, Object> {
        public Reply with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() {
        BaseApi.register(this);
        VoiceApi.register(this);
        WorkPlatformApi.register(this);
        OrgSystemApi.register(this); // after WorkPlatformApi: answers the department paths for both areas
        ActivityApi.register(this);
        JobApi.register(this);
        UserCenterApi.register(this);
        SquareApi.register(this);
        DynamicApi.register(this);
        LoginApi.register(this);
        MessageApi.register(this);
        FriendsApi.register(this);
        RoomsApi.register(this); // last: sends the system notices after other areas' routes
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Address at which a stored file is served. */
    public String fileUrl(String key) {
        return base() + "/file/" + key;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered under the path, or null (lets an area act after another's route). */
    Handler route(String path) {
        return routes.get(path);
    }

    /** A server setting: set here, else the system property "meldevo.server.<key>", else null. */
    public String setting(String key) {
        String value = settings.get(key);
        return value != null ? value : System.getProperty("meldevo.server." + key);
    }

    public StubServer set(String key, String value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
        return this;
    }

    public static Reply ok() {
        return new Reply().with("result", "ok").with("message", Arrays.asList("", ""));
    }

    public static Reply ok(Map<String, ?> extra) {
        Reply reply = ok();
        reply.putAll(extra);
        return reply;
    }

    /** code goes to result and message[0]; prompt, the text shown to the user, to message[1]. */
    public static Reply fail(String code, String prompt) {
        return new Reply().with("result", code).with("message", Arrays.asList(code, prompt));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            if (path.startsWith("/oss/") && method.equals("PUT")) {
                String key = path.substring(5);
                store.putFile(key, readAll(ex.getRequestBody()));
                send(ex, 200, "application/json", GSON.toJson(ok().with("url", fileUrl(key))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/file/")) {
                String key = path.substring(6).split("[@|]", 2)[0];
                byte[] data = store.file(key);
                if (data == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(key);
                    send(ex, 200, type != null ? type : "application/octet-stream", data);
                }
                return;
            }
            String key = path.replaceFirst("^/(service/)?", "");
            Handler handler = routes.get(key);
            if (handler == null) {
                System.err.println("StubServer: no route for " + method + " " + path);
                send(ex, 404, "text/plain", ("no route " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Req req = new Req(this, ex.getRequestURI().getRawQuery(), body);
            Object reply;
            try {
                reply = handler.handle(req);
            } catch (Halt h) {
                reply = h.reply;
            }
            if (reply instanceof Html) {
                send(ex, 200, "text/html;charset=UTF-8", ((Html) reply).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.base());
    }
}
