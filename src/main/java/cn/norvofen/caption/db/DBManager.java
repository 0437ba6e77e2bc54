/*
 * Single shared access point to the database. init builds a DaoSession from a BpDBHelper on the
 * "caption-db" file, and every other method uses that session's DAOs to insert, update, delete or
 * query works, watermark settings, text watermark records, OCR caption areas and splash images.
 * init must run before any other call, because mDaoSession stays null until then. Works queries
 * are limited to the user id held by UserSession, so they return different rows once the signed-in
 * user changes.
 */
package cn.norvofen.caption.db;

import android.content.Context;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DBManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DBManager sInstance = new DBManager();
    private DaoSession mDaoSession;

    private String TAG = DBManager.class.getSimpleName();

    public static DBManager getInstance() {
        return sInstance;
    }

    private void testForUpgradingWorks() {
        List<Works> worksList = getInstance().queryAllWorks();
        if (worksList != null) {
            for (Works works : worksList) {
                Logger.log(TAG, "works = " + works.toString());
            }
        }
    }

    public void clearAllSplashImage() {
        mDaoSession.getSplashImageDao().deleteAll();
    }

    /**
     * Clears the works table and then the whole watermark settings table, not only the watermark
     * rows tied to works.
     */
    public void deleteAllWorks() {
        mDaoSession.getWorksDao().deleteAll();
        mDaoSession.getWatermarkSettingsDao().deleteAll();
    }

    public void deleteSplashImageById(long id) {
        mDaoSession.getSplashImageDao().deleteByKey(id);
    }

    public void deleteWatermarkByOrderID(long id) {
        mDaoSession.getWatermarkSettingsDao().deleteByKey(id);
    }

    /**
     * The same id serves as the Works key and the WatermarkSettings key, so a work and its
     * watermark row are removed together.
     */
    public void deleteWorksByOrderId(long id) {
        mDaoSession.getWorksDao().deleteByKey(id);
        deleteWatermarkByOrderID(id);
    }

    public void init(Context context) {
        // Getting a writable database here triggers onCreate for a new file, or onUpgrade when the
        // file's stored version is below DaoMaster.SCHEMA_VERSION.
        BpDBHelper helper = new BpDBHelper(context, "caption-db", null);
        Database db = helper.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * greenDAO's insert returns the new row id and, for an entity whose id is null, writes that id
     * back into the entity.
     */
    public long insertOcrCaptionArea(OcrCaptionArea ocrCaptionArea) {
        return mDaoSession.getOcrCaptionAreaDao().insert(ocrCaptionArea);
    }

    public long insertSplashImage(SplashImage splashImage) {
        return mDaoSession.getSplashImageDao().insert(splashImage);
    }

    public long insertTextWatermarkRecorder(TextWatermarkRecorder textWatermarkRecorder) {
        return mDaoSession.getTextWatermarkRecorderDao().insert(textWatermarkRecorder);
    }

    public long insertWatermark(WatermarkSettings watermarkSettings) {
        return mDaoSession.getWatermarkSettingsDao().insert(watermarkSettings);
    }

    public long insertWork(Works works) {
        return mDaoSession.getWorksDao().insert(works);
    }

    public List<SplashImage> queryAllSplashImage() {
        // Copies the rows into a new list, so callers can change it without touching the list that
        // loadAll returned.
        return new ArrayList<SplashImage>(mDaoSession.getSplashImageDao().loadAll());
    }

    /**
     * Returns only the current user's works, highest OrderId first, or an empty list when that
     * user has none.
     */
    public List<Works> queryAllWorks() {
        return mDaoSession.getWorksDao().queryBuilder()
                .where(WorksDao.Properties.UserId.eq(UserSession.getInstance(Application.instance).getUserId()))
                .orderDesc(WorksDao.Properties.OrderId)
                .build()
                .list();
    }

    public OcrCaptionArea queryOcrCaptionArea(long userId, int videoWidth, int videoHeight) {
        List<OcrCaptionArea> list = mDaoSession.getOcrCaptionAreaDao().queryBuilder()
                .where(OcrCaptionAreaDao.Properties.UserId.eq(userId))
                .where(OcrCaptionAreaDao.Properties.VideoHeight.eq(videoHeight))
                .where(OcrCaptionAreaDao.Properties.VideoWidth.eq(videoWidth))
                .list();
        // Exactly one row must match the user, width and height. With no match, or with two rows
        // for the same user at 1920x1080, the method returns null.
        if (list == null || list.size() != 1) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public SplashImage querySplashImageById(long id) {
        List<SplashImage> list = mDaoSession.getSplashImageDao().queryBuilder()
                .where(SplashImageDao.Properties.Id.eq(id))
                .list();
        // Unlike the other lookups, this one allows several matches and returns the first. It
        // returns null only when nothing matches.
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public TextWatermarkRecorder queryTextWatermarkRecorder(long orderId) {
        List<TextWatermarkRecorder> textWatermarkRecorders = mDaoSession.getTextWatermarkRecorderDao().queryBuilder()
                .where(TextWatermarkRecorderDao.Properties.OrderId.eq(orderId))
                .list();
        if (textWatermarkRecorders == null || textWatermarkRecorders.size() != 1) {
            return null;
        } else {
            return textWatermarkRecorders.get(0);
        }
    }

    @androidx.annotation.Nullable
    public Works queryTopWorks() {
        List<Works> list = mDaoSession.getWorksDao().queryBuilder()
                .where(WorksDao.Properties.UserId.eq(UserSession.getInstance(Application.instance).getUserId()))
                .orderDesc(WorksDao.Properties.OrderId)
                .limit(1)
                .build()
                .list();
        // limit(1) keeps the list to at most one item, so null here means the current user has no
        // works.
        if (list == null || list.size() != 1) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public WatermarkSettings queryWatermarkById(long id) {
        List<WatermarkSettings> watermarkSettingsList = mDaoSession.getWatermarkSettingsDao().queryBuilder()
                .where(WatermarkSettingsDao.Properties.OrderId.eq(id))
                .list();
        if (watermarkSettingsList == null || watermarkSettingsList.size() != 1) {
            return null;
        } else {
            return watermarkSettingsList.get(0);
        }
    }

    @androidx.annotation.Nullable
    public Works queryWorksById(long id) {
        List<Works> list = mDaoSession.getWorksDao().queryBuilder()
                .where(WorksDao.Properties.OrderId.eq(id),
                        WorksDao.Properties.UserId.eq(UserSession.getInstance(Application.instance).getUserId()))
                .list();
        if (list == null || list.size() != 1) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * update writes every column of the row whose key equals the entity's id. The entity must
     * therefore already have a key from an insert or a query.
     */
    public void updateOcrCaptionArea(OcrCaptionArea ocrCaptionArea) {
        mDaoSession.getOcrCaptionAreaDao().update(ocrCaptionArea);
    }

    public void updateSplashImage(SplashImage splashImage) {
        mDaoSession.getSplashImageDao().update(splashImage);
    }

    public void updateWatermark(WatermarkSettings watermarkSettings) {
        mDaoSession.getWatermarkSettingsDao().update(watermarkSettings);
    }

    public void updateWork(Works works) {
        mDaoSession.getWorksDao().update(works);
    }
}
