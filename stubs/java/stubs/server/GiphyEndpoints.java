/*
 * Stand-in for the Giphy service (api.giphy.com) that the Giphy SDK stand-in (stubs/java/com/giphy) asks:
 * trending and search over a small library of named clips, each a GIF drawn here (one frame of its colour with
 * its name's initial). Kinds: gifs, stickers, emoji (one library, the kind only changes the type reported).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Answers trending and search from one fixed list of twelve clips, with search keeping the names
 * that contain the trimmed, lowercased query, and draws each clip's GIF on request from its colour
 * and capital initial.
 */
final class GiphyEndpoints {

    /** The library: name, colour. */
    private static final String[][] LIBRARY = {
            {"hello wave", "3E8EDE"}, {"thumbs up", "F5B700"}, {"party time", "D84797"}, {"happy cat", "F28C28"},
            {"dancing dog", "8D6A9F"}, {"love heart", "E63946"}, {"fire", "FF5400"}, {"laughing", "2A9D8F"},
            {"sad rain", "457B9D"}, {"wow", "9B5DE5"}, {"clapping", "00BBF9"}, {"good morning", "F15BB5"},
    };

    private GiphyEndpoints() {
    }

    static void register() {
        StubServer.on("GET", "giphy/v1/{kind}/trending", rq -> list(rq, null));
        StubServer.on("GET", "giphy/v1/{kind}/search", rq -> list(rq, rq.query.get("q")));
        StubServer.on("GET", "giphy/media/{id}", GiphyEndpoints::gif);
    }

    /**
     * Unlike the Giphy API, no api_key is checked, limit and offset are ignored, and the reply has
     * no pagination or meta, so every matching clip comes back at once.
     */
    private static StubServer.Raw list(StubServer.Rq rq, String term) {
        String kind = rq.vars.get("kind");
        String type = "stickers".equals(kind) ? "sticker" : "emoji".equals(kind) ? "emoji" : "gif";
        String key = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        for (String[] entry : LIBRARY) {
            if (!key.isEmpty() && !entry[0].contains(key)) {
                continue;
            }
            String id = entry[0].replace(' ', '-');
            JsonObject original = new JsonObject();
            original.addProperty("width", 200);
            original.addProperty("height", 200);
            original.addProperty("url", rq.base() + "/giphy/media/" + id + ".gif");
            JsonObject images = new JsonObject();
            images.add("original", original);
            JsonObject media = new JsonObject();
            media.addProperty("id", id);
            media.addProperty("type", type);
            media.addProperty("title", entry[0]);
            media.add("images", images);
            data.add(media);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return new StubServer.Raw(200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw gif(StubServer.Rq rq) throws IOException {
        String id = rq.vars.get("id").replace(".gif", "");
        for (String[] entry : LIBRARY) {
            if (entry[0].replace(' ', '-').equals(id)) {
                BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Integer.parseInt(entry[1], 16)));
                g.fillRect(0, 0, 200, 200);
                g.setColor(Color.WHITE);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 96));
                g.drawString(entry[0].substring(0, 1).toUpperCase(Locale.ROOT), 70, 130);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "gif", out);
                return new StubServer.Raw(200, "image/gif", out.toByteArray());
            }
        }
        return new StubServer.Raw(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
    }
}
