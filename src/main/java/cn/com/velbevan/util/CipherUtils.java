package cn.com.velbevan.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtils {

    /**
     * DES (ECB, PKCS5 padding) with the first 8 bytes of key. Cipher.ENCRYPT_MODE turns text into
     * upper-case hex, usable as a file name; Cipher.DECRYPT_MODE turns such hex back into the text.
     * Returns null when the input cannot be processed.
     */
    public static String des(String text, String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses only the first 8 bytes of the key, so keys that agree in those bytes
            // act alike. A key shorter than 8 UTF-8 bytes, or a null key or text, throws here and
            // the method returns null.
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                StringBuilder hex = new StringBuilder();
                for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    // Two digits per byte, so the hex is twice the length of the cipher text; for
                    // example, 16 bytes give 32 characters.
                    hex.append(String.format("%02X", b & 0xff));
                }
                return hex.toString();
            }
            // Every mode other than ENCRYPT_MODE reads text as hex. An odd last character is
            // dropped, and a non-hex pair throws, so the method returns null.
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
