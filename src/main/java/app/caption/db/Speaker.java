/*
 * Room entity for the Speaker table, keyed by a String id that the code creating it must set,
 * since it is not generated. sortIndex is stored in a column named index, effectId is a long, and
 * the remaining fields are nullable text.
 */
package app.caption.db;

import androidx.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Speaker {

    @NonNull
    @PrimaryKey
    public String id;
    public String name;
    @ColumnInfo(name = "index")
    public int sortIndex;

    @ColumnInfo(name = "default_color")
    public String defaultColor;

    @ColumnInfo(name = "normal_color")
    public String normalColor;

    @ColumnInfo(name = "template_color")
    public String templateColor;

    public String template;

    @ColumnInfo(name = "trans_template")
    public String transTemplate;

    @ColumnInfo(name = "effect_id")
    public long effectId;

    @ColumnInfo(name = "effect_config")
    public String effectConfig;

    public Speaker() {
    }
}
