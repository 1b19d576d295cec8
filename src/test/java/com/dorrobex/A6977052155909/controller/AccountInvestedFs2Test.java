package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountInvestedFs2Test {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void redeemPartOfATrustHoldingThenSeeTheRedemptionRecord() {
        Rows.login(jobs, "13800008001");
        AccountInvestedFs2 fs2 = Robolectric.buildActivity(AccountInvestedFs2.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInvestedFs2.class)).setup().get();
        jobs.drain();
        assertEquals("5,000.00", text(fs2, R.id.textview_money));
        jobs.click(fs2, R.id.tv_payed);
        assertEquals("[1,000.00元]", Rows.texts(fs2.getSupportFragmentManager().getFragments().get(1).getView(), R.id.tv_money).toString());
        Rows.click(fs2.getSupportFragmentManager().getFragments().get(0).getView(), R.id.tv_product_name, "满斗金");

        InvestFSRecord record = Robolectric.buildActivity(InvestFSRecord.class,
                shadowOf(fs2).getNextStartedActivityForResult().intent).setup().get();
        jobs.drain();
        jobs.click(record, R.id.btn_transfer);
        RedemptionTtyActivity redeem = Robolectric.buildActivity(RedemptionTtyActivity.class,
                shadowOf(record).getNextStartedActivityForResult().intent).setup().get();
        jobs.drain();
        type(redeem, R.id.et_money, "2000");
        assertEquals("12.00元", text(redeem, R.id.shouyi));
        type(redeem, R.id.et_trade_pwd, "trade1234");
        jobs.click(redeem, R.id.submit);
        RedemptionTtySucceedActivity succeed = Robolectric.buildActivity(RedemptionTtySucceedActivity.class,
                shadowOf(redeem).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("赎回2000.00元已申请，预计T+1工作日到账", text(succeed, R.id.msg));
        assertEquals("3000.00", Rows.item(jobs, "tty_records", "recordId", "8301").get("fund_capital").getAsString());

        jobs.click(record, R.id.tv_tip);
        RedemptionRecordListActivity list = Robolectric.buildActivity(RedemptionRecordListActivity.class, next(record)).setup().get();
        jobs.drain();
        assertEquals("[2000.00元]", Rows.texts(list.getWindow().getDecorView(), R.id.redeem_capital).toString());
        assertEquals("[已申请]", Rows.texts(list.getWindow().getDecorView(), R.id.status_name).toString());
    }

    @Test
    public void aRedemptionNeedsAnAmountWithinTheHoldingAndTheTradePassword() {
        Rows.login(jobs, "13800008001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedemptionTtyActivity.class);
        intent.putExtra("recordId", "8301");
        RedemptionTtyActivity redeem = Robolectric.buildActivity(RedemptionTtyActivity.class, intent).setup().get();
        jobs.drain();
        jobs.click(redeem, R.id.submit);
        assertEquals("请输入赎回金额", Jobs.toast());
        type(redeem, R.id.et_money, ".");
        assertEquals("0元", text(redeem, R.id.shouyi));
        type(redeem, R.id.et_money, "9000");
        assertEquals("5000.00", text(redeem, R.id.et_money));
        jobs.click(redeem, R.id.submit);
        assertEquals("请输入交易密码", Jobs.toast());
        type(redeem, R.id.et_trade_pwd, "trade9999");
        jobs.click(redeem, R.id.submit);
        assertEquals("交易密码错误", Jobs.toast());

        AppBusinessByHttp api = AppBusinessByHttp.getInstance();
        assertEquals("赎回金额须大于0且不超过持有金额", api.redemptionTty("8301", "5000.01", "trade1234").retMsg);
        assertEquals("该笔投资暂不可赎回", api.redemptionTty("8302", "100", "trade1234").retMsg);
        assertEquals("5000.00", Rows.item(jobs, "tty_records", "recordId", "8301").get("fund_capital").getAsString());
    }
}
