package com.dorrobex.A6977052155909.model;

import static org.junit.Assert.*;

import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserCookie;
import com.dorrobex.A6977052155909.data.UserPersonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AppStorageByFileTest {
    private AppStorageByFile storage;

    @Before
    public void setUp() {
        storage = AppStorageByFile.getInstance();
        storage.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginDataRoundTripsThroughFilesAndIsDeletedOnLogout() throws Exception {
        assertNull(storage.getUserCookie());
        UserCookie cookie = new UserCookie();
        cookie.userid = "42";
        cookie.token = "t-1";
        cookie.userName = "13800000000";
        storage.writeUserCookie(cookie);
        HashMap<String, UserCookie> record = new HashMap<>();
        record.put(cookie.userName, cookie);
        storage.writeUserCookieRecord(record);
        UserAccount account = new UserAccount();
        account.personalData = new UserPersonalData();
        account.personalData.cell_phone = "13800000000";
        storage.writeUserAccount(account);

        assertEquals("t-1", storage.getUserCookie().token);
        assertEquals("42", storage.getUserCookieRecord().get("13800000000").userid);
        assertEquals("13800000000", storage.getUserAccount().personalData.cell_phone);

        storage.delUserCookie();
        storage.delUserAccount();
        assertNull(storage.getUserCookie());
        assertNull(storage.getUserAccount());
        assertNotNull(storage.getUserCookieRecord());

        // a file that does not hold a serialized object reads as absent
        try (FileOutputStream out = new FileOutputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "user_account"))) {
            out.write("not an object".getBytes());
        }
        assertNull(storage.getUserAccount());
    }

    @Test
    public void gestureMoneyAndCouponSettingsLiveInTheCurrentCookie() {
        storage.saveGesturePassword("md5");
        assertNull("nothing is saved without a login", storage.getUserCookie());
        assertFalse(storage.getUserCoupon());

        UserCookie cookie = new UserCookie();
        cookie.coupon = 1;
        storage.writeUserCookie(cookie);
        storage.saveGesturePassword("md5");
        storage.saveGestureVerifyNum(3);
        storage.saveUserMoney(true);

        UserCookie saved = storage.getUserCookie();
        assertEquals("md5", saved.userGesturePassword);
        assertEquals(3, saved.gestureVerifyNum);
        assertTrue(saved.userMoney);
        assertTrue(storage.getUserCoupon());
    }
}
