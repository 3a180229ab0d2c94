package cn.com.velbevan.chat;

/**
 * An interface class for listening connection status.
 *
 */
public interface RTConnectionListener {
	/**
	 * This method is called when the SDK is disconnected from xmpp server.
	 */
	public abstract void onDisConnected(String errorString);
	
	/**
	 *  This method is called after the SDK is connected to the Xmpp server successfully.
	 */
	public abstract void onConnected();
	
	/**
	 * This method is called when the SDK starts to connect the Xmpp server.
	 */
	public abstract void onConnecting(String progressString);
	
	
	/**
	 * This method is called after the SDK is reconnected successfully.
	 */
	public abstract void onReConnected();
	
	/**
	 * This method is called when the SDK starts to reconnect.
	 */
	public abstract void onReConnecting();
}
