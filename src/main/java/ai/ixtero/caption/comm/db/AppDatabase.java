/*
 * A Room database file named "caption" holding seven entity tables at schema version 3, reached
 * through a lazily built, process-wide singleton. Migrations are registered so older installed
 * schemas are upgraded rather than failing to open, and exportSchema false means no schema file is
 * written. The DAO accessors are implemented by Room. saveUser uses userDao inside a transaction,
 * so the delete and insert commit together or not at all.
 */
package ai.ixtero.caption.comm.db;

import app.caption.db.AppMigrations;
import app.caption.db.CaptionOrder;
import app.caption.db.DownloadRequest;
import app.caption.db.DownloadRequestDao;
import app.caption.db.OrderInfo;
import app.caption.db.OrderInfoDao;
import app.caption.db.ReleaseVideo;
import app.caption.db.ReleaseVideoDao;
import app.caption.db.Speaker;
import app.caption.db.SpeakerDao;
import app.caption.db.UserDao;
import app.caption.db.UserTemplateDao;
import app.caption.db.VideoWorkDao;

import app.AppContextHolder;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {User.class, CaptionOrder.class, OrderInfo.class, ReleaseVideo.class, UserTemplate.class, Speaker.class, DownloadRequest.class}
        , version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract ReleaseVideoDao releaseVideoDao();

    public abstract UserTemplateDao getUserTemplateDao();

    public abstract SpeakerDao speakerDao();

    public abstract UserTemplateDao getUserTemplateDao2();

    public abstract VideoWorkDao getHistoryDao();

    public abstract OrderInfoDao asrTaskDao();

    public abstract DownloadRequestDao downloadRequestDao();

    /**
     * Keeps the signed-in user as the only row of User: the rows stored before are removed and
     * the given user is written, in one transaction.
     */
    public void saveUser(final User user) {
        runInTransaction(new Runnable() {
            @Override
            public void run() {
                UserDao dao = userDao();
                // Each existing row is loaded and deleted one at a time, and with no rows only the
                // insert runs.
                for (User old : dao.getAll()) {
                    dao.delete(old);
                }
                dao.insert(user);
            }
        });
    }

    // Volatile makes a fully built instance visible to other threads under the double-checked
    // locking below.
    public static volatile AppDatabase INSTANCE;

    public static AppDatabase getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from each building a database.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The context comes from AppContextHolder, so it must be set before the first
                    // call.
                    INSTANCE = Room.databaseBuilder(AppContextHolder.getContext(), AppDatabase.class, "caption")
                            .addMigrations(
                                    AppMigrations.FIRST_MIGRATION, AppMigrations.SECOND_MIGRATION, AppMigrations.THIRD_MIGRATION
                            )
                            // Callers read and write on the main thread (e.g. saveUser from the
                            // sign-in callbacks, UserSessionManager.getDisplayName).
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
