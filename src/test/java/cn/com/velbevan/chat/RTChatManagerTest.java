/*
 * Tests the app's chat manager against a real XMPP server and the REST server from the base class.
 * The whole class shares one server process. Before each test, the chat singletons are cleared,
 * the seeded chat config is pointed at that server's port, and the user signs in over REST. After
 * each test, the manager logs out and its logout thread is joined. A second account, PEER,
 * connects with a plain XMPP client to send and receive the app's encrypted messages and to change
 * the roster. waitFor() runs the main looper while a test waits for results that arrive on other
 * threads.
 */
package cn.com.velbevan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.com.velbevan.chat.utils.CryptoUtils;
import cn.com.velbevan.testing.AppTestCase;
import cn.com.velbevan.testing.HostActivity;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RTChatManagerTest extends AppTestCase {
    private static final String PEER = "colleague01";
    private static Prosody prosody;
    private RTChatManager chat;
    private XMPPConnection peer;

    @BeforeClass
    public static void startProsody() throws Exception {
        // Registers two accounts: the base class's user, which the app signs in as, and PEER for
        // the second client.
        prosody = new Prosody(USER, PASSWORD, PEER, "secret");
    }

    @AfterClass
    public static void stopProsody() throws Exception {
        prosody.stop();
    }

    @Before
    public void signInToChat() throws Exception {
        // The chat singletons keep the first caller's context: each test starts them afresh.
        for (Class<?> c : new Class<?>[] { RTChatManager.class, RTSessionManager.class }) {
            // Clearing the static instance field makes the next getInstance() build a new object
            // with this test's context.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Puts the server's chosen port into the seeded chat config record;
        // signsInWithServerConfigAndOut checks that sign-in requests this config.
        server.collection("chatconfig").get(0).put("Port", prosody.port);
        signIn();
        // A new host activity supplies the context that the freshly built instance keeps.
        chat = RTChatManager.getInstance(Robolectric.buildActivity(HostActivity.class).setup().get());
    }

    @After
    public void signOut() throws Exception {
        // peer is set only in tests that call connectPeer().
        if (peer != null) {
            peer.disconnect();
        }
        if (chat.isConnected()) {
            // RTSessionManager.logout() disconnects and closes the chat database on a thread of its own: wait until it has
            // finished, so that it closes this test's database and not the next test's.
            java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
            chat.logout();
            for (Thread started : Thread.getAllStackTraces().keySet()) {
                if (!running.contains(started)) {
                    started.join(10000);
                }
            }
            assertFalse(chat.isConnected());
        }
    }

    private XMPPConnection connectPeer() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", prosody.port, Prosody.DOMAIN);
        // Security is disabled to match the server, which runs without TLS.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new XMPPConnection(config);
        peer.connect();
        peer.login(PEER, "secret", "test");
        return peer;
    }

    /** The peer's message as the app encodes it: encrypted body, marked by an encrypt element. */
    private void peerSends(String text) throws Exception {
        // A chat message addressed to the app's user on the server's domain.
        Message m = new Message(USER + "@" + Prosody.DOMAIN, Message.Type.chat);
        // Encrypted with the app's CryptoUtils, then Base64 without line breaks; this is the same
        // form that sendsAndReceivesTextKeptInConversation decodes from the app's outgoing
        // message.
        m.setBody(Base64.encodeToString(new CryptoUtils().encrypt(text.getBytes("UTF-8")), Base64.NO_WRAP));
        m.addExtension(new RTDefaultPacketExtension("encrypt"));
        peer.sendPacket(m);
    }

    @Test
    public void signsInWithServerConfigAndOut() throws Exception {
        chat.loginSync(USER, PASSWORD);

        // Sign-in must have fetched the chat config from the REST server.
        assertNotNull(server.lastRequest("api/chat/config"));
        assertTrue(chat.isConnected());
        assertTrue(RTChatConfig.getInstance().isSupport());
        assertEquals(USER, chat.getCurrentUser());
        chat.logout();
        // logout() disconnects on another thread, so the test waits instead of asserting at once.
        waitFor(() -> !chat.isConnected());
    }

    @Test
    public void missingPortIsReportedAndNothingConnects() throws Exception {
        // Removing Port from the seeded config makes chat sign-in fail.
        server.collection("chatconfig").get(0).remove("Port");
        try {
            chat.loginSync(USER, PASSWORD);
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            // The exact message text is compared, so any change to it in the app breaks this test.
            assertEquals("服务器端未配置[Port]参数！", e.getMessage());
        }
        assertFalse(chat.isConnected());
    }

    @Test
    public void sendsAndReceivesTextKeptInConversation() throws Exception {
        chat.loginSync(USER, PASSWORD);
        // A copy-on-write list, because the client's listener adds to it on its own thread while
        // the test reads it.
        List<Message> got = new CopyOnWriteArrayList<>();
        // The peer listens on every chat created on its side, including the one that the app's
        // message opens.
        connectPeer().getChatManager().addChatListener((c, local) -> c.addMessageListener((c2, m) -> got.add(m)));

        RTMessage msg = RTMessage.createSendMessage(RTMessage.Type.TXT);
        msg.addBody(new TextMessageBody("hello"));
        msg.setReceipt(PEER);
        chat.sendMessage(msg, null);
        waitFor(() -> !got.isEmpty());
        // The outgoing message must carry the encrypt extension in the client namespace and a
        // Base64 body that decrypts to the sent text.
        assertNotNull(got.get(0).getExtension("encrypt", "jabber:client"));
        assertEquals("hello", new String(new CryptoUtils().decrypt(Base64.decode(got.get(0).getBody(), Base64.NO_WRAP)), "UTF-8"));
        peerSends("hi there");

        RTConversation conversation = chat.getConversation(PEER);
        // Two messages: the one sent above and the peer's reply, in that order.
        waitFor(() -> conversation.messages.size() == 2);
        RTMessage reply = conversation.messages.get(1);
        assertEquals(RTMessage.Direct.RECEIVE, reply.direct);
        assertEquals("hi there", ((TextMessageBody) reply.getBody()).getMessage());
        // The sent message is stored with status SUCCESS.
        assertEquals(RTMessage.Status.SUCCESS, RTChatDB.getInstance().findMessage(msg.getMsgId()).status);
        // Both messages are stored; 20 is the page size, well above 2.
        assertEquals(2, RTChatDB.getInstance().findMessages(PEER, null, 20).size());
    }

    @Test
    public void loadsContactsAndTheirChanges() throws Exception {
        chat.loginSync(USER, PASSWORD);
        List<String> added = new CopyOnWriteArrayList<>();
        // Only onContactAdded records anything; the other callbacks are left empty.
        RTContactManager.getInstance().setContactListener(new RTContactListener() {
            public void onContactDeleted(Collection<String> usernames) { }
            public void onContactAdded(List<RTContact> contacts) {
                for (RTContact c : contacts) added.add(c.getUsername());
            }
            public void onContactRefused(String username) { }
            public void onContactInvited(String jid, String reason) { }
            public void onContactAgreed(String username) { }
        });

        // The peer adds the user to its roster, and the test then waits for the app to report PEER
        // through onContactAdded.
        connectPeer().getRoster().createEntry(USER + "@" + Prosody.DOMAIN, "Engineer", null);

        waitFor(() -> added.contains(PEER));
        assertTrue(chat.getContactUserNames().contains(PEER));
    }

    @Test
    public void deletesConversation() throws Exception {
        chat.loginSync(USER, PASSWORD);
        connectPeer();
        peerSends("to be deleted");
        // The incoming message is what creates the conversation.
        waitFor(() -> chat.getAllConversations().containsKey(PEER));
        // The id is read now, because the conversation is gone after deletion.
        String msgId = chat.getConversation(PEER).messages.get(0).getMsgId();

        assertTrue(chat.deleteConversation(PEER));

        assertFalse(chat.getAllConversations().containsKey(PEER));
        assertTrue(RTChatDB.getInstance().findAllParticipantsWithMsg().isEmpty());
        assertTrue(RTChatDB.getInstance().isMessageDeleted(msgId));
    }
}
