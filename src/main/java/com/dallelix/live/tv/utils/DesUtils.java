/*
 * Symmetric DES encryption of UTF-8 text to lower-case hex and back. The constructor builds one
 * cipher per direction from a single key, and encrypt and decrypt reuse these on each call;
 * doFinal resets a cipher, so calls can follow one another.
 */
package com.dallelix.live.tv.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with hex text, as the channel server sends encrypted source lists and
 * takes encrypted request fields.
 */
public class DesUtils {

    private static final String DEFAULT_KEY = "DES_KEY_PLACEHOLDER";
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesUtils() throws Exception {
        this(DEFAULT_KEY);
    }

    public DesUtils(String key) throws Exception {
        // DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws for a key shorter
        // than 8 bytes.
        javax.crypto.SecretKey secret = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, secret);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secret);
    }

    public String encrypt(String text) throws Exception {
        byte[] bytes = encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes exactly two digits; for example, byte -1 masked to 255 gives "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public String decrypt(String hex) throws Exception {
        // Two hex digits make one byte, so an odd trailing digit is dropped. A pair that is not
        // hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
