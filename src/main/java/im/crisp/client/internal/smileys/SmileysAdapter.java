/*
 * Shows each smiley in a grid cell, as its large picture when one is available and as its text
 * otherwise, and sends the tapped smiley to the bus. The adapter only reads the list it is given
 * and never changes it.
 */
package im.crisp.client.internal.smileys;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.ui.Smiley;

import java.util.List;

/**
 * Grid of the smileys; a tap hands the smiley to the bus (the compose box inserts it).
 */
public final class SmileysAdapter extends RecyclerView.Adapter<SmileysAdapter.SmileyViewHolder> {

    private final List<Smiley> smileys;

    public SmileysAdapter(@NonNull List<Smiley> smileys) {
        // The list is kept by reference, not copied, so later changes to it appear once the
        // adapter is notified.
        this.smileys = smileys;
    }

    @NonNull
    @Override
    public SmileyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmileyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_item_smiley, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmileyViewHolder holder, int position) {
        holder.bind(smileys.get(position));
    }

    @Override
    public int getItemCount() {
        return smileys.size();
    }

    static final class SmileyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView text;

        SmileyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.crisp_smiley_image);
            text = itemView.findViewById(R.id.crisp_smiley_text);
        }

        void bind(@NonNull Smiley smiley) {
            final Bitmap bitmap = smiley.getDrawable(Smiley.SmileySize.LARGE);
            // Without a picture the smiley shows as its text
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                image.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            } else {
                text.setText(smiley.toText());
                text.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled cell sends its current smiley
            // rather than the one it showed before.
            itemView.setOnClickListener(v -> CrispBus.getInstance().sendSmiley(smiley));
        }
    }
}
