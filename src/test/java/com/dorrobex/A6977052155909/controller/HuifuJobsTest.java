package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.HttpAPI;
import com.dorrobex.server.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The depository (Huifu) path of the old H screens: buying a product or a debt, recharging and
 * withdrawing go through the depository's page and back. A fragment that no screen hosts any more
 * is hosted as its old host did: in its container, with the host's extras as its arguments.
 */
@RunWith(app.baseframework.AppTestRunner.class)
public class HuifuJobsTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void buyAProductThroughTheDepository() throws Exception {
        jobs.login("13800012001", "abc12345");
        Intent intent = new Intent(app(), ConfirmTenderBuy.class).putExtra("invest", AppBusinessByHttp.getInstance().investDetail(2, 0).ret)
                .putExtra("money", "5000").putExtra("income", "400.00");
        FragmentActivity confirm = host(intent, new ConfirmTenderBuyFragmentH());
        click(confirm, R.id.btn_buy);
        String order = depositoryCompletes(confirm);

        Intent done = next(confirm);
        assertEquals(InvesteSucess.class.getName(), done.getComponent().getClassName());
        assertEquals(order, done.getStringExtra("order_HuifuEntity"));
        assertEquals("5000.00", user().get("account_money").getAsString());
        assertEquals("495000.00", find("products", "investId", "2").get("need").getAsString());
        assertEquals("12001", find("investments", "orderId", order).get("userId").getAsString());
        assertEquals("-5000.00", lastFlow().get("amount").getAsString());
    }

    @Test
    public void aPreOrderRedPacketCoveringTheShortfallNeedsNoRecharge() throws Exception {
        jobs.login("13800006001", "abc12345");
        Intent intent = new Intent(app(), ConfirmTenderBuy.class).putExtra("invest", AppBusinessByHttp.getInstance().investDetail(61, 0).ret)
                .putExtra("money", "10040").putExtra("income", "400.00");
        FragmentActivity confirm = host(intent, new ConfirmTenderBuyFragmentYuGouH());
        assertEquals("余额不足，点击充值40.00元", text(confirm, R.id.btn_buy));
        click(confirm, R.id.rl_risk);
        Intent choose = next(confirm);
        FragmentActivity coupons = start(choose);
        ListView list = ((PullToRefreshListView) coupons.getSupportFragmentManager().findFragmentById(R.id.container2).getView()
                .findViewById(R.id.listView)).getRefreshableView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        shadowOf(confirm).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        jobs.drain();
        assertEquals("确认预购", text(confirm, R.id.btn_buy));
    }

    @Test
    public void buyADebtThroughTheDepository() throws Exception {
        jobs.login("13800012001", "abc12345");
        Activity detail = start(new Intent(app(), TransferDetail2.class).putExtra("Investid", 6301));
        assertEquals("定期宝12个月转让", Jobs.text(detail, R.id.tv_header_title));
        jobs.click(detail, R.id.textView_read_more);
        Intent more = next(detail);
        Activity product = start(more);
        jobs.click(product, R.id.btn_buy);
        shadowOf(detail).receiveResult(more, shadowOf(product).getResultCode(), null);
        jobs.click(detail, R.id.btn_buy);

        FragmentActivity confirm = host(next(detail), new ConfirmTransferBuyFragmentH());
        click(confirm, R.id.check_service);
        click(confirm, R.id.btn_buy);
        String order = depositoryCompletes(confirm);

        assertEquals("2", next(confirm).getStringExtra("invest_type"));
        assertEquals("1", find("transfers", "investTransferId", "6301").get("status").getAsString());
        assertEquals("4995.00", user().get("account_money").getAsString());
        assertEquals("12001", find("investments", "orderId", order).get("userId").getAsString());
    }

    @Test
    public void rechargeThroughTheDepository() throws Exception {
        jobs.login("13800012001", "abc12345");
        FragmentActivity recharge = host(new Intent(app(), Recharge.class).putExtra("isGuide", "false").putExtra("isRecharge", "true")
                .putExtra("recharge", "0.0"), new RechargeFragmentH());
        assertEquals("6222020200556677889", text(recharge, R.id.textview_bank_code));
        type(recharge, R.id.editText_money_recharge, "500");
        click(recharge, R.id.textview_ok);
        depositoryCompletes(recharge);

        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        assertTrue(recharge.isFinishing());
        assertEquals("10500.00", user().get("account_money").getAsString());
        assertEquals("500.00", lastFlow().get("amount").getAsString());
    }

    @Test
    public void withdrawThroughTheDepository() throws Exception {
        jobs.login("13800012001", "abc12345");
        user().addProperty("withdraw_coupons", "1");
        FragmentActivity withdraw = start(new Intent(app(), Withdraw.class).putExtra("translate_account", "true"));
        assertEquals("手续费:0.00元", text(withdraw, R.id.textview_exceeding));
        click(withdraw, R.id.cb_coupon);
        type(withdraw, R.id.editText_money_recharge, "100");
        click(withdraw, R.id.textview_ok);
        click(withdraw, R.id.app_edittext_btn);
        type(withdraw, R.id.app_edittext, toast().replaceAll("\\D", ""));
        click(withdraw, R.id.textview_ok2);
        depositoryCompletes(withdraw);

        assertEquals("提现申请已提交", toast());
        assertTrue(withdraw.isFinishing());
        assertEquals("9898.00", user().get("account_money").getAsString());
        assertEquals("-2.00", lastFlow().get("amount").getAsString());
    }

    /**
     * Plays the depository page the screen's HuifuActivity loaded: confirms it (the server does the
     * operation), the WebView reports the return address, and the screen gets the result. Returns
     * the page's serial number.
     */
    private String depositoryCompletes(FragmentActivity screen) throws Exception {
        Intent intent = next(screen);
        assertEquals(HuifuActivity.class.getName(), intent.getComponent().getClassName());
        HuifuActivity huifu = start(intent);
        WebView web = (WebView) ((ViewGroup) huifu.findViewById(R.id.ll_content)).getChildAt(0);
        Matcher sn = Pattern.compile("name=\"sn\" value=\"(\\w+)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(sn.find());
        String back = HttpAPI.base_host + "/huifu/return?sn=" + sn.group(1) + "&state=success";
        assertTrue(get(back).contains("办理成功"));
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        shadowOf(screen).receiveResult(intent, shadowOf(huifu).getResultCode(), null);
        jobs.drain();
        return sn.group(1);
    }

    private FragmentActivity host(Intent intent, Fragment fragment) {
        FragmentActivity host = start(intent);
        fragment.setArguments(intent.getExtras());
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        jobs.drain();
        return host;
    }

    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private JsonObject user() {
        return jobs.server.server.state.user("userId", "12001");
    }

    private JsonObject lastFlow() {
        JsonArray flows = jobs.server.server.state.data.getAsJsonArray("flows");
        return flows.get(flows.size() - 1).getAsJsonObject();
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : jobs.server.server.state.data.getAsJsonArray(array)) {
            if (value.equals(State.str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            jobs.drain();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view with this id on the screen's fragment now showing. */
    private static View view(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        jobs.drain();
    }
}
