/*
 * Sends an exported video file to Facebook, an Instagram feed or story, TikTok, or the system
 * share sheet. Each method returns at once when the path is empty. The app-specific methods first
 * check that the target app is installed and show an appNotInstalled toast if it is not. File
 * paths become content Uris through the FileProvider authority package name plus ".fileprovider",
 * except for TikTok, which receives the raw path. The Facebook and TikTok methods cast the context
 * to Activity, so callers must pass an Activity there.
 */
package ai.ixtero.caption.comm.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.tiktok.open.sdk.share.Format;
import com.tiktok.open.sdk.share.MediaType;
import com.tiktok.open.sdk.share.ShareApi;
import com.tiktok.open.sdk.share.ShareRequest;
import com.tiktok.open.sdk.share.model.MediaContent;

import java.io.File;
import java.util.ArrayList;

import ai.ixtero.caption.base.utils.ToastHelper;
import cn.norvofen.caption.R;

public class ShareManager {
    public volatile static ShareManager instance;

    public static final String instagramPackageName = "com.instagram.android";
    public static final String facebookPackageName = "com.facebook.katana";
    public static final String tiktokPackageName = "com.ss.android.ugc.trill";

    public static final String sourceAppId = "000000000000000";
    public static final String tiktokClientKey = "your_tiktok_client_key";


    /**
     * Creates one shared instance on the first call. The field is volatile, so the double-checked
     * lock publishes it fully to other threads.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * The app counts as installed when the package manager resolves the package.
     * NameNotFoundException is the only not-installed signal, and any other exception propagates.
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, 8192);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToFacebook(Context context, String videoResultFile) {
        if (TextUtils.isEmpty(videoResultFile)) {
            return;
        }
        // appNotInstalled takes the app name twice as format arguments.
        String facebook = context.getString(R.string.facebook);
        if (!isAppInstalled(context, facebookPackageName)) {
            ToastHelper.getInstance().showText(context.getString(R.string.appNotInstalled, facebook, facebook));
        } else {
            File videoFile = new File(videoResultFile);
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            Uri videoFileUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    videoFile);

            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(videoFileUri)
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();
            // Needs an Activity context; any other Context fails this cast with a
            // ClassCastException.
            ShareDialog shareDialog = new ShareDialog((Activity) context);
            // this part is optional
            ShareDialog.Mode mode = ShareDialog.Mode.AUTOMATIC;
            // When canShow is false in AUTOMATIC mode, the not-installed toast is shown too, even
            // though the app was found installed.
            if (shareDialog.canShow(content, mode)) {
                shareDialog.show(content, mode);
            } else {
                ToastHelper.getInstance().showText(context.getString(R.string.appNotInstalled, facebook, facebook));
            }
        }
    }


    public void shareToInstagram(Context context, String videoResultFile) {
        if (TextUtils.isEmpty(videoResultFile)) {
            return;
        }

        if (!isAppInstalled(context, instagramPackageName)) {
            String instagram = context.getString(R.string.instagram);
            ToastHelper.getInstance().showText(context.getString(R.string.appNotInstalled, instagram, instagram));
        } else {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(instagramPackageName);
            intent.setType("video/*");

            File file = new File(videoResultFile);
            // A missing file ends the call silently, with no toast and no chooser.
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(intent, "Share to"));
            }
        }
    }


    public void shareToInstagramStory(Context context, String videoResultFile) {
        if (TextUtils.isEmpty(videoResultFile)) {
            return;
        }

        if (!isAppInstalled(context, instagramPackageName)) {
            String instagram = context.getString(R.string.instagram);
            ToastHelper.getInstance().showText(context.getString(R.string.appNotInstalled, instagram, instagram));
        } else {
            // Unlike the feed share, this path does not check that the file exists.
            File videoFile = new File(videoResultFile);
            Uri videoFileUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    videoFile);

            // Instantiate implicit intent with ADD_TO_STORY action
            Intent intentStory = new Intent("com.instagram.share.ADD_TO_STORY");
            intentStory.setDataAndType(videoFileUri, "video/mp4");
            // Grants Instagram read access to the content Uri. setFlags replaces any flags set on
            // the intent earlier.
            intentStory.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Identifies this app to Instagram through sourceAppId.
            intentStory.putExtra("source_application", sourceAppId);

            context.startActivity(intentStory);


        }
    }


    public void shareToSystem(Context context, String videoResultFile) {
        if (TextUtils.isEmpty(videoResultFile)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");

        File file = new File(videoResultFile);
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share to"));
        }
    }


    public void shareToTikTok(Context context, String videoResultFile) {
        if (TextUtils.isEmpty(videoResultFile)) {
            return;
        }
        if (!isAppInstalled(context, tiktokPackageName)) {
            String tiktok = context.getString(R.string.tiktok);
            ToastHelper.getInstance().showText(context.getString(R.string.appNotInstalled, tiktok, tiktok));
        } else {
            //视频
            ArrayList<String> uris = new ArrayList<>();
            // TikTok receives the file path itself rather than a FileProvider Uri.
            uris.add(videoResultFile);

            ShareApi shareApi = new ShareApi((Activity) context);
            // Besides the client key, the last two arguments pass this app's package and the name
            // of an EditActivity class inside it.
            ShareRequest shareRequest = new ShareRequest(
                    tiktokClientKey,
                    new MediaContent(MediaType.VIDEO, uris),
                    Format.DEFAULT,
                    context.getPackageName(),
                    context.getPackageName() + ".EditActivity");

            shareApi.share(shareRequest);
        }


    }
}
