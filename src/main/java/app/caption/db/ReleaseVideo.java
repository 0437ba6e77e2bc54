package app.caption.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ReleaseVideo {
    /**
     * uid 0 means not yet saved; on insert SQLite assigns a fresh key.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    public String url;
    @ColumnInfo(name = "thumb_path")
    public String thumbPath;
    public long duration;

    public ReleaseVideo() {
    }
}
