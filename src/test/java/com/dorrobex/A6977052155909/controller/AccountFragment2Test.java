package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AccountFragment2Test {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void totalsAsTheServerComputesThemAndTheEyeMasksThem() {
        jobs.login("13800005001", "abc12345");
        MainActivity main = MainTabs.start(jobs);
        jobs.click(main, R.id.button_tab_account);
        View account = MainTabs.tab(main, R.id.fragment_account);
        TextView total = account.findViewById(R.id.textview_money);
        for (int i = 0; i < 100 && !"26,000.00".contentEquals(total.getText()); i++) {
            jobs.later(100);
        }
        assertEquals("26,000.00", total.getText().toString());
        assertEquals("362.80", text(account, R.id.tv_total_income));
        assertEquals("5,000.00", text(account, R.id.tv_account_avaliable));
        assertEquals("2 张", text(account, R.id.tv_amount_sum));
        assertEquals("300 积分", text(account, R.id.tv_score_sum));

        account.findViewById(R.id.iv_eye).performClick();
        assertTrue(total.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.INVISIBLE, account.findViewById(R.id.tv_amount_sum).getVisibility());
        assertTrue(AppStorageByFile.getInstance().getUserCookie().userMoney);
        // A new start keeps them masked, and one tap on its eye shows them.
        MainActivity again = MainTabs.start(jobs);
        jobs.click(again, R.id.button_tab_account);
        View reopened = MainTabs.tab(again, R.id.fragment_account);
        jobs.drain();
        reopened.findViewById(R.id.iv_eye).performClick();
        assertTrue(!(((TextView) reopened.findViewById(R.id.textview_money)).getTransformationMethod() instanceof PasswordTransformationMethod));
        account.findViewById(R.id.iv_eye).performClick();
        assertTrue(!(total.getTransformationMethod() instanceof PasswordTransformationMethod));
        assertEquals(View.VISIBLE, account.findViewById(R.id.tv_amount_sum).getVisibility());
    }

    @Test
    public void loggedOutTotalsAreMaskedZerosAndAnEntryAsksForLogin() {
        MainActivity main = MainTabs.start(jobs);
        View account = MainTabs.tab(main, R.id.fragment_account);
        TextView total = account.findViewById(R.id.textview_money);
        assertEquals("0.00", total.getText().toString());
        assertTrue(total.getTransformationMethod() instanceof PasswordTransformationMethod);

        account.findViewById(R.id.btn_recharge).performClick();
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
    }


    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
