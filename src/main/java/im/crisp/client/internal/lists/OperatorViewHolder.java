/*
 * Draws one cell of the operator strip: either an operator's avatar, or a total count such as 5+
 * on a themed placeholder background. Each mode sets the visibility of both views, because a
 * recycled holder may last have been used in the other mode.
 */
package im.crisp.client.internal.lists;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.image.ImageCache;
import im.crisp.client.internal.message.Participant;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.PlaceholderDrawable;
import im.crisp.client.internal.ui.ThemeUtils;

/**
 * ViewHolder for single operator in {@link OperatorAdapter}.
 */
final class OperatorViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final AppCompatImageView avatar;
    private final AppCompatTextView moreCountView;

    public OperatorViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        avatar = itemView.findViewById(R.id.crisp_image_operator);
        moreCountView = itemView.findViewById(R.id.crisp_text_more);
    }

    /**
     * Hide operator avatar and display the number of operators
     */
    public void showMoreCount(int allOpCount) {
        avatar.setVisibility(View.GONE);
        moreCountView.setVisibility(View.VISIBLE);

        // Appends a plus sign to the raw count, so 7 becomes 7+.
        String countText = allOpCount + "+";
        moreCountView.setText(countText);
        moreCountView.setBackgroundDrawable(new PlaceholderDrawable(ThemeUtils.ThemeColor.getThemeColor().getShade600(), 32));
    }

    /**
     * Draw given operator's avatar on screen
     */
    public void showOperator(Participant operator) {
        moreCountView.setVisibility(View.GONE);
        avatar.setVisibility(View.VISIBLE);

        // The image cache loads the avatar into the view at 32 dp, converted to pixels.
        ImageCache.getInstance().loadAvatar(context, avatar, (int) AppUtils.dpToPx(32), operator);
    }
}
