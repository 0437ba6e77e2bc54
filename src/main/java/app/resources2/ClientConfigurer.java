/*
 * Hooks that receive a Fresco image pipeline config builder and an OkHttp client builder so they
 * can be customized.
 */
package app.resources2;

import org.jetbrains.annotations.NotNull;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configureImagePipeline(@NotNull ImagePipelineConfig.Builder builder);

    void configureOkHttp(@NotNull OkHttpClient.Builder builder);
}
