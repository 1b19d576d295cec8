package com.dorrobex.A6977052155909.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class HJSUtilTest {

    @Test
    public void moneyIsShownWithTwoDecimalsAndThousandsSeparators() {
        assertEquals("1,234.57", HJSUtil.formatMoney("1234.567"));
        assertEquals("0.10", HJSUtil.formatMoney(0.1f));
        assertEquals("12.34", HJSUtil.formatMoney("12.349", false));
        assertEquals("0.00", HJSUtil.formatMoney((String) null));
        assertEquals("1,000", HJSUtil.subZeroAndDot(HJSUtil.formatMoney("1000")));
        assertEquals("7.5", HJSUtil.subZeroAndDot("7.50"));
        assertEquals("100", HJSUtil.subZeroAndDot("100"));
        assertEquals("12.5万", HJSUtil.transMoneyUnit("125000.00"));
        assertEquals("5000", HJSUtil.transMoneyUnit("5000.00"));
    }

    @Test
    public void numbersAreMaskedOrGrouped() {
        assertEquals("138****5678", HJSUtil.formatPhone("13812345678"));
        assertEquals("3301**********1234", HJSUtil.formatIdentify("330106199001011234"));
        assertEquals("1000.00", HJSUtil.formatIdentify("1000.00"));
        assertEquals("**丰", HJSUtil.formatRealName("张三丰"));
        assertEquals("6222 0200 12", HJSUtil.formatString("6222020012", " ", 4));
        assertEquals("13812345678", HJSUtil.trim(" 138 1234 5678 "));
    }

    @Test
    public void inputChecks() {
        assertTrue(HJSUtil.isPhone("13812345678"));
        assertFalse(HJSUtil.isPhone("2381234567"));
        assertTrue(HJSUtil.isAlphaAndNumericOrSymbols("abcd1234"));
        assertTrue(HJSUtil.isAlphaAndNumericOrSymbols("abcd!@#$"));
        assertFalse("one kind only", HJSUtil.isAlphaAndNumericOrSymbols("12345678"));
        assertFalse("too short", HJSUtil.isAlphaAndNumericOrSymbols("ab12"));
        assertFalse("no blanks", HJSUtil.isAlphaAndNumericOrSymbols("abcd 1234"));
        assertTrue(HJSUtil.isAlpahOrNumebirc("aB3d"));
        assertFalse(HJSUtil.isAlpahOrNumebirc("aB3 "));
        assertTrue(HJSUtil.isContainChinese("abc中"));
        assertTrue(HJSUtil.isEmail("a.b@example.com"));
        assertFalse(HJSUtil.isEmail("a.b@example"));
        assertEquals(0, HJSUtil.getInt("x"));
        assertEquals(2, HJSUtil.getInt(" 2 "));
    }

    @Test
    public void passwordDeadlineTokenAndMessageTime() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(HJSUtil.isforceUpdate(String.valueOf(now - 60)));
        assertFalse(HJSUtil.isforceUpdate(String.valueOf(now + 3600)));
        assertTrue("not a number counts as passed", HJSUtil.isforceUpdate(""));

        assertEquals("http://h/a?token=t", HJSUtil.joinToken("http://h/a", "t"));
        assertEquals("http://h/a?x=1&token=t", HJSUtil.joinToken("http://h/a?x=1", "t"));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals("09:05", HJSUtil.formatNomarTime(today + " 09:05:00"));
        assertEquals("2016-03-01", HJSUtil.formatNomarTime("2016-03-01 09:05:00"));
        assertEquals("昨天", HJSUtil.formatNomarTime("昨天"));
    }
}
