package app.caption.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The local record of one server order of a clip (recognition or AI story): which order and clip
 * it belongs to, its kind, and where its result files lie on the server and on the device. The
 * remote paths stay empty until the order's files have been synced.
 */
@Entity
public class OrderInfo {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "order_id")
    public long orderId;

    @ColumnInfo(name = "clip_order_id")
    public long clipOrderId;

    public int type;

    @ColumnInfo(name = "reco_type")
    public int recoType;

    @ColumnInfo(name = "video_path")
    public String videoPath;

    @ColumnInfo(name = "local_asr_json_path")
    public String localAsrJsonPath;

    @ColumnInfo(name = "remote_asr_json_path")
    public String remoteAsrJsonPath;

    @ColumnInfo(name = "remote_user_json_path")
    public String remoteUserJsonPath;

    @ColumnInfo(name = "remote_speaker_json_path")
    public String remoteSpeakerJsonPath;

    @ColumnInfo(name = "local_story_script_path")
    public String localStoryScriptPath;

    @ColumnInfo(name = "remote_story_script_path")
    public String remoteStoryScriptPath;
}
