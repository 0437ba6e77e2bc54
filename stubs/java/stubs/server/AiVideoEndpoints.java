/*
 * Stand-in server, AI video script file (see StubServer and AiWorks): the scene script the app
 * downloads for review once an AI video order's script is written. Written by the aivideo helper.
 */
package stubs.server;

import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Raw;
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
    }
}
