/* Stand-in for the TikTok share SDK (com.tiktok.open.sdk, not served): how the share is posted. */
package com.tiktok.open.sdk.share;

public enum Format {
    DEFAULT,
    GREEN_SCREEN
}
