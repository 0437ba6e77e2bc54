/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): the picker asks the Giphy service stand-in (stubs.server.GiphyEndpoints; address: string pn_giphy_base_url) for trending and search results; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui;

/** The picker's tabs; the app stores the ordinal of the last one used. */
public enum GPHContentType {
    recents,
    gif,
    sticker,
    emoji
}
