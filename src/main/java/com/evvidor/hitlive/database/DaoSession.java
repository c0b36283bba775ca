/*
 * Creates the DAOs for one greenDAO session from the master's configs and registers each one under
 * its entity class. Generic session calls on UserVo objects are then routed to UserInfosDao.
 */
package com.evvidor.hitlive.database;

import android.database.sqlite.SQLiteDatabase;

import com.evvidor.hitlive.vo.user_vo.UserVo;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAO of each entity for one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, so entities cached in one session
        // are not seen by another.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.initIdentityScope(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        // Binds UserVo to this DAO, so session-level insert, load or delete of a UserVo goes
        // through it.
        registerDao(UserVo.class, userInfosDao);
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }
}
