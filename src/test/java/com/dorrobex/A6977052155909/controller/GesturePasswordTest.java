package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.baseframework.AppTestRunner;
import app.baseframework.utils.MD5Util;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.widget.LocusPassWordView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class GesturePasswordTest {
    @Rule public Jobs jobs = new Jobs();
    private LaunchActivity launch;
    private Intent lock;

    /** Drags across the pad's points (0-8, row by row), as a finger would. */
    private static void draw(Activity activity, int... points) {
        LocusPassWordView pad = activity.findViewById(R.id.mLocusPassWordView);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (pad.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (pad.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void setDrawnTwiceThenChangeFromTheOld() {
        jobs.login("13800004001", "abc12345");
        Activity set = Robolectric.buildActivity(GesturePasswordActivity.class).setup().get();
        assertEquals("绘制解锁图案", Jobs.text(set, R.id.title));
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", Jobs.text(set, R.id.tishi));
        draw(set, 0, 1, 2, 5);
        assertEquals("再次绘制解锁图案", Jobs.text(set, R.id.title));
        draw(set, 0, 1, 2, 4);
        assertEquals("与上一次绘制不一致，请重新绘制", Jobs.text(set, R.id.tishi));
        draw(set, 0, 1, 2, 5);
        assertEquals("设置成功", Jobs.toast());
        assertTrue(set.isFinishing());

        Activity change = Robolectric.buildActivity(VerifyOldGesturePasswordActivity.class).setup().get();
        draw(change, 0, 1, 2, 4);
        assertEquals("密码错误，还有4次机会", Jobs.text(change, R.id.tishi));
        draw(change, 0, 1, 2, 5);
        assertEquals(GesturePasswordActivity.class.getName(), Jobs.next(change).getComponent().getClassName());
    }

    /** Logged in with the gesture 0,1,2,5 set, the app starts (past the guide) and asks for it. */
    private VerifyGesturePasswordActivity relaunch() {
        jobs.login("13800004001", "abc12345");
        AppStorageByFile.getInstance().saveGesturePassword(new MD5Util().md5(GesturePasswordActivity.SALT + "0,1,2,5"));
        AppStoreByConfig.getInstance().putAppFirstStart(false);
        AppStoreByConfig.getInstance().putAppFirstStartV255(false);
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        jobs.later(1000);
        lock = Jobs.next(launch);
        return Robolectric.buildActivity(VerifyGesturePasswordActivity.class, lock).setup().get();
    }

    @Test
    public void relaunchUnlocksWithTheRightPattern() {
        VerifyGesturePasswordActivity unlock = relaunch();
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        draw(unlock, 3, 4, 5, 8);
        assertEquals("密码错误，还有4次机会", Jobs.text(unlock, R.id.tishi));
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        shadowOf(launch).receiveResult(lock, shadowOf(unlock).getResultCode(), null);
        jobs.later(10);
        assertEquals(MainActivity.class.getName(), Jobs.next(launch).getComponent().getClassName());
    }

    @Test
    public void fiveMissesInARowLogOutToLogin() {
        VerifyGesturePasswordActivity unlock = relaunch();
        for (int i = 0; i < 3; i++) {
            draw(unlock, 3, 4, 5, 8);
        }
        // The count outlives the screen: a new one has two chances left.
        unlock = Robolectric.buildActivity(VerifyGesturePasswordActivity.class, lock).setup().get();
        draw(unlock, 3, 4, 5, 8);
        assertEquals("密码错误，还有1次机会", Jobs.text(unlock, R.id.tishi));
        draw(unlock, 3, 4, 5, 8);
        jobs.drain();
        // The used-up count outlives the screen too: the right pattern no longer unlocks.
        VerifyGesturePasswordActivity again = Robolectric.buildActivity(VerifyGesturePasswordActivity.class, lock).setup().get();
        draw(again, 0, 1, 2, 5);
        assertFalse(again.isFinishing());
        DialogFragment dialog = (DialogFragment) unlock.getFragmentManager().findFragmentByTag("login_overdue1");
        dialog.getDialog().findViewById(R.id.textview_dialog_ok).performClick();
        assertFalse(AppBusinessByHttp.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), Jobs.next(unlock).getComponent().getClassName());
    }
}
