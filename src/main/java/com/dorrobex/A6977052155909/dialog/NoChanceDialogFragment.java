/*
 * Shows the dialog for a draw entity whose is_award is neither 0 nor 1 and, when that value asks
 * for it, lets the user share. newInstance packs the entity and the confirm label into the
 * arguments. initView finds the views and wires the clicks, and initData, which writes into those
 * views, fills them from the arguments or closes the dialog when no entity was passed. Closes
 * reach onDismiss, which tells the listener set through setDismisListener.
 */
package com.dorrobex.A6977052155909.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.ShakeEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 用户没有抽奖机会的情况对话框
 * <p/>
 * 实现业务：1,分享 2,关闭
 */
public class NoChanceDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 显示的文字信息
     */
    private TextView mTvShakeContent2;
    /**
     * 确认文字
     */
    private TextView mTvOk;
    /**
     * 监听消失
     */
    private OnDismissShakeDialog listener;

    /**
     * Only the confirm label is stored; the factory passes no second label for this dialog, so it
     * has no cancel button.
     */
    public static NoChanceDialogFragment newInstance(ShakeEntity entry, String ok) {
        NoChanceDialogFragment frag = new NoChanceDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", entry);
        b.putString("ok", ok);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_shake_no_chance;
    }

    @Override
    public void initView(View view) {
        mTvShakeContent2 = (TextView) view.findViewById(R.id.textview_shake_1);
        mTvOk = (TextView) view.findViewById(R.id.textview_ok);
        mTvOk.setOnClickListener(this);
        view.findViewById(R.id.btn_header_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
        if (data != null) {
            // Both keys are always stored, so the default label applies only when newInstance was
            // given a null label.
            String ok = getArguments().getString("ok", "朕知道了");
            // Value 2 means a share reward: only then is content4 shown, and only then does the
            // confirm button share below. For other values the text view keeps its layout state.
            if (data.is_award == 2) {//分享
                if (data != null && data.content4 != null) {
                    mTvShakeContent2.setText(Html.fromHtml(data.content4));
                    mTvShakeContent2.setVisibility(View.VISIBLE);
                }
            }
            mTvOk.setText(ok);
        } else dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told first, so it hears of every close: the close button, confirm, the
        // back key or an outside tap.
        if (listener != null) listener.dimiss();
        super.onDismiss(dialog);
    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_header_close:
                dismiss();
                break;
            case R.id.textview_ok:
                // The dialog closes before sharing starts, so a failed share leaves only the toast
                // on screen.
                dismiss();
                ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
                if (data.is_award == 2) {//分享奖励
                    //分享逻辑
                    String shareUrl = data.shareUrl;
                    // A null or empty share URL falls back to the app's fixed share page.
                    if (TextUtils.isEmpty(data.shareUrl)) {
                        shareUrl = Constant.URL_SHARE_PAGE;
                    }
                    try {
                        // The logo must be a bitmap drawable. Any exception from the cast or the
                        // share call is caught and shown as a failure toast.
                        Drawable mDefaultIconD = getResources().getDrawable(R.drawable.icon_logo);
                        BitmapDrawable mDefaultIconBD = (BitmapDrawable) mDefaultIconD;
                        Bitmap bitmap = mDefaultIconBD.getBitmap();
                        UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
                        UmengUtils.openShare(getActivity(), bitmap,
                                shareUrl, "示例平台",
                                "示例平台");
                    } catch (Exception e) {
                        AppUtils.showToast(getActivity(), "分享失败");
                    }
                }
                break;
        }
    }
}
