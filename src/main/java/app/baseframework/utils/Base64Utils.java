package app.baseframework.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * @return 不换行的Base64文本
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
