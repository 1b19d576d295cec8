/*
 * Shows a partner's commission page. initView looks up the views and registers click handling.
 * initData reads a PartnerPageEntity from the fragment arguments and, when one is present,
 * bindData fills every label from it. The grade string picks a level icon, money fields pass
 * through HJSUtil.formatMoney, and the invite count is styled inside a sentence with spans.
 * onClick reads the same stored entity to start sharing, to open a web page with the user's token,
 * or to open commission details, so those actions rely on initData having found an entity.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.PartnerPageEntity;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @Description:根据邀请人数等级的差异化展示不同的页面
 */
public class PartneredFragment extends AppFragment implements View.OnClickListener {
    /**
     * The share button; it stays unclickable until initData finds an entity.
     */
    private View mViewInvite;
    private TextView mTvLevel;
    private TextView mTvCommissionYesterday;
    private TextView mTvCommissionYesterdayLabel;
    private TextView mTvCommissionTip;
    private View mViewCommissionYesterDay;
    private TextView mTvCommissionRate;
    private TextView mTvCommissionRateLabel;
    private TextView mTvCommissionWaite;
    private TextView mTvCommissionWaiteLabel;
    private TextView mTvCommissionLast;
    private TextView mTvCommissionLastLabel;
    private TextView mTvCommissionSum;
    private TextView mTvCommissionSumTip;
    private TextView mTvInvitePeopleCount;
    private TextView mTvInvitePeopleTip;
    /**
     * Set only in initData from the "PartnerPageEntity" argument and stays null when that argument
     * is missing; onClick reads its expandUrl and join_url from it.
     */
    private PartnerPageEntity mPartnerPageEntity;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_partner;
    }

    @Override
    public void initView() {
        // Every lookup goes through getView(), so this must run after the fragment's view has been
        // created.
        mTvLevel = getView().findViewById(R.id.tv_partner_level);
        mTvCommissionYesterdayLabel = getView().findViewById(R.id.tv_commission_yesterday_lable);
        mTvCommissionYesterday = getView().findViewById(R.id.tv_commission_yesterday);
        mTvCommissionTip = getView().findViewById(R.id.tv_commission_tip);
        mViewCommissionYesterDay = getView().findViewById(R.id.ll_commission_yesterday);
        mTvCommissionRateLabel = getView().findViewById(R.id.tv_commission_rate_label);
        mTvCommissionRate = getView().findViewById(R.id.tv_commission_rate);
        mTvCommissionWaiteLabel = getView().findViewById(R.id.tv_commission_waite_label);
        mTvCommissionWaite = getView().findViewById(R.id.tv_commission_waite);
        mTvCommissionLastLabel = getView().findViewById(R.id.tv_commission_last_label);
        mTvCommissionLast = getView().findViewById(R.id.tv_commission_last);
        mTvCommissionSumTip = getView().findViewById(R.id.tv_commission_sum_label);
        mTvCommissionSum = getView().findViewById(R.id.tv_commission_sum);
        mTvInvitePeopleCount = getView().findViewById(R.id.tv_invite_people);
        mTvInvitePeopleTip = getView().findViewById(R.id.tv_invite_people_tip);
        mViewInvite = getView().findViewById(R.id.btn_buy);

        // setOnClickListener makes a view clickable, which is why setClickable(false) on the share
        // button has to come after it; the yesterday-commission row is set clickable in either
        // case.
        getView().findViewById(R.id.tv_partner_regular).setOnClickListener(this);
        mViewCommissionYesterDay.setOnClickListener(this);
        mViewInvite.setOnClickListener(this);
        mViewInvite.setClickable(false);
        mViewCommissionYesterDay.setClickable(true);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPartnerPageEntity = (PartnerPageEntity) bundle.getSerializable("PartnerPageEntity");
            if (null != mPartnerPageEntity) {
                // Re-enables the share button now that onClick has an entity to take the share URL
                // from.
                mViewInvite.setClickable(true);
                mViewCommissionYesterDay.setClickable(true);
                bindData(mPartnerPageEntity);
            }
        }
    }

    protected void bindData(PartnerPageEntity data) {
        Drawable drawable = null;
        // Grades "1", "2" and "3" map to the low, mid and high icons; any other value, null
        // included, leaves drawable null, which clears the left icon.
        if ("1".equals(data.grade)) {
            drawable = getResources().getDrawable(R.drawable.icon_partner_low);
        } else if ("2".equals(data.grade)) {
            drawable = getResources().getDrawable(R.drawable.icon_partner_mid);
        } else if ("3".equals(data.grade)) {
            drawable = getResources().getDrawable(R.drawable.icon_partner_high);
        }

        if (drawable != null) {
            // setCompoundDrawables draws a drawable only within its own bounds, so they are set to
            // its minimum size; without this the icon would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        mTvLevel.setCompoundDrawables(drawable, null, null, null);
        mTvLevel.setText(data.grade_desc);
        mTvCommissionYesterdayLabel.setText("昨日佣金(元)");
        mTvCommissionYesterday.setText(HJSUtil.formatMoney(data.day_commssion));
        String tip = data.partner_hint;
        // When no hint is sent, the tip is built by formatting the tv_partner_tip string resource
        // with in_invest, read as an int through HJSUtil.getInt.
        if (TextUtils.isEmpty(tip)) {
            int inMoney = HJSUtil.getInt(data.in_invest);
            String tem = getResources().getString(R.string.tv_partner_tip);
            tip = String.format(tem, inMoney);
        }
        mTvCommissionTip.setText(tip);
        mTvCommissionRateLabel.setText("佣金比例");
        mTvCommissionRate.setText(data.grade_rate);
        mTvCommissionWaiteLabel.setText("待收佣金(元)");
        mTvCommissionWaite.setText(HJSUtil.formatMoney(data.daishou_commssion));
        mTvCommissionLastLabel.setText("上月佣金(元)");
        mTvCommissionLast.setText(HJSUtil.formatMoney(data.mouth_commssion));
        mTvCommissionSumTip.setText("累计佣金(元)");
        mTvCommissionSum.setText(HJSUtil.formatMoney(data.total_commssion));

        String temp = "当前成功邀请好友";
        // A missing or empty invite_num is shown as "0".
        String invite = "0";
        if (!TextUtils.isEmpty(data.invite_num)) {
            invite = data.invite_num;
        }
        // The spans cover only the count. temp has 8 characters, so for invite "12" the text is
        // "当前成功邀请好友12人" and characters 8 to 10 become 20dip and orange.
        int start = temp.length();
        int end = start + invite.length();
        SpannableString msp = new SpannableString(temp + invite + "人");
        msp.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8101")), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvInvitePeopleCount.setText(msp);
        mTvInvitePeopleTip.setText("好友在投项目金额越多 ，赚的越多噢！");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the view id is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_buy:
                try {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_logo);
                    // The cast assumes the logo is a bitmap; a ClassCastException, or any other
                    // failure in this block, ends in the "分享失败" toast.
                    BitmapDrawable BD = (BitmapDrawable) drawable;
                    String shareUrl = mPartnerPageEntity.expandUrl;
                    // An empty expandUrl stops sharing with a toast before the share event is
                    // logged.
                    if (TextUtils.isEmpty(shareUrl)) {
                        AppUtils.showToast(getActivity(), "分享地址无效");
                        return;
                    }
                    UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
                    UmengUtils.openShare(getActivity(), BD.getBitmap(), shareUrl, "邀你一起赚", "我已经加入了星河理财平台，成功注册可得礼金，还不来试试？");
                } catch (Exception e) {
                    AppUtils.showToast(getActivity(), "分享失败");
                }
                break;
            case R.id.tv_partner_regular:
                // Opens join_url with the stored cookie's token added through HJSUtil.joinToken.
                // It also passes expandUrl and the share text so the web page can offer sharing;
                // isShare is sent as the string "true".
                Intent intent = new Intent(getActivity(), WebFrame.class);
                String url = mPartnerPageEntity.join_url;
                String token = AppStorageByFile.getInstance().getUserCookie().token;
                url = HJSUtil.joinToken(url, token);
                intent.putExtra("url", url);
                intent.putExtra("shareUrl", mPartnerPageEntity.expandUrl);
                intent.putExtra("shareContent", "我已经加入了星河理财平台，成功注册可得礼金，还不来试试？");
                intent.putExtra("isShare", String.valueOf(true));
                startActivity(intent);
                break;
            case R.id.ll_commission_yesterday:
            // Both commission row ids open CommissionDetail without extras.
            case R.id.ll_commission_last:
                Intent commisDetailIntent = new Intent(getActivity(), CommissionDetail.class);
                startActivity(commisDetailIntent);
                break;
            default:
                break;
        }
    }
}
