/*
 * Builds a URL-encoded request token. getRequestStr hashes the current user's uid, a millisecond
 * timestamp and a fixed salt with getMD5, then joins that hex digest and the timestamp with an
 * underscore. It encrypts the result with encrypt, which uses AES in ECB mode with PKCS5 padding
 * and Base64-encodes the ciphertext. getMD5 and encrypt can also be called on their own, and both
 * catch their exceptions instead of throwing them.
 */
package com.quavelio.starspace.utils.encrypteTool;

import android.net.Uri;

import com.quavelio.starspace.Global;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class MD5Utils {

    public static String encrypt(String sSrc, String encodingFormat) {

        byte[] encrypted = null;

        try {
            // The key is the raw bytes of encodingFormat in the platform default charset. AES
            // accepts only 16-, 24- or 32-byte keys, so a key of any other length makes init
            // throw, and that exception is only printed.
            SecretKeySpec skeySpec = new SecretKeySpec(encodingFormat.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(sSrc.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return new String(Base64.encodeBase64(encrypted));// 此处使用BASE64做转码
    }


    public static String getMD5(String text) {
        String md5 = "";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();

            StringBuffer hexstring = new StringBuffer();
            String shaHex = "";
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255. Values below 16 give a
                // single hex digit, so a '0' is prefixed; for example byte 0x0A becomes "0a". The
                // 16-byte digest therefore always yields 32 lowercase hex characters.
                shaHex = Integer.toHexString(digest[i] & 0xFF);
                if (shaHex.length() == 1) {
                    hexstring.append('0').append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    hexstring.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
            md5 = hexstring.toString();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {
        }
        // If MD5 or UTF-8 is unavailable, the empty catch blocks leave md5 as the empty string set
        // above, and that is what is returned.
        return md5;
    }


    /**
     * 通过加密串加密初始值处理
     *
     * @return
     */
    public static String getRequestStr() {
        String timeStamp = "" + System.currentTimeMillis();

        String desUid = Global.getUser().getUid() + timeStamp + "YOUR_SALT";   // 加盐
        String salt = getMD5(desUid);

        // The same timestamp string used in the hash input is appended in clear after the digest:
        // 32 hex characters, an underscore, then the millisecond count.
        String sb = salt + "_" + timeStamp;
        String enc = MD5Utils.encrypt(sb, "YOUR_AES_KEY_16B");// 此处使用AES-128-ECB加密模式，key需要为16位。
        // Uri.encode percent-escapes the Base64 characters '+', '/' and '=' along with any other
        // reserved characters.
        return Uri.encode(enc);
    }

}
