/*
 * A stand-in for the SDK's feedback FTP server (the real one can't be had here). Test class path
 * only. It listens on the loopback port 21 (the SDK's FTP client always uses 21) and serves one
 * account: login, CWD, MKD, TYPE, PASV and STOR, each "/x/y" path kept under a local folder.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Each session runs on the accepting thread, so only one control connection is served at a time,
 * and commands outside its short list, such as PORT, RETR and NOOP, which RFC 959 puts in every
 * server's minimum implementation, get 502.
 */
public final class FtpStandIn implements Closeable {
    private final ServerSocket control;
    private final File root;
    private final String user;
    private final String password;

    public FtpStandIn(File root, String user, String password) throws IOException {
        this.root = root;
        this.user = user;
        this.password = password;
        control = new ServerSocket(21, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "ftp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The local file behind a server path. */
    public File file(String path) {
        return new File(root, path);
    }

    @Override
    public void close() throws IOException {
        control.close();
    }

    private void serve() {
        while (!control.isClosed()) {
            try (Socket s = control.accept()) {
                session(s);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void session(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = s.getOutputStream();
        reply(out, "220 stand-in FTP ready");
        String name = null;
        boolean loggedIn = false;
        String cwd = "/";
        ServerSocket passive = null;
        String line;
        while ((line = in.readLine()) != null) {
            int space = line.indexOf(' ');
            String cmd = (space < 0 ? line : line.substring(0, space)).toUpperCase();
            String arg = space < 0 ? "" : line.substring(space + 1);
            if ("USER".equals(cmd)) {
                name = arg;
                reply(out, "331 password please");
            } else if ("PASS".equals(cmd)) {
                loggedIn = user.equals(name) && password.equals(arg);
                reply(out, loggedIn ? "230 logged in" : "530 login incorrect");
            } else if ("QUIT".equals(cmd)) {
                reply(out, "221 bye");
                return;
            } else if (!loggedIn) {
                reply(out, "530 not logged in");
            } else if ("SYST".equals(cmd)) {
                reply(out, "215 UNIX Type: L8");
            } else if ("TYPE".equals(cmd) || "MODE".equals(cmd)) {
                reply(out, "200 ok");
            } else if ("CWD".equals(cmd)) {
                String path = resolve(cwd, arg);
                if (file(path).isDirectory()) {
                    cwd = path;
                    reply(out, "250 ok");
                } else {
                    reply(out, "550 no such directory");
                }
            } else if ("MKD".equals(cmd)) {
                // This 257 reply carries no quoted path name, unlike RFC 959.
                reply(out, file(resolve(cwd, arg)).mkdir() ? "257 created" : "550 not created");
            } else if ("PASV".equals(cmd)) {
                passive = new ServerSocket(0, 1, s.getLocalAddress());
                byte[] a = s.getLocalAddress().getAddress();
                int port = passive.getLocalPort();
                reply(out, String.format("227 Entering Passive Mode (%d,%d,%d,%d,%d,%d)",
                        a[0] & 255, a[1] & 255, a[2] & 255, a[3] & 255, port >> 8, port & 255));
            } else if ("STOR".equals(cmd) && passive != null) {
                reply(out, "150 sending");
                try (Socket data = passive.accept(); InputStream bytes = data.getInputStream()) {
                    Files.copy(bytes, file(resolve(cwd, arg)).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                passive.close();
                passive = null;
                reply(out, "226 stored");
            } else {
                reply(out, "502 not implemented");
            }
        }
    }

    private static String resolve(String cwd, String arg) {
        String path = arg.startsWith("/") ? arg : cwd + "/" + arg;
        return path.replaceAll("/+", "/");
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
