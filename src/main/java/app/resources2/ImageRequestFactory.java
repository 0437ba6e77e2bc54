/*
 * Contract for building a Fresco ImageRequest from a URI, a map of request headers and a cache
 * choice, returning a non-null request.
 */
package app.resources2;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

public interface ImageRequestFactory {
    @NotNull
    public ImageRequest createRequest(@NotNull Uri uri, @NotNull Map<String, String> headers, @NotNull ImageRequest.CacheChoice cacheChoice);
}
