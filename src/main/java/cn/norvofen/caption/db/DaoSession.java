/*
 * Holds one instance of each of the five DAOs for a single session. The constructor clones each
 * DAO's shared config from DaoMaster so that identity caches belong to this session only. It then
 * builds the DAOs on those clones and registers each against its entity class, so the session's
 * generic entity methods reach the right DAO. clear empties those caches.
 */
package cn.norvofen.caption.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ocrCaptionAreaDaoConfig;
    private final DaoConfig splashImageDaoConfig;
    private final DaoConfig textWatermarkRecorderDaoConfig;
    private final DaoConfig watermarkSettingsDaoConfig;
    private final DaoConfig worksDaoConfig;

    private final OcrCaptionAreaDao ocrCaptionAreaDao;
    private final SplashImageDao splashImageDao;
    private final TextWatermarkRecorderDao textWatermarkRecorderDao;
    private final WatermarkSettingsDao watermarkSettingsDao;
    private final WorksDao worksDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the cache out of the shared DaoMaster config, so
        // two sessions never share cached entities.
        ocrCaptionAreaDaoConfig = daoConfigMap.get(OcrCaptionAreaDao.class).clone();
        ocrCaptionAreaDaoConfig.initIdentityScope(type);

        splashImageDaoConfig = daoConfigMap.get(SplashImageDao.class).clone();
        splashImageDaoConfig.initIdentityScope(type);

        textWatermarkRecorderDaoConfig = daoConfigMap.get(TextWatermarkRecorderDao.class).clone();
        textWatermarkRecorderDaoConfig.initIdentityScope(type);

        watermarkSettingsDaoConfig = daoConfigMap.get(WatermarkSettingsDao.class).clone();
        watermarkSettingsDaoConfig.initIdentityScope(type);

        worksDaoConfig = daoConfigMap.get(WorksDao.class).clone();
        worksDaoConfig.initIdentityScope(type);

        ocrCaptionAreaDao = new OcrCaptionAreaDao(ocrCaptionAreaDaoConfig, this);
        splashImageDao = new SplashImageDao(splashImageDaoConfig, this);
        textWatermarkRecorderDao = new TextWatermarkRecorderDao(textWatermarkRecorderDaoConfig, this);
        watermarkSettingsDao = new WatermarkSettingsDao(watermarkSettingsDaoConfig, this);
        worksDao = new WorksDao(worksDaoConfig, this);

        // registerDao maps each entity class to its DAO, so a session call such as insert(entity)
        // finds the DAO from the object's class.
        registerDao(OcrCaptionArea.class, ocrCaptionAreaDao);
        registerDao(SplashImage.class, splashImageDao);
        registerDao(TextWatermarkRecorder.class, textWatermarkRecorderDao);
        registerDao(WatermarkSettings.class, watermarkSettingsDao);
        registerDao(Works.class, worksDao);
    }
    
    /**
     * After clear, the next load of any row reads it from the database into a new object instead
     * of returning a cached one. Objects loaded before clear keep their old state.
     */
    public void clear() {
        ocrCaptionAreaDaoConfig.clearIdentityScope();
        splashImageDaoConfig.clearIdentityScope();
        textWatermarkRecorderDaoConfig.clearIdentityScope();
        watermarkSettingsDaoConfig.clearIdentityScope();
        worksDaoConfig.clearIdentityScope();
    }

    /**
     * All five getters return the DAOs built in the constructor, so repeated calls give the same
     * instance.
     */
    public OcrCaptionAreaDao getOcrCaptionAreaDao() {
        return ocrCaptionAreaDao;
    }

    public SplashImageDao getSplashImageDao() {
        return splashImageDao;
    }

    public TextWatermarkRecorderDao getTextWatermarkRecorderDao() {
        return textWatermarkRecorderDao;
    }

    public WatermarkSettingsDao getWatermarkSettingsDao() {
        return watermarkSettingsDao;
    }

    public WorksDao getWorksDao() {
        return worksDao;
    }

}
