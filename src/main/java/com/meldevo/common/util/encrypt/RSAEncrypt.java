package com.meldevo.common.util.encrypt;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA (1024 bit, PKCS#1 v1.5 padding) with the app's fixed public key. The private key is the
 * server's, so the app can encrypt but not decrypt. Plain Java, so the server side can call decrypt
 * with its key.
 */
public class RSAEncrypt {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** X.509 public key, Base64. */
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwEljAbEXuY/gfSr2SU8NJbFDRqRsxATXaKTTp" +
            "OZGq6FYgx7OGEOZ5SyuY8MJxV7TlA4IBy+36y90LUNvgT9zeEr/bsGMFQvEhy7vJJYdvfiePosXv" +
            "drorGTuoRYBi0zx4yf2Jea+kpsb5BVYPX2GCGtZjY5bsIcMC9m4jJ6WeMwIDAQAB";

    public static byte[] encrypt(byte[] plainText) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plainText);
    }

    /** The app holds no private key: this always fails (HttpProxy's debug round trip logs it). */
    public static byte[] decrypt(byte[] cipherText) throws Exception {
        throw new GeneralSecurityException("only the server holds the private key");
    }

    /** Decrypts with a PKCS#8 private key, Base64. */
    public static byte[] decrypt(byte[] cipherText, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(cipherText);
    }

    /** Bytes as space-separated two-digit hex, for logging. */
    public static String byteArrayToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }
}
