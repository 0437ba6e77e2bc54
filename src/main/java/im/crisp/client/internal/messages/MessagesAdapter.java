/*
 * Keeps the session's messages as one list ordered by timestamp and derives from it a list of
 * rows, with a date row before each day's first message. Every change from the bus or from the
 * stored copies in the session cache edits that list, then rebuild regenerates all rows and
 * refreshes the whole view. Positions therefore always refer to rows, not to messages.
 * getItemViewType and onBindViewHolder tell the two row kinds apart by the class of each row
 * object.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.ui.AppUtils;
import im.crisp.client.internal.ui.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The messages of the session in time order, a date row before each day. Messages are kept by
 * fingerprint: one that comes again replaces the earlier copy.
 */
public final class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DATE = 0;
    private static final int TYPE_MESSAGE = 1;

    // -10002 is the storage id of the identity picker message
    private static final long PICKER_ID = -10002L;

    /**
     * The source of truth, ordered by timestamp; rows is derived from it by rebuild and is not
     * edited on its own.
     */
    private final ArrayList<Message> messages = new ArrayList<>();
    /**
     * Rows shown: a Date (a day's first row) or a Message.
     */
    private final ArrayList<Object> rows = new ArrayList<>();

    public MessagesAdapter(@NonNull TreeMap<Date, ArrayList<Message>> messagesByDate) {
        // The map is ordered by its date keys, so messages arrive day by day; within a day they
        // keep the order of the given list.
        for (Map.Entry<Date, ArrayList<Message>> entry : messagesByDate.entrySet()) {
            messages.addAll(entry.getValue());
        }
        rebuild();
    }

    // Changes from the bus

    public void addMessage(@NonNull Message message) {
        put(message);
    }

    public void editMessage(@NonNull Message message) {
        put(message);
    }

    public void markMessageSent(@NonNull Message message) {
        put(message);
    }

    public void markMessageRead(@NonNull Message message) {
        put(message);
    }

    /**
     * The stored copy wins; a message that is no longer stored (deleted) leaves the list.
     */
    public void updateMessage(@NonNull Message message) {
        final SessionCache store = SessionCache.getInstance();
        // With no cache instance there is no stored copy, so the message is treated as gone.
        final Message stored = store != null ? store.getMessage(message.getFingerprint()) : null;
        if (stored != null) {
            put(stored);
        } else if (messages.remove(message)) {
            rebuild();
        }
    }

    public void setMessagesRead(@NonNull List<Long> fingerprints) {
        final SessionCache store = SessionCache.getInstance();
        if (store == null) {
            return;
        }
        boolean changed = false;
        // Only messages already in the list are replaced; stored ones that are not shown are
        // skipped, and rebuild runs once, at the end, only if something changed.
        for (Message stored : store.getMessagesByIds(fingerprints)) {
            final int index = messages.indexOf(stored);
            if (index > -1) {
                messages.set(index, stored);
                changed = true;
            }
        }
        if (changed) {
            rebuild();
        }
    }

    public int getIdentityChannelPosition() {
        // A linear scan over rows, so the position returned counts date rows too and can be passed
        // straight to notifyItemChanged.
        for (int i = 0; i < rows.size(); i++) {
            final Object row = rows.get(i);
            if (row instanceof Message && ((Message) row).matchesFingerprint(PICKER_ID)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public void updateIdentityChannel(@NonNull WidgetSettings.IdentityChannel channel) {
        final int position = getIdentityChannelPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Rebinds only that row, without a full rebuild.
            notifyItemChanged(position);
        }
    }

    private void put(@NonNull Message message) {
        // An equal message already present is replaced in place and keeps its position, even if
        // its timestamp changed.
        final int index = messages.indexOf(message);
        if (index > -1) {
            messages.set(index, message);
        } else {
            // After the last message that is not later than this one
            int at = messages.size();
            while (at > 0 && messages.get(at - 1).getTimestamp().after(message.getTimestamp())) {
                at--;
            }
            messages.add(at, message);
        }
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        Date day = null;
        for (Message message : messages) {
            // The welcome (MIN_DATE) and the typing row (MAX_DATE) have no time of their own: today
            final Date stamp = message.getTimestamp();
            final Date date = stamp.equals(AppUtils.MIN_DATE) || stamp.equals(AppUtils.MAX_DATE) ? new Date() : stamp;
            // A date row starts whenever the day differs from the last header's day. Example:
            // 10:00 and 11:00 on one day and 09:00 the next give the rows: day one, 10:00, 11:00,
            // day two, 09:00.
            if (day == null || !DateUtils.isSameDay(day, date)) {
                day = date;
                rows.add(date);
            }
            rows.add(message);
        }
        // A full refresh, as an insert or removal can shift every row after it and add or drop a
        // date row.
        notifyDataSetChanged();
    }

    // Adapter

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof Date ? TYPE_DATE : TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATE) {
            final View view = inflater.inflate(R.layout.crisp_item_date, parent, false);
            return new DateViewHolder(view);
        }
        return new MessageViewHolder(inflater.inflate(R.layout.crisp_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object row = rows.get(position);
        // The holder kind follows getItemViewType, so a DateViewHolder always gets a Date row and
        // the other holder gets a Message.
        if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).setDate((Date) row);
        } else {
            ((MessageViewHolder) holder).bind((Message) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
