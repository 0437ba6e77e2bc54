/*
 * Handles actions that in-app web pages request through custom-scheme links. handleSchemeLink
 * strips the scheme prefix and dispatches on the leading keyword of what remains. Depending on
 * that keyword it finishes the activity, shows toasts, routes to screens, opens external links or
 * social channels, logs analytics events, or starts a new project. Starting a project goes through
 * openChooseVideoWithPermission: it checks the permission that applies to the running Android
 * version, requests it when absent, and then routes to the video chooser with parameters parsed
 * from an underscore-separated template string. Every method is static, so callers pass the
 * activity into each call.
 */
package ai.ixtero.caption.other.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.net.WebUrls;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.manager.CrispHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.norvofen.caption.R;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import route.RouteHelper;

import analytics.Analytics;

public class H5JumpUtil {

    public static PermissionDialog permissionDialog;

    public static final String TAG = "H5JumpUtil";

    public static void openChooseVideoWithPermission(final Activity activity, String parameters) {
        // Only a FragmentActivity gets any effect, because RxPermissions is built on one; any
        // other Activity returns without opening anything or asking for permission.
        if(activity instanceof FragmentActivity){
            FragmentActivity fragmentActivity = (FragmentActivity)activity;
            if (hasStoragePermission(fragmentActivity)) {
                openChooseVideo(parameters);
            } else {
                // Both callbacks run later, once the user answers the system prompt. A grant opens
                // the chooser with the same parameters, and a denial shows a new PermissionDialog.
                requestPermissions(fragmentActivity, () -> openChooseVideoFromPermission(parameters), () -> showPermissionDialog(activity));
            }
        }
    }

    public static void openChooseVideoFromPermission(String parameters) {
        openChooseVideo(parameters);
    }

    public static void showPermissionDialog(Activity activity) {
        showDialog(activity);
    }

    /**
     * Empty or null parameters open the plain chooser with open_choose_video 1. Otherwise the
     * string is read as "type_templateId": "2_15" gives template type 0 with id 15, and "1_15"
     * gives template type 1. Malformed input such as "abc" throws inside the try and is dropped,
     * so nothing opens.
     */
    public static void openChooseVideo(String parameters) {
        if (TextUtils.isEmpty(parameters)) {
            Map<String, Object> map = new HashMap<>();
            map.put("reco_from_type", 0);
            map.put("open_choose_video", 1);
            RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", map);
        } else {
            try {
                String[] split = parameters.split("_");
                int type = Integer.parseInt(split[0]);
                // The id is parsed as an int and then widened to long, so an id outside the int
                // range throws and ends up in the catch below.
                long templateId = Integer.parseInt(split[1]);
                Map<String, Object> map = new HashMap<>();
                map.put("open_choose_video", 5);
                map.put("caption_template_id", templateId);
                map.put("reco_from_type", 1);
                if (type == 2) {
                    map.put("caption_template_type", 0);
                } else {
                    map.put("caption_template_type", 1);
                }
                RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", map);
            } catch (Exception ignore) {
            }
        }
    }

    public static String getSchemeAction(String url) {
        String prefix = "huiying://";
        if(url.length() > prefix.length()){
            return url.substring(prefix.length());
        } else {
            return url;
        }
    }

    /**
     * Checks a single permission per branch: WRITE_EXTERNAL_STORAGE below Android 13, and
     * READ_MEDIA_VIDEO from Android 13 on. The request below asks for two permissions on each
     * branch.
     */
    public static boolean hasStoragePermission(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            RxPermissions checker = new RxPermissions(activity);
            return checker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            RxPermissions checker = new RxPermissions(activity);
            return checker.isGranted(Manifest.permission.READ_MEDIA_VIDEO);
        }
    }

    public static void requestPermissions(FragmentActivity activity, Runnable onGranted, Runnable onDenied) {
        // Below Android 13 this asks for read and write external storage; from 13 on it asks for
        // the media video and image permissions.
        String[] targetPermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        } : new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        RxPermissions checker = new RxPermissions(activity);
        // RxPermissions emits a single Boolean that is true only when every requested permission
        // is granted, so a partial grant runs onDenied.
        new CompositeDisposable().add(checker.request(targetPermissions).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    onGranted.run();
                } else {
                    onDenied.run();
                }
            }
        }));
    }

    /**
     * huiying://sendStatisticsEvent?eventId=...&params={...}
     */
    public static void trackEvent(Uri uri) {
        LogUtils.logVerbose(TAG, "sendStatisticsEvent: " + uri);
        Gson gson = new Gson();
        String eventId = uri.getQueryParameter("eventId");
        // With a missing or empty eventId nothing is logged at all.
        if (!TextUtils.isEmpty(eventId)) {
            String params = uri.getQueryParameter("params");
            if (TextUtils.isEmpty(params)) {
                Analytics.getInstance().logEvent(eventId);
            } else {
                Map<String, Object> paramsMap = null;
                try {
                    // params must hold a JSON object. Gson turns its numbers into Double in an
                    // Object map, so {"count":3} arrives as count 3.0.
                    paramsMap = gson.fromJson(params, new TypeToken<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "sendStatisticsEvent: " + e);
                }
                // If parsing fails, or the JSON is the literal null, the event is not sent at all,
                // although the verbose line below is still written.
                if (paramsMap != null) {
                    Analytics.getInstance().logEventWithParams(eventId, paramsMap);
                }
                LogUtils.logVerbose(TAG, "sendStatisticsEvent: name=" + eventId + ", params=" + paramsMap);
            }
        }
    }

    /**
     * Links whose scheme does not start with "huiying" are ignored without any feedback. The
     * action tests are prefix matches taken in order, and the first match wins. The query string
     * after the keyword never affects which branch runs.
     */
    public static void handleSchemeLink(Uri uri, Activity activity) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        if (scheme.startsWith("huiying")) {
            String action = getSchemeAction(uri.toString());
            // closeWebView only finishes the activity. feedBackSuccess shows a toast and then
            // finishes, while feedBackError shows a toast and leaves the page open.
            if (action.startsWith("closeWebView")) {
                activity.finish();
            } else if (action.startsWith("feedBackSuccess")) {
                ToastHelper.getInstance().showText(activity.getString(R.string.feedback_success));
                activity.finish();
            } else if (action.startsWith("feedBackError")) {
                ToastHelper.getInstance().showText(activity.getString(R.string.feedback_failed));
            } else if (action.startsWith("openUrl")) {
                openUrl(uri, activity);
            } else if (action.startsWith("pageError")) {
                // page errors are ignored
            } else if (action.startsWith("openBuyPro")) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "h5Promotion");
            } else if (action.startsWith("openAffiliate")) {
                RouteHelper.navigate("/module_other/AffiliateProgramActivity");
            } else if (action.startsWith("openSystemBrowser")) {
                // Takes the same path as openUrl, so the target comes from the url query parameter
                // in both cases.
                openUrl(uri, activity);
            } else if (action.startsWith("openTutorials")) {
                RouteHelper.navigate("/module_other/TutorialsActivity");
            } else if (action.startsWith("openRecruitKol")) {
                Map<String, String> map = new HashMap<>();
                map.put("web_title", "");
                map.put("web_url", WebUrls.getRecruitKolUrl());
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", map);
            } else if (action.startsWith("openContact")) {
                // openContact and openSocialChannel behave identically and both pick the target
                // from the type query parameter.
                openSocialChannel(uri, activity);
            } else if (action.startsWith("openSocialChannel")) {
                openSocialChannel(uri, activity);
            } else if (action.startsWith("sendStatisticsEvent")) {
                trackEvent(uri);
            } else if (action.startsWith("openCrisp")) {
                // entry is null when the parameter is absent and is passed through unchanged.
                String entry = uri.getQueryParameter("entry");
                CrispHelper.openChat(activity, entry);
            } else if (action.startsWith("createNewProject")) {
                String defaultTemplate = uri.getQueryParameter("defaultTemplate");
                String templateMinVersion = uri.getQueryParameter("templateMinVersion");
                // templateMinVersion must be a decimal integer and is compared with the app's
                // version code. For example, 120 against an installed 110 shows the not-supported
                // toast and opens nothing.
                if (!TextUtils.isEmpty(templateMinVersion) && Integer.parseInt(templateMinVersion) > AppUtil.getVersionCode(activity)) {
                    ToastHelper.getInstance().showResource(R.string.not_supported);
                } else {
                    openChooseVideoWithPermission(activity, defaultTemplate);
                }
            } else if(action.startsWith("createMivoVia")){
                RouteHelper.navigate("/module_ai_video/MivoViaScriptSettingActivity");
            } else {
                // Any huiying action that matches no keyword ends here.
                ToastHelper.getInstance().showResource(R.string.not_supported);
            }
        }
    }

    public static void showDialog(Activity activity) {
        // Each call builds and shows a new dialog instance.
        new PermissionDialog(activity).show();
    }

    /**
     * Reads the target only from the url query parameter and shows the invalid-link toast when it
     * is empty.
     */
    public static void openUrl(Uri uri, Activity activity) {
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            ToastHelper.getInstance().showResource(R.string.invalid_link);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The BROWSABLE category, together with the cleared component and selector, lets
                // only activities that declare themselves browsable receive the intent. If no such
                // activity exists, the exception is swallowed below.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    public static void openSocialChannel(Uri uri, Activity activity) {
        // type is matched exactly and is case-sensitive. An unknown non-empty type shows a toast
        // and leaves url empty, so no intent starts; a missing type does nothing at all.
        String type = uri.getQueryParameter("type");
        String url = "";
        String fallbackUrl = "";
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("Email")) {
                url = "mailto:support@app.example";
            } else if (type.equals("WhatsApp")) {
                url = "https://wa.me/message/EXAMPLE0000001";
            } else if (type.equals("LINE")) {
                url = "https://line.me/ti/p/example-id";
            } else if (type.equals("Messenger")) {
                url = "https://m.me/exampleappofficial";
            } else if (type.equals("YouTube")) {
                url = "https://www.youtube.com/@exampleapp/featured";
            } else if (type.equals("Discord")) {
                url = "https://discord.gg/exampleinv";
            } else if (type.equals("Facebook")) {
                // Only the Facebook entries set fallbackUrl. The app link is tried first, and the web
                // page is used only if starting it throws.
                url = "fb://page/100000000000001";
                fallbackUrl = "https://www.facebook.com/exampleappofficial/";
            } else if (type.equals("Facebook (zh)")) {
                url = "fb://page/100000000000002";
                fallbackUrl = "https://www.facebook.com/exampletech/";
            } else if (type.equals("Instagram")) {
                url = "https://www.instagram.com/exampleapp.official/";
            } else if (type.equals("TikTok")) {
                url = "https://www.tiktok.com/@exampleapp.official";
            } else if (type.equals("Twitter")) {
                url = "https://twitter.com/exampleapp";
            } else {
                ToastHelper.getInstance().showText(activity.getString(R.string.not_supported));
            }
        }
        // An empty url skips the intent entirely, so only a failed start of a known type reaches
        // the catch.
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Other types have no fallbackUrl, so their failure is swallowed silently.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                // This second start sits outside any try, so an exception thrown here goes to the
                // caller.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fallbackUrl));
                activity.startActivity(intent);
            }
        }
    }
}
