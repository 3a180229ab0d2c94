/*
 * Opens the signed-in user's chat database, named from CurrentUser's user name plus "_chat.db". A
 * single helper is kept in a static field. The name is fixed when the helper is constructed, so a
 * later user-name change has no effect until closeDB clears the helper. On first creation of the
 * file, onCreate adds the user table and the friend-request table. closeDB closes the database and
 * discards the helper, so the next getInstance builds a new one for whatever user is then current.
 */
package cn.com.velbevan.ui.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.velbevan.ui.chat.CurrentUser;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on an existing database.
     */
    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;

    //保存用户信息的表，及其建表语句
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
            + "uers" + " ("
            + "username" + " TEXT PRIMARY KEY COLLATE NOCASE,"
            + "nick" + " TEXT, "
            + "identity" + " TEXT, "
            + "avatar" + " BLOB, "
            + "phone" + " TEXT, "
            + "email" + " TEXT, "
            + "department" + " TEXT, "
            + "position" + " TEXT, "
            + "owner" + " TEXT COLLATE NOCASE);";



    //存放新的朋友请求的表及建表语句
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + "new_friends_msgs" + " ("
            + "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username"
            + " TEXT COLLATE NOCASE, "
            + "groupid"
            + " TEXT COLLATE NOCASE, "
            + "groupname"
            + " TEXT, "
            + "reason" + " TEXT, "
            + "status" + " INTEGER, "
            + "isInviteFromMe" + " INTEGER, "
            + "time" + " TEXT); ";

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not keep a caller's Activity
            // alive.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        // String concatenation turns a null user name into the text "null", giving the file
        // "null_chat.db".
        return CurrentUser.getInstance().getUserName() + "_chat.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so both tables appear together in a
        // new file.
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes through the static instance, then sets it to null so that a new helper reads the
        // user name again.
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }



}
