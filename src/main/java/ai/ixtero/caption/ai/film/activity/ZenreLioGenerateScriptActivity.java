/*
 * Drives the first step of film creation: a mention-aware story editor, three role lists and
 * language, duration and ratio choices that become a create or update order request on
 * ZenreLioViewModel. FilmRoleManager supplies the role lists, and refreshSelectedRoles keeps the
 * mention chips and the input strip in step with the roles mentioned in the text. Keyboard changes
 * arrive through window insets on API 30 and above, or through KeyboardHeightProvider on older
 * versions. They switch the screen into or out of an immersive input mode and resize the editor.
 * LiveData observers chain order creation, detail fetch and navigation to the preview page. An
 * unsubmitted draft is kept in PreferenceStore and offered back later.
 */
package ai.ixtero.caption.ai.film.activity;

import app.film.adapter.RoleImageAdapter;
import app.film.adapter.RoleImageAdapter2;
import app.film.adapter.RoleNameAdapter;

import app.zenrelio.FilmRoleManager;
import app.zenrelio.MakeItScriptLimiter;
import app.zenrelio.StoryWriteLimiter;

import analytics.Analytics;

import base.BaseActivity;

import app.net.WebUrls;

import app.binding2.CharacterGuideBinding;

import app.dialog2.ZenreLioRoleDialog;

import cn.norvofen.caption.R;

import app.dialog.LanguageDialog;
import app.dialog.RatioDialog;

import prefs.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;

import route.RouteHelper;

import util.CharacterJoiner;

import zenrelio.ZenreLioViewModel;

import ai.ixtero.caption.ai.film.bean.GenerateScriptCache;
import ai.ixtero.caption.ai.film.view.MentionEditText;
import app.dialog.DurationDialog;
import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.ZenreLioCreateOrderResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Step 1 of the film flow. The user writes the story with mentioned roles and picks the language,
 * duration and ratio, then creates or updates the order. The injected fields below are filled by
 * RouteHelper.inject in initView.
 */
@Route(path = "/module_ai_film/ZenreLioGenerateScriptActivity")
public class ZenreLioGenerateScriptActivity extends BaseActivity<CharacterGuideBinding, ZenreLioViewModel> {
    /**
     * Route argument that initData compares with "ZenreLioPreviewScriptActivity" to decide whether
     * scriptCache should be restored; it starts as an empty string so that equals has a receiver
     * when the route does not set it.
     */
    @Autowired(name = "from")
    public String from = "";
    /**
     * Story text that setupInput puts into the editor, together with its roles, when exploreItem
     * carries story-and-role content.
     */
    @Autowired(name = "video_idea")
    public String videoIdea;
    /**
     * Explore item whose role list, after distinctRoles removes repeats, gives the mentions for
     * videoIdea; when it is null or has no story content, the editor starts with just the hint.
     */
    @Autowired(name = "AI_FILM_ITEM")
    public ZenreLioExploreBean exploreItem;
    /**
     * Snapshot passed back from the preview page; initData reads it only when languageId is 0 and
     * from names the preview activity, restoring the text, the options, orderId and editId.
     */
    @Autowired(name = "script_cache")
    public GenerateScriptCache scriptCache;
    /**
     * A value of 0 means the route supplied no settings. initData then restores a cache or a
     * draft. A nonzero value is taken as the language, the stored draft is deleted, and onDestroy
     * skips draft saving.
     */
    @Autowired(name = "language_id")
    public int languageId;
    /**
     * Routed duration in the same units as videoDurationValue; it is copied only when languageId
     * is nonzero.
     */
    @Autowired(name = "video_duration")
    public int videoDuration;
    /**
     * Routed ratio code: 1, 3 and 5 map to 9:16, 1:1 and 16:9; any other value leaves
     * videoAspectRatio at its 9:16 default.
     */
    @Autowired(name = "video_ratio")
    public int videoRatio;

    /**
     * A value of -1 means no order yet; the code tests orderId > 0 everywhere. Once set from an
     * order detail response or the preview cache, the next step calls updateOrder instead of
     * createZenreLioOrder and can skip straight to the preview.
     */
    public long orderId = -1L;
    public DurationDialog durationDialog;
    public RatioDialog ratioPicker;
    public KeyboardHeightProvider keyboardHeightProvider;
    public LanguageDialog languagePicker;
    /**
     * Sent to the server as 1 or 0 in the first argument of both order calls; it is toggled by
     * llFixedDuration, which is visible only when the URL config type is not 3.
     */
    public boolean sceneEnabled = true;
    /**
     * When true, the order calls send a duration of 10 in place of videoDurationValue; initView
     * turns it on for URL config types other than 3 and llPlaceHolder toggles it.
     */
    public boolean shortVideoMode = false;
    /**
     * Backing list of the horizontal name chips; topRoleAdapter is built on this same list, so
     * refreshTopRoles refills it in place and only needs to notify the adapter.
     */
    public List<ZenreLioRoleBean> topRoles = new ArrayList<>();
    /**
     * Backing list of the image strip shown in immersive input; reorderInputRoles rewrites it so
     * that mentioned roles come first.
     */
    public List<ZenreLioRoleBean> inputRoles = new ArrayList<>();
    public RoleNameAdapter topRoleAdapter;
    /**
     * Holds one chip per distinct role mentioned in the editor; replaceRole edits its data list
     * directly.
     */
    public RoleImageAdapter selectRoleAdapter;
    public RoleImageAdapter2 inputRoleAdapter;
    /**
     * Built on first use by showLoadingDialog and reused afterwards; each failing or finishing
     * step in the order observers dismisses it.
     */
    public Dialog loadingDialog;
    /**
     * Replaced on each showRoleDetailDialog call; the field keeps the latest instance so
     * addRoleFromDetail and event 164 can dismiss it.
     */
    public MaterialDialog characterDetailDialog; // 角色详细图弹窗
    /**
     * The two credit badges are inflated at most once each and swapped into flProContainer
     * according to the user's pro status.
     */
    public View proCreditsView;
    public View freeCreditsView;

    /**
     * These defaults (2, 30, 9:16) are what onDestroy compares against; an empty story with all
     * three unchanged counts as no draft, and the stored draft is removed.
     */
    public int languageIdValue = 2;
    public int videoDurationValue = 30;
    public RatioType videoAspectRatio = RatioType.RATIO_9_16;

    // 软键盘高度跟踪
    public int lastKeyboardHeight = 0;
    /**
     * Editor height after the first layout, captured in initView; both resize calculations use it
     * as a floor, and the Done button restores it.
     */
    public int minInputHeight = 0;

    /**
     * Set from event 155 and from the preview cache.
     */
    public boolean isSceneListChanged = false;
    /**
     * Story and options snapshotted after a successful create or update (or a restore from
     * preview); onNextClick compares all four with the current values to decide whether a resubmit
     * is needed. The comparison runs only when orderId > 0.
     */
    public String lastStoryText;
    public int lastLanguageId;
    public int lastVideoDuration;
    public RatioType lastVideoRatio;
    /**
     * Edit id supplied by the view model or the preview cache; it is forwarded unchanged to the
     * preview page.
     */
    public long editId = 0L;
    /**
     * Cleared by event 159 after the input has been stored under an id-specific key, so onDestroy
     * does not also write the generic draft.
     */
    public boolean shouldCacheScript = true;

    /**
     * Fills both role lists from FilmRoleManager and attaches their adapters and click handlers.
     * The top chips insert a mention and open the keyboard. The image strip inserts a mention and
     * logs which mode the tap came from.
     */
    private void setupRoleRecyclers() {
        topRoles.addAll(FilmRoleManager.getInstance().getAllRoles());
        inputRoles.addAll(FilmRoleManager.getInstance().getAllRoles());
        // For right-to-left layouts each list is reversed and its layout manager is also set to
        // reverse layout, then scrolled to the last index so the start of the row is what the user
        // sees first.
        boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            Collections.reverse(topRoles);
            Collections.reverse(inputRoles);
        }
        topRoleAdapter = new RoleNameAdapter(topRoles);
        binding.roleRecy.setAdapter(topRoleAdapter);
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.roleRecy.setLayoutManager(topLayoutManager);
        if (isRtl) {
            topLayoutManager.setReverseLayout(true);
            topLayoutManager.scrollToPositionWithOffset(topRoles.size() - 1, 0);
        }
        // The add button logs the entrance as "home" and opens character creation with matching
        // string parameters.
        binding.llAddRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> he = new HashMap<>();
                he.put("create_character_entrance", "home");
                Analytics.getInstance().logEventWithParams("ai_film_click_create_character_button", he);

                Map<String, String> params = new HashMap<>();
                params.put("from", "home");
                params.put("createCharacterEntrance", "home");
                RouteHelper.navigateWithStringParams("/module_ai_film/CreateCharacterActivity", params);
            }
        });
        topRoleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter adapter, @androidx.annotation.NonNull View view, int position) {
                ZenreLioRoleBean role = topRoleAdapter.getItemOrNull(position);
                // Inserting the mention does not open the keyboard by itself. Focus is requested
                // and showSoftKeyboard is posted 200 ms later, which in turn leads to
                // onKeyboardShown through the insets or height-provider path.
                binding.etMention.insertMention(role);
                refreshSelectedRoles();
                binding.etMention.requestFocus();
                binding.etMention.postDelayed(() -> showSoftKeyboard(), 200L);
            }
        });
        inputRoleAdapter = new RoleImageAdapter2(inputRoles);
        binding.inputRoleRecy.setAdapter(inputRoleAdapter);
        LinearLayoutManager inputLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.inputRoleRecy.setLayoutManager(inputLayoutManager);
        if (isRtl) {
            inputLayoutManager.setReverseLayout(true);
            inputLayoutManager.scrollToPositionWithOffset(inputRoles.size() - 1, 0);
        }
        inputRoleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter adapter, @androidx.annotation.NonNull View view, int position) {
                ZenreLioRoleBean role = inputRoleAdapter.getItemOrNull(position);
                // Positions outside the adapter's data return null here, so the tap is ignored.
                if (role == null) {
                    return;
                }
                binding.etMention.insertMention(role);
                refreshSelectedRoles();

                // The analytics add type depends on whether immersive mode is active (Done button
                // visible); a role counts as a user character when it is not a system role.
                trackAddCharacter(binding.btnDone.getVisibility() == View.VISIBLE ? "immersive_input_click_character" : "home_click_character", role, !role.isSystem());
            }
        });
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard on the editor as a non-forced request.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.etMention, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shows the pro or the free credit badge in flProContainer. The text is set only when
     * ProUserInfo is available; otherwise the badge keeps whatever it showed before. It is called
     * from initView and again on event 62. Each call also re-attaches the container's click
     * handler, which opens the subscription page with subscribe_from 1.
     */
    private void refreshCreditsView() {
        if (ProUserManager.getInstance().isPro()) {
            if (proCreditsView == null) {
                proCreditsView = LayoutInflater.from(this).inflate(R.layout.view_pro_credits, null, false);
            }
            // Clearing the container first lets the cached badge view be re-added without keeping
            // two badges, since a view can have only one parent.
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(proCreditsView);
            TextView creditValue = proCreditsView.findViewById(R.id.tv_pro_credits);
            ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
            if (userInfo != null) {
                creditValue.setText(String.valueOf(userInfo.getLeftCredits()));
            }
        } else {
            if (freeCreditsView == null) {
                freeCreditsView = LayoutInflater.from(this).inflate(R.layout.view_free_credits, null, false);
            }
            binding.flProContainer.removeAllViews();
            binding.flProContainer.addView(freeCreditsView);
            TextView creditValue = freeCreditsView.findViewById(R.id.tv_free_credits);
            ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
            if (userInfo != null) {
                creditValue.setText(String.valueOf(userInfo.getLeftCredits()));
            }
        }
        binding.flProContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("from", "ai_film_step1_story_page");
                params.put("subscribe_from", 1);
                RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", params);
            }
        });
    }

    /**
     * Hides the keyboard using the editor's window token; it is used before navigating away to the
     * write-with-AI page.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && binding.etMention != null) {
            imm.hideSoftInputFromWindow(binding.etMention.getWindowToken(), 0);
        }
    }

    /**
     * Empties the editor and the chip list and hides the chip row as INVISIBLE, so the row keeps
     * its layout space and the editor does not shift.
     */
    private void clearInput(View anchor) {
        binding.etMention.setText("");
        selectRoleAdapter.setList(null);
        binding.selectRoleRecy.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from the detail dialog's add button. The role is inserted only when the editor is
     * empty, so existing text is never changed from here. In both cases the dialog closes, the
     * editor gets focus and the keyboard is requested after 200 ms.
     */
    public final void addRoleFromDetail(ZenreLioRoleBean role, View view) {
        // 输入框为空时才插入该角色
        if (TextUtils.isEmpty(binding.etMention.getText().toString())) {
            binding.etMention.insertMention(role);
            refreshSelectedRoles();
        }
        characterDetailDialog.dismiss();
        binding.etMention.requestFocus();
        binding.etMention.postDelayed(() -> showSoftKeyboard(), 200L);
    }

    /**
     * Acts only while the immersive UI is still up, that is, when the keyboard closed without the
     * Done button. The immersive views stay in place; the guide is repositioned for a zero
     * keyboard height and the editor is resized to the space left after the next layout.
     */
    public final void onKeyboardHidden() {
        if (binding.btnDone.getVisibility() == View.VISIBLE) {
            showAddCharacterGuide(0);
            binding.etMention.post(() -> calculateRemainingHeight());
        }
    }

    // 键盘弹出时切换到沉浸式输入
    public final void onKeyboardShown(int keyboardHeight) {
        // Hides the options, title extras, next button and step bar and shows the role strip. The
        // strip is made non-focusable so tapping it does not take focus, and the keyboard, away
        // from the editor.
        binding.llEdit.setVisibility(View.GONE);
        binding.ivBack.setImageResource(R.drawable.ic_back_immersive);
        binding.flProContainer.setVisibility(View.GONE);
        binding.btnDone.setVisibility(View.VISIBLE);
        binding.nextStep.setVisibility(View.GONE);
        binding.llc.setVisibility(View.GONE);
        binding.stepView.setVisibility(View.GONE);
        binding.inputRoleRecy.setVisibility(View.VISIBLE);
        binding.inputRoleRecy.setFocusable(false);
        binding.inputRoleRecy.setFocusableInTouchMode(false);
        showAddCharacterGuide(keyboardHeight);
        // The resize is posted so it measures positions after the visibility changes above have
        // been laid out.
        binding.etMention.post(() -> adjustInputHeightForKeyboard(keyboardHeight));
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Rebuilds the chip list from the roles mentioned in the editor, keeping the first occurrence
     * of each id. For example, mentions B, A, B give chips B, A, and the input strip becomes B, A,
     * followed by the other library roles.
     */
    public void refreshSelectedRoles() {
        List<ZenreLioRoleBean> allRoles = binding.etMention.getAllRoles();
        List<String> ids = new ArrayList<>();
        for (ZenreLioRoleBean role : allRoles) {
            // The id_name strings are built only for the log line below.
            ids.add(role.getId() + "_" + role.getRoleName());
        }
        LogUtils.d("selectRoleAdapter", "ids:" + ids);
        LogUtils.d("selectRoleAdapter", "refreshSelectRole:" + allRoles.size() + "  " + new Gson().toJson(allRoles));
        List<ZenreLioRoleBean> distinctRoles = new ArrayList<>();
        Set<Object> seenIds = new HashSet<>();
        for (ZenreLioRoleBean role : allRoles) {
            if (role != null && !seenIds.contains(role.getId())) {
                distinctRoles.add(role);
                seenIds.add(role.getId());
            }
        }
        selectRoleAdapter.setList(distinctRoles);
        // INVISIBLE rather than GONE keeps the row's height in place, which the editor height
        // calculations also count.
        if (selectRoleAdapter.getData().isEmpty()) {
            binding.selectRoleRecy.setVisibility(View.INVISIBLE);
        } else {
            binding.selectRoleRecy.setVisibility(View.VISIBLE);
        }
        // With no mentions, the full library list is passed as the selection; reorderInputRoles
        // then places every role in library order.
        reorderInputRoles(distinctRoles.isEmpty() ? FilmRoleManager.getInstance().getAllRoles() : distinctRoles);
    }

    // 已选角色排在前面，其余角色按原顺序排在后面
    public final void reorderInputRoles(List<ZenreLioRoleBean> selectedRoles) {
        LogUtils.d("reorderInputRoles", "========== \u5f00\u59cb\u91cd\u65b0\u6392\u5e8f ==========");
        // Guards calls made before setupRoleRecyclers has created the strip adapter.
        if (inputRoleAdapter == null) {
            LogUtils.d("reorderInputRoles", "scripInputRoleAdapter \u4e3a null\uff0c\u9000\u51fa");
            return;
        }
        // A null or empty selection leaves the strip unchanged and only logs.
        if (selectedRoles != null && !selectedRoles.isEmpty()) {
            Set<Object> selectedIds = new HashSet<>();
            StringBuilder selectedLog = new StringBuilder("\u5df2\u9009\u89d2\u8272: ");
            // Ids of the selected roles, used below to leave them out of the tail built from the
            // library.
            for (ZenreLioRoleBean role : selectedRoles) {
                if (role != null) {
                    selectedIds.add(role.getId());
                    selectedLog.append("[");
                    selectedLog.append(role.getId());
                    selectedLog.append(":");
                    selectedLog.append(role.getRoleName());
                    selectedLog.append("] ");
                }
            }
            LogUtils.d("reorderInputRoles", selectedLog.toString());
            List<ZenreLioRoleBean> allRoles = FilmRoleManager.getInstance().getAllRoles();
            // If the library list is null or empty, the strip is left as it was, even when roles
            // are selected.
            if (allRoles != null && !allRoles.isEmpty()) {
                StringBuilder beforeLog = new StringBuilder("\u6392\u5e8f\u524d\u987a\u5e8f: ");
                for (ZenreLioRoleBean role : allRoles) {
                    if (role != null) {
                        beforeLog.append("[");
                        beforeLog.append(role.getId());
                        beforeLog.append(":");
                        beforeLog.append(role.getRoleName());
                        beforeLog.append("] ");
                    }
                }
                LogUtils.d("reorderInputRoles", beforeLog.toString());
                // Selected roles go first in the given order with null entries dropped, then
                // library roles whose id was not selected, in library order. A selected role
                // missing from the library is still kept. For example, selection [C, A] with
                // library [A, B, C, D] gives [C, A, B, D].
                List<ZenreLioRoleBean> sortedRoles = new ArrayList<>();
                for (ZenreLioRoleBean role : selectedRoles) {
                    if (role != null) {
                        sortedRoles.add(role);
                    }
                }
                for (ZenreLioRoleBean role : allRoles) {
                    if (role != null && !selectedIds.contains(role.getId())) {
                        sortedRoles.add(role);
                    }
                }
                StringBuilder afterLog = new StringBuilder("\u6392\u5e8f\u540e\u987a\u5e8f: ");
                for (ZenreLioRoleBean role : sortedRoles) {
                    if (role != null) {
                        afterLog.append("[");
                        afterLog.append(role.getId());
                        afterLog.append(":");
                        afterLog.append(role.getRoleName());
                        afterLog.append("] ");
                    }
                }
                LogUtils.d("reorderInputRoles", afterLog.toString());
                // inputRoles is the list the strip adapter was built on, so it is refilled in
                // place before being handed back to the adapter.
                inputRoles.clear();
                inputRoles.addAll(sortedRoles);
                inputRoleAdapter.setList(inputRoles);
                LogUtils.d("reorderInputRoles",
                        "\u5df2\u9009\u89d2\u8272\u6570: " + selectedRoles.size() + ", \u603b\u6570: " + sortedRoles.size());
                LogUtils.d("reorderInputRoles", "========== \u6392\u5e8f\u5b8c\u6210 ==========");
                return;
            }
            LogUtils.d("reorderInputRoles", "allRolesList \u4e3a\u7a7a\uff0c\u9000\u51fa");
            return;
        }
        LogUtils.d("reorderInputRoles", "selectedRoles \u4e3a\u7a7a\uff0c\u9000\u51fa\u3002selectedRoles = " + selectedRoles);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Opens the character library page with no parameters.
        binding.llMoreRole.setOnClickListener(view -> RouteHelper.navigate("/module_ai_film/AiCharacterLibraryActivity"));
        // 退出沉浸式输入
        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes onKeyboardShown: the options, badge, next button, step bar and bottom bar
                // return, and the role strip and Done button are hidden.
                binding.llEdit.setVisibility(View.VISIBLE);
                binding.inputRoleRecy.setVisibility(View.GONE);
                binding.ivBack.setImageResource(R.drawable.ic_back);
                binding.flProContainer.setVisibility(View.VISIBLE);
                binding.nextStep.setVisibility(View.VISIBLE);
                binding.stepView.setVisibility(View.VISIBLE);
                binding.btnDone.setVisibility(View.GONE);
                binding.llc.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(binding.etMention.getWindowToken(), 0);
                }
                // Shrinks the editor back to the height captured after the first layout,
                // discarding the size set by the keyboard resize.
                ViewGroup.LayoutParams layoutParams = binding.etMention.getLayoutParams();
                layoutParams.height = minInputHeight;
                binding.etMention.setLayoutParams(layoutParams);
            }
        });
        binding.ivClear.setOnClickListener(view -> clearInput(view));
        binding.nextStep.setOnClickListener(view -> onNextClick(view));
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In immersive mode the back icon leaves immersion through the Done button's
                // handler; otherwise it closes the screen.
                if (binding.btnDone.getVisibility() == View.VISIBLE) {
                    binding.btnDone.performClick();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Swaps a chip in place after a role replacement. The position is found with indexOf, which
     * uses the bean's equals; when the old role is not present, nothing changes. Only the changed
     * row is redrawn.
     */
    public final void replaceRole(ZenreLioRoleBean oldRole, ZenreLioRoleBean newRole) {
        List<ZenreLioRoleBean> roles = selectRoleAdapter.getData();
        int index = roles.indexOf(oldRole);
        if (index != -1) {
            roles.set(index, newRole);
            selectRoleAdapter.notifyItemChanged(index);
        }
        LogUtils.d("relaceRole-----", "replaceRole");
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must come first: setupInput reads exploreItem and videoIdea.
        // setupSelectRoleRecycler and setupRoleRecyclers must run before setupInput because
        // refreshSelectedRoles uses both adapters.
        RouteHelper.inject(this);
        binding.stepView.setCurrentStep(1);
        binding.stepView.setShowRightLine(true);
        binding.llLanguage.setOnClickListener(view -> showLanguageDialog());
        binding.llDuration.setOnClickListener(view -> showDurationDialog());
        binding.llAspect.setOnClickListener(view -> showRatioDialog());
        setupSelectRoleRecycler();
        setupRoleRecyclers();
        setupInput();
        // Posted so the editor's height is read after the first layout rather than as 0.
        binding.etMention.post(new Runnable() {
            @Override
            public void run() {
                minInputHeight = binding.etMention.getHeight();
            }
        });
        // On API 30 and above the IME insets report the keyboard; older versions use
        // KeyboardHeightProvider. Both end in onKeyboardShown and onKeyboardHidden, and both share
        // lastKeyboardHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupWindowInsets();
        } else {
            setupKeyboardHeightProvider();
        }
        refreshCreditsView();
        // For URL config types other than 3, both option rows are shown and each tap flips its
        // flag and checkbox image; shortVideoMode starts true here and sceneEnabled starts true
        // from its field.
        if (WebUrls.getUrlConfigType() != 3) {
            shortVideoMode = true;
            binding.llPlaceHolder.setVisibility(View.VISIBLE);
            binding.llPlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shortVideoMode = !shortVideoMode;
                    binding.ivUsePlaceholderVideo.setImageResource(shortVideoMode
                            ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
                }
            });
            binding.llFixedDuration.setVisibility(View.VISIBLE);
            binding.llFixedDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sceneEnabled = !sceneEnabled;
                    binding.ivFixedDuration.setImageResource(sceneEnabled
                            ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
                }
            });
        } else {
            binding.llFixedDuration.setVisibility(View.GONE);
            binding.llPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the role library and, on success, rebuilds the role lists and resets the editor
     * hint with the highlighted keyword.
     */
    public final void loadRoles() {
        FilmRoleManager.getInstance().refreshRoles(new FilmRoleManager.RoleCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess() {
                setupRoleRecyclers();
                String hint = getString(R.string.ai_film_story_hint_prefix) + " "
                        + getString(R.string.ai_film_story_hint_highlight) + "\n\n"
                        + getString(R.string.ai_film_story_hint_body) + "\n\n"
                        + getString(R.string.ai_film_story_hint_tip)
                        + getString(R.string.ai_film_story_hint_suffix);
                String highlight = getString(R.string.ai_film_story_hint_highlight);
                binding.etMention.setHintWithKeyword(hint, highlight);
            }
        });
    }

    /**
     * Walks up the editor's ancestors to the nearest ScrollView and posts a scroll to its bottom;
     * when there is no ScrollView above the editor, nothing happens.
     */
    public final void scrollToBottom() {
        for (ViewParent parent = binding.etMention.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) parent;
                scrollView.post(() -> {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    LogUtils.d("AdjustHeight", "ScrollView scrolled to bottom");
                });
                break;
            }
        }
    }

    /**
     * Creates the provider once and routes its height reports to onKeyboardHeightChanged.
     * showIfAttached is posted on rootFrame so it runs after the view is queued for layout.
     */
    public final void setupKeyboardHeightProvider() {
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(this, binding.rootFrame);
            keyboardHeightProvider.setObserver((height, orientation) -> onKeyboardHeightChanged(height, orientation));
        }
        binding.rootFrame.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.showIfAttached();
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Event 153 refills the editor from the manager's story response with its mentions and
        // refreshes the chips; the event is ignored when the response, its roles or its text is
        // null.
        if (event.getType() == 153) {
            if (FilmRoleManager.getInstance() == null || FilmRoleManager.getInstance().getStoryResponse() == null
                    || FilmRoleManager.getInstance().getStoryResponse().getRoles() == null
                    || FilmRoleManager.getInstance().getStoryResponse().getStoryContent() == null) {
                return;
            }
            binding.etMention.setTextWithMentions(FilmRoleManager.getInstance().getStoryResponse().getStoryContent(),
                    FilmRoleManager.getInstance().getStoryResponse().getRoles());
            refreshSelectedRoles();
        } else if (event.getType() == 155) {
            isSceneListChanged = event.isBooleanData();
        } else if (event.getType() == 156) {
            if (event.getObject() == null) {
                return;
            }
            Map<String, Object> data = (HashMap<String, Object>) event.getObject();
            ZenreLioRoleBean role = (ZenreLioRoleBean) data.get("role");
            if (role == null) {
                return;
            }
            role.setSystem((Boolean) data.get("isSystem"));
            showRoleDetailDialog(role);
        } else if (event.getType() == BaseEvent.EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE) {
            languageIdValue = event.getIntData();
            refreshOptionTexts();
        } else if (event.getType() == 158) {
            videoDurationValue = event.getIntData();
            refreshOptionTexts();
        } else if (event.getType() == 159) {
            // Event 159 stores the current text and options under a key suffixed with the event's
            // id and stops onDestroy from also writing the generic draft.
            long cacheId = event.getLongData();
            GenerateScriptCache cache = new GenerateScriptCache(binding.etMention.getText().toString(), languageIdValue,
                    videoDurationValue, videoAspectRatio);
            PreferenceStore.getInstance().putString("key_ai_film_cache_script_" + cacheId, new Gson().toJson(cache));
            shouldCacheScript = false;
        } else if (event.getType() == 164) {
            // Event 164 closes any open detail dialog and reloads the top chips from the library;
            // the strip and chips are not rebuilt.
            MaterialDialog dialog = characterDetailDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            refreshTopRoles();
        } else if (event.getType() == 165) {
            finish();
        } else if (event.getType() == 167) {
            finish();
        } else if (event.getType() == 62) {
            // Event 62 re-renders the credit badge so the pro state and count match the latest
            // user info.
            refreshCreditsView();
        }
    }

    /**
     * Sets up the chip row of mentioned roles. Tapping a chip opens a role picker that lets the
     * user replace that role everywhere in the story.
     */
    public final void setupSelectRoleRecycler() {
        binding.selectRoleRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectRoleAdapter = new RoleImageAdapter();
        binding.selectRoleRecy.setAdapter(selectRoleAdapter);
        selectRoleAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter adapter, @androidx.annotation.NonNull View view, int position) {
                Analytics.getInstance().logEvent("ai_film_step1_change_character_click");
                ZenreLioRoleBean role = selectRoleAdapter.getItemOrNull(position);
                if (role == null) {
                    return;
                }
                // The picker receives every role currently mentioned in the editor, as returned by
                // getAllRoles.
                List<ZenreLioRoleBean> allRoles = binding.etMention.getAllRoles();
                ZenreLioRoleDialog dialog = new ZenreLioRoleDialog(ZenreLioGenerateScriptActivity.this);
                dialog.setCreateCharacterEntrance("replace_character_list");
                dialog.setTitle(R.string.ai_film_replace_character_title);
                dialog.setRoleList(allRoles);
                dialog.setOnRoleSelectListener((newRole, isUserRole) -> onRoleReplaced(role, newRole, isUserRole));
                dialog.show();
            }

            // The order matters here. Mentions in the text are rewritten first, then the chip is
            // swapped in place, and finally the strip is reordered from the chip data. The chips
            // are not deduplicated again after the swap.
            private void onRoleReplaced(ZenreLioRoleBean oldRole, ZenreLioRoleBean newRole, boolean isUserRole) {
                Analytics.getInstance().logEvent("ai_film_step1_change_character_done");
                binding.etMention.replaceRoleMentions(oldRole, newRole);
                LogUtils.d("selectRoleAdapter",
                        "replaceAllRoles:" + binding.etMention.getAllRoles().size() + "  "
                        + new Gson().toJson(binding.etMention.getAllRoles()));
                replaceRole(oldRole, newRole);
                reorderInputRoles(selectRoleAdapter.getData());
            }
        });
    }

    public final void setupWindowInsets() {
        // With decor fitting off, the window no longer pads for bars or the keyboard;
        // onApplyInsets sets rootFrame's padding by hand so content stays above both.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootFrame, (view, insets) -> onApplyInsets(view, insets));
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    public final void showRatioDialog() {
        // The dialog and its listener are created once; each show first syncs it to the current
        // ratio, and a selection updates the value and its label.
        if (ratioPicker == null) {
            ratioPicker = new RatioDialog(this);
            ratioPicker.setOnRatioSelectListener(new RatioDialog.OnRatioSelectListener() {
                @Override
                public void onRatioSelected(RatioType ratio) {
                    videoAspectRatio = ratio;
                    binding.tvAspectRatio.setText(viewModel.ratioToString(videoAspectRatio));
                }
            });
        }
        ratioPicker.setRatio(videoAspectRatio);
        ratioPicker.show();
    }

    @Override
    public void initData() {
        super.initData();
        // Result of an order update; it fetches detail with the existing orderId. On false, the
        // spinner closes and the snapshot is not updated.
        viewModel.getSubmitSuccessLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (!success) {
                    dismissLoadingDialog();
                } else {
                    // Snapshotting here is what lets a later next-step tap with unchanged input
                    // skip the server and open the preview.
                    lastStoryText = binding.etMention.getText().toString();
                    lastLanguageId = languageIdValue;
                    lastVideoDuration = videoDurationValue;
                    lastVideoRatio = videoAspectRatio;
                    StoryWriteLimiter.getInstance().recordWrite();
                    viewModel.fetchOrderDetail(orderId);
                }
            }
        });
        // Result of order creation. A null response just closes the spinner; otherwise the
        // snapshot is taken, the story-write limiter is charged, and detail is fetched for the new
        // order id.
        viewModel.getCreateOrderLiveData().observe(this, new Observer<ZenreLioCreateOrderResponse>() {
            @Override
            public void onChanged(ZenreLioCreateOrderResponse res) {
                if (res == null) {
                    dismissLoadingDialog();
                    return;
                }
                // 记录本次提交的参数，未修改时直接进入预览
                lastStoryText = binding.etMention.getText().toString();
                lastLanguageId = languageIdValue;
                lastVideoDuration = videoDurationValue;
                lastVideoRatio = videoAspectRatio;
                StoryWriteLimiter.getInstance().recordWrite();
                viewModel.fetchOrderDetail(res.getOrderId());
            }
        });
        viewModel.getOrderDetailLiveData().observe(this, new Observer<ZenreLioOrderDetailResponse>() {
            @Override
            public void onChanged(ZenreLioOrderDetailResponse res) {
                // The spinner closes before any branch, including a null response.
                dismissLoadingDialog();
                if (res == null) {
                    return;
                }
                // Story state 21 shows the failure dialog and returns before orderId is assigned,
                // so the order id stays as it was.
                if (res.getStoryJsonState() == 21) {
                    showScriptFailedDialog();
                    return;
                }
                // When an order id was already known, the detail leads to the preview page. On the
                // first detail after a create (orderId still ≤ 0), the script limiter is charged
                // and a clip order is created instead. In both cases orderId then takes the
                // response's id.
                if (orderId > 0L) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("edit_id", editId);
                    params.put("from", ZenreLioGenerateScriptActivity.class.getSimpleName());
                    RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioPreviewScriptActivity", params);
                } else {
                    MakeItScriptLimiter.getInstance().recordWrite();
                    viewModel.createClipOrder(res.getOrderId(), res.getAspectRatio(), res.getOrderName());
                }
                orderId = res.getOrderId();
            }
        });
        viewModel.getEditIdLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long value) {
                // Stored for the next navigation to the preview page; the Long is unboxed on
                // assignment.
                editId = value;
                LogUtils.d("mapParams", "-onChanged:" + editId);
            }
        });
        // When no language came through the route, the screen restores state: from the preview
        // snapshot if it came from there, otherwise from a stored draft after asking the user,
        // otherwise it just labels the defaults.
        if (languageId == 0) {
            if (from.equals("ZenreLioPreviewScriptActivity")) {
                GenerateScriptCache cache = scriptCache;
                if (cache != null) {
                    // Options, order id, edit id and text all come from the preview snapshot, so
                    // the screen continues the same order rather than starting a new one.
                    videoDurationValue = cache.videoDuration;
                    languageIdValue = cache.languageId;
                    videoAspectRatio = cache.videoRatio;
                    orderId = cache.orderId;
                    editId = cache.editId;
                    LogUtils.d("mapParams", "intent:" + editId);
                    isSceneListChanged = scriptCache.isSceneListChanged;
                    refreshOptionTexts();
                    binding.etMention.setTextWithMentions(scriptCache.storyContent, FilmRoleManager.getInstance().getAllRoles());
                    // The snapshot is taken straight away, so tapping next without edits opens the
                    // preview again instead of resubmitting.
                    lastStoryText = binding.etMention.getText().toString();
                    lastLanguageId = languageIdValue;
                    lastVideoDuration = videoDurationValue;
                    lastVideoRatio = videoAspectRatio;
                }
            } else if (PreferenceStore.getInstance().contains("key_ai_film_cache_script")) {
                showRestoreCacheDialog();
            } else {
                refreshOptionTexts();
            }
        } else {
            // Routed settings win: the generic draft is deleted and the routed language and
            // duration are copied.
            PreferenceStore.getInstance().remove("key_ai_film_cache_script");
            languageIdValue = languageId;
            videoDurationValue = videoDuration;
            int ratio = this.videoRatio;
            if (ratio == 1) {
                videoAspectRatio = RatioType.RATIO_9_16;
            } else if (ratio == 3) {
                videoAspectRatio = RatioType.RATIO_1_1;
            } else if (ratio == 5) {
                videoAspectRatio = RatioType.RATIO_16_9;
            }
            refreshOptionTexts();
        }
    }

    /**
     * Asks whether to restore the stored draft. The dialog cannot be dismissed by back or an
     * outside tap and is 80% of the screen width. Confirm restores the draft; cancel closes it and
     * labels the current defaults; the close icon only dismisses it. None of the three buttons
     * deletes the draft.
     */
    public final void showRestoreCacheDialog() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_restore_script_cache, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> restoreCache(dialog, v));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            refreshOptionTexts();
        });
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.8F);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /**
     * Built once and reused. It cannot be cancelled by back or an outside tap; the close icon
     * dismisses it by hand.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            view.findViewById(R.id.iv_close).setOnClickListener(v -> loadingDialog.dismiss());
            loadingDialog.setContentView(view);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public final void showDurationDialog() {
        // A chosen duration is also saved under key_ai_video_select_duration. The source type and
        // current duration are set again on every show, so a reused dialog opens at the value now
        // in use.
        if (durationDialog == null) {
            durationDialog = new DurationDialog(this);
            durationDialog.setOnDurationSelectListener(new DurationDialog.OnDurationSelectListener() {
                @Override
                public void onDurationSelected(int duration) {
                    PreferenceStore.getInstance().putInt("key_ai_video_select_duration", duration);
                    videoDurationValue = duration;
                    binding.tvDuration.setText(viewModel.formatDuration(videoDurationValue));
                }
            });
        }
        durationDialog.setSourceType(DurationDialog.SourceType.AI_FILM);
        durationDialog.applyDuration(videoDurationValue);
        durationDialog.show();
    }

    /**
     * Opened by the editor's mention trigger; the chosen role is inserted as a mention and logged
     * as "at_character".
     */
    public final void showMentionRoleDialog() {
        ZenreLioRoleDialog dialog = new ZenreLioRoleDialog(this);
        dialog.setCreateCharacterEntrance("character_list");
        dialog.setOnRoleSelectListener((role, isUserRole) -> onMentionRoleSelected(role, isUserRole));
        dialog.show();
    }

    /**
     * Shown when the order detail reports story state 21; it can only be closed with its OK
     * button.
     */
    public final void showScriptFailedDialog() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_script_failed, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.8F);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    // 键盘弹出时计算输入框可用高度
    public final void adjustInputHeightForKeyboard(int keyboardHeight) {
        // Sizes the editor to fill the space above the keyboard in immersive mode. The height is
        // the content bottom minus the editor's top, the chip row, the title bar, the options and
        // the role strip, plus a 45 dp overlap. The result is floored at minInputHeight, and 34 dp
        // is then subtracted.
        int[] etLocation = new int[2];
        int[] rootLocation = new int[2];
        binding.etMention.getLocationInWindow(etLocation);
        binding.rootFrame.getLocationInWindow(rootLocation);
        int etTopInRoot = etLocation[1] - rootLocation[1];
        LogUtils.d("AdjustHeight-SelectRole", "visibility: " + binding.selectRoleRecy.getVisibility());
        int selectRoleHeight = binding.selectRoleRecy.getHeight();
        LogUtils.d("AdjustHeight-SelectRole", "getHeight(): " + selectRoleHeight);
        // A zero height usually means the row is not laid out yet; measure(0, 0) passes an
        // UNSPECIFIED spec, so the row reports its natural height.
        if (selectRoleHeight == 0) {
            binding.selectRoleRecy.measure(0, 0);
            selectRoleHeight = binding.selectRoleRecy.getMeasuredHeight();
            LogUtils.d("AdjustHeight-SelectRole", "measured height: " + selectRoleHeight);
        }
        ViewGroup.MarginLayoutParams selectRoleParams = (ViewGroup.MarginLayoutParams) binding.selectRoleRecy.getLayoutParams();
        if (selectRoleParams != null) {
            LogUtils.d("AdjustHeight-SelectRole",
                    "marginTop: " + selectRoleParams.topMargin + ", marginBottom: " + selectRoleParams.bottomMargin);
            selectRoleHeight += selectRoleParams.topMargin + selectRoleParams.bottomMargin;
        }
        LogUtils.d("AdjustHeight-SelectRole", "total height: " + selectRoleHeight);
        // If measuring still gives 0, a fixed 37 dp is assumed.
        if (selectRoleHeight == 0) {
            selectRoleHeight = (int) (getResources().getDisplayMetrics().density * 37.0F);
        }
        // At density 3 this gives overlap = 135 px, bottomSpace = 102 px and the chip fallback =
        // 111 px.
        int overlap = (int) (getResources().getDisplayMetrics().density * 45.0F);
        int bottomSpace = (int) (getResources().getDisplayMetrics().density * 34.0F);
        int contentBottom = binding.rootFrame.getHeight() - binding.rootFrame.getPaddingBottom();
        int inputRoleHeight = binding.inputRoleRecy.getHeight();
        int titleBarHeight = binding.flTitleBar.getHeight();
        int optionsHeight = binding.llEdit.getHeight();
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) binding.flTitleBar.getLayoutParams();
        if (titleBarParams != null) {
            LogUtils.d("CalcRemaining-flTitleBar",
                    "marginTop: " + titleBarParams.topMargin + ", marginBottom: " + titleBarParams.bottomMargin);
            titleBarHeight += titleBarParams.topMargin + titleBarParams.bottomMargin;
        }
        int availableHeight;
        // On API 30+ onApplyInsets has already set rootFrame's bottom padding to the IME height,
        // so contentBottom already excludes the keyboard. Older versions subtract keyboardHeight
        // from the full root height instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            availableHeight = contentBottom - etTopInRoot - selectRoleHeight - titleBarHeight - optionsHeight - inputRoleHeight + overlap;
        } else {
            availableHeight = binding.rootFrame.getHeight() - keyboardHeight - etTopInRoot - selectRoleHeight - titleBarHeight
                    - optionsHeight - inputRoleHeight + overlap;
        }
        ViewGroup.LayoutParams etParams = binding.etMention.getLayoutParams();
        // Example: contentBottom 2200, top 400, chips 111, title 150, options 0, strip 200 and
        // overlap 135 give 1474; with minInputHeight 600 the editor becomes 1474 - 102 = 1372.
        // Because 34 dp is taken after the floor, the height can drop below minInputHeight, for
        // example 600 - 102 = 498.
        etParams.height = Math.max(minInputHeight, availableHeight) - bottomSpace;
        binding.etMention.setLayoutParams(etParams);
        binding.etMention.post(() -> scrollToBottom());
        LogUtils.d("AdjustHeight",
                "keyboardHeight: " + keyboardHeight + ", rootHeight: " + binding.rootFrame.getHeight()
                + ", rootPaddingBottom: " + binding.rootFrame.getPaddingBottom() + ", etTopInRoot: " + etTopInRoot
                + ", selectRoleRecyTotalHeight: " + selectRoleHeight + ", availableHeight: " + availableHeight
                + ", inputRoleRecyHeight: " + inputRoleHeight + ", flTitleBarHeight: " + titleBarHeight);
    }

    /**
     * Logs one add-character event with the role's id and name; isUserRole chooses between
     * "user_character" and "community_character".
     */
    public final void trackAddCharacter(String addType, ZenreLioRoleBean role, boolean isUserRole) {
        Map<String, Object> params = new HashMap<>();
        params.put("add_type", addType);
        params.put("character_id", role.getId());
        params.put("character_name", role.getRoleName());
        params.put("character_type", isUserRole ? "user_character" : "community_character");
        Analytics.getInstance().logEventWithParams("ai_film_click_add_character", params);
    }

    public final void showLanguageDialog() {
        // The dialog is created once. A selection is saved under key_ai_video_select_language_id,
        // and the label changes only when CountryManager knows the id.
        if (languagePicker == null) {
            languagePicker = new LanguageDialog(this);
            languagePicker.setOnLanguageSelectListener(new LanguageDialog.OnLanguageSelectListener() {
                @Override
                public void onLanguageSelected(int langId) {
                    PreferenceStore.getInstance().putInt("key_ai_video_select_language_id", langId);
                    languageIdValue = langId;
                    LanguageModel.LanguagesBean language = CountryManager.getInstance().getLanguage(languageIdValue);
                    if (language != null) {
                        binding.tvLanguage.setText(language.getLocalName());
                    }
                }
            });
        }
        languagePicker.setSelectedLanguage(languageIdValue);
        languagePicker.show();
    }

    // 键盘收起后按剩余空间计算输入框高度
    public final void calculateRemainingHeight() {
        // Sizes the editor when the keyboard closes but immersive mode is still on. The space left
        // is the root's content bottom in window coordinates minus the editor's top, the chip row,
        // the role strip with its margins and the options row.
        int[] etLocation = new int[2];
        int[] rootLocation = new int[2];
        binding.etMention.getLocationInWindow(etLocation);
        binding.rootFrame.getLocationInWindow(rootLocation);
        // Both the root position and the editor position are window coordinates, so they can be
        // subtracted directly.
        int rootContentBottom = rootLocation[1] + binding.rootFrame.getHeight() - binding.rootFrame.getPaddingBottom();
        LogUtils.d("CalcRemaining-SelectRole", "visibility: " + binding.selectRoleRecy.getVisibility());
        int selectRoleHeight = binding.selectRoleRecy.getHeight();
        LogUtils.d("CalcRemaining-SelectRole", "getHeight(): " + selectRoleHeight);
        // Same measuring fallback as adjustInputHeightForKeyboard, but without the 37 dp default
        // when the row still measures 0.
        if (selectRoleHeight == 0) {
            binding.selectRoleRecy.measure(0, 0);
            selectRoleHeight = binding.selectRoleRecy.getMeasuredHeight();
            LogUtils.d("CalcRemaining-SelectRole", "measured height: " + selectRoleHeight);
        }
        ViewGroup.MarginLayoutParams selectRoleParams = (ViewGroup.MarginLayoutParams) binding.selectRoleRecy.getLayoutParams();
        if (selectRoleParams != null) {
            LogUtils.d("CalcRemaining-SelectRole",
                    "marginTop: " + selectRoleParams.topMargin + ", marginBottom: " + selectRoleParams.bottomMargin);
            selectRoleHeight += selectRoleParams.topMargin + selectRoleParams.bottomMargin;
        }
        LogUtils.d("CalcRemaining-SelectRole", "total height: " + selectRoleHeight);
        int optionsHeight = binding.llEdit.getHeight();
        int inputRoleHeight = binding.inputRoleRecy.getHeight();
        ViewGroup.MarginLayoutParams inputRoleParams = (ViewGroup.MarginLayoutParams) binding.inputRoleRecy.getLayoutParams();
        if (inputRoleParams != null) {
            LogUtils.d("CalcRemaining-inputRoleRecy",
                    "marginTop: " + inputRoleParams.topMargin + ", marginBottom: " + inputRoleParams.bottomMargin);
            inputRoleHeight += inputRoleParams.topMargin + inputRoleParams.bottomMargin;
        }
        int rootContentTop = rootLocation[1] + binding.rootFrame.getPaddingTop();
        int etLocationY = etLocation[1];
        // Example: root at y = 0, height 2400 and bottom padding 48 give a bottom of 2352; with
        // the editor at 500, chips 111, strip 200 and options 300 the editor gets 1241 px. A
        // negative result falls back to minInputHeight through the max below.
        int remainingHeight = rootContentBottom - etLocationY - selectRoleHeight - inputRoleHeight - optionsHeight;
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams etParams = binding.etMention.getLayoutParams();
        // Unlike the keyboard-open case, there is no overlap or bottom-space adjustment here.
        etParams.height = Math.max(minInputHeight, remainingHeight);
        binding.etMention.setLayoutParams(etParams);
        LogUtils.d("CalculateRemainingHeight",
                "rootHeight: " + binding.rootFrame.getHeight() + ", rootPaddingTop: " + binding.rootFrame.getPaddingTop()
                + ", rootPaddingBottom: " + binding.rootFrame.getPaddingBottom() + ", rootLocationY: " + rootLocation[1]
                + ", rootContentTop: " + rootContentTop + ", rootContentBottom: " + rootContentBottom
                + ", etLocationY: " + etLocation[1] + ", etTopInContentArea: " + (etLocationY - rootContentTop)
                + ", selectRoleRecyTotalHeight: " + selectRoleHeight + ", remainingHeight: " + remainingHeight);
    }

    /**
     * Shown by onNextClick when the story mentions no role; it can only be closed with its OK
     * button.
     */
    public final void showNoRoleDialog() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_no_character, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.8F);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /**
     * Returns a new list with null entries dropped and one role per id, keeping the first
     * occurrence; a null input gives an empty list. Example: [A1, null, B2, A1'] with ids 1, 2, 1
     * gives [A1, B2].
     */
    public final List<ZenreLioRoleBean> distinctRoles(List<ZenreLioRoleBean> allRoles) {
        if (allRoles == null) {
            return new ArrayList<>();
        }
        List<ZenreLioRoleBean> result = new ArrayList<>();
        Set<Object> seenIds = new HashSet<>();
        for (ZenreLioRoleBean role : allRoles) {
            if (role != null && !seenIds.contains(role.getId())) {
                result.add(role);
                seenIds.add(role.getId());
            }
        }
        return result;
    }

    /**
     * Builds a new detail dialog for the role each time and keeps it in characterDetailDialog. The
     * edit entry is hidden for system roles; for other roles it opens character creation with the
     * role passed as a serializable. The add button goes through addRoleFromDetail.
     */
    public final void showRoleDetailDialog(ZenreLioRoleBean role) {
        characterDetailDialog = new MaterialDialog(this, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_character_detail, null);
        view.findViewById(R.id.iv_detail_close).setOnClickListener(v -> characterDetailDialog.dismiss());
        View editView = (RelativeLayout) view.findViewById(R.id.rl_edit);
        if (role.isSystem()) {
            editView.setVisibility(View.GONE);
        } else {
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.navigateWithSerializable("/module_ai_film/CreateCharacterActivity", "role", role);
                }
            });
        }
        ((TextView) view.findViewById(R.id.tv_desc)).setText(getString(R.string.ai_film_character_detail_desc, "TungTungTung Sahur"));
        ((TextView) view.findViewById(R.id.tv_name)).setText(role.getRoleName());
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        Glide.with(this).load(role.getRoleImageRemotePath()).into(avatar);
        view.findViewById(R.id.tv_add).setOnClickListener(v -> addRoleFromDetail(role, v));
        characterDetailDialog.setContentView(view);
        characterDetailDialog.setCanceledOnTouchOutside(false);
        characterDetailDialog.show();
    }

    public final void hideAddCharacterGuide() {
        View guideView = findViewById(R.id.add_character_guide);
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the change guide and its mask; it is wired to the mask tap and the "got it"
     * button in showChangeCharacterGuide.
     */
    public final void hideChangeCharacterGuide() {
        View guideView = findViewById(R.id.change_character_guide);
        View maskView = findViewById(R.id.change_character_guide_mask);
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Refills the top chips from the library in place. In right-to-left layouts the list is
     * reversed again and scrolled to its last index, matching how setupRoleRecyclers first built
     * it.
     */
    public final void refreshTopRoles() {
        topRoles.clear();
        topRoles.addAll(FilmRoleManager.getInstance().getAllRoles());
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Collections.reverse(topRoles);
            topRoleAdapter.notifyDataSetChanged();
            ((LinearLayoutManager) binding.roleRecy.getLayoutManager()).scrollToPositionWithOffset(topRoles.size() - 1, 0);
        } else {
            topRoleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relabels duration, language and ratio from the current values; the language label is left
     * unchanged when CountryManager has no entry for the id.
     */
    public final void refreshOptionTexts() {
        binding.tvDuration.setText(viewModel.formatDuration(videoDurationValue));
        LanguageModel.LanguagesBean language = CountryManager.getInstance().getLanguage(languageIdValue);
        if (language != null) {
            binding.tvLanguage.setText(language.getLocalName());
        }
        binding.tvAspectRatio.setText(viewModel.ratioToString(videoAspectRatio));
    }

    public final void dismissLoadingDialog() {
        // Does nothing when the loading dialog was never built.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 把添加角色引导定位到输入角色列表上方
    public final void showAddCharacterGuide(int keyboardHeight) {
        // Once key_has_show_add_character_guide is true the guide is not positioned or shown.
        if (PreferenceStore.getInstance().getBoolean("key_has_show_add_character_guide", false)) {
            return;
        }
        View guideView = findViewById(R.id.add_character_guide);
        View inputRoleRecy = findViewById(R.id.input_role_recy);
        View rootView = findViewById(R.id.root_layout);
        // Every view is looked up by id and checked, so a layout without the guide or the strip
        // leaves this call a no-op.
        if (guideView != null && inputRoleRecy != null && rootView != null) {
            guideView.setVisibility(View.VISIBLE);
            // Positioning runs in a post so the root's size and window location come from a
            // finished layout.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // UNSPECIFIED specs give the guide's natural height, even before it has been
                    // laid out.
                    guideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int guideHeight = guideView.getMeasuredHeight();
                    int[] rootLocation = new int[2];
                    rootView.getLocationInWindow(rootLocation);
                    int rootPaddingTop = rootView.getPaddingTop();
                    int inputRoleTop;
                    // With the keyboard up, the strip's top is estimated as root bottom minus
                    // keyboard minus a fixed 88 dp, rather than read from the strip. At density 3:
                    // root y 0, height 2400, keyboard 900 and 264 px give a top at 1236.
                    if (keyboardHeight > 0) {
                        int rootHeight = rootView.getHeight();
                        int inputRoleTotalHeight = DensityUtils.dp2px(88);
                        inputRoleTop = rootLocation[1] + rootHeight - keyboardHeight - inputRoleTotalHeight;
                        LogUtils.d("AddCharacterGuideView", ">>> \u952e\u76d8\u5f39\u51fa\u6a21\u5f0f <<<");
                        LogUtils.d("AddCharacterGuideView", "rootHeight: " + rootHeight);
                        LogUtils.d("AddCharacterGuideView", "inputRoleRecyTotalHeight: " + inputRoleTotalHeight);
                    } else {
                        // With the keyboard down, the strip's real position may not be settled
                        // yet, so a layout is requested and a second pass posted on the strip.
                        inputRoleRecy.requestLayout();
                        // 布局完成后按实际位置重新计算
                        inputRoleRecy.post(() -> {
                            int[] actualLocation = new int[2];
                            inputRoleRecy.getLocationInWindow(actualLocation);
                            int actualTop = actualLocation[1];
                            LogUtils.d("AddCharacterGuideView",
                                    ">>> \u952e\u76d8\u9690\u85cf\u6a21\u5f0f(\u5ef6\u8fdf\u83b7\u53d6) <<<");
                            LogUtils.d("AddCharacterGuideView",
                                    "inputRoleRecy\u5b9e\u9645\u4f4d\u7f6e[X,Y]: [" + actualLocation[0] + ", " + actualTop + "]");
                            int[] currentRootLocation = new int[2];
                            rootView.getLocationInWindow(currentRootLocation);
                            int actualRelativeY = actualTop - currentRootLocation[1];
                            FrameLayout.LayoutParams guideParams = (FrameLayout.LayoutParams) guideView.getLayoutParams();
                            if (guideParams != null) {
                                // The second pass uses the same formula with the strip's position
                                // read after layout; it runs after the outer code below, so its
                                // topMargin replaces the first estimate.
                                guideParams.topMargin = actualRelativeY - rootPaddingTop - guideHeight + DensityUtils.dp2px(20);
                                LogUtils.d("AddCharacterGuideView",
                                        "\u91cd\u65b0\u8ba1\u7b97 - relativeY: " + actualRelativeY + ", topMargin: " + guideParams.topMargin);
                                guideView.setLayoutParams(guideParams);
                                guideView.requestLayout();
                            }
                        });
                        // First estimate, taken from the strip's position before the requested
                        // layout has run.
                        int[] inputRoleLocation = new int[2];
                        inputRoleRecy.getLocationInWindow(inputRoleLocation);
                        inputRoleTop = inputRoleLocation[1];
                        LogUtils.d("AddCharacterGuideView", ">>> \u952e\u76d8\u9690\u85cf\u6a21\u5f0f(\u521d\u59cb) <<<");
                        LogUtils.d("AddCharacterGuideView",
                                "inputRoleRecy\u521d\u59cb\u4f4d\u7f6e[X,Y]: [" + inputRoleLocation[0] + ", " + inputRoleLocation[1] + "]");
                    }
                    int relativeY = inputRoleTop - rootLocation[1];
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.leftMargin = DensityUtils.dp2px(19);
                    // The guide's bottom sits 20 dp below the strip's top so the two overlap.
                    // Continuing the example with padding 90, guide 300 and 20 dp = 60: 1236 - 90
                    // - 300 + 60 = 906.
                    layoutParams.topMargin = relativeY - rootPaddingTop - guideHeight + DensityUtils.dp2px(20);
                    LogUtils.d("AddCharacterGuideView", "======= \u4f4d\u7f6e\u8ba1\u7b97\u8be6\u60c5 =======");
                    LogUtils.d("AddCharacterGuideView", "keyboardHeight: " + keyboardHeight);
                    LogUtils.d("AddCharacterGuideView", "rootLocation[Y]: " + rootLocation[1]);
                    LogUtils.d("AddCharacterGuideView", "rootPaddingTop: " + rootPaddingTop);
                    LogUtils.d("AddCharacterGuideView", "inputRoleRecyTopInWindow: " + inputRoleTop);
                    LogUtils.d("AddCharacterGuideView", "relativeY (inputRoleRecy\u76f8\u5bf9root): " + relativeY);
                    LogUtils.d("AddCharacterGuideView", "addChaGuidViewHeight: " + guideHeight);
                    LogUtils.d("AddCharacterGuideView", "20dp\u91cd\u53e0\u91cf: " + DensityUtils.dp2px(20));
                    LogUtils.d("AddCharacterGuideView",
                            "\u8ba1\u7b97\u516c\u5f0f: " + relativeY + " - " + rootPaddingTop + " - " + guideHeight + " + "
                            + DensityUtils.dp2px(20));
                    LogUtils.d("AddCharacterGuideView", "\u6700\u7ec8 topMargin: " + layoutParams.topMargin);
                    LogUtils.d("AddCharacterGuideView", "===========================");
                    guideView.setLayoutParams(layoutParams);
                    guideView.requestLayout();
                }
            });
        }
    }

    // 只显示一次的替换角色引导，定位到已选角色列表下方
    public final void showChangeCharacterGuide() {
        if (PreferenceStore.getInstance().getBoolean("key_has_show_change_character_guide", false)) {
            return;
        }
        // The flag is saved before anything is positioned, so the guide is offered once even if
        // the user never dismisses it.
        PreferenceStore.getInstance().putBoolean("key_has_show_change_character_guide", true);
        View guideView = findViewById(R.id.change_character_guide);
        View maskView = findViewById(R.id.change_character_guide_mask);
        View selectRoleRecy = findViewById(R.id.select_role_recy);
        View rootView = findViewById(R.id.root_layout);
        maskView.setOnClickListener(view -> hideChangeCharacterGuide());
        findViewById(R.id.tv_got_it).setOnClickListener(view -> {
            hideChangeCharacterGuide();
            Analytics.getInstance().logEvent("ai_film_step1_change_character_gotit");
        });
        // Posted so the chip row and root positions are read after layout.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int[] selectRoleLocation = new int[2];
                selectRoleRecy.getLocationInWindow(selectRoleLocation);
                int[] rootLocation = new int[2];
                rootView.getLocationInWindow(rootLocation);
                int relativeX = selectRoleLocation[0] - rootLocation[0];
                int relativeY = selectRoleLocation[1] - rootLocation[1];
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The guide sits 7 dp right of the chip row and 10 dp above its bottom edge. For
                // example, at density 3 with the row at y 400, height 120 and root padding 90: 400
                // + 120 - 90 - 30 = 400.
                layoutParams.leftMargin = relativeX + DensityUtils.dp2px(7);
                int selectRoleHeight = selectRoleRecy.getHeight();
                int rootPaddingTop = rootView.getPaddingTop();
                layoutParams.topMargin = relativeY + selectRoleHeight - rootPaddingTop - DensityUtils.dp2px(10);
                LogUtils.d("GuideView",
                        "selectRoleLocation Y: " + selectRoleLocation[1] + ", rootLocation Y: " + rootLocation[1]
                        + ", relativeY: " + relativeY + ", selectRoleRecyHeight: " + selectRoleHeight
                        + ", rootPaddingTop: " + rootPaddingTop + ", topMargin: " + layoutParams.topMargin);
                guideView.setLayoutParams(layoutParams);
                guideView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the editor's callbacks, fills it from the explore item when one was routed, and sets
     * the hint with its highlighted keyword.
     */
    public final void setupInput() {
        binding.etMention.setOnAutoMatchCompleteListener(new MentionEditText.AutoMatchListener() {
            @Override
            public void onMatched(List<ZenreLioRoleBean> matchedRoles) {
                LogUtils.d("selectRoleAdapter", "onAutoMatchComplete:" + matchedRoles.toString());
                // The matched ids are only logged; the chips are rebuilt from the editor's own
                // role list.
                List<String> ids = new ArrayList<>();
                for (ZenreLioRoleBean role : matchedRoles) {
                    ids.add(role.getId() + "_" + role.getRoleName());
                }
                LogUtils.d("selectRoleAdapter", "ids:" + ids);
                refreshSelectedRoles();
            }
        });
        binding.etMention.setOnRoleDeleteListener(new MentionEditText.RoleDeleteListener() {
            @Override
            public void onDeleted(ZenreLioRoleBean role) {
                // A deleted mention may have been the last of its role, so the chips and strip are
                // rebuilt from what remains.
                refreshSelectedRoles();
            }
        });
        binding.etMention.setOnMentionTriggerListener(() -> showMentionRoleDialog());
        // Updates the character counter and the clear button after each change; an empty or null
        // text shows 0 and hides the clear button.
        binding.etMention.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.tvScriptCount.setTextColor(getColor(R.color.count_normal));
                if (s != null && s.length() > 0) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                    binding.tvScriptCount.setText(getString(R.string.ai_film_story_count, Integer.valueOf(s.length())));
                    // The warning colour starts at 5000 characters, while onNextClick rejects only
                    // lengths above 5000, so a story of exactly 5000 is shown in warning colour
                    // but still accepted.
                    if (s.length() >= 5000) {
                        binding.tvScriptCount.setTextColor(getColor(R.color.count_warning));
                    }
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                    binding.tvScriptCount.setText(getString(R.string.ai_film_story_count, Integer.valueOf(0)));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        binding.etMention.setOnWriteWithAiClickListener(new MentionEditText.WriteWithAiClickListener() {
            @Override
            public void onClick() {
                // A positive block status from StoryWriteLimiter shows its message and stops;
                // otherwise the keyboard is hidden and the write-with-AI page opens with the
                // current language and duration.
                int limitCode = StoryWriteLimiter.getInstance().getBlockStatus();
                if (limitCode > 0) {
                    String message = StoryWriteLimiter.getInstance().getBlockMessage(limitCode);
                    showToast(message);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("language_id", languageIdValue);
                params.put("video_duration", videoDurationValue);
                hideSoftKeyboard();
                RouteHelper.navigateWithObjectParams("/module_ai_film/WriteWithAiActivity", params);
            }
        });
        ZenreLioExploreBean item = this.exploreItem;
        // A routed explore item fills the editor with videoIdea, mentioning the item's roles with
        // repeats removed, then rebuilds the chips and offers the one-time change guide.
        if (item != null && item.getZenreLioStoryAndRoleContent() != null) {
            LogUtils.d("selectRoleAdapter",
                    "---" + binding.etMention.getAllRoles().size() + "   " + new Gson().toJson(binding.etMention.getAllRoles()));
            LogUtils.d("selectRoleAdapter",
                    "---" + distinctRoles(this.exploreItem.getZenreLioStoryAndRoleContent().getRoleList()).size() + "  "
                    + new Gson().toJson(distinctRoles(this.exploreItem.getZenreLioStoryAndRoleContent().getRoleList())));
            binding.etMention.setTextWithMentions(videoIdea, distinctRoles(this.exploreItem.getZenreLioStoryAndRoleContent().getRoleList()));
            refreshSelectedRoles();
            showChangeCharacterGuide();
        }
        String hint = getString(R.string.ai_film_story_hint_prefix) + " "
                + getString(R.string.ai_film_story_hint_highlight) + "\n\n"
                + getString(R.string.ai_film_story_hint_body) + "\n\n"
                + getString(R.string.ai_film_story_hint_tip)
                + getString(R.string.ai_film_story_hint_suffix);
        String highlight = getString(R.string.ai_film_story_hint_highlight);
        binding.etMention.setHintWithKeyword(hint, highlight);
    }

    @Override
    public CharacterGuideBinding createBinding() {
        return CharacterGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    /**
     * Inserts the role chosen in the mention picker and rebuilds the chips and strip before
     * logging the add.
     */
    public final void onMentionRoleSelected(ZenreLioRoleBean role, boolean isUserRole) {
        binding.etMention.insertMention(role);
        refreshSelectedRoles();
        trackAddCharacter("at_character", role, isUserRole);
    }

    /**
     * Validates and submits the story. The checks run in order: empty text, length above 5000,
     * script limiter. Then comes the unchanged-input shortcut, then the role checks. Only after
     * all of these are the analytics logged, the spinner shown and the order created or updated.
     */
    public final void onNextClick(View view) {
        if (binding.etMention == null) {
            return;
        }
        String story = binding.etMention.getText().toString();
        if (TextUtils.isEmpty(story)) {
            showToast(getString(R.string.ai_film_story_empty));
            return;
        }
        if (story.length() > 5000) {
            ToastUtils.getInstance().show(getString(R.string.ai_film_story_too_long));
            return;
        }
        // A positive block status from MakeItScriptLimiter stops the submit with its message.
        int limitCode = MakeItScriptLimiter.getInstance().getBlockStatus();
        if (limitCode > 0) {
            showToast(MakeItScriptLimiter.getInstance().getBlockMessage(limitCode));
            return;
        }
        // 参数未改动时直接进入预览
        if (orderId > 0L && lastStoryText.equals(story) && lastLanguageId == languageIdValue
                && lastVideoDuration == videoDurationValue && lastVideoRatio == videoAspectRatio) {
            // Reached when an order exists and the text, language, duration and ratio all equal
            // the last snapshot; the preview opens without a server call or the role checks below.
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("edit_id", editId);
            params.put("from", getClass().getSimpleName());
            LogUtils.d("mapParams", "to_pre" + new Gson().toJson(params));
            RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioPreviewScriptActivity", params);
            return;
        }
        // A null role list stops silently, while an empty one explains that the story needs a
        // mentioned character.
        if (binding.etMention.getAllRoles() == null) {
            return;
        }
        if (binding.etMention.getAllRoles().isEmpty()) {
            showNoRoleDialog();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // if_regenerate is 1 when an order already exists, so the event separates first generation
        // from regeneration.
        params.put("ixtero_video_duration", viewModel.formatDuration(videoDurationValue));
        params.put("generate_type", ProUserManager.getInstance().isPro() ? "pro" : "free");
        params.put("if_regenerate", orderId > 0L ? 1 : 0);
        params.put("language_name", binding.tvLanguage.getText().toString());
        params.put("video_ratio", viewModel.ratioToString(videoAspectRatio));
        params.put("character_list", CharacterJoiner.join(binding.etMention.getAllRoles()));
        Analytics.getInstance().logEventWithParams("ai_film_step1_click_next_step_generate_script", params);
        showLoadingDialog();
        long currentOrderId = orderId;
        // An existing order is updated and a new one created otherwise, with the same arguments.
        // In both calls sceneEnabled becomes 1 or 0 and shortVideoMode replaces the duration with
        // 10. The results come back through the observers set up in initData.
        if (currentOrderId > 0L) {
            viewModel.updateOrder(sceneEnabled ? 1 : 0, currentOrderId, languageIdValue,
                    shortVideoMode ? 10 : videoDurationValue, videoAspectRatio.getCode(),
                    binding.etMention.getText().toString(), binding.etMention.getAllRoles());
        } else {
            viewModel.createZenreLioOrder(sceneEnabled ? 1 : 0, currentOrderId, languageIdValue,
                    shortVideoMode ? 10 : videoDurationValue, videoAspectRatio.getCode(),
                    binding.etMention.getText().toString(), binding.etMention.getAllRoles());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式输入时返回键先退出沉浸式
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.btnDone.getVisibility() == View.VISIBLE) {
                    binding.btnDone.performClick();
                } else {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The height provider is released first, before anything else in teardown.
        KeyboardHeightProvider provider = keyboardHeightProvider;
        GenerateScriptCache cache = null;
        if (provider != null) {
            provider.release();
            keyboardHeightProvider = null;
        }
        // 新建剧本时缓存未提交的输入
        if (shouldCacheScript && languageId == 0 && orderId <= 0L) {
            // Drafts are kept only for a new story: saving not suppressed by event 159, no routed
            // language and no order yet.
            String story = binding.etMention.getText().toString();
            // An empty story with all three options at their defaults (2, 30, 9:16) counts as
            // nothing to keep, and any stored draft is deleted.
            if (TextUtils.isEmpty(story) && languageIdValue == 2 && videoDurationValue == 30
                    && videoAspectRatio == RatioType.RATIO_9_16) {
                PreferenceStore.getInstance().remove("key_ai_film_cache_script");
            } else {
                // The stored draft, if any, is parsed so it can be compared with the current
                // input.
                String json = PreferenceStore.getInstance().getString("key_ai_film_cache_script");
                if (!TextUtils.isEmpty(json)) {
                    cache = new Gson().fromJson(json, GenerateScriptCache.class);
                }
                // With no stored draft, a draft is written only when the story is non-empty. For
                // example, an empty story with duration 60 writes nothing. With a stored draft,
                // any difference in text, language, duration or ratio overwrites it.
                if (cache == null ? !TextUtils.isEmpty(story)
                        : !TextUtils.equals(story, cache.storyContent) || languageIdValue != cache.languageId
                        || videoDurationValue != cache.videoDuration || videoAspectRatio != cache.videoRatio) {
                    GenerateScriptCache newCache = new GenerateScriptCache(story, languageIdValue, videoDurationValue, videoAspectRatio);
                    PreferenceStore.getInstance().putString("key_ai_film_cache_script", new Gson().toJson(newCache));
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Acts only on edges. A change from 0 to a positive height enters immersive mode and a change
     * from a positive height to 0 leaves the keyboard-hidden state. For example, 800 to 850
     * changes nothing except the stored height.
     */
    public final void onKeyboardHeightChanged(int height, int orientation) {
        LogUtils.d("KeyboardHeightProvider", "height: " + height);
        int previousHeight = lastKeyboardHeight;
        if (previousHeight > 0 && height == 0) {
            onKeyboardHidden();
        } else if (previousHeight == 0 && height > 0) {
            onKeyboardShown(height);
        }
        lastKeyboardHeight = height;
    }

    /**
     * Uses the IME insets to detect keyboard edges through lastKeyboardHeight, like
     * onKeyboardHeightChanged. It pads the root by the system bars and by the keyboard height or
     * the bottom bar, so the layout fits above whichever is taller at the bottom.
     */
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        int imeHeight = imeInsets.bottom;
        LogUtils.d("WindowInsets", "IME visible: " + imeVisible + ", height: " + imeHeight);
        if (imeVisible && imeHeight > 0) {
            if (lastKeyboardHeight == 0) {
                onKeyboardShown(imeHeight);
            }
            // The bottom padding is the keyboard height here; adjustInputHeightForKeyboard relies
            // on this padding to find the visible content bottom.
            view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, imeHeight);
        } else {
            if (lastKeyboardHeight > 0) {
                onKeyboardHidden();
            }
            view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        }
        lastKeyboardHeight = imeHeight;
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    /**
     * Applies the stored draft after the user confirms. A draft that parses to null does nothing
     * more; an empty story leaves the editor untouched, but its options are still applied.
     */
    public final void restoreCache(Dialog dialog, View view) {
        dialog.dismiss();
        String json = PreferenceStore.getInstance().getString("key_ai_film_cache_script");
        GenerateScriptCache cache = new Gson().fromJson(json, GenerateScriptCache.class);
        if (cache == null) {
            return;
        }
        if (!TextUtils.isEmpty(cache.storyContent)) {
            binding.etMention.setTextWithMentions(cache.storyContent, FilmRoleManager.getInstance().getAllRoles());
        }
        videoAspectRatio = cache.videoRatio;
        languageIdValue = cache.languageId;
        videoDurationValue = cache.videoDuration;
        // A cached duration of 180 is reset to 30 before the labels are refreshed.
        if (videoDurationValue == 180) {
            videoDurationValue = 30;
        }
        refreshOptionTexts();
    }
}
