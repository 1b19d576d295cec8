package com.dorrobex.A6977052155909.controller.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.MainActivity;
import com.jxccp.ui.view.JXLeaveMsgActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ChatUIActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** The account tab opens the chat; leave a message, or choose a work group and see the typed message. */
    @Test
    public void leaveMessageOrChooseGroupAndChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        jobs.drain();
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_account).getView().findViewById(R.id.tv_online_jx).performClick();
        ChatUIActivity activity = Robolectric.buildActivity(ChatUIActivity.class, Jobs.next(main)).setup().get();
        jobs.drain();
        ListView groups = activity.findViewById(R.id.lv_groups);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_title).getVisibility());

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(JXLeaveMsgActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chat = activity.getSupportFragmentManager().getFragments().get(1).getView();
        find(chat, EditText.class).setText("怎么提现？");
        find(chat, Button.class).performClick();

        assertEquals("怎么提现？", find(chat, ListView.class).getAdapter().getItem(0));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
