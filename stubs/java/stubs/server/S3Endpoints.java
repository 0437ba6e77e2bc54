/*
 * Part of the stand-in for the app's server (see StubServer): the way in for uploads meant for AWS
 * S3. The app's S3 client (AWS SDK AmazonS3Client + TransferUtility, app.upload.FileUploader type
 * 39) always calls an https://...amazonaws.com host. A device (or the test's JVM) whose HTTPS proxy
 * is this machine's port stub.server.proxyPort (system properties https.proxyHost/https.proxyPort;
 * default: the server's port + 2) sends its tunnels here: a CONNECT to an amazonaws.com host on
 * port 443 is answered "200 Connection established", the tunnel's TLS is ended with a certificate
 * for the amazonaws.com names (made by keytool and added to the trust store Tls makes, so a client
 * that trusts that store trusts it), and each request is handed to this server's object store
 * (/oss-stub/<objectKey>, see Media): the bucket comes from a virtual host name
 * (<bucket>.s3.amazonaws.com) or from the path (path style); a HEAD on the bucket (the SDK's
 * region check) is answered with its region. A body the SDK signs in aws-chunked
 * framing is unframed first, so the store holds the file's bytes and its ETag is their MD5. Any
 * other host gets "502 Bad Gateway".
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class S3Endpoints {

    static final String ALIAS = "s3";
    private static final String NAMES = "dns:s3.amazonaws.com,dns:*.s3.amazonaws.com,dns:*.amazonaws.com,"
            + "dns:*.s3.us-east-1.amazonaws.com,dns:*.s3-us-west-1.amazonaws.com";

    private static ServerSocket front;
    private static SSLContext tls;
    private static File keyStore;

    private S3Endpoints() {
    }

    /**
     * Before its first call on a bucket the SDK asks the bucket's region with a HEAD on the bucket
     * (answered in the header x-amz-bucket-region); registered ahead of the object store's routes.
     */
    static void register() {
        StubServer.on("HEAD", Media.BUCKET, rq -> {
            StubServer.Raw r = new StubServer.Raw(200, null, new byte[0]);
            r.headers.put("x-amz-bucket-region", "us-east-1");
            return r;
        });
    }

    /** Starts the proxy port: stub.server.proxyPort, else serverPort + 2. */
    static synchronized void startFront(int serverPort) {
        int port = Integer.getInteger("stub.server.proxyPort", serverPort + 2);
        ServerSocket s;
        try {
            s = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.err.println("stub server: S3 proxy not started on port " + port + ": " + e);
            return;
        }
        front = s;
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket client = s.accept();
                    Thread c = new Thread(() -> tunnel(client), "stub-server-s3-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stub-server-s3-proxy");
        t.setDaemon(true);
        t.start();
    }

    static synchronized int port() {
        return front == null ? -1 : front.getLocalPort();
    }

    static synchronized void stopFront() {
        if (front != null) {
            try {
                front.close();
            } catch (IOException ignored) {
                // already closed
            }
            front = null;
        }
    }

    /**
     * Makes the amazonaws.com key (alias "s3") in a store of its own beside ks, and adds its
     * certificate to ks as a trusted entry only, so Tls's own listener keeps its one key.
     */
    static void addCertificate(File ks) throws IOException {
        File own = new File(ks.getParentFile(), "stub-server-s3.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3", "-dname", "CN=s3.amazonaws.com", "-ext", "SAN=" + NAMES,
                "-storetype", "PKCS12", "-keystore", own.getPath(), "-storepass", Tls.PASSWORD, "-keypass", Tls.PASSWORD)
                .redirectErrorStream(true).start();
        StubServer.readAll(p.getInputStream());
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("keytool could not make the S3 certificate");
            }
            KeyStore store = load(ks);
            store.setCertificateEntry(ALIAS, load(own).getCertificate(ALIAS));
            try (OutputStream out = new FileOutputStream(ks)) {
                store.store(out, Tls.PASSWORD.toCharArray());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        keyStore = own;
    }

    private static KeyStore load(File file) throws IOException, java.security.GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, Tls.PASSWORD.toCharArray());
        }
        return store;
    }

    /** Server side of the tunnels: the "s3" key. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            Tls.trustStore();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(load(keyStore), Tls.PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            tls = ssl;
        }
        return tls;
    }

    /** One proxy connection: CONNECT to an amazonaws.com host, then one request through the tunnel. */
    private static void tunnel(Socket client) {
        try (Socket c = client) {
            String head = Tls.readHead(c.getInputStream());
            if (head == null) {
                return;
            }
            String[] requestLine = head.split("\r\n")[0].split(" ");
            String target = requestLine.length > 1 ? requestLine[1].toLowerCase(Locale.ROOT) : "";
            OutputStream out = c.getOutputStream();
            if (!requestLine[0].equals("CONNECT") || !target.endsWith(".amazonaws.com:443")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String host = target.substring(0, target.lastIndexOf(':'));
            try (SSLSocket s = (SSLSocket) tls().getSocketFactory().createSocket(c, host, 443, false)) {
                s.setUseClientMode(false);
                relay(s, host);
            }
        } catch (Exception dropped) {
            // the client sees the connection end
        }
    }

    /** The request read from the tunnel, sent to this server under /<bucket>, the answer sent back. */
    private static void relay(SSLSocket s, String host) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream o = s.getOutputStream();
        String head = Tls.readHead(in);
        if (head == null) {
            return;
        }
        String[] lines = head.split("\r\n");
        String[] requestLine = lines[0].split(" ");
        List<String> headers = new ArrayList<>();
        long length = 0;
        boolean chunked = false;
        boolean awsChunked = false;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            String name = lines[i].substring(0, Math.max(0, colon)).trim().toLowerCase(Locale.ROOT);
            String value = lines[i].substring(colon + 1).trim();
            switch (name) {
                case "content-length":
                    length = Long.parseLong(value);
                    continue;
                case "transfer-encoding":
                    chunked = value.toLowerCase(Locale.ROOT).contains("chunked");
                    continue;
                case "content-encoding":
                    if (value.toLowerCase(Locale.ROOT).contains("aws-chunked")) {
                        awsChunked = true;
                        continue;
                    }
                    break;
                case "x-amz-content-sha256":
                    awsChunked |= value.startsWith("STREAMING-");
                    break;
                case "expect":
                    o.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    o.flush();
                    continue;
                case "connection":
                    continue;
                default:
                    break;
            }
            headers.add(lines[i]);
        }
        byte[] body = chunked ? unchunk(in) : in.readNBytes((int) length);
        if (awsChunked) {
            body = unchunk(new java.io.ByteArrayInputStream(body));
        }
        String bucket = bucketOf(host);
        StringBuilder up = new StringBuilder(requestLine[0]).append(' ')
                .append(bucket == null ? "" : "/" + bucket).append(requestLine[1]).append(" HTTP/1.1\r\n");
        for (String h : headers) {
            up.append(h).append("\r\n");
        }
        up.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        byte[] answer;
        try (Socket server = new Socket("127.0.0.1", StubServer.port())) {
            OutputStream upOut = server.getOutputStream();
            upOut.write(up.toString().getBytes(StandardCharsets.ISO_8859_1));
            upOut.write(body);
            upOut.flush();
            answer = StubServer.readAll(server.getInputStream());
        }
        int split = Tls.indexOf(answer, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        String[] answerLines = new String(answer, 0, split, StandardCharsets.ISO_8859_1).split("\r\n");
        StringBuilder back = new StringBuilder(answerLines[0]).append("\r\n");
        for (int i = 1; i < answerLines.length; i++) {
            int colon = answerLines[i].indexOf(':');
            String name = answerLines[i].substring(0, colon);
            if (!name.equalsIgnoreCase("connection")) {
                // the JDK's server writes "Etag" and "X-amz-..."; S3 names them "ETag" and "x-amz-..."
                String s3Name = name.equalsIgnoreCase("etag") ? "ETag"
                        : name.regionMatches(true, 0, "x-amz-", 0, 6) ? name.toLowerCase(Locale.ROOT) : name;
                back.append(s3Name).append(answerLines[i].substring(colon)).append("\r\n");
            }
        }
        back.append("Connection: close\r\n\r\n");
        o.write(back.toString().getBytes(StandardCharsets.ISO_8859_1));
        o.write(answer, Math.min(answer.length, split + 4), Math.max(0, answer.length - split - 4));
        o.flush();
    }

    /** "<bucket>.s3.amazonaws.com" / "<bucket>.s3.<region>.amazonaws.com" -> bucket; path style -> null. */
    static String bucketOf(String host) {
        int s3 = host.indexOf(".s3.");
        if (s3 < 0) {
            s3 = host.indexOf(".s3-");
        }
        return s3 > 0 ? host.substring(0, s3) : null;
    }

    /** Reads chunked framing (HTTP's, or the SDK's aws-chunked with its chunk signatures) to its end. */
    private static byte[] unchunk(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) {
                break;
            }
            int semi = size.indexOf(';');
            int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
            if (n == 0) {
                // trailers up to the empty line
                String trailer;
                do {
                    trailer = readLine(in);
                } while (trailer != null && !trailer.isEmpty());
                break;
            }
            out.write(in.readNBytes(n));
            readLine(in);
        }
        return out.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            if (ch == '\n') {
                String line = b.toString(StandardCharsets.ISO_8859_1.name());
                return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
            }
            b.write(ch);
        }
        return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1.name());
    }
}
