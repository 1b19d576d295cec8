/*
 * Confirmation dialog that runs in one of two modes, chosen by the isNotice argument: a balance
 * summary of total, in-transit and available amounts, or a plain notice text. The factory methods
 * set that flag, and getLayoutResID and initData both read it, so the inflated layout and the
 * fields that get filled stay matched. OK and the header close button report to the optional
 * OnListener through ok or cancle and then dismiss.
 */
package com.dorrobex.A6977052155909.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogBuy extends BaseDialogFragment {

    private TextView mTvOk;
    private TextView mTvTitle;
    private TextView mTvTotalBond;      //资产总额
    private TextView mTvPurchasePrice;  //在途投资
    private TextView mTvAvailableBalance;   //可用余额
    private TextView mTvTip;

    /**
     * Balance mode: the three amounts are stored as raw strings and formatted only when shown;
     * isNotice false selects dialog_buy.
     */
    public static DialogBuy newInstance(String title, String ok, String totalBond, String purchasePrice, String availableBalance) {

        DialogBuy frag = new DialogBuy();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("totalBond", totalBond);
        b.putString("purchasePrice", purchasePrice);
        b.putString("availableBalance", availableBalance);
        b.putString("ok", ok);
        b.putBoolean("isNotice", false);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Notice mode: only the title, button text and tip are stored; isNotice true selects
     * dialog_buy_ok.
     */
    public static DialogBuy newInstance(String title, String ok, String tip) {

        DialogBuy frag = new DialogBuy();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("tip", tip);
        b.putBoolean("isNotice", true);
        b.putString("ok", ok);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutResID() {
        // Arguments must come from one of the newInstance methods, since getArguments is
        // dereferenced here without a null check.
        boolean isNotice = getArguments().getBoolean("isNotice", false);
        return isNotice?R.layout.dialog_buy_ok:R.layout.dialog_buy;
    }

    @Override
    public void initView(View v) {
        mTvTitle = (TextView) v.findViewById(R.id.textview_header_title);
        // Views from both layouts are looked up. Any that are absent from the inflated layout come
        // back null, and initData touches only those of the active mode.
        mTvTip=(TextView) v.findViewById(R.id.textview_notice);

        mTvTotalBond = (TextView) v.findViewById(R.id.textview_total_bond);
        mTvPurchasePrice = (TextView) v.findViewById(R.id.textview_purchase_price);
        mTvAvailableBalance = (TextView) v.findViewById(R.id.textview_available_balance);

        mTvOk = (TextView) v.findViewById(R.id.textview_dialog_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is told before dismiss, so its ok runs while the dialog is still
                // showing.
                if (mListener != null) {
                    mListener.ok();
                }
                DialogBuy.this.dismiss();
            }
        });

        v.findViewById(R.id.btn_header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.cancle();
                }

                DialogBuy.this.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        mTvTitle.setText(getArguments().getString("title"));

        mTvOk.setText(getArguments().getString("ok"));

        // Same flag that picked the layout, so the views written below exist in it.
        boolean isNotice = getArguments().getBoolean("isNotice", false);

        if (isNotice) {
            mTvTip.setText(getArguments().getString("tip"));
        } else {
            // Each amount goes through HJSUtil.formatMoney and gets 元 appended, so the unit comes
            // from here and not from the layout.
            mTvTotalBond.setText(HJSUtil.formatMoney(getArguments().getString("totalBond")) + "元");
            mTvPurchasePrice.setText(HJSUtil.formatMoney(getArguments().getString("purchasePrice")) + "元");
            mTvAvailableBalance.setText(HJSUtil.formatMoney(getArguments().getString("availableBalance")) + "元");
        }
    }

    @Deprecated
    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    /**
     * Optional; when unset, both buttons only dismiss.
     */
    private OnListener mListener;

    public void setonListener(OnListener listener) {
        this.mListener = listener;
    }

}
