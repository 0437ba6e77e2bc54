/*
 * Room entity stored in the VideoWork table rather than one named after the class. SQLite assigns
 * its id on insert when it is left at 0, and the other five fields map to snake_case integer
 * columns.
 */
package app.caption.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "VideoWork")
public class CaptionOrder {

    // 自增 id
    @PrimaryKey(autoGenerate = true)
    public long id;

    // 字幕订单 id
    @ColumnInfo(name = "caption_order_id")
    public long captionOrderId;

    // 用户 id
    @ColumnInfo(name = "user_id")
    public long userId;

    @ColumnInfo(name = "synced_server")
    public int syncedServer;

    @ColumnInfo(name = "caption_state")
    public int captionState;

    @ColumnInfo(name = "server_id")
    public long serverId;

}
