/*
 * Pulls contacts and avatars from the server into the local ActiveAndroid table for the signed-in
 * user. A stored sync time per user means each request asks only for changes since the last one.
 * syncContacts and syncAvatars each reload the configuration for the current user, fetch through
 * the shared RestClient, write rows, and then store the server's new sync time. clearLocalContacts
 * empties the table and resets both times, so the next sync starts from the beginning.
 */
package cn.com.velbevan.ui.contact;

import android.content.Context;
import android.util.Base64;

import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.configuration.ConfigurationManager;
import cn.com.velbevan.ui.corelib.rest.ApiNotFoundException;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.StringUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactManager {

	private final static String CONTACT_SYNC_TIME_KEY = "config.contact.sync.time";

	private final static String CONTACT_AVATAR_SYNC_TIME_KEY = "config.contact.avatar.sync.time";

	/**
	 * Holds one manager per Context key. ContactService uses both the application context and the
	 * service itself, which gives two entries.
	 */
	private final static HashMap<Context,ContactManager> sContactManagers = new HashMap<Context,ContactManager>();

	private Context mContext;

	private RestClient mRestClient;

	ConfigurationManager mConfigurationManager;

	/**
	 * The configuration is scoped to the user id at construction. Each sync rebuilds it, because
	 * CurrentUser may have changed since then.
	 */
	private ContactManager(Context context){
		this.mConfigurationManager = new ConfigurationManager(context,
				CurrentUser.getInstance().getId());
		this.mContext = context;
	}

	/**
	 * ContactService broadcasts this action after a sync that wrote data; receivers filter on the
	 * same string.
	 */
	public String getContactBroadcastAction(){
		return "action.notify.contact.update";
	}

	/**
	 * Returns null for a null context. Otherwise it creates the manager on first request and
	 * returns the cached one after that.
	 */
	public static ContactManager getInstance(Context context) {
		synchronized (ContactManager.class) {
			synchronized (ContactManager.class) {
				if (context != null) {
					if (sContactManagers.get(context) == null)
						sContactManagers.put(context, new ContactManager(context));
					return sContactManagers.get(context);
				} else
					return null;
			}
		}
	}

	public boolean syncContacts() throws IOException{
		refreshConfigurationManager();
		// Empty on first run or after clearLocalContacts, in which case the request is sent with
		// an empty lastUpdateTime.
		String syncTime = mConfigurationManager.getString(CONTACT_SYNC_TIME_KEY, "");
		ContactSyncModel contactSyncModel = getSyncContacts(syncTime);
		if (contactSyncModel == null)
			return false;
		// True whenever the reply has at least one contact, even if the checks below skip every
		// one of them.
		boolean up = contactSyncModel.getContacts() != null && contactSyncModel.getContacts().length > 0;
		if (up) {
			String belongUserId = CurrentUser.getInstance().getId();
			Contact contact;
			for (Contact contactModel : contactSyncModel.getContacts()) {
				String contactId = contactModel.getContactId();
				// Entries with no id, name or pinyin are skipped, since pinyin also produces
				// GroupName below.
				if (StringUtils.isNullOrEmpty(contactId) ||
						StringUtils.isNullOrEmpty(contactModel.getName()) ||
						StringUtils.isNullOrEmpty(contactModel.getPinYin()))
					continue;
				// Updates the existing row for this owner and id if there is one, or creates a new
				// row, so repeated syncs do not duplicate contacts.
				contact = Contact.getContactById(belongUserId, contactId);
				if (contact == null) {
					contact = new Contact();
					contact.setId(contactId);
					contact.setBelongUserId(belongUserId);
				}
				// Normalizes the code by replacing a backslash with a plus and lower-casing, so
				// "A\B" becomes "a+b". getContactByCode applies the same steps so lookups match.
				contact.setCode(contactModel.getCode().replace("\\", "+").toLowerCase());
				contact.setName(contactModel.getName());
				contact.setPosition(contactModel.getPosition());
				contact.setBusinessName(contactModel.getBusinessName());
				contact.setEmailAddress(contactModel.getEmailAddress());
				// PinYin "wang wu" gives GroupName "W".
				contact.setGroupName(contactModel.getPinYin().substring(0, 1).toUpperCase());
				contact.setIsDisabled(contactModel.isDisabled());
				contact.setPinYin(contactModel.getPinYin());
				contact.setTelephone(contactModel.getTelephone());
				contact.save();
			}
		}
		// The sync time is stored even when no contacts came back, so the next request starts from
		// it.
		mConfigurationManager.putString(CONTACT_SYNC_TIME_KEY, contactSyncModel.getSyncTime());
		return up;
	}

	/**
	 * Requests pages until Completed is true, storing each page's SyncTime before the next
	 * request. Returns true if any page carried avatars. A null reply ends the loop without
	 * storing a time.
	 */
	public boolean syncAvatars() throws IOException {
		refreshConfigurationManager();
		boolean tag = false;
		boolean completed = false;
		while (!completed) {
			String syncTime = mConfigurationManager.getString(CONTACT_AVATAR_SYNC_TIME_KEY, "");
			ContactAvatarSyncModel avatarSyncModel = getSyncAvatars(syncTime);
			if (avatarSyncModel == null)
				break;
			if (avatarSyncModel.getAvatars() != null && avatarSyncModel.getAvatars().length > 0) {
				for (ContactAvatarModel contactAvatarModel : avatarSyncModel.getAvatars()) {
					updateContactAvatar(contactAvatarModel.getId(), contactAvatarModel.getAvatar());
				}
				tag = true;
			}
			completed = avatarSyncModel.getCompleted();
			mConfigurationManager.putString(CONTACT_AVATAR_SYNC_TIME_KEY, avatarSyncModel.getSyncTime());
		}
		return tag;
	}

	public Contact getContactByCode(String code) {
		if (StringUtils.isNullOrEmpty(code))
			return null;
		String belongUserId = CurrentUser.getInstance().getId();
		// Same normalization as syncContacts, so "AB\CD" is looked up as "ab+cd".
		code = code.replace("\\", "+").toLowerCase();
		Contact contact = new Select().from(Contact.class)
				.where("BelongUserId=? and Code=?", belongUserId, code).executeSingle();
		return contact;
	}

	private ContactSyncModel getSyncContacts(String lastUpdateTime) throws IOException {
		String url = null;
		try {
			// The sync time is URL-encoded as UTF-8 into the query string.
			url = AppUtils.getServerUrl(mContext) + "api/contact/basic?lastUpdateTime="
					+ URLEncoder.encode(lastUpdateTime, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return getRestClient().getObjectSync(url, ContactSyncModel.class);
	}

	private ContactAvatarSyncModel getSyncAvatars(String lastSyncTime) throws IOException {
		String url = null;
		try {
			url = AppUtils.getServerUrl(mContext) + "api/contact/avatars?lastSyncTime="
					+ URLEncoder.encode(lastSyncTime, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// ApiNotFoundException becomes null here, which ends syncAvatars' loop. Other failures are
		// not caught in this method.
		try {
			return getRestClient().getObjectSync(url, ContactAvatarSyncModel.class);
		} catch (ApiNotFoundException e) {
			return null;
		}
	}

	/**
	 * An empty avatar clears the column with one UPDATE. Otherwise the text is decoded from Base64
	 * and saved only if a matching contact row exists, so avatars for unknown contacts are
	 * dropped. Malformed Base64 makes Base64.decode throw IllegalArgumentException.
	 */
	private void updateContactAvatar(String id, String avatar) {
		String belongUserId = CurrentUser.getInstance().getId();
		if (StringUtils.isNullOrEmpty(avatar)) {
			new Update(Contact.class).set("Avatar=null")
					.where("BelongUserId=? and Id=?", belongUserId, id).execute();
		} else {
			byte[] avatarBuffer = Base64.decode(avatar, Base64.DEFAULT);
			Contact contact = Contact.getContactById(belongUserId, id);
			if (contact != null) {
				contact.setAvatar(avatarBuffer);
				contact.save();
			}
		}
	}

	/**
	 * Same query as Contact.loadAll, using the current user as owner.
	 */
	public List<Contact> getAllContacts() {
		String belongUserId = CurrentUser.getInstance().getId();
		List<Contact> contacts = new Select().from(Contact.class)
				.where("BelongUserId=? and Id<>?", belongUserId, belongUserId).orderBy("PinYin").execute();
		if (contacts == null)
			contacts = new ArrayList<Contact>();
		return contacts;
	}

	/**
	 * Deletes contact rows for every owner, not only the current user, and resets this manager's
	 * two sync times. If anything throws before setTransactionSuccessful, endTransaction in
	 * finally rolls the transaction back.
	 */
	public void clearLocalContacts() {
		ActiveAndroid.beginTransaction();
		try {
			new Delete().from(Contact.class).execute();
			mConfigurationManager.putString(CONTACT_SYNC_TIME_KEY, "");
			mConfigurationManager.putString(CONTACT_AVATAR_SYNC_TIME_KEY, "");
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	private void refreshConfigurationManager() {
		mConfigurationManager = new ConfigurationManager(mContext, CurrentUser.getInstance().getId());
	}

	/**
	 * The client is created once. The current token is applied on every call so a newer login is
	 * picked up; an empty token leaves the previous one in place.
	 */
	private RestClient getRestClient() {
		if (mRestClient == null)
			mRestClient = new RestClient(mContext);
		if (!StringUtils.isNullOrEmpty(CurrentUser.getInstance().getToken()))
			mRestClient.setToken(CurrentUser.getInstance().getToken());
		return mRestClient;
	}

}
