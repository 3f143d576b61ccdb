/*
 * Gives one unit of work access to the seven comic-related DAOs. The constructor copies each
 * DaoConfig from the master's map, sets up that copy's identity scope with the requested type,
 * builds the DAO on it and registers the DAO under its entity class. AbstractDaoSession's generic
 * entity methods then find the right DAO through that registration. clear empties the per-session
 * entity caches without touching the database.
 */
package com.jaltelio.QDReader.comic.entity;

import com.android.internal.util.Predicate;

import com.dalsator.entity.ComicSectionDao;
import com.dalsator.entity.DalsaTorBuyInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session giving access to the DAOs of the comic entities.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each copy owns its own identity-scope cache.
     */
    private final DaoConfig comicSectionDaoConfig;
    private final DaoConfig comicHistoryDaoConfig;
    private final DaoConfig downloadHistoryDaoConfig;
    private final DaoConfig dalsaTorUpdateReadProgressFailDaoConfig;
    private final DaoConfig dalsaTorBuyInfoDaoConfig;
    private final DaoConfig comicDaoConfig;
    private final DaoConfig comicReadProgressDaoConfig;

    private final ComicSectionDao comicSectionDao;
    private final ComicHistoryDao comicHistoryDao;
    private final DownloadHistoryDao downloadHistoryDao;
    private final DalsaTorUpdateReadProgressFailDao dalsaTorUpdateReadProgressFailDao;
    private final DalsaTorBuyInfoDao dalsaTorBuyInfoDao;
    private final ComicDao comicDao;
    private final ComicReadProgressDao comicReadProgressDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the cache private to this session instead of
        // shared through the master map; a class that DaoMaster did not register gives null here
        // and the clone call throws.
        comicSectionDaoConfig = daoConfigMap.get(ComicSectionDao.class).clone();
        comicSectionDaoConfig.initIdentityScope(type);

        comicHistoryDaoConfig = daoConfigMap.get(ComicHistoryDao.class).clone();
        comicHistoryDaoConfig.initIdentityScope(type);

        downloadHistoryDaoConfig = daoConfigMap.get(DownloadHistoryDao.class).clone();
        downloadHistoryDaoConfig.initIdentityScope(type);

        dalsaTorUpdateReadProgressFailDaoConfig = daoConfigMap.get(DalsaTorUpdateReadProgressFailDao.class).clone();
        dalsaTorUpdateReadProgressFailDaoConfig.initIdentityScope(type);

        dalsaTorBuyInfoDaoConfig = daoConfigMap.get(DalsaTorBuyInfoDao.class).clone();
        dalsaTorBuyInfoDaoConfig.initIdentityScope(type);

        comicDaoConfig = daoConfigMap.get(ComicDao.class).clone();
        comicDaoConfig.initIdentityScope(type);

        comicReadProgressDaoConfig = daoConfigMap.get(ComicReadProgressDao.class).clone();
        comicReadProgressDaoConfig.initIdentityScope(type);

        // ComicSectionDao and DalsaTorBuyInfoDao are built from their config alone; the other five
        // DAOs also receive this session.
        comicSectionDao = new ComicSectionDao(comicSectionDaoConfig);
        comicHistoryDao = new ComicHistoryDao(comicHistoryDaoConfig, this);
        downloadHistoryDao = new DownloadHistoryDao(downloadHistoryDaoConfig, this);
        dalsaTorUpdateReadProgressFailDao = new DalsaTorUpdateReadProgressFailDao(dalsaTorUpdateReadProgressFailDaoConfig, this);
        dalsaTorBuyInfoDao = new DalsaTorBuyInfoDao(dalsaTorBuyInfoDaoConfig);
        comicDao = new ComicDao(comicDaoConfig, this);
        comicReadProgressDao = new ComicReadProgressDao(comicReadProgressDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession can route calls such as
        // insert(entity) by the entity's class. Entities of an unregistered class cannot be
        // routed.
        registerDao(ComicSection.class, comicSectionDao);
        registerDao(ComicHistory.class, comicHistoryDao);
        registerDao(DownloadHistory.class, downloadHistoryDao);
        registerDao(DalsaTorUpdateReadProgressFail.class, dalsaTorUpdateReadProgressFailDao);
        registerDao(DalsaTorBuyInfo.class, dalsaTorBuyInfoDao);
        registerDao(Comic.class, comicDao);
        registerDao(ComicReadProgress.class, comicReadProgressDao);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    
    /**
     * Drops cached entity objects so later loads read fresh rows; the data in the database stays
     * as it is.
     */
    public void clear() {
        comicSectionDaoConfig.clearIdentityScope();
        comicHistoryDaoConfig.clearIdentityScope();
        downloadHistoryDaoConfig.clearIdentityScope();
        dalsaTorUpdateReadProgressFailDaoConfig.clearIdentityScope();
        dalsaTorBuyInfoDaoConfig.clearIdentityScope();
        comicDaoConfig.clearIdentityScope();
        comicReadProgressDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so the same instance is handed
     * out for the whole session.
     */
    public ComicSectionDao getComicSectionDao() {
        return comicSectionDao;
    }

    public ComicHistoryDao getComicHistoryDao() {
        return comicHistoryDao;
    }

    public DownloadHistoryDao getDownloadHistoryDao() {
        return downloadHistoryDao;
    }

    public DalsaTorUpdateReadProgressFailDao getDalsaTorUpdateReadProgressFailDao() {
        return dalsaTorUpdateReadProgressFailDao;
    }

    public DalsaTorBuyInfoDao getDalsaTorBuyInfoDao() {
        return dalsaTorBuyInfoDao;
    }

    public ComicDao getComicDao() {
        return comicDao;
    }

    public ComicReadProgressDao getComicReadProgressDao() {
        return comicReadProgressDao;
    }

}
