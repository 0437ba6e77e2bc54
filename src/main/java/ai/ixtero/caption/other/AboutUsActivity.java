/*
 * Shows the app's About screen: a toolbar whose back arrow finishes the activity, a contact line,
 * the installed version name and a fixed release label. Two rows open the user-service and privacy
 * pages by routing to the web screen with a title and a URL. A run of quick taps on the logo opens
 * the environment dialog. The tap counter and timestamp are the only state kept between taps,
 * getEnvironmentName reads a stored preference, and showAboutDialog builds its dialog once and
 * then reuses it.
 */
package ai.ixtero.caption.other;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.StatusBarUtils;

import android.annotation.SuppressLint;
import android.view.View;

import app.databinding.AboutBinding;
import app.net.WebUrls;
import cn.norvofen.caption.R;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.EnvironmentDialog;
import prefs.PreferenceStore;
import route.RouteHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import app.widget.OnBackClickListener;

import base.BaseActivity;
import base.BaseViewModel;

import org.apache.commons.lang3.text.StrBuilder;

@Route(path = "/module_other/AboutUsActivity")
public class AboutUsActivity extends BaseActivity<AboutBinding, BaseViewModel> {

    /**
     * Built lazily by showAboutDialog on its first call and reused afterwards, so repeated calls
     * show the same instance.
     */
    public CustomDialog dialog;
    /**
     * Length of the current run of logo taps; it is reset to 0 as soon as the environment dialog
     * opens.
     */
    public int tapCount = 0;
    /**
     * Time of the previous logo tap in epoch milliseconds; 0 before the first tap, so the first
     * tap always starts a run at 1.
     */
    public long lastTapTime = 0L;

    @Override
    public void initListeners() {
        super.initListeners();

        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        binding.aboutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route passes both keys to the web screen; the title comes from string
                // resources and the URL from WebUrls.
                Map<String, String> param = new HashMap<>();
                param.put("web_title", getString(R.string.userServiceTitle));
                param.put("web_url", WebUrls.getUserServiceUrl());
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", param);
            }
        });

        binding.aboutPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                param.put("web_title", getString(R.string.privacyPolicyTitle));
                param.put("web_url", WebUrls.getPrivacyPolicyUrl());
                RouteHelper.navigateWithStringParams("/module_other/WebActivity", param);
            }
        });

        // Six quick taps on the logo (each within a second of the last) open the server switch.
        binding.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // The comparison is strict. Taps at 0, 600 and 1600 ms give counts 1 and 2, then 1
                // again, because the last gap is exactly 1000 ms.
                tapCount = now - lastTapTime < 1000 ? tapCount + 1 : 1;
                lastTapTime = now;
                if (tapCount == 6) {
                    // Resetting before the dialog opens means the next quick tap starts a new run
                    // at 1.
                    tapCount = 0;
                    new EnvironmentDialog(AboutUsActivity.this).show();
                }
            }
        });
    }

    @Override
    public AboutBinding createBinding() {
        return AboutBinding.inflate(getLayoutInflater());
    }

    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    @Override
    public void setupViews() {
        super.setupViews();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.pageBackground));
        binding.toolBar.setTitle(getString(R.string.aboutUsTitle));
        // Label and address are joined with a full-width colon.
        binding.aboutEmail.setText(getString(R.string.emailLabel)+"："+getString(R.string.contactEmail));
        String versionName = AppUtil.getVersionName(this);
        binding.version.setText("V" + versionName);
        StrBuilder builder = new StrBuilder();
        builder.append("release-").append("2509261045");
        binding.testVersion.setText(builder.toString());
    }

    /**
     * 获取当前环境名称
     */
    public final String getEnvironmentName() {
        // Gives -1 when the key was never stored; that value takes the default branch, as does
        // every value other than 1 and 2.
        int urlUserConfig = PreferenceStore.getInstance().getIntWithDefault("key_url_user_config", -1);
        switch (urlUserConfig) {
            case 1:
                return "测试环境";
            case 2:
                return "预发环境";
            default:
                return "线上环境";
        }
    }

    public final void showAboutDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(this);
        }
        dialog.show();
    }

}
