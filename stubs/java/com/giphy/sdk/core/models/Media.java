/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

/** One GIF, sticker or emoji of the picker. */
public class Media {
    private final String id;
    private final MediaType type;
    private final Images images;

    public Media(String id, MediaType type, Images images) {
        this.id = id;
        this.type = type;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public MediaType getType() {
        return type;
    }

    public Images getImages() {
        return images;
    }
}
