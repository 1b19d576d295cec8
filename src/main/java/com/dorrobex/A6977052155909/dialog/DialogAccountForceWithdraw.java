package com.dorrobex.A6977052155909.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks a user whose old account still holds money to withdraw it before the payment system
 * changes; the callback gets the choice.
 */
public class DialogAccountForceWithdraw extends DialogFragment implements DialogInterface.OnClickListener {
    private ForceWithdrawAction callback;

    public void setForceWithdrawCallback(ForceWithdrawAction callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("示例平台支付系统升级，您原账户中的余额需要取现，请尽快完成取现")
                .setPositiveButton("立即取现", this).setNegativeButton("我知道了", this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.withdraw();
        } else {
            callback.forget();
        }
    }

    public interface ForceWithdrawAction {
        void withdraw();

        void forget();
    }
}
