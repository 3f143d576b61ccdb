/*
 * Holds one DAO per comic entity table for a single session opened by DaoMaster2. The constructor
 * copies each DAO's config out of the master's map and gives each copy the requested identity
 * scope. It then builds the DAOs on those copies and registers them by entity class, so the
 * inherited generic methods can find the DAO for an entity object. The getters hand back those
 * same instances for the life of the session.
 */
package com.dalsator.entity;

import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicDao;
import com.jaltelio.QDReader.comic.entity.ComicHistory;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicReadProgressDao;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.comic.entity.DownloadHistoryDao;
import com.jaltelio.QDReader.comic.entity.DalsaTorBuyInfo;
import com.jaltelio.QDReader.comic.entity.DalsaTorUpdateReadProgressFail;
import com.jaltelio.QDReader.comic.entity.DalsaTorUpdateReadProgressFailDao;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each carries this session's identity scope and
     * belongs to the DAO built from it.
     */
    private final DaoConfig comicConfig;
    private final DaoConfig comicHistoryConfig;
    private final DaoConfig comicReadProgressConfig;
    private final DaoConfig comicSectionConfig;
    private final DaoConfig downloadHistoryConfig;
    private final DaoConfig dalsaTorBuyInfoConfig;
    private final DaoConfig dalsaTorUpdateReadProgressFailConfig;

    /**
     * Built once in the constructor and never replaced.
     */
    private final ComicDao comicDao;
    private final ComicHistoryDao comicHistoryDao;
    private final ComicReadProgressDao comicReadProgressDao;
    private final ComicSectionDao comicSectionDao;
    private final DownloadHistoryDao downloadHistoryDao;
    private final DalsaTorBuyInfoDao dalsaTorBuyInfoDao;
    private final DalsaTorUpdateReadProgressFailDao dalsaTorUpdateReadProgressFailDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        AppMethodBeat.i(110357);

        // get returns null for a DAO class the master did not register, which would make clone
        // throw NullPointerException; DaoMaster2's constructor registers all seven. Cloning keeps
        // the scope set on the next line off the master's shared config, so later sessions start
        // clean.
        comicConfig = daoConfigMap.get(ComicDao.class).clone();
        // Session gives this DAO its own identity scope; None gives it none.
        comicConfig.initIdentityScope(type);

        comicHistoryConfig = daoConfigMap.get(ComicHistoryDao.class).clone();
        comicHistoryConfig.initIdentityScope(type);

        comicReadProgressConfig = daoConfigMap.get(ComicReadProgressDao.class).clone();
        comicReadProgressConfig.initIdentityScope(type);

        comicSectionConfig = daoConfigMap.get(ComicSectionDao.class).clone();
        comicSectionConfig.initIdentityScope(type);

        downloadHistoryConfig = daoConfigMap.get(DownloadHistoryDao.class).clone();
        downloadHistoryConfig.initIdentityScope(type);

        dalsaTorBuyInfoConfig = daoConfigMap.get(DalsaTorBuyInfoDao.class).clone();
        dalsaTorBuyInfoConfig.initIdentityScope(type);

        dalsaTorUpdateReadProgressFailConfig = daoConfigMap.get(DalsaTorUpdateReadProgressFailDao.class).clone();
        dalsaTorUpdateReadProgressFailConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, since each takes its config (and this
        // session, where its constructor takes this session type).
        comicDao = new ComicDao(comicConfig);
        comicHistoryDao = new ComicHistoryDao(comicHistoryConfig, this);
        comicReadProgressDao = new ComicReadProgressDao(comicReadProgressConfig);
        comicSectionDao = new ComicSectionDao(comicSectionConfig, this);
        downloadHistoryDao = new DownloadHistoryDao(downloadHistoryConfig);
        dalsaTorBuyInfoDao = new DalsaTorBuyInfoDao(dalsaTorBuyInfoConfig, this);
        dalsaTorUpdateReadProgressFailDao = new DalsaTorUpdateReadProgressFailDao(dalsaTorUpdateReadProgressFailConfig);

        // Registering by entity class lets the inherited generic calls, such as insert(entity) or
        // load(Class, key), find the matching DAO; an entity class left out here would not be
        // found.
        registerDao(Comic.class, comicDao);
        registerDao(ComicHistory.class, comicHistoryDao);
        registerDao(ComicReadProgress.class, comicReadProgressDao);
        registerDao(ComicSection.class, comicSectionDao);
        registerDao(DownloadHistory.class, downloadHistoryDao);
        registerDao(DalsaTorBuyInfo.class, dalsaTorBuyInfoDao);
        registerDao(DalsaTorUpdateReadProgressFail.class, dalsaTorUpdateReadProgressFailDao);
        AppMethodBeat.o(110357);
    }
    
    /**
     * Each getter returns the instance built in the constructor, so repeated calls in one session
     * share one DAO and identity scope.
     */
    public ComicDao getComicDao() {
        return comicDao;
    }

    public ComicHistoryDao getComicHistoryDao() {
        return comicHistoryDao;
    }

    public ComicReadProgressDao getComicReadProgressDao() {
        return comicReadProgressDao;
    }

    public ComicSectionDao getComicSectionDao() {
        return comicSectionDao;
    }

    public DownloadHistoryDao getDownloadHistoryDao() {
        return downloadHistoryDao;
    }

    public DalsaTorBuyInfoDao getDalsaTorBuyInfoDao() {
        return dalsaTorBuyInfoDao;
    }

    /**
     * Like the other getters, this never builds a new DAO; a fresh identity scope needs a new
     * session from DaoMaster2.
     */
    public DalsaTorUpdateReadProgressFailDao getDalsaTorUpdateReadProgressFailDao() {
        return dalsaTorUpdateReadProgressFailDao;
    }

}
