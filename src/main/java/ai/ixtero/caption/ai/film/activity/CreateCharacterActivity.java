/*
 * Screen for creating a film character in one of two tabs. The upload tab picks an image through
 * another screen, crops it, writes it as a PNG and uploads it, then creates a role or, in edit
 * mode, replaces the role's image. The AI tab sends a typed description to FilmRoleManager and
 * receives results through the ImageCallback methods onImageReady and onError, which fill a
 * newest-first thumbnail list that the user picks from before saving. AI-tab progress is kept in a
 * GenAiRoleImageCache that saveDraft writes to PreferenceStore as Gson JSON under a per-user key,
 * but only after a generated role id arrives by event, so the draft dialog can offer to resume it
 * later. Keyboard handling uses window insets on API 30+ and KeyboardHeightProvider below that,
 * both tracking keyboardHeight to detect show and hide.
 */
package ai.ixtero.caption.ai.film.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.Insets;

import ai.ixtero.caption.ai.film.bean.GenAiRoleImageCache;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.AiGenRoleImage;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;
import app.zenrelio.FilmRoleManager;
import base.BaseActivity;
import app.binding2.CaptionEditBinding;
import cn.norvofen.caption.R;
import app.AppContextHolder;
import app.dialog2.CreditsDialog;
import app.events.EventPoster;
import app.film.adapter.GenRoleImageAdapter;
import prefs.PreferenceStore;
import route.RouteHelper;
import upload.UploadListener;
import app.upload.FileUploader;
import zenrelio.ZenreLioViewModel;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_film/CreateCharacterActivity")
public class CreateCharacterActivity extends BaseActivity<CaptionEditBinding, ZenreLioViewModel>
        implements FilmRoleManager.ImageCallback {


    /**
     * Filled by RouteHelper.inject in initView; non-null switches the screen to edit mode, where
     * the name is locked, the tabs are hidden and both generation callbacks return early.
     */
    @Autowired(name = "role")
    public ZenreLioRoleBean role;
    /**
     * Used only as the page analytics parameter when a character is created, and left out when
     * empty.
     */
    @Autowired(name = "from")
    public String fromPage;
    /**
     * Sent as create_character_entrance in the creation analytics event by both the AI and the
     * upload path, and left out when empty.
     */
    @Autowired(name = "createCharacterEntrance")
    public String createCharacterEntrance;
    /**
     * Created only on devices below API 30 by setupKeyboardListener; newer versions read the
     * keyboard from window insets instead.
     */
    public KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Last keyboard height seen in pixels, 0 when hidden; both keyboard paths compare a new height
     * with it so layout is adjusted only on a hidden-to-shown or shown-to-hidden change.
     */
    public int keyboardHeight = 0;
    /**
     * Local path of the cropped upload image; empty or null means no image, which keeps the upload
     * confirm dimmed and blocks submitUploadedImage.
     */
    public String imagePath = "";
    /**
     * Ends with a separator so a file name can be appended directly, as the crop confirm does.
     */
    public String imageDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "image" + File.separator;
    /**
     * Set to 1 by the regenerate button, reported as if_regenerate by the next generate click,
     * which then sets it back to 0.
     */
    public int regenerateCount = 0;

    /**
     * 生图 - 0 文字+上传  1 生图
     */
    public int tabIndex = 0;
    /**
     * Newest first: onRoleImageLoaded inserts at index 0 and the adapter is given this same list,
     * so adapter positions index straight into it.
     */
    public List<AiGenRoleImage> imageList = new ArrayList<>();
    /**
     * Image last tapped in the list or last returned by generation; the download button saves this
     * one and the confirm alpha check reads it.
     */
    public AiGenRoleImage selectedImage;
    public GenRoleImageAdapter imageAdapter;
    /**
     * Read once when the activity is built; if null, the credit check before generating is skipped
     * and the cost text is not set.
     */
    public ConfigParamsResponse configParams = ConfigParamsManager.getInstance().getConfigParams();
    /**
     * In-memory AI draft holding name, description, generated role id and image list; replaced
     * wholesale when a saved draft is resumed.
     */
    public GenAiRoleImageCache cache = new GenAiRoleImageCache();
    public PermissionDialog tipsDialog;
    /**
     * Includes the user id, so a draft saved by one signed-in user is never offered to another.
     */
    public String cacheKey = "key_ai_film_ai_gen_role_image_info_" + UserSessionManager.getInstance().getUserId();
    /**
     * Also set by onContinueDraftClick while a resumed draft's image is re-queried.
     */
    public boolean generating = false;

    /**
     * Navigates by route path with the int extra open_choose_video set to 7 and returns nothing;
     * onEvent's type 138 branch is where a picked image path is loaded into the crop view.
     */
    public static void openChooseVideo() {

        RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity",
                "open_choose_video",
                7);
    }

    @Override
    public CaptionEditBinding getViewBinding() {
        return CaptionEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {

        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // across configuration changes.
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    /**
     * Called from initView before any name text is set, so the later setText calls in edit mode or
     * draft restore also run the watcher and its button updates.
     */
    public final void setupTextWatchers() {


        // 清空按钮
        binding.nameClearImage.setOnClickListener(v -> {
            binding.nameEditText.setText("");
        });
        // Starts the counter at 0, since the watcher only fires on later changes.
        binding.curLengthText.setText(getString(R.string.name_count_format, 0));
        // 名称输入框监听
        binding.nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null or empty text hides the clear icon; the error background set by a failed
                // confirm is reset only once text is entered again.
                if (s == null || s.length() <= 0) {
                    binding.nameClearImage.setVisibility(View.GONE);
                    binding.curLengthText.setText(getString(R.string.name_count_format, 0));

                } else {

                    // For a length of 5 this renders "5/30" with the 5 in white and "/30" in grey.
                    updateCharCount(s.length());
                    binding.editNameLayout.setBackgroundResource(R.drawable.bg_name_input);
                }


                // Runs on every change, including clearing, so the confirm and generate alpha
                // always follow the current name.
                updateButtonStates();
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();

        binding.aiConfirmFrame.setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty here, while the upload confirm
            // checks the untrimmed text.
            String name = binding.nameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                binding.editNameLayout.setBackgroundResource(R.drawable.bg_name_input_error);
                showToast(getString(R.string.enter_character_name));
                return;
            }
            // No selection falls back to index 0, the newest result; the regenerate button sets
            // the adapter selection to -1, which lands here.
            int position = imageAdapter.getSelectedPosition();
            if (position < 0) {
                position = 0;
            }
            // Checked before any list access, so index 0 is never read from an empty or null list.
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            showLoading();
            // Saves the character by the chosen image's generated role id; on success the draft is
            // dropped both in memory and in preferences, so the next visit shows no draft dialog.
            FilmRoleManager
                    .getInstance()
                    .saveAiGenRole(name, imageList.get(position).getZenreLioAiGenRoleId(), new FilmRoleManager.RoleCallback() {
                        @Override
                        public void onError(String message) {
                            // Only the loading dialog is closed; no message is shown and the
                            // screen stays open so the user can try again.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            if (cache != null) {
                                cache.clear();
                            }
                            PreferenceStore.getInstance().remove(cacheKey);
                            // Posts event type 164 before finishing; both upload outcomes post the
                            // same type on success.
                            EventPoster.getInstance().postEvent(164);
                            // page and create_character_entrance are added only when non-empty,
                            // while create_type is always ai_generated on this path.
                            Map<String, Object> parame = new HashMap<>();
                            if (!TextUtils.isEmpty(fromPage)) {
                                parame.put("page", fromPage);
                            }
                            if (!TextUtils.isEmpty(createCharacterEntrance)) {
                                parame.put("create_character_entrance", createCharacterEntrance);
                            }
                            parame.put("create_type", "ai_generated");
                            Analytics.getInstance().logEventWithParams("ai_film_click_create_character", parame);
                            finish();

                        }
                    });


        });
        // Saves the selected image to the gallery: Glide decodes the remote URL into a Bitmap,
        // then saveBitmapToGallery writes it as a PNG named after the current millisecond time.
        binding.downloadButton.setOnClickListener(v -> {
            if (selectedImage == null) {
                return;
            }
            Analytics.getInstance().logEvent("ai_film_click_create_character_save_image");
            String imageUrl = selectedImage.getRoleImageRemotePath();
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // Wrapped in a Runnable so the same download can run at once on API 29+ or, below
            // that, only after runWithPermission reports a grant.
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    Glide.with(CreateCharacterActivity.this)
                            .asBitmap()
                            .load(imageUrl)
                            .into(new CustomTarget<Bitmap>() {
                                // Glide delivers this on the main thread; the gallery write runs
                                // here synchronously before the loading dialog closes.
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // 保存到相册
                                    String fileName = System.currentTimeMillis() + ".png";
                                    boolean success = saveBitmapToGallery(bitmap, fileName);

                                    dismissLoading();

                                    if (success) {
                                        showToast(getString(R.string.save_image_success));
                                    } else {
                                        showToast(getString(R.string.save_image_failed));
                                    }
                                }

                                // Nothing holds the bitmap beyond onResourceReady, so there is no
                                // reference to release.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A decode or network failure only closes the loading dialog,
                                    // without a toast.
                                    dismissLoading();

                                }


                            });
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 直接执行，无需权限
                action.run();
            } else {
                // Android 9 及以下先申请权限
                runWithPermission(action, new Runnable() {
                    @Override
                    public void run() {
                        // 权限被拒绝，显示提示
                        showTipsDialog();
                    }
                });
            }
        });
        // Returns from the result view to the description editor, prefilled with the selected
        // image's prompt so it can be edited and generated again; imageList keeps every earlier
        // result.
        binding.regenerateButton.setOnClickListener(v -> {
            int position = imageAdapter.getSelectedPosition();
            if (position < 0) {
                position = 0;
            }
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            // Marks the next generate click as a regenerate for analytics.
            regenerateCount = 1;
            binding.mentionEditText.setText(imageList.get(position).getRoleDescription());
            if (!TextUtils.isEmpty(binding.mentionEditText.getText().toString())) {
                // 当输入框已有文字时，将光标移动到末尾
                binding.mentionEditText.setSelection(binding.mentionEditText.getText().length());
            }
            binding.descriptionLayout.setVisibility(View.VISIBLE);
            // Clears the highlight so no thumbnail looks chosen while editing; the confirm handler
            // treats -1 as position 0.
            imageAdapter.setSelectedPosition(-1);
            binding.aiImageResultLayout.setVisibility(View.GONE);
            binding.generateFrame.setVisibility(View.VISIBLE);
            binding.aiConfirmFrame.setVisibility(View.GONE);
            binding.generateFrame.setAlpha(1.0f);
            // Stops the horizontal list from taking focus, so the requestFocus below lands in the
            // description field.
            binding.aiImageRecycler.setFocusable(false);
            binding.aiImageRecycler.setFocusableInTouchMode(false);
            binding.mentionEditText.requestFocus();
            // Delayed 100 ms so the keyboard is requested after the field has taken focus and the
            // visibility changes above have applied.
            binding.mentionEditText.postDelayed(() -> {
                showKeyboard();
            }, 100);
        });
        // Order is credit check, description check, analytics, draft save, then lock the button
        // and call FilmRoleManager; the outcome comes back through onImageReady or onError.
        binding.generateFrame.setOnClickListener(v -> {
            // For example, 3 credits left against a cost of 5 opens the credits dialog and stops
            // here; with no config or no user info the check is skipped.
            if (configParams != null) {
                ProUserInfo proInfo = ProUserManager.getInstance().getProUserInfo();
                if (proInfo != null) {
                    if (proInfo.getLeftCredits() < configParams.getZenreLioAiGenRoleNeedPay()) {
                        showCreditsInsufficientDialog();
                        return;
                    }
                }
            }
            // The name is not required to generate; it is only copied into the draft.
            String name = binding.nameEditText.getText().toString();
            if (TextUtils.isEmpty(binding.mentionEditText.getText().toString())) {
                showToast(getString(R.string.enter_character_description));
                binding.descriptionLayout.setBackgroundResource(R.drawable.bg_input_error);
                return;
            }
            Map<String, Object> parame = new HashMap<>();
            parame.put("if_regenerate", regenerateCount);
            Analytics.getInstance().logEventWithParams("ai_film_click_create_character_generate_image", parame);
            // Reset right after logging, so only the first generate after a regenerate reports 1.
            regenerateCount = 0;
            cache.setRoleName(name);
            cache.setRoleDescription(binding.mentionEditText.getText().toString());
            // Writes nothing until a generated role id has been recorded by event type 171, so a
            // first-ever generate persists no draft here.
            saveDraft();
            // Dimmed and disabled to stop duplicate requests; onRoleImageLoaded and onError enable
            // it again.
            binding.generateFrame.setAlpha(0.3f);
            binding.generateFrame.setEnabled(false);
            // The cancelable variant lets the user cancel the dialog, and its cancel listener
            // finishes the activity while generating is true.
            showLoading(true);
            // Stays true until onImageReady or onError. While true, cancelling the loading
            // dialog closes the screen.
            generating = true;
            FilmRoleManager.getInstance().generateRoleImage(binding.mentionEditText.getText().toString(), CreateCharacterActivity.this);
        });

        // 清空按钮
        binding.clearImage.setOnClickListener(v -> {
            binding.mentionEditText.setText("");
        });
        // When the picker area is hidden the crop view is showing, so back returns to the picker
        // instead of closing the screen.
        binding.backImage.setOnClickListener(v -> {
            if (binding.selectImageRelative.getVisibility() == View.GONE) {
                binding.selectImageRelative.setVisibility(View.VISIBLE);
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.cropLayout.setVisibility(View.GONE);
                binding.cropBottomButtonLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        });
        binding.selectImageLayout.setOnClickListener(view -> onPickVideoClick(view));
        // Confirms the crop: restores the upload layout, shows the cropped bitmap and writes it
        // under imageDir; that path is what submitUploadedImage later uploads.
        binding.cropBottomButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.selectImageRelative.setVisibility(View.VISIBLE);
                binding.bottomLayout.setVisibility(View.VISIBLE);
                binding.cropLayout.setVisibility(View.GONE);
                binding.cropBottomButtonLayout.setVisibility(View.GONE);
                binding.selectImageLayout.setVisibility(View.GONE);
                binding.actionLayout.setVisibility(View.VISIBLE);
                binding.clipImage.setVisibility(View.VISIBLE);
                Bitmap cropped = binding.clipView.getCroppedBitmap();
                binding.clipImage.setImageBitmap(cropped);
                // A new timestamped name each time, so a second crop never overwrites the first
                // file.
                imagePath = imageDir + System.currentTimeMillis() + ".png";
                LogUtils.d("roleIamgePath", imagePath);
                AssetUtils.saveBitmap(cropped, imagePath);
                // Runs after imagePath is set, so the upload confirm brightens at once when a name
                // is already typed.
                updateButtonStates();
                binding.selectImageLayout.setBackgroundResource(R.drawable.bg_upload_image_done);
            }
        });
        // Removing the image clears imagePath and brings the picker back.
        binding.deleteImage.setOnClickListener(v -> {
            onTextModeClick(v);
        });
        // Upload confirm: needs a name and a cropped image, and marks whichever is missing with an
        // error background before returning.
        binding.confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = binding.nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    binding.editNameLayout.setBackgroundResource(R.drawable.bg_name_input_error);
                    showToast(getString(R.string.enter_character_name));
                    return;
                }
                if (TextUtils.isEmpty(imagePath)) {
                    showToast(getString(R.string.upload_character_image));
                    binding.selectImageLayout.setBackgroundResource(R.drawable.bg_input_error);
                    return;
                }
                submitUploadedImage();

            }
        });
        binding.tabUploadText.setOnClickListener(v -> {
            onTabZeroClick(v);
        });
        binding.tabAiText.setOnClickListener(v -> {
            onTabOneClick(v);
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before role is read below, since it fills role, fromPage and
        // createCharacterEntrance from the intent extras.
        RouteHelper.inject(this);
        setupTextWatchers();


        // API 30+ reads keyboard height from IME insets; older versions fall back to
        // KeyboardHeightProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupWindowInsets();
        } else {
            setupKeyboardListener();
        }

        // Edit mode: name shown as locked plain text, tabs hidden and the existing remote image
        // shown; the upload confirm then replaces the role's image through updateRoleFile.
        if (role != null) {
            binding.titleText.setText(getString(R.string.edit_character));
            binding.selectImageLayout.setVisibility(View.GONE);
            binding.deleteImage.setVisibility(View.VISIBLE);
            binding.reUploadButton.setVisibility(View.VISIBLE);
            binding.nameEditText.setText(role.getRoleName());
            binding.nameEditText.setTextColor(getColor(R.color.text_secondary));
            binding.nameEditText.setEnabled(false);
            Glide.with(CreateCharacterActivity.this)
                    .load(role.getRoleImageRemotePath())
                    .into(binding.clipImage);
            binding.createText.setText(getString(R.string.edit_character_confirm));
            binding.editNameLayout.setBackgroundResource(0);
            binding.curLengthText.setVisibility(View.GONE);
            binding.nameText.setText(role.getRoleName());
            binding.nameText.setVisibility(View.VISIBLE);

            binding.editNameLayout.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
            binding.actionLayout.setVisibility(View.VISIBLE);
        } else if (PreferenceStore.getInstance().contains(cacheKey)) {
            showDraftDialog();
        }
        binding.labelImageText.setText("*" + getString(R.string.character_image_label));
        binding.labNameText.setText("*" + getString(R.string.character_name_label));
        // setupImageList below creates imageAdapter; the draft dialog's continue handler uses it,
        // which works only because that click comes after initView returns.
        updateCredits();
        updateTabUi();
        setupImageList();

        // 1. 原始文本
        String originalText = getString(R.string.description_hint) + "\n\n" + getString(R.string.description_example_title) + getString(R.string.description_example) + getString(R.string.use_example);

        // 2. 创建 ClickableSpan
        ClickableSpan customSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the phrase replaces the field's text with the example description
                // itself.
                binding.mentionEditText.setText(getString(R.string.description_example));
                if (!TextUtils.isEmpty(binding.mentionEditText.getText().toString())) {
                    // 当输入框已有文字时，将光标移动到末尾
                    binding.mentionEditText.setSelection(binding.mentionEditText.getText().length());
                }
                binding.mentionEditText.requestFocus();

            }
        };

        // 3. 创建 spanMap 并添加 ClickableSpan
        Map<String, ClickableSpan> spanMap = new HashMap<>();
        // Keyed by the same use_example string that ends originalText.
        spanMap.put(getString(R.string.use_example), customSpan);

        // 4. 设置给描述输入框
        binding.mentionEditText.setClickableText(originalText, spanMap);
        // Starts at 0; the watcher below updates it on every change.
        binding.scriptCountText.setText(getString(R.string.description_count_format, 0));
        binding.mentionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    binding.scriptCountText.setText(s.length() + "");

                    // The warning colour appears only at exactly 200 characters; every other
                    // length uses the secondary colour.
                    if (s.length() == 200) {
                        binding.scriptCountText.setTextColor(getColor(R.color.text_warning));
                    } else {
                        binding.scriptCountText.setTextColor(getColor(R.color.text_secondary));
                    }
                    binding.scriptCountText.setText(getString(R.string.description_count_format, s.length()));
                    // Changes alpha only, not the enabled state, so the generate click's own empty
                    // check is what stops an empty request.
                    binding.generateFrame.setAlpha(1f);
                    binding.clearImage.setVisibility(View.VISIBLE);
                    binding.descriptionLayout.setBackgroundResource(R.drawable.bg_description_input);
                } else {
                    binding.clearImage.setVisibility(View.GONE);
                    binding.generateFrame.setAlpha(0.3f);
                    binding.scriptCountText.setText(getString(R.string.description_count_format, 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focusing the description posts a scroll to the end of the page.
        binding.mentionEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        // Shows the per-generation credit cost from config; left at the layout's text when config
        // is null.
        if (configParams != null) {
            binding.creditsText.setText(String.valueOf(configParams.getZenreLioAiGenRoleNeedPay()));
        }
    }


    /**
     * Scrolls the page to its end; posted by onFocusChanged so it runs after the pending focus
     * layout.
     */
    private class ScrollDownRunnable implements Runnable {
        private final CreateCharacterActivity activity;

        ScrollDownRunnable(CreateCharacterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // 只使用一次 fullScroll
            activity.binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Draws edge to edge and pads the root by the system bars, with the keyboard height replacing
     * the bottom bar while the keyboard shows.
     */
    private void setupWindowInsets() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Android 11+ 通过 WindowInsets 监听键盘
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, (v, insets) -> {
            // 获取键盘区域
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // 判断键盘是否显示
            boolean isVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
            int keyboardHeightNew = imeInsets.bottom;

            LogUtils.d("WindowInsets", "IME visible: " + isVisible + ", height: " + keyboardHeightNew);

            // 处理键盘显示/隐藏
            if (isVisible && keyboardHeightNew > 0) {

                // Adjusts layout only on the hidden-to-shown change, not on each insets pass while
                // the keyboard stays open.
                if (keyboardHeight == 0) {
                    adjustLayoutForKeyboard(keyboardHeightNew);
                }
                // 设置底部 padding 为键盘高度
                v.setPadding(
                        systemBars.left,
                        systemBars.top,
                        systemBars.right,
                        keyboardHeightNew  // 关键：键盘高度作为底部 padding
                );
            } else {
                // Restores layout only when a keyboard height had been recorded.
                if (keyboardHeight > 0) {
                    restoreLayoutOnKeyboardHide();
                }

                // 键盘隐藏，恢复为系统栏底部高度
                v.setPadding(
                        systemBars.left,
                        systemBars.top,
                        systemBars.right,
                        systemBars.bottom
                );
            }

            // Stored after both branches, so the next pass compares against this one: 0 then 850
            // calls adjust, 850 then 900 does not.
            keyboardHeight = keyboardHeightNew;
            // Returned unconsumed, so child views still receive the same insets.
            return insets;
        });
    }


    /**
     * Below API 30: the observer reports heights, and the same 0 and non-zero changes as in
     * setupWindowInsets call adjust and restore, but no padding is set.
     */
    private void setupKeyboardListener() {
        // Android 10 及以下使用传统方式
        if (keyboardHeightProvider == null) {
            // Created once; a repeated call keeps the existing provider and observer.
            keyboardHeightProvider = new KeyboardHeightProvider(this, binding.rootLayout);
            keyboardHeightProvider.setObserver((height, unusedValue) -> {
                LogUtils.d("KeyboardHeightProvider", "height: " + height);
                if (keyboardHeight > 0 && height == 0) {
                    restoreLayoutOnKeyboardHide();

                } else if (keyboardHeight == 0 && height > 0) {
                    adjustLayoutForKeyboard(height);
                }

                keyboardHeight = height;
            });
        }
        // Posted so showIfAttached runs after the root view is attached and laid out.
        binding.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.showIfAttached();
            }
        });
    }


    /**
     * Acts only when the description field has focus: hides the title bar, disables list focus,
     * then after 100 ms requests a layout and posts a scroll to the end so fullScroll measures the
     * resized page; the list is made visible either way.
     */
    private void adjustLayoutForKeyboard(int keyboardHeight) {
        // 判断当前焦点是否在描述输入框
        View currentFocus = getCurrentFocus();
        boolean isDescriptionFocused = currentFocus == binding.mentionEditText;

        // 根据焦点状态调整布局
        binding.aiImageRecycler.setVisibility(View.VISIBLE);
        if (isDescriptionFocused) {
            binding.aiImageRecycler.setFocusable(false);
            binding.aiImageRecycler.setFocusableInTouchMode(false);
            // 描述输入框聚焦时的布局调整
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.titleBarFrame.setVisibility(View.GONE);
            binding.mentionEditText.requestFocus();
            // 延迟滚动到底部
            binding.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 方式1：先请求重新布局
                    binding.scrollView.requestLayout();


                    // 方式2：延迟后滚动到底部
                    binding.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }, 100);
        }
    }


    /**
     * Undoes adjustLayoutForKeyboard and turns list focus back on after regenerate or adjust
     * turned it off.
     */
    private void restoreLayoutOnKeyboardHide() {
        // 键盘隐藏时恢复布局
        binding.bottomLayout.setVisibility(View.VISIBLE);
        binding.titleBarFrame.setVisibility(View.VISIBLE);
        binding.aiImageRecycler.setVisibility(View.VISIBLE);
        binding.aiImageRecycler.setFocusable(true);
        binding.aiImageRecycler.setFocusableInTouchMode(true);


    }

    /**
     * Uses SHOW_IMPLICIT; the regenerate handler delays this call so the field already has focus.
     */
    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(binding.mentionEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard using the description field's window token; called when a thumbnail is
     * tapped.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (binding.mentionEditText != null) {
                inputMethodManager.hideSoftInputFromWindow(binding.mentionEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows remaining credits when user info exists and makes the pro badge open the subscribe
     * screen; rerun on event type 62.
     */
    private void updateCredits() {
        ProUserInfo proInfo = ProUserManager.getInstance().getProUserInfo();
        if (proInfo != null) {
            binding.normalCreditsText.setText(String.valueOf(proInfo.getLeftCredits()));
        }
        binding.proContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> parame = new HashMap<>();
                parame.put("from", "ai_film_step1_story_create_character_page");
                parame.put("subscribe_from", 1);
                RouteHelper.navigateWithObjectParams("/module_vip/SubscribeActivity", parame);
            }
        });
    }

    /**
     * Always shows the generating message; only the cancelable variant removes the dim and
     * attaches a cancel listener.
     */
    @Override
    public void showLoading(boolean cancelable) {
        super.showLoadingMessage(
                getString(R.string.generating_image) + "\n" +
                        getString(R.string.generating_image_tip));
        if (!cancelable) return;
        // loadingDialog comes from the base class; when it is null only the message call above has
        // any effect.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // The listener reads generating when the dialog is cancelled, not when it is set up.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (generating) {
                        finish();
                    }
                }
            });
        }
    }


    /**
     * Offers to resume or discard the saved AI draft; back and outside taps are disabled, so one
     * of the two buttons must be chosen.
     */
    public final void showDraftDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_character_draft, null);
        view.findViewById(R.id.continue_button).setOnClickListener(v -> {
            onContinueDraftClick(dialog, v);

        });
        TextView cancelText = view.findViewById(R.id.discard_button);
        cancelText.setText(getString(R.string.discard_draft));
        cancelText.setOnClickListener(v -> {
            onDiscardDraftClick(dialog, v);

        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 2. 设置背景为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 3. 设置点击外部是否可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = window.getAttributes();

        // 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);

        window.setAttributes(params);
        // 5. 显示 Dialog
        dialog.show();

    }

    /**
     * Passes VIP status to the dialog; subscribing routes with a from value naming this screen's
     * insufficient-credits case.
     */
    public final void showCreditsInsufficientDialog() {
        boolean isVip = ProUserManager.getInstance().isVip();
        CreditsDialog dialog = new CreditsDialog(this);
        dialog.setOnSubscribeListener(new CreditsDialog.OnSubscribeListener() {
            @Override
            public void onSubscribe() {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_film_step1_story_create_character_insufficient_credits");
            }
        });
        dialog.setVip(isVip);
        dialog.show();
    }

    /**
     * Generation failure: ignored after destroy or in edit mode; otherwise clears generating,
     * closes loading, re-enables generate and shows a fixed failure toast instead of the message.
     */
    @Override
    public void onError(String message) {
        if (isDestroyed()) return;
        if (role != null) return;
        generating = false;
        dismissLoading();
        binding.generateFrame.setAlpha(1.0f);
        binding.generateFrame.setEnabled(true);
        showToast(getString(R.string.generate_image_failed));
    }

    /**
     * 权限提示弹窗
     */
    public final void showTipsDialog() {
        // Created on first denial and reused afterwards.
        if (tipsDialog == null) {
            tipsDialog = new PermissionDialog(this);
        }
        tipsDialog.show();
    }

    /**
     * Opens the chooser directly unless PermissionManager reports DONT_ALLOW; then permission is
     * requested first and a denial shows the tips dialog.
     */
    public final void onPickVideoClick(View view) {
        if (PermissionManager.getPermissionType(this) != PermissionManager.PermissionType.DONT_ALLOW) {

            openChooseVideo();

        } else {
            runWithPermission(() -> openChooseVideo(), () -> showTipsDialog());
        }
    }

    /**
     * Posted rather than run at once, so the scroll happens after the focus-driven layout.
     */
    public final void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.scrollView.post(new ScrollDownRunnable(CreateCharacterActivity.this));
        }
    }

    /**
     * Removes only the stored draft; the in-memory cache stays in its fresh state.
     */
    public final void onDiscardDraftClick(Dialog dialog, View view) {
        dialog.dismiss();
        PreferenceStore.getInstance().remove(cacheKey);
        Analytics.getInstance().logEvent("ai_film_click_create_character_draft_discard");


    }

    /**
     * Restores the saved draft into the AI tab and re-queries the image by the stored generated
     * role id; the result reaches onImageReady or onError just as a new generate does.
     */
    public final void onContinueDraftClick(Dialog dialog, View view) {
        dialog.dismiss();
        tabIndex = 1;
        String cacheJson = PreferenceStore.getInstance().getString(cacheKey);
        // Gson returns null for a null string, in which case the current cache is kept.
        GenAiRoleImageCache cacheTips = new Gson().fromJson(cacheJson, GenAiRoleImageCache.class);
        LogUtils.d("cacheTips:", cacheJson);
        if (cacheTips != null) {
            imageList = cacheTips.getAiGenRoleImageList();
            binding.nameEditText.setText(cacheTips.getRoleName());
            binding.mentionEditText.setText(cacheTips.getRoleDescription());
            if (!imageList.isEmpty()) {
                Glide.with(CreateCharacterActivity.this)
                        .load(imageList.get(0).getRoleImageRemotePath())
                        .into(binding.aiImage);
                binding.descriptionLayout.setVisibility(View.GONE);
                binding.aiImageResultLayout.setVisibility(View.VISIBLE);
                imageAdapter.setList(imageList);
            }
            // From here on, saveDraft writes the restored id, name and list back under the same
            // key.
            cache = cacheTips;

        }
        updateTabUi();
        showLoading(true);
        generating = true;
        binding.generateFrame.setAlpha(0.3f);
        binding.generateFrame.setEnabled(false);
        FilmRoleManager.getInstance().queryRoleImage(cache.getZenreLioAiGenRoleId(), CreateCharacterActivity.this);
        Analytics.getInstance().logEvent("ai_film_click_create_character_draft_continue_edting");

    }

    /**
     * Handles three event types: 138 carries an image path and opens the crop view, 62 refreshes
     * credits, and 171 carries the generated role id.
     */
    @Override
    public void onEvent(BaseEvent event) {
        LogUtils.d("CreateCh----", event.toString());

        if (event.getType() == 138) {
            // 获取选择的图片路径
            String path = event.getStringData();

            binding.selectImageRelative.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.cropLayout.setVisibility(View.VISIBLE);
            binding.cropBottomButtonLayout.setVisibility(View.VISIBLE);
            binding.clipView.setImageSrc(Uri.parse(path));
        } else if (event.getType() == 62) {
            updateCredits();
        } else if (event.getType() == 171) {
            long id = event.getLongData();

            // Recording the id is what lets saveDraft write; until this event no draft is
            // persisted.
            cache.setZenreLioAiGenRoleId(id);
            saveDraft();

        }
    }

    /**
     * Only adjusts alpha; each click handler repeats its own checks before acting.
     */
    public final void updateButtonStates() {
        String name = binding.nameEditText.getText().toString();

        // 更新上传按钮状态

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(imagePath)) {
            binding.confirmLayout.setAlpha(1f);
        } else {
            binding.confirmLayout.setAlpha(0.3f);
        }

        // 更新生成按钮状态

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(binding.mentionEditText.getText().toString())) {
            binding.generateFrame.setAlpha(1f);
        } else {
            binding.generateFrame.setAlpha(0.3f);
        }


        // 更新确认按钮状态
        if (!TextUtils.isEmpty(name) && selectedImage != null && !TextUtils.isEmpty(selectedImage.getRoleImageRemotePath())) {
            // This method never dims aiConfirmFrame; onImageReady sets it to 0.3 when the name is
            // empty.
            binding.aiConfirmFrame.setAlpha(1f);
        }
    }

    /**
     * Null counts as empty for TextUtils.isEmpty, so the upload confirm stays blocked until a new
     * crop is saved.
     */
    private void onTextModeClick(View view) {
        imagePath = null;
        binding.clipImage.setVisibility(View.GONE);
        binding.selectImageLayout.setVisibility(View.VISIBLE);
        binding.actionLayout.setVisibility(View.GONE);

    }

    /**
     * Does nothing when the tab is already active; onTabOneClick does the same for tab 1.
     */
    private void onTabZeroClick(View v) {

        if (tabIndex != 0) {
            tabIndex = 0;
            updateTabUi();

        }
    }

    private void onTabOneClick(View v) {

        if (tabIndex != 1) {
            tabIndex = 1;
            updateTabUi();

        }
    }

    /**
     * Tab 0 shows the upload panel and confirm button, tab 1 the AI panel and generate button;
     * each pair is shown only on its own tab.
     */
    public final void updateTabUi() {
        binding.tabUploadText.setBackgroundResource(tabIndex == 0 ? R.drawable.bg_tab_selected : 0);
        binding.tabAiText.setBackgroundResource(tabIndex == 1 ? R.drawable.bg_tab_selected : 0);
        binding.tabUploadLayout.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        binding.tabAiLayout.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        binding.confirmLayout.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        binding.generateFrame.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * Requests PermissionManager's list through RxPermissions and adds the subscription to
     * compositeDisposable; the single emitted result picks which Runnable runs.
     */
    public final void runWithPermission(Runnable onGranted, Runnable onDenied) {

        String[] permissions = PermissionManager.getRequiredPermissions();
        compositeDisposable.add(
                new com.tbruyelle.rxpermissions2.RxPermissions(CreateCharacterActivity.this)
                        .request(permissions)
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // true only when every requested permission was granted; a partial
                                // result falls to the checks below.
                                if (granted) {
                                    onGranted.run();
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                                        && androidx.core.content.ContextCompat.checkSelfPermission(
                                        CreateCharacterActivity.this,
                                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                                ) == PackageManager.PERMISSION_GRANTED) {
                                    //Android 14+且已获取部分选择的图片的权限
                                    onGranted.run();
                                } else {
                                    onDenied.run();
                                }
                            }
                        })
        );
    }

    /**
     * Writes the bitmap as a PNG at quality 100 into a folder under Pictures and returns whether
     * compress succeeded; any exception returns false and deletes a MediaStore row inserted before
     * the failure.
     */
    public final boolean saveBitmapToGallery(Bitmap bitmap, String fileName) {
        if (bitmap == null) return false;

        OutputStream outputStream = null;
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                //新建zeemo目录
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ixtero");
                // IS_PENDING 1 keeps the entry hidden from other apps until it is cleared after
                // writing.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                Uri collection = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                );
                imageUri = getContentResolver().insert(collection, values);

                if (imageUri != null) {
                    outputStream = getContentResolver().openOutputStream(imageUri);
                    if (outputStream != null) {
                        boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();

                        // Cleared so the update sets only IS_PENDING back to 0, publishing the
                        // finished file.
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        getContentResolver().update(imageUri, values, null, null);

                        return success;
                    }
                    // No stream could be opened, so the empty row is removed and the method ends
                    // with false.
                    getContentResolver().delete(imageUri, null, null);
                }
            } else {
                // Android 9 及以下使用传统方式
                File publicPicturesFolder = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "ixtero" // 自定义文件夹名
                );

                // 创建文件夹
                if (!publicPicturesFolder.exists()) {
                    // The mkdirs result is not checked; if the folder is missing, FileOutputStream
                    // throws and the catch returns false.
                    publicPicturesFolder.mkdirs();
                }

                // 创建文件
                File imageFile = new File(publicPicturesFolder, fileName);
                outputStream = new FileOutputStream(imageFile);

                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();

                // 通知媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                // The scan broadcast makes the gallery index the new file on these older versions.
                intent.setData(Uri.fromFile(imageFile));

                sendBroadcast(intent);

                return success;
            }
        } catch (Exception e) {
            if (imageUri != null) {
                try {
                    getContentResolver().delete(imageUri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        } finally {
            // Closes the stream on every path, including the returns inside the try.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
        // Reached only when the MediaStore insert returned null or no stream could be opened.
        return false;
    }

    /**
     * The shown cap is 30: at exactly 30 the whole text turns the warning colour; otherwise, e.g.
     * count 12 gives "12/30" with characters 0 to 2 white and 2 to 5 grey.
     */
    public final void updateCharCount(final int count) {
        // 拼接总文本：当前字数 + "/30"
        String totalStr = count + "/30";

        // 创建 SpannableString
        SpannableString spannable = new SpannableString(totalStr);

        // 当前字数的长度（即当前字数对应的字符个数）
        int currentDigitsLength = String.valueOf(count).length();

        if (count == 30) {
            int redColor = getColor(R.color.text_warning);

            spannable.setSpan(
                    new ForegroundColorSpan(redColor),
                    0,
                    totalStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        } else {


            // 设置当前字数的颜色（白色）
            spannable.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0,
                    currentDigitsLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // 设置分隔符 "/" 和后面数字的样式（灰色）
            int grayColor = getColor(R.color.text_secondary);

            spannable.setSpan(
                    new ForegroundColorSpan(grayColor),
                    currentDigitsLength,
                    totalStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // 设置到 TextView
        binding.curLengthText.setText(spannable);
    }

    /**
     * Horizontal thumbnails of imageList; tapping one shows it large, or returns to the
     * description editor when the entry has no remote path.
     */
    public final void setupImageList() {
        binding.aiImageRecycler.setFocusable(false);
        binding.aiImageRecycler.setFocusableInTouchMode(false);
        // 1. 设置 LayoutManager：水平滚动
        binding.aiImageRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );

        // 2. 创建适配器
        imageAdapter = new GenRoleImageAdapter();

        // 3. 绑定适配器到 RecyclerView
        binding.aiImageRecycler.setAdapter(imageAdapter);

        // 4. 设置点击事件
        imageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // 获取点击的数据
                if (imageList == null) {
                    return;
                }
                // Adapter positions match imageList because the adapter is always given this same
                // list through setList.
                selectedImage = imageList.get(position);
                if (selectedImage == null) {
                    return;
                }
                hideKeyboard();
                // Tapping also restores that image's prompt into the description field.
                binding.mentionEditText.setText(selectedImage.getRoleDescription());
                Glide.with(CreateCharacterActivity.this)
                        .load(selectedImage.getRoleImageRemotePath())
                        .into(binding.aiImage);


                // Set before the empty-path check, which clears it again to -1 for an entry
                // without an image.
                imageAdapter.setSelectedPosition(position);

                if (TextUtils.isEmpty(selectedImage.getRoleImageRemotePath())) {
                    binding.descriptionLayout.setVisibility(View.VISIBLE);
                    imageAdapter.setSelectedPosition(-1);
                    binding.aiImageResultLayout.setVisibility(View.GONE);
                    binding.aiConfirmFrame.setVisibility(View.GONE);
                    binding.generateFrame.setAlpha(1.0f);
                    binding.generateFrame.setEnabled(true);
                    binding.generateFrame.setVisibility(View.VISIBLE);
                } else {
                    binding.descriptionLayout.setVisibility(View.GONE);
                    binding.aiImageResultLayout.setVisibility(View.VISIBLE);
                    binding.aiConfirmFrame.setVisibility(View.VISIBLE);
                    binding.generateFrame.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Records a result: stamps the current name and description on it, makes it the selection,
     * puts it first in imageList unless it is already first, saves the draft, then shows either
     * the result view or the description editor depending on whether it has a remote path.
     */
    public final void onRoleImageLoaded(AiGenRoleImage imageInfo) {
        if (binding == null) {
            return;
        }
        binding.aiImageRecycler.setVisibility(View.VISIBLE);

        imageInfo.setRoleName(binding.nameEditText.getText().toString());
        binding.generateFrame.setAlpha(1.0f);
        binding.generateFrame.setEnabled(true);
        imageInfo.setRoleDescription(binding.mentionEditText.getText().toString());
        selectedImage = imageInfo;
        if (imageList.isEmpty()) {
            imageList.add(0, imageInfo);
        } else if (imageList.get(0).getId() != imageInfo.getId()) {
            // Only index 0 is compared, so a result delivered again, such as from a draft
            // re-query, is not added twice at the front.
            imageList.add(0, imageInfo);
        }

        // saveDraft then persists the list only if a generated role id has already been recorded.
        cache.setAiGenRoleImageList(imageList);
        saveDraft();
        Glide.with(this)
                .load(imageInfo.getRoleImageRemotePath())
                .into(binding.aiImage);
        if (!TextUtils.isEmpty(imageInfo.getRoleImageRemotePath())) {
            binding.descriptionLayout.setVisibility(View.GONE);
            binding.aiImageResultLayout.setVisibility(View.VISIBLE);
            binding.aiConfirmFrame.setVisibility(View.VISIBLE);
            binding.generateFrame.setVisibility(View.GONE);
        } else {
            binding.descriptionLayout.setVisibility(View.VISIBLE);
            imageAdapter.setSelectedPosition(-1);
            binding.aiImageResultLayout.setVisibility(View.GONE);
            binding.aiConfirmFrame.setVisibility(View.GONE);
            binding.generateFrame.setVisibility(View.VISIBLE);

        }
        imageAdapter.setList(imageList);
        // Runs last, so position 0, the entry just placed at the front, ends up highlighted in
        // both branches.
        imageAdapter.setSelectedPosition(0);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the draft each time the screen stops, still subject to saveDraft's role id check.
        saveDraft();


    }

    /**
     * Skipped while the id is 0 or below, so a draft exists only after event type 171 has
     * delivered an id.
     */
    public final void saveDraft() {
        if (cache != null && cache.getZenreLioAiGenRoleId() > 0) {
            PreferenceStore.getInstance().putString(cacheKey, new Gson().toJson(cache));
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onImageReady(AiGenRoleImage roleImage) {
        // Same guards as onError: the result is ignored after destroy or in edit mode.
        if (isDestroyed()) return;
        if (role != null) return;
        dismissLoading();
        loadingDialog = null;
        LogUtils.d("genRoleImage", "queryRoleImage:onFinish:" + new Gson().toJson(roleImage));
        // Runs before the toast and alpha below, so they reflect the updated list and layout.
        onRoleImageLoaded(roleImage);
        if (!TextUtils.isEmpty(roleImage.getRoleImageRemotePath())) {
            showToast(getString(R.string.generate_image_success));
            if (!TextUtils.isEmpty(binding.nameEditText.getText().toString())) {
                binding.aiConfirmFrame.setAlpha(1f);
            } else {
                binding.aiConfirmFrame.setAlpha(0.3f);
            }
        } else {
            showToast(getString(R.string.generate_image_failed));
        }

        // Cleared only after every UI update above.
        generating = false;
    }

    /**
     * Upload path: rejects files over 10 MiB, uploads through FileUploader with type 42, then in
     * edit mode replaces the role's file, otherwise creates a role with the trimmed name; each
     * success posts event type 164 and finishes.
     */
    public final void submitUploadedImage() {

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // 检查文件大小
        File file = new File(imagePath);
        // 10 * 1024 * 1024 = 10,485,760 bytes; a missing file skips this check and goes on to the
        // upload.
        if (file.exists() && file.length() > 10 * 1024 * 1024) {

            showToast(getString(R.string.image_too_large));
            return;
        }
        showLoading();

        // File info and listener are set on the shared FileUploader before startUpload is called
        // at the end.
        FileUploader.getInstance().setFileInfo(42, imagePath);

        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onUploadSuccess(OssFileVerityResponse response) {
                if (role != null) {
                    FilmRoleManager.getInstance().updateRoleFile(role.getId(), response.getOssFileId(), new FilmRoleManager.RoleCallback() {
                        @Override
                        public void onError(String message) {
                            dismissLoading();
                            showToast(message);

                        }

                        @Override
                        public void onSuccess() {

                            dismissLoading();

                            EventPoster.getInstance().postEvent(164);
                            Analytics.getInstance().logEvent("ai_film_click_edit_character");
                            finish();
                        }
                    });
                } else {
                    FilmRoleManager.getInstance().createRoleFromFile(binding.nameEditText.getText().toString().trim(), response.getOssFileId(), new FilmRoleManager.RoleCallback() {
                        @Override
                        public void onError(String message) {
                            dismissLoading();
                            showToast(message);

                        }

                        @Override
                        public void onSuccess() {

                            dismissLoading();

                            EventPoster.getInstance().postEvent(164);

                            Map<String, Object> parame = new HashMap<>();
                            if (!TextUtils.isEmpty(fromPage)) {
                                parame.put("page", fromPage);
                            }
                            if (!TextUtils.isEmpty(createCharacterEntrance)) {
                                parame.put("create_character_entrance", createCharacterEntrance);
                            }
                            parame.put("create_type", "upload");
                            Analytics.getInstance().logEventWithParams("ai_film_click_create_character", parame);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onParamsReady() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onFailed() {
                // Upload failure closes loading and toasts, leaving the confirm button usable for
                // another attempt.
                dismissLoading();
                showToast(getString(R.string.upload_failed));
            }

            public void onCancel() {

            }

        });
        FileUploader.getInstance().startUpload();
    }

}
