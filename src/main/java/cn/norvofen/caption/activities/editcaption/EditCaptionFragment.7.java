package cn.norvofen.caption.activities.editcaption;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.webview.TemplateWebViewActivity;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.TemplatePackage;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.EditorCallback;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.LanguageManager;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.UrlConfig;

import com.androidnetworking.widget.ANImageView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class EditCaptionFragment extends Fragment implements EditCaptionContract.CaptionEditPresenterListener, EditorCallback {
    private double captionScale = -1.0;
    private int captionIndex;

    private CaptionOverlayView overlayView;
    private CaptionView captionView;

    private int dragMode = 0;
    private int dragOffset = 0;
    private CaptionItem captionItem;
    private CaptionItem currentCaption;

    private EditCaptionContract.CaptionEditPresenterView presenter;
    private ConstraintLayout rootLayout;
    private RadioGroup fontRadioGroup;
    private LinearLayout packageContainer;
    private View dynamicPanel;
    private LinearLayout effectLayout;
    private List<TemplatePackage> templatePackages;
    private LinearLayout captionStyleLayout;
    private GifImageView loadingGif;
    private GridView fontGridView;
    private ColorListAdapter mStyleAdapter;
    private GridView itemGrid;
    private ColorListAdapter itemGridAdapter;
    private RemoteTemplateAdapter iconAdapter;
    private List<TemplateItem> templateItems;
    private List<KaraokeItem> karaokeItems;
    private TemplateItem checkedTemplate;

    private CaptionDisplayListener captionEditCallback;
    private boolean isSaving;
    private List<DstLang> dstLangs;
    private long alignMode;
    private int selectedIndex;
    private FontFamilyAdapter fontAdapter;
    private MusicalTextColorAdapter musicalTextColorAdapter;
    private MusicalDanceElementAdapter musicalDanceAdapter;
    private GridView langGrid;
    private GridView effectGrid;
    private GridView musicalTextColorGrid;
    private GridView musicalDanceGrid;

    private Handler handler;
    private CaptionTextView captionTextView;
    private CaptionTextView bottomCaptionText;
    private CaptionTextView captionText;
    private CaptionTextView dragCaptionText;
    private EffectCaptionTextView effectTextView;
    private EffectCaptionTextView effectBottomView;
    private TextView hintText;
    private CheckBox subtitlesTranslateSwitch;
    private ListenBackEditText captionEditText2;
    private ListenBackEditText captionEditText;
    private long videoDuration;
    private int videoWidth;
    private long currentPosition;
    private int videoHeight;
    private Dialog loadingDialog;
    private int currentItemIndex;
    private int horizontalMargin;
    private int videoTopPadding;
    private int videoBottomPadding;
    private TimeLineView timeLineView;
    private List<CaptionItem> captionItems;
    private long lastSeekTime;
    private PlayerView playerView;
    private int editContainerId;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private RadioButton editRadio;
    private View rootView;
    private LinearLayout editLayout;
    private ImageView fullScreenIcon;
    private TextView pointerTimeLabel;
    private SeekBar progressSeekBar;
    private LinearLayout styleLayout;
    private int[] locationOnScreen = new int[2];

    /**
     * Tag stored on each template package view. It holds the package id and a selection flag.
     */
    public class PackageTag {
        private String id;
        private boolean selected;

        public PackageTag(String id, boolean selected) {
            this.id = id;
            this.selected = selected;
        }

        public static String getId(PackageTag tag) {
            return tag.id;
        }

        public static boolean isSelected(PackageTag tag) {
            return tag.selected;
        }

        /**
         * Stores the flag and returns the same value, so a caller can set it and test it in one
         * expression.
         */
        public static boolean setSelected(PackageTag tag, boolean newSelected) {
            tag.selected = newSelected;
            return newSelected;
        }
    }

    /**
     * Grid adapter that shows template icons loaded from URLs.
     */
    public class RemoteTemplateAdapter extends BaseAdapter {
        private Context appContext;
        private List<String> iconUrls;

        public RemoteTemplateAdapter(Context context) {
            this.appContext = context;
        }

        public void setUrls(List<String> iconUrls) {
            this.iconUrls = iconUrls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // setUrls must be called before the grid asks for items, because iconUrls stays null
            // until then.
            return iconUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return iconUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. The cell is inflated without attaching,
            // because the grid adds it itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(R.layout.item_remote_template_item,
                        getStyleGrid(EditCaptionFragment.this), false);
            }
            ((ANImageView) convertView.findViewById(R.id.item_icon)).setImageUrl(iconUrls.get(position));
            // The click handlers in this class skip views with a null tag, so these cells apply
            // nothing when clicked.
            convertView.setTag(null);
            return convertView;
        }
    }

    /**
     * Callbacks from the caption editor to its host. getCaptionBounds also sets the size of the
     * full-screen cancel area.
     */
    public static interface CaptionDisplayListener {
        void onEditFinished();

        Rect getCaptionBounds();

        void onEditSaved();

        void onHide();

        void onDismiss();
    }

    /**
     * Leaves text editing. It hides the keyboard, clears the highlight backgrounds, hides the edit
     * panel and checks the edit tab. It then writes the text fields back, lays out again and
     * refreshes the captions, and finally reselects the current caption.
     */
    private void refreshCaptionLayout() {
        hideKeyboard();
        captionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        dragCaptionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        effectTextView.setRedBackground(false);
        effectBottomView.setRedBackground(false);

        captionTextView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        bottomCaptionText.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        editLayout.setVisibility(View.GONE);
        editRadio.setChecked(true);
        // The second edit text is passed first and the first edit text second.
        applyStringPair(captionEditText2.getText().toString(), captionEditText.getText().toString());
        applyFullScreenLayout();
        refreshCaptions();

        // Reselection comes after the refresh, so the left and right walls are measured from the
        // refreshed captions. bringToFront keeps the overlay above the caption views.
        if (currentCaption != null) {
            captionItem = currentCaption;
            Rect leftRightWalls = captionView.getCaptionItemLeftRightWalls(currentCaption);
            overlayView.setSelectedCaptionItem(currentCaption, leftRightWalls.left, leftRightWalls.right, currentItemIndex);
            overlayView.bringToFront();
            overlayView.requestLayout();
        }
    }

    public static PlayerView getPlayerView(EditCaptionFragment fragment) {
        return fragment.playerView;
    }

    public static LinearLayout getEditLayout(EditCaptionFragment fragment) {
        return fragment.editLayout;
    }

    public static ColorListAdapter getDstLangGridAdapter(EditCaptionFragment fragment) {
        return fragment.itemGridAdapter;
    }

    private void initTemplateViews() {
        templatePackages = TemplateManager.getInstance().getPackages();
        packageContainer = styleLayout.findViewById(R.id.layout_template_package_list);
        fontRadioGroup = styleLayout.findViewById(R.id.template_radio_group_lang);
        iconAdapter = new RemoteTemplateAdapter(getContext());
        fontGridView = styleLayout.findViewById(R.id.gridview_theme_list);
        mStyleAdapter = new ColorListAdapter(getActivity(), fontGridView);
        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Cells with a null tag carry no template id and are ignored. The tag is cast to
                // String, so set tags must be template ids.
                if (view.getTag() != null) {
                    applyEffectItem(EditCaptionFragment.this, 0, getTargetConfig(EditCaptionFragment.this).isShown());

                    TemplateItem item = TemplateManager.getInstance().getTemplate((String) view.getTag());
                    // A font id below 0 means the template needs no font, so it is applied at
                    // once. Otherwise the font is checked: if it is downloaded, the template is
                    // applied. If it is not downloaded and not downloading, the template's font id
                    // is swapped for the default of the source language and the template is
                    // applied. If it is downloading, a FontDownloadTask is queued instead.
                    if (item.getForeground().getFontId() < 0) {
                        updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                    } else {
                        if (!FontManager.getInstance().isFontDownloaded(getContext(), item.getForeground().getFontId())) {
                            if (!FontManager.getInstance().isFontDownloading(getContext(), item.getForeground().getFontId())) {
                                // Font unavailable: fall back to the default font for the caption language
                                List<DstLang> langs = LanguageManager.getInstance().getDstLangs();
                                long fontId = FontManager.getInstance().getFontIdForLang(getSourceConfig(EditCaptionFragment.this).getLang(), langs);
                                item.getForeground().setFontId(fontId);
                                updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                            } else {
                                getPresenter(EditCaptionFragment.this).addTask(new FontDownloadTask(view, item).execute());
                            }
                        } else {
                            updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                        }
                    }

                }
            }
        });

        itemGrid = styleLayout.findViewById(R.id.gridview_dstLang_theme_list);
        itemGridAdapter = new ColorListAdapter(getActivity(), itemGrid);
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (view.getTag() != null) {
                    applyEffectItem(EditCaptionFragment.this, 0, getTargetConfig(EditCaptionFragment.this).isShown());

                    TemplateItem item = TemplateManager.getInstance().getTemplate((String) view.getTag());
                    // Same font rule as the source grid, except the fallback font comes from the
                    // target language.
                    if (item.getForeground().getFontId() < 0) {
                        setCaptionFont(EditCaptionFragment.this, (String) view.getTag());
                    } else {
                        if (!FontManager.getInstance().isFontDownloaded(getContext(), item.getForeground().getFontId())) {
                            if (!FontManager.getInstance().isFontDownloading(getContext(), item.getForeground().getFontId())) {
                                List<DstLang> langs = LanguageManager.getInstance().getDstLangs();
                                long fontId = FontManager.getInstance().getFontIdForLang(getTargetConfig(EditCaptionFragment.this).getLang(), langs);
                                item.getForeground().setFontId(fontId);
                                updateThemeId(EditCaptionFragment.this, (String) view.getTag());
                            } else {
                                getPresenter(EditCaptionFragment.this).addTask(new FontDownloadTask(view, item).execute());
                            }
                        } else {
                            setCaptionFont(EditCaptionFragment.this, (String) view.getTag());
                        }
                    }

                }
            }
        });

        for (int i = 0; i < templatePackages.size(); i++) {
            RelativeLayout templatePackageView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_template_package, packageContainer, false);
            // Each package view carries its id in a PackageTag, starting unselected. The click
            // handler casts the tag back, so it must stay a PackageTag.
            templatePackageView.setTag(new PackageTag(templatePackages.get(i).getId(), false));
            templatePackageView.setSelected(false);
            templatePackageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageTag packageTag = (PackageTag) v.getTag();

                    // Templates go to whichever grid is active: the source grid while the source
                    // config is shown, or else the translation grid. The download button below
                    // uses the same rule.
                    if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                        applyTemplatePackage(EditCaptionFragment.this, PackageTag.getId(packageTag),
                                getStyleGrid(EditCaptionFragment.this), getStyleAdapter2(EditCaptionFragment.this));
                    } else {
                        applyTemplatePackage(EditCaptionFragment.this, PackageTag.getId(packageTag),
                                getItemGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this));
                    }
                }
            });
            Glide.with(templatePackageView)
                    .w()
                    .load(templatePackages.get(i).getIconPath())
                    .into((ImageView) templatePackageView.findViewById(R.id.iv_template_package_icon));
            packageContainer.addView(templatePackageView);
        }

        // Starting state: the download button is hidden, the icon is shown and the loading
        // animation is hidden.
        captionStyleLayout = styleLayout.findViewById(R.id.btn_download_template);
        captionStyleLayout.setVisibility(View.GONE);
        effectLayout = styleLayout.findViewById(R.id.icon_download_template);
        effectLayout.setVisibility(View.VISIBLE);
        loadingGif = styleLayout.findViewById(R.id.loading_download_template);
        loadingGif.setVisibility(View.GONE);
        captionStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSourceConfig(EditCaptionFragment.this).isShown()) {
                    getPresenter(EditCaptionFragment.this).addTask(new TemplateDownloadTask(getRemotePackage(EditCaptionFragment.this),
                            getStyleGrid(EditCaptionFragment.this), getStyleAdapter2(EditCaptionFragment.this)).execute());
                } else {
                    getPresenter(EditCaptionFragment.this).addTask(new TemplateDownloadTask(getRemotePackage(EditCaptionFragment.this),
                            getItemGrid(EditCaptionFragment.this), getDstLangGridAdapter(EditCaptionFragment.this)).execute());
                }

            }
        });

        dynamicPanel = styleLayout.findViewById(R.id.iv_tmpl_repo);
        dynamicPanel.setEnabled(true);
        dynamicPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns when the fragment has no activity, since the intent and the launch both
                // need it.
                if (getActivity() == null) {
                    return;
                }

                AnalyticsTracker.trackEvent("clickMoreTemplateBtn");

                // Disabled before the web page is launched, so a second tap cannot open it twice.
                // The result comes back to the activity under request code 4, because the activity
                // starts it.
                getDynamicPanel(EditCaptionFragment.this).setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(getActivity(), TemplateWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getTemplateUrl());
                getActivity().startActivityForResult(intent, 4);
            }
        });

        styleLayout.findViewById(R.id.btn_caption_tmpl_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getStyleListContainer(EditCaptionFragment.this).setVisibility(View.GONE);
                    applyFullScreenLayout();
            }
        });
        styleLayout.findViewById(R.id.btn_caption_tmpl_save_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStyleListContainer(EditCaptionFragment.this).setVisibility(View.GONE);
                applyFullScreenLayout();
            }
        });

        fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs switch between the source and translation grids only when a target config
                // exists with a language above 0. Otherwise the grids keep their current
                // visibility.
                if (getTargetConfig(EditCaptionFragment.this) != null && getTargetConfig(EditCaptionFragment.this).getLang() > 0) {
                    switch (checkedId) {
                        case R.id.template_radio_src_lang:
                            getStyleGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            getItemGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            break;
                        case R.id.template_radio_trans_lang:
                            getStyleGrid(EditCaptionFragment.this).setVisibility(View.GONE);
                            getItemGrid(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    private void refreshCaptions() {
        // The list is handed to the presenter before refresh, so the refresh draws the current
        // items.
        presenter.setCaptionItems(captionItems);
        presenter.refresh();
    }

    public static void refreshCaptionViews2(EditCaptionFragment fragment) {
        fragment.refreshCaptions();
    }

    public static CaptionTextView getCaptionText(EditCaptionFragment fragment) {
        return fragment.captionText;
    }

    public static long getVideoDuration(EditCaptionFragment fragment) {
        return fragment.videoDuration;
    }

    /**
     * Without a context, dstLangs is left as it was. Otherwise it becomes a new list holding the
     * manager's languages, so adding to or removing from it does not touch the manager's list.
     */
    private void loadDstLangs() {
        if (getContext() == null) {
            return;
        }
        dstLangs = new ArrayList<>();
        dstLangs.addAll(LanguageManager.getInstance().getDstLangs());
    }

    public static int getVideoTopPadding(EditCaptionFragment fragment) {
        return fragment.videoTopPadding;
    }

    public static CaptionTextView getCaptionTextView(EditCaptionFragment fragment) {
        return fragment.captionTextView;
    }

    public static void applyTemplatePackage(EditCaptionFragment fragment, String packageId, GridView gridView,
            ColorListAdapter adapter) {
        fragment.showPackageTemplates(packageId, gridView, adapter);
    }

    /**
     * Wires the full-screen controls: enter, exit and cancel, play and pause, and the seek bar. It
     * expects duration to be positive, because the seek fraction divides by it.
     */
    private void initFullScreenControls(long duration) {
        fullScreenIcon = rootView.findViewById(R.id.iv_show_full_screen);
        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackFullScreenEnter();
                applyEditingState(EditCaptionFragment.this, true);
            }
        });

        final View controlView = rootView.findViewById(R.id.layout_full_control_view);
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // Only while the player is hidden (full-screen mode)
                if (getPlayerView(EditCaptionFragment.this) != null
                        && getPlayerView(EditCaptionFragment.this).getVisibility() == View.GONE) {
                    if (isSaving(EditCaptionFragment.this)) {
                        // Runs only while the player is hidden, and then only when isSaving(...)
                        // is true. The flag passes whether the new bottom edge is at or above the
                        // old one.
                        applyItemSelection(EditCaptionFragment.this, controlView, bottom <= oldBottom,
                                duration);
                    }
                }
            }
        });
        final View cancelView = controlView.findViewById(R.id.iv_full_cancel);
        // The cancel hit area is sized and placed to match the caption bounds from the callback.
        // Without a callback it keeps its layout params from XML. The cast needs the parent to be
        // a RelativeLayout.
        if (captionEditCallback != null) {
            Rect areaRect = captionEditCallback.getCaptionBounds();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelView.getLayoutParams();
            params.width = areaRect.right - areaRect.left;
            params.height = areaRect.bottom - areaRect.top;
            params.leftMargin = areaRect.left;
            params.topMargin = areaRect.top;
            cancelView.setLayoutParams(params);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyEditingState(EditCaptionFragment.this, false);
            }
        });

        final View exitView = controlView.findViewById(R.id.iv_cancel_full_screen);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackFullScreenExit();
                applyEditingState(EditCaptionFragment.this, false);
            }
        });

        // A visible play icon means paused. Starting playback hides it and clears the selection.
        final ImageView playView = controlView.findViewById(R.id.iv_full_player_play);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackPlayClick();
                getPresenter(EditCaptionFragment.this).setPlaying(true);
                playView.setVisibility(View.GONE);
                // Same rule as for a seek: pending edits are written back and redrawn before
                // playback starts, and then the selection is cleared.
                if (getCurrentEditIndex(EditCaptionFragment.this) == R.id.container_layout_edit_caption) {
                    applyTextPair(EditCaptionFragment.this, getInputEditText(EditCaptionFragment.this).getText().toString(),
                            getEditText(EditCaptionFragment.this).getText().toString());
                    refreshCaptionViews2(EditCaptionFragment.this);
                }
                setSelectedPosition(EditCaptionFragment.this, -1);
            }
        });

        controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the control area only pauses, and only while playing (the play icon is
                // hidden). A tap while paused does nothing, because resuming needs the play icon.
                if (playView.getVisibility() == View.GONE) {
                    AnalyticsTracker.trackPauseClick();
                    playView.setVisibility(View.VISIBLE);
                    getPresenter(EditCaptionFragment.this).setPlaying(false);
                }
            }
        });

        pointerTimeLabel = controlView.findViewById(R.id.tv_full_current_time);
        pointerTimeLabel.setText(TimeFormatter.format(0L));

        final TextView fullTimeText = rootView.findViewById(R.id.tv_full_all_time);
        // The formatter is given duration divided by 1000. For example, 90000 becomes 90.
        fullTimeText.setText(TimeFormatter.format(duration / 1000L));

        progressSeekBar = rootView.findViewById(R.id.seekbar_full_time);
        // The bar's maximum is the duration itself, so progress values are in the same unit as
        // duration. The cast to int only holds while duration fits in an int.
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int pos, boolean isUser) {
                // Only drags by the user seek. Progress set from code is ignored here, so it
                // cannot start another seek.
                if (isUser) {
                    // If the caption edit container is active, the two text fields are written
                    // back and the captions are redrawn before the position moves. Without this,
                    // typed text would not reach the captions. The -1 afterwards clears the
                    // selection.
                    if (getCurrentEditIndex(EditCaptionFragment.this) == R.id.container_layout_edit_caption) {
                        applyTextPair(EditCaptionFragment.this, getInputEditText(EditCaptionFragment.this).getText().toString(),
                                getEditText(EditCaptionFragment.this).getText().toString());
                        refreshCaptionViews2(EditCaptionFragment.this);
                    }
                    setSelectedPosition(EditCaptionFragment.this, -1);
                    playView.setVisibility(View.VISIBLE);
                    // Playback pauses and the play icon is shown before the seek, so the player
                    // stays paused at the new position.
                    getPresenter(EditCaptionFragment.this).pause();
                    getPresenter(EditCaptionFragment.this)
                            .seekTo(pos * 1.0f / duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // Cancel and exit stop taking clicks while the thumb is dragged, so a finger
                // sliding over them cannot leave full screen by mistake. They take clicks again
                // when tracking stops.
                cancelView.setClickable(false);
                exitView.setClickable(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                cancelView.setClickable(true);
                exitView.setClickable(true);
            }
        });
    }

    private void seekToPosition(int pos) {
        int pointerPosition = timeLineView.getWidth() - horizontalMargin * 2;
        // Clamps the tap to the usable track width (the timeline minus a margin on each side) and
        // turns it into a fraction. With a 1000 px timeline and a 20 px margin the track is 960
        // px, so pos 480 seeks to 0.5 and pos 1200 is held at 1.0.
        float fraction = (float) Math.min(pos, pointerPosition) / pointerPosition;
        presenter.seekTo(fraction);
        captionItem = null;
        // Seeking drops the selection: no item, zero walls and index -1.
        overlayView.setSelectedCaptionItem(null, 0, 0, -1);
        overlayView.bringToFront();
        overlayView.requestLayout();
        timeLineView.makeShowedThumbsAvailable(currentItemIndex);
    }

    public static int getVideoBottomPadding(EditCaptionFragment fragment) {
        return fragment.videoBottomPadding;
    }
}
