package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.fromAccount;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.open;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.row;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.baseframework.AppTestRunner;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Messages and platform news, from the account tab. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {
    @Rule public Jobs jobs = new Jobs();

    private static View message(MessageBox box, int position) {
        ListView list = box.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /** The server's status of the user's messages, newest first. */
    private String statuses() {
        JsonArray messages = jobs.server.server.state.user("cell_phone", "13800009001").getAsJsonArray("messages");
        StringBuilder s = new StringBuilder();
        messages.forEach(m -> s.append(m.getAsJsonObject().get("msgId")).append(':').append(m.getAsJsonObject().get("status")).append(' '));
        return s.toString().trim();
    }

    @Test
    public void messagesListOpenReadAllAndDelete() {
        MessageBox box = fromAccount(jobs, "13800009001", R.id.iv_msg, MessageBox.class);
        ListView list = box.findViewById(R.id.listView);
        View first = message(box, 1);
        assertEquals("    充值成功", shown(first, R.id.textview_msg_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unRead).getVisibility());

        list.performItemClick(first, 1, 0);
        Intent opened = Jobs.next(box);
        MessageDetail detail = open(jobs, MessageDetail.class, opened);
        assertEquals("充值成功", text(detail, R.id.textview_msg_title));
        assertEquals("3:1 2:0 1:1", statuses());
        detail.onBackPressed();
        shadowOf(box).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(View.GONE, message(box, 1).findViewById(R.id.unRead).getVisibility());

        jobs.click(box, R.id.btn_header_right_tv);
        assertEquals("3:1 2:1 1:1", statuses());
        assertEquals(View.GONE, message(box, 2).findViewById(R.id.unRead).getVisibility());

        // A long press slides the message aside to show its delete button.
        jobs.later(100);
        View row = list.getChildAt(1);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        jobs.later(100);
        assertNotEquals(0f, ((View) row.findViewById(R.id.textview_msg_content).getParent()).getTranslationX(), 0.1f);
        row.findViewById(R.id.textview_delete).performClick();
        jobs.drain();
        assertEquals("2:1 1:1", statuses());
        assertEquals("    邀请奖励到账", shown(message(box, 1), R.id.textview_msg_content));
    }

    @Test
    public void platformNewsOpensItsPage() {
        NewsCompany news = fromAccount(jobs, "13800009001", R.id.rl_platform, NewsCompany.class);
        View first = row(news.getWindow().getDecorView(), 1);
        assertEquals("平台系统升级公告", shown(first, R.id.tv_news_title));

        ((PullToRefreshListView) news.findViewById(R.id.listView)).getRefreshableView().performItemClick(first, 1, 0);
        WebFrame page = open(jobs, WebFrame.class, Jobs.next(news));
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals(jobs.server.server.state.host + "/wechat/news/3", shadowOf(web).getLastLoadedUrl());
    }
}
