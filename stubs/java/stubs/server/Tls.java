/*
 * Part of the stand-in for the programs' server (see StubServer): the object store's own HTTPS
 * domain, for clients that only speak HTTPS to it (the app's FileUploader puts "https://" in front
 * of any upload endpoint, and its OSS client takes a host name, not an IP, there). Like a domain
 * bound to a bucket, https://localhost:port/<objectKey> is the object <objectKey> of the bucket
 * (the route /oss-stub/<objectKey> of this server). A small TLS front on a free port of 127.0.0.1:
 * it takes one request per connection, hands it to this server and sends the answer back with its
 * header names in lower case, as HTTP/2 servers send them (the JDK's server writes "Content-type",
 * which a client looking up "Content-Type" or "content-type" by exact key does not find). The
 * certificate (self-signed, for localhost) is made by the JDK's keytool; a client trusts it
 * through the trust store file trustStore() names (PKCS12, password "stubserver").
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

final class Tls {

    static final String PASSWORD = "stubserver";

    private static SSLServerSocket server;
    private static File keyStore;

    private Tls() {
    }

    /** The HTTPS root of the bucket's domain ("https://localhost:port"), starting it when needed. */
    static synchronized String base() throws IOException {
        if (server == null) {
            try (InputStream in = new FileInputStream(trustStore())) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                SSLServerSocket s = (SSLServerSocket) ssl.getServerSocketFactory()
                        .createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                server = s;
                Thread t = new Thread(() -> accept(s, "/" + Media.BUCKET, n -> n.toLowerCase(Locale.ROOT)),
                        "stub-server-tls");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("TLS listener could not start", e);
            }
        }
        return "https://localhost:" + server.getLocalPort();
    }

    /**
     * Relays each connection to this server: the request's target put under prefix, the answer's
     * header names written as names gives them.
     */
    static void accept(ServerSocket s, String prefix, UnaryOperator<String> names) {
        while (!s.isClosed()) {
            try {
                Socket client = s.accept();
                Thread t = new Thread(() -> relay(client, prefix, names), "stub-server-tls-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One request: its target put under prefix, sent to this server, the answer sent back. */
    private static void relay(Socket client, String prefix, UnaryOperator<String> names) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            StringBuilder out = new StringBuilder(requestLine[0]).append(" ").append(prefix)
                    .append(requestLine[1]).append(" HTTP/1.1\r\n");
            long length = 0;
            for (int i = 1; i < lines.length; i++) {
                String name = lines[i].substring(0, Math.max(0, lines[i].indexOf(':'))).trim().toLowerCase(Locale.ROOT);
                if (name.equals("connection")) {
                    continue;
                }
                if (name.equals("content-length")) {
                    length = Long.parseLong(lines[i].substring(lines[i].indexOf(':') + 1).trim());
                }
                out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            byte[] body = in.readNBytes((int) length);
            byte[] answer;
            try (Socket up = new Socket("127.0.0.1", StubServer.port())) {
                OutputStream upOut = up.getOutputStream();
                upOut.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
                upOut.write(body);
                upOut.flush();
                answer = StubServer.readAll(up.getInputStream());
            }
            int split = indexOf(answer, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            String answerHead = new String(answer, 0, split, StandardCharsets.ISO_8859_1);
            StringBuilder lower = new StringBuilder();
            String[] answerLines = answerHead.split("\r\n");
            lower.append(answerLines[0]).append("\r\n");
            for (int i = 1; i < answerLines.length; i++) {
                int colon = answerLines[i].indexOf(':');
                String name = names.apply(answerLines[i].substring(0, colon));
                if (!name.equalsIgnoreCase("connection")) {
                    lower.append(name).append(answerLines[i].substring(colon)).append("\r\n");
                }
            }
            // one request per connection: the client must not send another on it
            lower.append("connection: close\r\n\r\n");
            OutputStream o = c.getOutputStream();
            o.write(lower.toString().getBytes(StandardCharsets.ISO_8859_1));
            o.write(answer, split + 4, answer.length - split - 4);
            o.flush();
        } catch (IOException | RuntimeException dropped) {
            // the client sees the connection end
        }
    }

    static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        int ch;
        while ((ch = in.read()) != -1) {
            b.write(ch);
            state = (ch == '\r' && (state == 0 || state == 2)) || (ch == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) {
                String head = b.toString(StandardCharsets.ISO_8859_1.name());
                return head.substring(0, head.length() - 4);
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] what) {
        for (int i = 0; i + what.length <= data.length; i++) {
            int j = 0;
            while (j < what.length && data[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return data.length;
    }

    /** The key store holding the server's certificate (PKCS12), made once per run by keytool. */
    static synchronized File trustStore() throws IOException {
        if (keyStore != null && keyStore.exists()) {
            return keyStore;
        }
        File dir = Files.createTempDirectory("stub-server-tls").toFile();
        File ks = new File(dir, "stub-server.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        StubServer.readAll(p.getInputStream());
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !ks.exists()) {
                throw new IOException("keytool could not make the certificate");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        S3Endpoints.addCertificate(ks);
        keyStore = ks;
        return ks;
    }

    static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }
}
