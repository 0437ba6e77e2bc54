/*
 * Part of the stand-in for the app's server (see StubServer): the fonts of each caption language,
 * the file the config's fontLangJsonUrl points to. It is made from the catalog's font list
 * (catalog.json "fonts"): a language lists every font whose bpLangList holds it (no default font
 * is named, so each language keeps the one the app ships).
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class FontEndpoints {

    private FontEndpoints() {
    }

    static void register() {
        on("GET", "files/fonts/font-lang.json", rq -> {
            Map<Integer, List<String>> byLanguage = new TreeMap<>();
            for (JsonElement e : Catalog.list(rq, "fonts")) {
                JsonObject font = e.getAsJsonObject();
                if (!font.has("bpLangList")) {
                    continue;
                }
                for (JsonElement lang : font.getAsJsonArray("bpLangList")) {
                    byLanguage.computeIfAbsent(lang.getAsInt(), k -> new ArrayList<>()).add(font.get("id").getAsString());
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<Integer, List<String>> language : byLanguage.entrySet()) {
                data.add(m("bpLangId", language.getKey(), "fontIds", language.getValue()));
            }
            return data;
        });
    }
}
