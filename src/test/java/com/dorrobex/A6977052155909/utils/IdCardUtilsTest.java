package com.dorrobex.A6977052155909.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class IdCardUtilsTest {

    @Test
    public void eighteenDigitNumbersNeedTheirCheckCharacterAndARealDate() {
        assertTrue(IdCardUtils.validateCard("11010519491231002X"));
        assertTrue(IdCardUtils.validateCard("11010519491231002x"));
        assertTrue(IdCardUtils.validateCard("440301199001011234"));
        assertFalse("wrong check digit", IdCardUtils.validateCard("440301199001011235"));
        assertFalse("no 30 February", IdCardUtils.validateCard("440301199002301233"));
        assertFalse(IdCardUtils.validateCard("44030119900101123"));
    }

    @Test
    public void fifteenDigitNumbersNeedARealDate() {
        assertTrue(IdCardUtils.validateCard("110105491231002"));
        assertFalse(IdCardUtils.validateCard("110105490231002"));
    }
}
