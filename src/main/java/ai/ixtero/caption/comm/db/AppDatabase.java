package ai.ixtero.caption.comm.db;

import app.caption.db.AppMigrations;
import app.caption.db.CaptionOrder;
import app.caption.db.OrderInfo;
import app.caption.db.ReleaseVideo;
import app.caption.db.ReleaseVideoDao;
import app.caption.db.Speaker;
import app.caption.db.SpeakerDao;
import app.caption.db.UserDao;
import app.caption.db.UserTemplateDao;
import app.caption.db.UserTemplateDao2;
import app.caption.db.VideoWorkDao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Raising the version needs a matching migration below; Room fails on open when no migration path
 * reaches this version.
 */
@Database(entities = {User.class, CaptionOrder.class, OrderInfo.class, ReleaseVideo.class, UserTemplate.class, Speaker.class}
        , version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao getTemplateDao();

    public abstract ReleaseVideoDao getUserDao();

    public abstract UserTemplateDao getUserTemplateDao();

    public abstract SpeakerDao getProjectDao();

    public abstract UserTemplateDao2 getUserTemplateDao2();

    public abstract VideoWorkDao getHistoryDao();

    // Volatile so the double-checked lock below publishes a fully built instance to other threads.
    public static volatile AppDatabase INSTANCE;

    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a database on the "caption" file.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, AppDatabase.class, "caption")
                            .addMigrations(
                                    AppMigrations.FIRST_MIGRATION, AppMigrations.SECOND_MIGRATION, AppMigrations.THIRD_MIGRATION
                            )
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
