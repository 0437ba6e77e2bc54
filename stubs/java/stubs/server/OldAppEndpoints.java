/*
 * Part of the stand-in for the programs' server (see StubServer): what the older app
 * (cn.norvofen.caption.Application) asks for beyond the shared endpoints. The maintenance check
 * answers code -1004 with its text in data and message while the server is set to maintaining; the
 * web pages of its UrlConfig and banners (web/<page>) are small HTML documents that carry the
 * functions its web screens call; its upload service's buckets are served by the same object store,
 * also through a plain front on the next port (the upload endpoint setting): the OSS SDK looks the
 * answer's "Content-Type" up by that exact name, and the JDK's server writes it "Content-type", so
 * the front writes each header name with its words capitalised.
 */
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer.Raw;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

final class OldAppEndpoints {

    /** The upload service's buckets (official and test), as the older app names them. */
    static final String[] BUCKETS = {"example-video", "example-audio", "example-docs",
            "example-video-test", "example-audio-test", "example-docs-test"};

    static final String MAINTENANCE_TEXT = "The server is under maintenance, please come back later.";

    private static ServerSocket front;

    private OldAppEndpoints() {
    }

    /** Starts the object store's plain front on 127.0.0.1:port (the server runs on without it). */
    static synchronized void startFront(int port) {
        ServerSocket s;
        try {
            s = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.err.println("stub server: object store front not started on port " + port + ": " + e);
            return;
        }
        front = s;
        Thread t = new Thread(() -> Tls.accept(s, "", OldAppEndpoints::capitalised), "stub-server-oss-front");
        t.setDaemon(true);
        t.start();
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

    /** "content-type" -> "Content-Type". */
    static String capitalised(String name) {
        StringBuilder b = new StringBuilder(name.length());
        boolean start = true;
        for (char c : name.toCharArray()) {
            b.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = c == '-';
        }
        return b.toString();
    }

    static void register() {
        on("GET", "admin/app/check-server-maintaining-new", rq -> {
            if (!store().maintaining) {
                return m("state", 0);
            }
            String body = "{\"code\":-1004,\"message\":\"" + MAINTENANCE_TEXT + "\",\"data\":\"" + MAINTENANCE_TEXT + "\"}";
            return new Raw(200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        });
        on("GET", "web/{page}", rq -> new Raw(200, "text/html; charset=utf-8", page(rq.vars.get("page"))));
        for (String bucket : BUCKETS) {
            on("*", bucket + "/**", Media::object);
        }
    }

    static byte[] page(String name) {
        String title = name.replace('-', ' ');
        StringBuilder doc = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>")
                .append("<p id=\"session\"></p><p id=\"file\"></p>");
        if ("collect".equals(name)) {
            // the collect-works page: its buttons hand the upload and the export back to the app
            doc.append("<p><a id=\"upload\" href=\"huiying://uploadFile\">Upload</a></p>")
                    .append("<p><a id=\"export\" href=\"huiying://openExportVideoPage\">Export</a></p>");
        }
        doc.append("<script>")
                .append("function setRequestHeader(deviceId, platform, token) {")
                .append(" document.getElementById('session').textContent = token ? 'signed in' : 'not signed in'; }")
                .append("function setFileName(name) { document.getElementById('file').textContent = name; }")
                .append("function setUploadFileInfo(id) { document.getElementById('file').textContent += ' #' + id; }")
                .append("</script></body></html>");
        return doc.toString().getBytes(StandardCharsets.UTF_8);
    }
}
