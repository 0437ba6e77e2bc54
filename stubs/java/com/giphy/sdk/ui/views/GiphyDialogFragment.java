/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.Giphy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The picker: a search field over the list of results of the selected tab (trending until a term is searched).
 * Tapping a result hands it to the listener as onGifSelected and closes the picker; closing it otherwise tells
 * the listener onDismissed with that tab.
 */
public class GiphyDialogFragment extends DialogFragment {

    /** Creates the picker (Companion.newInstance(settings)). */
    public static final Companion Companion = new Companion();

    private GPHSettings settings = new GPHSettings();
    private GifSelectionListener listener;
    private final List<Media> results = new ArrayList<>();
    private ArrayAdapter<String> titles;
    private String searchTerm;
    private boolean selected;
    /** Counts the loads: only the answer of the last one is shown. */
    private int loads;

    public static final class Companion {
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    /** Sets the listener of the picker's choices. */
    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    /** The results shown now. */
    public List<Media> getResults() {
        return results;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(requireContext());
        search.setHint(R.string.pn_giphy_search_hint);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(v.getText().toString());
            return true;
        });
        ListView list = new ListView(requireContext());
        // Each result shows as a plain text row with its title, or its id when it has none. The
        // real Giphy picker shows the media themselves as previews.
        titles = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(titles);
        list.setOnItemClickListener((parent, view, position, id) -> select(position));
        content.addView(search);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        load(searchTerm);
        return new AlertDialog.Builder(requireContext())
                .setTitle(String.valueOf(settings.getSelectedContentType()))
                .setView(content)
                .create();
    }

    /** Searches the selected tab for term (an empty term shows trending again). */
    public void search(String term) {
        searchTerm = term == null || term.trim().isEmpty() ? null : term.trim();
        if (searchTerm != null && listener != null) {
            listener.didSearchTerm(searchTerm);
        }
        load(searchTerm);
    }

    /** Hands the result at position to the listener and closes the picker. */
    public void select(int position) {
        if (position < 0 || position >= results.size()) {
            return;
        }
        selected = true;
        if (listener != null) {
            listener.onGifSelected(results.get(position), searchTerm, settings.getSelectedContentType());
        }
        dismissAllowingStateLoss();
    }

    private String kind() {
        GPHContentType type = settings.getSelectedContentType();
        return type == GPHContentType.sticker ? "stickers" : type == GPHContentType.emoji ? "emoji" : "gifs";
    }

    private void load(String term) {
        // Requests go to the address in the app's string resource, where the real SDK calls the
        // Giphy API itself.
        String base = requireContext().getString(R.string.pn_giphy_base_url);
        HttpUrl.Builder url = HttpUrl.get(base).newBuilder().addPathSegment("v1").addPathSegment(kind())
                .addPathSegment(term == null ? "trending" : "search")
                .addQueryParameter("api_key", Giphy.INSTANCE.getApiKey() == null ? "" : Giphy.INSTANCE.getApiKey());
        if (term != null) {
            url.addQueryParameter("q", term);
        }
        Request request = new Request.Builder().url(url.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        int load = ++loads;
        // the list empties until the answer comes
        results.clear();
        if (titles != null) {
            titles.clear();
        }
        new Thread(() -> {
            List<Media> found = new ArrayList<>();
            List<String> names = new ArrayList<>();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    for (JsonElement e : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                        JsonObject m = e.getAsJsonObject();
                        JsonObject original = m.getAsJsonObject("images").getAsJsonObject("original");
                        String id = m.get("id").getAsString();
                        found.add(new Media(id, MediaType.valueOf(m.get("type").getAsString()),
                                new Images(new Image(original.get("width").getAsInt(), original.get("height").getAsInt(), id,
                                        original.get("url").getAsString()))));
                        names.add(m.has("title") ? m.get("title").getAsString() : id);
                    }
                }
            } catch (Exception e) {
                // no service: the list stays empty
            }
            main.post(() -> {
                if (load != loads) {
                    return;
                }
                results.clear();
                results.addAll(found);
                if (titles != null) {
                    titles.clear();
                    titles.addAll(names);
                    titles.notifyDataSetChanged();
                }
            });
        }, "giphy-picker").start();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null && !selected) {
            listener.onDismissed(settings.getSelectedContentType());
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(@NonNull Media media, @Nullable String searchTerm, @NonNull GPHContentType selectedContentType);

        void onDismissed(@NonNull GPHContentType selectedContentType);

        void didSearchTerm(@NonNull String term);
    }
}
