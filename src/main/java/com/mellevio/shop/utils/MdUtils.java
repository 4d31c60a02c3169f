/*
 * Produces lowercase hexadecimal MD5 digests of strings, using bytes from String.getBytes() in the
 * platform default charset. md5 hashes once and returns "" for null or empty input. getMD5 hashes
 * the text, hashes each half of that 32-character hex digest, joins the two into 64 characters,
 * then re-hashes 100 times through makeMD5 and getHashString.
 */
package com.mellevio.shop.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MdUtils {

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into the range 0 to 255. Single digits
                // get a leading zero, so byte 0x0a becomes "0a" and every result is 32 characters
                // long.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // can not happen.
        return "";
    }

    public static String getMD5(String signPara) {
        String md5src = null, str = null;
        md5src = MdUtils.makeMD5(signPara);
        // Characters 0 to 15 and 16 to 31 of the first digest are hashed separately and joined
        // into 64 hex characters. The loop below then brings the length back to 32.
        str = MdUtils.makeMD5(md5src != null ? md5src.substring(0, 16) : null) + MdUtils.makeMD5(md5src != null ? md5src.substring(16, 32) : null);
        for (int i = 0; i < 100; i++) {
            str = MdUtils.makeMD5(str);
        }
        return str;
    }

    private static String makeMD5(String result) {
        MessageDigest messageDigest = null;
        try {
            // 产生一个提供摘要算法的MessageDigest对象，这里是MD5算法
            messageDigest = MessageDigest.getInstance("MD5");

            // 把待摘要的字符串传给MessageDigest
            messageDigest.update(result.getBytes());
            return getHashString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }// end try
    }// end makeMD5

    private static String getHashString(MessageDigest messageDigest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : messageDigest.digest())
        {
            // Each byte is written as two masked nibbles, so byte -1 yields "f" then "f", giving
            // "ff". Both digits are always present, so no padding is needed.
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString();
    }// end getHashString

}
