/*
 * Runs the caption editor's title bar. It inflates its layout through a binding and passes back,
 * save, export and share taps to one ToolbarHandler set by the host. Help and subscribe taps are
 * handled here: help opens a support chat with the current order id, and subscribe goes to a
 * subscription page whose source depends on editType. The host switches parts of the bar on and
 * off with setEditType, showOrderButton, showFullScreen and showNormal. updateCredits fills the
 * credits area with one of two lazily inflated layouts, chosen by the user's pro status.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CrispHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;


import analytics.Analytics;
import app.binding3.ExportBinding;

import route.RouteHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

public class EditTitleBarView extends ConstraintLayout {
    public ExportBinding binding;

    /**
     * Stays null until setOnToolbarHandlerListener is called, so each click handler checks it and
     * ignores taps until a handler exists.
     */
    public ToolbarHandler toolbarListener;
    /**
     * With 0, the help and share icons stay visible. Any other value hides them and swaps the back
     * icon, and 2 also changes the subscription source.
     */
    public int editType;
    /**
     * These two fields are each inflated at most once and then cached. proContainer holds
     * whichever of them was added to it last.
     */
    public View freeCreditsView;
    public View proCreditsView;

    public EditTitleBarView(@NonNull Context context) {
        this(context, null);
    }

    public EditTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTitleBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches to this view and must run before setupListeners, which reads the
        // binding's child views.
        binding = ExportBinding.inflate(LayoutInflater.from(context), this, true);
        setupListeners();
    }

    private void setupListeners() {
        setElevation(10f);
        binding.toolBar.setBackIcon(R.drawable.ic_edit_back);
        // The toolbar's own back control calls onBack, while the separate backText view calls
        // onSave instead.
        binding.toolBar.setOnBackClickListener(() -> {
            if (toolbarListener != null) {
                toolbarListener.onBack();
            }
        });
        binding.backText.setOnClickListener(this::onBackClick);
        binding.exportButton.setOnClickListener(this::onEditClick);
        binding.exportSubtitleIcon.setOnClickListener(this::onShareClick);
        binding.helpIcon.setOnClickListener(this::onHelpClick);
        binding.proContainer.setOnClickListener(this::onSubscribeClick);
    }

    private void onBackClick(View view) {
        if (toolbarListener != null) {
            toolbarListener.onSave();
        }
    }

    private void onEditClick(View view) {
        if (toolbarListener != null) {
            toolbarListener.onEdit();
        }
    }

    private void onShareClick(View view) {
        if (toolbarListener != null) {
            toolbarListener.onShare();
        }
    }

    public final void onHelpClick(View view) {
        Analytics.getInstance().logEvent("click_editor_help");
        Map<String, String> contextMap = new HashMap<>();
        contextMap.put("entry", "editor");
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            // Concatenating with an empty string turns the order id into the String value that the
            // map requires.
            contextMap.put("order_id", "" + captionInfo.getOrderId());
        }
        CrispHelper.openChatWithParams(getContext(), contextMap);
    }

    public final void onSubscribeClick(View view) {
        // Edit type 2 reports a different source to the subscription page
        if (editType == 2) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_film_step5_editer_page");
        } else {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "getProFromEditor");
        }
    }

    public void setEditType(int editType) {
        this.editType = editType;
        // Nothing here restores the hidden icons, so calling setEditType(0) after a non-zero type
        // leaves help and share hidden.
        if (editType != 0) {
            binding.helpIcon.setVisibility(GONE);
            binding.exportSubtitleIcon.setVisibility(GONE);
            binding.toolBar.setBackIcon(R.drawable.backicon);
        }
    }

    public void setOnToolbarHandlerListener(ToolbarHandler listener) {
        this.toolbarListener = listener;
    }

    public interface ToolbarHandler {
        void onSave();
        void onEdit();
        void onShare();
        void onBack();
    }

    public void showOrderButton() {
        // backText is shown only when the edit store holds at least one caption, and this method
        // never hides it again.
        if (!CaptionEditStore.getInstance().getCaptions().isEmpty()) {
            binding.backText.setVisibility(VISIBLE);
        }
    }

    public void updateCredits() {
        if (ProUserManager.getInstance().isPro()) {
            // The container is cleared and the pro layout added only the first time this view is
            // inflated. Later calls reuse it and just refresh the count.
            if (proCreditsView == null) {
                proCreditsView = LayoutInflater.from(getContext()).inflate(R.layout.edit_view_pro_credits, null, false);
                binding.proContainer.removeAllViews();
                binding.proContainer.addView(proCreditsView);
            }
            TextView creditsView = proCreditsView.findViewById(R.id.id_pro_credits);
            ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
            // If no user info is available, the credits text keeps whatever it showed before.
            if (proUserInfo != null) {
                creditsView.setText(String.valueOf(proUserInfo.getLeftCredits()));
            }
        } else {
            if (freeCreditsView == null) {
                freeCreditsView = LayoutInflater.from(getContext()).inflate(R.layout.edit_view_free_credits, null, false);
                binding.proContainer.removeAllViews();
                binding.proContainer.addView(freeCreditsView);
            }
            TextView creditsView = freeCreditsView.findViewById(R.id.id_free_credits);
            ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
            if (proUserInfo != null) {
                creditsView.setText(String.valueOf(proUserInfo.getLeftCredits()));
            }
        }
        // The container becomes visible even when the count could not be refreshed.
        binding.proContainer.setVisibility(VISIBLE);
    }

    public void hideCredits() {
        binding.proContainer.setVisibility(GONE);
    }

    /** Full-screen preview keeps only the way back: export and credits are hidden. */
    public void showFullScreen() {
        binding.exportButton.setVisibility(GONE);
        binding.proContainer.setVisibility(GONE);
    }

    public void showNormal() {
        binding.exportButton.setVisibility(VISIBLE);
        // updateCredits makes proContainer visible again, so this undoes both parts of
        // showFullScreen.
        updateCredits();
    }
}
