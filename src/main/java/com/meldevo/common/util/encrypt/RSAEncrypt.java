package com.meldevo.common.util.encrypt;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA (1024 bit, PKCS#1 v1.5 padding) with the app's fixed key pair: encrypt with the public key,
 * decrypt with the private key. Plain Java, so the server side can call decrypt too.
 */
public class RSAEncrypt {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** X.509 public key, Base64. */
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwEljAbEXuY/gfSr2SU8NJbFDRqRsxATXaKTTp" +
            "OZGq6FYgx7OGEOZ5SyuY8MJxV7TlA4IBy+36y90LUNvgT9zeEr/bsGMFQvEhy7vJJYdvfiePosXv" +
            "drorGTuoRYBi0zx4yf2Jea+kpsb5BVYPX2GCGtZjY5bsIcMC9m4jJ6WeMwIDAQAB";

    /** PKCS#8 private key, Base64. */
    private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALASWMBsRe5j+B9KvZJTw0lsUNGp" +
            "GzEBNdopNOk5karoViDHs4YQ5nlLK5jwwnFXtOUDggHL7frL3QtQ2+BP3N4Sv9uwYwVC8SHLu8kl" +
            "h29+J4+ixe92uisZO6hFgGLTPHjJ/Yl5r6SmxvkFVg9fYYIa1mNjluwhwwL2biMnpZ4zAgMBAAEC" +
            "gYA10F207kLPclmPQto/A3/wDH2FHzDy4OJTO/3yfIhzmpBcc30AsGCo2NtJ4ugjGUHuLwzIvMoP" +
            "OcjlIQEbBX3FFfn4o/uffC8s+AHJqJG3rPgE65+Wui4WhQgYhVGtF6V+w5e8XAPmbQBZ1WJZ7fd2" +
            "wd282rrhTnlKKlmOzrXN3QJBAMQ0qTut0yvoUyUTj696y0XIiURyzATNb1fvx+K1H+x2zSWbAh/6" +
            "5C8VULvivkmiPC3Qz9+9dbAc/dGkShxppzcCQQDluuR4RSsjzNHoXwjlozmGsAq80T1Ad25s0NTb" +
            "5ksSChk1VCHP/II9kjGhMVOzbZVqmmcGyGTSTMWitKFS5kblAkBbfO64nDoOjDtQ24kxWwGz3Wlc" +
            "WGcXii90AqPi63AiU9cexOO9w8Boz/igU39FWHfVKTv06SQaZbpY6dGA5CcLAkEA1mz6YbQWDyVX" +
            "a/CAim8u+6OHcjRPWsPfQxwtAk/TFDRu0RMFOG/1VOkG//DdsmV/iHAz5+XWDWDxO+wjhBBCbQJB" +
            "AJ1M8E5KwdKCPJJlPoK/aXfXOAjAEtdUymLDa8XSJdPPC1VVP3Qj8dOlrTuqD63x6aKtpqXXbDcY" +
            "07qLGSFxkYA=";

    public static byte[] encrypt(byte[] plainText) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plainText);
    }

    public static byte[] decrypt(byte[] cipherText) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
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
