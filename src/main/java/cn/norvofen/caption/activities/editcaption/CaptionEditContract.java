/*
 * Declares the two call surfaces between the caption editor screen and its presenter. The names
 * run against their roles: CaptionEditPresenterListener is what the screen implements, and
 * CaptionEditPresenterView is what the presenter implements, on top of BasePresenter. The screen
 * is handed the presenter through setPresenter, and each side then calls the other only through
 * these methods.
 */
package cn.norvofen.caption.activities.editcaption;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import cn.norvofen.caption.BasePresenter;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.models.WatermarkItem;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

/**
 * The caption editor's screen and presenter, as each calls the other. CaptionEditPresenter
 * implements this, so the two are also reached as CaptionEditPresenter.CaptionEditPresenterView
 * and CaptionEditPresenter.CaptionEditPresenterListener.
 */
public interface CaptionEditContract {

    /** What the editor screen shows for the presenter. */
    public interface CaptionEditPresenterListener {
        /**
         * Hands the screen the presenter it calls back into.
         */
        void setPresenter(@NonNull CaptionEditPresenterView presenter);

        boolean isActive();

        void setPromotionText(String text);

        void onCaptionLanguageLoaded(int srcLang, int dstLang, int fontIndex);

        /**
         * Takes two configurations, one as applied and one as a draft.
         */
        void applyConfigs(CaptionConfigEntity appliedSettings, CaptionConfigEntity draftSettings);

        void updateProgress(int position);

        void showTimeText(int time);

        /**
         * Passes the media's Uri and its duration so the timeline can be built.
         */
        void addTimeLine(Uri uri, int videoDuration);

        void showLoadingDialog();

        void showPendingDialog();

        void setPlayingState(boolean isPlaying);

        void setTemplatePackages(long latestTemplateVersion, List<TemplateRecItem> rtpList);

        void loadWorksInfo(long worksId);

        void showSaveDialog();

        void onResumeEditing();

        void updateResearchHint();

        void onLayoutChanged(int width, int height);

        void showRetryDialog();

        void onDialogDismissed(boolean showWatermakTips);

        /**
         * Lets the screen attach its video view to the presenter's ExoPlayer instance.
         */
        void bindPlayer(SimpleExoPlayer player);

        void onSeekChanged(float seekPos);

        /**
         * Takes a position in milliseconds, while seekTo on the presenter takes a fraction.
         */
        void showPointerTime(int positionMs);

        void showCaptionItems(List<CaptionItem> captionItems, int startMs, int currentMs);

        void showQuickEditPopup(long timestamp, float trimPosition);

        void showWatermarkSettings(WatermarkSettings settings);

        void showBilingualCaption();

        void scrollTimeLineTo(float ratio);

        void updateBilingualLayout();
    }

    /** What the editor screen asks of its presenter. */
    public interface CaptionEditPresenterView extends BasePresenter {
        void addTask(AsyncTask<?, ?, ?> task);

        /**
         * The primary flag tells which of the caption fonts the choice is for.
         */
        void applyFont(FontItem font, boolean primary);

        void downloadFont(FontItem font, boolean primary);

        void downloadWatermarkFont(WatermarkItem item, FontItem font);

        MediaFile getVideoFile();

        String getVideoPath();

        MediaFile getVideoSource();

        void onScroll(float progress);

        void onScrollStart();

        void onTimeLineDragged();

        void pause();

        void refresh();

        void release();

        void reloadFonts(int type);

        void saveWatermarkSettings(WatermarkSettings settings);

        /**
         * Takes a fraction of the media length, not a time.
         */
        void seekTo(float fraction);

        void setCaptionItems(List<CaptionItem> items);

        void setPlayWhenReady(boolean playWhenReady);

        void setPlaying(boolean playing);

        void togglePlay();

        /**
         * Three translate methods exist, each taking the caption list and a target language code.
         */
        void translateCaptions(List<CaptionItem> items, int dstLang);

        void translateSelected(List<CaptionItem> items, int dstLang);

        void translateAll(List<CaptionItem> items, int dstLang);

        void updateState(int state);

        void setMode(int mode);

        void updateWatermarkSettings(WatermarkSettings settings);
    }
}
