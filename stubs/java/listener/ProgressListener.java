/*
 * Stand-in for Fast Android Networking's download progress listener (com.androidnetworking, not
 * served), under the name the older app imports it by.
 */
package listener;

public interface ProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
