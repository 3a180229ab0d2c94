/*
 * Opens the per-user SQLite database that holds the contact table and the friend-invite message
 * table, as a lazily created singleton. The file name comes from the current user at construction
 * time, so once closeDB clears the singleton, the next getInstance call opens the file of
 * whichever user is current then.
 */
package cn.com.velbevan.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.velbevan.chat.CurrentUser;

public class DbOpenHelper extends SQLiteOpenHelper {

    

    private static final int DATABASE_VERSION = 1;

    private static DbOpenHelper instance;

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT COLLATE NOCASE, groupid TEXT COLLATE NOCASE, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_USERNAME + " TEXT PRIMARY KEY COLLATE NOCASE,"
            + UserDao.COLUMN_NAME_NICK + " TEXT, " + UserDao.COLUMN_NAME_IDENTITY + " TEXT, "
            + UserDao.COLUMN_NAME_AVATAR + " BLOB, " + UserDao.COLUMN_NAME_PHONE + " TEXT, "
            + UserDao.COLUMN_NAME_EMAIL
            + " TEXT, " + UserDao.COLUMN_NAME_DEPARTMENT + " TEXT, "
            + UserDao.COLUMN_NAME_POSITION + " TEXT, "
            + UserDao.COLUMN_NAME_OWNER + " TEXT COLLATE NOCASE);";

    private DbOpenHelper(Context context) {
        // For a current user name of "u1" the file is "u1_chat.db".
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Built on the application context so the helper does not hold on to the caller's
            // context.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        return CurrentUser.getInstance().getUserName() + "_chat.db";
    }

    /**
     * Runs only when the database file does not exist yet, and creates both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建用户表
        db.execSQL(USERNAME_TABLE_CREATE);
        // 创建好友消息表
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // Getting the writable database opens it if needed, so this may open the file just
                // to close it.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
            instance = null;
        }
    }
}
