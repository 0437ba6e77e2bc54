/*
 * Wraps one fragment's work as a Runnable so it can be handed to an executor, and run forwards
 * every captured field unchanged to downloader.downloadSegmentWithRetry. The byte-array table and
 * the atomic counters are shared references. So every task built over the same downloadedData,
 * activeTasks, failedCount and firstError acts on common state rather than private copies.
 */
package app.m3u8;

import java.util.concurrent.atomic.AtomicInteger;

public final class DecryptTask implements Runnable
{
    public final M3u8Downloader downloader;
    public final M3u8Parser.Fragment fragment;
    public final byte[][] downloadedData;
    public final int index;
    public final AtomicInteger activeTasks;
    public final int totalFragments;
    public final M3u8Listener listener;
    public final AtomicInteger failedCount;
    public final Exception[] firstError;

    public DecryptTask(M3u8Downloader downloader, M3u8Parser.Fragment fragment, byte[][] downloadedData,
                       int index, AtomicInteger activeTasks, int totalFragments,
                       M3u8Listener listener, AtomicInteger failedCount, Exception[] firstError)
    {
        this.downloader = downloader;
        this.fragment = fragment;
        this.downloadedData = downloadedData;
        this.index = index;
        this.activeTasks = activeTasks;
        this.totalFragments = totalFragments;
        this.listener = listener;
        this.failedCount = failedCount;
        this.firstError = firstError;
    }

    /**
     * Holds no logic of its own; run blocks until the forwarded call returns and throws nothing
     * beyond what that call throws.
     */
    @Override
    public final void run()
    {
        downloader.downloadSegmentWithRetry(fragment, downloadedData, index,
                activeTasks, totalFragments, listener, failedCount, firstError);
    }
}
