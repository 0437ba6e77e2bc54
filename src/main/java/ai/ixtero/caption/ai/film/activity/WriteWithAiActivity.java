/*
 * Screen where the user types a prompt, @-mentions roles, and picks a language and duration before
 * asking the view model for a script. Roles live in presetRoles, whose first entry is always a
 * placeholder with id -1; a click at position 0 of the role strip opens the role picker.
 * selectedRoleIds mirrors the real ids and, together with non-empty text, gates the generate
 * button. A generate tap either goes through a human-verify web dialog or calls createScript
 * directly. The script result is chained into fetchAiStory, and the story is stored in
 * FilmRoleManager before the preview screen opens.
 */
package ai.ixtero.caption.ai.film.activity;

import app.dialog.DurationDialog;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.WebViewDialog;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.LinkManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.film.adapter.RoleItemAdapter;
import analytics.Analytics;
import base.BaseActivity;
import cn.norvofen.caption.R;
import app.binding2.ScriptEditBinding;
import app.dialog2.ZenreLioRoleDialog;
import app.dialog2.FilmRoleDialog;
import app.events.EventPoster;
import app.zenrelio.FilmRoleManager;
import app.zenrelio.StoryWriteLimiter;
import app.dialog.LanguageDialog;
import prefs.PreferenceStore;
import route.RouteHelper;
import util.CharacterJoiner;
import zenrelio.ZenreLioViewModel;
import app.widget.OnBackClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/module_ai_film/WriteWithAiActivity")
public class WriteWithAiActivity extends BaseActivity<ScriptEditBinding, ZenreLioViewModel> {

    /**
     * Recreated on every showVerifyDialog call; the field holds only the latest instance.
     */
    public WebViewDialog verifyDialog;

    @Autowired(name = "language_id")
    public int languageId;

    @Autowired(name = "video_duration")
    public int videoDuration;

    /**
     * Always starts with a placeholder whose id is -1, with real roles after it. The strip, the
     * mention dialog and createScript all receive this list with the placeholder, while the story
     * result drops it.
     */
    public List<ZenreLioRoleBean> presetRoles = new ArrayList<>();

    /**
     * Last height reported by the keyboard provider; 0 means hidden, and onKeyboardHeightChanged
     * compares against it to detect show and hide transitions.
     */
    public int keyboardHeight = 0;
    public LanguageDialog languageDialog;
    public DurationDialog durationDialog;

    public RoleItemAdapter roleAdapter;

    public KeyboardHeightProvider keyboardHeightProvider;

    public FilmRoleDialog roleSelectDialog;
    /**
     * Filled from FilmRoleManager in observeData and offered to the role picker each time it is
     * shown.
     */
    public List<ZenreLioRoleBean> recentRoles = new ArrayList<>();
    /**
     * Ids of the real roles in presetRoles, rebuilt by updateSelectedRoleIds; duplicate ids count
     * once, and an empty set keeps the generate button disabled.
     */
    public Set<Long> selectedRoleIds = new HashSet<>();

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // An event of type 153 closes this screen.
        if (event.getType() == 153) {
            finish();
        }
    }

    /** onEvent below only hears events while the screen is registered. */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.ivClear.setOnClickListener(this::clearInput);
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.llGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Typing is not capped, so more than 500 characters blocks the request with a tip.
                // Exactly 500 still goes through, even though the counter already shows it in red.
                if (binding.etMention.getText().toString().length() > 500) {
                    DialogFactory.showTipDialog(WriteWithAiActivity.this, getString(R.string.limit_500_tip));
                    return;
                }

                // Analytics receives presetRoles, placeholder included, joined by CharacterJoiner,
                // before any request starts.
                Map<String, Object> map = new HashMap<>();
                map.put("character_list", CharacterJoiner.join(presetRoles));
                Analytics.getInstance().logEventWithParams("ai_film_click_write_with_ai", map);

                // When verification is required, the request is sent from the dialog callbacks
                // instead; otherwise it goes out with a null token. Loading stays shown until a
                // LiveData observer hides it.
                if (LinkManager.INSTANCE.needMivoViaShowHumanVerify()) {
                    showVerifyDialog();
                } else {
                    showLoading();
                    viewModel.createScript(null, languageId, videoDuration, binding.etMention.getText().toString(), presetRoles);
                }

            }
        });

        binding.llLanguage.setOnClickListener(this::onLanguageClick);
        binding.llDuration.setOnClickListener(this::onDurationClick);
        binding.tvAt.setOnClickListener(this::onMentionClick);

    }

    @Override
    public void initView() {
        super.initView();
        // Keeps the soft keyboard closed on entry; the keyboard provider below reacts when the
        // user opens it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Fills languageId and videoDuration from the route's extras.
        RouteHelper.inject(this);
        binding.toolBar.setTitle(getString(R.string.ai_topic3));

        // setupRoleList adds the placeholder before setupInput hands presetRoles to the input
        // view.
        setupRoleList();
        setupInput();

        binding.llBottom.setVisibility(View.VISIBLE);

        // Created only once, so a repeated initView does not register a second observer.
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(this, binding.root);
            keyboardHeightProvider.setObserver(this::onKeyboardHeightChanged);
        }
        // showIfAttached runs 200 ms later rather than immediately.
        binding.root.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.showIfAttached();
            }
        }, 200);

    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public ScriptEditBinding inflateBinding() {
        return ScriptEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        super.observeData();

        // Appends to the list, so each call adds the manager's roles again.
        recentRoles.addAll(FilmRoleManager.getInstance().getAllRoles());

        viewModel.getScriptLiveData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // A null script response ends loading with no further request. Otherwise the
                // response data, as a string, is used to fetch the story, and loading stays shown
                // until that result arrives.
                if (baseResponse == null) {
                    hideLoading();
                    return;
                }
                viewModel.fetchAiStory(baseResponse.getData().toString());
            }
        });


        viewModel.getAiStoryLiveData().observe(this, new Observer<GetAiStoryResponse>() {
            @Override
            public void onChanged(GetAiStoryResponse response) {
                // Loading is hidden before the null check, so a null story still ends it.
                hideLoading();
                if (response == null) {
                    return;
                }

                //将当前输入框的角色添加到响应里面
                response.setRoles(binding.etMention.getAllRoles());

                //去掉占位用的假id
                List<ZenreLioRoleBean> storyRoles = new ArrayList<>(presetRoles);
                // Only a first entry with a negative id is dropped, so [-1, 7, 9] becomes [7, 9].
                // These roles replace the ones set from the input just above.
                if (!storyRoles.isEmpty() && storyRoles.get(0).getId() < 0 ) {
                    storyRoles.remove(0);
                }

                response.setRoles(storyRoles);
                
                // The story is handed over by storing it in FilmRoleManager, since no extras go to
                // the preview route. The write is recorded with StoryWriteLimiter before
                // navigating.
                FilmRoleManager.getInstance().setStoryResponse(response);

                StoryWriteLimiter.getInstance().recordWrite();
                RouteHelper.navigate("/module_ai_film/PreviewAiStoryActivity");
            }
        });

        // Shows the injected or default duration, and the local name of languageId if
        // CountryManager knows that id.
        refreshLanguageAndDuration();

    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    private void setupInput() {

        binding.etMention.setAutoHighlightHint(getString(R.string.ai_text2));
        binding.tvScriptCount.setText(getString(R.string.format_detect_count_1, 0));

        binding.etMention.setPresetRoles(presetRoles);
        binding.etMention.setOnMentionTriggerListener(this::onMentionTrigger);
        binding.etMention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The colour is reset on every change, then turned red from 500 characters up; for
                // example, 499 stays grey and 500 is red. Empty text hides the clear icon and uses
                // the zero-count string.
                binding.tvScriptCount.setTextColor(getColor(R.color.grey_400));

                if (s != null && s.length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                    binding.tvScriptCount.setText(getString(R.string.format_detect_count_1, s.length()));
                    if (s.length() >= 500) {
                        binding.tvScriptCount.setTextColor(getColor(R.color.color_ff4949));
                    }
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                    binding.tvScriptCount.setText(getString(R.string.format_detect_count_0, 0));
                }

                // Text changes re-evaluate the generate button, just as role changes do.
                updateSubmitButton();
            }
        });
    }

    public final void insertRoleMention(ZenreLioRoleBean role, boolean isNew) {
        binding.etMention.insertMention(role);
    }

    private void clearInput(View view) {
        // Clearing goes through the text watcher, which hides the clear icon and disables
        // generate.
        binding.etMention.setText("");
    }

    private void onLanguageClick(View view) {
        showLanguageDialog();
    }

    private void onDurationClick(View view) {
        showDurationDialog();
    }

    private void onMentionClick(View view) {
        showRoleMentionDialog();
    }

    public final void onMentionTrigger() {
        showRoleMentionDialog();
    }

    private void onKeyboardHeightChanged(int height, int orientation) {
        LogUtils.d("KeyboardHeightProvider", height + "");
        // Only transitions between 0 and a positive height act. Hiding the keyboard shows the
        // bottom bar again, and showing it scrolls to the end. For example, 0 then 840 scrolls,
        // 840 then 0 restores the bar, and 840 then 900 does nothing.
        if (keyboardHeight > 0 && height == 0) {
            binding.llBottom.setVisibility(View.VISIBLE);
        } else if (keyboardHeight == 0 && height > 0) {
            scheduleScrollToEndDelayed();
        }
        // Stored after the checks so they compare against the previous height.
        keyboardHeight = height;
    }

    public final void scrollToEnd() {
        View childView = binding.scrollView.getChildAt(0);
        if (childView != null) {
            // Measured with unspecified specs to get the content's full height. Example: content
            // 1800 px tall in a 1200 px view gives a target of 600 px; content shorter than the
            // view gives zero or less, and no scroll happens.
            childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int targetY = childView.getMeasuredHeight() - binding.scrollView.getHeight();
            if (targetY > 0) {
                binding.scrollView.smoothScrollTo(0, targetY);
            }
        }
    }

    public final void scheduleScrollToEnd() {
        binding.scrollView.post(this::scrollToEnd);
    }

    public final void scheduleScrollToEndDelayed() {
        // Waits 5 ms, then posts again to the view's queue, so scrollToEnd runs on a later pass of
        // the message loop.
        binding.scrollView.postDelayed(this::scheduleScrollToEnd, 5);
    }

    private void setupRoleList() {

        binding.roleRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Placeholder with id -1 at index 0; the click listener below treats position 0 as the
        // entry that opens the role picker.
        ZenreLioRoleBean item = new ZenreLioRoleBean();
        item.setId(-1);
        presetRoles.add(item);

        roleAdapter = new RoleItemAdapter();
        binding.roleRecy.setAdapter(roleAdapter);
        roleAdapter.setList(presetRoles);

        roleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Taps on real roles at other positions do nothing.
                if (position == 0) {
                    showRoleSelectDialog();
                }
            }
        });

    }

    private void showDurationDialog() {
        // 弹出时长选择弹窗
        if (durationDialog == null) {
            // Created once and reused. Its listener persists the choice under
            // key_ai_video_select_duration, updates the label, and posts event 158 with the new
            // duration.
            durationDialog = new DurationDialog(this);
            durationDialog.setOnDurationSelectListener(new DurationDialog.OnDurationSelectListener() {
                @Override
                public void onDurationSelected(int duration) {
                    PreferenceStore.getInstance().putInt("key_ai_video_select_duration", duration);
                    videoDuration = duration;
                    binding.tvDuration.setText(viewModel.formatDuration(videoDuration));
                    EventPoster.getInstance().postIntEvent(158, videoDuration);
                }
            });
        }

        // Each show passes in the current duration, so the dialog reflects the latest choice.
        durationDialog.setSourceType(DurationDialog.SourceType.AI_FILM);
        durationDialog.applyDuration(videoDuration);
        durationDialog.show();
    }

    private void showLanguageDialog() {
        // 弹出语言选择弹窗
        if (languageDialog == null) {
            // Created once; later calls only refresh the selection and show it again.
            languageDialog = new LanguageDialog(this);
            languageDialog.setOnLanguageSelectListener(new LanguageDialog.OnLanguageSelectListener() {
                @Override
                public void onLanguageSelected(int languageId) {
                    // A chosen language is persisted and broadcast. The label changes
                    // only if CountryManager knows the id.
                    PreferenceStore.getInstance().putInt("key_ai_video_select_language_id", languageId);
                    // The parameter shadows the field, hence the explicit outer-class qualifier.
                    WriteWithAiActivity.this.languageId = languageId;
                    EventPoster.getInstance().postIntEvent(BaseEvent.EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE, WriteWithAiActivity.this.languageId);
                    LanguageModel.LanguagesBean bean = CountryManager.getInstance().getLanguage(languageId);
                    if (bean != null) {
                        binding.tvLanguage.setText(bean.getLocalName());
                    }
                }
            });
        }

        languageDialog.setSelectedLanguage(languageId);
        languageDialog.show();
    }

    private void refreshLanguageAndDuration() {
        binding.tvDuration.setText(viewModel.formatDuration(videoDuration));
        LanguageModel.LanguagesBean bean = CountryManager.getInstance().getLanguage(languageId);
        if (bean != null) {
            binding.tvLanguage.setText(bean.getLocalName());
        }
    }

    private void showRoleMentionDialog() {
        Analytics.getInstance().logEvent("ai_film_step1_write_with_ai_at_character");

        // A new dialog is built on every call and given presetRoles with the placeholder; a chosen
        // role is inserted into the input as a mention.
        ZenreLioRoleDialog mentionSheetDialog = new ZenreLioRoleDialog(this);
        mentionSheetDialog.setRoleList(presetRoles);

        mentionSheetDialog.setOnRoleSelectListener((role, isNew) -> {
            insertRoleMention(role, isNew);
        });

        mentionSheetDialog.show();
    }

    public final void showVerifyDialog() {
        verifyDialog = new WebViewDialog(this);
        verifyDialog.setListener(new WebViewDialog.WebViewListener() {
            @Override
            public void onSuccess(String token) {
                showLoading();
                viewModel.createScript(token, languageId, videoDuration, binding.etMention.getText().toString(), presetRoles);
            }

            @Override
            public void onFailure() {
                showLoading();
                viewModel.createScript(null, languageId, videoDuration, binding.etMention.getText().toString(), presetRoles);
            }
        });
        verifyDialog.show();

    }

    public final void showRoleSelectDialog() {
        if (roleSelectDialog == null) {
            // Created once; its listener rebuilds presetRoles from the chosen roles, placeholder
            // first.
            roleSelectDialog = new FilmRoleDialog(this);
            roleSelectDialog.setOnCompleteListener(new FilmRoleDialog.OnRolesChosenListener() {
                @Override
                public void onRolesChosen(List<ZenreLioRoleBean> selectedRoles) {

                    // Clearing and then re-adding keeps the -1 placeholder at index 0 even when
                    // nothing, or null, is chosen.
                    presetRoles.clear();

                    //增加一个假的id
                    ZenreLioRoleBean item = new ZenreLioRoleBean();
                    item.setId(-1);
                    presetRoles.add(item);

                    if (selectedRoles != null && !selectedRoles.isEmpty()) {
                        presetRoles.addAll(selectedRoles);
                    }

                    // Ids are refreshed before the adapter so the button state follows the new
                    // roles. The input gets the chosen roles without the placeholder, and its text
                    // is re-rendered with them.
                    updateSelectedRoleIds();
                    roleAdapter.setList(presetRoles);
                    binding.etMention.setPresetRoles(selectedRoles);
                    binding.etMention.setTextWithMentions(binding.etMention.getText().toString(), selectedRoles);
                }
            });
        }

        // On every show, the picker receives the recent roles and the currently selected ids.
        roleSelectDialog.setRoles(recentRoles, selectedRoleIds);
        LogUtils.d("show--", selectedRoleIds.toString());
        roleSelectDialog.show();
    }

    public final void updateSelectedRoleIds() {
        selectedRoleIds.clear();
        for (ZenreLioRoleBean roleBean : presetRoles) {
            // Only the id -1 is excluded, so [-1, 7, 7, 9] gives {7, 9}.
            if (roleBean.getId() != -1) {
                selectedRoleIds.add(roleBean.getId());
            }
        }
        updateSubmitButton();
        LogUtils.d("show--", "selectedRoleIds-size:" + this.selectedRoleIds.size());
    }

    private void updateSubmitButton() {
        // Enabled only with non-empty text and at least one real role. For example, text with only
        // the placeholder gives alpha 0.3 and a disabled button.
        if (!TextUtils.isEmpty(binding.etMention.getText().toString()) && !selectedRoleIds.isEmpty()) {
            binding.llGenerate.setAlpha(1f);
            binding.llGenerate.setEnabled(true);
        } else {
            binding.llGenerate.setAlpha(0.3f);
            binding.llGenerate.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
