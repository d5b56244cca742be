/*
 * Returns the MD5 of the string's default-charset bytes as lowercase hex, two digits per byte.
 */
package com.teldevex.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getPwd(String pwd_str){
         StringBuffer strbuf = new StringBuffer();
         MessageDigest messageDigest;
         byte[]  buf = pwd_str.getBytes();
        try {
            messageDigest = MessageDigest.getInstance("md5");
            messageDigest.update(buf);

            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                int i = b & 0xff;
                // Pads bytes below 16 with a leading zero, so the result is always 32 characters.
                // Example: 0x0a becomes "0a".
                if(i < 16 && i >= 0){
                    strbuf.append("0"+Integer.toHexString(i));
                }else{
                    strbuf.append(Integer.toHexString(i));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result is an empty string.
            e.printStackTrace();
        }

        return strbuf.toString();
    }
}
