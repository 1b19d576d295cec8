package com.dorrobex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.baseframework.AppTestRunner;

/** The purchase rules of the server stand-in, through the app's own API calls, as 13800006001 (balance 10000). */
@RunWith(AppTestRunner.class)
public class BuyApiTest {
    @Rule
    public Jobs jobs = new Jobs();
    private AppBusinessByHttp api;
    private State state;

    @Before
    public void login() {
        jobs.login("13800006001", "abc12345");
        api = AppBusinessByHttp.getInstance();
        state = jobs.server.server.state;
    }

    private String buy(int investId, String money, String couponId) {
        return api.payInvestProjectPassword(investId, money, "0", couponId, "trade1234", "0").retMsg;
    }

    private JsonObject user() {
        return state.user("userId", "6001");
    }

    @Test
    public void aPurchaseChecksThePasswordTheAmountTheCouponAndTheBalance() {
        assertEquals("交易密码错误", api.payInvestProjectPassword(2, "5000", "0", "0", "trade4321", "0").retMsg);
        assertEquals("最低投资金额为1000元", buy(2, "500", "0"));
        assertEquals("单笔投资不能超过100000元", buy(2, "100001", "0"));
        assertEquals("账户余额不足，请先充值", buy(2, "10001", "0"));
        assertEquals("该优惠券不可用于本次投资", buy(2, "4000", "6102"));
        assertEquals("该优惠券不可用于本次投资", buy(1, "1000", "6101"));
        BuyApi.find(BuyApi.array(state, "products"), "investId", "2").addProperty("need", "3000");
        assertEquals("投标金额不能大于项目可投金额", buy(2, "4000", "0"));
        assertEquals("10000.00", State.str(user(), "account_money"));
        assertNull(BuyApi.find(BuyApi.array(state, "investments"), "userId", "6001"));
    }

    @Test
    public void earningsAreTheRateOverTheTermInA360DayYear() {
        assertEquals("400.00", api.calculateEarnings(2, "5000", 0).ret.investor_interest);
        assertEquals("7.50", api.calculateEarnings(1, "1000", 0).ret.investor_interest);
        assertEquals("1.37", api.calculateEarnings(3, "10000", 1).ret.investor_interest);
    }

    @Test
    public void aRedPacketLowersThePaymentAndARateCouponAddsEarnings() {
        assertEquals(1, api.couponList(1, "4999", 2).ret.dataCount);
        assertEquals(2, api.couponList(1, "5000", 2).ret.dataCount);
        assertEquals(0, api.couponList(1, "5000", 1).ret.dataCount);

        String order = api.payInvestProjectPassword(2, "5000", "2", "6101", "trade1234", "0").ret.orderId;
        assertEquals("5050.00", State.str(user(), "account_money"));
        assertEquals("5000.00", State.str(user(), "in_invest"));
        assertEquals("该优惠券不可用于本次投资", buy(2, "1000", "6101"));

        buy(2, "5000", "6102");
        assertEquals("50.00", State.str(user(), "account_money"));
        assertEquals("450.00", State.str(BuyApi.array(state, "investments").get(BuyApi.array(state, "investments").size() - 1).getAsJsonObject(), "investor_interest"));
        assertEquals("400.00", State.str(BuyApi.find(BuyApi.array(state, "investments"), "orderId", order), "investor_interest"));
        assertEquals(0, api.couponList(1, "5000", 2).ret.dataCount);
    }
}
