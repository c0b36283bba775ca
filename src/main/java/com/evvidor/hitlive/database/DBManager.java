/*
 * Opens the SQLite file once through the DAO generator's helper and keeps a single DaoSession that
 * all callers share through a synchronized lazy singleton.
 */
package com.evvidor.hitlive.database;

import android.content.Context;

/**
 * One database and one DaoSession for the whole process.
 */
public class DBManager {
    private static final String DB_NAME = "user_infos.db";

    private static DBManager instance;

    private DaoSession mDaoSession;

    private DBManager(Context context) {
        // Uses the application context so the singleton holds no activity; only the first caller's
        // context is ever used.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        // getWritableDatabase creates or upgrades the file here, on the calling thread.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
