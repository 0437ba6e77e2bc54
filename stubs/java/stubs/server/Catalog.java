/*
 * Stand-in server, catalog part (see StubServer): start-up configuration, banners, templates,
 * fonts, backgrounds, music, sound effects, ideas, explore videos, B-roll, subscriptions, time
 * cards and VIP products, read from stubs/server-data/catalog.json ("{base}" in it
 * stands for this server's address); store purchases (verified only when a test registered them
 * with StubServer.registerPurchase) and VIP redeem codes (valid once, only when a test registered
 * them with StubServer.registerRedeemCode); the AI video / AI film stand-ins, which make their scenes,
 * images and clips from the request (images and clips are generated under /gen/); and the media
 * files the lists point to (/gen/image, /gen/audio, /gen/video through ffmpeg, /fonts from
 * /usr/share/fonts).
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Account;
import stubs.server.Store.Order;

final class Catalog {

    /** When this server started: the VIP sale's end is counted from it. */
    private static final long STARTED = System.currentTimeMillis();

    private Catalog() {
    }

    /** A catalog section with {base} replaced by the address the client used. */
    static JsonArray list(Rq rq, String name) {
        JsonElement e = store().catalog.get(name);
        if (e == null) {
            return new JsonArray();
        }
        return JsonParser.parseString(e.toString().replace("{base}", rq.base())).getAsJsonArray();
    }

    static JsonObject obj(Rq rq, String name) {
        JsonElement e = store().catalog.get(name);
        if (e == null) {
            return new JsonObject();
        }
        return JsonParser.parseString(e.toString().replace("{base}", rq.base())).getAsJsonObject();
    }

    static JsonObject find(String section, String id) {
        JsonArray a = store().catalog.getAsJsonArray(section);
        if (a == null || id == null) {
            return null;
        }
        for (JsonElement e : a) {
            JsonElement i = e.getAsJsonObject().get("id");
            if (i != null && i.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray in, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (value == null || (f != null && f.getAsString().equals(value))) {
                out.add(e);
            }
        }
        return out;
    }

    static void register() {
        // ---------- start and home ----------
        on("GET", "config/config-params", rq -> obj(rq, "configParams"));
        on("GET", "tools/ping", rq -> null);
        on("POST", "tools/parse-ipapi", rq -> m("ipapiInfo", StubServer.GSON.toJson(m("ip", "127.0.0.1",
                "country_code", rq.header("hycaption-area") != null ? rq.header("hycaption-area") : "US"))));
        on("GET", "banner/list", rq -> m("bannerList", list(rq, "banners")));
        on("POST", "home-page-featured/list", rq -> m("featuredList", filter(list(rq, "effects"), "featured", "1"),
                "bannerList", list(rq, "banners")));
        on("GET", "bpcts-reco/list", rq -> m("bpctsList", list(rq, "templateReco"), "time", 1L));
        on("GET", "background/list", rq -> m("backgrounds", list(rq, "backgrounds")));
        on("POST", "dynamic-template-pkg/list", rq -> m("dynamicTemplateList", list(rq, "effects")));
        on("POST", "dynamic-template-pkg/list-by-lang", rq -> m("dynamicTemplateList", byLang(rq)));
        on("POST", "dynamic-template-pkg/list-recommend", rq -> m("dynamicTemplateList", filter(list(rq, "effects"), "recommend", "1")));
        on("POST", "dynamic-template-pkg/list-featured", rq -> m("featuredTemplateList", filter(list(rq, "effects"), "featured", "1")));
        on("POST", "dynamic-template-pkg/list-by-ids", rq -> {
            List<String> ids = rq.list("ids");
            JsonArray out = new JsonArray();
            for (JsonElement e : list(rq, "effects")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsString())) {
                    out.add(e);
                }
            }
            return m("dynamicTemplateList", out);
        });
        on("GET", "font/system-font/list", rq -> {
            JsonArray fonts = list(rq, "fonts");
            return m("fontList", fonts, "page", m("pageIndex", 1, "pageSize", fonts.size(), "pageCount", 1,
                    "totalCount", fonts.size()));
        });
        on("POST", "fonts/fonts-json", rq -> m("version", 1, "date", "2024-01-01", "fonts", list(rq, "fonts")));
        on("GET", "bg-music/music-list", rq -> m("musicList", rq.str("recoType") == null ? list(rq, "music")
                : filter(list(rq, "music"), "recoType", rq.str("recoType"))));
        on("GET", "sound-effects/list-type", rq -> m("soundEffectTypeList", list(rq, "soundTypes")));
        on("GET", "sound-effects/list", rq -> m("soundEffects", rq.num("recoType", 0) == 0 ? list(rq, "sounds")
                : filter(list(rq, "sounds"), "typeId", rq.str("recoType"))));
        on("GET", "explore-video/idea-type/list", rq -> m("exploreVideoTypes", list(rq, "ideaTypes")));
        on("GET", "explore-video/query", rq -> {
            int size = Math.max(1, rq.num("pageSize", 20));
            int after = rq.num("lastPageMaxSeq", 0);
            String type = rq.str("videoType");
            JsonArray all = type == null || "0".equals(type) ? list(rq, "explore") : filter(list(rq, "explore"), "itemType", type);
            JsonArray page = new JsonArray();
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("seq").getAsInt() > after && page.size() < size) {
                    page.add(e);
                }
            }
            return m("exploreVideoList", page, "totalCnt", all.size());
        });
        on("POST", "garrevo/popular", rq -> m("brolls", page(rq, brolls(rq, null))));
        on("POST", "garrevo/search", rq -> m("brolls", page(rq, brolls(rq, rq.str("key", "keyword")))));
        on("POST", "feedback/add", rq -> feedback(rq));
        on("POST", "feedback", rq -> feedback(rq));
        on("POST", "feedback/first-unread-msg", rq -> {
            rq.account();
            return m("firstUnreadMsg", null);
        });
        on("POST", "feedback/plus/first-unread-msg", rq -> {
            rq.account();
            return null;
        });

        // ---------- the user's caption styles ----------
        on("GET", "caption-style-template/list", rq -> {
            Account a = rq.account();
            List<Object> mine = new ArrayList<>();
            store().captionTemplates.values().stream()
                    .filter(t -> t.get("userId").getAsLong() == a.id).forEach(mine::add);
            return m("captionStyleTemplates", mine, "templates", mine);
        });
        on("POST", "caption-style-template/add", rq -> {
            Account a = rq.account();
            JsonObject t = rq.json.deepCopy();
            long id = store().nextId();
            t.addProperty("id", id);
            t.addProperty("userId", a.id);
            store().captionTemplates.put(id, t);
            return String.valueOf(id);
        });
        on("POST", "caption-style-template/update", rq -> {
            Account a = rq.account();
            JsonObject t = store().captionTemplates.get(rq.lng("id", rq.lng("templateId", 0)));
            if (t == null || t.get("userId").getAsLong() != a.id) {
                throw new Fail(70001, "no such caption style");
            }
            rq.json.entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
            t.addProperty("userId", a.id);
            return "ok";
        });
        on("DELETE", "caption-style-template/delete/{templateId}", rq -> {
            Account a = rq.account();
            JsonObject t = store().captionTemplates.get(rq.lng("templateId", 0));
            if (t == null || t.get("userId").getAsLong() != a.id) {
                throw new Fail(70001, "no such caption style");
            }
            store().captionTemplates.remove(rq.lng("templateId", 0));
            return "ok";
        });

        // ---------- subscriptions, credits, time cards (the app) ----------
        on("GET", "subscription/list", Catalog::proList);
        on("GET", "subscription/list-all", Catalog::proList);
        on("GET", "subscription/list-v6", Catalog::proList);
        on("GET", "subscription/list-v7", rq -> m("subscriptionList", filter(list(rq, "subscriptions"), "trial", "0"),
                "discountPriceList", filter(list(rq, "subscriptions"), "discount", "1"), "comeFromDeveloped", 0));
        on("POST", "subscription/create-order", Catalog::createProductOrder);
        on("POST", "subscription/google/check", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            String token = String.valueOf(rq.str("purchaseToken"));
            String product = store().purchases.get(token);
            if (product == null) {
                throw new Fail(60001, "purchase not verified");
            }
            Long usedBy = store().usedPurchases.putIfAbsent(token, o.id);
            if (usedBy == null) {
                o.payState = 1;
                o.paidAt = System.currentTimeMillis();
                grant(a, product);
                if (product(product) != null) {
                    a.purchaseToken = token;
                    a.subscriptionState = "SUBSCRIPTION_STATE_ACTIVE";
                }
            }
            return m("payEnv", 0, "isConsumed", usedBy != null && usedBy != o.id);
        });
        on("POST", "subscription/google/get-subscription-state", rq -> {
            Account a = rq.account();
            String token = String.valueOf(rq.str("purchaseToken"));
            // Google Play's names for the account's own purchase: its store state while the Pro time
            // runs (or while paused, which ends the Pro time), expired after.
            String state = !token.equals(a.purchaseToken) ? "SUBSCRIPTION_STATE_UNSPECIFIED"
                    : a.isPro() || "SUBSCRIPTION_STATE_PAUSED".equals(a.subscriptionState) ? a.subscriptionState
                    : "SUBSCRIPTION_STATE_EXPIRED";
            return m("subscriptionState", state,
                    "subscriptionList", list(rq, "subscriptions"), "discountPriceList", filter(list(rq, "subscriptions"), "discount", "1"));
        });
        on("POST", "subscription/get-upgrade-credits-preview", rq -> {
            Account a = rq.account();
            JsonObject to = product(rq.str("productId", "googleProductId"));
            int credits = to == null ? 0 : to.get("credits").getAsInt();
            JsonObject from = a.isPro() ? product(a.productId) : null;
            float diff = to == null ? 0 : to.get("price").getAsFloat() - (from == null ? 0 : from.get("price").getAsFloat());
            return m("creditsPreview", Math.max(0, credits - (from == null ? 0 : from.get("credits").getAsInt())),
                    "priceDiff", Math.max(0, diff));
        });
        on("POST", "subscription/calculate-credits-consumption", rq -> {
            if (rq.num("paymentBusiness", 0) == 4) {
                Store.Account acc = rq.account();
                return m("needCreditCnt", AiWorks.videoCost(rq, acc, store().order(rq.lng("orderId", 0), acc), rq.num("styleId", 0)));
            }
            long seconds = rq.lng("duration", rq.lng("audioLength", rq.lng("msDuration", 0) / 1000));
            return m("needCreditCnt", (int) ((seconds + 59) / 60));
        });
        on("POST", "web-time-card/buy/google-play/iap", rq -> {
            Account a = rq.account();
            JsonObject card = timeCard(rq.str("productId", "googleProductId", "cardId", "id"));
            if (card == null) {
                throw new Fail(60002, "no such time card");
            }
            Order o = store().newOrder(a.id, "timecard");
            o.productId = card.get("googleProductId").getAsString();
            return m("orderId", o.id, "cardId", card.get("id").getAsLong(), "productId", o.productId, "userId", a.id);
        });
        on("POST", "web-time-card/buy/google-play/check", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            String token = String.valueOf(rq.str("purchaseToken"));
            if (store().purchases.get(token) == null) {
                throw new Fail(60001, "purchase not verified");
            }
            // The app checks a store purchase first through subscription/google/check (which grants
            // the card), then here for the same order: that order's own token passes again.
            Long usedBy = store().usedPurchases.putIfAbsent(token, o.id);
            if (usedBy != null && usedBy != o.id) {
                throw new Fail(60001, "purchase not verified");
            }
            if (usedBy == null) {
                o.payState = 1;
                grant(a, o.productId);
            }
            return "ok";
        });
        on("POST", "web-time-card/del", rq -> {
            Account a = rq.account();
            long id = rq.lng("id", 0);
            boolean removed = store().timeCards.getOrDefault(a.id, new ArrayList<>())
                    .removeIf(c -> ((Number) c.get("id")).longValue() == id);
            if (!removed) {
                throw new Fail(60003, "no such time card");
            }
            return "ok";
        });
        on("GET", "clip-order/create", rq -> m("clipOrderId", store().nextId()));

        // ---------- the older app: start, VIP ----------
        on("GET", "config", rq -> obj(rq, "oldConfig"));
        on("GET", "video-collection/config", rq -> m("enabled", 0, "tip", "Send your work in", "url", rq.base() + "/web/collect"));
        on("GET", "splash/list", rq -> list(rq, "splash"));
        on("GET", "activity/list", rq -> list(rq, "banners"));
        on("GET", "admin/app/check-server-maintaining", Catalog::maintaining);
        on("POST", "app/check-app-update", Catalog::update);
        // About opens the update screen for any data it gets: none (null) when no newer version is offered.
        on("POST", "app/check-userId-update", rq -> Integer.valueOf(1).equals(update(rq).get("isNeedUpdate")) ? update(rq) : null);
        on("GET", "files/app-latest.apk", rq -> new Raw(200, "application/vnd.android.package-archive", latestPackage()));
        on("GET", "invitation/inviter/get-my-code", rq -> "I" + Long.toString(rq.account().id, 36).toUpperCase());
        on("POST", "invitation/invitee/commit-enabled", rq -> {
            rq.account();
            return m("enabled", 0);
        });
        on("GET", "vip/product-list", Catalog::vipProducts);
        on("GET", "vip/promotion-text", rq -> obj(rq, "oldConfig").get("promotionText"));
        on("POST", "vip/buy", rq -> {
            Account a = rq.account();
            JsonObject p = find("vipProducts", rq.str("appVipId"));
            if (p == null) {
                throw new Fail(60004, "no such VIP product");
            }
            Order o = store().newOrder(a.id, "vip");
            o.productId = "vip:" + p.get("id").getAsString();
            o.payType = rq.num("payType", 1);
            // For Alipay (payType other than 1), the pay string only has the field names of an
            // Alipay app-pay order string. A real one carries a JSON biz_content and a signature
            // made with the merchant's key. Here biz_content is just the order id and sign is a
            // fixed word, so Alipay's checks would not accept it.
            Object payInfo = o.payType == 1 ? Media.wechat(o)
                    : "app_id=stub&biz_content=" + o.id + "&method=alipay.trade.app.pay&sign=unsigned";
            return m("orderId", o.id, "payInfo", payInfo);
        });
        on("POST", "vip/pay-state", rq -> m("payState",
                store().order(rq.lng("orderId", 0), rq.account()).payState == 1 ? 20 : 10));
        on("POST", "vip/redeem-code", rq -> {
            Account a = rq.account();
            String code = String.valueOf(rq.str("redeemCode")).trim();
            Integer days = store().redeemCodes.get(code.toUpperCase());
            if (days == null) {
                return m("state", 0, "tips", "invalid redeem code");
            }
            if (store().redeemedCodes.putIfAbsent(code.toUpperCase(), a.id) != null) {
                return m("state", 2, "tips", "this code has been used");
            }
            a.vipUntil = Math.max(a.vipUntil, System.currentTimeMillis()) + days * Store.DAY;
            return m("state", 1, "tips", "VIP extended by " + days + " days");
        });

        // ---------- media the lists point to ----------
        on("GET", "gen/image/{size}/{name}", Catalog::image);
        on("GET", "gen/audio/{ms}/{name}", Catalog::audio);
        on("GET", "gen/video/{size}/{ms}/{name}", Catalog::video);
        on("GET", "fonts/{name}", rq -> {
            Path f = findFont(rq.vars.get("name"));
            if (f == null) {
                return new Raw(404, "text/plain", "no such font".getBytes());
            }
            return new Raw(200, "font/ttf", Files.readAllBytes(f));
        });

        AiWorks.register();
    }

    private static JsonArray byLang(Rq rq) {
        String lang = rq.header("hycaption-lang");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(rq, "effects")) {
            JsonElement langs = e.getAsJsonObject().get("langs");
            if (lang == null || langs == null || langs.toString().contains("\"" + lang + "\"")) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray brolls(Rq rq, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(rq, "brolls")) {
            JsonObject b = e.getAsJsonObject();
            if (key != null && !key.trim().isEmpty()
                    && !b.get("keywords").getAsString().toLowerCase().contains(key.trim().toLowerCase())) {
                continue;
            }
            int w = b.get("width").getAsInt();
            int h = b.get("height").getAsInt();
            long ms = b.get("duration").getAsLong();
            String url = rq.base() + "/gen/video/" + w + "x" + h + "/" + ms + "/" + b.get("color").getAsString() + ".mp4";
            Map<String, Object> video = m("videoUrl", url, "width", w, "height", h);
            out.add(StubServer.GSON.toJsonTree(m("videoId", b.get("videoId").getAsString(), "duration", ms / 1000,
                    "imageUrl", rq.base() + "/gen/image/" + w + "x" + h + "/" + b.get("color").getAsString() + ".png",
                    "materialSource", 1, "playVideo", video, "previewVideo", video, "downloadVideo", video,
                    "user", m("id", 1, "name", "stand-in", "url", rq.base()))));
        }
        return out;
    }

    private static JsonArray page(Rq rq, JsonArray all) {
        int index = Math.max(1, rq.num("pageIndex", 1));
        int size = Math.max(1, rq.num("pageSize", 20));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static Object feedback(Rq rq) {
        Account a = rq.account();
        String content = rq.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail(70002, "feedback is empty");
        }
        long id = store().nextId();
        JsonObject f = rq.json.deepCopy();
        f.addProperty("userId", a.id);
        store().feedback.put(id, f);
        return String.valueOf(id);
    }

    // ---------- products and purchases ----------

    private static Object proList(Rq rq) {
        Account a = rq.accountOrNull();
        return m("subscriptionList", filter(list(rq, "subscriptions"), "trial", "0"),
                "trialSubscriptionList", filter(list(rq, "subscriptions"), "trial", "1"),
                "invalidTime", a == null ? 0 : a.proUntil, "isRecallUser", 0, "recallPeriodOfValidity", 0);
    }

    static JsonObject product(String productId) {
        JsonArray all = store().catalog.getAsJsonArray("subscriptions");
        if (all == null || productId == null) {
            return null;
        }
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            if (productId.equals(p.get("productId").getAsString()) || productId.equals(p.get("googleProductId").getAsString())
                    || productId.equals(p.get("id").getAsString())) {
                return p;
            }
        }
        return null;
    }

    static JsonObject timeCard(String id) {
        JsonArray all = store().catalog.getAsJsonArray("timeCards");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && (id.equals(c.get("id").getAsString()) || id.equals(c.get("googleProductId").getAsString()))) {
                return c;
            }
        }
        return null;
    }

    static Object createProductOrder(Rq rq) {
        Account a = rq.account();
        JsonObject p = product(rq.str("subscriptionId", "id", "productId"));
        if (p == null) {
            throw new Fail(60005, "no such subscription");
        }
        Order o = store().newOrder(a.id, "subscription");
        o.productId = p.get("googleProductId").getAsString();
        return m("orderId", o.id, "productId", o.productId, "subscriptionState", a.isPro() ? 1 : 0,
                "subscriptionList", filter(list(rq, "subscriptions"), "trial", "0"),
                "trialSubscriptionList", filter(list(rq, "subscriptions"), "trial", "1"),
                "discountPriceList", filter(list(rq, "subscriptions"), "discount", "1"));
    }

    /** What a paid product gives: Pro time and credits, a time card, or VIP days. */
    static void grant(Account a, String productId) {
        if (productId == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (productId.startsWith("vip:")) {
            JsonObject p = find("vipProducts", productId.substring(4));
            a.vipUntil = Math.max(a.vipUntil, now) + p.get("days").getAsLong() * Store.DAY;
            return;
        }
        JsonObject sub = product(productId);
        if (sub != null) {
            a.proUntil = Math.max(a.proUntil, now) + sub.get("duration").getAsLong() * Store.DAY;
            a.productId = sub.get("googleProductId").getAsString();
            a.productLevel = sub.get("productLevel").getAsInt();
            a.credits += sub.get("credits").getAsInt();
            a.totalCredits += sub.get("credits").getAsInt();
            return;
        }
        JsonObject card = timeCard(productId);
        if (card != null) {
            long seconds = card.get("duration").getAsLong();
            a.freeSeconds += (int) seconds;
            store().timeCards.computeIfAbsent(a.id, k -> new ArrayList<>()).add(m("id", store().nextId(),
                    "cardId", card.get("id").getAsInt(), "cardName", card.get("name").getAsString(), "type", 1,
                    "duration", (int) seconds, "remainingTime", (int) seconds, "startDate", now,
                    "endDate", now + 365 * Store.DAY, "serverTime", now, "number", "TC" + store().digits(8)));
        }
    }

    static List<Map<String, Object>> timeCardsOf(Account a) {
        return store().timeCards.getOrDefault(a.id, new ArrayList<>());
    }

    private static Object maintaining(Rq rq) {
        boolean on = store().maintaining;
        return m("state", on ? 1 : 0, "isMaintaining", on, "title", on ? "Maintenance" : "",
                "tips", on ? "The server is under maintenance, please come back later." : "",
                "content", on ? "The server is under maintenance, please come back later." : "");
    }

    /** The offered version's package: a small file standing in for it (installing it is the host's part). */
    private static byte[] latestPackage() {
        return ("package of version " + store().catalog.getAsJsonObject("oldConfig").get("latestVersionCode"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A required version (minVersionCode above 0, see StubServer.offerUpdate) refuses the older app's other calls: -1003. */
    static void refuseOutdated(Rq rq) {
        if (store().catalog.getAsJsonObject("oldConfig").get("minVersionCode").getAsLong() > 0
                && rq.header("version-name") != null && !rq.path.startsWith("app/check-")) {
            throw new Fail(-1003, "this version is no longer served, please update");
        }
    }

    private static Map<String, Object> update(Rq rq) {
        JsonObject cfg = store().catalog.getAsJsonObject("oldConfig");
        long latest = cfg.get("latestVersionCode").getAsLong();
        long mine = rq.lng("versionCode", rq.lng("appVersionCode", latest));
        boolean need = mine < latest;
        return m("isNeedUpdate", need ? 1 : 0, "isForceUpdate", need && mine < cfg.get("minVersionCode").getAsLong() ? 1 : 0,
                "versionCode", latest, "title", need ? "New version" : "", "content", need ? "A new version is available." : "",
                "downloadUrl", need ? rq.base() + "/files/app-latest.apk" : "", "md5", need ? Store.md5(latestPackage()) : "");
    }

    // ---------- generated media ----------

    private static Raw image(Rq rq) throws IOException {
        int[] wh = size(rq.vars.get("size"));
        BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color(rq.vars.get("name")));
        g.fillRect(0, 0, wh[0], wh[1]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** The VIP products; a product on sale ("saleHours") ends that many hours after this server started. */
    private static JsonArray vipProducts(Rq rq) {
        JsonArray a = list(rq, "vipProducts");
        for (JsonElement e : a) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("saleHours")) {
                p.addProperty("endTime", STARTED + p.get("saleHours").getAsLong() * 3600_000L);
            }
        }
        return a;
    }

    /** A mono 16 kHz WAV of the asked length: a tone whose pitch comes from the name. */
    private static Raw audio(Rq rq) {
        long ms = Math.min(600_000, Math.max(1, Long.parseLong(rq.vars.get("ms"))));
        int rate = 16000;
        int samples = (int) (rate * ms / 1000);
        double freq = 220 + Math.abs(rq.vars.get("name").hashCode() % 660);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        }
        return new Raw(200, "audio/wav", b.array());
    }

    /** An MP4 (ffmpeg: solid colour picture and a tone) of the asked size and length, cached. */
    private static Raw video(Rq rq) throws IOException, InterruptedException {
        int[] wh = size(rq.vars.get("size"));
        long ms = Math.min(120_000, Math.max(100, Long.parseLong(rq.vars.get("ms"))));
        Color c = color(rq.vars.get("name"));
        Path out = store().dir.resolve("gen-" + wh[0] + "x" + wh[1] + "-" + ms + "-" + Integer.toHexString(c.getRGB()) + ".mp4");
        if (!Files.exists(out)) {
            String hex = String.format("0x%06x", c.getRGB() & 0xffffff);
            String secs = String.valueOf(ms / 1000.0);
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                    "-f", "lavfi", "-i", "color=c=" + hex + ":s=" + wh[0] + "x" + wh[1] + ":r=25:d=" + secs,
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + secs,
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.toString())
                    .redirectErrorStream(true).start();
            StubServer.readAll(p.getInputStream());
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !Files.exists(out)) {
                return new Raw(503, "text/plain", "video generation unavailable (ffmpeg)".getBytes());
            }
        }
        return new Raw(200, "video/mp4", Files.readAllBytes(out));
    }

    private static int[] size(String s) {
        String[] p = s.split("x");
        return new int[] {Math.min(1920, Math.max(2, Integer.parseInt(p[0]) & ~1)),
                Math.min(1920, Math.max(2, Integer.parseInt(p[1]) & ~1))};
    }

    private static Color color(String name) {
        String n = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        try {
            return new Color(Integer.parseInt(n, 16));
        } catch (NumberFormatException e) {
            return new Color(n.hashCode() & 0xffffff);
        }
    }

    private static Path findFont(String name) throws IOException {
        Path root = Paths.get("/usr/share/fonts");
        if (!Files.isDirectory(root) || name.contains("/") || name.contains("..")) {
            return null;
        }
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElse(null);
        }
    }
}
