/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) custom video effect types: the
 * renderer the code writes and the frame/context values handed to it. This stand-in renders no
 * frames, so it never calls the renderer.
 */
package com.meicam.sdk;

public class NvsCustomVideoFx {
    public interface Renderer {
        void onInit();

        void onCleanup();

        void onPreloadResources();

        void onRender(RenderContext renderContext);
    }

    public static class VideoFrame {
        public int texId;
        public int width;
        public int height;
        public boolean isUpsideDownTexture;
    }

    public static class RenderContext {
        public VideoFrame inputVideoFrame;
        public VideoFrame outputVideoFrame;
        public long effectTime;
        public long effectStartTime;
        public long effectEndTime;
    }
}
