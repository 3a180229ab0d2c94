/*
 * Message-only subtype of EaseMobException, so any handler for the parent also catches it.
 */
package cn.com.velbevan.chat.exceptions;

public class NetworkUnconnectedException extends EaseMobException {
	public NetworkUnconnectedException(String message) {
		super(message);
	}
}
