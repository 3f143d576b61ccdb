/*
 * Owns the one DownloadInfoDao of a session. It is built from a private copy of the master's DAO
 * config, so each session keeps its own identity cache while sharing the master's database.
 */
package com.jaltelio.download.lib.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig downloadInfoDaoConfig;

    private final DownloadInfoDao downloadInfoDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        AppMethodBeat.i(63355);

        // Cloning keeps the identity scope set up on the next line out of the master's shared map;
        // a null lookup here means DownloadInfoDao was never registered.
        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);

        // Registering by entity class lets the session's generic insert, update and delete calls
        // route DownloadInfo objects to this DAO.
        registerDao(DownloadInfo.class, downloadInfoDao);
        AppMethodBeat.o(63355);
    }
    
    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

}
