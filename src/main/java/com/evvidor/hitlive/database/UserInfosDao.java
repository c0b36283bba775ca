/*
 * Maps UserVo to the six-column USER_INFOS table for greenDAO, keyed by the userid text. Each
 * column's position in Properties is used consistently: bindValues binds it at position plus one,
 * and readEntity reads it at offset plus position. createTable and dropTable manage the schema,
 * and the AbstractDao base calls the binding and reading methods for inserts, queries and loads.
 * Only userid, nickname, photo, sex, level and vip are stored, so other UserVo fields do not
 * survive a round trip through the table.
 */
package com.evvidor.hitlive.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvidor.hitlive.vo.user_vo.UserVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS".
*/
public class UserInfosDao extends AbstractDao<UserVo, String> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and must match the CREATE TABLE order and the
         * bindValues and readEntity indexes; the boolean tells greenDAO whether the property is
         * the primary-key property.
         */
        public final static Property Userid = new Property(0, String.class, "userid", false, "USERID");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
        public final static Property Sex = new Property(3, String.class, "sex", false, "SEX");
        public final static Property Level = new Property(4, String.class, "level", false, "LEVEL");
        public final static Property Vip = new Property(5, String.class, "vip", false, "VIP");
    };


    public UserInfosDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS 'USER_INFOS' (...), while
        // false gives a plain CREATE TABLE with an extra space.
        String constraint = ifNotExists? "IF NOT EXISTS": "";
        db.execSQL("CREATE TABLE " + constraint + " 'USER_INFOS' (" + //
                "'USERID' TEXT PRIMARY KEY ," + // 0: userid
                "'NICKNAME' TEXT ," + // 1: nickname
                "'PHOTO' TEXT ," + // 2: photo
                "'SEX' TEXT ," + // 3: sex
                "'LEVEL' TEXT ," + // 4: level
                "'VIP' TEXT );"); // 5: vip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserVo entity) {
        // Bindings are cleared first because the statement is reused across entities; without
        // this, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // bindString rejects null, so empty columns stay unbound (NULL)
        String userid = entity.getUserid();
        if (userid != null) {
            // Statement indexes are one-based, running from userid at 1 to vip at 6, which matches
            // column positions 0 to 5.
            stmt.bindString(1, userid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(3, photo);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(5, level);
        }

        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(6, vip);
        }

    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserVo readEntity(Cursor cursor, int offset) {
        // Reads the columns in the order the constructor parameters are listed: userid, nickname,
        // photo, sex, level, vip.
        UserVo entity = new UserVo( //
            cursor.getString(offset + 0), // userid
            cursor.getString(offset + 1), // nickname
            cursor.getString(offset + 2), // photo
            cursor.getString(offset + 3), // sex
                cursor.getString(offset + 4), // level
                cursor.getString(offset + 5) // vip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVo entity, int offset) {
        // Refreshes an existing entity in place; any column that is NULL sets its field to null.
        entity.setUserid(cursor.getString(offset + 0));
        entity.setNickname(cursor.getString(offset + 1));
        entity.setPhoto(cursor.getString(offset + 2));
        entity.setSex(cursor.getString(offset + 3));
        entity.setLevel(cursor.getString(offset + 4));
        entity.setVip(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserVo entity, long rowId) {
        // The text primary key is the user id itself, so SQLite's rowId is not used as the key.
        return entity.getUserid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserVo entity) {
        return entity.getUserid();
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be refreshed in place, which the
        // three-argument readEntity supports.
        return true;
    }
    
}
