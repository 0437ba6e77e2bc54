package im.crisp.client.internal.messages;

import androidx.annotation.NonNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.ui.DateUtils;

import java.util.Date;

/**
 * ViewHolder for date that separates messages with different creation date.
 */
final class DateViewHolder extends RecyclerView.ViewHolder {
    private final TextView dateView;

    public DateViewHolder(@NonNull View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.crisp_date);
    }

    /**
     * Set the date for this item.
     */
    public final void setDate(@NonNull Date date) {
        // The text depends only on the date, so rebinding a recycled holder fully replaces its
        // content.
        dateView.setText(DateUtils.formatFullDate(date));
    }
}
