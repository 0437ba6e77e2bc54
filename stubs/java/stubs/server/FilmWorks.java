/*
 * Stand-in server, AI film (see StubServer and AiWorks): the AI film calls under the JSON names
 * the app reads (characters: role/*). Registered before Catalog.register(), so these routes
 * answer before AiWorks' generic ones. Written by the aifilm helper.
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

    static Map<String, Object> detail(Rq rq, Order o) {
        return m("orderId", o.id, "orderName", o.name, "storyJsonState", 20, "currentStep", 2,
                "aspectRatio", o.params.has("aspectRatio") ? o.params.get("aspectRatio").getAsInt() : 1,
                "storyJsonOssFileUrl", rq.base() + "/files/film/" + o.id + "/story.json");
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
