/*
 * Dialog that prompts one action, with a button, an optional tip and an optional background image
 * read from the arguments under TRANSLATE_ACTION, TRANSLATE_TIP and TRANSLATE_BG. initData reads
 * those values and passes them to update, which can also be called later to refresh the same
 * views. The close icon and the action button each call the matching TranslateAction method when
 * one is set, then dismiss. A callback therefore has to be registered before the user taps for
 * either choice to be reported.
 */
package com.dorrobex.A6977052155909.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Description:引导用户开户
 */

public class DialogAccountTranslate extends BaseDialogFragment implements View.OnClickListener {
    private ImageView mIvClose;
    private TextView mTvGo;
    private TextView mtvTip;
    private ImageView mIvBg;

    /**
     * Optional; when null, both buttons only dismiss the dialog.
     */
    private TranslateAction callback;

    /**
     * Argument keys: the action text is read as a String, the tip as a CharSequence so styled text
     * keeps its spans, and the background as a Parcelable Bitmap.
     */
    public static final String TRANSLATE_ACTION = "translate_action";
    public static final String TRANSLATE_TIP = "translate_tip";
    public static final String TRANSLATE_BG = "translate_bg";

    public void setTranslateAction(TranslateAction callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_account_translate;
    }

    @Override
    public void initView(View v) {
        mIvClose = (ImageView) v.findViewById(R.id.iv_close_t);
        mTvGo = (TextView) v.findViewById(R.id.tv_start_translate);
        mtvTip = (TextView) v.findViewById(R.id.tv_trans_tip);
        mIvBg = (ImageView) v.findViewById(R.id.iv_account_t);

        mTvGo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void initData() {

        String actionDesc = "";
        CharSequence tip = null;
        Bitmap background = null;
        // With no arguments, the button text stays empty and neither a tip nor a background is
        // applied.
        if (getArguments() != null) {
            actionDesc = getArguments().getString(TRANSLATE_ACTION);
            tip = getArguments().getCharSequence(TRANSLATE_TIP);
            background = getArguments().getParcelable(TRANSLATE_BG);
        }

        update(actionDesc, tip, background);
    }


    /**
     * Writes straight to the bound views, so initView must have run first. A null background
     * leaves the layout's image in place, and an empty or null tip hides the tip view.
     */
    public void update(CharSequence actionDesc, CharSequence tip, Bitmap background) {

        if (background != null) {
            mIvBg.setImageBitmap(background);
        }

        if (TextUtils.isEmpty(tip)) {
            mtvTip.setVisibility(View.GONE);
        } else {
            mtvTip.setVisibility(View.VISIBLE);
            mtvTip.setText(tip);
        }

        // A missing action key yields null here, which TextView shows as empty text.
        mTvGo.setText(actionDesc);
    }

    /**
     * Dismiss listeners are not supported; use setTranslateAction instead.
     */
    @Deprecated
    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_close_t:
                if (callback != null) {
                    callback.close();
                }

                dismiss();
                break;
            case R.id.tv_start_translate:
                if (callback != null) {
                    callback.action();
                }

                dismiss();
                break;
        }
    }


    /**
     * Callbacks for the two buttons; each runs before dismiss is called.
     */
    public interface TranslateAction {
        void action();

        void close();
    }
}
