/*
 * Keeps one process-wide splash ad picked from a server list. refreshAd fetches the list and
 * images on a background thread, replaces the stored SplashImage rows, then calls loadCachedAd,
 * which sets the three fields the splash screen reads through the getters. The fields are volatile
 * because refreshAd's worker writes them while other threads read them. When no stored ad
 * qualifies, they reset to null and -1.
 */
package cn.norvofen.caption.activities.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.SplashImage;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The splash screen's ad: the server's splash list is kept in the SplashImage table with each
 * image saved under filesDir/splash, and the ad shown next is the first stored one whose time
 * window holds now and whose image is on the device.
 */
public class SplashAdManager {

    private static final String TAG = "SplashAdManager";
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private volatile Bitmap adBitmap;
    private volatile String adUrl;
    /**
     * -1 means no ad is chosen.
     */
    private volatile long adId = -1L;

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public long getAdId() {
        return adId;
    }

    /** Fetches the splash list again (in the background), stores it and picks the next ad. */
    public void refreshAd(Context context) {
        // The worker holds the application context rather than the caller's.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                retrofit2.Response<ResponseBody> response = NorvoFenApiClient.getInstance().getSplashAdList().execute();
                // A missing body, nonzero code or missing list returns early and leaves the stored
                // list and current ad untouched.
                if (response.body() == null) {
                    return;
                }
                JSONObject json = new JSONObject(response.body().string());
                JSONArray list = json.optJSONArray("data");
                if (json.optInt("code", -1) != 0 || list == null) {
                    return;
                }
                // Rows are cleared only after a valid list arrives, so a failed refresh keeps the
                // previous ads.
                DBManager.getInstance().clearAllSplashImage();
                File dir = new File(app.getFilesDir(), "splash");
                dir.mkdirs();
                for (int i = 0; i < list.length(); i++) {
                    SplashImage image = new Gson().fromJson(list.getJSONObject(i).toString(), SplashImage.class);
                    // Files are named by ad id, so a repeated id overwrites the same file.
                    File local = new File(dir, image.getId() + ".img");
                    // An ad whose image fails to download is still stored, without a local path,
                    // and loadCachedAd skips it.
                    if (download(image.getImageUrl(), local)) {
                        image.setLocalImagePath(local.getAbsolutePath());
                    }
                    DBManager.getInstance().insertSplashImage(image);
                }
                // Recorded only after every row is stored; an exception earlier skips the
                // timestamp.
                UserSession.getInstance(app).setLastSplashAdTime(System.currentTimeMillis());
                loadCachedAd(app);
            } catch (Exception e) {
                Logger.error(TAG, "refreshAd: " + e);
            }
        }).start();
    }

    /** Picks the next ad from the stored list. */
    public void loadCachedAd(Context context) {
        // Takes the first qualifying row in query order.
        long now = System.currentTimeMillis();
        List<SplashImage> images = DBManager.getInstance().queryAllSplashImage();
        for (SplashImage image : images) {
            // A start or end of 0 means no bound on that side; both bounds are inclusive, so start
            // 1000 and end 2000 accept now = 2000.
            boolean inWindow = (image.getStartTime() == 0 || image.getStartTime() <= now)
                    && (image.getEndTime() == 0 || now <= image.getEndTime());
            String path = image.getLocalImagePath();
            if (!inWindow || path == null || !new File(path).isFile()) {
                continue;
            }
            // A file that exists but fails to decode is skipped like a missing one.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                adBitmap = bitmap;
                adUrl = image.getJumpPageUrl();
                adId = image.getId();
                return;
            }
        }
        adBitmap = null;
        adUrl = null;
        adId = -1L;
    }

    private static boolean download(String url, File to) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        // A null or empty URL returns false before any request; try-with-resources closes the
        // response on every path.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful() || r.body() == null) {
                return false;
            }
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(to)) {
                // Copies in 16 KiB chunks until read reports end of stream.
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
