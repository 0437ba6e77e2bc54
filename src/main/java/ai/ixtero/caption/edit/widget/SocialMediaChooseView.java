/*
 * Inflates a layout holding three image buttons and turns a tap on each into an
 * onSocialMediaChosen call with the matching SocialMedia value: Instagram, TikTok or Youtube.
 * Every constructor chains to the three-argument one, so the buttons are found and wired as soon
 * as the view is created.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SocialMediaChooseView extends RelativeLayout {
    /**
     * The listener is read at click time, so one set after construction still receives taps. While
     * it is null, taps are ignored.
     */
    public SocialMediaChooseListener listener;
    public ImageView instagramButton;
    public ImageView tiktokButton;
    public ImageView youtubeButton;

    public SocialMediaChooseView(Context context) {
        this(context, null);
    }

    public SocialMediaChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialMediaChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as root attaches the layout first, which the findViewById calls
     * depend on. Each button keeps a fixed mapping to one SocialMedia value.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(EditResIds.EditLayoutRes.S0, this);
        tiktokButton = findViewById(EditResIds.EditIdRes.k4);
        instagramButton = findViewById(EditResIds.EditIdRes.S3);
        youtubeButton = findViewById(EditResIds.EditIdRes.n4);
        instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSocialMediaChosen(SocialMediaPreviewView.SocialMedia.Instagram);
                }
            }
        });

        tiktokButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSocialMediaChosen(SocialMediaPreviewView.SocialMedia.TikTok);
                }
            }
        });

        youtubeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSocialMediaChosen(SocialMediaPreviewView.SocialMedia.Youtube);
                }
            }
        });
    }

    /**
     * A new listener replaces the old one for later taps, and null silences them.
     */
    public void setOnSocialMediaChooseListener(SocialMediaChooseListener listener) {
        this.listener = listener;
    }

    public interface SocialMediaChooseListener {
        void onSocialMediaChosen(SocialMediaPreviewView.SocialMedia media);
    }
}
