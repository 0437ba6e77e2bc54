/*
 * Handles the result of the recognition-language picker. It logs the choice and resets the
 * per-line count when the language changes. It clears a translation that equals the new language
 * or is on its repel list. Then it stores the language on the fragment and rebuilds the language
 * UI. It writes straight into the fragment's public fields and reaches the views through
 * CaptionIdentifyFragment.getBinding.
 */
package ai.ixtero.caption.edit.caption.ui;

import ai.ixtero.caption.comm.dialog.LanguageSelectDialog;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import cn.norvofen.caption.R;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.view.View;

import app.ui.binding2.SubtitleOptionsBinding;

import java.util.HashMap;
import java.util.Map;


/**
 * Handles language selection result for CaptionIdentifyFragment.
 */
public class LanguageSelectListener implements LanguageSelectDialog.LanguageSelectListener {
    public final CaptionIdentifyFragment fragment;

    public LanguageSelectListener(final CaptionIdentifyFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLanguageSelected(int langId, String name) {
        LanguageModel.LanguagesBean selectedLanguage = CountryManager.getInstance().getLanguage(langId);
        // An id unknown to CountryManager ends the call with no change and no analytics event.
        if (selectedLanguage == null) {
            return;
        }

        // Analytics event
        Map<String, Object> analyticsParams = new HashMap<>();
        analyticsParams.put("languageid", langId);
        analyticsParams.put("languageName", selectedLanguage.getDisplayName());
        Analytics.getInstance().logEventWithParams("confirmLanguage", analyticsParams);

        if (fragment.languageId != langId) {
            // Resetting to NO_WORD_COUNT makes updateLanguageUi load a saved or default count for
            // the new language. Picking the same language again keeps the user's count.
            fragment.wordCountPerLine = CaptionIdentifyFragment.NO_WORD_COUNT;
        }

        // Check translation language conflict
        boolean hasRepelConflict = langId == fragment.translationLanguageId ||
                (selectedLanguage.getRepelLanguage() != null &&
                        selectedLanguage.getRepelLanguage().contains(fragment.translationLanguageId));

        // Example: picking language 5 while the translation is also 5, or while 5's repel list
        // holds the translation id, sets the translation to -1 and resets its picker text.
        if (hasRepelConflict) {
            fragment.translationLanguageId = -1;
            SubtitleOptionsBinding binding = CaptionIdentifyFragment.getBinding(fragment);
            binding.llSubtitleDisplay.setVisibility(View.GONE);
            binding.rlTranslate.setBackgroundResource(R.drawable.bg_translate_unselected);
            binding.item2Select.setText(fragment.getStringSafe(R.string.prompt_select_translation));

            // Refresh pro state
            fragment.refreshProUi();
        }

        // Assigned after the conflict check and before updateLanguageUi, which looks up the limit
        // model through this field.
        fragment.languageId = langId;
        fragment.setLanguageTitle(name);
        fragment.updateLanguageUi(fragment.languageId);
        // Apply effect configuration if not default
        if (!"0".equals(fragment.captionTemplateId)) {
            fragment.applyTemplateConfig();
        }
    }
}
