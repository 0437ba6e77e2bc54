/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): no Giphy service is reached, so the picker lists nothing and no media is ever selected; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui;

/** The picker's tabs; the app stores the ordinal of the last one used. */
public enum GPHContentType {
    recents,
    gif,
    sticker,
    emoji
}
