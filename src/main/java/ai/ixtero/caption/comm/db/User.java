package ai.ixtero.caption.comm.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in user kept on the device (table User). The server sends the same object in
 * user/account-info as {userId, email, registerTime, headImageUrl}.
 */
@Entity
public class User {

    @PrimaryKey
    public int uid;

    @ColumnInfo(name = "user_id")
    public long userId;

    public String email;

    @ColumnInfo(name = "register_time")
    public long registerTime;

    @ColumnInfo(name = "head_image_url")
    public String headImageUrl;
}
