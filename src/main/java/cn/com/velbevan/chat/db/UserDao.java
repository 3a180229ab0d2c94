/*
 * Stores and reads contacts in the per-user table, with each row tagged by the owner account it
 * belongs to. Writes go through SQLite replace on the username primary key, and reads build User
 * objects from the stored columns, with getContactList also computing an index letter for each
 * contact. All methods share the singleton helper and check that the database is open before
 * touching it; otherwise they write nothing or return a bare or empty result.
 */
package cn.com.velbevan.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.velbevan.chat.CurrentUser;
import cn.com.velbevan.chat.domain.User;
import cn.com.velbevan.util.HanziToPinyin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {

    // 用户表字段
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_USERNAME = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_IDENTITY = "identity";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_PHONE = "phone";
    public static final String COLUMN_NAME_EMAIL = "email";
    public static final String COLUMN_NAME_DEPARTMENT = "department";
    public static final String COLUMN_NAME_POSITION = "position";
    public static final String COLUMN_NAME_OWNER = "owner";

    /**
     * Shared singleton helper, so every UserDao works on the same database file.
     */
    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存用户列表
     *
     * @param contactList
     * @param owner
     */
    public void saveContactList(List<User> contactList,String owner) {
        // An empty list writes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Each user becomes one replace; because username alone is the case-insensitive
            // primary key, an existing row with the same name is deleted and rebuilt, whatever its
            // owner.
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                // Every field except nick and avatar is stored as given, nulls included.
                values.put(COLUMN_NAME_USERNAME, user.getUsername());
                values.put(COLUMN_NAME_IDENTITY, user.getIdentity());
                values.put(COLUMN_NAME_OWNER, owner);
                values.put(COLUMN_NAME_DEPARTMENT, user.getDepartment());
                values.put(COLUMN_NAME_EMAIL, user.getEmail());
                values.put(COLUMN_NAME_PHONE, user.getPhone());
                values.put(COLUMN_NAME_POSITION, user.getPosition());
                // Replace rewrites the whole row, so a null nick or empty avatar leaves that
                // column empty rather than keeping the stored value.
                if (user.getNick() != null)
                    values.put(COLUMN_NAME_NICK, user.getNick());
                if (user.getAvatar() != null && user.getAvatar().length > 0)
                    values.put(COLUMN_NAME_AVATAR, user.getAvatar());

                db.replace(TABLE_NAME, null, values);
            }

        }
    }

    /**
     * 获取当前用户名下的某个用户对象
     *
     * @param username
     * @return
     */
    public User getUser(String username) {
        // Uses the currently logged-in user as owner.
        return getUser(username, CurrentUser.getInstance().getUserName());
    }

    /**
     * 获取某个用户信息
     *
     * @param username
     * @param owner
     * @return
     */
    public User getUser(String username, String owner) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Never returns null: with no matching row, or a closed database, the result carries only
        // the given username.
        User user = new User();
        user.setUsername(username);
        if (db.isOpen()) {

            // The username and owner columns compare case-insensitively, so "U1" matches a stored
            // "u1".
            Cursor cursor = db
                    .rawQuery(
                            "select * from " + TABLE_NAME + " where " + COLUMN_NAME_USERNAME + " = ? and " + COLUMN_NAME_OWNER + " = ?",
                            new String[] { username, owner
                            });

            // At most one row can match, since username is the primary key.
            if (cursor.moveToNext()) {
                // The query selects every column, and each one is found by name, so getColumnIndex
                // does not depend on column order.
                String identity = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_IDENTITY));
                String nick = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));
                byte[] avatar = cursor.getBlob(cursor
                        .getColumnIndex(COLUMN_NAME_AVATAR));
                // A null column comes back as null and is copied onto the user as is.
                String phone = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_PHONE));
                String email = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_EMAIL));
                String department = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_DEPARTMENT));
                String position = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_POSITION));
                user.setIdentity(identity);
                user.setNick(nick);
                user.setAvatar(avatar);
                user.setEmail(email);
                user.setDepartment(department);
                user.setPhone(phone);
                user.setPosition(position);

            }
            // Closed whether or not a row matched.
            cursor.close();
        }
        return user;
    }
    
    /**
     * 获取某个用户信息(不含头像)
     *
     * @param username
     * @param owner
     * @return
     */
    public User getUserWithoutAvatar(String username, String owner) {
        // Same lookup as getUser, but it never reads the avatar blob and leaves the avatar unset.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        User user = new User();
        user.setUsername(username);
        if (db.isOpen()) {
            
            Cursor cursor = db
            .rawQuery(
                    "select * from " + TABLE_NAME + " where " + COLUMN_NAME_USERNAME + " = ? and " + COLUMN_NAME_OWNER + " = ?",
                    new String[] { username, owner
                    });
            
            if (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERNAME));
                String identity = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_IDENTITY));
                String nick = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));
                String phone = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_PHONE));
                String email = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_EMAIL));
                String department = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_DEPARTMENT));
                String position = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_POSITION));
                // Replaces the argument with the stored spelling, which can differ in case because
                // of the NOCASE match; for "U1" against a stored "u1" the result holds "u1".
                user.setUsername(name);
                user.setIdentity(identity);
                user.setNick(nick);
                user.setEmail(email);
                user.setDepartment(department);
                user.setPhone(phone);
                user.setPosition(position);
                
            }
            cursor.close();
        }
        return user;
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public Map<String, User> getContactList() {
        // Lists the contacts owned by the current user.
        return getContactList(CurrentUser.getInstance().getUserName());
    }

    /**
     * 获取用户列表
     *
     * @param owner
     * @return
     */
    public Map<String, User> getContactList(String owner) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Keyed by username; as a HashMap, its iteration order is not the table order.
        Map<String, User> conactList = new HashMap<String, User>();
        if (db.isOpen()) {
            // The second condition drops the owner's own row from the list.
            Cursor cursor = db
                    .rawQuery(
                            "select * from " + TABLE_NAME + " where "
                                    + COLUMN_NAME_OWNER + " = ? and " + COLUMN_NAME_USERNAME + " <> ?",
                            new String[] {owner, owner});
            // Each owned row becomes one User with an index letter in its header field.
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_USERNAME));
                String identity = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_IDENTITY));
                String nick = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));
                byte[] avatar = cursor.getBlob(cursor
                        .getColumnIndex(COLUMN_NAME_AVATAR));
                String phone = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_PHONE));
                String email = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_EMAIL));
                String department = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_DEPARTMENT));
                String position = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_POSITION));
                User user = new User();
                user.setUsername(username);
                user.setIdentity(identity);
                user.setNick(nick);
                user.setAvatar(avatar);
                user.setEmail(email);
                user.setDepartment(department);
                user.setPhone(phone);
                user.setPosition(position);

                // The index letter is taken from the nick when it is non-empty, otherwise from the
                // username.
                String headerName = null;
                if (!TextUtils.isEmpty(user.getNick())) {
                    headerName = user.getNick();
                } else {
                    headerName = user.getUsername();
                }
                // This special entry gets an empty header.
                if (username.equals("item_groups")) {
                    user.setHeader("");
                } else if (Character.isDigit(headerName.charAt(0))) {
                    user.setHeader("#");
                } else {
                    // Takes the first character's pinyin from HanziToPinyin and keeps its first
                    // letter in upper case.
                    user.setHeader(HanziToPinyin.getInstance().get(
                            headerName.substring(0, 1)).get(0).target.substring(0,
                            1).toUpperCase());
                    // Anything the conversion leaves outside a to z, after lowercasing, falls back
                    // to "#".
                    char header = user.getHeader().toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                        user.setHeader("#");
                    }
                }
                conactList.put(username, user);

            }
            cursor.close();
        }
        return conactList;
    }

    /**
     * 删除用户
     *
     * @param username
     * @param owner
     */
    public void deleteContact(String username,String owner) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Matches both columns case-insensitively through their NOCASE collation; deleting a
            // missing contact changes nothing.
            db.delete(TABLE_NAME, "username = ? and owner = ?", new String[]{username,owner});
        }
    }

    /**
     * 保存用户
     *
     * @param user
     * @param owner
     */
    public void saveContact(User user,String owner) {
        // Only username, owner, nick and avatar are written; since replace rebuilds the whole row,
        // the identity, phone, email, department and position of an existing row are cleared.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_USERNAME, user.getUsername());
        values.put(COLUMN_NAME_OWNER, owner);
        // A null or empty avatar is left out, which leaves the column null.
        if (user.getAvatar() != null && user.getAvatar().length > 0)
            values.put(COLUMN_NAME_AVATAR, user.getAvatar());

        if (user.getNick() != null)
            values.put(COLUMN_NAME_NICK, user.getNick());

        if (db.isOpen()) {
            // Insert-or-replace keyed on username, so a new contact is added and an existing one
            // is overwritten.
            db.replace(TABLE_NAME, null, values);
        }
    }

}
