package com.dorrobex.A6977052155909.dialog;

import android.os.Bundle;

import com.dorrobex.A6977052155909.data.ShakeEntity;

/**
 * 红包、抵扣券中奖对话框: shows and shares like the text prize, the amount being part of the
 * entity's content1 and content4.
 */
public class AmountsDialogFragment extends TextDialogFragment {

    public static AmountsDialogFragment newInstance(ShakeEntity entry, String ok, String cancle) {
        AmountsDialogFragment frag = new AmountsDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", entry);
        b.putString("cancle", cancle);
        b.putString("ok", ok);
        frag.setArguments(b);
        return frag;
    }
}
