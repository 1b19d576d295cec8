package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.dialog.BarCodeDialog;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.TextDialog2;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountInvestedB2cTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void theBoughtProductRunsAndARecordPledges() {
        jobs.login("13800008001", "abc12345");
        AppBusinessByHttp.getInstance().payInvestProjectPassword(2, "1000", "0", "0", "trade1234", "0");
        Rows.login(jobs, "13800008001");
        AccountInvestedB2c b2c = Robolectric.buildActivity(AccountInvestedB2c.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInvestedB2c.class)).setup().get();
        jobs.drain();
        assertEquals("27,000.00", text(b2c, R.id.textview_money));
        assertEquals("13,076.67", text(b2c, R.id.tv_avaliable_money));
        jobs.click(b2c, R.id.textview_money);
        assertEquals("0", next(b2c).getStringExtra("property"));
        View page = b2c.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("[定期宝12个月, 定期宝6个月, 活期宝, 定期宝12个月, 定期宝12个月]", Rows.texts(page, R.id.tv_product_name).toString());
        assertEquals("1,000.00元", Rows.texts(page, R.id.tv_money).get(4));
        Rows.click(page, R.id.tv_product_name, "定期宝6个月");

        InvestRecord record = Robolectric.buildActivity(InvestRecord.class, next(b2c)).setup().get();
        jobs.drain();
        assertEquals("5,000.00元", text(record, R.id.textview_money));
        assertEquals("确认质押", text(record, R.id.btn_transfer));
        jobs.click(record, R.id.btn_transfer);
        TextDialog2 confirm = (TextDialog2) record.getFragmentManager().findFragmentByTag("textDialog");
        confirm.getDialog().findViewById(R.id.btn_ok).performClick();
        jobs.drain();
        assertEquals("质押成功", toast());
        assertEquals("2", Rows.item(jobs, "investments", "recordId", "8102").get("mortgage_type").getAsString());
    }

    @Test
    public void aDebtOnSaleIsWithdrawnFromItsRecord() {
        Rows.login(jobs, "13800008001");
        InvestRecord record = open(8108);
        assertEquals("取消转让", text(record, R.id.btn_transfer));
        jobs.click(record, R.id.btn_transfer);
        DialogBuy dialog = (DialogBuy) record.getFragmentManager().findFragmentByTag("cancel");
        dialog.getDialog().findViewById(R.id.textview_dialog_ok).performClick();
        jobs.drain();
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertEquals("1", Rows.item(jobs, "investments", "recordId", "8108").get("debt_type").getAsString());
        assertEquals("2", Rows.item(jobs, "investments", "recordId", "8108").get("cancel_times").getAsString());
        assertNull(Rows.item(jobs, "transfers", "recordId", "8108"));
    }

    @Test
    public void aSoldDebtShowsItsSaleAndACurrentDepositItsExchangeCode() {
        Rows.login(jobs, "13800008001");
        AccountInvestedB2c b2c = Robolectric.buildActivity(AccountInvestedB2c.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInvestedB2c.class)).setup().get();
        jobs.click(b2c, R.id.tv_transfered);
        Rows.click(b2c.getSupportFragmentManager().getFragments().get(1).getView(), R.id.tv_product_name, "定期宝9个月");
        InvestRecord sold = Robolectric.buildActivity(InvestRecord.class, next(b2c)).setup().get();
        jobs.drain();
        assertEquals("3,020.00元", text(sold, R.id.textview_debt_value));

        InvestRecord hgb = open(8103);
        assertEquals("查看收益兑换码", text(hgb, R.id.btn_transfer));
        jobs.click(hgb, R.id.btn_transfer);
        BarCodeDialog dialog = (BarCodeDialog) hgb.getFragmentManager().findFragmentByTag("BarCodeDialog");
        assertTrue(shows(dialog.getDialog().getWindow().getDecorView(), "HGB80018103"));
    }

    /** InvestRecord as a list row opens it, for the seeded record. */
    private InvestRecord open(int recordId) {
        RecordEntity row = new RecordEntity();
        row.recordId = recordId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestRecord.class);
        intent.putExtra("record", row);
        intent.putExtra("flag_user", "0");
        InvestRecord record = Robolectric.buildActivity(InvestRecord.class, intent).setup().get();
        jobs.drain();
        return record;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
