/*
 * Turns Smack roster additions and deletions into contact events for the manager's
 * contactListener, and ignores updates and presence changes. The constructor's roster is the one
 * each added address is looked up in.
 */
package cn.com.velbevan.chat;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

public class RTRosterListener implements RosterListener {
    private Roster         roster;
    private RTContactManager contactManager;
    private static final String TAG = "Roster";

    public RTRosterListener(RTContactManager manager, Roster roster) {
        this.contactManager = manager;
        this.roster = roster;
    }

    @Override
    public void entriesAdded(Collection<String> addresses) {
        ArrayList<RTContact> contacts = new ArrayList<RTContact>();
        for (String eid : addresses) {
            RosterEntry entry = roster.getEntry(eid);
            // entries with a mutual subscription are not reported
            if (entry.getType() != RosterPacket.ItemType.both) {
                String uid = RTContactManager.getUserNameFromEid(eid);
                byte[] ava = RTContactManager.getInstance().getRosterAvatar(uid);
                RTContact contact = new RTContact(uid);
                contact.setNick(entry.getUser());
                contact.setAvatar(ava);
                contacts.add(contact);
            }
        }
        if (contactManager.contactListener != null) {
            contactManager.contactListener.onContactAdded(contacts);
        }
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        if (contactManager.contactListener != null) {
            // Deleted addresses are passed on as given, without conversion to user names or
            // contacts.
            contactManager.contactListener.onContactDeleted(addresses);
        }
    }

    @Override
    public void presenceChanged(Presence presence) {
    }

}
