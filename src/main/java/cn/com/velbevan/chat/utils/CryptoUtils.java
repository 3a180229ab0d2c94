/*
 * Encrypts and decrypts byte arrays with AES; both public methods share one helper that differs
 * only in the cipher mode it passes. A new Cipher is built on every call, so instances hold no
 * state, and decrypt expects bytes that encrypt produced with the same key.
 */
package cn.com.velbevan.chat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Message body encryption: AES with the app's fixed key.
 */
public class CryptoUtils {
	private static final byte[] KEY = "RTChat@velbevan!".getBytes();

	private byte[] run(int mode, byte[] value) throws Exception {
		// PKCS5 padding fills out whole 16-byte blocks, so 5 bytes encrypt to 16 and 16 bytes to
		// 32; any cipher failure leaves as a checked Exception.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(value);
	}

	public byte[] encrypt(byte[] value) throws Exception {
		return run(Cipher.ENCRYPT_MODE, value);
	}

	public byte[] decrypt(byte[] value) throws Exception {
		return run(Cipher.DECRYPT_MODE, value);
	}
}
