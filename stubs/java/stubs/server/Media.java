/*
 * Stand-in server, media part (see StubServer): the object store that takes the uploads meant for
 * OSS / S3 (path style: /oss-stub/<objectKey>, simple PUT and multipart upload), upload
 * parameters, verification and registration of uploaded files, caption orders and their payment,
 * order polling, translation, songs and lyrics. Speech to text and translation are plain
 * stand-ins computed from the input: caption lines are timed over the uploaded media's real length
 * (ffprobe, else the MP4 mvhd box), translated text is the source text tagged with the target
 * language.
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Account;
import stubs.server.Store.FileRec;
import stubs.server.Store.Order;

final class Media {

    static final String BUCKET = "oss-stub";
    private static final String[] FILLER = ("this caption line was timed over the length of the uploaded media "
            + "by the stand-in server").split(" ");

    private Media() {
    }

    static void register() {
        // ---------- object store (uploads meant for OSS / S3) ----------
        on("*", BUCKET + "/**", Media::object);
        // Any method on the bare bucket path gets the location reply, fixed to us-east-1. In S3
        // only the ?location subresource answers this way, and a plain GET on a bucket lists its
        // objects.
        on("*", BUCKET, rq -> xml("<LocationConstraint>us-east-1</LocationConstraint>"));
        on("POST", "oss-file/oss-params", Media::uploadParams);
        on("POST", "css-file/css-params", Media::uploadParams);
        on("GET", "sts/sts-params", rq -> {
            rq.account();
            return m("stsParams", sts(), "acc", false, "bucketName", BUCKET, "endPoint", rq.base());
        });
        on("POST", "oss-file/verify", Media::verify);
        on("POST", "css-file/verify", Media::verify);
        on("POST", "file/direct-upload", Media::directUpload);
        on("POST", "file/direct-upload2", Media::directUpload);
        on("GET", "file/upload-state/{fileId}", rq -> {
            FileRec f = file(rq.lng("fileId", 0), rq.account());
            boolean there = f.path != null && Files.exists(f.path);
            return m("uploadState", there ? 2 : 3, "fileInfo", there ? fileInfo(rq, f) : null);
        });
        on("DELETE", "oss-file/delete-file/{fileId}", Media::deleteFile);
        on("DELETE", "file/delete-file/{fileId}", Media::deleteFile);
        on("POST", "file/simple/upload", rq -> {
            Account a = rq.account();
            String part = rq.partNames.keySet().stream().findFirst().orElse(null);
            if (part == null) {
                throw new Fail(30001, "no file in the request");
            }
            String name = rq.partNames.get(part);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            String key = "simple/" + UUID.randomUUID() + (ext.isEmpty() ? "" : "." + ext);
            Path p = store().newLocalFile(ext);
            Files.write(p, rq.parts.get(part));
            store().objects.put(key, p);
            FileRec f = store().addFile(a.id, BUCKET, key, p, name);
            f.businessType = rq.num("businessType", 0);
            String url = rq.base() + "/" + BUCKET + "/" + key;
            return m("fileId", f.id, "ossFileId", f.id, "url", url, "fileUrl", url, "remotePath", url);
        });

        // ---------- caption orders ----------
        on("GET", "order/verify-congestion", rq -> {
            Account a = rq.account();
            long running = store().orders.values().stream()
                    .filter(o -> o.userId == a.id && "caption".equals(o.kind) && o.orderState == 1).count();
            return m("verifyState", running >= 5 ? 2 : 1);
        });
        on("POST", "order/app-create", rq -> m("order", info(rq, createCaptionOrder(rq))));
        on("POST", "order/create", rq -> {
            if (rq.lng("fileId", 0) > 0) {
                Order o = createCaptionOrder(rq);
                return info(rq, o);
            }
            return Catalog.createProductOrder(rq);
        });
        on("POST", "order/app-pay", Media::pay);
        on("POST", "order/free-pay", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            payFromFree(store().accounts.get(o.userId), o);
            return "paid from free time";
        });
        on("POST", "order/pay-state", rq -> m("payState",
                store().order(rq.lng("orderId", 0), rq.account()).payState == 1 ? 20 : 10));
        on("POST", "order/app-detail", rq -> m("order", info(rq, store().order(rq.lng("orderId", 0), rq.account()))));
        on("POST", "order/detail", rq -> info(rq, store().order(rq.lng("orderId", 0), rq.account())));
        on("POST", "order/get-app-orders-by-ids", rq -> {
            Account a = rq.account();
            List<Object> out = new ArrayList<>();
            for (String id : rq.list(rq.json.has("ids") ? "ids" : "orderIds")) {
                Order o = store().orders.get((long) Double.parseDouble(id));
                if (o != null && o.userId == a.id) {
                    out.add(info(rq, o));
                }
            }
            return m("orders", out);
        });
        on("*", "order/get-all-orders", rq -> ordersOf(rq, false));
        on("*", "order/get-all-paid-orders", rq -> ordersOf(rq, true));
        on("POST", "order/get-app-paid-orders", rq -> ordersOf(rq, true));
        on("DELETE", "order/delete/{orderId}", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            store().orders.remove(o.id);
            return "ok";
        });
        on("GET", "order/cost/{fileId}", rq -> {
            FileRec f = file(rq.lng("fileId", 0), rq.account());
            return m("seconds", Math.max(1, probe(f) / 1000 / 10), "msDuration", probe(f));
        });
        on("POST", "order/prices", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            long minutes = (o.msDuration + 59999) / 60000;
            return m("orderId", o.id, "minutes", minutes, "price", minutes * 100);
        });
        on("POST", "order/update-order", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            if (rq.str("dstLang") != null) {
                o.dstLang = rq.num("dstLang", -1);
            }
            if (rq.str("wordMaxCnt") != null) {
                o.wordMaxCnt = rq.num("wordMaxCnt", o.wordMaxCnt);
            }
            return "ok";
        });
        on("PUT", "order/{orderId}/upload", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            byte[] body = rq.parts.isEmpty() ? rq.body : rq.parts.get(rq.partNames.isEmpty()
                    ? rq.parts.keySet().iterator().next() : rq.partNames.keySet().iterator().next());
            String text = new String(body, StandardCharsets.UTF_8);
            try {
                JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(30002, "caption file is not JSON");
            }
            o.userJson = text;
            return "ok";
        });
        on("GET", "order/get-caption-brand-text", rq -> {
            Order o = store().orders.get(rq.lng("orderId", 0));
            int max = rq.num("wordMaxCnt", 10);
            String text = "Captions by stand-in server" + (o == null ? "" : " #" + o.id);
            return text.length() > max * 6 ? text.substring(0, max * 6) : text;
        });
        on("GET", "files/order/{orderId}/{name}", Media::orderFile);

        // ---------- translation ----------
        on("POST", "trans/send", rq -> {
            Store.Trans t = new Store.Trans();
            t.key = UUID.randomUUID().toString();
            t.srcLang = rq.num("srcLang", 1);
            t.dstLang = rq.num("dstLang", 2);
            t.srcs = rq.list("srcs").toArray(new String[0]);
            if (t.srcs.length == 0) {
                throw new Fail(40001, "nothing to translate");
            }
            store().trans.put(t.key, t);
            return m("transKey", t.key);
        });
        on("POST", "trans/query", rq -> {
            Store.Trans t = store().trans.get(String.valueOf(rq.str("transKey")));
            if (t == null) {
                throw new Fail(40002, "unknown translation");
            }
            boolean done = System.currentTimeMillis() - t.created >= store().workDelayMs;
            String[] dsts = new String[t.srcs.length];
            for (int i = 0; i < dsts.length; i++) {
                dsts[i] = translate(t.srcs[i], t.dstLang);
            }
            return m("state", done ? 1 : 0, "srcLang", t.srcLang, "dstLang", t.dstLang, "dsts", done ? dsts : null);
        });
        on("POST", "trans/full-trans", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            if (!a.isPro()) {
                throw new Fail(40003, "full translation needs Pro");
            }
            o.fullTransLang = rq.num("dstLang", 2);
            o.fullTransAt = System.currentTimeMillis();
            return m("orderId", o.id, "fullTransState", 1, "state", 1, "transKey", "full-" + o.id);
        });
        on("POST", "trans/full-trans-state", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            if (o.fullTransLang < 0) {
                return m("fullTransState", 3, "userJsonRemoteUrl", null);
            }
            boolean done = System.currentTimeMillis() - o.fullTransAt >= store().workDelayMs;
            return m("fullTransState", done ? 2 : 1,
                    "userJsonRemoteUrl", done ? rq.base() + "/files/order/" + o.id + "/trans.json" : null);
        });

        // ---------- songs and lyrics (the older app) ----------
        on("POST", "song/msr/search", rq -> m("songs", searchSongs(rq.str("keywords", "autoKeywords"), null, null)));
        on("POST", "song/msr/advanced-search", rq ->
                searchSongs(rq.str("songName"), rq.str("artistName"), rq.str("lyric")));
        on("POST", "song/msr/lyric", rq -> {
            Account a = rq.account();
            long orderId = rq.lng("orderId", 0);
            JsonObject song = Catalog.find("songs", rq.str("songId"));
            if (song == null) {
                throw new Fail(50001, "no such song");
            }
            if (!a.isVip()) {
                if (a.freeSongs <= 0) {
                    throw new Fail(50002, "no free song left");
                }
                a.freeSongs--;
            }
            String key = "AppVendor-" + a.id + "-" + orderId;
            return m("lyric", encryptLyric(key, lyricJson(song)));
        });
        on("GET", "song/asr/{orderId}", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            return searchSongs(null, null, null).isEmpty() ? null : m("orderId", o.id, "songs", searchSongs(null, null, null));
        });
        on("POST", "order/lyric-2-voice", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            return m("orderId", o.id, "state", 1);
        });
    }

    // ---------- object store ----------

    static Object object(Rq rq) throws IOException {
        String key = rq.vars.get("**");
        // The location subresource is answered on object paths as well, and it always names
        // us-east-1 whatever region the client signed for. S3 treats location only as a bucket
        // subresource.
        if (rq.query.containsKey("location")) {
            return xml("<LocationConstraint>us-east-1</LocationConstraint>");
        }
        // No request signature, credential or policy is checked on any object request here. S3 and
        // OSS reject requests that are unsigned or wrongly signed.
        switch (rq.method) {
            case "POST":
                if (rq.query.containsKey("uploads")) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    store().multipartUploads.put(id, new TreeMap<>());
                    return xml("<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                            + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
                }
                if (rq.query.containsKey("uploadId")) {
                    // Completing takes every part stored under the upload id, in part-number order
                    // because the map is a TreeMap, and ignores the part list in the request body.
                    // S3 joins only the parts the body lists and checks their ETags, failing on a
                    // mismatch.
                    Map<Integer, Path> partFiles = store().multipartUploads.remove(rq.query.get("uploadId"));
                    if (partFiles == null) {
                        return new Raw(404, "application/xml", "<Error><Code>NoSuchUpload</Code></Error>".getBytes());
                    }
                    Path p = store().newLocalFile(ext(key));
                    for (Path part : partFiles.values()) {
                        Files.write(p, Files.readAllBytes(part), StandardOpenOption.APPEND);
                    }
                    store().objects.put(key, p);
                    // The ETag is the MD5 of the whole joined object. S3 gives a multipart object
                    // an ETag built from the parts' MD5s, with a dash and the part count appended.
                    // So a client that compares the ETag with a local MD5 sees a match here that
                    // it would not see on S3.
                    String etag = "\"" + Store.md5(Files.readAllBytes(p)) + "\"";
                    Raw r = xml("<CompleteMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key
                            + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>");
                    r.headers.put("ETag", etag);
                    return r;
                }
                // form upload: the file part holds the object
                byte[] data = rq.parts.entrySet().stream().filter(e -> rq.partNames.containsKey(e.getKey()))
                        .map(Map.Entry::getValue).findFirst().orElse(rq.body);
                return put(key, data);
            case "PUT":
                if (rq.query.containsKey("uploadId")) {
                    Map<Integer, Path> partFiles = store().multipartUploads.get(rq.query.get("uploadId"));
                    if (partFiles == null) {
                        return new Raw(404, "application/xml", "<Error><Code>NoSuchUpload</Code></Error>".getBytes());
                    }
                    Path part = store().newLocalFile("part");
                    Files.write(part, rq.body);
                    // A missing partNumber is taken as 1, where S3 rejects a part upload without
                    // one. A repeated number replaces the earlier part file, as in S3.
                    partFiles.put(Integer.parseInt(rq.query.getOrDefault("partNumber", "1")), part);
                    Raw r = new Raw(200, null, new byte[0]);
                    r.headers.put("ETag", "\"" + Store.md5(rq.body) + "\"");
                    return r;
                }
                return put(key, rq.body);
            case "DELETE":
                store().objects.remove(key);
                return new Raw(204, null, new byte[0]);
            default:
                Path p = store().objects.get(key);
                if (p == null || !Files.exists(p)) {
                    return new Raw(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes());
                }
                return new Raw(200, contentType(key), Files.readAllBytes(p));
        }
    }

    private static Raw put(String key, byte[] data) throws IOException {
        Path p = store().newLocalFile(ext(key));
        Files.write(p, data);
        store().objects.put(key, p);
        Raw r = new Raw(200, null, new byte[0]);
        r.headers.put("ETag", "\"" + Store.md5(data) + "\"");
        return r;
    }

    private static Raw xml(String body) {
        return new Raw(200, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
    }

    static String contentType(String name) {
        switch (ext(name).toLowerCase()) {
            case "json": return "application/json";
            case "mp4": return "video/mp4";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "wav": return "audio/wav";
            case "m4a": return "audio/mp4";
            case "mp3": return "audio/mpeg";
            case "ttf": return "font/ttf";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    // ---------- upload parameters, verification ----------

    private static Object uploadParams(Rq rq) throws IOException {
        Account a = rq.account();
        String ext = rq.str("ext");
        int type = rq.num("fileBusinessType", 0);
        String key = "u" + a.id + "/" + type + "/" + UUID.randomUUID() + (ext == null || ext.isEmpty() ? "" : "." + ext);
        Map<String, Object> sts = sts();
        // The app's OSS client speaks HTTPS only: it gets the HTTPS listener (Tls).
        String endPoint = rq.path.startsWith("oss-file/") ? Tls.base() : rq.base();
        return m("bucketName", BUCKET, "objectKey", key, "endPoint", endPoint, "maxLength", 2L << 30,
                "fileMaxCnt", "1", "fileMaxCut", "1", "stsParams", sts,
                "credentials", m("accessKeyId", sts.get("accessKeyId"), "secretAccessKey", sts.get("accessKeySecret"),
                        "sessionToken", sts.get("securityToken"), "expiration", sts.get("expiration")),
                "uploadUrl", rq.base() + "/" + BUCKET + "/" + key);
    }

    /**
     * Each call makes fresh random credentials that no later request checks. The key id is "STUB"
     * plus eight digits, and the expiry is one hour from now in ISO-8601 UTC.
     */
    private static Map<String, Object> sts() {
        return m("accessKeyId", "STUB" + store().digits(8), "accessKeySecret", UUID.randomUUID().toString(),
                "securityToken", UUID.randomUUID().toString(),
                "expiration", java.time.Instant.now().plusSeconds(3600).toString(),
                "requestId", UUID.randomUUID().toString());
    }

    private static Object verify(Rq rq) throws IOException {
        Account a = rq.account();
        String key = String.valueOf(rq.str("objectKey"));
        Path p = store().objects.get(key);
        if (p == null || !Files.exists(p)) {
            throw new Fail(30003, "uploaded object not found: " + key);
        }
        FileRec f = store().fileFromObject(BUCKET, key);
        if (f == null) {
            f = store().addFile(a.id, BUCKET, key, p, null);
        }
        f.businessType = rq.num("fileBusinessType", 0);
        f.orderId = rq.lng("orderId", 0);
        return m("ossFileId", f.id, "directFileId", 0, "ossFileInfo", m("id", f.id, "bucketName", f.bucket,
                "objectKey", f.key, "ext", f.ext, "length", f.length, "fileBusinessType", f.businessType,
                "fileState", 1, "orderId", f.orderId, "userId", f.userId, "productType", 70,
                "createTime", String.valueOf(f.created), "modifiedTime", String.valueOf(f.created)));
    }

    private static Object directUpload(Rq rq) throws IOException {
        Account a = rq.account();
        FileRec f = null;
        long ossFileId = rq.lng("ossFileId", 0);
        if (ossFileId > 0) {
            f = file(ossFileId, a);
        } else if (rq.str("remotePath") != null) {
            String remote = rq.str("remotePath");
            String key = remote.replaceFirst("^https?://[^/]+/", "").replaceFirst("^" + BUCKET + "/", "");
            Path p = store().objects.get(key);
            if (p == null) {
                throw new Fail(30003, "uploaded object not found: " + key);
            }
            f = store().fileFromObject(BUCKET, key);
            if (f == null) {
                f = store().addFile(a.id, BUCKET, key, p, rq.str("fileName"));
            }
        }
        if (f == null) {
            throw new Fail(30004, "no uploaded file named");
        }
        String md5 = rq.str("md5");
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(f.md5)) {
            throw new Fail(30005, "md5 does not match the uploaded file");
        }
        if (rq.str("fileName") != null) {
            f.name = rq.str("fileName");
        }
        return m("fileId", f.id);
    }

    private static Object deleteFile(Rq rq) {
        FileRec f = file(rq.lng("fileId", 0), rq.account());
        store().files.remove(f.id);
        if (f.key != null) {
            store().objects.remove(f.key);
        }
        return "ok";
    }

    static FileRec file(long id, Account owner) {
        FileRec f = store().files.get(id);
        if (f == null || (owner != null && f.userId != owner.id)) {
            throw new Fail(30006, "file not found: " + id);
        }
        return f;
    }

    private static Map<String, Object> fileInfo(Rq rq, FileRec f) {
        return m("id", f.id, "fileId", f.id, "fileName", f.name, "ext", f.ext, "length", f.length, "md5", f.md5,
                "duration", probe(f) / 1000, "msDuration", probe(f), "width", f.width, "height", f.height,
                "remotePath", rq.base() + "/" + BUCKET + "/" + f.key);
    }

    // ---------- media length ----------

    /** Media length in ms, read once with ffprobe, else from the MP4 mvhd box; 0 if none. */
    static long probe(FileRec f) {
        if (f.durationMs >= 0) {
            return f.durationMs;
        }
        f.durationMs = 0;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height",
                    "-of", "json", f.path.toString()).redirectErrorStream(true).start();
            byte[] out;
            try (InputStream in = p.getInputStream()) {
                out = StubServer.readAll(in);
            }
            if (p.waitFor(20, TimeUnit.SECONDS) && p.exitValue() == 0) {
                JsonObject o = JsonParser.parseString(new String(out, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject format = o.getAsJsonObject("format");
                if (format != null && format.has("duration")) {
                    f.durationMs = Math.round(format.get("duration").getAsDouble() * 1000);
                }
                JsonArray streams = o.getAsJsonArray("streams");
                if (streams != null) {
                    for (JsonElement s : streams) {
                        if (s.getAsJsonObject().has("width")) {
                            f.width = s.getAsJsonObject().get("width").getAsInt();
                            f.height = s.getAsJsonObject().get("height").getAsInt();
                            break;
                        }
                    }
                }
                return f.durationMs;
            }
        } catch (IOException | InterruptedException | RuntimeException ignored) {
            // no ffprobe: read the MP4 header below
        }
        f.durationMs = mvhdDuration(f.path);
        return f.durationMs;
    }

    /** Length from the MP4 'moov/mvhd' box (timescale and duration), 0 if there is none. */
    static long mvhdDuration(Path path) {
        try (RandomAccessFile in = new RandomAccessFile(path.toFile(), "r")) {
            return mvhdIn(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static long mvhdIn(RandomAccessFile in, long from, long to) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String t = new String(type, StandardCharsets.ISO_8859_1);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) {
                return 0;
            }
            if (t.equals("moov")) {
                return mvhdIn(in, pos + header, pos + size);
            }
            if (t.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long scale;
                long duration;
                if (version == 1) {
                    in.skipBytes(16);
                    scale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.skipBytes(8);
                    scale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                return scale == 0 ? 0 : duration * 1000 / scale;
            }
            pos += size;
        }
        return 0;
    }

    // ---------- caption orders ----------

    private static Order createCaptionOrder(Rq rq) {
        Account a = rq.account();
        long fileId = rq.lng("fileId", 0);
        Order o = store().newOrder(a.id, "caption");
        if (fileId > 0) {
            FileRec f = file(fileId, a);
            o.fileId = f.id;
            o.msDuration = probe(f);
            o.name = f.name;
        }
        if (o.msDuration <= 0) {
            o.msDuration = rq.lng("audioLength", 0) * 1000;
        }
        if (o.msDuration <= 0) {
            store().orders.remove(o.id);
            throw new Fail(20002, "the file has no media length");
        }
        o.clipOrderId = rq.lng("clipOrderId", 0);
        o.lang = rq.num("lang", rq.num("langId", 1));
        o.dstLang = rq.num("dstLang", rq.num("transLangId", -1));
        o.wordMaxCnt = Math.max(1, rq.num("wordMaxCnt", 10));
        o.recoType = rq.num("recoType", 0);
        o.refText = rq.str("refText");
        o.effectId = rq.lng("effectId", 0);
        o.videoPath = rq.str("videoPathInApp", "videoPath");
        return o;
    }

    private static Object pay(Rq rq) {
        Account a = rq.account();
        Order o = store().order(rq.lng("orderId", 0), a);
        int payType = rq.num("payType", 0);
        if (o.payState == 1) {
            throw new Fail(20003, "order already paid");
        }
        if (payType == 1) {
            // WeChat: hand out prepay parameters; the order stays unpaid until a test marks it paid
            o.payType = 1;
            return wechat(o);
        }
        if (payType == 2) {
            o.payType = 2;
            return "app_id=stub&biz_content=" + o.id + "&method=alipay.trade.app.pay&sign=unsigned";
        }
        int minutes = (int) ((o.msDuration + 59999) / 60000);
        if (a.isPro() && a.credits >= minutes) {
            a.credits -= minutes;
            o.payType = 3;
        } else {
            payFromFree(a, o);
            return m("orderId", o.id, "payState", 1);
        }
        o.payState = 1;
        o.paidAt = System.currentTimeMillis();
        o.orderState = 1;
        return m("orderId", o.id, "payState", 1);
    }

    private static void payFromFree(Account a, Order o) {
        int seconds = (int) ((o.msDuration + 999) / 1000);
        if (o.payState == 1) {
            throw new Fail(20003, "order already paid");
        }
        if (a.freeSeconds < seconds) {
            throw new Fail(20001, "not enough free time or credits");
        }
        a.freeSeconds -= seconds;
        o.payType = 4;
        o.payState = 1;
        o.paidAt = System.currentTimeMillis();
        o.orderState = 1;
    }

    static Map<String, Object> wechat(Order o) {
        return m("orderId", o.id, "appId", "wxstub", "partnerId", "stub", "prepayId", "prepay-" + o.id,
                "packageValue", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
    }

    private static Object ordersOf(Rq rq, boolean paidOnly) {
        Account a = rq.account();
        List<Object> out = new ArrayList<>();
        store().orders.values().stream().filter(o -> o.userId == a.id && "caption".equals(o.kind))
                .filter(o -> !paidOnly || o.payState == 1)
                .sorted((x, y) -> Long.compare(y.id, x.id)).forEach(o -> out.add(info(rq, o)));
        return out;
    }

    /** The order as both clients read it; recognition finishes workDelayMs after payment. */
    static Map<String, Object> info(Rq rq, Order o) {
        if (o.orderState == 1 && o.paidAt > 0 && System.currentTimeMillis() - o.paidAt >= store().workDelayMs) {
            o.orderState = 2;
        }
        boolean done = o.orderState == 2;
        String files = rq.base() + "/files/order/" + o.id + "/";
        Map<String, Object> info = m("orderId", o.id, "id", o.id, "userId", o.userId, "clipOrderId", o.clipOrderId,
                "orderState", o.orderState, "payState", o.payState, "payType", o.payType, "lang", o.lang,
                "dstLang", o.dstLang, "wordMaxCnt", o.wordMaxCnt, "recoType", o.recoType, "effectId", o.effectId,
                "msDuration", o.msDuration, "duration", o.msDuration / 1000, "clipDuration", o.msDuration,
                "createDate", o.createdAt, "videoPathInApp", o.videoPath, "fileId", o.fileId, "videoName", o.name,
                "remotePUploadFilePath", o.fileId > 0 ? rq.base() + "/" + BUCKET + "/" + store().files.get(o.fileId).key : null,
                "remoteAsrJsonPath", done ? files + "asr.json" : null,
                "remoteUserJsonPath", done ? files + "user.json" : null,
                "remoteSpeakerJsonPath", done ? files + "speaker.json" : null);
        if ("ai-video".equals(o.kind) || "film".equals(o.kind)) {
            info.putAll(AiWorks.orderInfo(rq, o));
        }
        return info;
    }

    private static Object orderFile(Rq rq) {
        Order o = store().orders.get(rq.lng("orderId", 0));
        if (o == null || (o.orderState != 2 && !rq.vars.get("name").equals("trans.json"))) {
            return new Raw(404, "text/plain", "not ready".getBytes());
        }
        String json;
        switch (rq.vars.get("name")) {
            case "asr.json":
                json = StubServer.GSON.toJson(m("orderId", o.id, "productType", 70, "version", 1,
                        "results", List.of(captionLines(o)), "scenes", List.of()));
                break;
            case "user.json":
                json = o.userJson != null ? o.userJson : StubServer.GSON.toJson(m("orderId", o.id,
                        "productType", 70, "version", 1, "results", captionLines(o)));
                break;
            case "speaker.json":
                json = StubServer.GSON.toJson(m("code", 0, "msg", "ok", "status", 0, "result",
                        List.of(m("start", 0, "end", o.msDuration, "speaker", "0", "speakerName", "Speaker 1"))));
                break;
            case "trans.json":
                if (o.fullTransLang < 0 || System.currentTimeMillis() - o.fullTransAt < store().workDelayMs) {
                    return new Raw(404, "text/plain", "not ready".getBytes());
                }
                json = StubServer.GSON.toJson(m("orderId", o.id, "version", 1, "results", translatedLines(o)));
                break;
            default:
                return new Raw(404, "text/plain", "no such file".getBytes());
        }
        return new Raw(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stand-in speech to text: lines of wordMaxCnt words (from the order's reference text when it
     * has one) spread evenly over the media length, each word timed inside its line.
     */
    static List<Map<String, Object>> captionLines(Order o) {
        List<String> words = new ArrayList<>();
        if (o.refText != null && !o.refText.trim().isEmpty()) {
            for (String w : o.refText.trim().split("\\s+")) {
                words.add(w);
            }
        }
        long perWordMs = 400;
        int total = words.isEmpty() ? (int) Math.max(1, o.msDuration / perWordMs) : words.size();
        while (words.size() < total) {
            words.add(FILLER[words.size() % FILLER.length]);
        }
        int lines = (total + o.wordMaxCnt - 1) / o.wordMaxCnt;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < lines; i++) {
            long bt = o.msDuration * i / lines;
            long et = o.msDuration * (i + 1) / lines;
            List<String> lineWords = words.subList(i * o.wordMaxCnt, Math.min(total, (i + 1) * o.wordMaxCnt));
            List<Map<String, Object>> timed = new ArrayList<>();
            for (int w = 0; w < lineWords.size(); w++) {
                timed.add(m("bt", srt(bt + (et - bt) * w / lineWords.size()),
                        "et", srt(bt + (et - bt) * (w + 1) / lineWords.size()), "s", lineWords.get(w)));
            }
            out.add(m("seq", i + 1, "bt", srt(bt), "et", srt(et), "s", String.join(" ", lineWords), "ts", "",
                    "speakerId", "0", "words", timed));
        }
        return out;
    }

    private static List<Map<String, Object>> translatedLines(Order o) {
        List<Map<String, Object>> lines = new ArrayList<>();
        if (o.userJson != null) {
            JsonElement results = JsonParser.parseString(o.userJson).getAsJsonObject().get("results");
            if (results != null && results.isJsonArray()) {
                // the app writes its lines back in the recognition file's shape: results is a list of
                // line lists (CaptionHandler.buildAsrJson), or one flat list
                JsonArray flat = new JsonArray();
                for (JsonElement e : results.getAsJsonArray()) {
                    if (e.isJsonArray()) {
                        flat.addAll(e.getAsJsonArray());
                    } else {
                        flat.add(e);
                    }
                }
                for (JsonElement e : flat) {
                    JsonObject line = e.getAsJsonObject();
                    String s = line.has("s") ? line.get("s").getAsString() : "";
                    lines.add(m("seq", line.has("seq") ? line.get("seq").getAsInt() : lines.size() + 1,
                            "bt", line.has("bt") ? line.get("bt").getAsString() : srt(0),
                            "et", line.has("et") ? line.get("et").getAsString() : srt(0),
                            "s", s, "ts", translate(s, o.fullTransLang)));
                }
                return lines;
            }
        }
        for (Map<String, Object> line : captionLines(o)) {
            line.put("ts", translate((String) line.get("s"), o.fullTransLang));
            lines.add(line);
        }
        return lines;
    }

    /** Stand-in translation: the source text tagged with the target language id. */
    static String translate(String text, int dstLang) {
        return "[" + dstLang + "] " + text;
    }

    static String srt(long ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ---------- songs ----------

    private static List<Object> searchSongs(String keywords, String artist, String lyric) {
        List<Object> out = new ArrayList<>();
        JsonArray songs = store().catalog.getAsJsonArray("songs");
        if (songs == null) {
            return out;
        }
        for (JsonElement e : songs) {
            JsonObject s = e.getAsJsonObject();
            String name = s.get("name").getAsString();
            String singer = s.getAsJsonArray("artists").get(0).getAsJsonObject().get("name").getAsString();
            String text = String.join(" ", lyricLines(s));
            if (matches(keywords, name + " " + singer + " " + text) && matches(artist, singer) && matches(lyric, text)) {
                JsonObject copy = s.deepCopy();
                copy.remove("lines");
                copy.addProperty("lyric", text.length() > 40 ? text.substring(0, 40) : text);
                copy.addProperty("highlightSongName", name);
                copy.addProperty("highlightArtistName", singer);
                copy.addProperty("highlightAlbumName", s.getAsJsonObject("album").get("name").getAsString());
                out.add(copy);
            }
        }
        return out;
    }

    private static boolean matches(String query, String text) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String t = text.toLowerCase();
        for (String w : query.toLowerCase().trim().split("\\s+")) {
            if (t.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> lyricLines(JsonObject song) {
        List<String> out = new ArrayList<>();
        song.getAsJsonArray("lines").forEach(l -> out.add(l.getAsString()));
        return out;
    }

    /** Lyric as the older app parses it: {"results":[{seq, beginTimeStr, endTimeStr, text}]}. */
    private static String lyricJson(JsonObject song) {
        List<String> lines = lyricLines(song);
        long duration = song.get("duration").getAsLong();
        List<Object> results = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            results.add(m("seq", i + 1, "beginTimeStr", srt(duration * i / lines.size()),
                    "endTimeStr", srt(duration * (i + 1) / lines.size()), "text", lines.get(i), "translation", ""));
        }
        return StubServer.GSON.toJson(m("results", results));
    }

    /**
     * The lyric is sent encrypted with a key made from the user and the order, as the older app
     * expects: AES/ECB/PKCS5Padding, key = MD5 of the UTF-8 key text, result in Base64.
     */
    static String encryptLyric(String key, String text) throws Exception {
        byte[] k = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
