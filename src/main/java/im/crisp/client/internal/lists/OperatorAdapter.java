/*
 * Shows up to three operator avatars. When there are more than three operators, a single counter
 * cell follows them. OperatorViewHolder switches between avatar and counter mode by position.
 */
package im.crisp.client.internal.lists;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.message.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Host adapter for involved operators.
 */
public final class OperatorAdapter extends RecyclerView.Adapter {
    private static final int MAX_OPERATORS_SHOWN = 3;
    private final ArrayList<Participant> operators;

    /**
     * @param operators Operators to show
     */
    public OperatorAdapter(@NonNull List<Participant> operators) {
        // Copied, so later changes to the caller's list do not change what this adapter reports.
        this.operators = new ArrayList<>(operators);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the counter. For example, 2 operators give 2 rows, 4 give 3 avatars
        // plus a counter, and 10 still give 4 rows.
        return Math.min(this.operators.size(), MAX_OPERATORS_SHOWN + 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperatorViewHolder viewHolder = (OperatorViewHolder) holder;
        if (position < MAX_OPERATORS_SHOWN) {
            viewHolder.showOperator(operators.get(position));
        } else {
            // The counter shows the total count, so 5 operators read 5+, not 2+.
            viewHolder.showMoreCount(operators.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rawView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_row_operator, parent, false);
        return new OperatorViewHolder(rawView);
    }
}
