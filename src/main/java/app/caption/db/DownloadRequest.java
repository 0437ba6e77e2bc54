package app.caption.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A download the app keeps for a clip order; state 2 marks it done.
 */
@Entity
public class DownloadRequest {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "clip_order_id")
    public long clipOrderId;

    public int state;
}
