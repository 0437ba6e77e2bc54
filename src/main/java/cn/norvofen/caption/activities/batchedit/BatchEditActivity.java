/*
 * Hosts a screen for editing a list of caption items, each shown as a row with an original-text
 * field and, when a translation language is set, a translation field. The list arrives as JSON in
 * the launching intent. Text watchers and view methods such as insertItemAfter edit it in place.
 * It is sent back as JSON in the result when the screen saves on back, stop, destroy or the
 * toolbar save button. Focus handlers record the current row, caret and start time in shared
 * fields, which the split and merge buttons and the saved result read. Playback, translation,
 * speed changes and caption loading are delegated to the presenter.
 */
package cn.norvofen.caption.activities.batchedit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.extendview.EditTextWithClear;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.TimeFormatter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * BatchEditPresenterImpl is constructed with this instance, so the overridden view methods below
 * are how the presenter reaches the screen.
 */
public class BatchEditActivity extends BaseActivity
        implements BatchEditContract.BatchEditView {

    private static final String TAG = "BatchEditActivity";
    /**
     * Intent extra keys. The caption list and current-time keys are read from the launching intent
     * and reused for the result intent built in saveAndFinish.
     */
    public static final String EXTRA_ORDER_ID = "BatchEditingExtraOrderId";
    public static final String EXTRA_CAPTION_LIST_STR = "captionListStr";
    public static final String EXTRA_IS_SINGLE_LINE = "isSingleLine";
    public static final String EXTRA_IS_SINGLE_LANGUAGE = "isSingleLanguage";
    public static final String EXTRA_CAPTION_SRC_LANGUAGE = "captionSrcLanguage";
    public static final String EXTRA_CURRENT_TIME = "currentTime";

    private LinearLayout mediaPlayerLayout;

    private LinearLayout audioPlayerLayout;

    private ImageView playPauseButton;

    private TextView playerTime;

    private TextView playerDuration;

    private SeekBar seekBar;

    private CheckBox autoPlayCheckBox;

    private CheckBox autoTranslateCheckBox;

    private LinearLayout doubleSpeedLayout;

    /**
     * Rebuilt on each tap of doubleSpeedLayout by initSpeedPopup. The speed list's click handler
     * dereferences it without a check, which holds because speedListContainer is only ever shown
     * as this popup's content.
     */
    private PopupWindow speedPopupWindow;

    private Dialog loadingDialog;

    private SpeedAdapter speedAdapter;

    private ListView speedListView;

    private View speedListContainer;

    private ImageView speedArrow;

    private TextView speed1View;

    private TextView speed2View;

    private TextView speed3View;

    private LinearLayout divideButton;

    private LinearLayout mergeLastLayout;

    private LinearLayout mergeNextLayout;

    /**
     * Assigned in onCreate before any view listener is attached, since every listener below
     * forwards to it.
     */
    private BatchEditContract.BatchEditPresenter presenter;

    /**
     * Filled by initSpeedSelector with three speeds. Indices 0, 1 and 2 are hard-wired into
     * SpeedAdapter.highlightSpeed and into the single-language speed buttons, so order and count
     * must stay in step with them.
     */
    public List<Float> speedValues = new ArrayList<>();

    /**
     * Row views use the item itself as their tag, so findViewWithTag and indexOf lookups depend on
     * CaptionItem equality. This same list is what saveAndFinish serializes.
     */
    private List<CaptionItem> captionItems; // item对应字幕一行内容

    private LinearLayout captionListLayout;

    /**
     * Created during activity construction, so it posts to the main thread. It only drives
     * progressUpdater.
     */
    private Handler handler = new Handler();

    /**
     * Starts as the intent's position in milliseconds and picks the row focused by
     * setPlaybackMode. Once a row gains focus it holds that row's start time negated, and
     * saveAndFinish negates it back.
     */
    private int currentTime;

    /**
     * Row that split and merge act on; set by both text fields' focus handlers and by the caret
     * callback.
     */
    private CaptionItem currentItem;

    /**
     * Caret index inside currentItem's original text, read by the split and merge click handlers.
     */
    private int cursorPosition;

    private long orderId; // 订单id 用于翻译

    /**
     * Values above 0 show the translation field and enable translation; the value is passed to
     * translateItem right after srcLanguage.
     */
    private int singleLanguage;

    private int srcLanguage;

    /**
     * Original text captured when a row gains focus; on blur a difference from the item's text is
     * what triggers auto-translation.
     */
    private String originalText;

    private boolean singleLine;

    /**
     * Read by buildCaptionRow to decide whether a row's own play button is enabled.
     */
    private boolean playing;

    /**
     * Polls the presenter for the playback position and reposts itself every 100 ms. Each post
     * starts a chain that only stops when onDestroy clears the handler.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(presenter.getCurrentPosition());
            updateTimeDisplay();
            handler.postDelayed(this, 100);
        }
    };

    // 重置字幕行
    private void resetCaptionRow(CaptionItem item) {
        // The row is found through the tag buildCaptionRow sets, so the item must still have a row
        // in captionListLayout, or the lookups below dereference null.
        View remove = captionListLayout.findViewWithTag(item);
        EditTextWithClear et = (EditTextWithClear) remove
                .findViewById(R.id.et_caption_original_text);
        // If the field was not focused, this fires its focus listener, which records this item as
        // currentItem and its negated start in currentTime.
        et.requestFocus();
        // An emptied original text drops both the row view and the list entry. Otherwise the text,
        // caret and start label are refreshed from the item's current values.
        if (StringUtils2.isEmpty(item.getS())) {
            captionListLayout.removeView(remove);
            captionItems.remove(item);
        } else {
            // setText fires the row's text watcher; since the text here is non-empty and equals
            // item.getS(), the item's word durations are kept.
            et.setText(item.getS());
            et.setSelection(item.getS().length());
            TextView time = remove
                    .findViewById(R.id.tv_item_caption_start_time);
            // Start times are milliseconds; TimeFormatter receives whole seconds.
            time.setText(TimeFormatter.format(item.getStartTime() / 1000));
        }
    }
    /**
     * 保存并退出
     */
    private void saveAndFinish() {
        AnalyticsTracker.trackSave();
        // 删除空的行
        removeEmptyItems();
        // 记录的时间为负数 此处转正
        currentTime = -currentTime;
        // An empty list after pruning reports -1 instead of a time.
        if (captionItems == null || captionItems.size() == 0) {
            currentTime = -1;
        }
        // The whole list, including edits written by the text watchers, is serialized with Gson
        // under the same key the intent used to deliver it.
        Intent caption = new Intent().putExtra(EXTRA_CAPTION_LIST_STR, new Gson().toJson(captionItems));
        caption.putExtra(EXTRA_CURRENT_TIME, currentTime);
        setResult(RESULT_OK, caption);
        // finishActivity calls finish, so back, stop, destroy and the save button all end the
        // screen with this result.
        this.finishActivity();
    }

    /**
     * Drops items whose original and translated text are both empty. Both getS and getT are
     * dereferenced, so neither may be null.
     */
    private void removeEmptyItems() {
        if (captionItems == null) {
            return;
        }

        for (int i = 0; i < captionItems.size(); i++) {
            CaptionItem captionItem = captionItems.get(i);
            if (captionItem.getS().isEmpty() && captionItem.getT().isEmpty()) {
                // Stepping the index back re-checks the element that shifts into this slot; for
                // example, with empty items at 0 and 1, both are removed.
                captionItems.remove(captionItem);
                i--;
            }
        }
    }

    /**
     * 清空速度选择的选中效果
     */
    private void clearSpeedHighlights(ListView speed1Layout) {
        // The count comes from the passed list but the children come from the speedListView field;
        // the only caller passes speedListView itself.
        for (int i = 0; i < speed1Layout.getCount(); i++) {
            speedAdapter.clearHighlight(speedListView.getChildAt(i));
        }
    }

    private void enableEditButtons() {
        setEditButtonsEnabled(true);
    }

    /**
     * Applies one enabled state to all three split/merge controls: the icon, its label color
     * (white when enabled, the caption-style label color otherwise) and the container whose click
     * listeners are set in bindDivideMergeButtons.
     */
    private void setEditButtonsEnabled(boolean enabled) {
        final int color = enabled ?
                0xFFFFFFFF :
                ContextCompat.getColor(this, R.color.colorLabelCaptionStyle);
        findViewById(R.id.iv_merge_next).setEnabled(enabled);
        findViewById(R.id.iv_divide_sentence).setEnabled(enabled);
        findViewById(R.id.iv_merge_last).setEnabled(enabled);
        ((TextView) findViewById(R.id.tv_merge_next)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_divide_sentence)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_merge_last)).setTextColor(color);
        mergeNextLayout.setEnabled(enabled);
        divideButton.setEnabled(enabled);
        mergeLastLayout.setEnabled(enabled);
    }
    /**
     * 合并 按钮设置可否点击
     *
     * @param item 当前选中的行
     */
    private void updateMergeButtons(CaptionItem item) {
        // 如果当前选中是第一行 将合并上一行按钮置灰并不可点击
        int index = captionItems.indexOf(item);
        // Only disables, never enables, so callers call enableEditButtons first; a one-row list
        // disables both merges. An item missing from the list gives index -1, which equals size
        // minus one only when the list is empty.
        if (index == 0) {
            findViewById(R.id.iv_merge_last).setEnabled(false);
            ((TextView) findViewById(R.id.tv_merge_last))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            mergeLastLayout.setEnabled(false);
        }
        if (index == captionItems.size() - 1) {
            findViewById(R.id.iv_merge_next).setEnabled(false);
            ((TextView) findViewById(R.id.tv_merge_next))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            mergeNextLayout.setEnabled(false);
        }
    }
    /**
     * 如空 则全部置灰
     * 光标在第一位 则将拆分 合并上一句 置灰
     * 光标在最后一位 则将拆分 合并下一句 置灰
     *
     * @param cursorPosition 光标position
     * @param et             字幕行原文EditText
     */
    private void updateDivideButtons(int cursorPosition, EditText et) {
        // A null field or negative caret, as the translation field's focus handler passes, greys
        // out every edit button.
        if (et == null || cursorPosition < 0) {
            setEditButtonsEnabled(false);
            return;
        }
        // For the text "abc": caret 0 greys split and merge-last, caret 3 greys split and
        // merge-next, and caret 1 or 2 enables all three. Empty text has caret 0 equal to length 0
        // and takes this first branch.
        if (cursorPosition == 0) {
            findViewById(R.id.iv_merge_last).setEnabled(false);
            findViewById(R.id.iv_divide_sentence).setEnabled(false);
            ((TextView) findViewById(R.id.tv_merge_last))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            ((TextView) findViewById(R.id.tv_divide_sentence))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            mergeLastLayout.setEnabled(false);
            divideButton.setEnabled(false);
        } else if (cursorPosition == et.getText().length()) {
            findViewById(R.id.iv_merge_next).setEnabled(false);
            findViewById(R.id.iv_divide_sentence).setEnabled(false);
            ((TextView) findViewById(R.id.tv_merge_next))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            ((TextView) findViewById(R.id.tv_divide_sentence))
                    .setTextColor(getResources().getColor(R.color.colorLabelCaptionStyle));
            mergeNextLayout.setEnabled(false);
            divideButton.setEnabled(false);
        } else {
            enableEditButtons();
        }
    }

    /**
     * Android 6.0 (API 23) gate; below it both speed selectors are hidden.
     */
    private boolean isAtLeastMarshmallow() {
        int osVersion;
        osVersion = Build.VERSION.SDK_INT;
        // >= Android 6.0
        return osVersion >= Build.VERSION_CODES.M;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void setPlaybackMode(boolean playbackMode) {
        // buildCaptionRow reads playing, so it is set before the rows below are built.
        playing = playbackMode;
        // In playback mode the bottom player bar is hidden and the auto-play box shown, and the
        // reverse otherwise.
        if (playbackMode) {
            audioPlayerLayout.setVisibility(View.GONE);
            autoPlayCheckBox.setVisibility(View.VISIBLE);
        } else {
            audioPlayerLayout.setVisibility(View.VISIBLE);
            autoPlayCheckBox.setVisibility(View.GONE);
        }
        // Picks the first row not yet ended at currentTime, falling back to the last row. For
        // example, rows ending at 2000, 4000 and 6000 with currentTime 2500 choose index 1, and
        // 9000 chooses index 2.
        int position = -1;
        CaptionItem postionItem = null;
        for (int i = 0; captionItems != null && i < captionItems.size(); i++) {
            CaptionItem item = captionItems.get(i);
            int startTime = item.getStartTime();
            int endTime = item.getEndTime();

            if (position < 0 && (endTime > currentTime
                    || startTime <= currentTime && endTime >= currentTime
            || i == captionItems.size()-1)) {  // 如果时间已经大于了最后一条字幕, 默认显示在最后一行
                position = i;
                postionItem = item;
            }

            // A row is appended for each item in list order; only the chosen one is built showing
            // its play button instead of its start time.
            View view = buildCaptionRow(item, position == i);
            captionListLayout.addView(view);
        }

        final CaptionItem postionItemF = postionItem;
        // Deferred until after layout so getBottom and the scroll view's height are measured.
        captionListLayout.post(new Runnable() {
            @Override
            public void run() {
                View viewWithTag = captionListLayout.findViewWithTag(postionItemF);
                if (viewWithTag != null) {
                    int bottom = viewWithTag.getBottom();

                    // 获取焦点
                    EditText edit = viewWithTag.findViewById(R.id.et_caption_original_text);
                    // requestFocus runs the row's focus listener, which records this row as
                    // currentItem and stores its negated start in currentTime.
                    edit.requestFocus();

                    // 滑动状态至被选中的这行
                    ScrollView scroll = findViewById(R.id.scroll_view_batch);
                    // Scrolls only when the row's bottom lies below the visible height, so that
                    // the row ends at the bottom edge; for example, bottom 1500 in a 1000 px view
                    // scrolls to y 500. getBottom is relative to captionListLayout.
                    if (bottom > scroll.getHeight()) {

                        int dy = bottom - scroll.getHeight();
                        scroll.scrollTo(0, dy);
                    }
                } else {
                    // With no row to focus, the always-hidden keyboard mode set in onCreate is
                    // relaxed.
                    getWindow().setSoftInputMode(WindowManager
                            .LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                }
            }
        });
    }

    @Override
    public void setItemPlaying(CaptionItem item, boolean isPlaying) {
        // Ignored when the list layout is not yet assigned or when the item has no row.
        if (captionListLayout == null) {
            return;
        }

        View viewWithTag = captionListLayout.findViewWithTag(item);
        if (viewWithTag == null) {
            return;
        }
        ImageView playPause = viewWithTag.findViewById(R.id.iv_single_line_play_pause);
        // Disabled buttons belong to rows built outside playback mode. The icon changes only when
        // its state differs, and the change is posted to the UI thread whichever thread calls
        // this.
        if (playPause.isEnabled()) {
            if (playPause.isSelected() != isPlaying) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playPause.setSelected(isPlaying);
                    }
                });
            }
        }
    }

    @Override
    public void setPlayPauseSelected(boolean isPaused) {
        // The main button's click handler toggles this selected state and reads it to choose play
        // or pause.
        playPauseButton.setSelected(isPaused);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so it also saves and returns the list.
        this.onBackPressed();
        return true;
    }

    /**
     * 拆分字幕
     *
     * @param oldItem        原数据
     * @param item           新数据
     * @param ActivityIsFake 为真时按结束时间寻找插入位置
     */
    @Override
    public void insertItemAfter(CaptionItem oldItem, CaptionItem item, boolean ActivityIsFake) {
        // Resetting the old row first removes it when its text is now empty; otherwise it rewrites
        // its text and start label.
        resetCaptionRow(oldItem);  // 重置老的item
        boolean insertFake = false;
        // Inserts before the first item whose start is not earlier than the new item's end. For
        // example, starts 0, 3000 and 6000 with a new end of 5000 insert at index 2. The view goes
        // in at the same index, which relies on the list and captionListLayout's children staying
        // in the same order.
        if (ActivityIsFake) {  // 需要寻找插入的index
            for (int i = 0; i < captionItems.size(); i++) {
                CaptionItem tempItem = captionItems.get(i);
                if (!(tempItem.getStartTime() < item.getEndTime())) {
                    // 插入数据不应该在开始时间比本Item还要早
                    captionItems.add(i, item);

                    View newItem = createCaptionRow(item);
                    captionListLayout.addView(newItem, i);
                    insertFake = true;
                    break;
                }
            }
            // No item starts at or after the new end, so the new row is appended.
            if (!insertFake) {
                captionItems.add(item);  // 追加到最后
                View newItem = createCaptionRow(item);
                captionListLayout.addView(newItem);
            }
        } else {

            // Without the search, the item is treated as already present and only its row is
            // refreshed; resetCaptionRow needs that row to exist.
            resetCaptionRow(item);

        }

        // 自动翻译
        if (autoTranslateCheckBox.isChecked() && singleLanguage > 0) {
            // The new item's original text is sent as a single segment. Its translation field
            // shows the loading state until setTranslating is called with finish true.
            presenter.translateItem(item, orderId,
                    srcLanguage, singleLanguage,
                    new String[]{item.getS()});
            setTranslating(item, "", false);
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog is created by initLoadingDialog during onCreate.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // A dialog that is not showing is left alone, and none is dismissed while the activity is
        // finishing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing() &&
                    !isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(BatchEditActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(BatchEditContract.BatchEditPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * Util
     * 下拉箭头旋转动画
     *
     * @param isOpen 为真时箭头朝下
     */
    public void animateSpeedArrow(boolean isOpen) {
        Animation animation;
        if (isOpen) {
            animation = AnimationUtils.loadAnimation(
                    this, R.anim.anim_arrow_to_bottom);
        } else {
            animation = AnimationUtils.loadAnimation(
                    this, R.anim.ainm_arrow_to_top);
        }
        // isOpen chooses between the two rotation resources; fillAfter keeps the arrow at its end
        // angle once the animation stops.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        speedArrow.setAnimation(animation);
        speedArrow.startAnimation(animation);
    }

    /**
     * activity 中媒体播放相关的ui恢复到未打开的状态
     */
    @Override
    public void resetPlayback() {
        // setPlaybackMode(false) shows the player bar, so it is hidden again right after, together
        // with the expanded speed row.
        setPlaybackMode(false);
        audioPlayerLayout.setVisibility(View.GONE);
        mediaPlayerLayout.findViewById(R.id.expand_multi_speed_layout).setVisibility(View.GONE);
    }

    /**
     * Reverts the row that currently shows its enabled play button to showing its start time; both
     * focus handlers call this before the newly focused row takes over the button.
     */
    public void restoreTimeLabels() {

        for (int i = 0; i < captionItems.size(); i++) {
            CaptionItem item = captionItems.get(i);
            View anotherView = captionListLayout.findViewWithTag(item);

            if (null != anotherView) {
                TextView anotherTime = anotherView.findViewById(
                        R.id.tv_item_caption_start_time);
                ImageView anotherPlay = anotherView.findViewById(R.id.iv_single_line_play_pause);
                // Only the first row still showing an enabled play button is restored. Its label
                // uses that row's own start time.
                if (anotherPlay.isEnabled() && anotherPlay.getVisibility() == View.VISIBLE) {
                    if (null != currentItem) {
                        anotherTime.setText(TimeFormatter.format(
                                item.getStartTime() / 1000));
                    }
                    anotherTime.setVisibility(View.VISIBLE);
                    anotherPlay.setVisibility(View.GONE);
                    break;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior so the result is always set before the screen closes.
        saveAndFinish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_edit_2);
        getWindow().setStatusBarColor(ContextCompat
                .getColor(this, R.color.colorCaptionBlack));

        // fix status bar font color
        View decorView = getWindow().getDecorView();
        // Clearing the light-status-bar flag gives light status icons against the dark bar color
        // set above.
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 设置状态栏字体为浅色
        decorView.setSystemUiVisibility(uiOptions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is blanked; the up arrow enabled here is handled by onSupportNavigateUp.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        String intentCaptionItemList = getIntent()
                .getStringExtra(EXTRA_CAPTION_LIST_STR);
        // A missing extra makes Gson return null, and the screen then closes without setting a
        // result.
        captionItems = new Gson().fromJson(intentCaptionItemList,
                new TypeToken<List<CaptionItem>>() {
                }.getType());
        if (captionItems == null) {
            Logger.error(TAG, "error , want to get CaptionList from json, but get null");
            finish();
            return;
        }
        // The presenter is created and started before the extras and views below are set up.
        setPresenter(new BatchEditPresenterImpl(this));
        presenter.start();

        // Defaults are order id 0, no translation language (0 hides translation fields),
        // multi-line rows, source language 0 and start time 0.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        singleLanguage = getIntent().getIntExtra(EXTRA_IS_SINGLE_LANGUAGE, 0);
        singleLine = getIntent().getBooleanExtra(EXTRA_IS_SINGLE_LINE, false);
        srcLanguage = getIntent().getIntExtra(EXTRA_CAPTION_SRC_LANGUAGE, 0);
        currentTime = getIntent().getIntExtra(EXTRA_CURRENT_TIME, 0);

        // The keyboard stays hidden at launch until setPlaybackMode or a focused row changes the
        // mode.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initMediaPlayer must run before initSingleLanguageControls, which reuses
        // mediaPlayerLayout and audioPlayerLayout and may replace autoPlayCheckBox.
        // bindDivideMergeButtons assigns the split/merge layouts that setEditButtonsEnabled uses
        // once a row gains focus.
        initMediaPlayer();
        initLoadingDialog(); // 初始化正在加载音频布局
        bindDivideMergeButtons(); // 绑定拆分合并按钮点击事件

        captionListLayout = findViewById(R.id.layout_batch_caption_list);
        autoTranslateCheckBox = findViewById(R.id.cb_edit_auto_translate);
        autoTranslateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    AnalyticsTracker.trackEvent("checkAutoTranslationBtn");
                } else {
                    AnalyticsTracker.trackEvent("checkCloseAutoTranslationBtn");
                }
            }
        });

        // initSpeedSelector assigns doubleSpeedLayout, so it must precede the lines below. The
        // single-language speed buttons read speedValues only when clicked, by which time
        // initSpeedSelector has filled it.
        initSingleLanguageControls();  // 初始化单语媒体播放控制栏
        initSpeedSelector();     // 初始化 播放速度选择
        doubleSpeedLayout.setSelected(true);
        doubleSpeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("clickDoubleSpeedDropBtn");
                // Rebuilding on each tap picks up doubleSpeedLayout's measured width, which is not
                // available during onCreate.
                initSpeedPopup();   // 保证speedPopupWindow不为空

                // Opening flips the arrow and clears the selected state; the popup's dismiss
                // listener restores both.
                if (speedPopupWindow != null && !speedPopupWindow.isShowing()) {
                    animateSpeedArrow(false); // 动画
                    speedPopupWindow.showAsDropDown(doubleSpeedLayout, 0, 10);
                    doubleSpeedLayout.setSelected(false);
                }
            }
        });

        findViewById(R.id.toolbar_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveAndFinish();
            }
        });

        // getParcelableExtra returns null when the extra is absent; the file is handed to the
        // presenter before loadCaptions.
        MediaFile videoFile = getIntent().getParcelableExtra("video_file");
        presenter.setMediaFile(videoFile);
        presenter.loadCaptions(orderId, captionItems);

        // Starts position polling, so the seek bar and time label follow playback from here on.
        handler.post(progressUpdater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending progressUpdater posts are removed first, so none runs after presenter.release
        // below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 和系统的回退一样 保存内容并退出
        saveAndFinish();

        if (null != presenter) {
            // Released only after saveAndFinish has serialized the list.
            presenter.release();
        }
    }

    @Override
    public void onStop() {
        // 和系统的回退一样 保存内容并退出
        saveAndFinish();

        // The save runs before super.onStop. Since it finishes the activity, stopping the screen
        // for any reason closes it with the edited list as result.
        super.onStop();
    }

    /**
     * 监听播放进度设置滑动条的总时长；
     *
     * @param duration 播放媒体总时长
     */
    @Override
    public void setDuration(long duration) {
        // The duration is cast to int for the seek bar, so values beyond Integer.MAX_VALUE
        // milliseconds (about 24.8 days) do not fit. The label converts milliseconds to seconds.
        seekBar.setMax((int) duration);
        playerDuration.setText(formatTime(duration / 1000));
        updateTimeDisplay();
    }
    /**
     * util
     * 格式化时长 转化格式为 00:00:00
     *
     * @param time 原时长
     * @return 转换后的时间
     */
    private String formatTime(long time) {
        // Splits total seconds into hours, minutes and seconds; for example, 3725 gives 01:02:05.
        // Hours are not wrapped, so 360000 seconds prints 100:00:00.
        long sec = time % 60;
        time /= 60;
        long min = time % 60;
        time /= 60;
        long hour = time;
        return String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hour, min, sec);
    }

    public void updateTimeDisplay() {
        // This local shadows the currentTime field, which is left untouched.
        long currentTime = presenter.getCurrentPosition();
        playerTime.setText(formatTime(currentTime / 1000));
    }

    @Override
    // 添加正在翻译布局
    public void setTranslating(final CaptionItem item, String t, boolean finish) {
        // Ignored when the item's row is gone.
        View view = captionListLayout.findViewWithTag(item);
        if (view == null) {
            return;
        }
        // 翻译进度条区域布局
        final EditTextWithClear et_translate = view.findViewById(R.id.et_caption_translate_text);
        final ImageView iv_loading = view.findViewById(R.id.iv_translate_loading);

        // The pivot is the spinner's centre in pixels, so it uses the size measured at call time.
        // The animation is only started in the loading branch.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                iv_loading.getWidth() / 2, iv_loading.getHeight() / 2);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // finish true puts the returned text t into an enabled field and stops the spinner; the
        // clear button is hidden again 3 s later.
        if (finish) {
            et_translate.setEnabled(true);
            et_translate.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_dark_grey_corner_small));
            et_translate.showTranFinishImage();

            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.INVISIBLE);
            et_translate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_translate.hideClearButton();
                }
            }, 3000);

            // setText fires the translation watcher, which copies t into the item through setT.
            et_translate.setText(t);
            et_translate.setTextColor(0xffffffff);
            et_translate.setClickable(false);
        } else {
            // Loading state: the field is disabled and greyed while the spinner runs, until a
            // later call with finish true.
            et_translate.setEnabled(false);
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(rotateAnimation);
            et_translate.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_watermark_edit_disable));
            et_translate.setTextColor(getResources().getColor(R.color.colorDarkTextHint));
            et_translate.hideClearButton();
        }
    }

    /**
     * util
     * 添加字幕行
     *
     * @param item 字幕行
     * @return 添加字幕行的视图
     */
    private View createCaptionRow(CaptionItem item) {

        // Rows added after the initial build always start with their start time shown and their
        // play button hidden.
        return buildCaptionRow(item, false);

    }

    //添加一行字幕
    private View buildCaptionRow(final CaptionItem item, boolean defaultFocus) {


        // Inflated without a parent; callers add it to captionListLayout.
        View captionItem = LayoutInflater.from(this).inflate(R.layout.item_batch_bilingual_caption, null);
        ((ImageView) captionItem.findViewById(R.id.iv_translate_loading)).setVisibility(View.INVISIBLE);

        TextView startTime = captionItem.findViewById(R.id.tv_item_caption_start_time);
        // Captured for the listeners below, which record it negated in currentTime.
        final int startRowTime = item.getStartTime();
        startTime.setText(TimeFormatter.format(startRowTime / 1000));

        final ImageView playPause = captionItem.findViewById(R.id.iv_single_line_play_pause);

        // playing is read once, at build time. Rows built outside playback mode keep a disabled
        // button even if the mode later changes.
        if (playing) {
            playPause.setEnabled(true);
            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggled selection means this row's clip should play: selected asks the
                    // presenter to play the item, deselected asks it to pause.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        AnalyticsTracker.trackItemPlay();
                        presenter.playItem(item);
                    } else {
                        presenter.pauseItem();
                    }
                }
            });
        } else {
            playPause.setEnabled(false);
            playPause.setOnClickListener(null);
        }


        final EditTextWithClear etOriginalText = captionItem.findViewById(R.id.et_caption_original_text);
        final EditTextWithClear etTranslateText = captionItem.findViewById(R.id.et_caption_translate_text);
        // All rows share these view ids, so per-view state restoration would mix texts.
        etOriginalText.setSaveEnabled(false);
        etTranslateText.setSaveEnabled(false);

        // Single-line mode limits both fields to one line; otherwise they grow without a line
        // limit.
        if (singleLine) {
            etOriginalText.setSingleLine(true);
            etTranslateText.setSingleLine(true);
        } else {
            etOriginalText.setMaxLines(Integer.MAX_VALUE);
            etTranslateText.setMaxLines(Integer.MAX_VALUE);
        }

        // The default-focus row shows its play button in place of its start time.
        if (defaultFocus) {
            startTime.setVisibility(View.GONE);
            playPause.setVisibility(View.VISIBLE);
        } else {
            startTime.setVisibility(View.VISIBLE);
            playPause.setVisibility(View.GONE);
        }

        /*
         * 文本显示控制
         */
        etOriginalText.setText(item.getS());
        etOriginalText.setSelection(item.getS().length());
        etOriginalText.setHorizontallyScrolling(false);
        etOriginalText.setMaxLines(Integer.MAX_VALUE);
        etOriginalText.hideClearButton();

        // Attached after setText above, so filling the row does not clear the item's word
        // durations. Every later edit writes straight into the item.
        etOriginalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Word timings are dropped when the stored text was empty or differs from the new
                // text, so a setText with identical non-empty text keeps them.
                if (StringUtils2.isEmpty(item.getS())
                        || !item.getS().equals(s.toString())) // 有编辑文本框操作清空单个单词时间戳
                    item.getWordsDuration().clear();

                item.setS(s.toString());

            }
        });

        View.OnFocusChangeListener originalTextOnFocusChangeListener;
        etOriginalText.setOnFocusChangeListener(
              originalTextOnFocusChangeListener =  new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (!hasFocus) {

                            // Translation runs only when the text differs from the value recorded
                            // at focus, the field is not empty, a translation language is set and
                            // auto-translate is checked.
                            if (!originalText.equals(item.getS())
                                    && !StringUtils2.isEmpty(etOriginalText.getText().toString())
                                    && singleLanguage > 0) {

                                // Newlines are stripped from the text sent, and an all-newline
                                // text sends nothing.
                                String originT = item.getS().replace("\n", "");
                                if (autoTranslateCheckBox
                                        .isChecked() && !StringUtils2.isEmpty(originT)) {

                                    presenter.translateItem(item, orderId,
                                            srcLanguage, singleLanguage,
                                            new String[]{originT});
                                    BatchEditActivity.this.setTranslating(item, "", false);
                                }
                            }

                            // Leaving the row brings back its start time and hides and deselects
                            // its play button.
                            startTime.setVisibility(View.VISIBLE);

                            if (playPause.isEnabled()) {
                                playPause.setVisibility(View.GONE);
                                playPause.setSelected(false);
                            }

                        } else {

                            // currentTime is non-negative only until the first row focus, while it
                            // still holds the intent value, so that first focus does not
                            // auto-play. A row starting at 0 stores 0, so the next focus also
                            // takes this branch.
                            if (currentTime >= 0) {
                                playPause.setSelected(false);
                                getWindow().setSoftInputMode(WindowManager
                                        .LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

                            } else {
                                restoreTimeLabels();  //如果存在则把焦点item以外的时间显示，播放键消失

                                if (playPause.isEnabled()) {
                                    // With auto-play checked the row's clip starts at once;
                                    // otherwise the button is shown deselected.
                                    if (autoPlayCheckBox.isChecked()) {
                                        AnalyticsTracker.trackAutoPlayItem();
                                        playPause.setSelected(true);
                                        presenter.playItem(item);
                                    } else {
                                        playPause.setSelected(false);

                                    }
                                    playPause.setVisibility(View.VISIBLE);
                                    startTime.setVisibility(View.GONE);
                                }
                            }
                            // 全局记录时间戳 以负数记录
                            currentTime = -startRowTime;
                            // 全局记录原文
                            originalText = item.getS();
                            // 全局记录当前item
                            currentItem = item;
                            // 全局记录光标位置
                            cursorPosition = etOriginalText.getSelectionStart();
                            // All three buttons are enabled first because updateDivideButtons and
                            // updateMergeButtons only disable. For example, caret 0 in the first
                            // row ends with split and merge-last disabled.
                            enableEditButtons();

                            int position = etOriginalText.getSelectionStart();
                            updateDivideButtons(position, etOriginalText);

                            updateMergeButtons(item);
                        }
                    }

                });

        // In single-line mode the Enter key-down is consumed so no line break is inserted;
        // otherwise the event passes on.
        etOriginalText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 单行模式时 取消软回车换行
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (singleLine) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The position delivered here is treated as the caret. It refreshes the buttons and the
        // shared currentItem and cursorPosition that the split and merge clicks read.
        etOriginalText.setTextSelectChangeListener(new EditTextWithClear.TextSelectChangeLister() {
            @Override
            public void getCurrentPosition(int position) {
                enableEditButtons();

                updateDivideButtons(position, etOriginalText);

                updateMergeButtons(item);

                /*
                 * 全局记录当前行 和光标位置
                 * 用于合并或拆分当前行
                 */
                currentItem = item;
                cursorPosition = position;
            }
        });

        // The translation field is shown only when a translation language is set.
        if (singleLanguage > 0) {
            etTranslateText.setVisibility(View.VISIBLE);
        } else {
            etTranslateText.setVisibility(View.GONE);
        }

        etTranslateText.setText(item.getT());

        etTranslateText.setSelection(item.getT().length());

        etTranslateText.setHorizontallyScrolling(false);

        etTranslateText.setMaxLines(Integer.MAX_VALUE);

        etTranslateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Translation edits are copied into the item as typed, without touching word
                // durations.
                item.setT(s.toString());
            }
        });

        etTranslateText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (singleLine) {
                        return true;
                    }
                }
                return false;
            }
        });

        etTranslateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    restoreTimeLabels(); //如果存在则把焦点item以外的时间显示，播放键消失

                    /*
                     * 全局记录当前行 用于合并或拆分当前行
                     */
                    currentItem = item;

                    // With auto-play checked, the clip is started only when the button is not
                    // already selected; without it, the button is shown deselected.
                    if (playPause.isEnabled()) {
                        if (autoPlayCheckBox.isChecked()) {

                            // 没选中 才需要改变为选中
                            if (!playPause.isSelected()) {
                                playPause.setVisibility(View.VISIBLE);
                                playPause.setSelected(true);
                                presenter.playItem(item);
                            }
                        } else {

                            playPause.setVisibility(View.VISIBLE);
                            playPause.setSelected(false);

                        }
                    }

                    // 记录播放时间 以负数记录
                    currentTime = -startRowTime;
                    startTime.setVisibility(View.GONE);
                    // currentTime is recorded negated as in the original field's handler. Passing
                    // -1 and null greys every edit button, because split and merge work on the
                    // original field's caret.
                    updateDivideButtons(-1, null);

                } else {
                    // Losing focus restores the start label and hides and deselects an enabled
                    // play button.
                    startTime.setVisibility(View.VISIBLE);

                    if (playPause.isEnabled()) {
                        playPause.setVisibility(View.GONE);
                        playPause.setSelected(false);
                    }
                }
            }
        });

        etTranslateText.hideClearButton();

        // The item itself becomes the row's tag, which every findViewWithTag lookup in this class
        // relies on.
        captionItem.setTag(item);

        return captionItem;
    }

    /**
     * 初始化拆分和合并字幕行按钮
     */
    private void bindDivideMergeButtons() {
        divideButton = findViewById(R.id.layout_divide_two_sentence);
        mergeLastLayout = findViewById(R.id.layout_merge_last);
        mergeNextLayout = findViewById(R.id.layout_merge_next);

        divideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("clickBreakUpTwo");
                // Playback is paused before each split or merge.
                presenter.pauseItem();

                // A split needs a recorded row and a caret after the first character; the
                // presenter receives the item and the caret index.
                if (currentItem != null && cursorPosition > 0) {
                    presenter.divideItem(currentItem, cursorPosition);
                }
            }
        });

        mergeLastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("clickTopTogether");
                presenter.pauseItem();

                if (currentItem != null && cursorPosition > 0) {
                    // The caret must fall within the current text; for example, caret 5 in a
                    // 3-character text is ignored.
                    if (currentItem.getS() == null
                            || currentItem.getS().length() < cursorPosition) {
                        return;
                    }

                    // The first row, or an item no longer in the list (index -1), has no previous
                    // row to merge with.
                    int currentIndex = captionItems.indexOf(currentItem);
                    if (currentIndex <= 0) {
                        return;
                    }
                    CaptionItem anotherItem = captionItems.get(currentIndex - 1);
                    // The previous item goes first, then the current item and the caret.
                    presenter.mergeWithLast(anotherItem, currentItem, cursorPosition);
                }

            }
        });

        mergeNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent("clickBottomTogether");
                presenter.pauseItem();

                // Merging is refused when the caret is at the end of the text, matching the
                // disabled button state, and when the current item is the last row.
                if (currentItem != null && cursorPosition != currentItem.getS().length()) {
                    int currentIndex = captionItems.indexOf(currentItem);
                    if (currentIndex == captionItems.size() - 1) {
                        return;
                    }
                    CaptionItem anotherItem = captionItems.get(currentIndex + 1);
                    presenter.mergeWithNext(anotherItem, currentItem, cursorPosition);
                }
            }
        });
    }

    /**
     * Built once during onCreate. Back and outside taps cannot cancel it, and in this class only
     * hideLoading dismisses it.
     */
    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading_with_tips);
        TextView loadingText = loadingDialog.findViewById(R.id.tv_progress_action);
        loadingText.setText(R.string.loading_text_prepare_audio);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }
    /**
     * 初始化底栏 媒体播放组件
     */
    private void initMediaPlayer() {
        mediaPlayerLayout = (LinearLayout) findViewById(R.id.layout_media_player);
        audioPlayerLayout = (LinearLayout) mediaPlayerLayout.findViewById(R.id.layout_audio_player);
        // Hidden by default; the auto-play checkbox below decides its visibility.
        audioPlayerLayout.setVisibility(View.GONE);
        playPauseButton = (ImageView) mediaPlayerLayout.findViewById(R.id.iv_play_pause);
        playerTime = (TextView) mediaPlayerLayout.findViewById(R.id.tv_player_time);
        playerDuration = (TextView) mediaPlayerLayout.findViewById(R.id.tv_player_duration);
        seekBar = (SeekBar) mediaPlayerLayout.findViewById(R.id.sb_media_player);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by progressUpdater arrives with fromUser
                // false, so it does not seek back.
                if (fromUser) {
                    presenter.seekTo(progress);
                    updateTimeDisplay();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //  播放暂停按钮
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is toggled first and then read to choose play or pause. play
                // is sent only while the player bar is visible, but progressUpdater is posted
                // again on every play.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    AnalyticsTracker.trackPlayerPlay();
                    if (audioPlayerLayout.getVisibility() == View.VISIBLE) {
                        presenter.play();
                    }
                    handler.post(progressUpdater);
                } else {
                    presenter.pause();
                    updateTimeDisplay();
                }
            }
        });

        // initSingleLanguageControls may replace this with the checkbox inside the player bar.
        autoPlayCheckBox = (CheckBox) findViewById(R.id.cb_auto_play);
        if (autoPlayCheckBox.isChecked()) {
            audioPlayerLayout.setVisibility(View.GONE);
        } else {
            audioPlayerLayout.setVisibility(View.VISIBLE);
        }
        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking auto-play hides the manual player bar and pauses; unchecking shows it
                // again without starting playback.
                if (isChecked) {
                    // 播放模式确认后 默认不播放，隐藏媒体播放ui
                    AnalyticsTracker.trackEvent("checkAutoPlayBtn");
                    audioPlayerLayout.setVisibility(View.GONE);
                    playPauseButton.setSelected(false);
                    presenter.pause();  //停止一切播放进程
                } else {
                    AnalyticsTracker.trackEvent("checkCloseAutoPlayBtn");
                    audioPlayerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 初始化速度选择按钮上部分布局
     * 初始化速度列表 并设置监听
     */
    private void initSpeedSelector() {
        // 倍速对齐布局
        doubleSpeedLayout = (LinearLayout) findViewById(R.id.layout_select_speed_for_double_langs);
        // 6.0+ 系统才能设置Android自带的播放速度
        if (isAtLeastMarshmallow()) {
            // Hidden below API 23, matching the gate in isAtLeastMarshmallow.
            doubleSpeedLayout.setVisibility(View.VISIBLE);
        } else {
            doubleSpeedLayout.setVisibility(View.GONE);
        }
        //下拉箭头
        speedArrow = (ImageView) findViewById(R.id.iv_select_speed_arrow);
        TextView speedTextView = (TextView) findViewById(R.id.tv_play_speed);
        // Appended on each call, so this method runs once per activity, from onCreate.
        speedValues.add(1f);
        speedValues.add(1.2f);
        speedValues.add(1.5f);

        // Inflated without a parent; it becomes the popup's content in initSpeedPopup.
        speedListContainer = LayoutInflater.from(this)
                .inflate(R.layout.speed_select_list_view, null);
        speedListView = (ListView) speedListContainer
                .findViewById(R.id.lv_speed_list_view);
        speedAdapter = new SpeedAdapter(this,
                R.layout.select_speed_item, speedValues);
        // The adapter forwards setSpeed to the presenter, so it needs the presenter before any
        // selection.
        speedAdapter.setPresenter(presenter);
        speedListView.setAdapter(speedAdapter);
        speedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is only visible inside the popup, so it is showing here and
                // doubleSpeedLayout is deselected. The dismiss below fires the popup's dismiss
                // listener, which reselects it and turns the arrow back.
                if (speedPopupWindow.isShowing()) {
                    doubleSpeedLayout.setSelected(false);
                } else {
                    doubleSpeedLayout.setSelected(true);
                }
                speedAdapter.setSpeed(speedValues.get(position));
                // String.valueOf on a float gives 1.0, 1.2 or 1.5, so the label reads 1.0X, 1.2X
                // or 1.5X.
                String label = String.valueOf(speedValues.get(position)) + "X";
                speedTextView.setText(label);

                // All rows are cleared before the tapped one is highlighted, so only one
                // background shows.
                clearSpeedHighlights(speedListView);
                speedAdapter.highlightSpeed(view, position);

                // Both branches set the speed; only with auto-play unchecked does playback start
                // as well.
                if (autoPlayCheckBox.isChecked()) {
                    presenter.setSpeed(speedValues.get(position));
                } else {
                    presenter.setSpeed(speedValues.get(position));
                    presenter.play();
                }
                speedPopupWindow.dismiss();

                speedArrow.setSelected(true);
            }
        });
    }

    /**
     * 初始化播放速度的选择列表
     */
    private void initSpeedPopup() {
        // Width matches doubleSpeedLayout's measured width and height wraps the rows; the final
        // true makes the popup focusable.
        speedPopupWindow = new PopupWindow(speedListContainer,
                doubleSpeedLayout.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable background = ContextCompat.getDrawable(this,
                R.drawable.shape_rectangle_select_speed_bg);
        // A background drawable together with outside-touchable lets a tap outside dismiss the
        // popup.
        speedPopupWindow.setBackgroundDrawable(background);
        speedPopupWindow.setFocusable(true);
        speedPopupWindow.setOutsideTouchable(true);
        // On dismiss, whether from an item tap or an outside touch, the selector is reselected and
        // the arrow animated back.
        speedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                speedPopupWindow.dismiss();
                doubleSpeedLayout.setSelected(true);
                animateSpeedArrow(true); // 旋转动画
            }
        });
    }

    /**
     * 仅仅对单语条件下生效
     * 1. 对速度扩展框进行调整显示 和双语统一 全部展开显示
     * <p>
     * 2. 初始化播放速度1 1.2 1.5 的按钮
     */
    private void initSingleLanguageControls() {
        // 选择器 布局属性和 双语一致
        if (singleLanguage <= 0) {
            // In single-language mode the checkbox inside the player bar replaces the one found in
            // initMediaPlayer, and the listener below is attached to it. The shrunken speed
            // selector is swapped for the expanded row.
            autoPlayCheckBox = (CheckBox) mediaPlayerLayout.findViewById(R.id.cb_auto_play_current);
            findViewById(R.id.layout_speed_shrink).setVisibility(View.GONE);
            mediaPlayerLayout.findViewById(R.id.expand_multi_speed_layout).setVisibility(View.VISIBLE);

            if (isAtLeastMarshmallow()) {
                mediaPlayerLayout.findViewById(R.id.layout_select_speed_for_single_lang).setVisibility(View.VISIBLE);
            } else {
                mediaPlayerLayout.findViewById(R.id.layout_select_speed_for_single_lang).setVisibility(View.GONE);
            }


            speed1View = (TextView) mediaPlayerLayout.findViewById(R.id.tv_speed_up_1);
            // 1x starts selected, matching SpeedAdapter's default speed of 1.0.
            speed1View.setSelected(true);
            speed1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the three buttons selects itself, deselects the other two and
                    // applies speedValues at its own index; with auto-play off it also starts
                    // playback.
                    speed1View.setSelected(true);
                    speed2View.setSelected(false);
                    speed3View.setSelected(false);
                    if (autoPlayCheckBox.isChecked()) {
                        presenter.setSpeed(speedValues.get(0));
                    } else {
                        presenter.setSpeed(speedValues.get(0));
                        presenter.play();
                    }
                }
            });
            speed2View = (TextView) mediaPlayerLayout.findViewById(R.id.tv_speed_up_2);
            speed2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speed1View.setSelected(false);
                    speed2View.setSelected(true);
                    speed3View.setSelected(false);
                    if (autoPlayCheckBox.isChecked()) {
                        presenter.setSpeed(speedValues.get(1));
                    } else {
                        presenter.setSpeed(speedValues.get(1));
                        presenter.play();
                    }
                }
            });
            speed3View = (TextView) mediaPlayerLayout.findViewById(R.id.tv_speed_up_3);
            speed3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speed1View.setSelected(false);
                    speed2View.setSelected(false);
                    speed3View.setSelected(true);
                    if (autoPlayCheckBox.isChecked()) {
                        presenter.setSpeed(speedValues.get(2));
                    } else {
                        presenter.setSpeed(speedValues.get(2));
                        presenter.play();
                    }
                }
            });
            // Same visibility and listener rules as in initMediaPlayer, applied to the replacement
            // checkbox.
            if (autoPlayCheckBox.isChecked()) {
                audioPlayerLayout.setVisibility(View.GONE);
            } else {
                audioPlayerLayout.setVisibility(View.VISIBLE);
            }
            autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        // 播放模式确认后 默认不播放，隐藏媒体播放ui
                        audioPlayerLayout.setVisibility(View.GONE);
                        playPauseButton.setSelected(false);
                        presenter.pause();  //停止一切播放进程
                    } else {
                        audioPlayerLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    // ----------------------------------------
    //速度选择的Adapter
    public static class SpeedAdapter extends ArrayAdapter<String> {
        /**
         * Layout id inflated by getView. ArrayAdapter's own data list stays empty because getCount
         * and getView read speeds instead.
         */
        private int itemLayoutId;
        private List<Float> speeds;
        /**
         * getView highlights the row whose value equals this exactly; indexOf compares boxed
         * Floats, so 1.2f matches only 1.2f.
         */
        private float speed = 1.0f; // 默认 正常速度
        private BatchEditContract.BatchEditPresenter presenter;

        public SpeedAdapter(@NonNull Context context, int resource,
                            List<Float> speeds) {
            super(context, resource);
            this.itemLayoutId = resource;
            this.speeds = speeds;
        }

        /**
         * Positions 0, 1 and 2 each get their own background and analytics event; any other
         * position leaves the view unchanged.
         */
        public void highlightSpeed(View item, int position) {
            //不同的速度显示不同的背景
            if (position == 0) {
                AnalyticsTracker.trackEvent("clickOneSpeed");
                item.setBackgroundResource(R.drawable.shape_rectangle_speed_1_pink);
            } else if (position == 1) {
                AnalyticsTracker.trackEvent("clickOnePointTwoSpeed");
                item.setBackgroundResource(R.drawable.shape_rectangle_speed_2_pink);
            } else if (position == 2) {
                AnalyticsTracker.trackEvent("clickOnePointFiveSpeed");
                item.setBackgroundResource(R.drawable.shape_rectangle_speed_3_pink);
            }
        }

        public void clearHighlight(View view) {
            // Resource id 0 removes the background.
            view.setBackgroundResource(0);
        }

        public void setPresenter(BatchEditContract.BatchEditPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Stores the speed for later getView calls and forwards it to the presenter, so
         * setPresenter must have been called first.
         */
        public void setSpeed(float speed) {
            this.speed = speed;
            presenter.setSpeed(speed);
        }

        @Override
        public int getCount() {
            return speeds.size();
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(getContext())
                    .inflate(itemLayoutId, parent, false);
            TextView speedView = view.findViewById(R.id.tv_speed_text);
            String text = String.valueOf(speeds.get(position)) + "X";
            speedView.setText(text);
            if (position == speeds.indexOf(speed)) {
                highlightSpeed(speedView, position);
            }
            return view;
        }

    }
}
