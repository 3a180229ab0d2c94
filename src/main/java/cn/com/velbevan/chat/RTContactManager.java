/*
 * Keeps a table of contacts by user name, filled from the device's UserDao store and from the
 * server roster. The roster is read only after init has taken it from the connection and attached
 * a listener. reset clears the table and the roster, so roster reads fail until init runs again.
 * Profile changes load the user's vCard from the server, apply one field and save it back on a new
 * thread, reporting through the callback.
 */
package cn.com.velbevan.chat;

import android.content.Context;

import cn.com.velbevan.chat.db.UserDao;
import cn.com.velbevan.chat.domain.User;
import cn.com.velbevan.chat.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

/**
 * The signed-in user's contacts: the XMPP roster, its changes and the user's own vCard.
 */
public class RTContactManager {
	/**
	 * Created eagerly, so getInstance never returns null, but the roster and the connection stay
	 * unset until init.
	 */
	private static RTContactManager instance = new RTContactManager();
	boolean enableRosterVersion = false;
	/**
	 * Hashtable is synchronized and rejects null keys and values, so a contact without a user name
	 * cannot be put.
	 */
	Hashtable<String, RTContact> contactTable = new Hashtable<String, RTContact>();
	RTContactListener contactListener;
	private Roster roster;
	private XmppConnectionManager xmppConnectionManager;
	private RosterStorageImpl rosterStorage;
	private Context appContext;

	public static RTContactManager getInstance() {
		return instance;
	}

	/**
	 * Appends the domain suffix to the user name to form the address; getBareEidFromUserName
	 * builds the same string.
	 */
	public static String getEidFromUserName(String username) {
		return username + RTChatConfig.DOMAIN_SUFFIX;
	}

	public static String getBareEidFromUserName(String username) {
		return username + RTChatConfig.DOMAIN_SUFFIX;
	}

	public static String getUserNameFromEid(String eid) {
		// Keeps the part before the first @, dropping domain and resource: alice@host/mobile gives
		// alice. A name without @ is returned unchanged.
		int at = eid.indexOf('@');
		return at < 0 ? eid : eid.substring(0, at);
	}

	public void init(Context context, XmppConnectionManager xmppConnectionManager) {
		this.appContext = context;
		this.xmppConnectionManager = xmppConnectionManager;
		roster = xmppConnectionManager.getConnection().getRoster();
		roster.addRosterListener(new RTRosterListener(this, roster));
	}

	public void setContactListener(RTContactListener listener) {
		contactListener = listener;
	}

	/**
	 * Creates the storage once and reuses it; each call also replaces the context that
	 * loadContacts uses.
	 */
	RosterStorageImpl getRosterStorage(Context context) {
		appContext = context;
		if (rosterStorage == null)
			rosterStorage = new RosterStorageImpl(context, this);
		return rosterStorage;
	}

	/** Loads the contacts kept on the device. */
	void loadContacts() {
		for (User user : new UserDao(appContext).getContactList().values())
			contactTable.put(user.getUsername(), user);
	}

	void addContactInternal(RTContact contact) {
		contactTable.put(contact.username, contact);
	}

	byte[] getRosterAvatar(String username) {
		RTContact contact = contactTable.get(username);
		return contact == null ? null : contact.getAvatar();
	}

	/**
	 * Each roster entry becomes a fresh RTContact that keeps the avatar of the contact already
	 * stored under that name, and then replaces that contact in the table.
	 */
	List<RTContact> getRosterContacts() throws EaseMobException {
		// Throws before init and after reset, when there is no roster.
		if (roster == null)
			throw new EaseMobException("not logged in");
		List<RTContact> contacts = new ArrayList<RTContact>();
		for (RosterEntry entry : roster.getEntries()) {
			RTContact contact = new RTContact(getUserNameFromEid(entry.getUser()));
			contact.setNick(entry.getName());
			contact.setAvatar(getRosterAvatar(contact.username));
			contactTable.put(contact.username, contact);
			contacts.add(contact);
		}
		return contacts;
	}

	List<String> getRosterUserNames() throws EaseMobException {
		List<String> names = new ArrayList<String>();
		for (RTContact contact : getRosterContacts())
			names.add(contact.username);
		return names;
	}

	void reset() {
		contactTable.clear();
		roster = null;
	}

	private interface VCardChange {
		void apply(VCard vCard);
	}

	/**
	 * Runs off the caller's thread because vCard load and save wait on the server. The callback
	 * runs on that worker thread, and only XMPPException reaches onError.
	 */
	private void saveVCard(final VCardChange change, final RTCallback callback) {
		new Thread() {
			public void run() {
				try {
					VCard vCard = new VCard();
					vCard.load(xmppConnectionManager.getConnection());
					// Loading first keeps the vCard's other fields, so only the one field changes.
					change.apply(vCard);
					vCard.save(xmppConnectionManager.getConnection());
					callback.onSuccess();
				} catch (XMPPException e) {
					callback.onError(-1, e.getMessage());
				}
			}
		}.start();
	}

	void changeNickName(final String nickname, RTCallback callback) {
		saveVCard(new VCardChange() {
			public void apply(VCard vCard) {
				vCard.setNickName(nickname);
			}
		}, callback);
	}

	void changePhone(final String phone, RTCallback callback) {
		saveVCard(new VCardChange() {
			public void apply(VCard vCard) {
				// The phone is stored as the work phone of type CELL.
				vCard.setPhoneWork("CELL", phone);
			}
		}, callback);
	}

	void changeAvatar(final byte[] avatar, RTCallback callback) {
		saveVCard(new VCardChange() {
			public void apply(VCard vCard) {
				vCard.setAvatar(avatar);
			}
		}, callback);
	}
}
