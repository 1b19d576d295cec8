package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BinkEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForBindBankEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForEnchashmentEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForTopupEntity;
import com.dorrobex.A6977052155909.dialog.DialogAccountForceWithdraw;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.google.gson.JsonObject;

import app.baseframework.data.HttpResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The money jobs from their screens against the server stand-in, and the rules they rest on. */
@RunWith(app.baseframework.AppTestRunner.class)
public class MoneyJobsTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void openAccountNameCardAndTradePassword() {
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

    @Test
    public void rechargeWithinLimits() {
        jobs.login("13800007002", "abc12345");
        Activity recharge = start(rechargeIntent());
        type(recharge, R.id.editText_money_recharge, "50");
        click(recharge, R.id.textview_ok);
        assertEquals("充值金额不低于100元", toast());
        type(recharge, R.id.editText_money_recharge, "50001");
        click(recharge, R.id.textview_ok);
        assertEquals("充值金额不可大于单笔限额", toast());

        type(recharge, R.id.editText_money_recharge, "500");
        type(recharge, R.id.et_pwd, "trade1234");
        click(recharge, R.id.tv_sms_code);
        type(recharge, R.id.et_sms_code, code());
        click(recharge, R.id.textview_ok);
        assertEquals("充值成功", text(recharge, R.id.tv_title));
        assertEquals("1500.00", user("13800007002").get("account_money").getAsString());
    }

    @Test
    public void withdrawTakesAmountAndFee() {
        jobs.login("13800007002", "abc12345");
        Activity withdraw = start(new Intent(app(), Withdraw.class));
        assertEquals("可取现金额: 998.00  元", text(withdraw, R.id.tv_account_money));
        type(withdraw, R.id.editText_money_recharge, "999");
        click(withdraw, R.id.textview_ok);
        assertEquals("输入金额超出可取现金额", toast());

        type(withdraw, R.id.editText_money_recharge, "500");
        type(withdraw, R.id.et_pwd, "trade1234");
        click(withdraw, R.id.tv_sms_code);
        type(withdraw, R.id.et_sms_code, code());
        click(withdraw, R.id.textview_ok);
        assertEquals("取现申请已提交", text(withdraw, R.id.tv_title));
        assertEquals("498.00", user("13800007002").get("account_money").getAsString());
    }

    @Test
    public void changeThenRecoverTradePassword() {
        jobs.login("13800007002", "abc12345");
        Activity manager = start(new Intent(app(), ManagerPwdB2C.class));
        click(manager, R.id.rl_modify_tel);
        click(manager, R.id.textview_verify_new);
        type(manager, R.id.edittext_verify_new, code());
        click(manager, R.id.textview_ok2);
        type(manager, R.id.editText_orign_pwd, "trade1234");
        type(manager, R.id.editText_new_pwd, "trade5678");
        type(manager, R.id.editText_agin_pwd, "trade5678");
        click(manager, R.id.btn_login);
        assertEquals("修改成功", toast());
        assertEquals("trade5678", user("13800007002").get("tradePwd").getAsString());

        manager = start(new Intent(app(), ManagerPwdB2C.class).putExtra("view_content", "view_pwd_find"));
        click(manager, R.id.textview_verify_new);
        type(manager, R.id.edittext_verify_new, code());
        click(manager, R.id.textview_ok2);
        type(manager, R.id.editText_new_pwd, "李四");
        type(manager, R.id.editText_agin_pwd, "310104198512124569");
        click(manager, R.id.btn_login);
        type(manager, R.id.editText_new_pwd, "newpass99");
        type(manager, R.id.editText_agin_pwd, "newpass99");
        click(manager, R.id.btn_login);
        assertEquals("成功", toast());
        assertTrue(manager.isFinishing());
        assertEquals(200, AppBusinessByHttp.getInstance().sendVCodeForTopup("100", "newpass99").retCode);
    }

    @Test
    public void migrationFromTheDialogThroughTheDepository() throws Exception {
        jobs.login("13800007003", "abc12345");
        Activity recharge = start(rechargeIntent());
        dialogClick(recharge, "translate_dialog", R.id.tv_start_translate);
        Activity translate = start(next(recharge));
        assertEquals("500.00", text(translate, R.id.textview_money));
        click(translate, R.id.textview_ok);
        assertEquals("请勾选资金迁移用户协议", toast());
        click(translate, R.id.check_service);
        click(translate, R.id.textview_ok);

        depositoryCompletes((FragmentActivity) translate);
        assertEquals("汇付天下资金已成功转至示例平台账户", text(translate, R.id.tv_title));
        JsonObject u = user("13800007003");
        assertEquals("500.00", u.get("account_money").getAsString());
        assertEquals("0", u.get("unmig_amount").getAsString());
    }

    @Test
    public void bankCardPhoneThenUnbind() {
        Activity banks = PointsJobsTest.fromAccount(jobs, "13800007002", R.id.rl_bank, BankManger.class);
        jobs.click(banks, R.id.rl_bank_b2c);
        Activity card = start(next(banks));
        assertEquals("6222 **** **** 3445", Jobs.text(card, R.id.card_no));

        jobs.click(card, R.id.rl_bank_info);
        sheetClick(R.id.updateBankPhone);
        Activity phone = start(next(card));
        click(phone, R.id.textview_verify_new);
        type(phone, R.id.edittext_verify_new, code());
        click(phone, R.id.textview_ok2);
        type(phone, R.id.edittext_tel, "13800007999");
        click(phone, R.id.textview_verify_new);
        type(phone, R.id.edittext_verify_new, code());
        click(phone, R.id.textview_ok2);
        assertEquals("修改成功", toast());
        assertEquals("13800007999", user("13800007002").getAsJsonObject("user_bank").get("phone").getAsString());

        jobs.click(card, R.id.rl_bank_info);
        sheetClick(R.id.delTimeDepositCard);
        Activity unbind = start(next(card));
        type(unbind, R.id.edittext_tel, "13800007999");
        click(unbind, R.id.textview_verify_new);
        type(unbind, R.id.edittext_verify_new, code());
        type(unbind, R.id.edittext_pwd_trade, "trade1234");
        click(unbind, R.id.btn_sumbit_tel);
        click(unbind, R.id.tv_btn_submit_id);
        assertEquals("原银行卡解绑成功", text(unbind, R.id.tv_tip));
        assertFalse(user("13800007002").has("user_bank"));
    }

    // ---- the branches and rules the jobs rest on

    @Test
    public void bankPickedFromTheListGoesBackToTheBindForm() {
        jobs.login("13800007001", "abc12345");
        Activity banks = start(new Intent(app(), Banks.class).putExtra("isRecharge", "true").putExtra("title", "选择银行卡"));
        ListView list = ((PullToRefreshListView) view(banks, R.id.listView)).getRefreshableView();
        assertEquals("单笔限额10万元，单日限额50万元", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.textView_bank_desc)).getText().toString());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        assertEquals("招商银行", ((BinkEntity) shadowOf(banks).getResultIntent().getSerializableExtra("data")).bankName);
    }

    @Test
    public void forcedWithdrawalOfTheOldAccount() throws Exception {
        jobs.login("13800007004", "abc12345");
        Activity recharge = start(rechargeIntent());
        DialogAccountForceWithdraw dialog = (DialogAccountForceWithdraw) recharge.getFragmentManager().findFragmentByTag("translate_dialog");
        dialog.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        jobs.drain();
        assertEquals("取现提醒短信发送成功", toast());

        dialog.onClick(null, DialogInterface.BUTTON_POSITIVE);
        FragmentActivity cash = start(next(recharge));
        depositoryCompletes(cash);
        assertEquals("取现成功", text(cash, R.id.tv_title));
        assertEquals("0", user("13800007004").get("mig_expired").getAsString());
    }

    @Test
    public void bindingTakesTheCodeAndTheReqSnForThatCard() {
        jobs.login("13800007001", "abc12345");
        assertEquals("请先完成实名认证", api().sendVCodeForBindBank("1", "工商银行", "6222020200998877665", "13800007001").retMsg);
        api().idcardAuthentication("张小明", "110101199003071233");
        assertEquals("银行卡号与所选银行不符", api().sendVCodeForBindBank("2", "建设银行", "6222020200998877665", "13800007001").retMsg);
        HttpResponse<SendVCodeForBindBankEntity> sent = api().sendVCodeForBindBank("1", "工商银行", "6222020200998877665", "13800007001");
        String code = sent.retMsg.replaceAll("\\D", "");
        String reqSn = sent.ret.reqSn;
        assertEquals("验证码错误", api().bindBank2("1", "工商银行", "6222020200998877665", "13800007001", "000000".equals(code) ? "111111" : "000000", reqSn).retMsg);
        assertEquals("业务流水号无效，请重新获取验证码", api().bindBank2("1", "工商银行", "6222020200111111111", "13800007001", code, reqSn).retMsg);
        assertEquals(200, api().bindBank2("1", "工商银行", "6222020200998877665", "13800007001", code, reqSn).retCode);
        assertEquals("已绑定银行卡", api().sendVCodeForBindBank("1", "工商银行", "6222020200998877665", "13800007001").retMsg);
    }

    @Test
    public void topupsStayWithinTheSingleAndTheDayLimit() {
        jobs.login("13800007002", "abc12345");
        assertEquals("充值金额不低于100元", api().sendVCodeForTopup("99.99", "trade1234").retMsg);
        assertEquals("充值金额不可大于单笔限额", api().sendVCodeForTopup("50000.01", "trade1234").retMsg);
        assertEquals("交易密码错误", api().sendVCodeForTopup("100", "wrong1234").retMsg);
        HttpResponse<SendVCodeForTopupEntity> sent = api().sendVCodeForTopup("500", "trade1234");
        assertEquals("业务流水号无效，请重新获取验证码", api().topup("5000", "trade1234", sent.retMsg.replaceAll("\\D", ""), sent.ret.reqSn).retMsg);
        for (int i = 0; i < 4; i++) {
            sent = api().sendVCodeForTopup("50000", "trade1234");
            assertEquals(200, api().topup("50000", "trade1234", sent.retMsg.replaceAll("\\D", ""), sent.ret.reqSn).retCode);
        }
        assertEquals("0.00", api().getTopupLimit().ret.day_limit);
        assertEquals("充值金额超出今日剩余限额", api().sendVCodeForTopup("100", "trade1234").retMsg);
        assertEquals("201000.00", user("13800007002").get("account_money").getAsString());
    }

    @Test
    public void withdrawalsCostTheFeeUnlessACouponAndThreeADay() {
        jobs.login("13800007002", "abc12345");
        user("13800007002").addProperty("withdraw_coupons", "1");
        assertEquals("输入金额超出可取现金额", api().sendVCodeForEnchashment("999", "trade1234", "0").retMsg);
        withdraw("100", "1");
        assertEquals("900.00", user("13800007002").get("account_money").getAsString());
        assertEquals("没有可用的提现券", api().sendVCodeForEnchashment("100", "trade1234", "1").retMsg);
        withdraw("100", "0");
        withdraw("100", "0");
        assertEquals("696.00", user("13800007002").get("account_money").getAsString());
        assertEquals("0", api().getEnchashmentBalance().ret.total_limit);
        assertEquals("今日取现次数已用完", api().sendVCodeForEnchashment("100", "trade1234", "0").retMsg);
    }

    private static AppBusinessByHttp api() {
        return AppBusinessByHttp.getInstance();
    }

    private static void withdraw(String money, String useCoupon) {
        HttpResponse<SendVCodeForEnchashmentEntity> sent = api().sendVCodeForEnchashment(money, "trade1234", useCoupon);
        assertEquals(200, api().enchashment(money, "trade1234", sent.retMsg.replaceAll("\\D", ""), sent.ret.reqSn, useCoupon).retCode);
    }

    // ---- helpers: screens as the user sees them

    /** The Intent the account tab's recharge button builds. */
    private static Intent rechargeIntent() {
        return new Intent(app(), Recharge.class).putExtra("isGuide", "false").putExtra("isRecharge", "true").putExtra("recharge", "0.0");
    }

    /** Plays the depository page the screen's WebView loaded: follows its confirm link, then the WebView reports the return address. */
    private void depositoryCompletes(FragmentActivity activity) throws Exception {
        WebView web = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountTranslateHuifuFragment) {
                web = (WebView) ((ViewGroup) f.getView().findViewById(R.id.ll_content)).getChildAt(0);
            }
        }
        Matcher confirm = Pattern.compile("href=\"([^\"]*state=success)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(confirm.find());
        get(confirm.group(1));
        shadowOf(web).getWebViewClient().onPageStarted(web, confirm.group(1), null);
        jobs.drain();
    }

    private static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private void sheetClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        jobs.drain();
    }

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
