/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): no Giphy service is reached, so the picker lists nothing and no media is ever selected; the types carry only the members the app calls.
 */
package com.giphy.sdk.core.models;

/** The renditions of a media; the app reads the original one. */
public class Images {
    private final Image original;

    public Images(Image original) {
        this.original = original;
    }

    public Image getOriginal() {
        return original;
    }
}
