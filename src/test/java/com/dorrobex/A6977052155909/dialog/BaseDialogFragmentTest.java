package com.dorrobex.A6977052155909.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.dorrobex.A6977052155909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BaseDialogFragmentTest {
    private final StringBuilder log = new StringBuilder();

    public static class LayoutDialog extends BaseDialogFragment {
        static final StringBuilder hooks = new StringBuilder();

        public int getLayoutResID() {
            return R.layout.text_dialog;
        }

        public void initView(View view) {
            hooks.append("view:").append(view.getParent() == null).append(';');
        }

        public void initData() {
            hooks.append("data:").append(getView().getParent() != null);
        }

        public void setDismisListener(OnDismissShakeDialog listener) {
        }
    }

    @Test
    public void shownDialogGetsItsInflatedLayoutBeforeItsData() {
        new LayoutDialog().show(activity().getFragmentManager(), "d");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("view:true;data:true", LayoutDialog.hooks.toString());
    }

    @Test
    public void forceWithdrawButtonsReachTheirActions() {
        Activity activity = activity();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            DialogAccountForceWithdraw dialog = new DialogAccountForceWithdraw();
            dialog.setForceWithdrawCallback(new DialogAccountForceWithdraw.ForceWithdrawAction() {
                public void withdraw() {
                    log.append("withdraw;");
                }

                public void forget() {
                    log.append("forget;");
                }
            });
            dialog.show(activity.getFragmentManager(), "w");
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        assertEquals("withdraw;forget;", log.toString());
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
