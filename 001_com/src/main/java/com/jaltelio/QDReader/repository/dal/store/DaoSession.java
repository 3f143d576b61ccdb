/*
 * Holds one DAO per entity type for a single session. Each DAO is built over its own clone of the
 * master's DaoConfig, so identity caches are not shared between sessions. The constructor sets
 * each clone's identity scope to the requested type before creating the DAO. It then registers
 * each DAO under its entity class so AbstractDaoSession's generic methods can find it. clear
 * empties both caches.
 */
package com.jaltelio.QDReader.repository.dal.store;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final ParagraphListEntityDao paragraphListEntityDao;
    private final DaoConfig paragraphListEntityDaoConfig;
    private final ReaderThemeEntityDao readerThemeEntityDao;
    private final DaoConfig readerThemeEntityDaoConfig;

    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        AppMethodBeat.i(135899);
        // Scope is initialised on the clone, leaving the master's shared config untouched for
        // later sessions.
        DaoConfig clone = map.get(ParagraphListEntityDao.class).clone();
        this.paragraphListEntityDaoConfig = clone;
        clone.initIdentityScope(identityScopeType);
        DaoConfig clone2 = map.get(ReaderThemeEntityDao.class).clone();
        this.readerThemeEntityDaoConfig = clone2;
        clone2.initIdentityScope(identityScopeType);
        ParagraphListEntityDao paragraphListEntityDao = new ParagraphListEntityDao(this.paragraphListEntityDaoConfig, this);
        this.paragraphListEntityDao = paragraphListEntityDao;
        ReaderThemeEntityDao readerThemeEntityDao = new ReaderThemeEntityDao(this.readerThemeEntityDaoConfig, this);
        this.readerThemeEntityDao = readerThemeEntityDao;
        // Keyed by entity class, so generic calls such as insert(entity) route to the matching
        // DAO.
        registerDao(ParagraphListEntity.class, paragraphListEntityDao);
        registerDao(ReaderThemeEntity.class, readerThemeEntityDao);
        AppMethodBeat.o(135899);
    }

    public void clear() {
        AppMethodBeat.i(135901);
        // Only the in-memory caches are emptied; rows in the database stay as they are.
        this.paragraphListEntityDaoConfig.clearIdentityScope();
        this.readerThemeEntityDaoConfig.clearIdentityScope();
        AppMethodBeat.o(135901);
    }

    public ParagraphListEntityDao getParagraphListEntityDao() {
        return this.paragraphListEntityDao;
    }

    public ReaderThemeEntityDao getReaderThemeEntityDao() {
        return this.readerThemeEntityDao;
    }
}
