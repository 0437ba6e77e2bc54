/*
 * Stand-in server, AI film (see StubServer and AiWorks): the AI film calls under the JSON names
 * the app reads (characters: role/*); AiWorks serves the rest of ai-film-maker/*.
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Account;
import stubs.server.Store.FileRec;
import stubs.server.Store.Order;

final class FilmWorks {

    private FilmWorks() {
    }

    static void register() {
        // "write with AI": the prompt (storyContent, roleList, langId, duration) becomes a story
        // task; data is the task id as a string
        on("POST", "ai-film-maker/order/generate-story", rq -> {
            Account a = rq.account();
            String prompt = rq.str("storyContent");
            if (prompt == null || prompt.trim().isEmpty()) {
                throw new Fail(80003, "a story prompt is needed");
            }
            Order o = store().newOrder(a.id, "film-story");
            o.params = rq.json.deepCopy();
            o.refText = prompt.trim();
            o.paidAt = System.currentTimeMillis();
            return String.valueOf(o.id);
        });
        // genState 10 while the story is written, 20 with storyContent when done
        on("GET", "ai-film-maker/order/get-story", rq -> {
            Order o = store().order(rq.lng("taskId", 0), rq.account());
            boolean done = System.currentTimeMillis() - o.paidAt >= store().workDelayMs;
            return m("genState", done ? 20 : 10, "errMsg", null, "storyContent", done ? story(o) : null);
        });
        // a film order from the story (storyContent, roleRequestList, langId, duration, aspectRatio):
        // its storyboard is written at once, one scene per line (or sentence) of the story
        on("POST", "ai-film-maker/order/create", rq -> {
            Account a = rq.account();
            String story = rq.str("storyContent");
            if (story == null || story.trim().isEmpty()) {
                throw new Fail(80003, "a story is needed");
            }
            Order o = store().newOrder(a.id, "film");
            o.params = rq.json.deepCopy();
            o.refText = story.trim();
            String[] words = o.refText.replace("@", "").split("\\s+");
            o.name = String.join(" ", java.util.Arrays.asList(words).subList(0, Math.min(4, words.length)));
            o.paidAt = System.currentTimeMillis();
            return detail(rq, o);
        });
        on("POST", "ai-film-maker/order/detail", rq -> detail(rq, store().order(rq.lng("orderId", 0), rq.account())));
        // the storyboard file: {sceneList: [text...], roleList: [{id, roleName, roleImageRemotePath}]}
        on("GET", "files/film/{orderId}/story.json", rq -> {
            Order o = store().orders.get(rq.lng("orderId", 0));
            if (o == null || !"film".equals(o.kind)) {
                return new StubServer.Raw(404, "text/plain", "no such storyboard".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            List<Object> roles = new ArrayList<>();
            if (o.params.has("roleRequestList")) {
                for (JsonElement e : o.params.getAsJsonArray("roleRequestList")) {
                    JsonObject r = e.getAsJsonObject();
                    roles.add(m("id", r.get("roleId").getAsLong(), "roleName", r.get("roleName").getAsString(),
                            "roleImageRemotePath", r.has("roleImageRemotePath") && !r.get("roleImageRemotePath").isJsonNull()
                                    ? r.get("roleImageRemotePath").getAsString() : null));
                }
            }
            Map<String, Object> board = m("sceneList", scenes(o), "roleList", roles);
            return new StubServer.Raw(200, "application/json;charset=utf-8",
                    StubServer.GSON.toJson(board).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // the film cases of the explore grid, a page (pageSize) after the cursor's seq (lastPageMaxSeq):
        // the catalog's explore videos, each with its story (the idea, naming the built-in characters
        // it mentions as @name) and those characters
        on("GET", "ai-film-maker/order/query-explore-video-list", rq -> {
            int size = Math.max(1, rq.num("pageSize", 20));
            int after = rq.num("lastPageMaxSeq", 0);
            JsonArray all = Catalog.list(rq, "explore");
            List<Object> page = new ArrayList<>();
            for (JsonElement e : all) {
                JsonObject film = e.getAsJsonObject();
                if (film.get("seq").getAsInt() > after && page.size() < size) {
                    film.add("zenreLioStoryAndRoleContent", StubServer.GSON.toJsonTree(storyOfCase(rq, film.get("idea").getAsString())));
                    page.add(film);
                }
            }
            return m("exploreVideoResponses", page, "totalCnt", all.size());
        });
        // the storyboard goes to work: at the storyboard step (2) every scene gets a picture, paid
        // per picture (zenreLioOneImageCreditsNeedPay), and the order moves to the image step (3);
        // from there it moves to the clip step (4), paying nothing
        on("POST", "ai-film-maker/order/submit", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            JsonObject board = board(o);
            if (board.get("step").getAsInt() <= 2) {
                JsonArray scenes = board.getAsJsonArray("sceneList");
                charge(a, o, price(rq, "zenreLioOneImageCreditsNeedPay") * scenes.size());
                for (JsonElement e : scenes) {
                    addImage(e.getAsJsonObject(), e.getAsJsonObject().get("sceneContent").getAsString());
                }
                board.addProperty("step", 3);
            } else {
                board.addProperty("step", 4);
            }
            return null;
        });
        // a scene drawn again from its (edited) text, at the price of one picture
        on("POST", "ai-film-maker/image/recreate", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            JsonObject scene = find(board(o).getAsJsonArray("sceneList"), rq.lng("sceneId", 0));
            if (scene == null) {
                throw new Fail(80004, "no such scene");
            }
            charge(a, o, price(rq, "zenreLioOneImageCreditsNeedPay"));
            String prompt = rq.str("prompt");
            return m("imageId", addImage(scene, prompt == null || prompt.isEmpty() ? scene.get("sceneContent").getAsString() : prompt));
        });
        // a picture redrawn by an edit prompt, added to its scene, at the edit price
        on("POST", "ai-film-maker/image/edit-image", rq -> {
            Account a = rq.account();
            Object[] found = image(a, rq.lng("srcImageId", 0));
            charge(a, (Order) found[0], price(rq, "zenreLioEditImageNeedPay"));
            return m("imageId", addImage((JsonObject) found[1], rq.str("editImagePrompt")));
        });
        on("GET", "ai-film-maker/image/gen-state", rq -> {
            Object[] found = image(rq.account(), rq.lng("imageId", 0));
            return imageBean(rq, (Order) found[0], (JsonObject) found[2]);
        });
        // a clip made from a picture, at the price of one clip
        on("POST", "ai-film-maker/video/create-one", rq -> {
            Account a = rq.account();
            Object[] found = image(a, rq.lng("zenreLioImageId", 0));
            charge(a, (Order) found[0], price(rq, "zenreLioOneVideoCreditsNeedPay"));
            return m("videoId", addVideo((JsonObject) found[2], rq.str("prompt")), "imageId", rq.lng("zenreLioImageId", 0));
        });
        // clips of several pictures at once, paid together before any starts
        on("POST", "ai-film-maker/video/batch-gen-video", rq -> {
            Account a = rq.account();
            Order o = store().order(rq.lng("orderId", 0), a);
            JsonArray asked = rq.json.has("zenreLioBatchGenVideoRequests") ? rq.json.getAsJsonArray("zenreLioBatchGenVideoRequests") : new JsonArray();
            List<JsonObject> images = new ArrayList<>();
            for (JsonElement e : asked) {
                images.add((JsonObject) image(a, e.getAsJsonObject().get("zenreLioImageId").getAsLong())[2]);
            }
            charge(a, o, price(rq, "zenreLioOneVideoCreditsNeedPay") * images.size());
            for (int i = 0; i < images.size(); i++) {
                JsonObject r = asked.get(i).getAsJsonObject();
                addVideo(images.get(i), r.has("prompt") && !r.get("prompt").isJsonNull() ? r.get("prompt").getAsString() : null);
            }
            return null;
        });
        // {systemRoleList, userRoleList}: each role {id, roleName, roleImageRemotePath, system}
        on("GET", "ai-film-maker/role/list", rq -> {
            Account a = rq.account();
            List<Object> system = new ArrayList<>();
            for (JsonElement e : Catalog.list(rq, "roles")) {
                JsonObject r = e.getAsJsonObject();
                system.add(m("id", r.get("id").getAsLong(), "roleName", r.get("name").getAsString(),
                        "roleImageRemotePath", r.get("imageUrl").getAsString(), "system", true));
            }
            List<Object> mine = new ArrayList<>();
            store().roles.entrySet().stream()
                    .filter(e -> e.getKey() > 0 && e.getValue().get("userId").getAsLong() == a.id)
                    .sorted((x, y) -> Long.compare(y.getKey(), x.getKey()))
                    .forEach(e -> mine.add(e.getValue()));
            return m("systemRoleList", system, "userRoleList", mine);
        });
        // a role from an uploaded photo (roleImageFileId) or from a generated image (zenreLioAiGenRoleId)
        on("POST", "ai-film-maker/role/create", rq -> {
            Account a = rq.account();
            String name = rq.str("roleName");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail(80005, "a role name is needed");
            }
            String image = imageOf(rq, a);
            long id = store().nextId();
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("roleName", name.trim());
            r.addProperty("roleImageRemotePath", image);
            r.addProperty("system", false);
            r.addProperty("userId", a.id);
            store().roles.put(id, r);
            return m("role", r);
        });
        on("POST", "ai-film-maker/role/confirm-role-image", rq -> {
            Account a = rq.account();
            long id = store().nextId();
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("roleName", rq.str("roleName"));
            r.addProperty("roleImageRemotePath", imageOf(rq, a));
            r.addProperty("system", false);
            r.addProperty("userId", a.id);
            store().roles.put(id, r);
            return m("role", r);
        });
        // a generated character picture: state 10 while it is drawn, 20 when done (roleImageRemotePath)
        on("POST", "ai-film-maker/role/query-role-image", rq -> {
            rq.account();
            long id = rq.lng("zenreLioAiGenRoleId", rq.lng("aiGenRoleImageId", 0));
            JsonObject gen = store().roles.get(-id);
            if (gen == null) {
                throw new Fail(80001, "no such role image");
            }
            boolean done = System.currentTimeMillis() - gen.get("created").getAsLong() >= store().workDelayMs;
            return m("aiGenRoleImage", m("id", id, "state", done ? 20 : 10, "zenreLioAiGenRoleId", id,
                    "roleImageRemotePath", done ? rq.base() + "/gen/image/512x512/" + Integer.toHexString(gen.toString().hashCode() & 0xffffff) + ".png" : null));
        });
        on("POST", "ai-film-maker/role/update", rq -> {
            JsonObject r = own(rq);
            r.addProperty("roleImageRemotePath", imageOf(rq, rq.account()));
            return null;
        });
        on("POST", "ai-film-maker/role/delete", rq -> {
            JsonObject r = own(rq);
            store().roles.remove(r.get("id").getAsLong());
            return null;
        });
    }

    /** A case's story: its idea with each built-in character it names marked @name, and those characters. */
    static Map<String, Object> storyOfCase(Rq rq, String idea) {
        String story = idea;
        List<Object> roles = new ArrayList<>();
        for (JsonElement e : Catalog.list(rq, "roles")) {
            JsonObject r = e.getAsJsonObject();
            String name = r.get("name").getAsString();
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?i)\\b" + java.util.regex.Pattern.quote(name) + "\\b").matcher(story);
            if (mt.find()) {
                story = mt.replaceAll(java.util.regex.Matcher.quoteReplacement("@" + name));
                roles.add(m("id", r.get("id").getAsLong(), "roleName", name,
                        "roleImageRemotePath", r.get("imageUrl").getAsString(), "system", true));
            }
        }
        return m("storyContent", story, "roleList", roles);
    }

    static Map<String, Object> detail(Rq rq, Order o) {
        List<Object> scenes = new ArrayList<>();
        if (o.params.has("board")) {
            JsonObject board = o.params.getAsJsonObject("board");
            for (JsonElement e : board.getAsJsonArray("sceneList")) {
                JsonObject sc = e.getAsJsonObject();
                List<Object> images = new ArrayList<>();
                for (JsonElement im : sc.getAsJsonArray("imageList")) {
                    images.add(imageBean(rq, o, im.getAsJsonObject()));
                }
                scenes.add(m("id", sc.get("id").getAsLong(), "sceneContent", sc.get("sceneContent").getAsString(), "imageList", images));
            }
        }
        // currentStep 2: the story is written and the order can be read (the app reads no other
        // step); where the film is (storyboard, pictures, clips) shows in its scenes
        return m("orderId", o.id, "orderName", o.name, "storyJsonState", 20, "currentStep", 2,
                "aspectRatio", o.params.has("aspectRatio") ? o.params.get("aspectRatio").getAsInt() : 1,
                "useTotalCredits", o.price, "sceneList", scenes,
                "storyJsonOssFileUrl", rq.base() + "/files/film/" + o.id + "/story.json");
    }

    /**
     * The film's scenes and what has been made for them, kept with the order: {step, sceneList:
     * [{id, sceneContent, imageList: [{id, prompt, created, videoList: [{id, prompt, created}]}]}]}.
     * Written at the first call from the storyboard: the one the user saved (storyJsonFileId), else
     * the story's lines.
     */
    static JsonObject board(Order o) {
        if (!o.params.has("board")) {
            JsonObject board = new JsonObject();
            board.addProperty("step", 2);
            JsonArray scenes = new JsonArray();
            List<String> texts = scenes(o);
            long fileId = o.params.has("storyJsonFileId") ? o.params.get("storyJsonFileId").getAsLong() : 0;
            FileRec saved = store().files.get(fileId);
            if (saved != null && saved.path != null) {
                try {
                    JsonObject edited = StubServer.GSON.fromJson(java.nio.file.Files.readString(saved.path), JsonObject.class);
                    texts = new ArrayList<>();
                    for (JsonElement e : edited.getAsJsonArray("sceneList")) {
                        texts.add(e.getAsString());
                    }
                } catch (java.io.IOException | RuntimeException e) {
                    texts = scenes(o);
                }
            }
            for (String text : texts) {
                JsonObject sc = new JsonObject();
                sc.addProperty("id", store().nextId());
                sc.addProperty("sceneContent", text);
                sc.add("imageList", new JsonArray());
                scenes.add(sc);
            }
            board.add("sceneList", scenes);
            o.params.add("board", board);
        }
        return o.params.getAsJsonObject("board");
    }

    private static long addImage(JsonObject scene, String prompt) {
        JsonObject image = new JsonObject();
        long id = store().nextId();
        image.addProperty("id", id);
        image.addProperty("prompt", prompt);
        image.addProperty("created", System.currentTimeMillis());
        image.add("videoList", new JsonArray());
        scene.getAsJsonArray("imageList").add(image);
        return id;
    }

    private static long addVideo(JsonObject image, String prompt) {
        JsonObject video = new JsonObject();
        long id = store().nextId();
        video.addProperty("id", id);
        video.addProperty("prompt", prompt);
        video.addProperty("created", System.currentTimeMillis());
        image.getAsJsonArray("videoList").add(video);
        return id;
    }

    /** A picture of one of a's films: {order, scene, picture}. */
    private static Object[] image(Account a, long imageId) {
        for (Order o : store().orders.values()) {
            if (o.userId != a.id || !o.params.has("board")) {
                continue;
            }
            for (JsonElement sc : o.params.getAsJsonObject("board").getAsJsonArray("sceneList")) {
                JsonObject image = find(sc.getAsJsonObject().getAsJsonArray("imageList"), imageId);
                if (image != null) {
                    return new Object[] {o, sc.getAsJsonObject(), image};
                }
            }
        }
        throw new Fail(80004, "no such image: " + imageId);
    }

    private static JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** genState 10 while a picture or clip is made (the stand-in's work delay), then 20 with its URL. */
    private static Map<String, Object> imageBean(Rq rq, Order o, JsonObject image) {
        int ratio = o.params.has("aspectRatio") ? o.params.get("aspectRatio").getAsInt() : 1;
        String size = ratio == 5 ? "640x360" : ratio == 3 ? "480x480" : "360x640";
        String colour = String.format("%06x", image.get("id").getAsString().hashCode() & 0xffffff);
        List<Object> videos = new ArrayList<>();
        for (JsonElement e : image.getAsJsonArray("videoList")) {
            JsonObject v = e.getAsJsonObject();
            boolean ready = ready(v);
            videos.add(m("id", v.get("id").getAsLong(), "genState", ready ? 20 : 10, "prompt", v.get("prompt"),
                    "videoRemotePath", ready ? rq.base() + "/gen/video/" + size + "/5000/" + colour + ".mp4" : null));
        }
        boolean ready = ready(image);
        return m("id", image.get("id").getAsLong(), "genState", ready ? 20 : 10, "prompt", image.get("prompt"),
                "imageRemotePath", ready ? rq.base() + "/gen/image/" + size + "/" + colour + ".png" : null, "videoList", videos);
    }

    private static boolean ready(JsonObject made) {
        return System.currentTimeMillis() - made.get("created").getAsLong() >= store().workDelayMs;
    }

    /** A price of the app's config (catalog configParams). */
    private static int price(Rq rq, String key) {
        JsonObject config = Catalog.obj(rq, "configParams");
        return config.has(key) ? config.get(key).getAsInt() : 0;
    }

    /** Takes credits from a's balance for film o; refused when the balance is short. */
    private static void charge(Account a, Order o, int credits) {
        if (a.credits < credits) {
            throw new Fail(20001, "not enough credits");
        }
        a.credits -= credits;
        o.price += credits;
    }

    /** The storyboard's scenes: the story's lines, or its sentences when it is one line. */
    static List<String> scenes(Order o) {
        List<String> out = new ArrayList<>();
        String[] lines = o.refText.split("\\n");
        if (lines.length > 1) {
            for (String l : lines) {
                if (!l.trim().isEmpty()) {
                    out.add(l.trim());
                }
            }
        } else {
            out.addAll(AiWorks.sentences(o));
        }
        return out;
    }

    /**
     * The story written from a prompt: one scene per sentence of the prompt, each mentioning the
     * prompt's characters (as @name) that it does not name yet, so every character takes part.
     */
    static String story(Order o) {
        List<String> names = new ArrayList<>();
        if (o.params.has("roleList") && o.params.get("roleList").isJsonArray()) {
            for (JsonElement e : o.params.getAsJsonArray("roleList")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("roleName") && !r.get("roleName").isJsonNull()) {
                    names.add(r.get("roleName").getAsString());
                }
            }
        }
        StringBuilder out = new StringBuilder();
        int scene = 0;
        for (String sentence : o.refText.split("(?<=[.!?。！？])\\s*")) {
            if (sentence.trim().isEmpty()) {
                continue;
            }
            String line = sentence.trim();
            for (String n : names) {
                if (!line.contains("@" + n)) {
                    line = line.replace(n, "@" + n);
                }
                if (!line.contains("@" + n)) {
                    line = "@" + n + ": " + line;
                }
            }
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append("Scene ").append(++scene).append(". ").append(line);
        }
        return out.toString();
    }

    private static JsonObject own(Rq rq) {
        Account a = rq.account();
        JsonObject r = store().roles.get(rq.lng("roleId", rq.lng("id", 0)));
        if (r == null || !r.has("userId") || r.get("userId").getAsLong() != a.id) {
            throw new Fail(80002, "no such role");
        }
        return r;
    }

    /** The URL of the role's picture: the uploaded photo's object, or the generated image. */
    private static String imageOf(Rq rq, Account a) {
        long fileId = rq.lng("roleImageFileId", 0);
        if (fileId > 0) {
            FileRec f = store().files.get(fileId);
            if (f == null || f.userId != a.id) {
                throw new Fail(30003, "no such file: " + fileId);
            }
            return rq.base() + "/" + f.bucket + "/" + f.key;
        }
        long genId = rq.lng("zenreLioAiGenRoleId", 0);
        JsonObject gen = store().roles.get(-genId);
        if (gen == null) {
            throw new Fail(80001, "no such role image");
        }
        return rq.base() + "/gen/image/512x512/" + Integer.toHexString(gen.toString().hashCode() & 0xffffff) + ".png";
    }

}
