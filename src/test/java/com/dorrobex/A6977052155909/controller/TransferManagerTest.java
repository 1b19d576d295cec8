package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static com.dorrobex.A6977052155909.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class TransferManagerTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void sellAHeldDebtThenCancelItInTransferManagement() {
        Rows.login(jobs, "13800008001");
        TransferManager manager = Robolectric.buildActivity(TransferManager.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferManager.class)).setup().get();
        jobs.drain();
        TransferManagerFragment held = (TransferManagerFragment) manager.getSupportFragmentManager().getFragments().get(0);
        assertEquals("[定期宝12个月, 定期宝12个月]", Rows.texts(held.getView(), R.id.textView_transfer_name).toString());
        assertEquals("[可转让, 转让中]", Rows.texts(held.getView(), R.id.tv_state).toString());
        Rows.click(held.getView(), R.id.tv_state, "可转让");

        Intent sell = shadowOf(manager).getNextStartedActivityForResult().intent;
        ActivityController<Transfer> controller = Robolectric.buildActivity(Transfer.class, sell).setup();
        Transfer transfer = controller.get();
        jobs.drain();
        type(transfer, R.id.editText_money_buy, "10050");
        jobs.click(transfer, R.id.ll_check);
        assertEquals("5.05元", Jobs.text(transfer, R.id.textview_money_free));
        type(transfer, R.id.et_pwd, "trade1234");
        jobs.click(transfer, R.id.textview_ok);
        assertEquals("转让成功", toast());
        assertEquals("0", jobs.server.server.state.user("userId", "8001").get("score_available").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        assertEquals("10050.00", Rows.item(jobs, "transfers", "recordId", "8101").get("transfer_price").getAsString());

        held.onActivityResult(100, Activity.RESULT_OK, shadowOf(transfer).getResultIntent());
        jobs.drain();
        assertEquals("[转让中, 转让中]", Rows.texts(held.getView(), R.id.tv_state).toString());
        Rows.click(held.getView(), R.id.tv_state, "转让中");
        jobs.drain();
        DialogBuy dialog = (DialogBuy) manager.getFragmentManager().findFragmentByTag("cancel");
        dialog.getDialog().findViewById(R.id.textview_dialog_ok).performClick();
        jobs.drain();
        assertEquals("[可转让, 转让中]", Rows.texts(held.getView(), R.id.tv_state).toString());
    }

    @Test
    public void aPriceOutsideTheRangeOrAWrongTradePasswordSellsNothing() {
        Rows.login(jobs, "13800008001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transfer.class);
        intent.putExtra("tId", 8101);
        Transfer transfer = Robolectric.buildActivity(Transfer.class, intent).setup().get();
        jobs.drain();
        type(transfer, R.id.editText_money_buy, ".");
        jobs.click(transfer, R.id.textview_ok);
        assertEquals("10,000.00-10,097.08之间", toast());
        type(transfer, R.id.editText_money_buy, "9000");
        type(transfer, R.id.et_pwd, "trade1234");
        jobs.click(transfer, R.id.textview_ok);
        assertEquals("10,000.00-10,097.08之间", toast());
        type(transfer, R.id.editText_money_buy, "10000");
        type(transfer, R.id.et_pwd, "trade9999");
        jobs.click(transfer, R.id.textview_ok);
        assertEquals("交易密码错误", toast());

        assertEquals("转让价格须在10000.00-10097.08之间",
                AppBusinessByHttp.getInstance().transferPassword(8101, "10097.09", "trade1234", "0").retMsg);
        assertNull(Rows.item(jobs, "transfers", "recordId", "8101"));
    }
}
