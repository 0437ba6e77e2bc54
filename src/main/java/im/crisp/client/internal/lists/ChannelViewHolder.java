/*
 * Renders one channel as a round icon button. bind sets the icon, sizes and spaces the button,
 * colours it from the theme, and wires a tap to the channel's own open action. Helpdesk buttons
 * get inverted colours and an extra trailing gap. Everything is reset on each bind because holders
 * are recycled across channel types.
 */
package im.crisp.client.internal.lists;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.message.ChannelSet;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.ThemeUtils;

import androidx.annotation.NonNull;

/**
 * ViewHolder for single channel in {@link ChannelAdapter}.
 */
final class ChannelViewHolder extends RecyclerView.ViewHolder {
    /**
     * Button size
     */
    private static final int BUTTON_SIZE = 30;
    /**
     * Leading gap before each button, in dp.
     */
    private static final int MARGIN = 6;
    /**
     * Trailing gap in dp. It applies only to the helpdesk button; other channels get none.
     */
    private static final int MARGIN_SMALL = 4;

    private final Context context;
    private final AppCompatImageButton button;

    public ChannelViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        button = itemView.findViewById(R.id.crisp_image_channel);
    }

    /**
     * Display channel data.
     *
     * @param activity Activity to receive any actions from underlying components
     * @param channel  Channel to be displayed
     */
    public void bind(@NonNull Activity activity, @NonNull ChannelSet.Channel channel) {

        // Set icon
        int iconRes = channel.getIconResId();
        // A zero resource id means the channel supplies no icon, so setting the image is skipped.
        if (iconRes != 0) {
            button.setImageResource(iconRes);
        }

        updateMargins(channel.getType() == ChannelSet.ChannelType.HELPDESK);

        // Set colors
        int regularColor = context.getResources().getColor(R.color.crisp_white_regular);
        int foregroundColor = ThemeUtils.ThemeColor.getThemeColor().getShade600();
        // The pressed state comes first because the empty state set matches every state and would
        // shadow anything listed after it.
        int[][] statesList = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        button.setBackgroundDrawable(new PlaceholderDrawable(regularColor, BUTTON_SIZE));
        int[] tintColors;
        int[] iconColors;
        // Each pair maps to pressed, then default. Helpdesk rests on the theme shade with a white
        // icon and turns white when pressed. Other channels rest white with a themed icon and
        // invert when pressed.
        if (channel.getType() == ChannelSet.ChannelType.HELPDESK) {
            tintColors = new int[]{regularColor, foregroundColor};
            iconColors = new int[]{foregroundColor, regularColor};
        } else {
            tintColors = new int[]{foregroundColor, regularColor};
            iconColors = new int[]{regularColor, foregroundColor};
        }
        ColorStateList backgroundTintList = new ColorStateList(statesList, tintColors);
        ViewCompat.setBackgroundTintList(button, backgroundTintList);
        ColorStateList tintList = new ColorStateList(statesList, iconColors);
        ImageViewCompat.setImageTintList(button, tintList);

        // Set click actions
        button.setOnClickListener(view -> openChannel(channel, activity, view));
    }

    /**
     * Perform a channel-depended open action
     *
     * @param channel Channel to be processed
     * @param view    Active view
     */
    private static void openChannel(ChannelSet.Channel channel, Activity activity, View view) {
        channel.open(activity);
    }

    /**
     * Set proper margins for button depending on channel type
     */
    private void updateMargins(boolean isHelpdesk) {
        // Sizes are converted from dp to pixels. A helpdesk button gets 6 dp before it and 4 dp
        // after it; other buttons get 6 dp and 0.
        int size = (int) AppUtils.dpToPx(BUTTON_SIZE);
        int margin = (int) AppUtils.dpToPx(MARGIN);
        int marginSmall = (int) AppUtils.dpToPx(isHelpdesk ? MARGIN_SMALL : 0);
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(size, size);
        // In right-to-left layouts, left and right swap so the wider gap stays on the leading
        // side.
        if (AppUtils.isRightToLeft()) {
            layoutParams.setMargins(marginSmall, 0, margin, 0);
        } else {
            layoutParams.setMargins(margin, 0, marginSmall, 0);
        }
        button.setLayoutParams(layoutParams);
    }
}
