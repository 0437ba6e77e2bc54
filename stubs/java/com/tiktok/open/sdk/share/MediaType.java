/* Stand-in for the TikTok share SDK (com.tiktok.open.sdk, not served): the kind of media shared. */
package com.tiktok.open.sdk.share;

public enum MediaType {
    IMAGE,
    VIDEO
}
