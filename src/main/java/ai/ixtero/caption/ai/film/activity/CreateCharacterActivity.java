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
import app.dialog.CreditsDialog;
import app.events.EventPoster;
import app.film.adapter.GenRoleImageAdapter;
import prefs.PreferenceStore;
import route.RouteHelper;
import upload.UploadListener;
import app.upload.FileUploader;
import zenrelio.ZenreLioViewModel2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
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
public class CreateCharacterActivity extends BaseActivity<CaptionEditBinding, ZenreLioViewModel2>
        implements FilmRoleManager.ImageCallback {


    @Autowired(name = "role")
    public ZenreLioRoleBean role;
    @Autowired(name = "from")
    public String fromPage;
    @Autowired(name = "createCharacterEntrance")
    public String createCharacterEntrance;
    public KeyboardHeightProvider keyboardHeightProvider;
    public int keyboardHeight = 0;
    public String imagePath = "";
    /**
     * Cropped images go to the app-private files directory under "image". The file name at 371 is
     * the current millisecond timestamp.
     */
    public String imageDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + "image" + File.separator;
    public int regenerateCount = 0;

    /**
     * 生图 - 0 文字+上传  1 生图
     */
    public int tabIndex = 0;
    public List<AiGenRoleImage> imageList = new ArrayList<>();
    public AiGenRoleImage selectedImage;
    public GenRoleImageAdapter imageAdapter;
    public ConfigParamsResponse configParams = ConfigParamsManager.getInstance().getConfigParams();
    public GenAiRoleImageCache cache = new GenAiRoleImageCache();
    public PermissionDialog tipsDialog;
    /**
     * Drafts are keyed per user. The id is read once when the activity is constructed.
     */
    public String cacheKey = "key_ai_film_ai_gen_role_image_info_" + UserSessionManager.getInstance().getUserId();
    public boolean generating = false;

    public static void openChooseVideo() {

        RouteHelper.navigate("/module_choose/ChooseVideoActivity",
                "open_choose_video",
                7);
    }

    @Override
    public CaptionEditBinding getViewBinding() {
        return CaptionEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel2 createViewModel() {

        return new ViewModelProvider(this).get(ZenreLioViewModel2.class);
    }

    public final void setupTextWatchers() {


        // 清空按钮
        mViewBind.clearNameImage.setOnClickListener(v -> {
            mViewBind.nameEditText.setText("");
        });
        mViewBind.curLengthText.setText(getString(R.string.name_count_format, 0));
        // 名称输入框监听
        mViewBind.nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() <= 0) {
                    mViewBind.clearNameImage.setVisibility(View.GONE);
                    mViewBind.curLengthText.setText(getString(R.string.name_count_format, 0));

                } else {

                    updateCharCount(s.length());
                    mViewBind.nameLayout.setBackgroundResource(R.drawable.bg_name_input);
                }


                updateButtonStates();
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();

        mViewBind.aiConfirmFrame.setOnClickListener(v -> {
            String name = mViewBind.nameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                mViewBind.nameLayout.setBackgroundResource(R.drawable.bg_name_input_error);
                showToast(getString(R.string.enter_character_name));
                return;
            }
            // A selection of -1 (nothing selected) falls back to index 0, the newest image.
            int position = imageAdapter.getSelectedPosition();
            if (position < 0) {
                position = 0;
            }
            // Checked after the position fallback, so an empty list never reaches get(position).
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            showLoading();
            FilmRoleManager
                    .getInstance()
                    .createAiRole(name, imageList.get(position).getZenreLioAiGenRoleId(), new FilmRoleManager.RoleCallback() {
                        @Override
                        public void onError(String message) {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            if (cache != null) {
                                cache.clear();
                            }
                            // The draft is dropped only after the role is created. A failed create
                            // keeps it for another try.
                            PreferenceStore.getInstance().remove(cacheKey);
                            // Event 164 is also posted after an upload-based create or an edit. It
                            // follows every successful role change.
                            EventPoster.getInstance().postEvent(164);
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
        mViewBind.downloadButton.setOnClickListener(v -> {
            if (selectedImage == null) {
                return;
            }
            Analytics.getInstance().logEvent("ai_film_click_create_character_save_image");
            String imageUrl = selectedImage.getRoleImageRemotePath();
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    Glide.with(CreateCharacterActivity.this)
                            .m()
                            .load(imageUrl)
                            .into(new c5.e_2<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable d5.f_2<? super Bitmap> transition) {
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

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    dismissLoading();

                                }


                            });
                }
            };
            // From API 29 (Q) the image is written through MediaStore into the shared collection,
            // so no storage permission is requested. Older versions write to the public Pictures
            // directory and need it.
            if (Build.VERSION.SDK_INT >= 29) {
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
        mViewBind.regenerateButton.setOnClickListener(v -> {
            int position = imageAdapter.getSelectedPosition();
            if (position < 0) {
                position = 0;
            }
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            // Marks the next generate as a regenerate for analytics.
            regenerateCount = 1;
            mViewBind.mentionEditText.setText(imageList.get(position).getRoleDescription());
            if (!TextUtils.isEmpty(mViewBind.mentionEditText.getText().toString())) {
                // 当输入框已有文字时，将光标移动到末尾
                mViewBind.mentionEditText.setSelection(mViewBind.mentionEditText.getText().length());
            }
            mViewBind.descriptionLayout.setVisibility(View.VISIBLE);
            // Clears the selection so confirm falls back to index 0 until an image is tapped
            // again.
            imageAdapter.setSelectedPosition(-1);
            mViewBind.aiImageResultLayout.setVisibility(View.GONE);
            mViewBind.generateFrame.setVisibility(View.VISIBLE);
            mViewBind.aiConfirmFrame.setVisibility(View.GONE);
            mViewBind.generateFrame.setAlpha(1.0f);
            mViewBind.aiImageRecycler.setFocusable(false);
            mViewBind.aiImageRecycler.setFocusableInTouchMode(false);
            mViewBind.mentionEditText.requestFocus();
            // Delayed 100 ms so the keyboard is requested after the focus change has been applied.
            mViewBind.mentionEditText.postDelayed(() -> {
                showKeyboard();
            }, 100);
        });
        mViewBind.generateFrame.setOnClickListener(v -> {
            if (configParams != null) {
                ProUserInfo proInfo = ProUserManager.getInstance().getProUserInfo();
                if (proInfo != null) {
                    // The credits check runs only when both the config and the user info are
                    // available. If either is null, generation proceeds without it.
                    if (proInfo.getLeftCredits() < configParams.getZenreLioAiGenRoleNeedPay()) {
                        showCreditsInsufficientDialog();
                        return;
                    }
                }
            }
            // The name is saved into the draft but is not required for generation.
            String name = mViewBind.nameEditText.getText().toString();
            if (TextUtils.isEmpty(mViewBind.mentionEditText.getText().toString())) {
                showToast(getString(R.string.enter_character_description));
                mViewBind.descriptionLayout.setBackgroundResource(R.drawable.bg_input_error);
                return;
            }
            Map<String, Object> parame = new HashMap<>();
            parame.put("if_regenerate", regenerateCount);
            Analytics.getInstance().logEventWithParams("ai_film_click_create_character_generate_image", parame);
            // Reset after logging, so only the first generate following a regenerate tap is
            // reported as a regenerate.
            regenerateCount = 0;
            cache.setRoleName(name);
            cache.setRoleDescription(mViewBind.mentionEditText.getText().toString());
            saveDraft();
            mViewBind.generateFrame.setAlpha(0.3f);
            mViewBind.generateFrame.setEnabled(false);
            showLoading(true);
            // Stays true until onImageResult or onFailure. While true, cancelling the loading
            // dialog closes the screen.
            generating = true;
            FilmRoleManager.getInstance().generateRoleImage(mViewBind.mentionEditText.getText().toString(), CreateCharacterActivity.this);
        });

        // 清空按钮
        mViewBind.clearImage.setOnClickListener(v -> {
            mViewBind.mentionEditText.setText("");
        });
        mViewBind.backImage.setOnClickListener(v -> {
            // While crop mode is showing (form hidden), back leaves crop mode instead of closing
            // the screen.
            if (mViewBind.selectImageRelative.getVisibility() == View.GONE) {
                mViewBind.selectImageRelative.setVisibility(View.VISIBLE);
                mViewBind.bottomLayout.setVisibility(View.VISIBLE);
                mViewBind.cropLayout.setVisibility(View.GONE);
                mViewBind.cropBottomLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        });
        mViewBind.uploadImageLayout.setOnClickListener(view -> onPickVideoClick(view));
        mViewBind.cropConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewBind.selectImageRelative.setVisibility(View.VISIBLE);
                mViewBind.bottomLayout.setVisibility(View.VISIBLE);
                mViewBind.cropLayout.setVisibility(View.GONE);
                mViewBind.cropBottomLayout.setVisibility(View.GONE);
                mViewBind.selectImageLayout.setVisibility(View.GONE);
                mViewBind.actionLayout.setVisibility(View.VISIBLE);
                mViewBind.clipImage.setVisibility(View.VISIBLE);
                Bitmap cropped = mViewBind.clipView.getCroppedBitmap();
                mViewBind.clipImage.setImageBitmap(cropped);
                imagePath = imageDir + System.currentTimeMillis() + ".png";
                LogUtils.d("roleIamgePath", imagePath);
                AssetUtils.saveBitmap(cropped, imagePath);
                updateButtonStates();
                mViewBind.uploadImageLayout.setBackgroundResource(R.drawable.bg_upload_image_done);
            }
        });
        mViewBind.deleteImage.setOnClickListener(v -> {
            onTextModeClick(v);
        });
        mViewBind.confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mViewBind.nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    mViewBind.nameLayout.setBackgroundResource(R.drawable.bg_name_input_error);
                    showToast(getString(R.string.enter_character_name));
                    return;
                }
                if (TextUtils.isEmpty(imagePath)) {
                    showToast(getString(R.string.upload_character_image));
                    mViewBind.uploadImageLayout.setBackgroundResource(R.drawable.bg_input_error);
                    return;
                }
                submitUploadedImage();

            }
        });
        mViewBind.tabUploadText.setOnClickListener(v -> {
            onTabZeroClick(v);
        });
        mViewBind.tabAiText.setOnClickListener(v -> {
            onTabOneClick(v);
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Route extras must be injected before role is read below.
        RouteHelper.inject(this);
        setupTextWatchers();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setupWindowInsets();
        } else {
            setupKeyboardListener();
        }

        if (role != null) {
            mViewBind.titleText.setText(getString(R.string.edit_character));
            mViewBind.selectImageLayout.setVisibility(View.GONE);
            mViewBind.deleteImage.setVisibility(View.VISIBLE);
            mViewBind.reUploadButton.setVisibility(View.VISIBLE);
            mViewBind.nameEditText.setText(role.getRoleName());
            mViewBind.nameEditText.setTextColor(getColor(R.color.text_secondary));
            mViewBind.nameEditText.setEnabled(false);
            Glide.with(CreateCharacterActivity.this)
                    .load(role.getRoleImageRemotePath())
                    .into(mViewBind.clipImage);
            mViewBind.createText.setText(getString(R.string.edit_character_confirm));
            mViewBind.nameLayout.setBackgroundResource(0);
            mViewBind.curLengthText.setVisibility(View.GONE);
            mViewBind.nameText.setText(role.getRoleName());
            mViewBind.nameText.setVisibility(View.VISIBLE);

            mViewBind.nameLayout.setVisibility(View.GONE);
            mViewBind.tabLayout.setVisibility(View.GONE);
            mViewBind.actionLayout.setVisibility(View.VISIBLE);
        } else if (PreferenceStore.getInstance().contains(cacheKey)) {
            showDraftDialog();
        }
        mViewBind.labelImageText.setText("*" + getString(R.string.character_image_label));
        mViewBind.labNameText.setText("*" + getString(R.string.character_name_label));
        updateCredits();
        updateTabUi();
        setupImageList();

        // 1. 原始文本
        String originalText = getString(R.string.description_hint) + "\n\n" + getString(R.string.description_example_title) + getString(R.string.description_example) + getString(R.string.use_example);

        // 2. 创建 ClickableSpan
        ClickableSpan customSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mViewBind.mentionEditText.setText(getString(R.string.description_example));
                if (!TextUtils.isEmpty(mViewBind.mentionEditText.getText().toString())) {
                    // 当输入框已有文字时，将光标移动到末尾
                    mViewBind.mentionEditText.setSelection(mViewBind.mentionEditText.getText().length());
                }
                mViewBind.mentionEditText.requestFocus();

            }
        };

        // 3. 创建 spanMap 并添加 ClickableSpan
        Map<String, ClickableSpan> spanMap = new HashMap<>();
        spanMap.put(getString(R.string.use_example), customSpan);

        // 4. 设置给描述输入框
        mViewBind.mentionEditText.setClickableText(originalText, spanMap);
        mViewBind.scriptCountText.setText(getString(R.string.description_count_format, 0));
        mViewBind.mentionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    mViewBind.scriptCountText.setText(s.length() + "");

                    // Only exactly 200 characters switches to the warning color. Any other length
                    // resets to the secondary color.
                    if (s.length() == 200) {
                        mViewBind.scriptCountText.setTextColor(getColor(R.color.text_warning));
                    } else {
                        mViewBind.scriptCountText.setTextColor(getColor(R.color.text_secondary));
                    }
                    // Replaces the bare count set above with the formatted text.
                    mViewBind.scriptCountText.setText(getString(R.string.description_count_format, s.length()));
                    mViewBind.generateFrame.setAlpha(1f);
                    mViewBind.clearImage.setVisibility(View.VISIBLE);
                    mViewBind.descriptionLayout.setBackgroundResource(R.drawable.bg_description_input);
                } else {
                    mViewBind.clearImage.setVisibility(View.GONE);
                    mViewBind.generateFrame.setAlpha(0.3f);
                    mViewBind.scriptCountText.setText(getString(R.string.description_count_format, 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mViewBind.mentionEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        if (configParams != null) {
            mViewBind.creditsText.setText(String.valueOf(configParams.getZenreLioAiGenRoleNeedPay()));
        }
    }


    private class ScrollDownRunnable implements Runnable {
        private final CreateCharacterActivity activity;

        ScrollDownRunnable(CreateCharacterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // 只使用一次 fullScroll
            activity.mViewBind.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    private void setupWindowInsets() {
        // With decor fitting turned off, the root view receives the IME and system-bar insets, and
        // the listener below applies padding itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Android 11+ 通过 WindowInsets 监听键盘
        ViewCompat.setOnApplyWindowInsetsListener(mViewBind.rootLayout, (v, insets) -> {
            // 获取键盘区域
            Insets imeInsets = insets.f(WindowInsetsCompat.Type.d());
            Insets systemBars = insets.f(WindowInsetsCompat.Type.i());

            // 判断键盘是否显示
            boolean isVisible = insets.isVisible(WindowInsetsCompat.Type.d());
            int keyboardHeightNew = imeInsets.d;

            LogUtils.d("WindowInsets", "IME visible: " + isVisible + ", height: " + keyboardHeightNew);

            // 处理键盘显示/隐藏
            if (isVisible && keyboardHeightNew > 0) {

                if (keyboardHeight == 0) {
                    adjustLayoutForKeyboard(keyboardHeightNew);
                }
                // 设置底部 padding 为键盘高度
                v.setPadding(
                        systemBars.a,
                        systemBars.b,
                        systemBars.c,
                        keyboardHeightNew  // 关键：键盘高度作为底部 padding
                );
            } else {
                if (keyboardHeight > 0) {
                    restoreLayoutOnKeyboardHide();
                }

                // 键盘隐藏，恢复为系统栏底部高度
                v.setPadding(
                        systemBars.a,
                        systemBars.b,
                        systemBars.c,
                        systemBars.d
                );
            }

            keyboardHeight = keyboardHeightNew;
            return insets;
        });
    }


    private void setupKeyboardListener() {
        // Android 10 及以下使用传统方式
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(this, mViewBind.rootLayout);
            keyboardHeightProvider.setKeyboardHeightListener((height, unusedValue) -> {
                LogUtils.d("KeyboardHeightProvider", "height: " + height);
                // Same transition rules as the insets path. A change between two non-zero heights
                // triggers neither adjust nor restore.
                if (keyboardHeight > 0 && height == 0) {
                    restoreLayoutOnKeyboardHide();

                } else if (keyboardHeight == 0 && height > 0) {
                    adjustLayoutForKeyboard(height);
                }

                keyboardHeight = height;
            });
        }
        // The provider is started from a post so it runs once the root view is attached and laid
        // out.
        mViewBind.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
    }


    /**
     * The parameter shadows the field of the same name and is not read here. Only focus decides
     * the layout.
     */
    private void adjustLayoutForKeyboard(int keyboardHeight) {
        // 判断当前焦点是否在描述输入框
        View currentFocus = getCurrentFocus();
        boolean isDescriptionFocused = currentFocus == mViewBind.mentionEditText;

        // 根据焦点状态调整布局
        mViewBind.aiImageRecycler.setVisibility(View.VISIBLE);
        // The header is hidden only while the description input has focus. Focus on the name input
        // leaves the layout unchanged.
        if (isDescriptionFocused) {
            mViewBind.aiImageRecycler.setFocusable(false);
            mViewBind.aiImageRecycler.setFocusableInTouchMode(false);
            // 描述输入框聚焦时的布局调整
            mViewBind.bottomLayout.setVisibility(View.VISIBLE);
            mViewBind.headerLayout.setVisibility(View.GONE);
            mViewBind.mentionEditText.requestFocus();
            // 延迟滚动到底部
            mViewBind.scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 方式1：先请求重新布局
                    mViewBind.scrollView.requestLayout();


                    // 方式2：延迟后滚动到底部
                    mViewBind.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewBind.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }, 100);
        }
    }


    private void restoreLayoutOnKeyboardHide() {
        // 键盘隐藏时恢复布局
        mViewBind.bottomLayout.setVisibility(View.VISIBLE);
        mViewBind.headerLayout.setVisibility(View.VISIBLE);
        mViewBind.aiImageRecycler.setVisibility(View.VISIBLE);
        mViewBind.aiImageRecycler.setFocusable(true);
        mViewBind.aiImageRecycler.setFocusableInTouchMode(true);


    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(mViewBind.mentionEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (mViewBind.mentionEditText != null) {
                inputMethodManager.hideSoftInputFromWindow(mViewBind.mentionEditText.getWindowToken(), 0);
            }
        }
    }

    private void updateCredits() {
        ProUserInfo proInfo = ProUserManager.getInstance().getProUserInfo();
        if (proInfo != null) {
            mViewBind.leftCreditsText.setText(String.valueOf(proInfo.getLeftCredits()));
        }
        mViewBind.buyCreditsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> parame = new HashMap<>();
                parame.put("from", "ai_film_step1_story_create_character_page");
                parame.put("subscribe_from", 1);
                RouteHelper.navigate("/module_vip/SubscribeActivity", parame);
            }
        });
    }

    @Override
    public void showLoading(boolean cancelable) {
        super.showLoadingMessage(
                getString(R.string.generating_image) + "\n" +
                        getString(R.string.generating_image_tip));
        // The non-cancelable variant stops after showing the message. Only the cancelable one
        // removes the dim and installs the cancel handler.
        if (!cancelable) return;
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Backing out of the loading dialog during generation closes the activity.
                    // onStop still saves the draft if an id is known.
                    if (generating) {
                        finish();
                    }
                }
            });
        }
    }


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
        // Neither back nor an outside tap dismisses the dialog, so the user must choose continue
        // or discard.
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = window.getAttributes();

        // The dialog width is 80% of the screen width, e.g. 1080 px gives 864 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);

        window.setAttributes(params);
        // 5. 显示 Dialog
        dialog.show();

    }

    public final void showCreditsInsufficientDialog() {
        boolean isVip = ProUserManager.getInstance().isVip();
        CreditsDialog dialog = new CreditsDialog(this);
        dialog.setOnSubscribeListener(new CreditsDialog.OnSubscribeListener() {
            @Override
            public void onSubscribe() {
                RouteHelper.navigate("/module_vip/SubscribeActivity", "from", "ai_film_step1_story_create_character_insufficient_credits");
            }
        });
        dialog.setVip(isVip);
        dialog.show();
    }

    @Override
    public void onFailure(String message) {
        // Results are ignored once the activity is destroyed or when editing an existing role.
        // Generation applies only to create mode.
        if (isDestroyed()) return;
        if (role != null) return;
        generating = false;
        dismissLoading();
        showToast(getString(R.string.generate_image_failed));
    }

    /**
     * 权限提示弹窗
     */
    public final void showTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new PermissionDialog(this);
        }
        tipsDialog.show();
    }

    public final void onPickVideoClick(View view) {
        // The picker opens directly unless the permission type is DONT_ALLOW. In that case storage
        // permission is requested first.
        if (PermissionManager.getPermissionType(this) != PermissionManager.PermissionType.DONT_ALLOW) {

            openChooseVideo();

        } else {
            runWithPermission(() -> openChooseVideo(), () -> showTipsDialog());
        }
    }

    public final void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // Posted so the scroll runs after the focus-driven layout change.
            mViewBind.scrollView.post(new ScrollDownRunnable(CreateCharacterActivity.this));
        }
    }

    public final void onDiscardDraftClick(Dialog dialog, View view2) {
        dialog.dismiss();
        PreferenceStore.getInstance().remove(cacheKey);
        Analytics.getInstance().logEvent("ai_film_click_create_character_draft_discard");


    }

    public final void onContinueDraftClick(Dialog dialog, View view) {
        dialog.dismiss();
        // A draft always belongs to the AI-generation tab, so that tab is forced before the UI
        // refresh.
        tabIndex = 1;
        String cacheJson = PreferenceStore.getInstance().getString(cacheKey);
        GenAiRoleImageCache cacheTips = new Gson().fromJson(cacheJson, GenAiRoleImageCache.class);
        LogUtils.d("cacheTips:", cacheJson);
        if (cacheTips != null) {
            imageList = cacheTips.getAiGenRoleImageList();
            mViewBind.nameEditText.setText(cacheTips.getRoleName());
            mViewBind.mentionEditText.setText(cacheTips.getRoleDescription());
            if (!imageList.isEmpty()) {
                Glide.with(CreateCharacterActivity.this)
                        .load(imageList.get(0).getRoleImageRemotePath())
                        .into(mViewBind.aiImage);
                mViewBind.descriptionLayout.setVisibility(View.GONE);
                mViewBind.aiImageResultLayout.setVisibility(View.VISIBLE);
                imageAdapter.setList(imageList);
            }
            cache = cacheTips;

        }
        updateTabUi();
        showLoading(true);
        generating = true;
        mViewBind.generateFrame.setAlpha(0.3f);
        mViewBind.generateFrame.setEnabled(false);
        // Re-queries the stored generation id so an in-flight or finished generation is picked up
        // again. If the stored JSON parsed to null, the existing cache and its id are used
        // instead.
        FilmRoleManager.getInstance().queryRoleImage(cache.getZenreLioAiGenRoleId(), CreateCharacterActivity.this);
        Analytics.getInstance().logEvent("ai_film_click_create_character_draft_continue_edting");

    }

    @Override
    public void onEvent(BaseEvent event) {
        LogUtils.d("CreateCh----", event.toString());

        // Event 138 carries the path of an image picked in the chooser. The screen switches from
        // the form to crop mode.
        if (event.getType() == 138) {
            // 获取选择的图片路径
            String path = event.getStringData();

            mViewBind.selectImageRelative.setVisibility(View.GONE);
            mViewBind.bottomLayout.setVisibility(View.GONE);
            mViewBind.cropLayout.setVisibility(View.VISIBLE);
            mViewBind.cropBottomLayout.setVisibility(View.VISIBLE);
            mViewBind.clipView.setImageSrc(Uri.parse(path));
        } else if (event.getType() == 62) {
            // Event 62 refreshes the displayed credit balance.
            updateCredits();
        } else if (event.getType() == 171) {
            long id = event.getLongData();

            // Event 171 carries the id of the generation just started. It is stored and saved at
            // once so the draft can be resumed even if the screen is left while generating.
            cache.setZenreLioAiGenRoleId(id);
            saveDraft();

        }
    }

    public final void updateButtonStates() {
        String name = mViewBind.nameEditText.getText().toString();

        // 更新上传按钮状态

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(imagePath)) {
            mViewBind.confirmLayout.setAlpha(1f);
        } else {
            mViewBind.confirmLayout.setAlpha(0.3f);
        }

        // 更新生成按钮状态

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mViewBind.mentionEditText.getText().toString())) {
            mViewBind.generateFrame.setAlpha(1f);
        } else {
            mViewBind.generateFrame.setAlpha(0.3f);
        }


        // 更新确认按钮状态
        if (!TextUtils.isEmpty(name) && selectedImage != null && !TextUtils.isEmpty(selectedImage.getRoleImageRemotePath())) {
            mViewBind.aiConfirmFrame.setAlpha(1f);
        }
    }

    private void onTextModeClick(View view) {
        // A null path makes both the confirm validation and the button-state check treat the image
        // as missing.
        imagePath = null;
        mViewBind.clipImage.setVisibility(View.GONE);
        mViewBind.selectImageLayout.setVisibility(View.VISIBLE);
        mViewBind.actionLayout.setVisibility(View.GONE);

    }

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

    public final void updateTabUi() {
        mViewBind.tabUploadText.setBackgroundResource(tabIndex == 0 ? R.drawable.bg_tab_selected : 0);
        mViewBind.tabAiText.setBackgroundResource(tabIndex == 1 ? R.drawable.bg_tab_selected : 0);
        mViewBind.tabUploadLayout.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        mViewBind.tabAiLayout.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        mViewBind.confirmLayout.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        mViewBind.generateFrame.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);

    }

    public final void runWithPermission(Runnable onGranted, Runnable onDenied) {

        String[] permissions = PermissionManager.getStoragePermissions();
        compositeDisposable.b(
                new S6.d_2(CreateCharacterActivity.this)
                        .q(permissions)
                        .subscribe(new s7.g_2<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // Full storage grant runs the action directly.
                                    onGranted.run();
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                                        && J1.d_2.checkSelfPermission(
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

    public final boolean saveBitmapToGallery(Bitmap bitmap, String fileName) {
        if (bitmap == null) return false;

        OutputStream outputStream = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                //新建zeemo目录
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ixtero");
                // IS_PENDING 1 keeps the entry hidden from other apps while bytes are written. It
                // is cleared to 0 after the stream is flushed.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                Uri collection = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                );
                Uri imageUri = getContentResolver().insert(collection, values);

                if (imageUri != null) {
                    outputStream = getContentResolver().openOutputStream(imageUri);
                    if (outputStream != null) {
                        boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();

                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        getContentResolver().update(imageUri, values, null, null);

                        // Returns the compress result. Pending is cleared even when compression
                        // reported failure.
                        return success;
                    }
                }
            } else {
                // Android 9 及以下使用传统方式
                File publicPicturesFolder = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "ixtero" // 自定义文件夹名
                );

                // 创建文件夹
                if (!publicPicturesFolder.exists()) {
                    publicPicturesFolder.mkdirs();
                }

                // 创建文件
                File imageFile = new File(publicPicturesFolder, fileName);
                outputStream = new FileOutputStream(imageFile);

                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();

                // 通知媒体库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                intent.setData(Uri.fromFile(imageFile));

                // Pre-Q files are not indexed automatically. The scan broadcast makes the gallery
                // show the new file.
                sendBroadcast(intent);

                return success;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
        // Reached only on API 29+ when insert returned no Uri or no output stream could be opened.
        return false;
    }

    /**
     * Example: count 7 gives "7/30". Digits length is 1, so the span [0,1) is white and [1,4)
     * gray. At exactly 30 the whole string takes the warning color.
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
        mViewBind.curLengthText.setText(spannable);
    }

    public final void setupImageList() {
        mViewBind.aiImageRecycler.setFocusable(false);
        mViewBind.aiImageRecycler.setFocusableInTouchMode(false);
        // 1. 设置 LayoutManager：水平滚动
        mViewBind.aiImageRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );

        // 2. 创建适配器
        imageAdapter = new GenRoleImageAdapter();

        // 3. 绑定适配器到 RecyclerView
        mViewBind.aiImageRecycler.setAdapter(imageAdapter);

        // 4. 设置点击事件
        imageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // 获取点击的数据
                if (imageList == null) {
                    return;
                }
                // The position indexes imageList directly. It relies on the adapter having been
                // given this same list.
                selectedImage = imageList.get(position);
                if (selectedImage == null) {
                    return;
                }
                hideKeyboard();
                mViewBind.mentionEditText.setText(selectedImage.getRoleDescription());
                Glide.with(CreateCharacterActivity.this)
                        .load(selectedImage.getRoleImageRemotePath())
                        .into(mViewBind.aiImage);


                imageAdapter.setSelectedPosition(position);

                // An entry without an image returns to description input and re-enables generation
                // instead of showing a result.
                if (TextUtils.isEmpty(selectedImage.getRoleImageRemotePath())) {
                    mViewBind.descriptionLayout.setVisibility(View.VISIBLE);
                    imageAdapter.setSelectedPosition(-1);
                    mViewBind.aiImageResultLayout.setVisibility(View.GONE);
                    mViewBind.aiConfirmFrame.setVisibility(View.GONE);
                    mViewBind.generateFrame.setAlpha(1.0f);
                    mViewBind.generateFrame.setEnabled(true);
                    mViewBind.generateFrame.setVisibility(View.VISIBLE);
                } else {
                    mViewBind.descriptionLayout.setVisibility(View.GONE);
                    mViewBind.aiImageResultLayout.setVisibility(View.VISIBLE);
                    mViewBind.aiConfirmFrame.setVisibility(View.VISIBLE);
                    mViewBind.generateFrame.setVisibility(View.GONE);

                }
            }
        });

    }

    public final void onRoleImageLoaded(AiGenRoleImage imageInfo) {
        // Guards callbacks that may arrive after the binding is gone.
        if (mViewBind == null) {
            return;
        }
        mViewBind.aiImageRecycler.setVisibility(View.VISIBLE);

        // Stamps the current name and description onto the image. Tapping it later, or restoring
        // the draft, refills both inputs from the image itself.
        imageInfo.setRoleName(mViewBind.nameEditText.getText().toString());
        mViewBind.generateFrame.setAlpha(1.0f);
        mViewBind.generateFrame.setEnabled(true);
        imageInfo.setRoleDescription(mViewBind.mentionEditText.getText().toString());
        selectedImage = imageInfo;
        // The newest result always goes to index 0. A result whose id matches the current head is
        // not added again. This covers re-querying an image that is already listed, as happens
        // when a draft is resumed.
        if (imageList.isEmpty()) {
            imageList.add(0, imageInfo);
        } else if (imageList.get(0).getId() != imageInfo.getId()) {
            imageList.add(0, imageInfo);
        }

        cache.setAiGenRoleImageList(imageList);
        saveDraft();
        Glide.with(this)
                .load(imageInfo.getRoleImageRemotePath())
                .into(mViewBind.aiImage);
        if (!TextUtils.isEmpty(imageInfo.getRoleImageRemotePath())) {
            mViewBind.descriptionLayout.setVisibility(View.GONE);
            mViewBind.aiImageResultLayout.setVisibility(View.VISIBLE);
            mViewBind.aiConfirmFrame.setVisibility(View.VISIBLE);
            mViewBind.generateFrame.setVisibility(View.GONE);
        } else {
            mViewBind.descriptionLayout.setVisibility(View.VISIBLE);
            imageAdapter.setSelectedPosition(-1);
            mViewBind.aiImageResultLayout.setVisibility(View.GONE);
            mViewBind.aiConfirmFrame.setVisibility(View.GONE);
            mViewBind.generateFrame.setVisibility(View.VISIBLE);

        }
        imageAdapter.setList(imageList);
        // Selects index 0, the newest entry, after the list is pushed to the adapter. This
        // overrides the -1 set in the empty-path branch above.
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

    /**
     * Saving in onStop keeps the draft when the user leaves mid-flow. saveDraft still requires a
     * generation id.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveDraft();


    }

    public final void saveDraft() {
        // A draft is persisted only after the server has assigned a generation id (event 171).
        // Before that, name and description are not written. A resumed draft therefore always has
        // an id to re-query.
        if (cache != null && cache.getZenreLioAiGenRoleId() > 0) {
            PreferenceStore.getInstance().putString(cacheKey, new Gson().toJson(cache));
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onImageResult(AiGenRoleImage roleImage) {
        // Same guards as onFailure: the result is ignored after destroy or in edit mode.
        if (isDestroyed()) return;
        if (role != null) return;
        dismissLoading();
        // The reference is dropped after dismissal. A later showLoading(true) only configures
        // cancel behavior when the field is non-null again.
        loadingDialog = null;
        LogUtils.d("genRoleImage", "queryRoleImage:onFinish:" + new Gson().toJson(roleImage));
        onRoleImageLoaded(roleImage);
        // An empty remote path counts as a failed generation, even though the entry is still added
        // to the list.
        if (!TextUtils.isEmpty(roleImage.getRoleImageRemotePath())) {
            showToast(getString(R.string.generate_image_success));
            if (!TextUtils.isEmpty(mViewBind.nameEditText.getText().toString())) {
                mViewBind.aiConfirmFrame.setAlpha(1f);
            } else {
                mViewBind.aiConfirmFrame.setAlpha(0.3f);
            }
        } else {
            showToast(getString(R.string.generate_image_failed));
        }

        generating = false;
    }

    public final void submitUploadedImage() {

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // 检查文件大小
        File file = new File(imagePath);
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A missing file passes this check.
        if (file.exists() && file.length() > 10 * 1024 * 1024) {

            showToast(getString(R.string.image_too_large));
            return;
        }
        showLoading();

        FileUploader.getInstance().setFileInfo(42, imagePath);

        // The callback must be registered before startUpload so the success result reaches it.
        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onUploadSuccess(OssFileVerityResponse response) {
                // In edit mode (role passed in) the uploaded path replaces the existing role's
                // image. Otherwise a new role is created from the trimmed name.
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
                    FilmRoleManager.getInstance().createRoleFromFile(mViewBind.nameEditText.getText().toString().trim(), response.getOssFileId(), new FilmRoleManager.RoleCallback() {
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

            }

            public void onCancel() {

            }

        });
        FileUploader.getInstance().startUpload();
    }

}
