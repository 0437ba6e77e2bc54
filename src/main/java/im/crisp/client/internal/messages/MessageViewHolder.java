/*
 * Binds one chat message into a row: bind works out from the sender which side and colours the
 * bubble takes, fills in text derived from the message content, and shows the sending or sent
 * label only under the user's own messages. setMine holds all the side-dependent styling, so bind
 * calls it on every bind, because holders are reused for rows of either side.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.message.Message;

/**
 * ViewHolder of one message: its bubble, on the right for the user's own messages and on the left
 * for the others', its text and, under the user's messages, whether it is sent.
 */
class MessageViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    /**
     * Protected, like context, so subclasses can restyle or fill the bubble.
     */
    protected final LinearLayout bubble;
    private final TextView textView;
    private final TextView statusView;

    MessageViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        bubble = itemView.findViewById(R.id.crisp_message_content);
        textView = itemView.findViewById(R.id.crisp_text_message);
        statusView = itemView.findViewById(R.id.crisp_message_status);
    }

    void setMine(boolean mine) {
        ((LinearLayout) itemView).setGravity(mine ? Gravity.END : Gravity.START);
        bubble.setBackgroundResource(mine ?
                R.drawable.crisp_bubble_mine :
                R.drawable.crisp_bubble_theirs);
        textView.setTextColor(context.getResources().getColor(mine ?
                R.color.crisp_bubble_mine_text :
                R.color.crisp_bubble_theirs_text));
    }

    void bind(@NonNull Message message) {
        final boolean mine = message.isFromUser();
        setMine(mine);
        textView.setText(textOf(message.getContent()));
        if (mine) {
            statusView.setText(message.isSending() ?
                    R.string.crisp_chat_message_sending :
                    R.string.crisp_chat_message_sent);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @NonNull
    private static String textOf(MessageContent content) {
        // A null content or an unlisted content type matches no branch and yields an empty string,
        // so the row shows no text.
        if (content instanceof TextContent) {
            return ((TextContent) content).getText();
        } else if (content instanceof FileAttachment) {
            return ((FileAttachment) content).getName();
        } else if (content instanceof ActionLink) {
            // String.valueOf turns the link object into its text form.
            return String.valueOf(((ActionLink) content).getUrl());
        }
        return "";
    }
}
