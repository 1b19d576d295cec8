package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class InvestFragmentFsTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void employeeProductsAndAddingAnIntimateRelationship() {
        jobs.login("13800005002", "abc12345");
        AppStorageByFile.getInstance().writeUserAccount(AppBusinessByHttp.getInstance().accountInfo().ret);
        MainActivity main = MainTabs.start(jobs);
        jobs.click(main, R.id.button_tab_invest);
        jobs.click(main, R.id.tabpage_indicator_right);
        ListView list = MainTabs.list(MainTabs.investPage(main, 1));
        assertEquals(Arrays.asList("天天盈", "恒盈计划"), MainTabs.rows(list, R.id.textView_transfer_name));

        MainTabs.clickRow(list, 0);
        Intent detail = Jobs.next(main);
        assertEquals(TenderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("Investid", -1));

        MainTabs.row(list, 1).findViewById(R.id.btn_add_ir).performClick();
        ActivityController<IntimateRelationshipListActivity> relations =
                Robolectric.buildActivity(IntimateRelationshipListActivity.class, Jobs.next(main)).setup();
        jobs.drain();
        assertEquals(View.VISIBLE, relations.get().findViewById(R.id.empty_page).getVisibility());

        jobs.click(relations.get(), R.id.btn_add);
        RelationshipActivity add = Robolectric.buildActivity(RelationshipActivity.class, Jobs.next(relations.get())).setup().get();
        jobs.drain();
        jobs.click(add, R.id.btn_header_right_tv);
        assertEquals("请输入姓名", Jobs.toast());

        Jobs.type(add, R.id.et_name, "李四");
        Jobs.type(add, R.id.et_tel, "13800005101");
        jobs.click(add, R.id.tv_relation);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, NumberPicker.class, null).setValue(1);
        find(picker, TextView.class, "确定").performClick();
        jobs.click(add, R.id.btn_header_right_tv);
        assertEquals("保存成功", Jobs.toast());
        assertTrue(add.isFinishing());
        JsonObject saved = jobs.server.server.state.user("cell_phone", "13800005002").getAsJsonArray("intimates").get(0).getAsJsonObject();
        assertEquals("13800005101", saved.get("phone").getAsString());

        relations.pause().resume();
        jobs.drain();
        ListView listed = MainTabs.list(relations.get().getWindow().getDecorView());
        assertEquals(Arrays.asList("李四"), MainTabs.rows(listed, R.id.name));
        assertEquals(Arrays.asList("父母"), MainTabs.rows(listed, R.id.relationship));
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
