/*
 * Shows a prize dialog for a ShakeEntity passed through newInstance. It has up to three
 * HTML-formatted text lines and two buttons whose labels come from the arguments. One click
 * handler serves all three buttons, and each branch dismisses first. Ok places a phone call when
 * CALL_PHONE is granted, cancel shares a message built from the entity, and close only dismisses.
 * onDismiss notifies the listener given to setDismisListener.
 */
package com.dorrobex.A6977052155909.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class GiftDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvOk;
    private TextView mTvCancle;

    private TextView mTvShakeTitle;
    private TextView mTvShakeContent;
    private TextView mTvShakeTip;

    /**
     * Notified from onDismiss. A null value skips the callback.
     */
    private OnDismissShakeDialog listener;

    /**
     * A null ok or cancle label is stored as null, and initData then falls back to its default
     * text.
     */
    public static GiftDialogFragment newInstance(ShakeEntity entry, String ok, String cancle) {
        GiftDialogFragment frag = new GiftDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", entry);
        b.putString("cancle", cancle);
        b.putString("ok", ok);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_shake_gift;
    }

    @Override
    public void initView(View view) {
        mTvShakeTitle = (TextView) view.findViewById(R.id.textview_shake_1);
        mTvShakeContent = (TextView) view.findViewById(R.id.textview_shake_2);
        mTvShakeTip = (TextView) view.findViewById(R.id.textView_tip);

        mTvOk = (TextView) view.findViewById(R.id.textview_ok);
        mTvCancle = (TextView) view.findViewById(R.id.textview_cancel);

        mTvOk.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);

        view.findViewById(R.id.btn_header_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Assumes arguments exist, as newInstance sets them. A null entity dismisses at once.
        ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
        if (data == null) {
            dismiss();
        } else {
            // Bundle.getString returns the default when the key is missing or its value is null.
            String ok = getArguments().getString("ok", "拨打电话");
            String cancle = getArguments().getString("cancle", "分享");

            // Each content line is HTML-parsed and set only when non-empty. Otherwise the layout
            // text stays.
            if (!TextUtils.isEmpty(data.content1)) {
                mTvShakeTitle.setText(Html.fromHtml(data.content1));
            }

            if (!TextUtils.isEmpty(data.content2)) {
                mTvShakeContent.setText(Html.fromHtml(data.content2));
            }

            if (!TextUtils.isEmpty(data.content3)) {
                mTvShakeTip.setText(Html.fromHtml(data.content3));
            }

            mTvOk.setText(ok);
            mTvCancle.setText(cancle);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.dimiss();
        }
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
        // Each branch dismisses first, so the dialog closes whether or not the call or share that
        // follows succeeds.
        switch (v.getId()) {
            case R.id.textview_ok:
                dismiss();
                PackageManager pm = getActivity().getPackageManager();
                // Asks PackageManager whether this package holds CALL_PHONE. Without it, only a
                // toast is shown.
                boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                        .checkPermission("android.permission.CALL_PHONE",
                                getActivity().getPackageName()));
                if (permission) {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
                    startActivity(intent);
                } else {
                    AppUtils.showToast(getActivity(), "没有权限拨打电话");
                }
                break;
            case R.id.textview_cancel:
                dismiss();
                // Arguments are read again here because the entity is not kept in a field.
                ShakeEntity data = (ShakeEntity) getArguments().getSerializable("data");
                String shareContent = "运气爆好的我摇到了“" + data.shake_info + "”注册下载试试阁下的手气吧";
                String shareUrl = data.shareUrl;
                // An empty shareUrl from the entity falls back to Constant.URL_SHARE_PAGE.
                if (TextUtils.isEmpty(data.shareUrl)) {
                    shareUrl = Constant.URL_SHARE_PAGE;
                }
                // The BitmapDrawable cast and the share call sit in one try block, so any
                // exception there shows a share-failed toast instead.
                try {
                    Drawable logo = getResources().getDrawable(R.drawable.icon_logo);
                    BitmapDrawable bitmap = (BitmapDrawable) logo;
                    UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
                    UmengUtils.openShare(getActivity(), bitmap.getBitmap(),
                            shareUrl,
                            "示例平台",
                            shareContent + "示例平台");
                } catch (Exception e) {
                    AppUtils.showToast(getActivity(), "分享失败");
                }
                break;
            case R.id.btn_header_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
