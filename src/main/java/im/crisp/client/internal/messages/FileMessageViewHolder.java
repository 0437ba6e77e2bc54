/*
 * Shows a file attachment as a card with the file name and a download control. The control opens
 * the file through the holder's context. setMine colours the card, text and button for the sender
 * side.
 */
package im.crisp.client.internal.messages;

import androidx.annotation.NonNull;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * ViewHolder for messages containing files.
 */
final class FileMessageViewHolder extends MessageViewHolder {
    private final CardView card;
    private final AppCompatTextView textView;
    private final AppCompatTextView downloadButton;

    public FileMessageViewHolder(@NonNull View itemView) {
        super(itemView);

        card = itemView.findViewById(R.id.crisp_message_content);
        textView = itemView.findViewById(R.id.crisp_text_message);
        downloadButton = itemView.findViewById(R.id.crisp_download_message);
    }

    /**
     * Displays file inside the {@link MessageViewHolder}
     *
     * @param file file to be displayed
     */
    public void bind(@NonNull FileAttachment file) {
        textView.setText(file.getName());
        // The listener is replaced on every bind, so a recycled holder opens the file it currently
        // shows.
        downloadButton.setOnClickListener(
                v -> onDownloadClicked(file, v));
    }

    @Override
    public void setMine(boolean mine) {
        super.setMine(mine);
        card.setCardElevation(mine ? 4 : 0);
        Resources resources = context.getResources();

        // Reference colors
        ThemeUtils.ThemeColor theme = ThemeUtils.ThemeColor.getThemeColor();
        // Darkest theme shade, used for the button text on the light button of others' messages.
        int themeForegroundColor = theme.getShade900();
        int blackColor = resources.getColor(R.color.crisp_theme_black_regular);
        int whiteColor = resources.getColor(R.color.crisp_preview_background);

        // Set colors
        card.setCardBackgroundColor(mine
                ? resources.getColor(R.color.crisp_chat_bubble_mine_background)
                : theme.getRegular());
        textView.setTextColor(resources.getColor(mine
                ? R.color.crisp_chat_bubble_mine_foreground
                : R.color.crisp_chat_bubble_theirs_foreground));
        // Own messages get a black button with white text. Others get a white button with dark
        // themed text. Both use the standard placeholder corner radius.
        downloadButton.setBackgroundDrawable(
                new PlaceholderDrawable(
                        mine ? blackColor : whiteColor,
                        PlaceholderDrawable.CORNER_RADIUS));
        downloadButton.setTextColor(mine ? whiteColor : themeForegroundColor);
    }

    /**
     * Handles file download click.
     *
     * @param file file to be processed
     * @param v view
     */
    private void onDownloadClicked(FileAttachment file, View v) {
        // Opening is delegated to the attachment, using the holder's context.
        file.open(context);
    }

}
