/*
 * Stand-in server, AI video (see StubServer and AiWorks): the scene script the app downloads for
 * review once an AI video order's script is written, and what the AI video editor reads of a
 * generated order: the scenes (picture, its description and size, the clip made of it), the voice,
 * the music and the script's timed file (scenes and captions), in the app's names and states
 * (20 ready, lower still making). A scene's picture or clip made again is ready workDelayMs later,
 * in a new colour.
 */
package stubs.server;

import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import static stubs.server.StubServer.m;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Order;

final class AiVideoEndpoints {

    private AiVideoEndpoints() {
    }

    static void register() {
        // {"name": title, "content": [scene text, ...]}: the scenes are the idea's sentences (or the
        // scenes of the script the app uploaded), the title is the first scene's first words.
        on("GET", "files/ai-video/{orderId}/script.json", rq -> {
            Order o = store().orders.get(rq.lng("orderId", 0));
            if (o == null || !"ai-video".equals(o.kind)) {
                return new Raw(404, "text/plain", "no such script".getBytes(StandardCharsets.UTF_8));
            }
            List<String> scenes = AiWorks.sentences(o);
            String[] words = scenes.get(0).split("\\s+");
            String name = String.join(" ", java.util.Arrays.asList(words).subList(0, Math.min(4, words.length)));
            Map<String, Object> script = StubServer.m("name", name, "content", scenes);
            return new Raw(200, "application/json;charset=utf-8", StubServer.GSON.toJson(script).getBytes(StandardCharsets.UTF_8));
        });
        // the script's timed file: each scene spans its share of the video, one caption line a scene
        on("GET", "files/ai-video/{orderId}/asr.json", rq -> {
            Order o = store().orders.get(rq.lng("orderId", 0));
            if (o == null || !"ai-video".equals(o.kind)) {
                return new Raw(404, "text/plain", "no such order".getBytes(StandardCharsets.UTF_8));
            }
            List<String> scenes = AiWorks.sentences(o);
            long ms = AiWorks.sceneMs(o);
            List<Object> timed = new ArrayList<>();
            List<Object> lines = new ArrayList<>();
            for (int i = 0; i < scenes.size(); i++) {
                String bt = Media.srt(i * ms);
                String et = Media.srt((i + 1) * ms);
                timed.add(m("bt", bt, "et", et, "content", scenes.get(i)));
                String[] words = scenes.get(i).split("\\s+");
                List<Object> wordList = new ArrayList<>();
                for (int w = 0; w < words.length; w++) {
                    wordList.add(m("bt", Media.srt(i * ms + ms * w / words.length),
                            "et", Media.srt(i * ms + ms * (w + 1) / words.length), "s", words[w]));
                }
                lines.add(m("seq", i + 1, "bt", bt, "et", et, "s", scenes.get(i), "ts", "", "speakerId", "0", "words", wordList));
            }
            String json = StubServer.GSON.toJson(m("orderId", o.id, "productType", 70, "version", 1,
                    "results", List.of(lines), "scenes", timed));
            return new Raw(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** What the editor changed of scene i: {desc, imageGen, imageAt, clipGen, clipAt}. */
    private static JsonObject edits(Order o, int i) {
        if (!o.params.has("editorScenes")) {
            o.params.add("editorScenes", new JsonObject());
        }
        JsonObject all = o.params.getAsJsonObject("editorScenes");
        if (!all.has(String.valueOf(i))) {
            all.add(String.valueOf(i), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(i));
    }

    private static long at(JsonObject e, String key, Order o) {
        return e.has(key) ? e.get(key).getAsLong() : o.paidAt;
    }

    private static int gen(JsonObject e, String key) {
        return e.has(key) ? e.get(key).getAsInt() : 0;
    }

    /** Made workDelayMs after `since`, and only once the video was asked for (generate-video). */
    private static boolean ready(Order o, long since) {
        return o.params.has("videoAskedAt") && System.currentTimeMillis() - since >= store().workDelayMs;
    }

    private static String colour(Order o, int i, int gen) {
        return gen == 0 ? AiWorks.colour(o, i) : String.format("%06x", (o.refText + i + "#" + gen).hashCode() & 0xffffff);
    }

    /** The picture of scene i is made again from a description (ai-generate-video/recreate-scene-image). */
    static void remakeImage(Order o, int i, String description) {
        JsonObject e = edits(o, i);
        if (description != null && !description.trim().isEmpty()) {
            e.addProperty("desc", description.trim());
        }
        e.addProperty("imageGen", gen(e, "imageGen") + 1);
        e.addProperty("imageAt", System.currentTimeMillis());
    }

    /** The clip of scene i is made again from its picture (ai-generate-video/recreate-scene-video). */
    static void remakeClip(Order o, int i, String description) {
        JsonObject e = edits(o, i);
        e.addProperty("clipGen", gen(e, "clipGen") + 1);
        e.addProperty("clipAt", System.currentTimeMillis());
    }

    /** Scene i as the app's SceneResponse: the scene's id is its picture's id. */
    static Map<String, Object> sceneImage(Rq rq, Order o, int i) {
        JsonObject e = edits(o, i);
        int[] wh = AiWorks.size(o);
        boolean ready = ready(o, at(e, "imageAt", o));
        List<String> s = AiWorks.sentences(o);
        String desc = e.has("desc") ? e.get("desc").getAsString() : s.get(Math.min(i, s.size() - 1));
        Map<String, Object> scene = m("sceneId", o.id * 100 + i, "state", ready ? 20 : 10, "imageDescription", desc,
                "width", wh[0], "height", wh[1],
                "imageUrl", ready ? rq.base() + "/gen/image/" + wh[0] + "x" + wh[1] + "/" + colour(o, i, gen(e, "imageGen")) + ".png" : null);
        if (isImageToVideo(o) || gen(e, "clipGen") > 0) {
            scene.put("aiImageToVideoResponse", sceneClip(rq, o, i));
        }
        return scene;
    }

    /** The clip of scene i (ImageToVideoResponse, and SceneVideoInfo of get-scene-video-info). */
    static Map<String, Object> sceneClip(Rq rq, Order o, int i) {
        JsonObject e = edits(o, i);
        int[] wh = AiWorks.size(o);
        long ms = AiWorks.sceneMs(o);
        boolean ready = ready(o, Math.max(at(e, "clipAt", o), at(e, "imageAt", o)));
        List<String> s = AiWorks.sentences(o);
        return m("videoId", o.id * 100 + i, "imageId", o.id * 100 + i, "state", ready ? 20 : 10,
                "duration", Math.max(1, ms / 1000), "width", wh[0], "height", wh[1], "taskId", String.valueOf(o.id),
                "sceneDescription", s.get(Math.min(i, s.size() - 1)), "errMsg", null,
                "videoUrl", ready ? rq.base() + "/gen/video/" + wh[0] + "x" + wh[1] + "/" + ms + "/"
                        + colour(o, i, gen(e, "clipGen") + gen(e, "imageGen")) + ".mp4" : null);
    }

    private static boolean isImageToVideo(Order o) {
        return o.params.has("isImageToVideo") && o.params.get("isImageToVideo").getAsInt() == 1;
    }

    /**
     * The AI part of an AI video order's detail, and the order fields that point at its voice and
     * its timed script file. The voice, music and pictures are ready workDelayMs after generation.
     */
    static Map<String, Object> orderInfo(Rq rq, Order o, boolean storyDone) {
        boolean done = ready(o, o.paidAt);
        int state = done ? 20 : 10;
        List<Object> scenes = new ArrayList<>();
        int images = 0;
        int clips = 0;
        for (int i = 0; i < AiWorks.sentences(o).size(); i++) {
            Map<String, Object> sc = sceneImage(rq, o, i);
            images += (int) sc.get("state") >= 20 ? 1 : 0;
            Object clip = sc.get("aiImageToVideoResponse");
            clips += clip != null && (int) ((Map<?, ?>) clip).get("state") >= 20 ? 1 : 0;
            scenes.add(sc);
        }
        Map<String, Object> music = null;
        JsonArray tunes = Catalog.list(rq, "music");
        if (tunes.size() > 0) {
            JsonObject t = tunes.get(0).getAsJsonObject();
            music = m("id", t.get("id").getAsLong(), "musicName", t.get("musicName").getAsString(),
                    "msDuration", t.get("msDuration").getAsLong(), "musicUrl", t.get("musicUrl").getAsString());
        }
        int ratio = o.params.has("aspectRatio") ? o.params.get("aspectRatio").getAsInt() : 1;
        Map<String, Object> ai = m("aiGenerateVideoId", o.id, "storyGenerateState", storyDone ? 20 : 10,
                "idea", o.params.has("idea") ? o.params.get("idea").getAsString() : o.refText,
                "aiStoryScriptRemotePath", storyDone ? rq.base() + "/files/ai-video/" + o.id + "/script.json" : null,
                "ttsGenerateState", state, "musicStyleGenState", state, "mivoViaGenState", state,
                "isImageToVideo", isImageToVideo(o) ? 1 : 0, "aspectRatio", ratio, "storyScript", o.refText,
                "scenes", scenes, "musicResponse", done ? music : null,
                "finishedSceneImageCnt", images, "totalSceneImageCnt", scenes.size(),
                "finishedSceneVideoCnt", clips, "totalSceneVideoCnt", isImageToVideo(o) ? scenes.size() : 0);
        return m("aiGenerateVideoOrderResponse", ai,
                "remotePUploadFilePath", done ? rq.base() + "/gen/audio/" + Math.max(1000, o.msDuration) + "/voice-" + o.id + ".wav" : null,
                "remoteAsrJsonPath", done ? rq.base() + "/files/ai-video/" + o.id + "/asr.json" : null);
    }
}
