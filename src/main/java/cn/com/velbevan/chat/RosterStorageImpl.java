/*
 * Backs the XMPP library's roster storage with the contact manager plus a per-user roster version
 * kept in default shared preferences. loadEntries copies the manager's contacts into an in-memory
 * item list that getEntries, getEntry and getEntryCount read. addEntry pushes items with "both" or
 * "from" subscription into the contact manager and persists a changed version. removeEntry and
 * updateLocalEntry do nothing. Both version methods key on the session's current user eid, so they
 * need a login to have set currentUser.
 */
package cn.com.velbevan.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.RosterStorage;
import org.jivesoftware.smack.packet.RosterPacket.Item;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;

/** 
 * simple (not optimized) implement of RosterStorage
 *  1. loadEntries copies all RTContact into rosterItems
 *  2. addEntry adds contacts to the contact manager and stores the roster version
 */
public class RosterStorageImpl implements RosterStorage {
    private static final String TAG = "rosterstorage";    
    private static final String PERF_KEY_ROSTERVER = "easemob.roster.ver.";

    /**
     * Appended to by loadEntries without clearing; addEntry does not change it.
     */
    private ArrayList<Item> rosterItems = new ArrayList<Item>();
    private RTContactManager contactManager = null;
    /**
     * Null means not yet read from preferences; an empty string after reading means nothing was
     * stored.
     */
    private String version = null;
    private Context appContext = null;

    public RosterStorageImpl(Context c, RTContactManager contactMgr) {
        appContext = c;
        contactManager = contactMgr;
    }

    public void removeEntry(String jid) {
    }

    public void updateLocalEntry(Item item) {
    }

    public void loadEntries() {
        for(RTContact c: contactManager.contactTable.values()) {
            String eid = RTContactManager.getEidFromUserName(c.username);
            // Each item carries the username as its name, which is what getEntry matches on.
            rosterItems.add(new Item(eid, c.username));
        }
    }

    public void addEntry(Item item, String ver) {
        // Items of other types add no contact, but their version is still handled below.
        if(item.getItemType() == ItemType.both || item.getItemType() == ItemType.from) {
            String eid = item.getUser();
            String userName = RTContactManager.getUserNameFromEid(eid);
            RTContact c = new RTContact(RTContactManager.getBareEidFromUserName(userName), userName);
            RTContactManager.getInstance().addContactInternal(c);
        }
        
        // An empty or unchanged version skips the write; for example, cached "5" with incoming "5"
        // returns, while "6" is stored.
        if(ver == null || ver.equals("") || ver.equals(this.version)) {
            return;
        }

        updateRosterVersion(ver);
    }

    public List<Item> getEntries() {
        return rosterItems;
    }

    public Item getEntry(String user) {
        for(Item entry: rosterItems) {
            if(entry.getName().equals(user))
                return entry;
        }

        return null;
    }

    public int getEntryCount() {
        return rosterItems.size();
    }

    // the version is cached per user in the default shared preferences
    public String getRosterVersion() {
        if(this.version == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
            // getInstance(null) works only once the session singleton already exists.
            String jid = RTSessionManager.getInstance(null).currentUser.eid;
            this.version = settings.getString(PERF_KEY_ROSTERVER + jid, "");
    	}

        return version;
    }

    private void updateRosterVersion(String ver) {
    	this.version = ver;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = settings.edit();
        String jid = RTSessionManager.getInstance(null).currentUser.eid;
        editor.putString(PERF_KEY_ROSTERVER + jid, ver);
        // commit writes synchronously and blocks this thread until the preference file is saved.
        editor.commit();
    }
}
