package com.dorrobex.A6977052155909.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.baseframework.utils.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats, masks, parsing and input checks shared by the screens. Numbers arrive from the server as
 * strings: an empty or malformed one counts as 0.
 */
public class HJSUtil {

    /**
     * Rounded half up to two decimals with thousands separators, e.g. "1234.5" gives "1,234.50".
     */
    public static String formatMoney(String money) {
        return formatMoney(money, true);
    }

    public static String formatMoney(double money) {
        return formatMoney(BigDecimal.valueOf(money), RoundingMode.HALF_UP);
    }

    /**
     * With isRound false the third decimal is cut off, so a balance never shows more than it
     * holds: "12.349" gives "12.34".
     */
    public static String formatMoney(String money, boolean isRound) {
        return formatMoney(BigDecimal.valueOf(getDouble(money)), isRound ? RoundingMode.HALF_UP : RoundingMode.DOWN);
    }

    private static String formatMoney(BigDecimal money, RoundingMode mode) {
        return new DecimalFormat("#,##0.00").format(money.setScale(2, mode));
    }

    /**
     * Amounts of 10000 and more are given in 万: "125000" gives "12.5万", "5000.00" gives "5000".
     */
    public static String transMoneyUnit(String money) {
        BigDecimal value = BigDecimal.valueOf(getDouble(money));
        String unit = "";
        if (value.compareTo(BigDecimal.valueOf(10000)) >= 0) {
            value = value.divide(BigDecimal.valueOf(10000));
            unit = "万";
        }
        return subZeroAndDot(value.setScale(2, RoundingMode.DOWN).toPlainString()) + unit;
    }

    /**
     * Drops trailing zeros after the point, and the point itself: "7.50" gives "7.5", "8.00" gives
     * "8".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /**
     * Colours the text orange inside Html.fromHtml.
     */
    public static String getHtml(String s) {
        return "<font color='#fe8101'>" + s + "</font>";
    }

    public static float getFloat(String s) {
        return (float) getDouble(s);
    }

    public static double getDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes every blank, such as the spaces the phone and card watchers type in.
     */
    public static String trim(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    /**
     * "13812345678" gives "138****5678"; shorter text is returned as it is.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps the first and last four characters of text longer than eight:
     * "330106199001011234" gives "3301**********1234".
     */
    public static String formatIdentify(String s) {
        if (s == null || s.length() <= 8) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, 4));
        for (int i = 8; i < s.length(); i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4)).toString();
    }

    /**
     * Keeps only the last character: "张三丰" gives "**丰".
     */
    public static String formatRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * Puts the separator after every group of length characters: ("62220200", " ", 4) gives
     * "6222 0200".
     */
    public static String formatString(String s, String separator, int length) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i += length) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(s, i, Math.min(i + length, s.length()));
        }
        return sb.toString();
    }

    /**
     * A message time "yyyy-MM-dd HH:mm:ss" shows as "HH:mm" on its own day, otherwise as
     * "yyyy-MM-dd"; any other text is returned as it is.
     */
    public static String formatNomarTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (day.format(date).equals(day.format(new Date()))) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
            }
            return day.format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * pwdUpdateTime is the deadline for changing the login password in seconds; the change is
     * forced once it has passed, and a value that is not a number counts as passed.
     */
    public static boolean isforceUpdate(String pwdUpdateTime) {
        return getLong(pwdUpdateTime) * 1000 <= System.currentTimeMillis();
    }

    public static String joinToken(String url, String token) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isAlpahOrNumebirc(String s) {
        return s != null && s.matches("[a-zA-Z0-9]+");
    }

    /**
     * Passwords: 8 to 20 of digits, letters and printable symbols, of at least two of these kinds.
     */
    public static boolean isAlphaAndNumericOrSymbols(String s) {
        return s != null && s.matches("(?![0-9]+$)(?![a-zA-Z]+$)(?![^0-9a-zA-Z]+$)[\\x21-\\x7e]{8,20}");
    }

    public static boolean isContainChinese(String s) {
        return s != null && s.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean isConnected(Activity activity) {
        return AppUtils.isNetworkAvailable(activity);
    }

    /**
     * Puts the cursor at the end of a field that failed a check.
     */
    public static void hasFocus(TextView view) {
        view.requestFocus();
        if (view instanceof EditText) {
            ((EditText) view).setSelection(view.length());
        }
    }

    /**
     * Draws the view on white, a ScrollView with its whole content, for sharing.
     */
    public static Bitmap createSharePage(Activity activity, View view) {
        int height = view instanceof ScrollView ? ((ScrollView) view).getChildAt(0).getHeight() : view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
