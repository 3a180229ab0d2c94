/*
 * Checked exception that carries a message and, through the second constructor, the cause it
 * wraps.
 */
package cn.com.velbevan.chat.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}

	public EaseMobException(String message, Throwable cause) {
		super(message, cause);
	}
}
