/*
 * Shows the account line and opens one screen per menu entry. The fragment registers with EventBus
 * when its view is made and unregisters when the view goes, so an AccountChangeEvent redraws the
 * account line only while that view exists. showUser reads SessionManager.userId directly, and -1
 * means nobody is signed in.
 */
package cn.norvofen.caption.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.AboutUsActivity;
import cn.norvofen.caption.activities.PrivacyPolicyActivity;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.activities.login.OneKeyLoginActivity;
import cn.norvofen.caption.activities.settings.SettingsActivity;
import cn.norvofen.caption.activities.webview.CommonQuestionsActivity;
import cn.norvofen.caption.activities.webview.FeedbackWebViewActivity;
import cn.norvofen.caption.event.AccountChangeEvent;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mine tab: the signed-in account (tap to sign in), and the entries to VIP, feedback, common
 * questions, the privacy policy, settings and About.
 */
public class MineFragment extends BaseFragment {

    private TextView userText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_mine, container, false);
        userText = root.findViewById(R.id.tv_mine_user);
        userText.setOnClickListener(v -> {
            // Only a signed-out user is sent to sign-in; a tap while signed in does nothing.
            if (SessionManager.userId == -1L) {
                open(OneKeyLoginActivity.class);
            }
        });
        root.findViewById(R.id.tv_mine_vip).setOnClickListener(v -> open(VipActivity.class));
        root.findViewById(R.id.tv_mine_feedback).setOnClickListener(v -> open(FeedbackWebViewActivity.class));
        root.findViewById(R.id.tv_mine_questions).setOnClickListener(v -> open(CommonQuestionsActivity.class));
        root.findViewById(R.id.tv_mine_privacy).setOnClickListener(v -> open(PrivacyPolicyActivity.class));
        root.findViewById(R.id.tv_mine_settings).setOnClickListener(v -> open(SettingsActivity.class));
        root.findViewById(R.id.tv_mine_about).setOnClickListener(v -> open(AboutUsActivity.class));
        showUser();
        // Registered after showUser has set the text, so an event can only redraw a line that
        // already exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView; without it the fragment would keep
        // receiving events after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * MAIN delivers the event on the main thread, where the text view may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountChangeEvent event) {
        showUser();
    }

    private void showUser() {
        // Signed out shows the login label; signed in shows the session's user name.
        if (SessionManager.userId == -1L) {
            userText.setText(R.string.login);
        } else {
            userText.setText(UserSession.getInstance(requireContext()).getUserName());
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }
}
