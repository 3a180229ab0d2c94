/*
 * Keeps one SQLite table of messages per signed-in user, in a file named after the user, which
 * initDB opens before any other call. saveMessage stores enum ordinals for direction, chat type,
 * type and status, and query turns them back with values(), so reordering those enums would
 * misread existing rows. Conversations are keyed by the participant column, which holds the peer
 * of a one-to-one chat or the group name. Every listing skips rows marked deleted.
 */
package cn.com.velbevan.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's local store of chat messages. A deleted conversation's messages are kept
 * marked as deleted, so that a copy delivered again is not shown again.
 */
public class RTChatDB extends SQLiteOpenHelper {
	private static final String TABLE = "message";
	private static RTChatDB instance;

	private RTChatDB(Context context, String username) {
		// Each user name gets its own file, for example alice_rtchat.db, at schema version 1.
		super(context, username + "_rtchat.db", null, 1);
	}

	/**
	 * Closes the previous user's helper before replacing it, so switching accounts does not leave
	 * the old database open.
	 */
	public static void initDB(Context context, String username) {
		if (instance != null)
			instance.close();
		instance = new RTChatDB(context, username);
	}

	public static RTChatDB getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (msgid TEXT PRIMARY KEY, msgtime INTEGER, msgdir INTEGER, "
				+ "chattype INTEGER, type INTEGER, participant TEXT, fromuser TEXT, touser TEXT, msgbody TEXT, "
				+ "status INTEGER, isacked INTEGER DEFAULT 0, isdelivered INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void closeDatabase() {
		close();
	}

	public void saveMessage(RTMessage message) {
		ContentValues cv = new ContentValues();
		cv.put("msgid", message.msgId);
		cv.put("msgtime", message.msgTime);
		cv.put("msgdir", message.direct.ordinal());
		cv.put("chattype", message.chatType.ordinal());
		cv.put("type", message.type.ordinal());
		// For a received one-to-one message the peer is the sender. For sent messages and for all
		// group messages the to field holds the peer or the group, so that becomes the
		// participant.
		boolean received = message.direct == RTMessage.Direct.RECEIVE && message.chatType == RTMessage.ChatType.Chat;
		cv.put("participant", received ? message.from.username : message.to.username);
		cv.put("fromuser", message.from == null ? null : message.from.username);
		cv.put("touser", message.to.username);
		if (message.body instanceof TextMessageBody)
			cv.put("msgbody", ((TextMessageBody) message.body).message);
		cv.put("status", message.status.ordinal());
		// CONFLICT_IGNORE keeps the first row for a msgid. A message saved again, as when it is
		// delivered twice, leaves the stored row and its deleted flag unchanged.
		getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void updateMessage(String msgId, ContentValues cv) {
		getWritableDatabase().update(TABLE, cv, "msgid = ?", new String[] { msgId });
	}

	public void updateMessageAck(String msgId, boolean acked) {
		ContentValues cv = new ContentValues();
		cv.put("isacked", acked ? 1 : 0);
		updateMessage(msgId, cv);
	}

	public void updateMessageDelivered(String msgId, boolean delivered) {
		ContentValues cv = new ContentValues();
		cv.put("isdelivered", delivered ? 1 : 0);
		updateMessage(msgId, cv);
	}

	public void deleteConversions(String username) {
		markDeleted(username, RTMessage.ChatType.Chat);
	}

	public void deleteGroupConversions(String groupName) {
		markDeleted(groupName, RTMessage.ChatType.GroupChat);
	}

	/**
	 * Marks rows rather than deleting them, so each msgid keeps its row and isMessageDeleted can
	 * still find it.
	 */
	private void markDeleted(String participant, RTMessage.ChatType chatType) {
		ContentValues cv = new ContentValues();
		cv.put("deleted", 1);
		getWritableDatabase().update(TABLE, cv, "participant = ? and chattype = ?",
				new String[] { participant, String.valueOf(chatType.ordinal()) });
	}

	public boolean isMessageDeleted(String msgId) {
		Cursor c = getReadableDatabase().rawQuery("select 1 from " + TABLE + " where msgid = ? and deleted = 1",
				new String[] { msgId });
		try {
			// True when a row with this id exists and is marked deleted; an unknown id gives
			// false.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public List<String> findAllParticipantsWithMsg() {
		return findParticipants(RTMessage.ChatType.Chat);
	}

	public List<String> findAllGroupsWithMsg() {
		return findParticipants(RTMessage.ChatType.GroupChat);
	}

	private List<String> findParticipants(RTMessage.ChatType chatType) {
		List<String> names = new ArrayList<String>();
		// distinct returns each peer or group once, however many messages it has.
		Cursor c = getReadableDatabase().rawQuery("select distinct participant from " + TABLE
				+ " where chattype = ? and deleted = 0", new String[] { String.valueOf(chatType.ordinal()) });
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names;
	}

	public RTMessage findMessage(String msgId) {
		List<RTMessage> found = query("msgid = ?", new String[] { msgId }, 1);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The last count messages with username before startMsgId (or the latest), oldest first.
	 */
	public List<RTMessage> findMessages(String username, String startMsgId, int count) {
		return findMessages(username, RTMessage.ChatType.Chat, startMsgId, count);
	}

	public List<RTMessage> findGroupMessages(String groupName, String startMsgId, int count) {
		return findMessages(groupName, RTMessage.ChatType.GroupChat, startMsgId, count);
	}

	private List<RTMessage> findMessages(String participant, RTMessage.ChatType chatType, String startMsgId, int count) {
		// The start message's time is the upper bound. Without a start id, or when that id is not
		// stored, Long.MAX_VALUE lets every time through. For example, count 20 with a start at
		// time 1000 returns the 20 newest rows before 1000.
		RTMessage start = startMsgId == null ? null : findMessage(startMsgId);
		List<RTMessage> found = query("participant = ? and chattype = ? and deleted = 0 and msgtime < ?",
				new String[] { participant, String.valueOf(chatType.ordinal()),
						String.valueOf(start == null ? Long.MAX_VALUE : start.msgTime) }, count);
		// query sorts newest first so that the limit keeps the latest rows; reversing gives the
		// oldest-first order a conversation uses.
		Collections.reverse(found);
		return found;
	}

	private List<RTMessage> query(String where, String[] args, int count) {
		List<RTMessage> messages = new ArrayList<RTMessage>();
		// A null column list selects every column; count becomes the SQL limit as text.
		Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "msgtime desc", String.valueOf(count));
		while (c.moveToNext()) {
			// Ordinals index the enums' values arrays and rely on the orders that saveMessage
			// wrote.
			RTMessage m = new RTMessage(RTMessage.Type.values()[c.getInt(c.getColumnIndex("type"))]);
			m.msgId = c.getString(c.getColumnIndex("msgid"));
			m.msgTime = c.getLong(c.getColumnIndex("msgtime"));
			m.direct = RTMessage.Direct.values()[c.getInt(c.getColumnIndex("msgdir"))];
			m.chatType = RTMessage.ChatType.values()[c.getInt(c.getColumnIndex("chattype"))];
			m.status = RTMessage.Status.values()[c.getInt(c.getColumnIndex("status"))];
			// Only isacked is read back; isdelivered and deleted stay in the table.
			m.isAcked = c.getInt(c.getColumnIndex("isacked")) == 1;
			String from = c.getString(c.getColumnIndex("fromuser"));
			m.from = from == null ? null : new RTContact(from);
			m.to = new RTContact(c.getString(c.getColumnIndex("touser")));
			String body = c.getString(c.getColumnIndex("msgbody"));
			// Rows of non-text messages have no msgbody, so their body stays unset.
			if (body != null)
				m.body = new TextMessageBody(body);
			messages.add(m);
		}
		c.close();
		return messages;
	}
}
