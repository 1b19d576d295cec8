package com.dorrobex.A6977052155909;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import app.baseframework.AppTestRunner;
import app.baseframework.utils.MD5Util;

import com.dorrobex.A6977052155909.controller.PhoneBindActivity;
import com.dorrobex.A6977052155909.controller.VerifyGesturePasswordActivity;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class HJSApplicationTest {
    @Rule public Jobs jobs = new Jobs();

    private final ActivityController<PhoneBindActivity> screen = Robolectric.buildActivity(PhoneBindActivity.class);

    /** The app went to the background ms ago (its last screen stopped, as AppActivity records), and its screen comes back. */
    private String backAfter(long ms) {
        screen.pause();
        HJSApplication app = (HJSApplication) screen.get().getApplication();
        app.appIsBackground = true;
        app.setLockTime(System.currentTimeMillis() - ms);
        screen.resume();
        Intent next = Jobs.next(screen.get());
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void backFromTheBackgroundAfterAMinuteWithAGestureLocks() {
        jobs.login("13800004001", "abc12345");
        screen.setup();
        assertNull(backAfter(Constant.LOCK_TIME + 1000));
        AppStorageByFile.getInstance().saveGesturePassword(new MD5Util().md5("x"));
        assertNull(backAfter(Constant.LOCK_TIME - 1000));
        assertEquals(VerifyGesturePasswordActivity.class.getName(), backAfter(Constant.LOCK_TIME + 1000));
    }
}
