package cn.norvofen.caption.activities.batchedit;

import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.MediaFile;

import java.util.List;

/**
 * The batch-edit screen and its presenter: the screen shows the caption rows and the player bar,
 * the presenter plays the media, splits and merges rows and translates them.
 */
public interface BatchEditContract {

    interface BatchEditView {
        void setPresenter(BatchEditPresenter presenter);

        void finishActivity();

        /** Builds the rows; with playbackMode each row can play its own span. */
        void setPlaybackMode(boolean playbackMode);

        void setItemPlaying(CaptionItem item, boolean isPlaying);

        void setPlayPauseSelected(boolean isPaused);

        /**
         * Shows the result of a split (newRow: item is a new row placed by its times) or of a
         * merge (item already has a row).
         */
        void insertItemAfter(CaptionItem oldItem, CaptionItem item, boolean newRow);

        void showLoading();

        void hideLoading();

        void showToast(String msg);

        /** Builds the rows without playback and hides the player. */
        void resetPlayback();

        void setDuration(long duration);

        void setTranslating(CaptionItem item, String t, boolean finish);
    }

    interface BatchEditPresenter {
        void start();

        void setMediaFile(MediaFile mediaFile);

        void loadCaptions(long orderId, List<CaptionItem> captionItems);

        int getCurrentPosition();

        void play();

        void pause();

        void seekTo(int position);

        void setSpeed(float speed);

        void playItem(CaptionItem item);

        void pauseItem();

        /** Splits item at the cursor: the text after it becomes a new row. */
        void divideItem(CaptionItem item, int cursorPosition);

        /** Moves the text of current before the cursor to the end of last (the row above). */
        void mergeWithLast(CaptionItem last, CaptionItem current, int cursorPosition);

        /** Moves the text of current from the cursor on to the start of next (the row below). */
        void mergeWithNext(CaptionItem next, CaptionItem current, int cursorPosition);

        void translateItem(CaptionItem item, long orderId, int srcLanguage, int dstLanguage, String[] srcs);

        void release();
    }
}
