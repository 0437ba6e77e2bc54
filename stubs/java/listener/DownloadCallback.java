/*
 * Stand-in for Fast Android Networking's download listener (com.androidnetworking, not served),
 * under the name the older app imports it by.
 */
package listener;

import com.androidnetworking.error.ANError;

public interface DownloadCallback {
    void onDownloadComplete();

    void onError(ANError anError);
}
