package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.server.State;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The rows of the AppListView lists in the records screens, and the server's records behind them. */
final class Rows {
    private Rows() {
    }

    /** Logs in and keeps the account and the fund account, as LoginActivity does. */
    static void login(Jobs jobs, String phone) {
        jobs.login(phone, "abc12345");
        AppStorageByFile.getInstance().writeUserAccount(AppBusinessByHttp.getInstance().accountInfo().ret);
        AppStorageByFile.getInstance().writeHundsunAccount(HundsunAPI.getInstance().accountInfo().result);
    }

    static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The text each data row shows in view id. */
    static List<String> texts(View page, int id) {
        ListView list = list(page);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks the row whose view id shows text. */
    static View click(View page, int id, String text) {
        ListView list = list(page);
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(id)).getText())) {
                list.performItemClick(row, i, 0);
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(page, id));
    }

    /** The server's item of a data array (investments, coupons...) whose key has value. */
    static JsonObject item(Jobs jobs, String array, String key, String value) {
        for (JsonElement e : jobs.server.server.state.data.getAsJsonArray(array)) {
            if (value.equals(State.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
