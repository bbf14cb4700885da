/*
 * A stand-in for the app's backend (the real one can't be had here). Test class path only.
 * One HTTP listener on the loopback interface; the app reaches it as an HTTP proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>), so requests arrive with absolute URIs and
 * are routed by path (/v1, /bid/Service, /ims_new/ClientServlet, /ims_new/ClientServletNew, ...),
 * then by the "method" or "serviceno" parameter taken from the query, the form body and multipart
 * text parts merged. Data lives in memory, loaded from stubs/server/seed.json. Stored files are
 * served under /files/, the app update's package at the path of the seed's "update.path", the web
 * pages the app's WebViews open at their own paths (Pages).
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Where the seed is read from when no path is given (relative to the project root). */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    /** The https side's certificate and the trust store that accepts it (next to the seed). */
    public static final String KEY_STORE = "standin-tls.p12";
    public static final String TRUST_STORE = "standin-trust.p12";

    private final HttpServer http;
    private final ExecutorService workers;
    private final Store store;
    private final Router router;
    private TlsTunnel tunnel;
    private Path trustStore;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        this.store = store;
        this.router = new Router(store);
    }

    /** Starts on the loopback interface; port 0 picks a free port. */
    public static StandInServer start(int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Store store = Store.load(seed);
        StandInServer server = new StandInServer(http, store);
        store.setFileBase("http://localhost:" + http.getAddress().getPort() + "/files/");
        http.createContext("/", server::handle);
        http.setExecutor(server.workers);
        http.start();
        Path dir = seed.toAbsolutePath().getParent();
        if (dir != null && Files.exists(dir.resolve(KEY_STORE))) {
            server.tunnel = TlsTunnel.start(server.port(), dir.resolve(KEY_STORE));
            server.trustStore = dir.resolve(TRUST_STORE);
        }
        return server;
    }

    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("standin.seed", DEFAULT_SEED)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The https proxy port (CONNECT, then TLS as the app's https hosts), or -1 without the key store. */
    public int tlsPort() {
        return tunnel == null ? -1 : tunnel.port();
    }

    public Store store() {
        return store;
    }

    /**
     * Points this JVM's HTTP clients at the stand-in, as the app under test would be: http through
     * the proxy port; https through the tunnel, trusting the stand-in's certificate (set before
     * the first https client is built).
     */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        if (tunnel != null) {
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.port()));
            System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", new String(TlsTunnel.PASSWORD));
        }
    }

    public void stop() {
        if (tunnel != null) {
            tunnel.stop();
        }
        http.stop(0);
        workers.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            if (path.startsWith("/files/")) {
                Store.Blob blob = store.file(path.substring("/files/".length()));
                if (blob == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    // clients that check a download compare this hex digest with the file's
                    ex.getResponseHeaders().set("Content-MD5", md5Hex(blob.bytes));
                    send(ex, 200, blob.mime, blob.bytes);
                }
                return;
            }
            if (path.equals(store.updatePath())) {
                send(ex, 200, "application/vnd.android.package-archive", store.updatePackage());
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params);
            byte[] page = Pages.render(path, params, store);
            if (page != null) {
                send(ex, 200, "text/html;charset=utf-8", page);
                return;
            }
            Router.Answer answer = router.route(path, params);
            send(ex, 200, answer.mime, answer.body);
        } catch (RuntimeException e) {
            JsonObject err = Envelope.status("53004", "stand-in error: " + e);
            send(ex, 200, "application/json;charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, store);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** The legacy GET helper appends values unencoded, so a value that isn't valid encoding is kept raw. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String mime, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Usage: StandInServer [port] [seed.json]. Prints the port it listens on. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.seed", DEFAULT_SEED));
        StandInServer server = start(port, seed);
        System.out.println("stand-in server listening on localhost:" + server.port());
        System.out.println("point the app at it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.port());
        if (server.tlsPort() > 0) {
            System.out.println("and for https: -Dhttps.proxyHost=localhost -Dhttps.proxyPort=" + server.tlsPort()
                    + " -Djavax.net.ssl.trustStore=" + server.trustStore + " -Djavax.net.ssl.trustStoreType=PKCS12"
                    + " -Djavax.net.ssl.trustStorePassword=" + new String(TlsTunnel.PASSWORD));
        }
    }
}
