/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.core.models;

/** One rendition: its size, the id of its media and the address of its GIF file. */
public class Image {
    private final int width;
    private final int height;
    private final String mediaId;
    private final String gifUrl;

    public Image(int width, int height, String mediaId, String gifUrl) {
        this.width = width;
        this.height = height;
        this.mediaId = mediaId;
        this.gifUrl = gifUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
