package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The money jobs (J22–J27) from their screens against the server stand-in, and the rules they rest on. */
@RunWith(app.baseframework.AppTestRunner.class)
public class MoneyJobsTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void j22OpenAccountNameCardAndTradePassword() {
        jobs.login("13800007001", "abc12345");
        BankManger banks = start(new Intent(app(), BankManger.class));
        jobs.click(banks, R.id.rl_bank_b2c);
        dialogClick(banks, "openpay", R.id.iv_open);
        Intent openIntent = next(banks);
        FragmentActivity open = start(openIntent);

        type(open, R.id.et_account_name, "张小明");
        type(open, R.id.et_account_id, "110101199003071234");
        click(open, R.id.tv_go);
        assertEquals("用户认证失败", text(open, R.id.tv_title));
        assertEquals("身份证号码不正确", text(open, R.id.tv_tip));

        open = start(openIntent);
        type(open, R.id.et_account_name, "张小明");
        type(open, R.id.et_account_id, "110101199003071233");
        click(open, R.id.tv_go);
        type(open, R.id.et_bank_no, "6222020200998877665");
        jobs.later(1500);
        assertEquals("工商银行", text(open, R.id.tv_bank));
        type(open, R.id.et_tel, "13800007001");
        click(open, R.id.tv_sms_code);
        type(open, R.id.et_sms_code, code());
        click(open, R.id.tv_go);
        type(open, R.id.et_account_name, "trade1234");
        type(open, R.id.et_account_id, "trade1234");
        click(open, R.id.tv_go);
        assertTrue(open.isFinishing());

        JsonObject u = user("13800007001");
        assertEquals("6222020200998877665", u.getAsJsonObject("user_bank").get("bank_num").getAsString());
        assertEquals("trade1234", u.get("tradePwd").getAsString());
        banks = start(new Intent(app(), BankManger.class));
        assertEquals("已绑定", Jobs.text(banks, R.id.tv_bank_b2c_status));
    }

    // ---- helpers: screens as the user sees them

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        jobs.drain();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id on the fragment now showing (the activity's own views otherwise). */
    private static View view(Activity activity, int id) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView().findViewById(id) != null) {
                    return f.getView().findViewById(id);
                }
            }
        }
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private void click(Activity activity, int id) {
        view(activity, id).performClick();
        jobs.drain();
    }

    private void dialogClick(Activity activity, String tag, int id) {
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(id).performClick();
        jobs.drain();
    }

    /** The code the last SMS toast said. */
    private static String code() {
        return toast().replaceAll("\\D", "");
    }

    private JsonObject user(String phone) {
        return jobs.server.server.state.user("cell_phone", phone);
    }
}
