package com.dorrobex.A6977052155909.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.baseframework.AppTestRunner;
import app.baseframework.data.HttpResponse;

@RunWith(AppTestRunner.class)
public class ACacheTest {

    @Test
    public void valueIsReadBackUntilItsTimeRunsOut() {
        HttpResponse<String> response = new HttpResponse<>();
        response.retCode = 200;
        response.ret = "homepage";
        ACache.get(RuntimeEnvironment.getApplication()).put("homepage-42", response, 5);

        HttpResponse<?> cached = (HttpResponse<?>) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("homepage-42");
        assertEquals("homepage", cached.ret);
        assertNull(ACache.get(RuntimeEnvironment.getApplication()).getAsObject("homepage-7"));

        ACache.get(RuntimeEnvironment.getApplication()).put("homepage-42", response, 0);
        assertNull("expired", ACache.get(RuntimeEnvironment.getApplication()).getAsObject("homepage-42"));
    }
}
