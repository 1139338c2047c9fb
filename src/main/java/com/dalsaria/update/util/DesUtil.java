/*
 * Decrypts Base64 ciphertext with a fixed DES key and IV, and encrypts bytes into Base64 with a
 * caller-supplied key string. Both directions convert text with the platform default charset.
 */
package com.dalsaria.update.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {


    public static String decrypt(String encrypt) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Base64Codec base64Codec = new Base64Codec();
        // The input is Base64 text; decoding happens before the cipher sees any bytes.
        byte[] stringBase64 = base64Codec.decode(encrypt);
        byte[] IV = "".getBytes();
        IvParameterSpec iv = new IvParameterSpec(IV);
        byte[] keyb = "".getBytes();
        // SecretKeySpec wraps the raw bytes without checking them; a wrong key length only
        // surfaces at init as InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(keyb, "DES");
        Cipher enCipher = Cipher.getInstance("");
        enCipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] pasByte = enCipher.doFinal(stringBase64);
        // Uses the default charset, matching the getBytes call in encrypt.
        String result = new String(pasByte);
        return result;
    }

    public static String encryptWithKey(String key, byte[] content) throws Exception {
        try {
            // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if fewer
            // are given.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("");
            byte[] IV = "".getBytes();
            IvParameterSpec iv = new IvParameterSpec(IV);
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            byte[] ciphertext = cipher.doFinal(content);
            String data = Base64Codec.encode(ciphertext);
            return data;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static String encrypt(String datasource) throws Exception {
        return encryptWithKey("", datasource.getBytes());
    }
}
