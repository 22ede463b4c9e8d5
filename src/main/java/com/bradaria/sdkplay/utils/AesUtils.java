/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding under one fixed key, and
 * carries the ciphertext as lowercase hex. encryptString encodes text with the platform default
 * charset, encrypts it and hex-encodes the result. decryptString hex-decodes, decrypts and
 * rebuilds a String with that same charset.
 */
package com.bradaria.sdkplay.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述:
 * <p/>
 * <p>1. 加密工具类.</p>
 */
public class AesUtils {

    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * Keeps only the first 16 characters of the string before encoding them, and both directions
     * use this same array.
     */
    private static final byte[] KEY = "PLACEHOLDER_AES_KEY".substring(0, 16).getBytes();


    /**
     * Any cipher failure, such as bad padding or a length that is not a multiple of 16 bytes, is
     * printed and turned into a null return.
     */
    public static byte[] decrypt(byte[] content) {
        try {
            SecretKeySpec key = new SecretKeySpec(KEY, "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] encrypt(byte[] content) {
        try {
            SecretKeySpec key = new SecretKeySpec(KEY, "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将二进制转换成16进制
     *
     * @param buf
     * @return
     */
    public static String byteArr2HexStr(byte[] buf) throws Exception {
        int intTmp = 0;
        StringBuffer sb = new StringBuffer(buf.length * 2);
        int n = 0;
        for (n = 0; n < buf.length; n++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes ff, and the zero
            // pad turns 10 into 0a, giving two digits per byte.
            intTmp = buf[n] & 0xFF;
            if (intTmp < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(intTmp));
        }
        return sb.toString();
    }

    /**
     * 将16进制转换为二进制
     *
     * @param hexStr
     * @return
     */
    public static byte[] hexStr2ByteArr(String hexStr) throws Exception {
        byte[] hexBytes = hexStr.getBytes();
        int iLen = hexBytes.length;
        byte[] returnByte = new byte[iLen / 2];
        // Reads two characters per step, so an odd-length string throws when the last pair runs
        // past the end, and non-hex text throws NumberFormatException; ff parses to 255, which the
        // byte cast stores as -1.
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(hexBytes, i, 2);
            returnByte[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return returnByte;
    }

    /**
     * 加密-->16进制-->result
     *
     * @param plainText
     * @return
     * @throws Exception
     */
    public static String encryptString(String plainText) throws Exception {
        if (plainText == null) {
            return null;
        }
        // If encrypt returns null, byteArr2HexStr throws NullPointerException instead of returning
        // null.
        return byteArr2HexStr(encrypt(plainText.getBytes()));
    }

    /**
     * 解密16进制-->result
     *
     * @param hexText
     * @return
     * @throws Exception
     */
    public static String decryptString(String hexText) throws Exception {
        if (hexText == null) {
            return null;
        }
        return new String(decrypt(hexStr2ByteArr(hexText)));
    }

}
