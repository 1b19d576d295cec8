/*
 * Shows the result of a shake draw from a ShakeEntity argument. The entity's type code picks an
 * icon and a text color, or loads a remote picture, and its two text pieces are joined into one
 * styled string shown in one of two text views. With no arguments at all it shows a fixed
 * no-chances message. Tapping the picture opens linkUrl in WebFrame, tapping ok dismisses, and
 * onDismiss passes each dismissal to the listener set through setDismisListener.
 */
package com.dorrobex.A6977052155909.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.WebFrame;
import com.dorrobex.A6977052155909.data.ShakeEntity;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogShakeNone extends BaseDialogFragment {

    private TextView mTvContent;
    private ImageView mIvContent;
    private TextView mTvContent2;
    private TextView mTvTip;
    private TextView mTvOk;
    /**
     * The page opened when the picture is tapped. It stays null unless shake_type_new is 8.
     */
    private String linkUrl;

    /**
     * Notified in onDismiss. A null value means no callback.
     */
    private OnDismissShakeDialog listener;

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_shake_none2;
    }

    @Override
    public void initView(View v) {
        mIvContent = (ImageView) v.findViewById(R.id.iv_content);
        mTvContent = (TextView) v.findViewById(R.id.tv_content);
        mTvContent2 = (TextView) v.findViewById(R.id.tv_content2);
        mTvTip = (TextView) v.findViewById(R.id.tv_tip);
        mTvOk = (TextView) v.findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onDismiss notifies the listener.
                dismiss();
            }
        });
        mIvContent.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a link the tap does nothing.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent(getActivity(), WebFrame.class);
                    intent.putExtra("url", linkUrl);
                    intent.putExtra("title", "示例平台");
                    // isShare is passed as the string "false", not as a boolean extra.
                    intent.putExtra("isShare", String.valueOf(false));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // When arguments exist but hold no shake_entity, nothing is set and the layout defaults
        // stay.
        if (getArguments() != null) {
            ShakeEntity data = (ShakeEntity) getArguments().getSerializable("shake_entity");
            if (data != null) {
                String tip = data.shakeText;
                int resContent = 0;
                int color = 0;
                // Null pieces count as empty. For example, shake_text1 "10" and shake_text2 "yuan"
                // give tmp "10yuan", of length 6.
                String tmp = (data.shake_text1 == null ? "" : data.shake_text1) + (data.shake_text2 == null ? "" : data.shake_text2);
                if (TextUtils.isEmpty(tmp)) {
                    tmp = "";
                }
                SpannableString shakeContent = new SpannableString(tmp);
                // Each type code sets a color resource and an icon, and 0 in either means none was
                // chosen. Types 6 and 8 load shakePicUrl into the image instead, and type 5 has an
                // icon but no color. Any other code gets the empty-result icon, plus a default tip
                // when shakeText is empty.
                if (TextUtils.equals(data.shake_type_new, "1")) {// 返利
                    color = R.color.textview_color_red3;
                    resContent = R.drawable.ic_shake_am_fanxian;
                } else if (TextUtils.equals(data.shake_type_new, "2")) {// 加息
                    color = R.color.textview_color_green;
                    resContent = R.drawable.ic_shake_am_jiaxi;
                } else if (TextUtils.equals(data.shake_type_new, "4")) {// 抵扣
                    color = R.color.textview_color_red3;
                    resContent = R.drawable.ic_shake_am_dikou;
                } else if (TextUtils.equals(data.shake_type_new, "5")) {
                    resContent = R.drawable.ic_shake_am_quxian;
                } else if (TextUtils.equals(data.shake_type_new, "6")) {
                    ImageLoaderHelper.getInstance().displayImage(getActivity(), data.shakePicUrl, mIvContent, R.drawable.image_loading2);
                } else if (TextUtils.equals(data.shake_type_new, "7")) {// 积分
                    color = R.color.textview_color_red3;
                    resContent = R.drawable.ic_shake_am_jifen;
                } else if (TextUtils.equals(data.shake_type_new, "8")) {// 图片
                    linkUrl = data.shakePicLink;
                    ImageLoaderHelper.getInstance().displayImage(getActivity(), data.shakePicUrl, mIvContent, R.drawable.image_loading2);
                } else {
                    resContent = R.drawable.ic_shake_none;
                    if (TextUtils.isEmpty(tip)) {
                        tip = "很遗憾，再接再厉";
                    }
                }
                // The first piece spans 0 to shake_text1.length() at the larger size, which is 0
                // to 2 in the example.
                if (!TextUtils.isEmpty(data.shake_text1)) {
                    shakeContent.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_50_6), false), 0, data.shake_text1.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示前面的字体大小单位为dip
                }
                if (!TextUtils.isEmpty(data.shake_text2) && !TextUtils.isEmpty(tmp)) {
                    // The second piece is measured from the end of tmp, 6 - 4 = 2 to 6 in the
                    // example, so it starts right where the first piece ends.
                    shakeContent.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_17_3), false), tmp.length() - data.shake_text2.length(), tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The color spans the whole joined text. A value of 0 means the type gave no
                // color, so the layout color stays.
                if (color != 0) {
                    shakeContent.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (resContent != 0) {
                    mIvContent.setImageResource(resContent);
                }
                // Type 7 shows the text in mTvContent and every other type uses mTvContent2. The
                // unused view is hidden, and the used one is also hidden when tmp is empty.
                if (TextUtils.equals(data.shake_type_new, "7")) {
                    mTvContent2.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(tmp)) {
                        mTvContent.setVisibility(View.GONE);
                    } else {
                        mTvContent.setVisibility(View.VISIBLE);
                    }
                    mTvContent.setText(shakeContent);
                } else {
                    mTvContent.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(tmp)) {
                        mTvContent2.setVisibility(View.GONE);
                    } else {
                        mTvContent2.setVisibility(View.VISIBLE);
                    }
                    mTvContent2.setText(shakeContent);
                }
                // tip is shakeText or, for unknown types, the default message. It is hidden when
                // still empty.
                if (TextUtils.isEmpty(tip)) {
                    mTvTip.setVisibility(View.GONE);
                } else {
                    mTvTip.setVisibility(View.VISIBLE);
                }
                mTvTip.setText(tip);
            }
        } else {
            // Having no arguments is shown as having no draw chance left, using the empty-result
            // icon.
            mIvContent.setImageResource(R.drawable.ic_shake_none);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText("您没有抽奖机会了");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.dimiss();
        }
        // The listener runs before the superclass dismiss handling.
        super.onDismiss(dialog);
    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {
        this.listener = listener;
    }

}
