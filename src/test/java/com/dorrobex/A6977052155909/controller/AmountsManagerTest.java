package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.toast;
import static com.dorrobex.A6977052155909.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(AppTestRunner.class)
public class AmountsManagerTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void couponsByTypeAndAnExchangedCodesCouponAppears() {
        Rows.login(jobs, "13800008001");
        AmountsManager manager = Robolectric.buildActivity(AmountsManager.class,
                new Intent(RuntimeEnvironment.getApplication(), AmountsManager.class)).setup().get();
        jobs.drain();
        Fragment tabs = manager.getSupportFragmentManager().findFragmentByTag("AmountsManagerFragment");
        Fragment vouchers = tabs.getChildFragmentManager().getFragments().get(0);
        Fragment rates = tabs.getChildFragmentManager().getFragments().get(1);
        assertEquals("[20元红包]", Rows.texts(vouchers.getView(), R.id.textView_amounts_name).toString());
        assertEquals("[已使用]", Rows.texts(rates.getView(), R.id.textview_amounts_state).toString());

        tabs.getView().findViewById(R.id.tv_exchange).performClick();
        IntentForResult exchange = shadowOf(manager).getNextStartedActivityForResult();
        ExchangeCoupons coupons = Robolectric.buildActivity(ExchangeCoupons.class, exchange.intent).setup().get();
        type(coupons, R.id.editText_new_pwd, "HJS2026");
        jobs.click(coupons, R.id.btn_login);
        jobs.click(coupons, R.id.btn_buy);
        shadowOf(manager).receiveResult(exchange.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        jobs.drain();
        assertEquals("[20元红包, 88元红包]", Rows.texts(vouchers.getView(), R.id.textView_amounts_name).toString());
    }

    @Test
    public void aCodeGivesItsCouponOnceAndAnUnknownOrMalformedCodeIsRefused() {
        Rows.login(jobs, "13800008001");
        ExchangeCoupons coupons = Robolectric.buildActivity(ExchangeCoupons.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeCoupons.class)).setup().get();
        type(coupons, R.id.editText_new_pwd, "USED2025");
        jobs.click(coupons, R.id.btn_login);
        assertEquals("该兑换码已被使用", toast());
        type(coupons, R.id.editText_new_pwd, "NOSUCH1");
        jobs.click(coupons, R.id.btn_login);
        assertEquals("兑换码不存在", toast());
        type(coupons, R.id.editText_new_pwd, "HJS-2026");
        jobs.click(coupons, R.id.btn_login);
        assertEquals("兑换码格式不正确", toast());
        assertNull(Rows.item(jobs, "coupons", "couponId", "EXUSED2025"));
    }
}
