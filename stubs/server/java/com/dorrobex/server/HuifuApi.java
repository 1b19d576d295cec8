package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Call;
import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import static com.dorrobex.server.MoneyApi.wan;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The depository (Huifu) path of the old H screens: opening the depository account, buying a
 * product or a debt, recharging (binding the card on the way), withdrawing, binding and unbinding
 * the card. Each call checks what it can and answers the depository page (MoneyApi's operation)
 * whose success return does it. huifu.json adds the area's users.
 */
class HuifuApi {

	static void register(ApiServer s, MoneyApi m) throws IOException {
		State st = s.state;
		try (InputStream in = State.class.getResourceAsStream("/huifu.json")) {
			st.users.addAll(JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonArray());
		}
		s.api("/api/regHuifu", c -> {
			JsonObject u = c.user();
			if (!str(u, "usr_cust_id").isEmpty()) throw new Fail("已开通汇付天下账户");
			return m.operation("开通汇付天下账户", r -> u.addProperty("usr_cust_id", String.format("600006%010d", Long.parseLong(str(u, "userId")))));
		});
		s.api("/api/payInvestProject", c -> {
			JsonObject u = customer(c);
			BuyApi.purchase(st, st.data.getAsJsonObject("details"), u, c.p("id"), c.p("money"), c.p("couponId"), false);
			return m.operation("投资：" + c.p("money") + "元", r -> BuyApi.purchase(st, st.data.getAsJsonObject("details"), u, c.p("id"),
					c.p("money"), c.p("couponId"), true).addProperty("orderId", r.p("sn")));
		});
		s.api("/api/payInvestTransfer", c -> {
			JsonObject u = customer(c);
			BuyApi.buyDebt(st, u, c.p("transferId"), false);
			return m.operation("购买债权", r -> BuyApi.buyDebt(st, u, c.p("transferId"), true).addProperty("orderId", r.p("sn")));
		});
		s.api("/api/topupBankList", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : st.data.getAsJsonArray("banks")) {
				JsonObject b = e.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("flag", str(b, "bank_code"));
				row.addProperty("title", str(b, "bank_name"));
				row.addProperty("single_limit", wan(money(b, "single_limit")));
				row.addProperty("total_limit", wan(money(b, "day_limit")));
				row.addProperty("day_limit", str(b, "day_limit"));
				list.add(row);
			}
			return BuyApi.page(list);
		});
		// bankId: the bound card's bank, or without one the bank to bind, whose card the page asks for.
		s.api("/api/topupAndBind", c -> {
			JsonObject u = customer(c);
			BigDecimal amount = MoneyApi.amount(c.p("money"));
			JsonObject bank = BuyApi.find(st.data.getAsJsonArray("banks"), "bank_code", c.p("bankId"));
			boolean bind = !u.has("user_bank");
			if (bank == null || !bind && !c.p("bankId").equals(str(m.card(u), "bank_code"))) throw new Fail("请选择充值银行");
			if (!bind) m.checkTopup(u, amount);
			return m.operation((bind ? "绑定银行卡并充值：" : "充值：") + fmt(amount) + "元", r -> {
				if (bind) {
					if (m.bankOf(r.p("bank_num")) != bank) throw new Fail("银行卡号与所选银行不符");
					bind(m, u, bank, r);
				}
				m.checkTopup(u, amount);
				m.topup(u, amount);
			}, bind ? new String[] {"bank_num", "phone"} : new String[0]);
		});
		s.api("/api/withdrawalPage", c -> m.enchashmentBalance(c.user()));
		s.api("/api/withdrawalVCode", c -> {
			c.retMsg = st.sms(str(customer(c), "cell_phone"), "withdrawal");
			return null;
		});
		s.api("/api/withdrawal", c -> {
			JsonObject u = customer(c);
			BigDecimal amount = MoneyApi.amount(c.p("money"));
			m.checkWithdrawal(u, amount, c.p("useCoupon"));
			st.useCode(str(u, "cell_phone"), "withdrawal", c.p("vCode"));
			return m.operation("取现：" + fmt(amount) + "元", r -> m.withdraw(u, amount, m.checkWithdrawal(u, amount, c.p("useCoupon"))));
		});
		s.api("/api/bindBank", c -> {
			JsonObject u = customer(c);
			if (u.has("user_bank")) throw new Fail("已绑定银行卡");
			return m.operation("绑定银行卡", r -> bind(m, u, m.bankOf(r.p("bank_num")), r), "bank_num", "phone");
		});
		// The ID card number comes AES-encrypted; unbinding leaves the user verified (charge_bank_bind 2) to bind another card.
		s.api("/api/delCard", c -> {
			JsonObject u = customer(c);
			m.card(u);
			if (!st.decrypt(c.p("idCard")).equalsIgnoreCase(str(u, "idcard"))) throw new Fail("身份证号码不正确");
			return m.operation("解绑银行卡", r -> {
				u.remove("user_bank");
				u.addProperty("charge_bank_bind", 2);
			});
		});
	}

	/** The logged-in user, who has opened the depository account. */
	private static JsonObject customer(Call c) {
		JsonObject u = c.user();
		if (str(u, "usr_cust_id").isEmpty()) throw new Fail("请先开通汇付天下账户");
		return u;
	}

	/** Binds the card of the bank the page's fields give (its number and reserved phone) as the recharge card. */
	private static void bind(MoneyApi m, JsonObject u, JsonObject bank, Call page) {
		m.bind(u, bank, page.p("bank_num"), page.p("phone"));
		u.addProperty("charge_bank_bind", 1);
	}
}
