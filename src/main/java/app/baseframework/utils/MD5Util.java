package app.baseframework.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * @return 32位小写十六进制的MD5
     */
    public String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
