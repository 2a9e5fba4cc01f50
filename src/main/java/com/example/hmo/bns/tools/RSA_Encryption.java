/*
 * Builds random 16-character strings and encrypts text with a fixed RSA public key, returning
 * Base64 so the result can be sent as text.
 */
package com.example.hmo.bns.tools;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Request keys: random() makes the 16-character AES iv and key of one request, and encrypt() sends
 * them under the server's RSA public key (PKCS#1 v1.5, Base64 without line breaks).
 */
public class RSA_Encryption {
    public static final String defaultIV = "fedcba9876543210";
    public static final String defaultKey = "0123456789abcdef";
    /**
     * Base64 of an X.509 SubjectPublicKeyInfo, the form X509EncodedKeySpec expects; it is decoded
     * again on every encrypt call.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAumxxyd0JWOpTgJajqKOzQZshO4a9FhNqusR04Cpdb9WbhwAH7jD3Xr78DsPkCR4Mi3rap/RGHrJAVVGbpuXr0vu209wYKRZHO32gOxGg0kqYzW1/D2QWjyEH2zNg8u9Iq1S3bWJrwFMca3D3f1ppDSqhVBmCf69nl5+ByLQ2P2QosS29XuMOFoMdfTkXeMIIQpJt5jrl3P9/BRexMLvRofX/8ZIbaGB5HeiI8iq+nJa0Ogb+XNsXU2peew4N9ZlA40nYDxYt0nzPydNQZACrb43nsxqkb8Rx8VKsD6mVB4aLeA+XNHIAFa89d/obLNFsCDbwo/GeGSEbnlH/aypZSwIDAQAB";
    /**
     * 62 characters, so each random() string carries about 16 × 5.95 ≈ 95 bits.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom serves every call, from any thread.
     */
    private static final SecureRandom random = new SecureRandom();

    public static String random() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String encrypt(String text) throws Exception {
        // PKCS#1 v1.5 padding is randomized, so the same text encrypts differently on each call;
        // the UTF-8 bytes must fit within the key size less 11 bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
    }
}
