/*
 * Shows watermark styles from a list it holds by reference. The selected position and the item
 * being downloaded are kept apart from that list. setDownloadingItem marks an item, and updateItem
 * clears the mark when an item with the same id comes back; both then redraw. getView matches the
 * downloading item by id rather than by object, so a fresh copy of the item still shows the
 * spinner.
 */
package cn.norvofen.caption.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.WatermarkItem;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A grid of watermark styles: the chosen one is selected; the one whose font is being downloaded
 * shows a spinner.
 */
public class WatermarkAdapter extends BaseAdapter {

    private final Context context;
    private final List<WatermarkItem> items;
    private int selectedPosition = -1;
    /**
     * Only one item can show the spinner at a time; null means none.
     */
    private WatermarkItem downloadingItem;

    public WatermarkAdapter(Context context, List<WatermarkItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The adapter's own list: after changing it, call a setter or notifyDataSetChanged to redraw.
     */
    public List<WatermarkItem> getItems() {
        return items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setDownloadingItem(WatermarkItem item) {
        downloadingItem = item;
        notifyDataSetChanged();
    }

    /** The item's font download ended: it stops showing as downloading. */
    public void updateItem(WatermarkItem item) {
        // An item other than the one downloading leaves the mark in place, but the grid still
        // redraws.
        if (downloadingItem != null && item != null && downloadingItem.getId() == item.getId()) {
            downloadingItem = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_watermark, parent, false);
        }
        WatermarkItem item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.watermark_icon);
        if (item.getIconPath() != null) {
            Glide.with(convertView).load(item.getIconPath()).into(icon);
        } else {
            // Clearing stops any load still aimed at a recycled icon, so it cannot show the
            // previous row's picture.
            Glide.with(convertView).clear(icon);
            icon.setImageDrawable(null);
        }
        icon.setSelected(position == selectedPosition);
        ((TextView) convertView.findViewById(R.id.tv_watermark_name)).setText(item.getName());
        convertView.findViewById(R.id.font_download_loading).setVisibility(
                downloadingItem != null && downloadingItem.getId() == item.getId() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
