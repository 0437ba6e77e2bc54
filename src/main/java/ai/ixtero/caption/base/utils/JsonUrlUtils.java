package ai.ixtero.caption.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers: tells whether a text is a JSON object or array, indents it, and downloads a JSON file.
 */
public class JsonUrlUtils {

    public static boolean isValidJson(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return true;
            }
            if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /** The text indented by two spaces a level; text that is no JSON comes back unchanged. */
    public static String prettyPrintJson(String text) {
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            return text;
        }
        return text;
    }

    /** Answers of fetchJsonFromUrl, on the main thread. */
    public interface LoadCallback {
        void onSuccess(String jsonContent);

        void onFailure(String errorMessage);
    }

    /** Downloads the text at url (a JSON file the server made) and hands it to the callback. */
    public static void fetchJsonFromUrl(String url, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    main.post(() -> callback.onFailure(e.getMessage()));
                    return;
                }
                boolean ok = response.isSuccessful() && body != null;
                response.close();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure("HTTP " + response.code());
                    }
                });
            }
        });
    }
}
