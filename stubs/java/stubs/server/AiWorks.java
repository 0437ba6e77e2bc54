/*
 * Stand-in server, AI part (see StubServer): AI video (idea -> script -> scenes -> clips) and AI
 * film (story, characters, scene images and clips) are beyond any served package, so these are
 * plain stand-ins that make their result from the request: the script's scenes are the sentences
 * of the idea or prompt, each scene's picture and clip are generated media (/gen/image,
 * /gen/video) sized by the aspect ratio asked for, and each step reports "in progress" until
 * workDelayMs has passed. Credits are charged from the account (Pro credits, one free video).
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Account;
import stubs.server.Store.Order;

final class AiWorks {

    private AiWorks() {
    }

    static void register() {
        // ---------- AI video ----------
        on("GET", "ai-generate-video/idea-corpus-list", rq -> m("ideaTypeList", Catalog.list(rq, "ideas"),
                "languageId", rq.num("langCode", 1), "time", 1L));
        on("GET", "ai-generate-video/tts-style-and-voice-list", rq -> m("styleList", Catalog.list(rq, "styles"),
                "voiceList", Catalog.list(rq, "voices")));
        on("POST", "ai-generate-video/create-order", AiWorks::createVideoOrder);
        on("POST", "ai-generate-video/create-order-v2", AiWorks::createVideoOrder);
        on("POST", "ai-generate-video/generate-video", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            chargeVideo(a, videoCost(rq, a, o, rq.num("styleId", 0)));
            rq.json.entrySet().forEach(e -> o.params.add(e.getKey(), e.getValue()));
            o.payState = 1;
            o.paidAt = System.currentTimeMillis();
            // the voice, music, pictures and timed script follow (AiVideoEndpoints.orderInfo)
            o.params.addProperty("videoAskedAt", o.paidAt);
            o.orderState = 1;
            return "ok";
        });
        on("POST", "ai-generate-video/update-story-script", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            String script = rq.str("storyScript", "script", "content");
            long fileId = rq.lng("storyScriptOssFilId", 0);
            if (fileId > 0 && store().files.get(fileId) != null) {
                // The app uploads the edited script as a file: {"name":..,"content":[scene, ...]}.
                try {
                    JsonObject edited = StubServer.GSON.fromJson(java.nio.file.Files.readString(store().files.get(fileId).path),
                            JsonObject.class);
                    o.params.add("storyScenes", edited.getAsJsonArray("content"));
                } catch (java.io.IOException | RuntimeException e) {
                    throw new Fail(30004, "unreadable script file: " + fileId);
                }
            } else if (script != null) {
                o.params.addProperty("idea", script);
                o.refText = script;
            }
            return true;
        });
        // the editor's scene calls (state 20 ready, lower still making): see AiVideoEndpoints
        on("POST", "ai-generate-video/get-scene-image-info", rq -> {
            long id = rq.lng("sceneImageId", 0);
            return AiVideoEndpoints.sceneImage(rq, orderOfScene(id), (int) (id % 100));
        });
        on("GET", "ai-generate-video/scene-image-re-gen-history", rq -> {
            long id = rq.lng("sceneImageId", 0);
            Order o = orderOfScene(id);
            return m("historyList", List.of(scene(rq, o, (int) (id % 100))));
        });
        on("POST", "ai-generate-video/recreate-scene-image", rq -> {
            long id = rq.lng("sceneId", rq.lng("sceneImageId", 0));
            AiVideoEndpoints.remakeImage(orderOfScene(id), (int) (id % 100), rq.str("imageDescription"));
            return true;
        });
        on("GET", "ai-generate-video/list-scene-video", rq -> {
            long id = rq.lng("sceneImageId", 0);
            return m("historyList", List.of(sceneVideo(rq, orderOfScene(id), (int) (id % 100))));
        });
        on("POST", "ai-generate-video/recreate-scene-video", rq -> {
            long id = rq.lng("sceneImageId", 0);
            AiVideoEndpoints.remakeClip(orderOfScene(id), (int) (id % 100), rq.str("videoDescription"));
            return m("sceneVideoId", id);
        });
        on("GET", "ai-generate-video/get-scene-video-info", rq -> {
            long id = rq.lng("sceneVideoId", 0);
            return m("sceneVideoInfo", AiVideoEndpoints.sceneClip(rq, orderOfScene(id), (int) (id % 100)));
        });
        on("GET", "ai-generate-video/list-all-scene-image-and-video", rq -> {
            Order o = store().order(rq.lng("orderId", 0), rq.account());
            List<Object> out = new ArrayList<>();
            List<String> s = sentences(o);
            for (int i = 0; i < s.size(); i++) {
                Map<String, Object> img = scene(rq, o, i);
                img.put("sceneVideoHistory", List.of(sceneVideo(rq, o, i)));
                out.add(m("sceneImageId", img.get("sceneImageId"), "sceneImageHistory", List.of(img)));
            }
            return out;
        });

        // ---------- AI film ----------
        on("POST", "ai-film-maker/order/update", AiWorks::updateFilm);
        on("POST", "ai-film-maker/order/update-story-json", AiWorks::updateFilm);
        on("POST", "ai-film-maker/order/calculate-credits-re-gen-image", rq -> m("needCredits", 2, "credits", 2,
                "leftCredits", rq.account().credits));
        on("POST", "ai-film-maker/order/calculate-credits-gen-one-video", rq -> m("needCredits", 10, "credits", 10,
                "leftCredits", rq.account().credits));
        on("POST", "ai-film-maker/video/batch-gen-prompt", rq -> true);
        on("POST", "ai-film-maker/video/create", rq -> true);
        on("POST", "ai-film-maker/role/gen-role-image", rq -> {
            rq.account();
            long id = store().nextId();
            JsonObject r = rq.json.deepCopy();
            r.addProperty("created", System.currentTimeMillis());
            store().roles.put(-id, r);
            return m("aiGenRoleImageId", id);
        });
    }

    private static Object updateFilm(Rq rq) {
        Order o = store().order(rq.lng("orderId", 0), rq.account());
        for (Map.Entry<String, JsonElement> e : rq.json.entrySet()) {
            o.params.add(e.getKey(), e.getValue());
        }
        String text = text(rq.json);
        if (text != null && !text.isEmpty()) {
            o.refText = text;
        }
        return null;
    }

    private static Object createVideoOrder(Rq rq) {
        Account a = rq.account();
        String idea = text(rq.json);
        if (idea == null || idea.trim().isEmpty()) {
            throw new Fail(80003, "an idea is needed");
        }
        int seconds = Math.max(10, rq.num("selectDuration", rq.num("duration", 30)));
        Order o = store().newOrder(a.id, "ai-video");
        o.lang = rq.num("lang", 1);
        o.params = rq.json.deepCopy();
        o.refText = idea;
        o.msDuration = seconds * 1000L;
        o.orderState = 1;
        return m("orderId", o.id, "aiGenerateVideoId", o.id);
    }

    /**
     * Credits an AI video takes (ai-generate-video/generate-video, calculate-credits-consumption with
     * paymentBusiness 4): the style's unit30sPrice per started 30 s of the script. A free account
     * that still has its free video pays nothing.
     */
    static int videoCost(Rq rq, Account a, Order o, int styleId) {
        if (!a.isPro() && !a.usedFreeAi) {
            return 0;
        }
        int unit = 10;
        for (JsonElement s : Catalog.list(rq, "styles")) {
            JsonObject style = s.getAsJsonObject();
            if (style.get("id").getAsInt() == styleId) {
                unit = style.get("unit30sPrice").getAsInt();
            }
        }
        long seconds = Math.max(1, o.msDuration / 1000);
        return unit * (int) ((seconds + 29) / 30);
    }

    /** The free video first (accounts that are not Pro), then credits; otherwise refused. */
    private static void chargeVideo(Account a, int credits) {
        if (!a.isPro() && !a.usedFreeAi) {
            a.usedFreeAi = true;
        } else if (a.credits >= credits) {
            a.credits -= credits;
        } else {
            throw new Fail(20001, "not enough credits");
        }
    }

    private static String text(JsonObject json) {
        for (String k : new String[] {"idea", "ownStoryStripe", "prompt", "storyPrompt", "storyScript", "story", "content", "description"}) {
            if (json.has(k) && json.get(k).isJsonPrimitive()) {
                return json.get(k).getAsString();
            }
        }
        return null;
    }

    static boolean done(Order o) {
        return o.paidAt > 0 && System.currentTimeMillis() - o.paidAt >= store().workDelayMs;
    }

    static List<String> sentences(Order o) {
        List<String> out = new ArrayList<>();
        if (o.params.has("storyScenes")) {
            o.params.getAsJsonArray("storyScenes").forEach(e -> out.add(e.getAsString()));
        } else if (o.refText != null) {
            for (String s : o.refText.split("(?<=[.!?。！？])\\s*")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        if (out.isEmpty()) {
            out.add(o.refText == null ? "scene" : o.refText);
        }
        return out;
    }

    static Order orderOfScene(long sceneId) {
        Order o = store().orders.get(sceneId / 100);
        if (o == null) {
            throw new Fail(80004, "no such scene: " + sceneId);
        }
        return o;
    }

    static int[] size(Order o) {
        int ratio = o.params.has("aspectRatio") ? o.params.get("aspectRatio").getAsInt() : 1;
        return ratio == 5 ? new int[] {640, 360} : ratio == 3 ? new int[] {480, 480} : new int[] {360, 640};
    }

    static String colour(Order o, int i) {
        return String.format("%06x", (o.refText + i).hashCode() & 0xffffff);
    }

    static long sceneMs(Order o) {
        long total = o.msDuration > 0 ? o.msDuration : 5000L * sentences(o).size();
        return Math.max(1000, total / sentences(o).size());
    }

    private static Map<String, Object> scene(Rq rq, Order o, int i) {
        int[] wh = size(o);
        boolean done = done(o);
        return m("sceneImageId", o.id * 100 + i, "id", String.valueOf(o.id * 100 + i), "generateState", done ? 2 : 1,
                "sceneDescription", sentences(o).get(Math.min(i, sentences(o).size() - 1)), "width", wh[0], "height", wh[1],
                "sceneImageUrl", done ? rq.base() + "/gen/image/" + wh[0] + "x" + wh[1] + "/" + colour(o, i) + ".png" : null);
    }

    private static Map<String, Object> sceneVideo(Rq rq, Order o, int i) {
        int[] wh = size(o);
        boolean done = done(o);
        return m("videoId", o.id * 100 + i, "imageId", o.id * 100 + i, "state", done ? 2 : 1, "duration", sceneMs(o) / 1000,
                "width", wh[0], "height", wh[1], "modelId", 1, "modelName", "stand-in", "taskId", String.valueOf(o.id),
                "sceneDescription", sentences(o).get(Math.min(i, sentences(o).size() - 1)), "errMsg", null,
                "videoUrl", done ? rq.base() + "/gen/video/" + wh[0] + "x" + wh[1] + "/" + sceneMs(o) + "/" + colour(o, i) + ".mp4" : null);
    }

    /** The AI part of an order as the app's order detail carries it. */
    static Map<String, Object> orderInfo(Rq rq, Order o) {
        boolean done = done(o);
        List<Object> scenes = new ArrayList<>();
        for (int i = 0; i < sentences(o).size(); i++) {
            Map<String, Object> sc = scene(rq, o, i);
            sc.put("sceneVideo", sceneVideo(rq, o, i));
            scenes.add(sc);
        }
        int state = done ? 2 : 1;
        // The app's script states: 20 ready, 21 failed, anything lower still writing.
        boolean storyDone = System.currentTimeMillis() - o.createdAt >= store().workDelayMs;
        if ("ai-video".equals(o.kind)) {
            return AiVideoEndpoints.orderInfo(rq, o, storyDone);
        }
        return m("aiGenerateVideoOrderResponse", m("aiGenerateVideoId", o.id, "storyGenerateState", storyDone ? 20 : 10,
                "idea", o.params.has("idea") ? o.params.get("idea").getAsString() : o.refText,
                "aiStoryScriptRemotePath", storyDone ? rq.base() + "/files/ai-video/" + o.id + "/script.json" : null,
                "ttsGenerateState", state, "musicStyleGenState", state, "mivoViaGenState", state,
                "isImageToVideo", o.params.has("isImageToVideo") ? o.params.get("isImageToVideo").getAsInt() : 0,
                "storyScript", o.refText, "sceneList", scenes,
                "videoUrl", done ? rq.base() + "/gen/video/" + size(o)[0] + "x" + size(o)[1] + "/" + o.msDuration + "/" + colour(o, 0) + ".mp4" : null));
    }
}
