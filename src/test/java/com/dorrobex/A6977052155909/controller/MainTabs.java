package com.dorrobex.A6977052155909.controller;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main shell's tabs and lists as the job tests read them. */
final class MainTabs {

    static MainActivity start(Jobs jobs) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        jobs.drain();
        return main;
    }

    /** The view of the tab fragment in container id (fragment_homepage, fragment_invest, fragment_account). */
    static View tab(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** The view of the invest tab's page at position. */
    static View investPage(MainActivity main, int position) {
        ViewPager pager = tab(main, R.id.fragment_invest).findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static ListView list(View screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The text of view textId in each row the list shows. */
    static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Row i (below the pull-to-refresh header) as the list shows it. */
    static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    static void clickRow(ListView list, int i) {
        list.performItemClick(row(list, i), i + 1, i);
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The screens keep server answers for 5 s (ACache): lets that time pass. */
    static void expireCache(Context context) {
        for (File answer : new File(context.getCacheDir(), "ACache").listFiles()) {
            answer.delete();
        }
    }
}
