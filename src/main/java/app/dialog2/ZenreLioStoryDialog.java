/*
 * Presents a bottom sheet, 80% of screen height, where the user edits story content and, in some
 * modes, role text for a scene, then asks a StoryInputListener to generate. bindScene drives
 * everything: it reads mode and status from SceneData, fills both MentionEditText fields through
 * refreshRoleTexts, starts an asynchronous credit-cost request, sizes the cover preview by ratio
 * and finally calls refreshTabState. refreshTabState decides which panel shows and whether
 * generate is enabled. Mention triggers in either field open a ZenreLioRoleDialog, whose pick is
 * inserted into the field of the selected tab. Call setStoryJson before bindScene so its role list
 * is used.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import app.zenrelio.FilmRoleManager;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import app.scene.SceneData;

import androidx.annotation.NonNull;

import ai.ixtero.caption.ai.film.view.MentionEditText;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.model.ZenreLioStoryJson;
import ai.ixtero.caption.comm.model.response.ZenreLioCalculateCreditsResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import org.json.JSONException;

public class ZenreLioStoryDialog extends Dialog {

    public LinearLayout optionLayout;
    public TextView contentTab;
    public LinearLayout roleTab;
    public TextView titleText;

    public TextView confirmText;
    public ImageView closeButton;
    public FrameLayout generateButton;
    public TextView creditsText;
    public CardView previewCard;
    public ImageView coverImage;
    public ImageView vipBadge;
    public ProgressBar loadingBar;
    public TextView promptHintText;
    public MentionEditText contentEditText;
    public RelativeLayout contentPanel;
    public ImageView clearContentButton;
    public TextView contentCountText;
    public RelativeLayout roleContainer;
    public MentionEditText roleEditText;
    public ImageView clearRoleButton;
    public TextView roleCountText;
    public FrameLayout lockedOverlay;

    /**
     * 0 selects the content tab and 1 the role tab; refreshTabState, onRolePicked and
     * onGenerateClick all branch on it.
     */
    public int selectedTab = 0;
    /**
     * Starts empty and is filled only by bindScene in modes other than 1 and 2.
     */
    public String roleText = "";
    public StoryInputListener listener;
    public SceneData sceneData;
    /**
     * Holds the scene's original content; onGenerateClick sends it as the prev argument,
     * separately from the edited text.
     */
    public String contentText;
    /**
     * Holds the preview height in dp that bindScene chooses for the ratio.
     */
    public int coverSize;
    /**
     * Copied from SceneData: 1 and 2 are single-panel modes that use the image cost, and any other
     * value shows both tabs and uses the video cost.
     */
    public int mode;
    /**
     * Holds the cost last returned by fetchCredits; it stays 0 until that asynchronous response
     * arrives, and it is sent with onGenerate.
     */
    public int credits;

    /**
     * Optional role source: when it has a role list, that list is used for mentions and the role
     * picker instead of all roles from FilmRoleManager.
     */
    public ZenreLioStoryJson storyJson;

    public CaptionApiRepository api;

    public ZenreLioStoryDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ZenreLioStoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Example: a 2400-pixel-tall screen gives 2400 × 0.8 = 1920 pixels; adjustHeight later
        // switches between this and half height.
        params.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // Only fetchCredits uses the repository, and it runs from bindScene, after construction.
        api = new CaptionApiRepository();
    }

    //初始化视图
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_story_layout, null);
        lockedOverlay = view.findViewById(R.id.locked_overlay);
        optionLayout = view.findViewById(R.id.layout_option);
        contentTab = view.findViewById(R.id.tab_content);
        roleTab = view.findViewById(R.id.tab_role);
        titleText = view.findViewById(R.id.text_title);
        closeButton = view.findViewById(R.id.image_close);
        generateButton = view.findViewById(R.id.layout_generate);
        confirmText = view.findViewById(R.id.text_confirm);
        creditsText = view.findViewById(R.id.text_credits);
        previewCard = view.findViewById(R.id.card_preview);
        coverImage = view.findViewById(R.id.image_cover);
        vipBadge = view.findViewById(R.id.icon_vip);
        loadingBar = view.findViewById(R.id.progress_loading);
        promptHintText = view.findViewById(R.id.text_prompt_hint);
        contentEditText = view.findViewById(R.id.edit_content);
        contentPanel = view.findViewById(R.id.panel_content);
        clearContentButton = view.findViewById(R.id.image_clear_content);
        contentCountText = view.findViewById(R.id.text_content_count);
        roleContainer = view.findViewById(R.id.layout_role);
        roleEditText = view.findViewById(R.id.edit_role);
        clearRoleButton = view.findViewById(R.id.image_clear_role);
        roleCountText = view.findViewById(R.id.text_role_count);

        contentTab.setOnClickListener(this::onContentTabClick);
        roleTab.setOnClickListener(this::onRoleTabClick);
        // The credit info row opens a separate confirmation popup rather than acting on this
        // dialog.
        view.findViewById(R.id.layout_credit_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmPopup();
            }
        });
        closeButton.setOnClickListener(this::onCloseClick);
        generateButton.setOnClickListener(this::onGenerateClick);
        clearContentButton.setOnClickListener(this::clearContentText);
        clearRoleButton.setOnClickListener(this::clearRoleText);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = 0;
                if (s != null) {
                    len = s.toString().length();
                }
                contentCountText.setText(String.valueOf(len));
                // 2000 characters or more turns the counter red; the watcher only colors it and
                // does not stop further input.
                if (len >= 2000) {
                    contentCountText.setTextColor(getContext().getColor(R.color.color_FF4141));
                } else {
                    contentCountText.setTextColor(getContext().getColor(R.color.color_CCC9DA));
                }
            }
        });

        roleEditText.setOnMentionTriggerListener(this::onRoleMentionTrigger);
        roleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = 0;
                if (s != null) {
                    len = s.toString().length();
                }
                roleCountText.setText(String.valueOf(len));
                if (len >= 2000) {
                    roleCountText.setTextColor(getContext().getColor(R.color.color_FF4141));
                } else {
                    roleCountText.setTextColor(getContext().getColor(R.color.color_CCC9DA));
                }
                // Role text decides generate availability: empty role text disables and dims the
                // button, matching refreshTabState's role-tab rule.
                if (len > 0) {
                    generateButton.setEnabled(true);
                    generateButton.setAlpha(1f);
                } else {
                    generateButton.setEnabled(false);
                    generateButton.setAlpha(0.3f);
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // On dismissal only the content field is cleared, which resets its counter through the
        // watcher; the role field keeps its text.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentEditText.setText("");
            }
        });

    }

    /**
     * Inserts the picked role as a mention into the field of the tab that is selected when the
     * pick arrives.
     */
    public final void onRolePicked(ZenreLioRoleBean bean, boolean status) {
        if (selectedTab == 0) {
            contentEditText.insertMention(bean);
        } else {
            roleEditText.insertMention(bean);
        }
    }

    public void setStoryJson(ZenreLioStoryJson storyJson) {
        // Set it before bindScene so that refreshRoleTexts uses its roles; openRolePicker reads it
        // again each time it opens.
        this.storyJson = storyJson;
    }

    public void adjustHeight(boolean shrink) {
        // Posting with zero delay defers the resize to a later pass of the view's message queue
        // instead of applying it inside the caller's current work.
        previewCard.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = ZenreLioStoryDialog.this.getWindow().getAttributes();
                // Shrink picks half the screen height, otherwise the initial 80%; for a 2400-pixel
                // screen that is 1200 or 1920 pixels.
                if (shrink) {
                    //表单高度
                    int maxAvailableHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.5);
                    params.height = maxAvailableHeight;
                } else {
                    //表单高度
                    int maxAvailableHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8);
                    params.height = maxAvailableHeight;
                }


                ZenreLioStoryDialog.this.getWindow().setAttributes(params);
            }
        }, 0L);
    }

    //绑定数据
    public void bindScene(SceneData data, int ratio) {
        // A null scene leaves every view and field as it was, including sceneData, which
        // refreshTabState needs.
        if (data == null) {
            return;
        }
        mode = data.mode;
        this.sceneData = data;
        // Modes 1 and 2 hide the tab row and keep the content tab; other modes show the tabs,
        // restyle the content field and load the scene's role text.
        if (mode == 1) {
            //默认选中第一个
            titleText.setText(getContext().getString(R.string.ai_film_story_title));
            confirmText.setText(getContext().getString(R.string.ai_film_story_confirm));
            optionLayout.setVisibility(View.GONE);
            selectedTab = 0;
        } else if (mode == 2) {
            selectedTab = 0;
            titleText.setText(getContext().getString(R.string.ai_film_input_title));
            confirmText.setText(getContext().getString(R.string.ai_film_generate));
            optionLayout.setVisibility(View.GONE);
        } else {

            contentEditText.setBackgroundResource(R.drawable.caption_ai_film_role_generate_bg);

            titleText.setText(getContext().getString(R.string.ai_film_generate));
            confirmText.setText(getContext().getString(R.string.ai_film_generate));
            promptHintText.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);
            roleText = data.roleText; //获取角色文本
        }
        // contentText must be set before refreshRoleTexts, which reads it to fill the content
        // field.
        contentText = data.content;// 获取文本内容
        refreshRoleTexts(); //刷新角色文本
        contentEditText.setOnMentionTriggerListener(this::onContentMentionTrigger); //设置内容编辑框提及角色触发监听器
        // A null content counts as 0 characters.
        int count = 0;
        if (contentText == null) {
            count = 0;
        } else {
            count = contentText.length();
        }
        contentCountText.setText(String.valueOf(count));
        clearContentButton.setVisibility(View.VISIBLE);

        // Starts the asynchronous cost request; mode is assigned above so that fetchCredits picks
        // the image or video cost.
        fetchCredits(data.sceneId); // 获取积分
        int width = 0;
        int height = 0;
        // Ratio values not listed here leave width and height at 0, so the preview card gets zero
        // size.
        if (ratio == 3) {//1:1
            // dpToPx converts dp so the preview keeps the same physical size across screen
            // densities.
            width = DensityUtils.dpToPx(80);
            height = DensityUtils.dpToPx(80);
            coverSize = 80;
        } else if (ratio == 5) {//16:9
            width = DensityUtils.dpToPx(80);
            height = DensityUtils.dpToPx(45);
            coverSize = 45;
        } else if (ratio == 1) {//9:16
            width = DensityUtils.dpToPx(45); //9:16的宽
            height = DensityUtils.dpToPx(80); // 9:16的高
            coverSize = 80;
        }
        ViewGroup.LayoutParams layoutParams = previewCard.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        previewCard.setLayoutParams(layoutParams); // 设置新的预览卡片布局参数
        // Status ranges decide the preview: 21 shows the badge, 1 to 19 show the loading bar and
        // lock overlay and hide generate, and 0 or 20 show the cover. Status 21 therefore shows
        // neither the cover nor the loader.
        vipBadge.setVisibility(data.status == 21 ? View.VISIBLE : View.GONE);
        // 设置加载条的可见性
        loadingBar.setVisibility(data.status < 20 && data.status > 0 ? View.VISIBLE : View.GONE);
        // 设置封面图片的可见性
        coverImage.setVisibility(data.status == 20 || data.status == 0 ? View.VISIBLE : View.GONE);
        // Glide loads the cover URL into the image view even when the status hides that view.
        Glide.with(getContext()).load(data.coverUrl).into(coverImage);
        // 设置生成按钮的可点击状态
        generateButton.setEnabled(data.status >= 20 || data.status == 0);
        if (data.status < 20 && data.status > 0) {
            lockedOverlay.setVisibility(View.VISIBLE);
            lockedOverlay.setAlpha(0.3f);
            generateButton.setVisibility(View.GONE);
        } else {
            lockedOverlay.setVisibility(View.GONE);
            generateButton.setVisibility(View.VISIBLE);
        }

        // Runs last so the tab logic sees the final status, mode and credits field.
        refreshTabState();
    }

    public void setListener(StoryInputListener listener) {
        this.listener = listener;
    }

    public final void refreshRoleTexts() {
        // Empty content clears the field, offers all roles and shows a hint; the role field's
        // preset roles are set only when the content or role text is non-empty.
        if (TextUtils.isEmpty(contentText)) {
            contentEditText.setTextWithMentions("", FilmRoleManager.getInstance().getAllRoles());
            contentEditText.setHint(getContext().getString(R.string.ai_film_content_hint)); // 设置内容编辑框提示文本
        } else {
            if (storyJson != null && storyJson.getRoleList() != null) {
                contentEditText.setTextWithMentions(contentText, storyJson.getRoleList());
                roleEditText.setPresetRoles(storyJson.getRoleList());
            } else {
                contentEditText.setTextWithMentions(contentText, FilmRoleManager.getInstance().getAllRoles());
                roleEditText.setPresetRoles(FilmRoleManager.getInstance().getAllRoles());
            }
        }
        if (TextUtils.isEmpty(roleText)) {
            // With no role text the field stays empty and shows five hint strings joined by line
            // breaks.
            String hint = getContext().getString(R.string.ai_film_role_hint_first)
                    + "\n"
                    + getContext().getString(R.string.ai_film_role_hint_second)
                    + "\n"
                    + getContext().getString(R.string.ai_film_role_hint_third)
                    + "\n"
                    + getContext().getString(R.string.ai_film_role_hint_fourth)
                    + "\n"
                    + getContext().getString(R.string.ai_film_role_hint_fifth);
            roleEditText.setHint(hint);
        } else {
            if (storyJson != null && storyJson.getRoleList() != null) {
                roleEditText.setTextWithMentions(roleText, storyJson.getRoleList());
                roleEditText.setPresetRoles(storyJson.getRoleList());
            } else {
                roleEditText.setTextWithMentions(roleText, FilmRoleManager.getInstance().getAllRoles());
                roleEditText.setPresetRoles(FilmRoleManager.getInstance().getAllRoles());
            }
            roleEditText.setSelection(roleText.length());
        }
    }

    public final void onContentTabClick(View view) {
        // Reselecting the current tab is ignored, so refreshTabState runs only on a real switch.
        if (selectedTab != 0) {
            selectedTab = 0;
            refreshTabState();
        }
    }

    public final void onRoleTabClick(View view) {
        if (selectedTab != 1) {
            selectedTab = 1;
            refreshTabState();
        }
    }

    /**
     * Needs bindScene to have run, because both branches read sceneData.status.
     */
    public final void refreshTabState() {
        // Background id 0 removes the background from the unselected tab.
        contentTab.setBackgroundResource(selectedTab == 0 ? R.drawable.ai_film_story_tab_left_bg : 0);
        roleTab.setBackgroundResource(selectedTab == 1 ? R.drawable.ai_film_story_tab_left_bg : 0);
        if (selectedTab == 0) {
            contentPanel.setVisibility(View.VISIBLE);
            roleContainer.setVisibility(View.GONE);
            // Only mode 0 relabels the confirm text; modes 1 and 2 keep the label bindScene gave
            // them.
            if (mode == 0) {
                confirmText.setText(getContext().getString(R.string.ai_film_generate));
            }

            // Any status below 20 other than 0 locks both panels and generate; 0 and anything from
            // 20 up unlocks them.
            if (sceneData.status < 20 && sceneData.status != 0) {
                generateButton.setEnabled(false);
                generateButton.setAlpha(0.3f);
                contentPanel.setAlpha(0.3f);
                contentEditText.setEnabled(false);
                roleContainer.setAlpha(0.3f);
                roleEditText.setEnabled(false);

            } else {
                generateButton.setEnabled(true);
                generateButton.setAlpha(1f);
                contentPanel.setAlpha(1f);
                contentEditText.setEnabled(true);
                roleContainer.setAlpha(1f);
                roleEditText.setEnabled(true);
            }

            // Shows the credits field, which may still be 0 if fetchCredits has not answered; its
            // callback rewrites the text when it does.
            creditsText.setText(String.valueOf(credits));
        } else {
            // The role tab shows the configured image-edit cost instead, but only when config
            // params are loaded; otherwise the previous credit text stays.
            if (ConfigParamsManager.getInstance().getConfigParams() != null) {
                creditsText.setText(String.valueOf(ConfigParamsManager.getInstance().getConfigParams().getZenreLioEditImageNeedPay()));
            }
            contentPanel.setVisibility(View.GONE);
            roleContainer.setVisibility(View.VISIBLE);
            confirmText.setText(getContext().getString(R.string.ai_film_role_confirm));
            // An empty role field dims generate on entering the role tab; the status check below
            // then settles the final state.
            if (TextUtils.isEmpty(roleEditText.getText().toString())) {
                generateButton.setEnabled(false);
                generateButton.setAlpha(0.3f);
            }

            if (sceneData.status < 20 && sceneData.status != 0) {
                generateButton.setEnabled(false);
                generateButton.setAlpha(0.3f);
                contentPanel.setAlpha(0.3f);
                contentEditText.setEnabled(false);
                roleContainer.setAlpha(0.3f);
                roleEditText.setEnabled(false);

            } else {
                boolean hasRoleText = !TextUtils.isEmpty(roleEditText.getText().toString());
                generateButton.setEnabled(hasRoleText);
                generateButton.setAlpha(hasRoleText ? 1f : 0.3f);
                contentPanel.setAlpha(1f);
                contentEditText.setEnabled(true);
                roleContainer.setAlpha(1f);
                roleEditText.setEnabled(true);
            }
            // Status 21 re-enables generate even with empty role text, so the click reaches
            // onGenerateClick's unavailable toast.
            if (sceneData.status == 21) {
                generateButton.setEnabled(true);
            }
        }

    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Both mention triggers share one picker; onRolePicked later chooses the target field from
     * selectedTab, not from the field that fired.
     */
    public final void onContentMentionTrigger() {
        openRolePicker();
    }

    public final void onRoleMentionTrigger() {
        openRolePicker();
    }

    /**
     * Each trigger builds a new picker; without a story role list, no list is passed to it.
     */
    public final void openRolePicker() {
        ZenreLioRoleDialog dialog = new ZenreLioRoleDialog(getContext());
        dialog.setLabelHidden(true);
        if (storyJson != null && storyJson.getRoleList() != null) {
            dialog.setRoleList(storyJson.getRoleList());
        }
        dialog.setOnRoleSelectListener(this::onRolePicked);
        dialog.show();
    }

    public final void onGenerateClick(View view) {
        // The role tab sends the scene's roleId and the role text; the content tab sends the
        // original content, the edited text (empty input as an empty string), the mode and the
        // last fetched credits.
        if (selectedTab == 1) {
            if (sceneData.status == 21) {
                // Status 21 blocks role generation with a toast, even though refreshTabState
                // leaves the button enabled in that case.
                ToastUtils.getInstance().showToast(getContext().getString(R.string.ai_film_role_unavailable));
                return;
            }
            if (listener != null) {
                listener.onRoleGenerate(sceneData.roleId, roleEditText.getText().toString());
            }
        } else {
            if (contentEditText.getText().toString().isEmpty()) {
                if (listener != null) {
                    listener.onGenerate(contentText, "", mode, credits);
                }
            } else {
                if (listener != null) {
                    listener.onGenerate(contentText, contentEditText.getText().toString(), mode, credits);
                }
            }
        }
    }

    /**
     * Clearing runs through the text watcher, so the counter drops to 0.
     */
    public final void clearContentText(View view) {
        contentEditText.setText("");
    }

    /**
     * Clearing the role field also disables generate through its watcher.
     */
    public final void clearRoleText(View view) {
        roleEditText.setText("");
    }


    /**
     * Only the close and cancel views are wired, and each dismisses the popup; this dialog stays
     * open.
     */
    public final void showConfirmPopup() {
        Dialog dialog = new Dialog(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.popup_confirm_creaet_new_content, null);
        v.findViewById(R.id.image_close).setOnClickListener(view -> dialog.dismiss());
        v.findViewById(R.id.popup_confirm_cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public final void fetchCredits(long sceneId) {
        // Only onSuccess is implemented here, and it updates both the credits field and its label.
        if (mode == 1 || mode == 2) {
            api.getImageCreditCost(sceneId, new ResultCallback<ZenreLioCalculateCreditsResponse>() {
                @Override
                public void onSuccess(ZenreLioCalculateCreditsResponse data) throws JSONException {
                    credits = data.getCredits();
                    creditsText.setText(String.valueOf(data.getCredits()));
                }
            });
        } else {
            api.getVideoCreditCost(sceneId, new ResultCallback<ZenreLioCalculateCreditsResponse>() {
                @Override
                public void onSuccess(ZenreLioCalculateCreditsResponse data) throws JSONException {
                    credits = data.getCredits();
                    creditsText.setText(String.valueOf(data.getCredits()));
                }
            });
        }
    }


    public interface StoryInputListener {//故事输入监听
        /**
         * prev is the scene's original content and text is the edited content.
         */
        void onGenerate(String prev, String text, int mode, int credits);

        void onRoleGenerate(long roleId, String text);
    }

}
