package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.AppTestRunner;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.LuckyPanEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.wheelsurfpan.WheelSurfView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Check-in and points and the lucky pan, from the account tab, and the rules they rest on. */
@RunWith(AppTestRunner.class)
public class PointsJobsTest {
    @Rule public Jobs jobs = new Jobs();

    /** Logs phone in, opens the account tab of a new start and clicks id there. */
    static MainActivity tapOnAccount(Jobs jobs, String phone, int id) {
        jobs.login(phone, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        jobs.click(main, R.id.button_tab_account);
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_account).getView().findViewById(id).performClick();
        jobs.drain();
        return main;
    }

    /** tapOnAccount, then opens what the tap started, as screen. */
    static <T extends Activity> T fromAccount(Jobs jobs, String phone, int id, Class<T> screen) {
        return open(jobs, screen, Jobs.next(tapOnAccount(jobs, phone, id)));
    }

    static <T extends Activity> T open(Jobs jobs, Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        jobs.drain();
        return activity;
    }

    /** The fragment of type in activity's support fragments, or among their child fragments. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                fragments.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Row position (1 = the first, after the pull header) of the list R.id.listView under root. */
    static View row(View root, int position) {
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView();
        return list.getAdapter().getView(position, null, list);
    }

    static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private JsonObject user(String phone) {
        return jobs.server.server.state.user("cell_phone", phone);
    }

    @Test
    public void checkInRaisesThePointsAndSignsTheDay() {
        NewCheckinActivity checkin = fromAccount(jobs, "13800009001", R.id.iv_sign, NewCheckinActivity.class);

        assertEquals("+10", text(checkin, R.id.score));
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        int[] weeks = {R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7};
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        assertEquals("今", text(checkin, weeks[today]));
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), text(checkin, days[today]));
        assertEquals(Color.parseColor("#FD5401"), ((TextView) checkin.findViewById(days[today])).getCurrentTextColor());
        assertEquals("130", user("13800009001").get("score_available").getAsString());

        // Later the same day, a new start's 积分 opens the points page.
        MainTabs.expireCache(checkin);
        assertEquals(AccountScore.class.getName(), Jobs.next(tapOnAccount(jobs, "13800009001", R.id.rl_score)).getComponent().getClassName());
        assertEquals("130", user("13800009001").get("score_available").getAsString());
    }

    @Test
    public void thePointsPageChecksInOnceADayAndListsTheRecords() {
        jobs.login("13800009001", "abc12345");
        AccountScore score = Robolectric.buildActivity(AccountScore.class).setup().get();
        jobs.drain();

        View sign = dialog(score, "dialog_sign").getView();
        assertEquals("今日已获奖励:+10分", shown(sign, R.id.tv_add_score));
        assertEquals("签到奖励总额: 10 分", shown(sign, R.id.tv_total_score));
        assertEquals("130", text(score, R.id.tv_score));
        assertEquals("累计积分：310", text(score, R.id.tv_score_tip));
        View first = row(fragment(score, AccountAwardRecordFragment.class).getView(), 1);
        assertEquals("每日签到", shown(first, R.id.textview_name));
        assertEquals("+10", shown(first, R.id.tv_score));

        AccountScore again = Robolectric.buildActivity(AccountScore.class).setup().get();
        jobs.drain();
        assertNull(dialog(again, "dialog_sign"));
        assertEquals("130", text(again, R.id.tv_score));
        jobs.click(again, R.id.tv_right);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Clicks the start button of the pan fragment and lets the wheel turn to its end. */
    private void spin(LuckyPan pan, Class<? extends Fragment> wheel) {
        ((ViewGroup) fragment(pan, wheel).getView().findViewById(R.id.wheelSurfView)).getChildAt(1).performClick();
        jobs.drain();
        jobs.later(10000);
    }

    @Test
    public void theLuckyPanStopsOnTheDrawnPrizeAndRecordsIt() {
        LuckyPan pan = fromAccount(jobs, "13800009001", R.id.rl_shake, LuckyPan.class);
        assertEquals("5", text(pan, R.id.luckypan_count));

        spin(pan, LuckyPanCommonFragment.class);

        DialogFragment result = dialog(pan, "dialog");
        LuckyPanEntity drawn = (LuckyPanEntity) result.getArguments().getSerializable(LuckyPan.LUCKYPAN_ENTITY);
        WheelSurfView wheel = fragment(pan, LuckyPanCommonFragment.class).getView().findViewById(R.id.wheelSurfView);
        assertEquals(45f * Integer.parseInt(drawn.award_no), wheel.getChildAt(0).getRotation() % 360, 0.01f);
        String prize = drawn.shake_text1 + drawn.shake_text2;
        assertEquals("恭喜您获得" + prize, shown(result.getView(), R.id.tv_tip));
        assertEquals("4", text(pan, R.id.luckypan_count));
        JsonObject u = user("13800009001");
        assertEquals("4", u.get("chancenum").getAsString());
        assertEquals(prize, u.getAsJsonArray("draws").get(0).getAsJsonObject().get("prinfo").getAsString());

        jobs.click(pan, R.id.luckypan_button_record);
        ShakeRecords records = open(jobs, ShakeRecords.class, Jobs.next(pan));
        assertEquals(prize, shown(row(records.getWindow().getDecorView(), 1), R.id.textview_name));
    }

    @Test
    public void noChanceLeftShowsItsMessage() {
        LuckyPan pan = fromAccount(jobs, "13800009002", R.id.rl_shake, LuckyPan.class);

        spin(pan, LuckyPanCommonFragment.class);

        assertEquals("抱歉，您的抽奖机会已全部用完，可以通过投资、邀请好友来赚取抽奖机会哦",
                shown(dialog(pan, "dialog").getView(), R.id.tv_info));
        assertEquals("0", user("13800009002").get("chancenum").getAsString());
    }

    @Test
    public void theSuperPanUsesThreeChancesAndPaysThePrize() {
        LuckyPan pan = fromAccount(jobs, "13800009001", R.id.rl_shake, LuckyPan.class);
        jobs.click(pan, R.id.luckypan_button_exchange);

        spin(pan, LuckyPanSuperFragment.class);

        LuckyPanEntity drawn = (LuckyPanEntity) dialog(pan, "dialog").getArguments().getSerializable(LuckyPan.LUCKYPAN_ENTITY);
        JsonObject u = user("13800009001");
        assertEquals("2", u.get("chancenum").getAsString());
        if ("7".equals(drawn.shake_type_new)) {
            assertEquals(String.valueOf(120 + Integer.parseInt(drawn.shake_text1)), u.get("score_available").getAsString());
        } else {
            assertEquals(500 + Integer.parseInt(drawn.shake_text1) + ".00", u.get("account_money").getAsString());
        }
        assertEquals("抽奖机会不足3次", AppBusinessByHttp.getInstance().shakeLuckyDrawNew("2").retMsg);
        assertEquals("2", u.get("chancenum").getAsString());
    }
}
