/*
 * Lists the extra contact channels as a row of buttons. Each row is inflated from the channel
 * layout and bound by a ChannelViewHolder. The holder receives the activity so that a tap can run
 * the channel's open action against it.
 */
package im.crisp.client.internal.lists;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.message.ChannelSet;

import java.util.ArrayList;

/**
 * Host adapter for available extra channels.
 */
public final class ChannelAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Held by reference, not copied. Changes to the caller's list appear only after the adapter is
     * notified.
     */
    private final ArrayList<ChannelSet.Channel> channels;

    /**
     * @param activity Activity to receive any actions from underlying components
     * @param channels Available channels
     */
    public ChannelAdapter(@NonNull Activity activity, @NonNull ArrayList<ChannelSet.Channel> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelSet.Channel operator = channels.get(position);
        ((ChannelViewHolder) holder).bind(activity, operator);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rawView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_row_channel, parent, false);
        // Only one view type exists, so viewType is ignored.
        return new ChannelViewHolder(rawView);
    }
}
