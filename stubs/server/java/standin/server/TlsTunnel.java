/*
 * Part of the stand-in backend (test class path only): the way in for the app's few https calls
 * (https://api-grab.example/v1, the password and register calls) and pages (the wallet,
 * https://personal.shop.example). An HTTPS proxy on the loopback interface: it accepts
 * "CONNECT host:443", answers as that host with the test certificate of
 * stubs/server/standin-tls.p12 (CN api-grab.example; SAN api-grab.example, the hosts of the
 * password and register calls, personal.shop.example and the hosts of the other pages), and
 * passes the decrypted requests on to the stand-in's HTTP listener, which routes them by path
 * like the others. The client must trust stubs/server/standin-trust.p12 (javax.net.ssl.trustStore).
 */
package standin.server;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TlsTunnel {
    static final char[] PASSWORD = "standin".toCharArray();

    private final ServerSocket listener;
    private final int target;
    private final SSLContext tls;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-tls");
        t.setDaemon(true);
        return t;
    });

    private TlsTunnel(ServerSocket listener, int target, SSLContext tls) {
        this.listener = listener;
        this.target = target;
        this.tls = tls;
    }

    static TlsTunnel start(int targetPort, Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            TlsTunnel t = new TlsTunnel(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), targetPort, ctx);
            t.workers.execute(t::acceptLoop);
            return t;
        } catch (GeneralSecurityException e) {
            throw new IOException("can't load " + keyStore, e);
        }
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                workers.execute(() -> tunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            String head = readHead(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, c.getInetAddress().getHostAddress(), c.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), target)) {
                workers.execute(() -> pipe(ssl, plain));
                pipe(plain, ssl);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && sb.length() < 8192) {
            sb.append((char) b);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return sb.toString();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException ignored) {
                // both closed
            }
        }
    }
}
