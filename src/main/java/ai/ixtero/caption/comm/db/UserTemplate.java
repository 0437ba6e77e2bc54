package ai.ixtero.caption.comm.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A caption style the user saved (table UserTemplate). A nonzero delete flag hides the row.
 * isEdit and isSelect are screen state of the template list and are not stored.
 */
@Entity
public class UserTemplate {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public long templateId;

    public String name;

    public String content;

    @ColumnInfo(name = "icon_path")
    public String iconPath;

    public int delete;

    @ColumnInfo(name = "use_count")
    public int useCount;

    @ColumnInfo(name = "create_time")
    public long createTime;

    @Ignore
    public boolean isEdit;

    @Ignore
    public boolean isSelect;
}
