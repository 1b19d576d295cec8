package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.dialog;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.fragment;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.open;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** The old screens, opened from their old hosts (the main shell's tabs, the find tab) against the server. */
@RunWith(AppTestRunner.class)
public class LegacyJobsTest {
    @Rule public Jobs jobs = new Jobs();

    /** Puts an old tab fragment into the main shell, where the old tabs were. */
    private <F extends Fragment> F tab(F fragment) {
        MainActivity main = MainTabs.start(jobs);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, fragment).commitNow();
        jobs.drain();
        return fragment;
    }

    /** Logs in, clicks id on the old find tab and opens what it started, as screen. */
    private <T extends Activity> T fromFind(int id, Class<T> screen) {
        jobs.login("13800011001", "abc12345");
        Fragment find = tab(new FindFragment());
        find.getView().findViewById(id).performClick();
        jobs.drain();
        return open(jobs, screen, next(find.getActivity()));
    }

    private JsonObject user() {
        return jobs.server.server.state.user("cell_phone", "13800011001");
    }

    @Test
    public void theOldHomePagesShowTheServersProducts() {
        Fragment homepage = tab(new HomepageFragment());
        View home = homepage.getView();
        assertEquals("起投金额100元", shown(home, R.id.textview_money));
        assertEquals("期限30天", shown(home, R.id.textview_time));
        assertEquals("9%", shown(home, R.id.textview_invest));
        assertEquals("立即投资", shown(home, R.id.button_buy));
        assertEquals("恒盈计划", shown(home, R.id.tv_invest_name));
        assertEquals("5.00%", shown(home, R.id.tv_interest));
        home.findViewById(R.id.button_buy).performClick();
        assertEquals(1, next(homepage.getActivity()).getIntExtra("Investid", 0));

        View home2 = tab(new HomepageFragment2()).getView();
        assertEquals("年化高达9%", shown(home2, R.id.tv_b2c_invest_desc));
        assertEquals("新手专享-9%年化", shown(home2, R.id.tv_invest_new_rate));
        assertEquals("恒盈计划", shown(home2, R.id.tv_fs_product_name));
        ListView debts = home2.findViewById(R.id.listView);
        assertEquals("转让5,020.00元", shown(debts.getAdapter().getView(0, null, debts), R.id.tv_transfer_price));
    }

    @Test
    public void shakingDrawsAPrize() {
        Shake shake = fromFind(R.id.ll_shake, Shake.class);
        assertEquals("你还剩2次机会", text(shake, R.id.tv_shake_tip));

        jobs.click(shake, R.id.iv_shake_up);
        jobs.later(3000);

        String prize = user().getAsJsonArray("draws").get(0).getAsJsonObject().get("prinfo").getAsString();
        assertEquals("恭喜您获得" + prize, shown(dialog(shake, "dialog").getView(), R.id.tv_tip));
        assertEquals("你还剩1次机会", text(shake, R.id.tv_shake_tip));
        assertEquals("1", user().get("chancenum").getAsString());
    }

    @Test
    public void theTalkListOpensATalk() {
        FriendTalk talks = fromFind(R.id.ll_find_talk, FriendTalk.class);
        View page = talks.getWindow().getDecorView();
        assertEquals("[, 企业白领：Grace, 私企老板：刘先生, 毕业生：Fancy, 退休编辑：王太太]", Rows.texts(page, R.id.tv_user_id).toString());

        Rows.click(page, R.id.tv_user_id, "私企老板：刘先生");
        FriendDetailTalk talk = open(jobs, FriendDetailTalk.class, next(talks));
        assertEquals("客户声音：当银行使用的稳定收益平台", text(talk, R.id.tv_viewpoint));
        assertEquals("标签：分散投资，资金灵活！", text(talk, R.id.tv_label));
    }

    @Test
    public void theActivityListOpensTheActivitiesNotOver() {
        FindBenefit benefits = fromFind(R.id.ll_find_benifit, FindBenefit.class);
        View page = benefits.getWindow().getDecorView();
        assertEquals("[理财节加息, 周年庆红包]", Rows.texts(page, R.id.textview_msg_title).toString());
        assertEquals("[2024-01-01-2099-12-31, 2024-01-01-2024-02-01]", Rows.texts(page, R.id.textview_msg_time).toString());

        View over = Rows.click(page, R.id.textview_msg_title, "周年庆红包");
        assertEquals(View.VISIBLE, over.findViewById(R.id.textView_flag).getVisibility());
        assertNull(next(benefits));
        Rows.click(page, R.id.textview_msg_title, "理财节加息");
        assertEquals(jobs.server.server.state.host + "/wechat/activity/2", next(benefits).getStringExtra("url"));
    }

    @Test
    public void theOldSignInChecksIn() {
        Signin signin = fromFind(R.id.tv_sign, Signin.class);
        assertEquals("今日已获奖励:10分", text(signin, R.id.tv_add_score));
        assertEquals("签到奖励总额: 10 分", text(signin, R.id.tv_total_score));
        assertEquals("10", user().get("score_available").getAsString());
    }

    @Test
    public void theOldInvestPagesListTheServersProducts() {
        jobs.login("13800011001", "abc12345");
        InvestFragment invest = tab(new InvestFragment());
        invest.getView().findViewById(R.id.tabpage_indicator_right).performClick();
        jobs.drain();
        List<Fragment> pages = invest.getChildFragmentManager().getFragments();
        assertEquals("[新手专享, 定期宝12个月, 定期宝3个月, 定期宝60天, 定期宝6个月]",
                Rows.texts(pages.get(0).getView(), R.id.textView_transfer_name).toString());
        assertEquals("[天天盈, 恒盈计划]", Rows.texts(pages.get(1).getView(), R.id.textView_transfer_name).toString());
        assertEquals("成功转让1个转让项目", shown(pages.get(2).getView(), R.id.list_total_hint_tv));

        View v2 = tab(new InvestFragmentB2cV2()).getView();
        assertEquals("[剩余 10万元, 剩余 50万元, 剩余 5万元, 剩余 0元, 剩余 24万元]", Rows.texts(v2, R.id.textview_avilable_buy_money).toString());
    }

    @Test
    public void theOldAccountPagesShowTheAccountAndItsInvestments() {
        jobs.login("13800011001", "abc12345");
        AccountFragment account = tab(new AccountFragment());
        assertEquals("11,500.00", shown(account.getView(), R.id.textview_money));
        View b2c = fragment(account.getActivity(), B2CAccountFragment.class).getView();
        assertEquals("10,000.00", shown(b2c, R.id.textview_money));
        assertEquals("2,000.00", shown(b2c, R.id.textview_available_balance));
        View fs = fragment(account.getActivity(), FinancialSystemAccountFragment.class).getView();
        assertEquals("1,500.00", shown(fs, R.id.tv_current_assets));

        b2c.findViewById(R.id.rl_property).performClick();
        AccountRecords records = open(jobs, AccountRecords.class, next(account.getActivity()));
        View running = fragment(records, AccountRecordListFragment.class).getView();
        assertEquals("[定期宝12个月]", Rows.texts(running, R.id.textView_transfer_name).toString());
        assertEquals("截止到当前，您已投资1笔，共计8,000.00元", Rows.texts(running, R.id.textView_tip).get(0));
    }

    @Test
    public void theOldInvitePageShowsTheCodeAndTheFriends() {
        jobs.login("13800011001", "abc12345");
        InviteRebate rebate = Robolectric.buildActivity(InviteRebate.class).setup().get();
        rebate.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InviteFriendContainer2()).commitNow();
        jobs.drain();

        View invite = fragment(rebate, InviteFriendFragment.class).getView();
        assertEquals("您的邀请码为“L11001”", shown(invite, R.id.tv_code));
        ViewGroup carousel = invite.findViewById(R.id.carousel);
        assertEquals("1人", ((TextView) carousel.getChildAt(0)).getText().toString());
        assertEquals("10.00元", ((TextView) carousel.getChildAt(1)).getText().toString());
        assertEquals("2人", ((TextView) carousel.getChildAt(2)).getText().toString());
    }
}
