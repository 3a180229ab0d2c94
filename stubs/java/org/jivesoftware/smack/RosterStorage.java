// Stand-in for aSmack's org.jivesoftware.smack.RosterStorage (roster versioning), which the served
// Smack 3.2.1 lacks: the interface only.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.RosterPacket;

import java.util.List;

public interface RosterStorage {
    void addEntry(RosterPacket.Item item, String version);

    List<RosterPacket.Item> getEntries();

    RosterPacket.Item getEntry(String bareJid);

    int getEntryCount();

    String getRosterVersion();

    void removeEntry(String bareJid);

    void updateLocalEntry(RosterPacket.Item item);
}
