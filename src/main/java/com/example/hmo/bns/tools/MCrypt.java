/*
 * Encrypts and decrypts strings with AES in CBC mode and exchanges the ciphertext as lowercase
 * hex. The constructor turns the UTF-8 bytes of its two arguments into an IV and a key, and builds
 * one Cipher. Both encrypt and decrypt reinitialise that Cipher before each use, so one instance
 * should not serve two threads at once. Encrypt URL-encodes the text, pads it with spaces to a
 * multiple of 16 and returns hex. Decrypt only undoes the hex step, so trailing spaces and
 * URL-decoding are left to the caller.
 */
package com.example.hmo.bns.tools;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {
    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;

    /**
     * The second argument is used as the AES key. Its length is only checked when init runs in
     * encrypt or decrypt.
     */
    public MCrypt(String iv, String ciphertext) {
        try {
            this.ivspec = new IvParameterSpec(iv.getBytes("utf-8"));
            this.keyspec = new SecretKeySpec(ciphertext.getBytes("utf-8"), "AES");
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Masking with 255 maps negative bytes to 0x80–0xff, and values below 16 get a leading zero;
     * for example, byte -1 gives "ff" and byte 10 gives "0a".
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            int len = data.length;
            String str = "";

            for(int i = 0; i < len; ++i) {
                if ((data[i] & 255) < 16) {
                    str = str + "0" + Integer.toHexString(data[i] & 255);
                } else {
                    str = str + Integer.toHexString(data[i] & 255);
                }
            }

            return str;
        }
    }

    /**
     * Reads two hex digits per byte, and an odd trailing digit is dropped because len is length/2;
     * for example, "0a1" gives {10}. Non-hex text throws NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];

            for(int i = 0; i < len; ++i) {
                buffer[i] = (byte)Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            }

            return buffer;
        }
    }

    /**
     * The cipher uses NoPadding, so input must be a multiple of 16 bytes. A length of 20 gives x=4
     * and adds 12 spaces, and an exact multiple still gets a full 16 spaces.
     */
    private static String padString(String source) {
        char paddingChar = 32;
        int size = 16;
        int x = source.length() % size;

        int padLength;
        for(padLength = size - x; padLength > 0; --padLength) {
            source = source + paddingChar;
        }

        return source;
    }

    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        } else {
            byte[] decrypted = null;

            try {
                // Mode 2 is Cipher.DECRYPT_MODE; the returned bytes still carry the space padding.
                this.cipher.init(2, this.keyspec, this.ivspec);
                decrypted = this.cipher.doFinal(hexToBytes(code));
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("[decrypt] " + e.getMessage());
            }

            return decrypted;
        }
    }

    public String encrypt(String text) throws Exception {
        // URL-encoding leaves only ASCII characters, so the UTF-8 byte count equals the padded
        // length. A null text throws from encode before the empty check.
        String text2 = URLEncoder.encode(text);
        if (text2 == null || text2.length() == 0) {
            throw new Exception("Empty string");
        } else {
            byte[] encrypted = null;

            try {
                // Mode 1 is Cipher.ENCRYPT_MODE.
                this.cipher.init(1, this.keyspec, this.ivspec);
                encrypted = this.cipher.doFinal(padString(text2).getBytes("utf-8"));
            } catch (Exception e) {
                throw new Exception("[encrypt] " + e.getMessage());
            }

            return bytesToHex(encrypted);
        }
    }
}
