package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.fragment;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.fromAccount;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.open;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.row;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

/** Invite friends and the partner rebate, from the account tab. */
@RunWith(AppTestRunner.class)
public class InviteJobsTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void theInvitePageSharesTheCodeAndListsRewardsAndWhoRegisteredWithIt() {
        InviteRebate rebate = fromAccount(jobs, "13800009001", R.id.rl_invited, InviteRebate.class);
        View invite = fragment(rebate, InviteFriendContainer.class).getView();
        assertEquals("邀请码：P9001", shown(invite, R.id.tv_code));
        assertEquals("1", shown(invite, R.id.tv_amount_pople));

        invite.findViewById(R.id.tv_go).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shared = Jobs.next(rebate).getParcelableExtra(Intent.EXTRA_INTENT);
        String link = jobs.server.server.state.host + "/wechat/invite/register?code=P9001";
        assertEquals("我已经加入了示例集团理财平台，成功注册可得礼金，还不来试试？ " + link, shared.getStringExtra(Intent.EXTRA_TEXT));

        View partner = fragment(rebate, PartneredFragment.class).getView();
        assertEquals("中级合伙人", shown(partner, R.id.tv_partner_level));
        assertEquals("当前成功邀请好友1人", shown(partner, R.id.tv_invite_people));
        assertEquals("好友在投金额5000元", shown(partner, R.id.tv_commission_tip));
        assertEquals("4.00", shown(partner, R.id.tv_commission_waite));
        assertEquals("10.00", shown(partner, R.id.tv_commission_sum));
        jobs.click(rebate, R.id.ll_commission_yesterday);
        View commission = row(open(jobs, CommissionDetail.class, Jobs.next(rebate)).getWindow().getDecorView(), 1);
        assertEquals("4.00", shown(commission, R.id.textView_transfer_name));
        assertEquals("待发放", shown(commission, R.id.textview_avilable_buy_money));

        jobs.click(rebate, R.id.inviteRewardList);
        InviteRewardListActivity rewards = open(jobs, InviteRewardListActivity.class, Jobs.next(rebate));
        assertEquals("5.00", text(rewards, R.id.daishou));
        assertEquals("20.00", text(rewards, R.id.paid));
        assertEquals("20.00元", shown(row(rewards.getWindow().getDecorView(), 1), R.id.amount));

        // A friend registers with the code on the app.
        String code = AppBusinessByHttp.getInstance().registerVcode("13800009003").retMsg.replace("模拟验证码：", "");
        assertEquals(200, AppBusinessByHttp.getInstance().register("13800009003", code, "abc12345", "P9001").retCode);
        jobs.login("13800009001", "abc12345");

        jobs.click(rebate, R.id.inviteRecordList);
        InviteRecordListActivity records = open(jobs, InviteRecordListActivity.class, Jobs.next(rebate));
        View friend = row(records.getWindow().getDecorView(), 2);
        assertEquals("138****9003", shown(friend, R.id.mobile));
        assertTrue(shown(friend, R.id.tm).startsWith(LocalDate.now().toString()));
        assertEquals("未实名", shown(friend, R.id.realnamed));
        assertEquals("未投资", shown(friend, R.id.invested));
    }

    @Test
    public void aUserJoinsTheRebateOnTheJoinPage() throws Exception {
        InviteRebate rebate = fromAccount(jobs, "13800009002", R.id.rl_invited, InviteRebate.class);
        jobs.click(rebate, R.id.tabpage_indicator_right);
        WebviewFragmentOfNoTitle join = fragment(rebate, WebviewFragmentOfNoTitle.class);
        WebView page = (WebView) ((FrameLayout) join.getView().findViewById(R.id.ll_content)).getChildAt(0);
        String token = AppStorageByFile.getInstance().getUserCookie().token;
        String url = jobs.server.server.state.host + "/wechat/partner/join";
        assertEquals(url + "?token=" + token, shadowOf(page).getLastLoadedUrl());

        // The page's form joins, then the page asks for the rebate page again.
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("token=" + token).getBytes("UTF-8"));
        }
        assertEquals(200, form.getResponseCode());
        ((WebviewFragmentOfNoTitle.JavaScriptObject) shadowOf(page).getJavascriptInterface("hjsapp"))
                .startPage("{\"activity\":\"" + InviteRebate.class.getName() + "\"}");
        jobs.drain();

        assertEquals("初级合伙人", shown(fragment(rebate, PartneredFragment.class).getView(), R.id.tv_partner_level));
    }
}
