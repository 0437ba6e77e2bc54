@file:JvmName("_GzipSinkExtensions")

package okio

/**
 * Returns a new sink that gzips and writes data to this sink.
 */

fun Sink.gzip(): GzipSink = GzipSink(this)
