/*
 * Result dialog for a shake draw, shown in one of two modes depending on the arguments. If
 * luckypan_info holds text, that text is shown alone, and tv_title appears only when the text
 * contains 摇一摇全面改版. Otherwise a LuckyPanEntity under luckypan_entity drives the image, a two-part
 * sized and colored result line, the tip and the button label, all chosen by shake_type_new.
 * Tapping the image opens linkUrl in WebFrame, and every dismissal passes through onDismiss, which
 * calls the OnDismissShakeDialog given to setDismisListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.WebFrame;
import com.dorrobex.A6977052155909.data.LuckyPanEntity;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogLuckyPan extends BaseDialogFragment {

    private ImageView mIvContent;
    private TextView mTvTip;
    private TextView mTvOk;
    private TextView mTvContent;
    private TextView mTvContent2, mTvInfo;
    private RelativeLayout iv_img_layout;
    /**
     * Set only for type 8 in initData; while it is empty, tapping the image does nothing.
     */
    private String linkUrl;
    private TextView tv_title;

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_luckypan;
    }

    @Override
    public void initView(View v) {
        iv_img_layout = (RelativeLayout) v.findViewById(R.id.iv_img_layout);
        this.mIvContent = (ImageView) v.findViewById(R.id.iv_content);
        this.mTvContent = (TextView) v.findViewById(R.id.tv_content);
        this.mTvContent2 = (TextView) v.findViewById(R.id.tv_content2);
        this.mTvInfo = (TextView) v.findViewById(R.id.tv_info);
        this.mTvTip = (TextView) v.findViewById(R.id.tv_tip);
        this.mTvOk = (TextView) v.findViewById(R.id.tv_ok);
        this.tv_title = (TextView) v.findViewById(R.id.tv_title);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onDismiss notifies the listener.
                dismiss();
            }
        });

        this.mIvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Opens the link in WebFrame with a fixed title, and isShare is passed as the
                    // string "false" rather than a boolean.
                    Intent intent = new Intent(getActivity(), WebFrame.class);
                    intent.putExtra("url", linkUrl);
                    intent.putExtra("title", "示例平台");
                    intent.putExtra("isShare", String.valueOf(false));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * With no arguments, or in entity mode with a null entity, nothing is changed and the layout's
     * defaults stay on screen.
     */
    @Override
    public void initData() {
        // 摇一摇内容
        if (getArguments() != null) {
            // 摇一摇内容
            String str = getArguments().getString("luckypan_info");
            if (TextUtils.isEmpty(str)) {
                LuckyPanEntity data = (LuckyPanEntity) getArguments().getSerializable("luckypan_entity");
                if (data != null) {
                    String tip = data.shakeTextNew;
                    // Joins the two text parts, treating null as empty. For example, "5元" and "返现"
                    // give "5元返现"; the first two characters are later sized large and the last two
                    // small.
                    String tmp = (data.shake_text1 == null ? "" : data.shake_text1) + (data.shake_text2 == null ? "" : data.shake_text2);
                    tmp = TextUtils.isEmpty(tmp) ? "" : tmp;
                    SpannableString shakeContent = new SpannableString(tmp);

                    // Entity mode shows the image block and the tip and hides the plain-text view;
                    // the tip may be hidden again further down.
                    mTvInfo.setVisibility(View.GONE);
                    iv_img_layout.setVisibility(View.VISIBLE);
                    mTvTip.setVisibility(View.VISIBLE);

                    // Zero means no color and no built-in image; the span and setImageResource
                    // steps below both check for it.
                    int color = 0;
                    int resContent = 0;

                    // Types 1, 2, 4 and 7 set a color and a built-in image, 5 sets an image only,
                    // and 6 and 8 load shakePicUrl instead. Any other value, including 0, shows
                    // ic_shake_none with a default tip.
                    if (TextUtils.equals(data.shake_type_new, "1")) {
                        //返现
                        color = R.color.textview_color_red3;
                        resContent = R.drawable.ic_shake_am_fanxian;
                    } else if (TextUtils.equals(data.shake_type_new, "2")) {
                        //加息
                        color = R.color.textview_color_green;
                        resContent = R.drawable.ic_shake_am_jiaxi;
                    } else if (TextUtils.equals(data.shake_type_new, "4")) {
                        //抵扣券
                        color = R.color.textview_color_red3;
                        resContent = R.drawable.ic_shake_am_dikou;
                    } else if (TextUtils.equals(data.shake_type_new, "5")) {

                        resContent = R.drawable.ic_shake_am_quxian;
                    } else if (TextUtils.equals(data.shake_type_new, "6")) {
                        //自定义
                        ImageLoaderHelper.getInstance().displayImage(getActivity(), data.shakePicUrl, mIvContent, R.drawable.image_loading2);
                    } else if (TextUtils.equals(data.shake_type_new, "7")) {
                        //积分
                        color = R.color.textview_color_red3;
                        resContent = R.drawable.ic_shake_am_jifen;
                    } else if (TextUtils.equals(data.shake_type_new, "8")) {
                        // Type 8 is the only type that makes the image clickable.
                        linkUrl = data.shakePicLink;
                        ImageLoaderHelper.getInstance().displayImage(getActivity(), data.shakePicUrl, mIvContent, R.drawable.image_loading2);
                    } else {
                        //继续努力
                        resContent = R.drawable.ic_shake_none;
                        // The default tip applies only in this fallback branch; other types with
                        // an empty tip end up with the tip view hidden.
                        if (TextUtils.isEmpty(tip)) {
                            tip = "非常遗憾，还差一点点...";
                        }
                    }

                    if (!TextUtils.isEmpty(data.shake_text1)) {
                        // The large size covers shake_text1's own length, starting at index 0.
                        shakeContent.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_50_6), false), 0, data.shake_text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(data.shake_text2) && !TextUtils.isEmpty(tmp)) {
                        // Starts where shake_text1 ends, or at 0 when it is null, and runs to the
                        // end of the joined text.
                        shakeContent.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_17_3), false), data.shake_text1 == null ? 0 : data.shake_text1.length(), tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //字体颜色
                    if (color != 0) {
                        // The color covers the whole joined text, resolved from the resource id
                        // held in color.
                        shakeContent.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (resContent != 0) {
                        mIvContent.setImageResource(resContent);
                    }

                    // Type 7 shows the text in mTvContent and every other type in mTvContent2. The
                    // unused view is hidden, and the used one is hidden too when the text is
                    // empty.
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


                    if (TextUtils.isEmpty(tip)) {
                        mTvTip.setVisibility(View.GONE);
                    } else {
                        mTvTip.setVisibility(View.VISIBLE);
                    }

                    mTvTip.setText(tip);


                    // Only type 0 gets 我知道了; every other type, unknown ones included, gets 收入囊中.
                    if (TextUtils.equals(data.shake_type_new, "0")) {
                        mTvOk.setText("我知道了");
                    } else {
                        mTvOk.setText("收入囊中");
                    }
                }

            } else {
                //显示模式2，自定义
                mTvInfo.setVisibility(View.VISIBLE);
                // Text mode hides the image block and the tip, so only mTvInfo and possibly
                // tv_title remain.
                iv_img_layout.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
                if (str.contains("摇一摇全面改版")) {
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
                mTvInfo.setText(str);

            }
        }
    }

    /**
     * Set through setDismisListener; when it is null, dismissals notify no one.
     */
    private OnDismissShakeDialog listener;

    /**
     * Fires on every dismissal, including the OK button, back press and outside touch.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.dimiss();
        }
        // The listener is called before the base onDismiss runs.
        super.onDismiss(dialog);
    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {
        this.listener = listener;
    }
}
