/*
 * Contract for fetching search suggestions of a given type for a query, with an optional cache,
 * delivering the list or a Throwable to an ObservableCallback. The nested helper fills in
 * defaulted arguments before delegating.
 */
package app.resources2;

import app.functions.ObservableCallback;
import org.jetbrains.annotations.NotNull;

import com.giphy.sdk.ui.GPHSearchSuggestionType;

import java.util.List;

import kotlin.Unit;

public interface SearchSuggestionsFetcher {
    void fetchSuggestions(@NotNull GPHSearchSuggestionType type, @NotNull String query, boolean use_cache,
            @NotNull ObservableCallback<? super List<SearchSuggestion>, ? super Throwable, Unit> observableCallback);

    public static final class SearchSuggestionsDefaults {
        /**
         * Bit 4 in mask marks useCache as omitted, which forces it to false: mask 4 with useCache
         * true calls through with false. Any non-null handler throws before anything is fetched.
         */
        public static void fetchSuggestions(SearchSuggestionsFetcher fetcher, GPHSearchSuggestionType type, String query, boolean useCache, ObservableCallback callback, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: suggestions");
            }
            if ((mask & 4) != 0) {
                useCache = false;
            }
            fetcher.fetchSuggestions(type, query, useCache, callback);
        }
    }
}
