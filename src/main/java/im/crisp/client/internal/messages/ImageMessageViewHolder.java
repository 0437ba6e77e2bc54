/*
 * Shows an image message and can play animated GIFs in it. bindGif asks the image cache to load a
 * decoder asynchronously, and the cache calls back onLoaded or onFailed. A loaded decoder replaces
 * the current one and is played by a Timer. On its own thread, the Timer advances frames, crops
 * and scales each one, and posts it to the UI thread. stopAnimation keeps the decoder so playback
 * can restart; clearAnimation drops it.
 */
package im.crisp.client.internal.messages;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import im.crisp.client.Crisp;
import cn.norvofen.caption.R;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.ui.CroppedBitmapDrawable;
import im.crisp.client.internal.ui.GifDecoder;
import im.crisp.client.internal.ui.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewHolder for messages containing image.
 */
final class ImageMessageViewHolder extends MessageViewHolder
        implements ImageCache.GifLoadCallback {
    /**
     * Static margin
     */
    public static final int SMALL_MARGIN = (int) AppUtils.dpToPx(6);
    /**
     * Bubble margin for groups
     */
    public static final int GROUPED_MARGIN = (int) AppUtils.dpToPx(7);

    private final AppCompatImageView imageView;
    /**
     * The decoder currently shown. It is null before loading or after a failure.
     */
    private GifDecoder animation;
    /**
     * At most one timer runs at a time.
     */
    private Timer animationTimer;

    public ImageMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.crisp_image_message);
    }

    /**
     * Stop and clear the current animation.
     */
    private void clearAnimation() {
        stopAnimation();
        animation = null;
    }

    @Override
    public void setGrouped(boolean grouped) {
        // Only the top margin changes: 7 dp when grouped and 0 otherwise. The other margins keep
        // their current values.
        LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) bubble.getLayoutParams();
        bubbleParams.setMargins(
                bubbleParams.leftMargin,
                grouped ? GROUPED_MARGIN : 0,
                bubbleParams.rightMargin,
                bubbleParams.bottomMargin);
        bubble.setLayoutParams(bubbleParams);
    }

    /**
     * Set up image for GIF.
     *
     * @param link link to gif image
     */
    public final void bindGif(@NonNull ActionLink link) {
        ImageCache.getInstance().loadGifAsync(link, this);
    }

    @Override
    public void onFailed() {
        clearAnimation();
    }

    /**
     * Display animated bitmap decoded from gif stream.
     *
     * @param animation animation to be displayed
     */
    private void showAnimation(@NonNull GifDecoder animation) {
        clearAnimation();
        this.animation = animation;
        startAnimation();
    }

    /**
     * Start playing animation.
     * Replaces current animation if exists.
     */
    public final void startAnimation() {
        if (animation == null) {
            return;
        }
        // Calculate scaling
        float width = CroppedBitmapDrawable.TARGET_WIDTH;
        float height = CroppedBitmapDrawable.TARGET_HEIGHT;
        int gifWidth = animation.getWidth();
        int gifHeight = animation.getHeight();
        // Takes the larger ratio so the scaled GIF covers the target, and the excess is cropped.
        // For a 200×100 target and a 400×400 GIF, scaling is 0.5. The crop window is then 400×200
        // source pixels at x 0, y 100, and the matrix shrinks it to 200×100.
        float scaling = Math.max(width / gifWidth, height / gifHeight);
        // Setup matrix for scaling and centering
        final Matrix matrix = new Matrix();
        matrix.setScale(scaling, scaling);
        final int cropWidth = (int) Math.floor(width / scaling);
        final int cropHeight = (int) Math.floor(height / scaling);
        final int x = (gifWidth - cropWidth) / 2;
        final int y = (gifHeight - cropHeight) / 2;
        // Setup animation
        final GifDecoder gif = animation;
        // The task captures its own decoder reference, so it keeps decoding that one even after
        // the field is replaced.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                gif.advance();
                try {
                    Bitmap frame = gif.getCurrentFrame();
                    Bitmap cropped = Bitmap.createBitmap(frame, x, y, cropWidth, cropHeight, matrix, false);
                    Drawable drawable = new CroppedBitmapDrawable(cropped, CroppedBitmapDrawable.ALIGNMENT);
                    // Frames are built on the timer thread, but the view is only touched on the UI
                    // thread.
                    Crisp.runOnUiThread(() -> setFrame(drawable));
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException ignore) {
                    // Animation has been probably cleared
                }
            }

            private void setFrame(Drawable frame) {
                imageView.setImageDrawable(frame);
            }
        };
        // Stop previous animation
        stopAnimation();
        // Start animation loop
        animationTimer = new Timer();
        // Starts at once and repeats at duration divided by frame count. For example, a duration
        // of 1000 with 20 frames gives a 50 ms period.
        animationTimer.schedule(timerTask, 0, animation.getDuration() / animation.getFrameCount());
    }

    /**
     * Stop playing animation.
     */
    public final void stopAnimation() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer.purge();
            // A cancelled Timer cannot be rescheduled, so it is dropped and startAnimation creates
            // a new one.
            animationTimer = null;
        }
    }


    @Override
    public void onLoaded(@NonNull GifDecoder decoder) {
        showAnimation(decoder);
    }
}
