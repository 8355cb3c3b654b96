/*
 * Keeps the app's local SQLite store: three tables with one shared all-VARCHAR schema for satsang
 * history, favourites and watch-later lists, plus a notification history table. Callers pass one
 * of the table-name constants to the insert, query and delete methods, which build rows from
 * MySatsang or SatsangAudios objects and rebuild those objects from cursor columns by name.
 * Inserts first delete any row with the same stsang_id, so repeated inserts of one item leave a
 * single row. Most methods open the database through the helper, run their statements and close it
 * again before returning.
 */
package com.pelvitix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvitix.model.MyNotifications;
import com.pelvitix.model.MySatsang;
import com.pelvitix.model.SatsangAudios;
import com.pelvitix.utils.Global;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next
     * open; onUpgrade below acts only when the new version is 2.
     */
    public static final String DATABASE_NAME = "Satsang_db";
    public static final int DATABASE_VERSION = 2;

    public static final String STSNG_HISTORY_MASTER = "stsng_table_history";
    public static final String STSNG_FAVOURITE_MASTER = "stsng_table_favourites";
    public static final String STSNG_WATCH_LATER_MASTER = "stsng_table_watch_later";
    public static final String NOTIFICATION_HISTORY_MASTER = "notification_table_history";

    public static final String COL_ID = "id";
    public static final String COL_CAT_ID = "category_id";
    public static final String COL_CAT_NAME = "cat_name";
    /**
     * stsang_id holds the item's own id from the model and is the key every insert and delete by
     * item matches on; id is a separate autoincrement row number.
     */
    public static final String COL_VIDEO_ID = "stsang_id";
    public static final String COL_VIDEO_TITLE = "name";
    public static final String COL_VIDEO_PATH = "files";
    public static final String COL_PLACE1 = "place1";
    public static final String COL_PLACE2 = "place2";
    public static final String COL_STSNG_BY = "satsang_by";
    public static final String COL_STSNG_TYPE = "mSatsangType";
    public static final String COL_THUMBNAIL = "thumbnail";
    public static final String COL_DOWNLOADS = "download";
    public static final String COL_IS_LANDSCAPE = "isLandscap";
    public static final String COL_DURATION = "duration";
    public static final String COL_SHARE = "share";
    public static final String COL_LIKES = "likes";
    public static final String COL_VIEWS = "view";
    public static final String COL_EXTRA_1 = "extra1";
    public static final String COL_EXTRA_2 = "extra2";
    public static final String COL_EXTRA_3 = "extra3";

    /**
     * created_on is written by insertNotiData as the insert time in milliseconds, stored as text.
     */
    String CREATE_NOTIFICATION_MASTER = "CREATE TABLE IF NOT EXISTS "
            + NOTIFICATION_HISTORY_MASTER
            + " ( id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "notification_type VARCHAR, type VARCHAR, other VARCHAR, " +
            "title VARCHAR, message VARCHAR, extra VARCHAR, " +
            "created_on VARCHAR " +
            ");";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column names here must match the COL_ constants, since inserts and reads address columns
     * only through them; IF NOT EXISTS lets onCreate run again on an existing database without
     * error.
     */
    public String getCreateStsngTableQuery(String tableName) {
        return "CREATE TABLE IF NOT EXISTS "
                + tableName
                + " ( id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "category_id VARCHAR, cat_name VARCHAR, stsang_id VARCHAR, " +
                "name VARCHAR, files VARCHAR, place1 VARCHAR, " +
                "place2 VARCHAR, satsang_by VARCHAR, mSatsangType VARCHAR, thumbnail VARCHAR, " +
                "download VARCHAR, isLandscap VARCHAR, duration VARCHAR, share VARCHAR, " +
                "likes VARCHAR, view VARCHAR, extra1 VARCHAR, extra2 VARCHAR, extra3 VARCHAR " +
                ");";

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Also called from onUpgrade and dropDatabase; any table already present is left with its
        // rows.
        db.execSQL(getCreateStsngTableQuery(STSNG_HISTORY_MASTER));
        db.execSQL(getCreateStsngTableQuery(STSNG_FAVOURITE_MASTER));
        db.execSQL(getCreateStsngTableQuery(STSNG_WATCH_LATER_MASTER));
        db.execSQL(CREATE_NOTIFICATION_MASTER);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Going from version 1 to 2 reruns onCreate, which adds whichever of the four tables
            // is missing and leaves existing ones as they are.
            if (newVersion == 2) {
                onCreate(db);
            }
        }
    }


    public void deleteAll(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is joined into the SQL text, so it must be one of the table constants; an
        // unknown name makes execSQL throw SQLException.
        db.execSQL("delete from " + tableName);
        db.close();
        // Closing the helper too means the next call reopens the database through
        // getWritableDatabase.
        this.close();
    }

    public void deleteNotifications(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null type into the text "null", so a null argument deletes rows
        // whose notification_type is that text rather than rows holding SQL NULL.
        db.execSQL("delete from " + NOTIFICATION_HISTORY_MASTER + " WHERE notification_type = ?",
                new Object[]{String.valueOf(type)});
        db.close();
        this.close();
    }

    /**
     * Same as deleteNotifications but also requires the type column to equal satType; both values
     * go in as bound parameters in that order.
     */
    public void deleteSatNotifications(String type, String satType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + NOTIFICATION_HISTORY_MASTER + " WHERE notification_type = ?" +
                " AND type = ?", new Object[]{String.valueOf(type), String.valueOf(satType)});
        db.close();
        this.close();
    }


    /**
     * Removes every row of tableName whose stsang_id equals status_id, then closes the database
     * and helper like the other deletes.
     */
    public void deleteStatusById(String status_id, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, COL_VIDEO_ID + " = ?",
                new String[]{status_id});

        db.close();
        this.close();
    }

    public Integer deleteVideoData(String tableName, String json_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no row has that stsang_id.
        return db.delete(tableName, COL_VIDEO_ID + " = ?",
                new String[]{json_id});
    }

    public long insertAudioSatsangData(String tableName, SatsangAudios
            mSatsangAudios) {
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        openDB(db);
        // Deleting any existing row with this stsang_id first makes the insert act as a replace:
        // adding item 42 twice leaves one row for it, with a fresh id.
        db.delete(tableName, COL_VIDEO_ID + " = ?",
                new String[]{mSatsangAudios.getId()});
        ContentValues cv = new ContentValues();
        cv.put(COL_CAT_ID, mSatsangAudios.getCategoryId());
        cv.put(COL_CAT_NAME, mSatsangAudios.getCatName());
        cv.put(COL_VIDEO_ID, mSatsangAudios.getId());
        cv.put(COL_VIDEO_TITLE, mSatsangAudios.getName());
        cv.put(COL_VIDEO_PATH, mSatsangAudios.getFiles());
        cv.put(COL_PLACE1, mSatsangAudios.getPlace1());
        cv.put(COL_PLACE2, mSatsangAudios.getPlace2());
        cv.put(COL_STSNG_BY, mSatsangAudios.getSatsangBy());
        cv.put(COL_STSNG_TYPE, mSatsangAudios.getSatsangType());
        cv.put(COL_THUMBNAIL, mSatsangAudios.getThumbnail());
        // isLandscap is stored as the model returns it, while insertSatsangData stores
        // String.valueOf of a boolean, that is "true" or "false".
        cv.put(COL_IS_LANDSCAPE, mSatsangAudios.getIsLandscap());
        cv.put(COL_DURATION, mSatsangAudios.getDuration());
        cv.put(COL_DOWNLOADS, mSatsangAudios.getDownload());
        cv.put(COL_SHARE, mSatsangAudios.getShare());
        cv.put(COL_LIKES, mSatsangAudios.getLikes());
        cv.put(COL_VIEWS, mSatsangAudios.getView());
        // The three extra columns are always written as empty strings by both inserts.
        cv.put(COL_EXTRA_1, "");
        cv.put(COL_EXTRA_2, "");
        cv.put(COL_EXTRA_3, "");
        // CONFLICT_IGNORE makes a constraint conflict return -1 instead of throwing; otherwise the
        // new row id is returned.
        result = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        closeDB(db);
        return result;
    }

    /**
     * Maps MySatsang getters onto the same columns insertAudioSatsangData fills, so both kinds of
     * item share the same tables.
     */
    public long insertSatsangData(String tableName, MySatsang mSatsang) {
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        openDB(db);
        db.delete(tableName, COL_VIDEO_ID + " = ?",
                new String[]{mSatsang.getId()});
        ContentValues cv = new ContentValues();
        cv.put(COL_CAT_ID, mSatsang.getCategory_id());
        cv.put(COL_CAT_NAME, mSatsang.getCat_name());
        cv.put(COL_VIDEO_ID, mSatsang.getId());
        cv.put(COL_VIDEO_TITLE, mSatsang.getName());
        cv.put(COL_VIDEO_PATH, mSatsang.getFiles());
        cv.put(COL_PLACE1, mSatsang.getPlace1());
        cv.put(COL_PLACE2, mSatsang.getPlace2());
        cv.put(COL_STSNG_BY, mSatsang.getSatsang_by());
        cv.put(COL_STSNG_TYPE, mSatsang.getSatsang_type());
        cv.put(COL_THUMBNAIL, mSatsang.getThumbnail());
        // Stored as "true" or "false" so getSatsangList can read it back with
        // Boolean.parseBoolean.
        cv.put(COL_IS_LANDSCAPE, String.valueOf(mSatsang.isLandscap()));
        cv.put(COL_DURATION, "0");
        cv.put(COL_DOWNLOADS, mSatsang.getDownload());
        cv.put(COL_SHARE, mSatsang.getShare());
        cv.put(COL_LIKES, mSatsang.getLikes());
        cv.put(COL_VIEWS, mSatsang.getView());
        cv.put(COL_EXTRA_1, "");
        cv.put(COL_EXTRA_2, "");
        cv.put(COL_EXTRA_3, "");
        result = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        closeDB(db);
        return result;
    }

    /*
     * Insert Notification Data
     * */
    public void insertNotiData(String dbKey, String mTitle, String mMSg, String type, String other) {
        Global.printLog("Database Helper===", "===insertNotiData===");
        long result = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        openDB(db);
        // No prior delete here, so every call adds a new notification row even with identical
        // values.
        ContentValues cv = new ContentValues();
        cv.put("notification_type", dbKey);
        cv.put("type", type);
        cv.put("other", other);
        cv.put("title", mTitle);
        cv.put("message", mMSg);
        cv.put("extra", "");
        // Insert time in milliseconds since the epoch, as decimal text.
        cv.put("created_on", System.currentTimeMillis() + "");
        result = db.insertWithOnConflict(NOTIFICATION_HISTORY_MASTER, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        Global.printLog("Database Helper===", "===result===" + result);
        closeDB(db);
    }


    public long updateWalletData(String tableName, String json_id, String schemeId, String schemeName) {
        return -1;
    }

    /**
     * Returns rows whose mSatsangType equals type, rebuilt as SatsangAudios; any exception is
     * swallowed and the rows read before it are returned, so an empty list can mean no matches or
     * a failure.
     */
    public ArrayList<SatsangAudios> getAudioSatsangList(String tableName, String type) {
        ArrayList<SatsangAudios> mSatsangAudiosArrayList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            openDB(db);
            String query = "Select * from " + tableName + "  " +
                    "WHERE " + COL_STSNG_TYPE + " = ?";
            // Only the type value is bound; tableName is concatenated and must be one of the table
            // constants.
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                // Constructor arguments are positional, so this column order must follow the
                // SatsangAudios constructor's parameter order, not the table's column order.
                mSatsangAudiosArrayList.add(new SatsangAudios(
                        c.getString(c.getColumnIndex(COL_CAT_NAME)),
                        c.getString(c.getColumnIndex(COL_CAT_ID)),
                        c.getString(c.getColumnIndex(COL_DOWNLOADS)),
                        c.getString(c.getColumnIndex(COL_VIDEO_PATH)),
                        c.getString(c.getColumnIndex(COL_VIDEO_ID)),
                        c.getString(c.getColumnIndex(COL_IS_LANDSCAPE)),
                        c.getString(c.getColumnIndex(COL_LIKES)),
                        c.getString(c.getColumnIndex(COL_VIDEO_TITLE)),
                        c.getString(c.getColumnIndex(COL_PLACE1)),
                        c.getString(c.getColumnIndex(COL_PLACE2)),
                        c.getString(c.getColumnIndex(COL_STSNG_BY)),
                        c.getString(c.getColumnIndex(COL_STSNG_TYPE)),
                        c.getString(c.getColumnIndex(COL_SHARE)),
                        c.getString(c.getColumnIndex(COL_THUMBNAIL)),
                        c.getString(c.getColumnIndex(COL_VIEWS)),
                        c.getString(c.getColumnIndex(COL_DURATION))
                ));
            }
            closeDB(db);
        } catch (Exception e) {
        }
        return mSatsangAudiosArrayList;
    }

    /**
     * Reads every row of tableName into MySatsang objects; exceptions are swallowed as in
     * getAudioSatsangList.
     */
    public ArrayList<MySatsang> getSatsangList(String tableName, String type) {
        ArrayList<MySatsang> mSatsang = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            openDB(db);
            String query = "Select * from " + tableName;
            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()) {
                mSatsang.add(new MySatsang(
                        Boolean.parseBoolean(c.getString(c.getColumnIndex(COL_IS_LANDSCAPE))),
                        c.getString(c.getColumnIndex(COL_STSNG_TYPE)),
                        c.getString(c.getColumnIndex(COL_THUMBNAIL)),
                        c.getString(c.getColumnIndex(COL_CAT_NAME)),
                        c.getString(c.getColumnIndex(COL_STSNG_BY)),
                        c.getString(c.getColumnIndex(COL_DOWNLOADS)),
                        c.getString(c.getColumnIndex(COL_VIEWS)),
                        c.getString(c.getColumnIndex(COL_PLACE1)),
                        c.getString(c.getColumnIndex(COL_CAT_ID)),
                        c.getString(c.getColumnIndex(COL_PLACE2)),
                        c.getString(c.getColumnIndex(COL_VIDEO_TITLE)),
                        c.getString(c.getColumnIndex(COL_VIDEO_PATH)),
                        c.getString(c.getColumnIndex(COL_SHARE)),
                        c.getString(c.getColumnIndex(COL_VIDEO_ID)),
                        c.getString(c.getColumnIndex(COL_LIKES))
                ));
            }
            closeDB(db);
        } catch (Exception e) {
        }
        return mSatsang;
    }


    /**
     * Lists notifications of one notification_type; the bound parameter keeps the value out of the
     * query text.
     */
    public ArrayList<MyNotifications> getNotificationList(String type) {
        ArrayList<MyNotifications> myNotiList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            openDB(db);
            String query = "Select * from " + NOTIFICATION_HISTORY_MASTER + "  " +
                    "WHERE notification_type = ?";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                myNotiList.add(new MyNotifications(
                        c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("notification_type")),
                        c.getString(c.getColumnIndex("type")),
                        c.getString(c.getColumnIndex("other")),
                        c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("message")),
                        c.getString(c.getColumnIndex("extra")),
                        c.getString(c.getColumnIndex("created_on"))
                ));
            }
            closeDB(db);
        } catch (Exception e) {
        }
        return myNotiList;
    }

    /**
     * Narrows getNotificationList further by the type column; unlike the other readers it prints
     * the stack trace of a failure before returning the partial list.
     */
    public ArrayList<MyNotifications> getSatTypeNotificationList(String type, String satType) {
        ArrayList<MyNotifications> myNotiList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            openDB(db);
            String query = "Select * from " + NOTIFICATION_HISTORY_MASTER + "  " +
                    "WHERE notification_type = ? AND type = ?";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(type), String.valueOf(satType)});
            while (c.moveToNext()) {
                myNotiList.add(new MyNotifications(
                        c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("notification_type")),
                        c.getString(c.getColumnIndex("type")),
                        c.getString(c.getColumnIndex("other")),
                        c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("message")),
                        c.getString(c.getColumnIndex("extra")),
                        c.getString(c.getColumnIndex("created_on"))
                ));
            }
            closeDB(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myNotiList;
    }


    /**
     * Drops only the three satsang tables; onCreate then recreates them empty and, with IF NOT
     * EXISTS, keeps the notification table and its rows.
     */
    public void dropDatabase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + STSNG_HISTORY_MASTER + "");
        db.execSQL("DROP TABLE IF EXISTS " + STSNG_FAVOURITE_MASTER + "");
        db.execSQL("DROP TABLE IF EXISTS " + STSNG_WATCH_LATER_MASTER + "");
        onCreate(db);
    }

    /**
     * Foreign-key enforcement in SQLite is a per-connection setting that starts off, so it is set
     * on each writable handle this class opens; read-only handles are left as they are.
     */
    private void openDB(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    /**
     * Tolerates a null or already closed handle.
     */
    private void closeDB(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns value unchanged unless it is null, in which case it returns an empty string.
     */
    public String getStringNull(String value) {
        if (value == null) {
            value = "";
        }
        return value;
    }
}
