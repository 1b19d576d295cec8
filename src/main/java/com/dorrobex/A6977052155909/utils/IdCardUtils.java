package com.dorrobex.A6977052155909.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 身份证号码校验
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * An 18-character number needs a real birth date at 6..13 and the right check character (X in
     * either case); the older 15-digit form a real date yyMMdd of the 1900s at 6..11.
     */
    public static boolean validateCard(String cardNum) {
        if (cardNum.matches("\\d{15}")) {
            return isDate("19" + cardNum.substring(6, 12));
        }
        if (!cardNum.matches("\\d{17}[\\dXx]") || !isDate(cardNum.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNum.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(cardNum.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
