/*
 * Stand-in for the TikTok share SDK (com.tiktok.open.sdk, not served): sharing needs the TikTok app: when it is installed the media go to it with a plain send
 * intent; share answers whether they were handed over.
 */
package com.tiktok.open.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class ShareApi {
    static final String[] TIKTOK_APPS = {"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"};

    private final Activity activity;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    public boolean share(ShareRequest request) {
        if (request == null || request.mediaContent == null || request.mediaContent.mediaPaths == null) {
            return false;
        }
        for (String app : TIKTOK_APPS) {
            try {
                activity.getPackageManager().getPackageInfo(app, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : request.mediaContent.mediaPaths) {
                uris.add(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType(request.mediaContent.mediaType == MediaType.VIDEO ? "video/*" : "image/*");
            intent.setPackage(app);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
