/*
 * Holds typed references to the views of the edit options screen, whose root is a ScrollView.
 * Callers either inflate the edit_options layout through one of the two inflate overloads or hand
 * an existing tree to bind. Both paths end in bind, which resolves twenty child views by ID one
 * after another and returns a holder only if all of them exist. The fields are final, so a holder
 * refers to the tree it was built from; inflating again yields a new holder over a new tree.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

public final class EditOptionsBinding implements ViewBinding {
    /**
     * The same ScrollView that getRoot returns; bind obtains it by casting the view it was given,
     * not by lookup.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * Typed only as View, so bind accepts any widget under base_line; callers must cast it
     * themselves to use anything beyond View.
     */
    @NonNull
    public final View baseLine;

    /**
     * Like baseLine, resolved without a narrower type.
     */
    @NonNull
    public final View bgSpeaker;

    @NonNull
    public final CardView cvSpeaker;

    @NonNull
    public final FrameLayout flEmoji;

    @NonNull
    public final FrameLayout flSticker;

    @NonNull
    public final ImageView ivEmojiPro;

    @NonNull
    public final ImageView ivEmojiSelect;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivImageCaption;

    @NonNull
    public final ImageView ivSpeakerPro;

    @NonNull
    public final ImageView ivSpeakerSelect;

    @NonNull
    public final ImageView ivSticker;

    @NonNull
    public final ImageView ivStickerCaption;

    @NonNull
    public final ImageView ivStickerPro;

    @NonNull
    public final ImageView ivStickerSelect;

    /**
     * The ExoPlayer PlayerView from the layout; this class only stores it and does not attach a
     * player.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final RelativeLayout rlEmoji;

    @NonNull
    public final RelativeLayout rlSticker;

    @NonNull
    public final TextView tvSpeaker;

    @NonNull
    public final TextView tvSticker;

    /**
     * Takes the already resolved views in the same order bind finds them and does no checks of its
     * own, so callers building a holder directly must supply the matching views.
     */
    public EditOptionsBinding(@NonNull ScrollView rootView, @NonNull View baseLine,
            @NonNull View bgSpeaker, @NonNull CardView cvSpeaker, @NonNull FrameLayout flEmoji,
            @NonNull FrameLayout flSticker, @NonNull ImageView ivEmojiPro,
            @NonNull ImageView ivEmojiSelect, @NonNull ImageView ivImage,
            @NonNull ImageView ivImageCaption, @NonNull ImageView ivSpeakerPro,
            @NonNull ImageView ivSpeakerSelect, @NonNull ImageView ivSticker,
            @NonNull ImageView ivStickerCaption, @NonNull ImageView ivStickerPro,
            @NonNull ImageView ivStickerSelect, @NonNull PlayerView playerView,
            @NonNull RelativeLayout rlEmoji, @NonNull RelativeLayout rlSticker,
            @NonNull TextView tvSpeaker, @NonNull TextView tvSticker) {
        this.rootView = rootView;
        this.baseLine = baseLine;
        this.bgSpeaker = bgSpeaker;
        this.cvSpeaker = cvSpeaker;
        this.flEmoji = flEmoji;
        this.flSticker = flSticker;
        this.ivEmojiPro = ivEmojiPro;
        this.ivEmojiSelect = ivEmojiSelect;
        this.ivImage = ivImage;
        this.ivImageCaption = ivImageCaption;
        this.ivSpeakerPro = ivSpeakerPro;
        this.ivSpeakerSelect = ivSpeakerSelect;
        this.ivSticker = ivSticker;
        this.ivStickerCaption = ivStickerCaption;
        this.ivStickerPro = ivStickerPro;
        this.ivStickerSelect = ivStickerSelect;
        this.playerView = playerView;
        this.rlEmoji = rlEmoji;
        this.rlSticker = rlSticker;
        this.tvSpeaker = tvSpeaker;
        this.tvSticker = tvSticker;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static EditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root ScrollView gets no parent layout
        // params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from it without
        // attaching; attaching happens only through the addView call below, which needs parent to
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.edit_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditOptionsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path below; since
        // id is assigned before each search, it always holds the ID that came back null.
        missingId: {
            id = R.id.base_line;
            // ViewBindings.findChildViewById searches the views under rootView for the ID and
            // returns null when none matches, which is what each check below tests.
            View baseLine = ViewBindings.findChildViewById(rootView, id);
            if (baseLine == null) {
                break missingId;
            }

            id = R.id.bg_speaker;
            View bgSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (bgSpeaker == null) {
                break missingId;
            }

            id = R.id.cv_speaker;
            CardView cvSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (cvSpeaker == null) {
                break missingId;
            }

            id = R.id.fl_emoji;
            FrameLayout flEmoji = ViewBindings.findChildViewById(rootView, id);
            if (flEmoji == null) {
                break missingId;
            }

            id = R.id.fl_sticker;
            FrameLayout flSticker = ViewBindings.findChildViewById(rootView, id);
            if (flSticker == null) {
                break missingId;
            }

            id = R.id.iv_emoji_pro;
            ImageView ivEmojiPro = ViewBindings.findChildViewById(rootView, id);
            if (ivEmojiPro == null) {
                break missingId;
            }

            id = R.id.iv_emoji_select;
            ImageView ivEmojiSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivEmojiSelect == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.iv_image_caption;
            ImageView ivImageCaption = ViewBindings.findChildViewById(rootView, id);
            if (ivImageCaption == null) {
                break missingId;
            }

            id = R.id.iv_speaker_pro;
            ImageView ivSpeakerPro = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakerPro == null) {
                break missingId;
            }

            id = R.id.iv_speaker_select;
            ImageView ivSpeakerSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeakerSelect == null) {
                break missingId;
            }

            id = R.id.iv_sticker;
            ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
            if (ivSticker == null) {
                break missingId;
            }

            id = R.id.iv_sticker_caption;
            ImageView ivStickerCaption = ViewBindings.findChildViewById(rootView, id);
            if (ivStickerCaption == null) {
                break missingId;
            }

            id = R.id.iv_sticker_pro;
            ImageView ivStickerPro = ViewBindings.findChildViewById(rootView, id);
            if (ivStickerPro == null) {
                break missingId;
            }

            id = R.id.iv_sticker_select;
            ImageView ivStickerSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivStickerSelect == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so if both player_view and tv_sticker were absent,
            // only player_view would be reported.
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.rl_emoji;
            RelativeLayout rlEmoji = ViewBindings.findChildViewById(rootView, id);
            if (rlEmoji == null) {
                break missingId;
            }

            id = R.id.rl_sticker;
            RelativeLayout rlSticker = ViewBindings.findChildViewById(rootView, id);
            if (rlSticker == null) {
                break missingId;
            }

            id = R.id.tv_speaker;
            TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeaker == null) {
                break missingId;
            }

            id = R.id.tv_sticker;
            TextView tvSticker = ViewBindings.findChildViewById(rootView, id);
            if (tvSticker == null) {
                break missingId;
            }

            // Reached only after all twenty lookups return non-null; the cast throws
            // ClassCastException if the given root is not a ScrollView, even though every child
            // was found.
            return new EditOptionsBinding((ScrollView) rootView, baseLine, bgSpeaker, cvSpeaker, flEmoji, flSticker, ivEmojiPro, ivEmojiSelect, ivImage, ivImageCaption, ivSpeakerPro, ivSpeakerSelect, ivSticker, ivStickerCaption, ivStickerPro, ivStickerSelect, playerView, rlEmoji, rlSticker, tvSpeaker, tvSticker);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // names the missing view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException instead of yielding a partly filled
        // holder, so bind never returns a holder with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
