package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RisktestInfoEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.server.State;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import app.baseframework.AppTestRunner;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

/** Buying from a product's detail, the result and its share, the risk notice, debt transfers, the experience tender. */
@RunWith(AppTestRunner.class)
public class BuyJobsTest {
    @Rule
    public Jobs jobs = new Jobs();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        jobs.drain();
        return activity;
    }

    /** TenderDetail as the invest list opens it, for a logged-in user. */
    private TenderDetail detail(String phone, int investId) {
        jobs.login(phone, "abc12345");
        return open(TenderDetail.class, new Intent(RuntimeEnvironment.getApplication(), TenderDetail.class)
                .putExtra("Investid", investId).putExtra("is_tty", "0"));
    }

    /** Types keys one by one at the end of the amount, as a keyboard does, and lets the estimate run. */
    private void keys(TenderDetail detail, String keys) {
        EditText amount = detail.findViewById(R.id.et_money_buy);
        for (char key : keys.toCharArray()) {
            amount.getText().append(key);
        }
        jobs.later(20);
    }

    /** The detail's buy button with this amount, then the confirmation screen it leads to. */
    private ConfirmTenderBuy confirm(String phone, int investId, String amount) {
        TenderDetail detail = detail(phone, investId);
        keys(detail, amount);
        jobs.click(detail, R.id.btn_buy);
        return open(ConfirmTenderBuy.class, next(detail));
    }

    private static View content(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject user(String userId) {
        return jobs.server.server.state.user("userId", userId);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : jobs.server.server.state.data.getAsJsonArray(array)) {
            if (value.equals(State.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Pays on a confirmation screen with the trade password. */
    private void pay(FragmentActivity confirm, String tradePwd) {
        View form = content(confirm, R.id.container);
        ((TextView) form.findViewById(R.id.et_pwd)).setText(tradePwd);
        form.findViewById(R.id.btn_buy).performClick();
        jobs.drain();
    }

    @Test
    public void detailEstimateAndAmountChecks() {
        TenderDetail detail = detail("13800006001", 2);
        assertEquals("定期宝12个月", text(detail, R.id.tv_header_title));
        assertEquals("500,000.00", text(detail, R.id.tv_available));
        assertEquals("10,000.00", text(detail, R.id.tv_account_money));
        assertEquals("1000元起购,100000元封顶", ((EditText) detail.findViewById(R.id.et_money_buy)).getHint().toString());
        assertEquals("本息保障", ((TextView) ((ViewGroup) detail.findViewById(R.id.tagGroup)).getChildAt(0)).getText().toString());
        int infoRows = ((ViewGroup) detail.findViewById(R.id.ll_invest_info)).getChildCount();
        detail.onActivityResult(100, Activity.RESULT_OK, null); // REQ_LOGIN: back from a login
        jobs.drain();
        assertEquals(infoRows, ((ViewGroup) detail.findViewById(R.id.ll_invest_info)).getChildCount());
        jobs.click(detail, R.id.tv_product_more);
        assertEquals("向下拖动 查看原始项目详情", text(detail, R.id.tv_product_more));
        jobs.click(detail, R.id.tv_risk);
        assertEquals("<p>多重审核，风险准备金。</p>", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        jobs.click(detail, R.id.btn_buy);
        assertEquals("请输入投资金额", toast());
        keys(detail, "500");
        jobs.click(detail, R.id.btn_buy);
        assertEquals("1000起投,100000元封顶", toast());
        keys(detail, "0");
        assertEquals("预计收益(元)  400.00", text(detail, R.id.tv_income));

        keys(detail, "0");
        jobs.click(detail, R.id.btn_buy);
        Intent recharge = next(detail);
        assertEquals(Recharge.class.getName(), recharge.getComponent().getClassName());
        assertEquals("40000.0", recharge.getStringExtra("recharge"));
        assertEquals("单笔限额5万元，今日还可充值20万元", text(open(Recharge.class, recharge), R.id.textview_exceeding));
    }

    @Test
    public void aMonthTermWithoutADurationTypeIsEstimatedByTheServer() {
        TenderDetail detail = detail("13800006001", 501);
        keys(detail, "1500");
        assertEquals("预计收益(元)  24.38", text(detail, R.id.tv_income));
    }

    @Test
    public void anAmountOverTheRemainingIsCut() {
        find("products", "investId", "2").addProperty("need", "3000");
        TenderDetail detail = detail("13800006001", 2);
        keys(detail, "4000");
        assertEquals("投标金额不能大于项目可投金额", toast());
        assertEquals("400", text(detail, R.id.et_money_buy));

        ((EditText) detail.findViewById(R.id.et_money_buy)).setText("");
        keys(detail, "2500");
        jobs.click(detail, R.id.btn_buy);
        assertEquals("您的投标金额将导致剩余金额不足最低投标限制1000元，请修改金额", toast());
    }

    @Test
    public void anUnopenedAccountIsSentToOpenOne() {
        TenderDetail detail = detail("13800006004", 2);
        keys(detail, "1000");
        jobs.click(detail, R.id.btn_buy);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("open_dialog");
        dialog.getView().findViewById(R.id.iv_open).performClick();
        Intent open = next(detail);
        assertEquals(HuiFuActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("account_open", open.getStringExtra("account_oper_type"));
    }

    @Test
    public void buyWithACouponAndTheTradePassword() {
        ConfirmTenderBuy confirm = confirm("13800006001", 2, "5000");
        View form = content(confirm, R.id.container);
        assertEquals("400.00元", text(form, R.id.textview_paty_type));
        assertEquals("2张可用", text(form, R.id.textview_amounts_sum));
        assertEquals("账户余额：10,000.00元", text(form, R.id.textview_available_money));

        form.findViewById(R.id.rl_risk).performClick();
        Intent choose = next(confirm);
        AmountsManager coupons = open(AmountsManager.class, choose);
        ListView list = ((PullToRefreshListView) content(coupons, R.id.container2).findViewById(R.id.listView)).getRefreshableView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(confirm).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        jobs.drain();
        assertEquals("已抵扣50.00元", text(form, R.id.textview_amounts));
        assertEquals("实付金额:4,950.00元", text(form, R.id.textView_amounts_money));

        pay(confirm, "trade1234");
        Intent done = next(confirm);
        assertEquals(InvesteSucess.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("invest_type"));
        assertEquals("5050.00", user("6001").get("account_money").getAsString());
        assertEquals("495000.00", find("products", "investId", "2").get("need").getAsString());
        assertEquals("2", find("coupons", "couponId", "6101").get("status").getAsString());
        assertEquals("6001", find("investments", "orderId", done.getStringExtra("order_HuifuEntity")).get("userId").getAsString());
        AssetCalendarActivity calendar = open(AssetCalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), AssetCalendarActivity.class));
        assertEquals("[" + LocalDate.now().plusDays(360) + "]", Rows.texts(calendar.getWindow().getDecorView(), R.id.expire_date).toString());
    }

    @Test
    public void aWrongTradePasswordShowsTheServersMessage() {
        ConfirmTenderBuy confirm = confirm("13800006001", 2, "5000");
        pay(confirm, "wrong1234");
        assertEquals("交易密码错误", toast());
        assertNull(next(confirm));
        assertEquals("10000.00", user("6001").get("account_money").getAsString());
    }

    @Test
    public void aPreOrderGoesThroughThePreOrderForm() {
        ConfirmTenderBuy confirm = confirm("13800006001", 61, "2000");
        assertEquals("确认预购投资", text(confirm, R.id.tv_header_title));
        Fragment form = confirm.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(form instanceof ConfirmTenderBuyFragmentYuGou);
        pay(confirm, "trade1234");

        InvesteSucess done = open(InvesteSucess.class, next(confirm));
        assertEquals("预购投资申请已提交", text(content(done, R.id.container2), R.id.textview_investement_tip));
        assertEquals("198000.00", find("products", "investId", "61").get("need").getAsString());
        assertEquals("您已预购此项目", text(detail("13800006001", 61), R.id.btn_buy));
    }

    /** The result screen, as the confirmation opens it, of a purchase 13800006001 paid with the trade password. */
    private InvesteSucess paid(int investId, String money, int isTty) {
        jobs.login("13800006001", "abc12345");
        AppBusinessByHttp api = AppBusinessByHttp.getInstance();
        String orderId = api.payInvestProjectPassword(investId, money, "0", "0", "trade1234", String.valueOf(isTty)).ret.orderId;
        return open(InvesteSucess.class, new Intent(RuntimeEnvironment.getApplication(), InvesteSucess.class)
                .putExtra("invest_type", "1").putExtra("Invest", api.investDetail(investId, isTty).ret)
                .putExtra("buyMoney", money).putExtra("order_HuifuEntity", orderId));
    }

    @Test
    public void theResultScreenAndItsShareBoard() {
        InvesteSucess done = paid(2, "5000", 0);
        String orderId = done.getIntent().getStringExtra("order_HuifuEntity");
        View result = content(done, R.id.container2);
        assertEquals("投资申请成功", text(done, R.id.tv_header_title));
        assertEquals(orderId, text(result, R.id.tv_orderId));
        assertEquals("5,000.00元", text(result, R.id.textview_money));

        result.findViewById(R.id.tv_share_wallet).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/wechat/share?orderId=" + orderId));

        result.findViewById(R.id.btn_buy).performClick();
        assertEquals("invest", next(done).getStringExtra("EXTRA_TAB"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void aTrustPurchaseIsAmongTheTrustHoldings() {
        InvesteSucess done = paid(3, "1000", 1);
        content(done, R.id.container2).findViewById(R.id.btn_invest_records).performClick();
        AccountInvestedFs2 trust = open(AccountInvestedFs2.class, next(done));
        assertEquals("[天天盈]", Rows.texts(trust.getSupportFragmentManager().getFragments().get(0).getView(), R.id.tv_product_name).toString());
    }

    @Test
    public void theRiskNoticeComesFirstAndCanBeClosed() {
        TenderDetail detail = detail("13800006002", 2);
        keys(detail, "5000");
        jobs.click(detail, R.id.btn_buy);
        Intent notice = next(detail);
        assertEquals(RisktestActivity.class.getName(), notice.getComponent().getClassName());

        RisktestActivity risk = open(RisktestActivity.class, notice);
        assertEquals(((RisktestInfoEntity) notice.getSerializableExtra("RisktestInfoEntity")).risktest_text1, text(risk, R.id.risktest_text1));
        risk.onBackPressed();
        assertFalse(risk.isFinishing());
        jobs.click(risk, R.id.btn_close);
        assertTrue(risk.isFinishing());
        assertEquals("1", user("6002").get("risktest_closed").getAsString());

        jobs.click(detail, R.id.btn_buy);
        assertEquals(ConfirmTenderBuy.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void buyADebtTransfer() {
        jobs.login("13800006001", "abc12345");
        TransferDetail detail = open(TransferDetail.class, new Intent(RuntimeEnvironment.getApplication(), TransferDetail.class).putExtra("Investid", 6301));
        assertEquals("定期宝12个月转让", text(detail, R.id.tv_header_title));
        jobs.click(detail, R.id.btn_buy);
        ConfirmTransferBuy confirm = open(ConfirmTransferBuy.class, next(detail));
        View form = content(confirm, R.id.container);
        assertEquals("5,005.00元", text(form, R.id.et_money));

        pay(confirm, "trade1234");
        assertEquals("请阅读协议", toast());
        form.findViewById(R.id.check_service).performClick();
        pay(confirm, "trade1234");
        InvesteSucess done = open(InvesteSucess.class, next(confirm));
        assertEquals("300元", text(content(done, R.id.container2), R.id.textview_income));
        assertEquals("4995.00", user("6001").get("account_money").getAsString());
        assertEquals("5000.00", user("6003").get("account_money").getAsString());
        assertEquals("已转让", find("investments", "recordId", "6201").get("status_name").getAsString());

        done.findViewById(R.id.btn_header_right_img).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void theExperienceTender() {
        jobs.login("13800006001", "abc12345");
        PerkTenderDetail detail = open(PerkTenderDetail.class, new Intent(RuntimeEnvironment.getApplication(), PerkTenderDetail.class).putExtra("couponId", "6103"));
        assertEquals("5,000.00元", text(detail, R.id.tv_available_money));
        assertEquals("体验投资", text(detail, R.id.btn_buy));
        jobs.click(detail, R.id.btn_buy);

        InvesteSucess done = open(InvesteSucess.class, next(detail));
        View result = content(done, R.id.container2);
        assertEquals("体验金 5,000.00元", text(result, R.id.textview_money));
        assertEquals("3.29元", text(result, R.id.textview_income));
        assertEquals("2", find("coupons", "couponId", "6103").get("status").getAsString());
    }
}
