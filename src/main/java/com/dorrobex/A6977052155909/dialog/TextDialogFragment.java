/*
 * Shows a text prize won in a draw: a title from content1 and the prize text from content4. Its ok
 * button only closes; its cancel button closes and shares. newInstance stores the entity and both
 * labels, and initView finds the views and wires the clicks before initData fills them. initData
 * dismisses at once when no entity was passed. The listener set through setDismisListener hears
 * every dismissal through onDismiss.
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
 * 文本赠送提示对话框
 */
public class TextDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 面板标题文字和内容信息
     */
    private TextView mTvTitle, mTvShakeContent;
    /**
     * 左右文字按钮
     */
    private TextView mTvOk, mTvCancle;
    /**
     * 关闭监听
     */
    private OnDismissShakeDialog listener;

    /**
     * The factory picks this dialog for is_award 1 with shake_type "2".
     */
    public static TextDialogFragment newInstance(ShakeEntity entry, String ok, String cancle) {
        TextDialogFragment frag = new TextDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", entry);
        b.putString("cancle", cancle);
        b.putString("ok", ok);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_shake_text;
    }

    @Override
    public void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.textview_header_title);
        mTvShakeContent = (TextView) view.findViewById(R.id.textView_tip);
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
            // The defaults follow the bound actions: cancle is labelled share, since sharing is
            // bound to textview_cancel.
            String ok = getArguments().getString("ok", "朕知道了");
            String cancle = getArguments().getString("cancle", "分享");

            // Empty or null fields leave the layout's text in place. Non-empty ones are parsed as
            // HTML, so markup in content1 or content4 is rendered rather than shown as text.
            if (!TextUtils.isEmpty(data.content1))
                mTvTitle.setText(Html.fromHtml(data.content1));
            if (!TextUtils.isEmpty(data.content4))
                mTvShakeContent.setText(Html.fromHtml(data.content4));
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
        // Called before the base dismissal, so the listener learns of closes by button, back key
        // or outside tap alike.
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
            // Close and ok only dismiss; the share path runs only for the cancel button.
            case R.id.btn_header_close:
                dismiss();
                break;
            case R.id.textview_ok:
                dismiss();
                break;
            case R.id.textview_cancel:
                dismiss();
                // Read after dismiss from the arguments, which remain on the fragment once it has
                // closed.
                ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
                //分享逻辑
                String shareContent = "我在示例平台摇到了好多好玩的东西，注册下载试试阁下的手气吧";
                String shareUrl = data.shareUrl;
                // A null or empty shareUrl falls back to the app's fixed share page.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = Constant.URL_SHARE_PAGE;
                }
                try {
                    // The cast needs the logo to be a bitmap drawable. A failure there, or in the
                    // share call, shows the failure toast, and the event is not logged if the
                    // failure comes before it.
                    Drawable mDefaultIconD = getResources().getDrawable(R.drawable.icon_logo);
                    BitmapDrawable mDefaultIconBD = (BitmapDrawable) mDefaultIconD;
                    Bitmap bitmap = mDefaultIconBD.getBitmap();
                    UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
                    UmengUtils.openShare(getActivity(),bitmap,
                            shareUrl,"示例平台",shareContent+"示例平台");
                } catch (Exception e) {
                    AppUtils.showToast(getActivity(), "分享失败");
                }
                break;
        }
    }
}
