/*
 * Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): sharing a video needs the Facebook app: canShow tells whether it is installed,
 * and show hands the video to it with a plain send intent.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareVideoContent content, Mode mode) {
        if (content == null || content.getVideo() == null || content.getVideo().getLocalUrl() == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareVideoContent content, Mode mode) {
        if (!canShow(content, mode)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage(FACEBOOK_APP);
        intent.putExtra(Intent.EXTRA_STREAM, content.getVideo().getLocalUrl());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
