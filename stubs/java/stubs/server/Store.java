/*
 * Stand-in server state (part of the stand-in for the programs' server, see StubServer): the
 * accounts, sessions, codes, uploaded files, orders, translations and purchases it keeps in memory,
 * the uploaded bytes in a temporary folder, and the lists it reads from
 * stubs/server-data/catalog.json (folder from system property stub.server.data).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

final class Store {

    static final long DAY = 24L * 3600 * 1000;

    static final class Account {
        long id;
        String email;
        String mobile;
        String password;
        String nickname;
        String socialId;
        long registerTime;
        /** The app: Pro until (ms), product and credits; 0 = not Pro. */
        long proUntil;
        String productId;
        int productLevel;
        /** The Play purchase behind the Pro plan and the store's state of it (Google Play's names). */
        String purchaseToken;
        String subscriptionState = "SUBSCRIPTION_STATE_ACTIVE";
        int credits;
        int totalCredits;
        /** Seconds of free recognition left (the app's leftDuration, the older app's free time). */
        int freeSeconds = 600;
        int freeOcrSeconds = 300;
        int freeSongs = 3;
        /** The older app: VIP until (ms); 0 = never. */
        long vipUntil;
        int usedLocalFreeTime;
        boolean usedFreeAi;
        /** The app: the push token and language id of the account's device (set-device-info). */
        String deviceToken;
        long deviceLang;

        boolean isPro() {
            return proUntil > System.currentTimeMillis();
        }

        boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    static final class FileRec {
        long id;
        long userId;
        String bucket;
        String key;
        String ext;
        String name;
        String md5;
        long length;
        int businessType;
        long orderId;
        long created = System.currentTimeMillis();
        Path path;
        /** Probed once: media length in ms (0 = none or not media), width, height. */
        long durationMs = -1;
        int width;
        int height;
    }

    static final class Order {
        long id;
        long userId;
        /** caption, vip, subscription, timecard, ai-video, film, song, ocr */
        String kind;
        long fileId;
        long clipOrderId;
        int lang = 1;
        int dstLang = -1;
        int wordMaxCnt = 10;
        int recoType;
        int payType;
        int payState;
        int orderState;
        long msDuration;
        long createdAt = System.currentTimeMillis();
        long paidAt;
        String refText;
        String productId;
        int price;
        long effectId;
        String name;
        String videoPath;
        /** Caption file the client wrote back (PUT order/{id}/upload), if any. */
        String userJson;
        /** Full translation: target language and the time it was asked for. */
        int fullTransLang = -1;
        long fullTransAt;
        /** Extra request fields of AI orders (idea, style, voice, aspect ratio...). */
        JsonObject params = new JsonObject();
    }

    static final class Trans {
        String key;
        int srcLang;
        int dstLang;
        String[] srcs;
        long created = System.currentTimeMillis();
    }

    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    final Map<String, String> verifiedEmails = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    final Map<String, String> oneKeyTokens = new ConcurrentHashMap<>();
    final Map<String, String[]> socialTokens = new ConcurrentHashMap<>();
    final Map<String, String> purchases = new ConcurrentHashMap<>();
    final Map<String, Long> usedPurchases = new ConcurrentHashMap<>();
    final Map<Long, FileRec> files = new ConcurrentHashMap<>();
    final Map<String, Path> objects = new ConcurrentHashMap<>();
    final Map<String, Map<Integer, Path>> multipartUploads = new ConcurrentHashMap<>();
    final Map<Long, Order> orders = new ConcurrentHashMap<>();
    final Map<String, Trans> trans = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> captionTemplates = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> roles = new ConcurrentHashMap<>();
    final Map<Long, JsonObject> feedback = new ConcurrentHashMap<>();
    final Map<String, Integer> redeemCodes = new ConcurrentHashMap<>();
    final Map<String, Long> redeemedCodes = new ConcurrentHashMap<>();
    final Map<Long, java.util.List<Map<String, Object>>> timeCards = new ConcurrentHashMap<>();
    boolean imageCodeRequired;
    boolean maintaining;
    long workDelayMs = Long.getLong("stub.server.workDelayMs", 600L);

    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    final Path dir;
    final JsonObject catalog;

    Store() {
        try {
            dir = Files.createTempDirectory("stub-server");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        catalog = loadCatalog();
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static Path dataDir() {
        String set = System.getProperty("stub.server.data");
        if (set != null) {
            return Paths.get(set);
        }
        Path p = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path q = p; q != null; q = q.getParent()) {
            Path c = q.resolve("stubs/server-data");
            if (Files.isDirectory(c)) {
                return c;
            }
        }
        return p.resolve("stubs/server-data");
    }

    private static JsonObject loadCatalog() {
        Path f = dataDir().resolve("catalog.json");
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return new JsonObject();
        }
    }

    // ---------- accounts and sessions ----------

    Account byToken(String token) {
        if (token == null) {
            return null;
        }
        Long id = sessions.get(token);
        return id == null ? null : accounts.get(id);
    }

    Account byEmail(String email) {
        if (email == null) {
            return null;
        }
        String e = email.trim().toLowerCase();
        return accounts.values().stream().filter(a -> e.equals(a.email)).findFirst().orElse(null);
    }

    Account byMobile(String mobile) {
        return accounts.values().stream().filter(a -> mobile != null && mobile.equals(a.mobile)).findFirst().orElse(null);
    }

    Account bySocial(String socialId) {
        return accounts.values().stream().filter(a -> socialId != null && socialId.equals(a.socialId)).findFirst().orElse(null);
    }

    Account addAccount(String emailOrMobile, String password) {
        Account a = new Account();
        a.id = nextId();
        if (emailOrMobile != null && emailOrMobile.contains("@")) {
            a.email = emailOrMobile.trim().toLowerCase();
            a.nickname = a.email.substring(0, a.email.indexOf('@'));
        } else {
            a.mobile = emailOrMobile;
            a.nickname = emailOrMobile == null ? "user" + a.id
                    : "user" + emailOrMobile.substring(Math.max(0, emailOrMobile.length() - 4));
        }
        a.password = password;
        a.registerTime = System.currentTimeMillis();
        accounts.put(a.id, a);
        return a;
    }

    String newSession(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.id);
        return token;
    }

    // ---------- files ----------

    Path newLocalFile(String ext) throws IOException {
        return Files.createTempFile(dir, "f", ext == null || ext.isEmpty() ? "" : "." + ext);
    }

    FileRec fileFromObject(String bucket, String key) {
        return files.values().stream().filter(f -> bucket != null && bucket.equals(f.bucket) && key.equals(f.key))
                .findFirst().orElse(null);
    }

    FileRec addFile(long userId, String bucket, String key, Path path, String name) throws IOException {
        FileRec f = new FileRec();
        f.id = nextId();
        f.userId = userId;
        f.bucket = bucket;
        f.key = key;
        f.path = path;
        f.name = name != null ? name : key.substring(key.lastIndexOf('/') + 1);
        int dot = f.name.lastIndexOf('.');
        f.ext = dot < 0 ? "" : f.name.substring(dot + 1);
        f.length = Files.size(path);
        f.md5 = md5(Files.readAllBytes(path));
        files.put(f.id, f);
        return f;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- orders ----------

    Order newOrder(long userId, String kind) {
        Order o = new Order();
        o.id = nextId();
        o.userId = userId;
        o.kind = kind;
        orders.put(o.id, o);
        return o;
    }

    Order order(long id, Account owner) {
        Order o = orders.get(id);
        if (o == null || (owner != null && o.userId != owner.id)) {
            throw new StubServer.Fail(40004, "order not found: " + id);
        }
        return o;
    }

    /** A payment the test has confirmed: caption orders start, VIP/subscription orders grant. */
    void markPaid(long orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        o.payState = 1;
        o.paidAt = System.currentTimeMillis();
        Account a = accounts.get(o.userId);
        if ("caption".equals(o.kind) || "ocr".equals(o.kind)) {
            o.orderState = 1;
        } else if (a != null) {
            Catalog.grant(a, o.productId);
        }
    }

    void deleteFiles() {
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // temp files only
        }
    }
}
