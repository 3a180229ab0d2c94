/*
 * Builds one XMPP connection from the host, the port and the chat domain. The constructor records
 * the manager as the shared instance, so the latest manager built replaces the previous one until
 * resetInstance clears it. connectSync connects, logs in with the user part of the eid under the
 * resource mobile, and then tells the chat manager.
 */
package cn.com.velbevan.chat;

import android.content.Context;

import cn.com.velbevan.chat.exceptions.NetworkUnconnectedException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.RosterStorage;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the one XMPP connection of the signed-in user (plain, without TLS).
 */
public class XmppConnectionManager {
	private static final String RESOURCE = "mobile";
	private static XmppConnectionManager instance;
	private final RTConnection connection;
	private final String eid;
	private final String password;

	/** The connection, with the roster storage the session manager attaches. */
	public static class RTConnection extends XMPPConnection {
		RosterStorage rosterStorage;

		RTConnection(ConnectionConfiguration config) {
			super(config);
		}

		public void setRosterStorage(RosterStorage rosterStorage) {
			this.rosterStorage = rosterStorage;
		}
	}

	public XmppConnectionManager(String eid, String password, String host, int port, Context context) {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, RTChatConfig.DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		this.connection = new RTConnection(config);
		this.eid = eid;
		this.password = password;
		// Because the instance is set here, getInstance is null until a manager is built and again
		// after resetInstance.
		instance = this;
	}

	public static XmppConnectionManager getInstance() {
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	public RTConnection getConnection() {
		return connection;
	}

	/**
	 * Connects and signs in; a server that can't be reached throws NetworkUnconnectedException.
	 */
	public void connectSync(boolean syncConnect) throws Exception {
		try {
			connection.connect();
		} catch (XMPPException e) {
			// Only the connect step is mapped; a failed login throws its own XMPPException to the
			// caller.
			throw new NetworkUnconnectedException(e.getMessage());
		}
		connection.login(RTContactManager.getUserNameFromEid(eid), password, RESOURCE);
		// Reached only after a successful login.
		RTChatManager.getInstance().onconnectionSuccessful();
	}

	public void setChatConnectionListener(ConnectionListener listener) {
		connection.addConnectionListener(listener);
	}

	public void disconnect() {
		connection.disconnect();
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	public boolean isAuthentificated() {
		return connection.isAuthenticated();
	}
}
