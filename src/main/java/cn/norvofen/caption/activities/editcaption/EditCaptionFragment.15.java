package cn.norvofen.caption.activities.editcaption;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.FontFamilyEntity;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.FileUtils2;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.DensityUtils;
import cn.norvofen.caption.utils.LyricBackgroundManager;
import cn.norvofen.caption.utils.FileUtils3;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import export.ExportPaths;
import pl.droidsonroids.gif.GifImageView;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    private static final int LYRIC_TYPE_STATIC = 2;
    private PlayerView playerView;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private RelativeLayout captionParentLayout;
    private TextView titleView;
    private ImageView playButton;
    private LinearLayout editLayout;
    private CaptionHorizontalScrollView horizontalScrollView;
    private CaptionView captionView;
    private CaptionTextView captionText;
    private TextView currentTimeText;
    private TimeLineView timeLineView;

    private LinearLayout textPanel;
    private View alignGuide;

    private int[] location = new int[2];
    private int backgroundCenterY;
    private int snapThreshold = 24;

    private boolean isEditorReady = true;
    private int pendingIndex = -1;
    private boolean isExporting;
    private WatermarkView watermarkView;

    private long currentStartTime;
    private long currentEndTime;

    private int captionIndex;
    private GridView effectGrid;
    private List<RemoteTemplatePackage> remotePackages;
    private List<DstLang> dstLangs;
    private List<CaptionItem> captionItems;

    private Dialog loadingDialog2;
    private Dialog loadingDialog3;
    private Dialog exportDialog;
    private long duration;

    private Dialog exportDialog2;

    private CaptionConfigEntity captionConfig;

    // Prepares a remote template package in the background and applies it to the caption on success.
    public class TemplateDownloadTask extends AsyncTask<String, String, Boolean> {
        private RemoteTemplatePackage templatePackage;
        private GridView gridView;
        private ColorListAdapter templateAdapter;

        public TemplateDownloadTask(RemoteTemplatePackage templatePackage, GridView gridView, ColorListAdapter templateAdapter) {
            this.templatePackage = templatePackage;
            this.gridView = gridView;
            this.templateAdapter = templateAdapter;
        }


        @Override
        public Boolean doInBackground(String... params) {
            // A null or missing file, or a false FileUtils3.b check, reports failure.
            File templateFile = FileUtils3.a(templatePackage);
            if (templateFile != null && templateFile.exists()) {
                if (FileUtils3.b(templateFile.getAbsolutePath())) {
                    TemplateManager.a().h();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // On success the toolbar is also hidden. On failure only the panel returns, and a
            // toast is shown.
            if (aBoolean) {
                applyRemotePackage(EditCaptionFragment.this, templatePackage);
                applyTemplatePackage(EditCaptionFragment.this, String.valueOf(templatePackage.getId()), gridView, templateAdapter);
                getToolbarLayout(EditCaptionFragment.this).setVisibility(View.GONE);
                getLyricPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getLoadingGif(EditCaptionFragment.this).setVisibility(View.GONE);
            } else {
                getLyricPanel(EditCaptionFragment.this).setVisibility(View.VISIBLE);
                getLoadingGif(EditCaptionFragment.this).setVisibility(View.GONE);
                Toast.makeText(getContext(), getString(R.string.tips_template_download_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // The lyric panel is hidden behind the loading image while the package is prepared;
            // both branches of onPostExecute show it again.
            getLyricPanel(EditCaptionFragment.this).setVisibility(View.GONE);
            getLoadingGif(EditCaptionFragment.this).setVisibility(View.VISIBLE);
        }
    }

    // Downloads the font of a template item and then applies the template to the caption.
    public class FontDownloadTask extends AsyncTask<String, String, File> {
        private View itemView;
        private long fontId;
        private FontItem fontItem;
        private TemplateItem templateItem;

        public FontDownloadTask(View itemView, TemplateItem templateItem) {
            this.itemView = itemView;
            this.templateItem = templateItem;
            // The font is resolved on the calling thread, and fontId is taken from the resolved
            // item rather than from the template.
            this.fontItem = FontManager.j().g(getContext(), templateItem.getForeground().getFontId());
            this.fontId = fontItem.getId();
        }

        @Override
        public File doInBackground(String... params) {
            File file = null;
            HttpURLConnection conn = null;
            File download;
            try {
                // A font file already on disk is returned without a network call.
                if (fontItem.getFontFileLocalPath() != null) {
                    download = new File(fontItem.getFontFileLocalPath());
                    if (download.exists()) {
                        return download;
                    }
                }
                URL url = new URL(fontItem.getFontFileUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                download = FontManager.j().a(Application.instance, inputStream, fontItem);
                return download;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // The download can outlive the fragment; once detached, the row and caption are left
            // untouched.
            if (getActivity() == null) {
                return;
            }
            // Icon and spinner are restored before the result is checked, so the row leaves its
            // loading state on both success and failure.
            itemView.findViewById(R.id.item_icon).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.item_download_loading_font).setVisibility(View.GONE);
            FontFamilyEntity fontFamilyEntity = FontManager.j().d(Application.instance, fontId);
            String md5 = fontFamilyEntity.getMd5();
            String f = FileUtils2.k(file);
            if (f.equals(md5) || fontId == 0 && fontId != fontFamilyEntity.getId()) {
                fontItem.setFontFileLocalPath(file.getAbsolutePath());
                // The template goes through updateThemeId while the primary config panel is
                // visible, and through setCaptionFont otherwise.
                if (getPrimaryConfig(EditCaptionFragment.this).isShown()) {
                    updateThemeId(EditCaptionFragment.this, templateItem.getId());
                } else {
                    setCaptionFont(EditCaptionFragment.this, templateItem.getId());
                }
            } else {
                // md5 校验失败删除字体文件
                if (file != null) {
                    file.delete();
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            itemView.findViewById(R.id.item_icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.item_download_loading_font).setVisibility(View.VISIBLE);
        }
    }

    // Downloads the font of a dynamic lyric style and then applies the style to the caption.
    public class DynamicLyricFontTask extends AsyncTask<String, String, File> {
        private long fontId;
        private FontItem fontItem;
        private boolean applyNow;
        private DynamicLyricItem lyricItem;
        private View itemView;

        public DynamicLyricFontTask(View itemView, DynamicLyricItem lyricItem, long fontId, boolean applyNow) {
            this.itemView = itemView;
            this.lyricItem = lyricItem;
            this.fontItem = FontManager.j().g(getContext(), fontId);
            this.fontId = fontItem.getId();
            this.applyNow = applyNow;
        }

        @Override
        public File doInBackground(String... params) {
            File file = null;
            HttpURLConnection conn = null;
            File download;
            try {
                // When FontManager.j().p reports true, nothing is downloaded and null is returned.
                if (FontManager.j().p(getContext(), fontId)) {
                    return null;
                }
                URL url = new URL(fontItem.getFontFileUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                download = FontManager.j().a(Application.instance, inputStream, fontItem);
                return download;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // The task can finish after the fragment is detached; in that case no view or caption
            // state is touched.
            if (getActivity() == null) {
                return;
            }

            if (itemView != null) {
                GifImageView dynamicGif = (GifImageView) itemView.findViewById(R.id.giv_dynamic_lyric);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dynamicGif.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.height = (int) DensityUtils.b(59.5f);
                params.width = (int) DensityUtils.b(93.5f);
                dynamicGif.setLayoutParams(params);
                dynamicGif.setBackground(LyricBackgroundManager.c().b(lyricItem));
            }
            FontFamilyEntity fontFamilyEntity = FontManager.j().d(Application.instance, fontId);
            String md5 = fontFamilyEntity.getMd5();
            String f = FileUtils2.k(file);
            if (f.equals(md5) || fontId == 0 && fontId != fontFamilyEntity.getId()) {
                fontItem.setFontFileLocalPath(file.getAbsolutePath());
                // With applyNow, the timing is applied with the verified font. A failed check
                // below passes -1L instead of a font id.
                if (applyNow) {
                    setCaptionTiming(EditCaptionFragment.this, lyricItem.getId(), fontId);
                } else if (getCurrentPlayTime(EditCaptionFragment.this) == 3) {
                    bindLyricItem(EditCaptionFragment.this, lyricItem, getSourceConfig(EditCaptionFragment.this).isShown(), fontId, null);
                }
            } else {
                // md5 校验失败删除字体文件
                if (file != null) {
                    file.delete();
                }
                if (applyNow) {
                    setCaptionTiming(EditCaptionFragment.this, lyricItem.getId(), -1L);
                } else {
                    boolean shown = getSourceConfig(EditCaptionFragment.this).isShown();
                    applyEffectItem(EditCaptionFragment.this, lyricItem.getId(), shown);
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (itemView != null) {
                GifImageView dynamicGif = (GifImageView) itemView.findViewById(R.id.giv_dynamic_lyric);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dynamicGif.getLayoutParams();
                params.gravity = Gravity.CENTER;
                // Shrinks the preview to its loading size; onPostExecute restores 93.5 by 59.5
                // whatever the outcome.
                params.height = DensityUtils.c(20);
                params.width = (int) DensityUtils.b(35f);
                dynamicGif.setLayoutParams(params);
                dynamicGif.setBackground(LyricBackgroundManager.c().e(getContext()));
            }
        }
    }

    // Lists the dynamic lyric styles and marks the selected one.
    public class DynamicLyricAdapter extends BaseAdapter {
        private List<DynamicLyricItem> items;
        private Context context;

        public DynamicLyricAdapter(Context context, List<DynamicLyricItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the grid with attachToRoot false, so the row gets grid layout
                // params but is not added to the grid here.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_lyric, getEffectGrid(EditCaptionFragment.this), false);
            }
            // The duration takes part in picking the selected row only when getCurrentPlayTime
            // returns 3; otherwise 0 is passed.
            long duration = getWorksDuration(EditCaptionFragment.this);
            if (getCurrentPlayTime(EditCaptionFragment.this) != 3) {
                duration = 0;
            }
            ImageView vipTipIv = (ImageView) convertView.findViewById(R.id.iv_vip_corner);
            TextView dynamicLyricTv = (TextView) convertView.findViewById(R.id.tv_dynamic_lyric);
            View background = convertView.findViewById(R.id.item_background);
            GifImageView dynamicGif = (GifImageView) convertView.findViewById(R.id.giv_dynamic_lyric);
            // Row 0 is a text-only entry with no preview image and no VIP corner.
            if (position == 0) {
                dynamicLyricTv.setVisibility(View.VISIBLE);
                vipTipIv.setVisibility(View.GONE);
                dynamicGif.setVisibility(View.GONE);
            } else {
                dynamicGif.setVisibility(View.VISIBLE);
                // The background is left alone while the item has the DensityUtils.c(20) height
                // that DynamicLyricFontTask sets before downloading, so a rebind does not
                // overwrite the loading image.
                if (dynamicGif.getHeight() != DensityUtils.c(20)) {
                    dynamicGif.setBackground(LyricBackgroundManager.c().b(items.get(position)));
                }
                dynamicLyricTv.setVisibility(View.GONE);
                vipTipIv.setVisibility(View.VISIBLE);
            }
            // The selected row is the position LyricBackgroundManager.c().f returns for the
            // duration above.
            if (position == LyricBackgroundManager.c().f(duration)) {
                background.setSelected(true);
            } else {
                background.setSelected(false);
            }

            // The tag holds the style id boxed as an Integer. getItemId only returns the position,
            // so the style id has to be read from the tag.
            convertView.setTag(Integer.valueOf(items.get(position).getId()));

            return convertView;
        }
    }

    // This class renders the export resolution dialog and its selection callbacks.
    public class ExportDialog extends Dialog {
        private TextView bestQualityText;
        private TextView superHighQualityText;
        private TextView bestSizeText;
        private LinearLayout standardQualityLayout;
        private LinearLayout bestSizeLayout;
        private RelativeLayout superHighQualityLayout;

        private int bestWidth;
        private int bestHeight;

        private int standardWidth;
        private int standardHeight;

        private int superWidth;
        private int superHeight;

        private int selectedWidth;
        private int selectedHeight;

        /**
         * The default, 20, is the code the standard row sets; the three rows set 30, 20 or 10.
         */
        private int quality = 20;
        private TextView exportButton;
        private ImageView closeButton;

        /**
         * The window background is transparent, so only the layout's own shape is drawn. The
         * dialog can be closed by back or by touching outside.
         */
        public ExportDialog(Context context) {
            super(context);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        @Override
        public void setContentView(int layoutResID) {
            // Views are looked up right after inflating, so this must run before showResolutions,
            // or its text fields are still null.
            super.setContentView(layoutResID);
            bestQualityText = (TextView) findViewById(R.id.tv_resolution_best_quality);
            bestSizeText = (TextView) findViewById(R.id.tv_resolution_best_size);
            superHighQualityText = (TextView) findViewById(R.id.tv_resolution_super_high_quality);

            exportButton = (TextView) findViewById(R.id.btn_export_video);
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches close the dialog and start the export with the same arguments;
                    // only the analytics event differs.
                    if (getSuperHighQualityLayout(ExportDialog.this).isSelected()) {
                        cancel();
                        AnalyticsTracker.P0("OriginalQualityExport");
                        updateCaptionOffset(getFragment(), getQuality(ExportDialog.this), getSelectedWidth(ExportDialog.this), getSelectedHeight(ExportDialog.this));
                    } else {
                        cancel();
                        AnalyticsTracker.P0(ExportPaths.d(getQuality(ExportDialog.this)));
                        updateCaptionOffset(getFragment(), getQuality(ExportDialog.this), getSelectedWidth(ExportDialog.this), getSelectedHeight(ExportDialog.this));
                    }
                }
            });

            closeButton = (ImageView) findViewById(R.id.btn_close_window);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            standardQualityLayout = (LinearLayout) findViewById(R.id.layout_standard_video_quality);

            bestSizeLayout = (LinearLayout) findViewById(R.id.layout_best_video_size);

            superHighQualityLayout = (RelativeLayout) findViewById(R.id.layout_super_high_quality);
            superHighQualityLayout.setSelected(false);
            // Super high exports at the source size with quality 30. Each row handler selects
            // itself and deselects the other two.
            superHighQualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(true);
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(false);
                    getBestSizeLayout(ExportDialog.this).setSelected(false);
                    setSelectedHeight(ExportDialog.this, getSuperHeight(ExportDialog.this));
                    setSelectedWidth(ExportDialog.this, getSuperWidth(ExportDialog.this));
                    setQuality(ExportDialog.this, 30);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            // This row is named for standard quality but exports at the best (1080) size with
            // quality 20. The bestSizeLayout row below exports at the 720 size with quality 10.
            standardQualityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(true);
                    getBestSizeLayout(ExportDialog.this).setSelected(false);
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(false);
                    setSelectedWidth(ExportDialog.this, getBestWidth(ExportDialog.this));
                    setSelectedHeight(ExportDialog.this, getBestHeight(ExportDialog.this));
                    setQuality(ExportDialog.this, 20);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            bestSizeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSuperHighQualityLayout(ExportDialog.this).setSelected(false);
                    getBestSizeLayout(ExportDialog.this).setSelected(true);
                    getBestSizeLayoutOfStandard(ExportDialog.this).setSelected(false);
                    setSelectedWidth(ExportDialog.this, getStandardWidth(ExportDialog.this));
                    setSelectedHeight(ExportDialog.this, getStandardHeight(ExportDialog.this));
                    setQuality(ExportDialog.this, 10);
                    updateButtonText(getQuality(ExportDialog.this));
                }
            });
            if (DynamicLyricSupport.d()) {
                ImageView tipIv = (ImageView) superHighQualityLayout.findViewById(R.id.iv_super_high_tips);
                tipIv.setImageResource(R.drawable.vip_corner);
            }
        }

        public void updateButtonText(int quality) {
            if (quality == 30) {
                DynamicLyricSupport.d();
            }
            exportButton.setText(R.string.label_export_btn);
        }

        public void showResolutions(int width, int height) {
            calculateResolutions(width, height);
            bestQualityText.setText(String.format(getResources().getString(R.string.label_export_resolution), bestWidth, bestHeight));
            bestSizeText.setText(String.format(getResources().getString(R.string.label_export_resolution), standardWidth, standardHeight));
            superHighQualityText.setText(String.format(getResources().getString(R.string.label_export_resolution), superWidth, superHeight));
            // A best size of 0 means the source is too small for it, so that row is hidden and the
            // standard-size row is preselected.
            if (bestHeight == 0 || bestWidth == 0) {
                selectedHeight = standardHeight;
                selectedWidth = standardWidth;
                standardQualityLayout.setVisibility(View.GONE);
                bestSizeLayout.setSelected(true);
            } else {
                selectedWidth = bestWidth;
                selectedHeight = bestHeight;
                standardQualityLayout.setSelected(true);
            }
            selectedWidth = superWidth;
            selectedHeight = superHeight;
            superHighQualityLayout.setSelected(true);
            standardQualityLayout.setSelected(false);
            bestSizeLayout.setSelected(false);
        }

        /**
         * Derives three export sizes from the source size, keeping the aspect ratio. The short
         * side picks the axis: landscape fixes the height, while portrait and square fix the
         * width. Standard is always 720 on the short side, even when the source is smaller. Best
         * is 1080 and is set only when the short side exceeds 1080; otherwise it stays 0. Super is
         * the source size itself.
         */
        private void calculateResolutions(int width, int height) {
            bestWidth = 0;
            bestHeight = 0;

            standardWidth = 0;
            standardHeight = 0;

            // Both sides must be positive. A zero side does not throw in float division but yields
            // a meaningless size.
            if (width > height) {
                standardHeight = 720;
                // Float math, then truncation. For example, 1366x768 gives 720 / 768 * 1366 =
                // 1280.625, stored as 1280; 1920x1080 gives 1280x720.
                standardWidth = (int) (standardHeight * 1.0f / height * width);
                // The check is strictly greater, so a 1920x1080 source gets no best size, while
                // 3840x2160 gets 1920x1080.
                if (height > 1080) {
                    bestHeight = 1080;
                    bestWidth = (int) (bestHeight * 1.0f / height * width);
                }
            } else {
                standardWidth = 720;
                // Portrait example: 1080x1920 gives 720 / 1080 * 1920 = 1280, so the standard size
                // is 720x1280.
                standardHeight = (int) (standardWidth * 1.0f / width * height);
                if (width > 1080) {
                    bestWidth = 1080;
                    bestHeight = (int) (bestWidth * 1.0f / width * height);
                }
            }
            superWidth = width;
            superHeight = height;
        }

        public RelativeLayout getSuperHighQualityLayout(ExportDialog dialog) {
            return dialog.superHighQualityLayout;
        }

        public int getQuality(ExportDialog dialog) {
            return dialog.quality;
        }

        public int setQuality(ExportDialog dialog, int quality) {
            return dialog.quality = quality;
        }

        public int getSelectedWidth(ExportDialog dialog) {
            return dialog.selectedWidth;
        }

        public int setSelectedWidth(ExportDialog dialog, int selectedWidth) {
            return dialog.selectedWidth = selectedWidth;
        }

        public int getSelectedHeight(ExportDialog dialog) {
            return dialog.selectedHeight;
        }

        public int setSelectedHeight(ExportDialog dialog, int selectedHeight) {
            return dialog.selectedHeight = selectedHeight;
        }

        public LinearLayout getBestSizeLayoutOfStandard(ExportDialog dialog) {
            return dialog.standardQualityLayout;
        }

        public LinearLayout getBestSizeLayout(ExportDialog dialog) {
            return dialog.bestSizeLayout;
        }

        public int getSuperHeight(ExportDialog dialog) {
            return dialog.superHeight;
        }

        public int getSuperWidth(ExportDialog dialog) {
            return dialog.superWidth;
        }

        public int getBestWidth(ExportDialog dialog) {
            return dialog.bestWidth;
        }

        public int getBestHeight(ExportDialog dialog) {
            return dialog.bestHeight;
        }

        public int getStandardWidth(ExportDialog dialog) {
            return dialog.standardWidth;
        }

        public int getStandardHeight(ExportDialog dialog) {
            return dialog.standardHeight;
        }

        EditCaptionFragment getFragment() {
            return EditCaptionFragment.this;
        }
    }

}
