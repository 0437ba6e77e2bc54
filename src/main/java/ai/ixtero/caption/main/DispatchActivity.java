/*
 * Turns a routed web_url into navigation and then closes itself. An empty or null URL just
 * finishes; a URL whose path starts with /app/jump is sent to a native screen chosen by its page
 * query parameter; any other URL opens WebActivity with that URL and a feedback title. Each branch
 * of handleIntent ends in finish, so this screen is never left open.
 */
package ai.ixtero.caption.main;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import android.net.Uri;
import android.text.TextUtils;

import app.ui.binding4.LinearLayoutBinding;
import base.BaseActivity;
import base.BaseViewModel;
import cn.norvofen.caption.R;
import app.net.WebUrls;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceStore;
import route.RouteHelper;

@Route(path = "/module_main/DispatchActivity")
public class DispatchActivity extends BaseActivity<LinearLayoutBinding, BaseViewModel> {
    /**
     * Path prefix that marks a URL as a jump to an in-app page rather than a web page.
     */
    public static final String JUMP_PREFIX = "/app/jump";
    public String tag = DispatchActivity.class.getSimpleName();
    @Autowired(name = "web_url")
    public String webUrl;

    @Override
    public void initView() {
        super.initView();
        RouteHelper.inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        handleIntent();
    }

    public final void handleIntent() {
        LogUtils.logVerbose(tag, webUrl);
        // TextUtils.isEmpty treats both null and "" as empty, so either one closes the screen with
        // no navigation.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
        } else {
            Uri uri = Uri.parse(webUrl);
            String path = uri.getPath();
            if (path.startsWith(JUMP_PREFIX)) {
                // For example, a URL with path /app/jump and query page=openTutorials yields page
                // "openTutorials", which opens TutorialsActivity.
                String page = uri.getQueryParameter("page");
                dispatchJumpPage(page);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("web_url", webUrl);
                params.put("web_title", getString(R.string.webview_feedback_title));
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
            }
            // Closes this screen after either kind of navigation has been started.
            finish();
        }
    }

    public final void dispatchJumpPage(String page) {
        // A null page is mapped to "" because switching on a null String throws; "" then falls
        // through to the default toast.
        switch (page == null ? "" : page) {
            case "openBuyPro":
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "banner");
                break;
            case "newUserOpenByPro":
                long userId = UserSessionManager.getInstance().getUserId();
                // The flag is stored per user, so user id 42 writes key_is_new_user_42 as true
                // before the subscribe screen opens.
                PreferenceStore.getInstance().putBoolean("key_is_new_user_" + userId, true);
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "newUserSubscriptionBanner");
                break;
            case "openAffiliate":
                RouteHelper.navigate("/module_other/AffiliateProgramActivity");
                break;
            case "openTutorials":
                RouteHelper.navigate("/module_other/TutorialsActivity");
                break;
            case "openRecruitKol":
                Map<String, String> params = new HashMap<>();
                params.put("web_title", "");
                params.put("web_url", WebUrls.getRecruitKolUrl());
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
                break;
            default:
                // Any unrecognised page name only shows this toast and opens nothing.
                ToastHelper.getInstance().showText(getString(R.string.toast_no_version_update));
                break;
        }
    }

    @Override
    public LinearLayoutBinding createBinding() {
        return LinearLayoutBinding.inflate(getLayoutInflater());
    }
}
