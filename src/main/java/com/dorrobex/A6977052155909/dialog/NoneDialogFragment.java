/*
 * Shows the result of a draw with no prize: a title from content1, a tip from content4 and two
 * buttons. The ok button only closes; the cancel button closes and then shares. newInstance stores
 * the entity and both labels in the arguments. initView finds the views and wires the clicks, and
 * initData must run after it because it writes into those views; it dismisses at once when the
 * entity is missing. onDismiss passes each close on to the listener set with setDismisListener.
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
 * 没有奖励的情况对话框
 * <p/>
 * 实现业务：1,分享 2,关闭
 */
public class NoneDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 显示的信息
     */
    private TextView mTvShakeContent, mTvShakeTip;
    /**
     * 左右按钮
     */
    private TextView mTvOk, mTvCancle;
    /**
     * 监听dismiss事件
     */
    private OnDismissShakeDialog listener;

    /**
     * The factory also uses this dialog for wins whose shake_type matches no known kind, so entry
     * may carry is_award 1.
     */
    public static NoneDialogFragment newInstance(ShakeEntity entry, String ok, String cancle) {
        NoneDialogFragment frag = new NoneDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", entry);
        b.putString("ok", ok);
        b.putString("cancle", cancle);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_shake_none;
    }

    @Override
    public void initView(View view) {
        mTvShakeContent = (TextView) view.findViewById(R.id.textview_header_title);
        mTvShakeTip = (TextView) view.findViewById(R.id.textView_tip);
        mTvOk = (TextView) view.findViewById(R.id.textview_ok);
        mTvCancle = (TextView) view.findViewById(R.id.textview_cancel);
        mTvOk.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        view.findViewById(R.id.btn_header_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
        if (data != null) {
            // Both keys are always stored, so these defaults apply only when newInstance was given
            // a null label.
            String ok = getArguments().getString("ok", "朕知道了");
            String cancle = getArguments().getString("cancle", "分享");
            // Empty or null HTML fields leave the layout's own text in place rather than blanking
            // it.
            if (!TextUtils.isEmpty(data.content1))
                mTvShakeContent.setText(Html.fromHtml(data.content1));
            if (!TextUtils.isEmpty(data.content4))
                mTvShakeTip.setText(Html.fromHtml(data.content4));
            mTvOk.setText(ok);
            mTvCancle.setText(cancle);
        } else dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog restored after recreation has no listener.
        if (listener != null)
            listener.dimiss();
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
            // All three buttons dismiss; only the cancel button, labelled share by default, goes
            // on to share.
            case R.id.btn_header_close://点击关闭
                dismiss();
                break;
            case R.id.textview_ok:
                dismiss();
                break;
            case R.id.textview_cancel://分享
                dismiss();
                // The arguments stay on the fragment after dismiss, so the entity can still be
                // read once the dialog has closed.
                ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
                //分享逻辑
                String shareUrl = data.shareUrl;
                // A null or empty shareUrl is replaced by the app's fixed share page, so a link is
                // passed in either case.
                if (TextUtils.isEmpty(data.shareUrl)) {
                    shareUrl = Constant.URL_SHARE_PAGE;
                }
                try {
                    // The share event is logged only after the logo bitmap is obtained. If the
                    // drawable is not a BitmapDrawable the cast throws, nothing is logged and the
                    // failure toast shows instead.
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
                break;
        }
    }
}
