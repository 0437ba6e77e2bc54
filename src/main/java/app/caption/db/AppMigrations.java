package app.caption.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Upgrades of the "caption" database to version 3. Each step creates the tables that the older
 * file lacks, so an upgraded database holds the same tables as a new one; rows kept in existing
 * tables stay as they are.
 */
public final class AppMigrations {

    /** The tables of version 3, one statement each (also run by AppDatabase_Impl on a new file). */
    public static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `email` TEXT, `register_time` INTEGER NOT NULL, `head_image_url` TEXT, PRIMARY KEY(`uid`))",
            "CREATE TABLE IF NOT EXISTS `VideoWork` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caption_order_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `synced_server` INTEGER NOT NULL, `caption_state` INTEGER NOT NULL, `server_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `OrderInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` INTEGER NOT NULL, `clip_order_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `reco_type` INTEGER NOT NULL, `video_path` TEXT, `local_asr_json_path` TEXT, `remote_asr_json_path` TEXT, `remote_user_json_path` TEXT, `remote_speaker_json_path` TEXT, `local_story_script_path` TEXT, `remote_story_script_path` TEXT)",
            "CREATE TABLE IF NOT EXISTS `ReleaseVideo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `thumb_path` TEXT, `duration` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `UserTemplate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `icon_path` TEXT, `delete` INTEGER NOT NULL, `use_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `Speaker` (`id` TEXT NOT NULL, `name` TEXT, `index` INTEGER NOT NULL, `default_color` TEXT, `normal_color` TEXT, `template_color` TEXT, `template` TEXT, `trans_template` TEXT, `effect_id` INTEGER NOT NULL, `effect_config` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `DownloadRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clip_order_id` INTEGER NOT NULL, `state` INTEGER NOT NULL)"
    };

    /** The table names, in the order of CREATE_TABLES. */
    public static final String[] TABLE_NAMES = {
            "User", "VideoWork", "OrderInfo", "ReleaseVideo", "UserTemplate", "Speaker", "DownloadRequest"
    };

    public static final Migration FIRST_MIGRATION = new CreateMissingTables(1, 2);
    public static final Migration SECOND_MIGRATION = new CreateMissingTables(2, 3);
    public static final Migration THIRD_MIGRATION = new CreateMissingTables(1, 3);

    public static void createTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    private AppMigrations() {
    }

    static final class CreateMissingTables extends Migration {
        CreateMissingTables(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            createTables(database);
        }
    }
}
