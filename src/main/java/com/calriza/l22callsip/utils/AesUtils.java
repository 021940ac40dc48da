/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The static pair takes the key and IV on every call and uses NO_WRAP
 * Base64. The instance pair uses the key held by a lazily created shared instance together with
 * its fixed IV field, and its encrypt uses DEFAULT Base64. Failures come back as null, except in
 * the instance encrypt, which throws.
 */
package com.calriza.l22callsip.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static AesUtils instance;
    // 加密
    private String ivParameter = "1234567890123456";  // 偏移量,可自定义
    //加密秘钥key必须是16个字节
    private String sKey;

    private AesUtils(String sKey) {
        this.sKey = sKey;
    }

    /**
     * The key passed here is used only when the first instance is created; later calls return that
     * same instance whatever key they pass.
     */
    public static AesUtils getInstance(String sKey) {
        if (instance == null) {
            instance = new AesUtils(sKey);
        }
        return instance;
    }

    /**
     * A null or empty key returns null before any cipher work. Otherwise the key bytes must be 16,
     * 24 or 32 long and the IV bytes 16, or init throws and the catch returns null. Both are
     * encoded with the default charset.
     */
    public static String encrypt(String content, String key, String ivParameter) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);//此处使用BASE64做转码功能
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null key or one of the wrong byte length throws here instead of returning null. DEFAULT
     * Base64 breaks lines every 76 characters and ends with a newline.
     */
    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.DEFAULT);//此处使用BASE64做转码功能
    }

    // 解密
    public String decrypt(String content) throws Exception {
        // Any failure, such as bad Base64, a wrong key or bad padding from a mismatched key or IV,
        // is caught and returns null, so the declared throws clause never fires.
        try {
            // The key is encoded as ASCII here but with the default charset in encrypt, so the two
            // agree only for ASCII keys.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // DEFAULT decoding ignores the line breaks that the instance encrypt inserts.
            byte[] encrypted1 = Base64.decode(content, Base64.DEFAULT);//先用base64解码
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, "utf-8");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A null key or IV throws inside the try and returns null; it is not checked up front as in
     * the static encrypt.
     */
    public static String decrypt(String content, String sKey, String ivParameter) {
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(content, Base64.NO_WRAP);
            byte[] original = cipher.doFinal(encrypted1);
            return new String(original, "utf-8");
        } catch (Exception ex) {
            return null;
        }
    }

}
